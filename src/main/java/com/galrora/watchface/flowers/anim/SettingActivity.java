/*
 * Shows the watch-face settings screen from a preference XML resource, adds a toolbar on Lollipop
 * and later, and forwards some preference changes to the paired wearable. The peer id read from
 * the launching intent is reused for every connection. While the activity is resumed it listens to
 * the default shared preferences. Each change to the text direction, text font or watch type opens
 * a new ConnectToWear link, sends the new value, hands it to WatchFaceUtility.logFirebase under
 * the "Settings" label, then stops the link.
 */
package com.galrora.watchface.flowers.anim;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

public class SettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String Settings = "Settings";
    private FirebaseAnalytics mFirebaseAnalytics;
    private String mPeerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views created there.
        setTheme(R.style.AppThemeSettings);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_settings);
        mFirebaseAnalytics  = FirebaseAnalytics.getInstance(this);
        // Walks three parents up from the preference list to reach the LinearLayout that holds it,
        // so the toolbar can sit above the list.
        LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
        Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar_settings, root, false);
        // Below Lollipop no toolbar is added and there is no back-navigation handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            root.addView(bar, 0); // insert at top
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // getStringExtra returns null when the extra is absent, and that null is passed to every
        // ConnectToWear.
        mPeerId = getIntent().getStringExtra("android.support.wearable.watchface.extra.PEER_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The listener is registered only between resume and pause, so changes made while paused
        // are not forwarded.
        sp.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Each matching key gets its own short-lived connection.
        ConnectToWear connectToWear = null;
        if(key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION))) {
            connectToWear = new ConnectToWear(this, mPeerId);
            connectToWear.connectToGoogleApiClient();
            connectToWear.sendDataToWear(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"));
            WatchFaceUtility.logFirebase(mFirebaseAnalytics,sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION), "Top"),getResources().getString(R.string.PREF_DIGITALTEXT_DIRECTION),Settings);
            connectToWear.stopClient();
        }
        if(key.equals(getResources().getString(R.string.PREF_DIGITALTEXT_FONT))) {
            // The font preference is stored as a string, so a non-numeric value makes
            // Integer.valueOf throw NumberFormatException.
            int font = Integer.valueOf(sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "0"));
            connectToWear = new ConnectToWear(this, mPeerId);
            connectToWear.connectToGoogleApiClient();
            connectToWear.sendDataToWear(font);
            // The raw string is logged, with "Fontname" as its default, while the wearable is sent
            // the parsed int.
            WatchFaceUtility.logFirebase(mFirebaseAnalytics,sharedPreferences.getString(getResources().getString(R.string.PREF_DIGITALTEXT_FONT), "Fontname"),getResources().getString(R.string.PREF_DIGITALTEXT_FONT),Settings);
            connectToWear.stopClient();
        }
        if(key.equals(getResources().getString(R.string.PREF_WATCH_TYPE))){
            connectToWear = new ConnectToWear(this,mPeerId);

            connectToWear.connectToGoogleApiClient();
            String watchtype = sharedPreferences.getString(getResources().getString(R.string.PREF_WATCH_TYPE), WatchFaceUtility.ANALOG);
            // Any value other than ANALOG sends false and is logged as DIGITAL.
            if(watchtype.equals(WatchFaceUtility.ANALOG)) {
                connectToWear.sendDataToWear(true);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics,WatchFaceUtility.ANALOG,getResources().getString(R.string.PREF_WATCH_TYPE),Settings);
            }
            else {
                connectToWear.sendDataToWear(false);
                WatchFaceUtility.logFirebase(mFirebaseAnalytics,WatchFaceUtility.DIGITAL,getResources().getString(R.string.PREF_WATCH_TYPE),Settings);
            }
            connectToWear.stopClient();

        }
    }
}
