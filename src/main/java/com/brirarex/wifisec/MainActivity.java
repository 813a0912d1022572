package com.brirarex.wifisec;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.brirarex.wifisec.data.UnSafeReasons;
import com.brirarex.wifisec.events.AsyncEvent;
import com.brirarex.wifisec.events.BaseHandler;
import com.brirarex.wifisec.events.MainUIUpdateEvent;
import com.brirarex.wifisec.events.MainUIUpdateHandler;
import com.brirarex.wifisec.events.NormalEvent;
import com.brirarex.wifisec.utils.ConfigHelper;
import com.brirarex.wifisec.utils.LogHelper;
import com.brirarex.wifisec.utils.Misc;
import com.brirarex.wifisec.utils.WiFiManagerEx;

import org.apache.log4j.Logger;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen showing the current network and the last check result. Scans run in MainService, and
 * results come back as events.
 */
public class MainActivity extends AppCompatActivity {

    private Logger log;
    private TextView textCurrentWifi;
    private TextView textStatus;
    private ImageView imageTip;

    private int[] colorToolbar = { R.color.colorSafe, R.color.colorSafe, R.color.colorSuspicious, R.color.colorDangerous };
    private int[] colorBackground = { R.drawable.bg_green, R.drawable.bg_green, R.drawable.bg_yello, R.drawable.bg_red};
    /**
     * Indices 0–3 match status values, and index 4 is the view shown while a scan is running.
     */
    private int[] fragmentId = { R.id.fragment_init, R.id.fragment_safe_result, R.id.fragment_suspicious_result, R.id.fragment_dangerous_result, R.id.fragment_checking };
    /**
     * Indexed by currentStatus, so currentStatus must stay within 0–3 here and in the colour
     * arrays.
     */
    private int[] shareStrings = { R.array.share_string_init, R.array.share_string_safe, R.array.share_string_suspicious, R.array.share_string_dangerous};

    private boolean bChecking = false;
    private int currentStatus;

    /**
     * Set by onNewIntent when it shows a recent notification result, so the next onResume does not
     * replace that result with a new scan. It is cleared after one use.
     */
    private boolean bSkipScan;

    public void setCurrentStatus( int status ) {
        currentStatus = status;
    }

    public void setbChecking( boolean bChecking ) {
        this.bChecking = bChecking;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Resetting here means a scan started before the activity left the foreground no longer
        // blocks a new one.
        bChecking = false;
        // onNewIntent runs before onResume, and onCreate calls it directly, so any bSkipScan it
        // sets is already in place here.
        if ( !bSkipScan )
            onCheck(null);
        bSkipScan = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        LogHelper.Init(this);
        log = Logger.getLogger(MainActivity.class);
        ConfigHelper.getInstance().Init(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setBackgroundColor(0);

        textCurrentWifi = (TextView) findViewById(R.id.text_currentwifi);
        textStatus = (TextView) findViewById(R.id.text_tip);
        imageTip   = (ImageView) findViewById(R.id.image_tip);

        textStatus.setText( Misc.getRandomString(R.array.init_string, this) );
        changeCenterFragment(0);
        // Posted sticky so that onAsyncEventHandler, which is registered later in onStart, still
        // receives it.
        EventBus.getDefault().postSticky( new AsyncEvent(196609) );

        // The launching intent does not pass through onNewIntent, so it is handled here the same
        // way.
        onNewIntent( getIntent() );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bHandled = true;

        switch ( item.getItemId() ){
            case R.id.action_about:
                StatService.onEvent(this, "ClickAbout", "Via Menu", 1);
                Intent intentAbout = new Intent(this, AboutActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.action_share:
                String strShare = Misc.getRandomString(shareStrings[currentStatus], this);
                if ( strShare == null ) {
                    Toast.makeText(getApplicationContext(), R.string.share_fail, Toast.LENGTH_SHORT).show();
                }
                else {
                    Intent shareIntent = new Intent(getApplicationContext(), ShareActivity.class);
                    shareIntent.putExtra("data", strShare);
                    startActivity(shareIntent);
                }
                break;
            default:
                bHandled = false;
        }

        return bHandled || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle bundle = intent.getExtras();

        if ( bundle != null && bundle.containsKey("status") && bundle.containsKey("reason") && bundle.containsKey("timestamp") ) {
            // Age of the result in milliseconds. A timestamp in the future gives a negative age
            // and passes the check.
            long age = System.currentTimeMillis() - bundle.getLong("timestamp");
            // only show results from a notification posted within the last 3 minutes
            if ( age < 1000 * 60 * 3  ) {
                // Used as an index into the colour and fragment arrays, so it must be within 0–3.
                // The -1 default would throw.
                int status = bundle.getInt("status", -1);
                setCurrentStatus(status);

                setBackgroundColor(status);
                changeCenterFragment( status);
                imageTip.setVisibility( View.VISIBLE );

                int reason = bundle.getInt( "reason", -1);
                // reason must have an entry in UNSAFE_REASON_WORDING.
                textStatus.setText( getString( UnSafeReasons.UNSAFE_REASON_WORDING.get(reason) ) );

                bSkipScan = true;
            }
        }
    }

    public void onCheck(View v){
        StatService.onEvent(this, "ClickScan", "via main activity", 1);
        if ( bChecking)
            Toast.makeText(this, R.string.toast_checking, Toast.LENGTH_SHORT).show();
        else {
            WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
            // A scan starts only when Wi-Fi is on and a connected SSID is known. Otherwise the
            // screen shows "no Wi-Fi".
            if ( wiFiManager.isWiFiEnabled() && wiFiManager.getSSID() != null ) {

                textCurrentWifi.setText(getString(R.string.text_currentwifi, wiFiManager.getSSID()));

                bChecking = true;
                // The status drops to 0 for the duration of the scan, so sharing and onChangeWiFi
                // use the initial state until a result arrives.
                currentStatus = 0;
                setBackgroundColor( 0 );
                imageTip.setVisibility( View.GONE );
                textStatus.setText(R.string.progress_checking);
                changeCenterFragment(4);

                Intent intent = new Intent(this, MainService.class);
                // Command 1 is the only one the service acts on. The timed scan in the service
                // passes 2 to getScanInputData instead of 1.
                intent.putExtra("data", Misc.getScanInputData(1).toString());
                intent.putExtra("command", 1);
                startService(intent);
            }
            else {
                textCurrentWifi.setText( R.string.text_nowifi );
                Toast.makeText( this, R.string.text_nowifi, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onChangeWiFi(View v){
        Intent intent = new Intent(this, ConnectWiFiActivity.class);
        // ConnectWiFiActivity uses this value as an index into its colour arrays.
        intent.putExtra("type", currentStatus );
        startActivity(intent);
    }

    public void setBackgroundColor( int status ) {
        Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        toolbar.setBackgroundColor(getResources().getColor(colorToolbar[status]));
        findViewById( R.id.content_main ).setBackgroundResource(colorBackground[status]);
    }

    public void changeCenterFragment( int status ) {
        // Every fragment is hidden first so that exactly one ends up visible.
        for (int i = 0; i<fragmentId.length; i++) {
            findViewById(fragmentId[i]).setVisibility(View.GONE);
        }
        findViewById(fragmentId[status]).setVisibility(View.VISIBLE);
    }

    public void resetUI4NoWiFi() {
        textCurrentWifi.setText(R.string.text_nowifi);
        setBackgroundColor( 0 );
        changeCenterFragment(0);
        imageTip.setVisibility( View.GONE );
        textStatus.setText( Misc.getRandomString(R.array.init_string, this) );
    }

    public void onCloseWiFi( View v ) {
        StatService.onEvent(this, "CloseWiFi", "Via Button", 1);
        WiFiManagerEx wiFiManager = new WiFiManagerEx(this);
        wiFiManager.disconnectWiFi(wiFiManager.getNetId());
        resetUI4NoWiFi();
    }

    /**
     * ASYNC means the handler runs on an EventBus background thread. Being sticky, it also
     * receives the event posted in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.ASYNC)
    public void onAsyncEventHandler(AsyncEvent event){
        BaseHandler handler = Misc.getEventBusHandler( 1, event.getIdEvent(), this, event.getJsonUtil() );
        if ( handler != null )
            handler.handle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainUIUpdateHandler( MainUIUpdateEvent event ) {
        MainUIUpdateHandler handler = new MainUIUpdateHandler( this, event.getIdEvent(), event.getJsonUtil() );
        handler.handle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNormalEventHandler( NormalEvent event ) {
        BaseHandler handler = Misc.getEventBusHandler( 1, event.getIdEvent(), this, event.getJsonUtil() );
        if ( handler != null )
            handler.handle();
    }

}
