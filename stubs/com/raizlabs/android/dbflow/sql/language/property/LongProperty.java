// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Operator;

public class LongProperty extends BaseProperty {
    public LongProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Operator eq(long value) {
        return op("=", value);
    }

    public Operator greaterThan(long value) {
        return op(">", value);
    }

    public Operator lessThanOrEq(long value) {
        return op("<=", value);
    }
}
