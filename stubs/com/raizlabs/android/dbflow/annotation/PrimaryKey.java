// Small stand-in for DBFlow 3 written for this project: stores rows for real in SQLite through android.database.sqlite.
package com.raizlabs.android.dbflow.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Only autoincrement = true is acted on: the column becomes INTEGER PRIMARY KEY AUTOINCREMENT. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
    boolean autoincrement() default false;
}
