// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.Database;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Keeps the application context and opens each database (and creates each table) on first use. */
public final class FlowManager {
    private static Context context;
    private static final Map<Class<?>, SQLiteOpenHelper> helpers = new HashMap<>();
    private static final Set<Class<?>> createdTables = new HashSet<>();

    private FlowManager() {
    }

    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
        helpers.clear();
        createdTables.clear();
    }

    /** The open database named by the model's @Table(database=...), with the model's table created. */
    public static synchronized SQLiteDatabase getDatabaseForTable(Class<?> table) {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not been called");
        }
        Table t = table.getAnnotation(Table.class);
        if (t == null) {
            throw new IllegalArgumentException(table.getName() + " has no @Table");
        }
        SQLiteOpenHelper helper = helpers.get(t.database());
        if (helper == null) {
            Database d = t.database().getAnnotation(Database.class);
            if (d == null) {
                throw new IllegalArgumentException(t.database().getName() + " has no @Database");
            }
            helper = new SQLiteOpenHelper(context, d.name() + ".db", null, d.version()) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            helpers.put(t.database(), helper);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!createdTables.contains(table)) {
            db.execSQL(createTableSql(table));
            createdTables.add(table);
        }
        return db;
    }

    /** Quoted table name: the model class's simple name. */
    public static String tableName(Class<?> table) {
        return QueryBuilder.quoteIfNeeded(table.getSimpleName());
    }

    /** The model's @Column fields, made accessible. */
    public static List<Field> columns(Class<?> table) {
        List<Field> out = new ArrayList<>();
        for (Field f : table.getDeclaredFields()) {
            if (f.isAnnotationPresent(Column.class)) {
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }

    /** The @PrimaryKey(autoincrement = true) field, or null. */
    public static Field autoIncrementKey(Class<?> table) {
        for (Field f : columns(table)) {
            PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
            if (pk != null && pk.autoincrement()) {
                return f;
            }
        }
        return null;
    }

    private static String createTableSql(Class<?> table) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(table)).append(" (");
        Field key = autoIncrementKey(table);
        String sep = "";
        for (Field f : columns(table)) {
            Class<?> type = f.getType();
            boolean integer = type == long.class || type == Long.class || type == int.class || type == Integer.class;
            sql.append(sep).append(QueryBuilder.quoteIfNeeded(f.getName())).append(integer ? " INTEGER" : " TEXT");
            if (f.equals(key)) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
            sep = ", ";
        }
        return sql.append(")").toString();
    }
}
