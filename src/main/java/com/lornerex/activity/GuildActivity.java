/*
 * Shows the HTML text passed in the "message_extra" extra, with an OK button. The screen closes
 * itself when no message arrives. Tapping OK stores 3 under "lauch_time" and closes. The UI locale
 * is set from the shared language tag, as in the other activities.
 */
package com.lornerex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.shengyou.assistivetouch.R;

import app.ui.prefs.PrefsStore;

import java.util.Locale;

public class GuildActivity extends Activity {


    @Override
    public void attachBaseContext(Context newBase) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (SplashActivity.language == null) {
                SplashActivity.language = PrefsStore.getInstance(newBase).getString("key_language", "");
            }

            android.content.res.Configuration overrideConfiguration = newBase.getResources().getConfiguration();
            Locale locale = Locale.forLanguageTag(SplashActivity.language.replace("-r", "-"));
            overrideConfiguration.setLocale(locale);
            Context uiContext = newBase.createConfigurationContext(overrideConfiguration);
            super.attachBaseContext(uiContext);
        } else {
            super.attachBaseContext(newBase);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guild);

        String message = null;
        Intent intent = getIntent();
        // finish() does not return early, so execution continues; a null intent leaves message
        // null and finish() runs again below.
        if (intent != null) {
            message = intent.getStringExtra("message_extra");
        } else {
            finish();
        }

        if (message == null) {
            finish();
        } else {
            TextView guild = findViewById(R.id.guild_text);
            // Html.fromHtml renders the basic tags in the message into styled text.
            guild.setText(Html.fromHtml(message));
        }

        // The OK listener is attached even when finish() has already been called.
        TextView ok = findViewById(R.id.guild_button);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is used exactly as spelled here; any reader must use the same spelling.
                PrefsStore.getInstance(GuildActivity.this).putInt("lauch_time", 3);
                finish();
            }
        });

    }
}
