package com.brirarex.wifisec.database;

import com.raizlabs.android.dbflow.annotation.Database;

/** The app's SQLite database, stored in the file WifiXSec.db. */
@Database(name = WifiXSecDatabase.NAME, version = WifiXSecDatabase.VERSION)
public class WifiXSecDatabase {
    public static final String NAME = "WifiXSec";

    public static final int VERSION = 1;
}
