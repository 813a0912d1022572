/*
 * Looks for signs of a fake access point and leaves the verdict as JSON in mResult. An open
 * network (cipher type 0) gives status 2 with reason 65540. When two or more scanned access points
 * share the current SSID, the gateway MAC is checked against local SafeRecord rows that count how
 * often each gateway was seen for that SSID. A gateway seen more than 10 times is the baseline,
 * and a different gateway under a baselined SSID gives status 2 with reason 65541.
 */
package com.brirarex.wifisec.checkers;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.brirarex.wifisec.data.FakeAPCheckerResult;
import com.brirarex.wifisec.database.SafeRecord;
import com.brirarex.wifisec.database.SafeRecord_Table;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.WiFiManagerEx;
import com.google.gson.Gson;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * 
 * @类详细说明 检测伪造热点：开放网络，以及同名热点的网关MAC与本地记录不一致。
 */
public class FakeAPChecker extends BaseChecker {


    private FakeAPCheckerResult mFakeAPCheckerResult = null;

    private Logger log;

    public FakeAPChecker(Context context) {
        super(context);

        LogHelper.Init(context);
        log = Logger.getLogger(FakeAPChecker.class);
    }
	
	@Override
	public boolean scan(JSONObject jsonIn) {

        // Status starts at 1 and only the checks below raise it; scan always returns true.
        mFakeAPCheckerResult  = new FakeAPCheckerResult();
        // safe
        mFakeAPCheckerResult.setStatus(1);

        WiFiManagerEx wiFiManagerEx = new WiFiManagerEx(mContext);


        //
        // check cipher mode first
        //
        int type = wiFiManagerEx.getCipherTypeEx();
        mFakeAPCheckerResult.setSecurityType(type);
        if(type == 0){
            // open network: risk
            mFakeAPCheckerResult.setStatus(2);
            mFakeAPCheckerResult.setReason(65540);

        }

        //
        // check scan result
        //
        int cnt = 0;
        String ssid = wiFiManagerEx.getSSID();

        List<ScanResult> results = wiFiManagerEx.getScanResults();
        for ( ScanResult result : results)
        {

            // Names match ignoring case, but the database queries below use the SSID exactly as
            // given.
            if(ssid.toLowerCase().equals(result.SSID.toLowerCase()))
                cnt++;
        }

        if(cnt > 1){
            checkLocalDb(ssid,wiFiManagerEx.getGatewayMac(),wiFiManagerEx.getBSSID());
        }


        Gson gson = new Gson();
        mResult =  gson.toJson(mFakeAPCheckerResult);
        log.info(mResult);

        return true;
	}

    private void checkLocalDb(String ssid,String gatewayMac,String bssid){

        // Only the first record returned with count above 10 serves as baseline. The stored MAC is
        // lowercase, so the live one is lowercased to compare.
        SafeRecord baseLine = getBaseline(ssid);
        if (baseLine != null) {
            // we have baseline
            if (baseLine.gateway_mac.equals(gatewayMac.toLowerCase())) {
                // this record is safe.
                updateRecord(baseLine.id,baseLine.count,baseLine.last_update_time);
            } else {
                // risky!
                mFakeAPCheckerResult.setStatus(2);
                // This overrides reason 65540 when the network is also open.
                mFakeAPCheckerResult.setReason(65541);
                mFakeAPCheckerResult.setHasConflictSSID(true);
            }

        } else {
            // Without a baseline nothing is flagged: a known gateway gets its count bumped and an
            // unseen one gets a new record, so one SSID can gather several candidate gateways.
            List<SafeRecord> safeRecords = getRecords(ssid);

            if (safeRecords != null) {
                // we have records
                boolean bExists = false;
                for (SafeRecord record:safeRecords) {
                    if (record.gateway_mac.equals(gatewayMac.toLowerCase()))
                    {
                        // got a match, update record
                        bExists = true;
                        updateRecord(record.id,record.count,record.last_update_time);
                        break;
                    }
                }

                // we don't have the records.
                if (!bExists) {
                    setNewRecord(ssid, gatewayMac,bssid);
                }
            } else {
                // now, we have nothing. create a new one.
                setNewRecord(ssid, gatewayMac,bssid);
            }
        }
    }

    private void setNewRecord(String ssid, String gatewayMac,String bssid) {
        SafeRecord newRecord = new SafeRecord();
        newRecord.ssid = ssid;
        newRecord.bssid = bssid;
        newRecord.gateway_mac = gatewayMac.toLowerCase();
        newRecord.last_update_time = System.currentTimeMillis();
        newRecord.count = 1L;
        newRecord.save();
    }
    private void updateRecord(long id,long  count, long last_update_time)
    {
        // Example: with last_update_time t, a visit at t + 15 min changes nothing and keeps t; one
        // at t + 21 min adds 1 and stores now. A new gateway thus needs ten such spaced updates to
        // reach count 11.
        long currentTime = System.currentTimeMillis();
        // count add one, time updated, at most once every 20 minutes
        if(currentTime - last_update_time > 20 * 60 * 1000)
        {
            SQLite.update(SafeRecord.class)
                    .set(SafeRecord_Table.count.eq(count + 1), SafeRecord_Table.last_update_time.eq(currentTime))
                    .where(SafeRecord_Table.id.eq(id))
                    .query();
        }

    }

    private SafeRecord getBaseline(String ssid) {
        SafeRecord baseLine = null;

        List<SafeRecord> safeRecords = SQLite.select()
                .from(SafeRecord.class)
                .where(SafeRecord_Table.ssid.eq(ssid))
                .and(SafeRecord_Table.count.greaterThan(10L))
                .queryList();
        // Null or empty yields null, meaning no baseline.
        if (safeRecords != null && safeRecords.size() > 0) {
            baseLine = safeRecords.get(0);
        }


        return baseLine;


    }

    private List<SafeRecord> getRecords(String ssid) {
        List<SafeRecord> safeRecords = SQLite.select()
                .from(SafeRecord.class)
                .where(SafeRecord_Table.ssid.eq(ssid))
                .and(SafeRecord_Table.count.lessThanOrEq(10L))
                .queryList();

        // An empty list becomes null so checkLocalDb tests one case for no records.
        if (safeRecords == null || safeRecords.size() <= 0) {
            safeRecords = null;
        }
        return safeRecords;

    }
}
