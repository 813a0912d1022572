package com.brirarex.wifisec;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.brirarex.wifisec.checkers.CheckManager;
import com.brirarex.wifisec.data.UnSafeReasons;
import com.brirarex.wifisec.events.AsyncEvent;
import com.brirarex.wifisec.events.MainUIUpdateEvent;
import com.brirarex.wifisec.utils.JsonUtil;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.Misc;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Runs scans one at a time on its own HandlerThread. Manual scans report to MainActivity through
 * events, while timed scans only post a notification when the status is above 1.
 */
public class MainService extends Service {

    private Logger log;

    private Handler serviceHandler;
    private volatile boolean bManual = false;
    private volatile boolean bAuto   = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate(){
        LogHelper.Init(this);
        log = Logger.getLogger(MainService.class);
        log.info("Service onCreate.");
        super.onCreate();
        HandlerThread serviceThread = new HandlerThread("WifiXSec Service"
                , android.os.Process.THREAD_PRIORITY_DEFAULT);
        serviceThread.start();
        Looper serviceLoop = serviceThread.getLooper();
        serviceHandler = new ServiceHandler(serviceLoop);
        EventBus.getDefault().register( this );

        // Posted after register so this service's own ASYNC handler receives it. The endless loop
        // then occupies an EventBus background thread rather than the main thread.
        EventBus.getDefault().post(new AsyncEvent(196610));

    }

    @Override
    public void onDestroy(){
        EventBus.getDefault().unregister( this );
        serviceHandler.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
        if ( intent != null ) {
            // bManual is set even when no message is queued. This stops the timed loop from
            // queuing scans, and it sends the result of a running timed scan to the UI path.
            bManual = true;
            if ( !bAuto ) {
                Message msg = serviceHandler.obtainMessage();
                msg.what = intent.getIntExtra("command", 1);
                msg.obj = intent.getStringExtra("data");
                serviceHandler.sendMessage(msg);
            }
        }
        // After a kill, the system restarts the service with a null intent, which the check above
        // skips.
        return START_STICKY;
    }

    private void onStartNotification( JsonUtil jsonUtil ){
        int status = jsonUtil.getInt( "status", -1 );
        int reason = jsonUtil.getInt( "reason", -1 );

        String strTitle = "";
        // reason must have an entry in UNSAFE_REASON_WORDING. The title is set only for status 2
        // or 3, matching the caller's status > 1 check.
        String strContent = getString( UnSafeReasons.UNSAFE_REASON_WORDING.get(reason) );
        if ( status == 2 ){
            strTitle = getString( R.string.notification_suspicious_title );
        }
        else if ( status == 3 ) {
            strTitle = getString( R.string.notification_dangerous_title );
        }

        Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.icon );
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already on top, the extras arrive in its onNewIntent instead of in a
        // new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        intent.putExtra("status", status);
        intent.putExtra("reason", reason);
        // MainActivity ignores results carrying a timestamp older than 3 minutes.
        intent.putExtra("timestamp", System.currentTimeMillis());
        // With request code 0 and FLAG_UPDATE_CURRENT, each call overwrites the extras of the
        // earlier pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(this)
                .setTicker( getString(R.string.notification_ticker) ).setLargeIcon( btm ).setSmallIcon(R.mipmap.icon)
                .setContentTitle( strTitle ).setContentText( strContent )
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL).build();
        ((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify( 0, notification );
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onAsyncEventHandler( AsyncEvent event )
    {
        if ( event.getIdEvent() == 196610 ) {
            // background scan every 5 minutes unless a manual scan is pending, until the service is
            // destroyed
            while (EventBus.getDefault().isRegistered(this)) {
                // The sleep comes first, so the first timed scan starts 5 minutes after the
                // service is created.
                Misc.sleep(1000 * 60 * 5);
                if (!bManual) {
                    bAuto = true;
                    Message msg = serviceHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = Misc.getScanInputData(2).toString();
                    serviceHandler.sendMessage(msg);
                }
            }
        }
    }

    public class ServiceHandler extends Handler{
        public ServiceHandler( Looper looper ){
            super( looper );
        }

        @Override
        public void handleMessage(Message msg){
            /*
             msg.what:
             1: scan
             */
            if (msg == null){
                log.error("handleMessage msg is null");
            }
            else{
                String strInputData = (String)msg.obj;

                switch (msg.what){
                    case 1:
                        try {
                            CheckManager checkManager = new CheckManager(getApplicationContext());

                            JSONObject jsonInputData = new JSONObject( strInputData );
                            // throws when the input has no type
                            jsonInputData.getInt( "type" );

                            boolean bSucceed = checkManager.scan( jsonInputData );

                            if ( bManual ) {
                                if ( bSucceed ) {
                                    EventBus.getDefault().post(new MainUIUpdateEvent(131075, new JsonUtil(checkManager.getResults())));
                                }
                                else {
                                    EventBus.getDefault().post(new MainUIUpdateEvent(131077) );
                                }
                                // Clearing both flags lets the timed loop and new manual requests
                                // queue scans again.
                                bManual = false;
                                bAuto = false;
                            }
                            else {
                                JsonUtil resultJson = new JsonUtil( checkManager.getResults() );
                                // Defaults to 1 when no status is present, so only statuses 2 and
                                // 3 trigger a notification.
                                int status = resultJson.getInt( "status", 1 );

                                if ( bSucceed && status > 1 )
                                    onStartNotification( resultJson );
                                bAuto = false;
                            }
                        } catch (Exception ex) {
                            log.error("set data for JSON failed with execption: ", ex);
                            // Bad JSON, a missing "type" or a scan exception all report failure to
                            // the UI, even during a timed scan, and let new scans be queued again.
                            EventBus.getDefault().post(new MainUIUpdateEvent(131077) );
                            bManual = false;
                            bAuto = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
