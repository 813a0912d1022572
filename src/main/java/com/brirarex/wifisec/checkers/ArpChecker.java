/*
 * Rates the current Wi-Fi gateway by the kind of device its MAC address belongs to, and leaves the
 * verdict as JSON in mResult. When the access point BSSID equals the gateway MAC, status is 1 at
 * once. Otherwise a remote lookup, at the URL configured as "apiWifiIdentifier", returns vendor
 * flags that choose the status, and any lookup failure gives status 2 with reason 65538.
 */
package com.brirarex.wifisec.checkers;

import android.content.Context;

import com.brirarex.wifisec.data.ArpCheckerResult;
import com.brirarex.wifisec.utils.ConfigHelper;
import com.brirarex.wifisec.utils.HttpHelper;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.WiFiManagerEx;
import com.google.gson.Gson;

import org.apache.log4j.Logger;
import org.json.JSONObject;

public class ArpChecker extends BaseChecker  {

    /**
     * Rebuilt at the start of every scan, so no field carries over from an earlier one.
     */
    private ArpCheckerResult mArpCheckerResult = null;

    private Logger log;

    public ArpChecker(Context context) {
        super(context);

        LogHelper.Init(context);
        log = Logger.getLogger(ArpChecker.class);
    }

	@Override
	public boolean scan(JSONObject jsonIn) {
        mArpCheckerResult  = new ArpCheckerResult();

        WiFiManagerEx wiFiManagerEx = new WiFiManagerEx(mContext);
        // With Wi-Fi off, scan returns false before touching mResult, so getResult still gives the
        // previous scan's JSON, or null.
        if(!wiFiManagerEx.isWiFiEnabled()){
            return false;
        }

        // set basic information
        mArpCheckerResult.setGatewayIp(wiFiManagerEx.getGatewayIp());
        mArpCheckerResult.setGatewayMac(wiFiManagerEx.getGatewayMac());
        mArpCheckerResult.setSsid(wiFiManagerEx.getSSID());
        mArpCheckerResult.setBssid(wiFiManagerEx.getBSSID());

        // The two addresses are compared as exact strings, so a difference in letter case alone
        // leads to the remote lookup.
        if (mArpCheckerResult.getBssid().equals(mArpCheckerResult.getGatewayMac())) {
            // safe
            mArpCheckerResult.setStatus(1);
        } else {
            // check the mac addr with cloud api
            try{
                JSONObject jsonParam = new JSONObject();
                jsonParam.put("mac_addr", mArpCheckerResult.getGatewayMac());

                String urlApi = ConfigHelper.getInstance().getConfig("apiWifiIdentifier");

                String result = HttpHelper.SendRequest(urlApi, "POST", jsonParam);
                if (result != null) {

                    JSONObject jsonResult = new JSONObject(result);

                    // Only code 0 is accepted. "data" must then hold vendor and the three flags,
                    // or the JSON getters throw and the catch below records a network error.
                    int code = jsonResult.getInt("code");
                    if (code == 0) {
                        JSONObject jsonData = jsonResult.getJSONObject("data");

                        mArpCheckerResult.setVendor(jsonData.getString("vendor"));
                        mArpCheckerResult.setIsRouterVendor(jsonData.getBoolean("isRouterVendor"));
                        mArpCheckerResult.setIsPhoneVendor(jsonData.getBoolean("isPhoneVendor"));
                        mArpCheckerResult.setIsLaptopVendor(jsonData.getBoolean("isLaptopVendor"));


                        // Example: router-only gives status 1; router plus phone or laptop gives
                        // 2, reason 65537; phone or laptop without router gives 3, reason 131073;
                        // no flag set leaves status unset here.
                        if (mArpCheckerResult.isRouterVendor()) {
                            if (!mArpCheckerResult.isLaptopVendor() && ! mArpCheckerResult.isPhoneVendor()) {
                                // safe
                                mArpCheckerResult.setStatus(1);
                            } else {
                                // risk: fake router
                                mArpCheckerResult.setStatus(2);
                                mArpCheckerResult.setReason(65537);
                            }
                        } else {
                            // not a router vendor: only warn when it looks like a phone or laptop
                            if (mArpCheckerResult.isLaptopVendor() || mArpCheckerResult.isPhoneVendor()) {
                                // warn user
                                mArpCheckerResult.setStatus(3);
                                mArpCheckerResult.setReason(131073);
                            }
                        }


                    } else {
                        // network error
                        log.error("the code is not 0");
                        log.error(result);
                        mArpCheckerResult.setStatus(2);
                        mArpCheckerResult.setReason(65538);
                    }
                } else {
                    // network error
                    log.error("the result is null");
                    mArpCheckerResult.setStatus(2);
                    mArpCheckerResult.setReason(65538);
                }
            } catch (Exception e) {
                log.error("exception happened when querying mac addr");
                log.error(e);
                mArpCheckerResult.setStatus(2);
                mArpCheckerResult.setReason(65538);
            }


        }

        Gson gson = new Gson();
        mResult =  gson.toJson(mArpCheckerResult);
        log.info(mResult);


		// scan reports success even when the lookup failed; the failure is carried only in the
		// JSON status and reason.
		return true;
	}



}
