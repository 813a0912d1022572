// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.sql.language.property;

/** A column of a model table. */
public interface IProperty {
}
