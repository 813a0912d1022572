// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/** Holds the table class and the column name; builds the comparisons. */
public abstract class BaseProperty implements IProperty {
    protected final Class<?> table;
    protected final String columnName;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    protected Operator op(String operation, Object value) {
        return new Operator(QueryBuilder.quoteIfNeeded(columnName), operation, value);
    }
}
