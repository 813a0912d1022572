package com.brirarex.wifisec.database;

import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/** One gateway seen for an SSID, with how often and when it was last seen. */
@Table(database = WifiXSecDatabase.class)
public class SafeRecord extends BaseModel {
    @Column
    @PrimaryKey(autoincrement = true)
    public long id;

    @Column
    public String ssid;

    @Column
    public String bssid;

    @Column
    public String gateway_mac;

    @Column
    public long last_update_time;

    @Column
    public long count;
}
