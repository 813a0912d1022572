// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Entry point of the query chains: select().from(..).where(..).and(..).queryList() and update(..).set(..).where(..).query(). */
public final class SQLite {
    private SQLite() {
    }

    public static Select select() {
        return new Select();
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static final class Select {
        public <T> From<T> from(Class<T> table) {
            return new From<>(table);
        }
    }

    public static final class From<T> {
        private final Class<T> table;

        From(Class<T> table) {
            this.table = table;
        }

        public Where<T> where(Operator condition) {
            return new Where<T>(table, null).and(condition);
        }
    }

    public static final class Update<T> {
        private final Class<T> table;

        Update(Class<T> table) {
            this.table = table;
        }

        public Set<T> set(Operator... values) {
            return new Set<>(table, Arrays.asList(values));
        }
    }

    public static final class Set<T> {
        private final Class<T> table;
        private final List<Operator> values;

        Set(Class<T> table, List<Operator> values) {
            this.table = table;
            this.values = values;
        }

        public Where<T> where(Operator condition) {
            return new Where<T>(table, values).and(condition);
        }
    }

    /** Conditions joined by AND; sets is null for a SELECT. */
    public static final class Where<T> {
        private final Class<T> table;
        private final List<Operator> sets;
        private final List<Operator> conditions = new ArrayList<>();

        Where(Class<T> table, List<Operator> sets) {
            this.table = table;
            this.sets = sets;
        }

        public Where<T> and(Operator condition) {
            conditions.add(condition);
            return this;
        }

        /** Runs the SELECT and reads every row into a new instance (no-arg constructor, fields by column name). */
        public List<T> queryList() {
            if (sets != null) {
                throw new IllegalStateException("queryList() needs a select() query");
            }
            List<Object> args = new ArrayList<>();
            String sql = "SELECT * FROM " + FlowManager.tableName(table) + whereSql(args);
            String[] selectionArgs = new String[args.size()];
            for (int i = 0; i < selectionArgs.length; i++) {
                selectionArgs[i] = String.valueOf(args.get(i));
            }
            List<T> rows = new ArrayList<>();
            Cursor c = FlowManager.getDatabaseForTable(table).rawQuery(sql, selectionArgs);
            try {
                List<Field> fields = FlowManager.columns(table);
                while (c.moveToNext()) {
                    T row = table.getDeclaredConstructor().newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(f.getName());
                        Class<?> type = f.getType();
                        if (i < 0 || (c.isNull(i) && type.isPrimitive())) {
                            continue;
                        }
                        if (c.isNull(i)) {
                            f.set(row, null);
                        } else if (type == long.class || type == Long.class) {
                            f.set(row, c.getLong(i));
                        } else if (type == int.class || type == Integer.class) {
                            f.set(row, c.getInt(i));
                        } else {
                            f.set(row, c.getString(i));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                c.close();
            }
            return rows;
        }

        /** Runs the UPDATE. */
        public void query() {
            if (sets == null) {
                throw new IllegalStateException("query() needs an update() query");
            }
            List<Object> args = new ArrayList<>();
            StringBuilder sql = new StringBuilder("UPDATE ").append(FlowManager.tableName(table)).append(" SET ");
            for (int i = 0; i < sets.size(); i++) {
                sql.append(i == 0 ? "" : ", ").append(sets.get(i).column).append(" = ?");
                args.add(sets.get(i).value);
            }
            sql.append(whereSql(args));
            FlowManager.getDatabaseForTable(table).execSQL(sql.toString(), args.toArray());
        }

        private String whereSql(List<Object> args) {
            StringBuilder sql = new StringBuilder();
            for (Operator o : conditions) {
                sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(o.whereSql());
                if (o.value != null) {
                    args.add(o.value);
                }
            }
            return sql.toString();
        }
    }
}
