/*
 * Runs the checkers named in the request one after another and merges their JSON results into one
 * verdict. Each checker is built by reflection from its class name, and its result is kept under
 * that name in "detail". The overall status becomes the highest any checker reported, with that
 * checker's reason. The merged object is kept for getResults, and the scan time goes to
 * StatService.
 */
package com.brirarex.wifisec.checkers;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.brirarex.wifisec.BuildConfig;
import com.brirarex.wifisec.R;
import com.brirarex.wifisec.utils.FileHelper;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.Misc;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @类详细说明 本类负责管理所有的检查器并返回最终结果
 */
public class CheckManager{
	private Context mContext = null;

	/**
	 * Replaced only when a scan gets all the way through, so a failed scan leaves the previous
	 * value, which is null before the first success.
	 */
	private JSONObject jsonResults = null;

    private Logger log;


	/**
	 * 构造函数
	 * @param context
	 */
	public CheckManager(Context context){
        LogHelper.Init(context);
        log = Logger.getLogger(CheckManager.class);

		mContext = context;

	}

	/**
	 * 扫描、检查的入口
	 * @param jsonIn 其中 "items" 列出需要运行的检查器类名
	 * @return 返回检测过程是否成功
	 */
	public boolean scan(JSONObject jsonIn){
        
        //
        // check wifi
        //
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);

        if (!wifiManager.isWifiEnabled()){
            Toast.makeText(mContext, R.string.text_nowifi, Toast.LENGTH_SHORT).show();
            return false;
        }

        JSONObject jsonDetail = new JSONObject();

        // A result counts only when its status is strictly higher, so a run where all checkers
        // report 1 ends with status 1 and no "reason" key.
        int status = 1;
        int reason = -1;

        long time = System.currentTimeMillis();

        try {

            JSONArray jsonItem = jsonIn.getJSONArray("items");

            for (int i=0;i< jsonItem.length();i++) {
                // Each item must name a class in this package with a public Context constructor,
                // such as "ArpChecker"; any other name throws and scan returns false.
                Class<?> clz = Class.forName("com.brirarex.wifisec.checkers." + jsonItem.getString(i));
                Constructor<?> con = clz.getConstructor(Context.class);
                BaseChecker checker = (BaseChecker)con.newInstance(mContext);
                boolean bRet = checker.scan(jsonIn);
                if (!bRet){
                    return false;
                }
                // simulate the scanning
                Misc.sleep(2000);
                JSONObject jsonResult = new JSONObject(checker.getResult());
                jsonDetail.put(jsonItem.getString(i), jsonResult);

                // Example: statuses 1, 3, 2 give status 3 with the second checker's reason. A
                // rising status needs an integer "reason", or getInt throws and scan fails.
                if(jsonResult.getInt("status") > status) {
                    status = jsonResult.getInt("status");
                    reason = jsonResult.getInt("reason");
                }
            }


        }catch (Exception e){
            log.error("scan failed with exception: ", e);
            return false;
        }

        /* for test */
        if (status <= 1 && BuildConfig.DEBUG){
            // Runs only in debug builds, when every checker reported 1 or less. It needs an
            // "ArpChecker" entry with "ssid".
            if (DebugFunc(jsonDetail)){
                status = 2;
                reason = 65537;
            }
        }

		// 将原子检查结果组合起来
		jsonResults = new JSONObject();
        try{
        jsonResults.put("status",status);
		jsonResults.put("detail",jsonDetail);
        if(reason > -1)
            jsonResults.put("reason", reason);
        }catch (Exception e){
            return false;
        }

		log.info(jsonResults.toString());

        // The measured time includes the Misc.sleep(2000) call after each checker.
        time = System.currentTimeMillis() - time;
        StatService.onEventDuration(mContext, "ScanDuration", "duration", time);


		return true;
	}
	
	public JSONObject getResults(){
		return jsonResults;
	}

    private boolean DebugFunc(JSONObject jsonDetail){
        // 名称里包含 免费 etc.时，风险状况20%，命中后10分钟内保持
        List<String> filters = new ArrayList<String>(){{
            add("free");
            add("hotel");
            add("airport");
            add("cmcc");
            add("7days");
            add("hanting");
            add("lanwan");
            add("mcdonald");
            add("kfc");
            add("starbuck");
            add("plaza");
            add("cafe");
            add("coffee");
            add("银行");
            add("酒店");
            add("bruce");
            add("awifi");
            add("gikoo");
        }};
        boolean bRet = false;
        try {
            // Any exception, such as a missing ArpChecker entry or ssid, is swallowed and yields
            // false.
            String ssid = jsonDetail.getJSONObject("ArpChecker").getString("ssid");

            ssid= ssid.toLowerCase();

            for (int i = 0; i < filters.size(); i++) {
                if (ssid.contains(filters.get(i))) {

                    File path = mContext.getExternalFilesDir("Config");
                    String fileName = path.getPath() + File.separator + "debugchecker.dat";

                    String config = FileHelper.readFile(fileName);
                    long now = System.currentTimeMillis();
                    if (config != null) {
                        JSONObject jsonConfig = new JSONObject(config);
                        long theOldTime = jsonConfig.getLong("data");
                        // A stored timestamp under 10 minutes (600,000 ms) old makes the call
                        // return true without a random draw.
                        if(now - theOldTime <= 10*60*1000){
                            return true;
                        }
                    }
                    // The truncated value is 0 to 9 and only 0 or 1 pass, a 20% hit that restarts
                    // the 10-minute window.
                    if ((int) (Math.random() * 10) < 2) {
                        JSONObject jsonData = new JSONObject();
                        jsonData.put("data", now);
                        FileHelper.writeFile(fileName, jsonData.toString());
                        return true;
                    }

                    // A miss does not stop the loop, so an SSID such as "free hotel" gets one draw
                    // per matching word.
                    bRet = false;
                }
            }
        }catch (Exception e){

        }
        return bRet;
    }


}
