package com.brirarex.wifisec;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The app's name, description and version.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        TextView textVersion = (TextView) findViewById(R.id.text_version);
        textVersion.setText(getString(R.string.about_version, BuildConfig.VERSION_NAME));
    }
}
