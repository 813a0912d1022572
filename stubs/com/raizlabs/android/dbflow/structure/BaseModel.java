// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.lang.reflect.Field;

/** Base of model classes: save() writes the @Column fields as one row. */
public abstract class BaseModel {

    /**
     * Inserts the row and stores the new row id in the auto-increment key. If that key is already
     * non-zero, updates that row instead (inserting it with that id if no such row exists).
     */
    public void save() {
        Class<?> table = getClass();
        SQLiteDatabase db = FlowManager.getDatabaseForTable(table);
        String tableName = FlowManager.tableName(table);
        Field key = FlowManager.autoIncrementKey(table);
        ContentValues values = new ContentValues();
        try {
            for (Field f : FlowManager.columns(table)) {
                Object v = f.get(this);
                String col = QueryBuilder.quoteIfNeeded(f.getName());
                if (v == null) {
                    values.putNull(col);
                } else if (v instanceof Long) {
                    values.put(col, (Long) v);
                } else if (v instanceof Integer) {
                    values.put(col, (Integer) v);
                } else {
                    values.put(col, v.toString());
                }
            }
            if (key != null) {
                Object k = key.get(this);
                long id = k == null ? 0 : ((Number) k).longValue();
                String keyCol = QueryBuilder.quoteIfNeeded(key.getName());
                if (id != 0) {
                    if (db.update(tableName, values, keyCol + " = ?", new String[]{String.valueOf(id)}) > 0) {
                        return;
                    }
                } else {
                    values.remove(keyCol);
                }
            }
            long rowId = db.insertOrThrow(tableName, null, values);
            if (key != null) {
                Class<?> type = key.getType();
                key.set(this, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
