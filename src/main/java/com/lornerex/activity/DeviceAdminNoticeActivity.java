/*
 * Shows a notice screen in the saved app language. The only way out is the OK button, which
 * records "isAccept" as true in PrefsStore and closes the screen. Back presses are ignored. On API
 * 26 and up, attachBaseContext wraps the base context in a configuration carrying the stored
 * locale. Below API 26 the context is used unchanged.
 */
package com.lornerex.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.shengyou.assistivetouch.R;

import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class DeviceAdminNoticeActivity extends AppCompatActivity {
    @Override
    public void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Configuration overrideConfiguration = newBase.getResources().getConfiguration();
            // The language code is cached in the static SplashActivity.languageCode, so
            // preferences are read only when it has not been set yet in this process.
            if (SplashActivity.languageCode == null) {
                SplashActivity.languageCode = PrefsStore.getInstance(newBase).getString("key_language", "");
            }
            // Replacing "-r" turns a resource-style qualifier such as "zh-rTW" into the tag
            // "zh-TW" that forLanguageTag accepts.
            Locale locale = Locale.forLanguageTag(SplashActivity.languageCode.replace("-r", "-"));
            overrideConfiguration.setLocale(locale);
            Context context = newBase.createConfigurationContext(overrideConfiguration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_admin_tips);
        findViewById(R.id.btOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the preference write on the next line still
                // runs.
                finish();
                PrefsStore.getInstance(DeviceAdminNoticeActivity.this).putBoolean("isAccept", true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        //preventing from going back
    }
}
