// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language;

/** A condition "column operation value"; the value is always bound as a parameter, never written into SQL. */
public class Operator {
    final String column;
    final String operation;
    final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    /** WHERE fragment; a null value (only from eq) becomes IS NULL since it cannot be bound as a String. */
    String whereSql() {
        return value == null ? column + " IS NULL" : column + " " + operation + " ?";
    }
}
