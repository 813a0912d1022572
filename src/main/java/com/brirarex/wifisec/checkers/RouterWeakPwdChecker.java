package com.brirarex.wifisec.checkers;

import android.content.Context;
import android.util.Base64;

import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.WiFiManagerEx;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.log4j.Logger;
import org.json.JSONObject;

/**
 * Tries to log in to the gateway's web admin page with factory-default user and password pairs
 * through HTTP basic authentication. A pair that is let in gives status 2 with reason 65539; a
 * gateway that asks for no login, refuses every pair or serves no page is safe.
 */
public class RouterWeakPwdChecker extends BaseChecker {

    private static final String[][] DEFAULT_LOGINS = {
            {"admin", "admin"}, {"admin", ""}, {"admin", "password"}, {"admin", "1234"},
            {"root", "admin"}, {"user", "user"}
    };

    private Logger log;

    public RouterWeakPwdChecker(Context context) {
        super(context);

        LogHelper.Init(context);
        log = Logger.getLogger(RouterWeakPwdChecker.class);
    }

    @Override
    public boolean scan(JSONObject jsonIn) {
        String urlAdmin = "http://" + new WiFiManagerEx(mContext).getGatewayIp() + "/";
        int status = 1;
        try {
            JSONObject jsonResult = new JSONObject();
            // only a page that asks for basic authentication has a password to guess
            if (getResponseCode(urlAdmin, null) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                for (String[] login : DEFAULT_LOGINS) {
                    if (getResponseCode(urlAdmin, login[0] + ":" + login[1]) == HttpURLConnection.HTTP_OK) {
                        status = 2;
                        jsonResult.put("reason", 65539);
                        jsonResult.put("user", login[0]);
                        break;
                    }
                }
            }
            jsonResult.put("status", status);
            mResult = jsonResult.toString();
        } catch (Exception e) {
            log.error("failed to write the result", e);
            return false;
        }
        log.info(mResult);
        return true;
    }

    /**
     * The HTTP status of a GET, or -1 when the page cannot be had.
     */
    private int getResponseCode(String sUrl, String userAndPassword) {
        try {
            HttpURLConnection urlconn = (HttpURLConnection) new URL(sUrl).openConnection();
            urlconn.setConnectTimeout(3000);
            urlconn.setReadTimeout(3000);
            if (userAndPassword != null) {
                urlconn.setRequestProperty("Authorization",
                        "Basic " + Base64.encodeToString(userAndPassword.getBytes("UTF-8"), Base64.NO_WRAP));
            }
            int code = urlconn.getResponseCode();
            urlconn.disconnect();
            return code;
        } catch (Exception e) {
            return -1;
        }
    }
}
