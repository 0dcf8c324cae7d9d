package com.lornerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.ui.prefs.PrefsStore;

/**
 * No layout. Loads the chosen language, opens the main screen and closes.
 */
public class SplashActivity extends Activity {

    /**
     * The stored key_language that the screens' attachBaseContext apply: null until loaded, ""
     * for automatic. Reloaded on every start, so a restart after a language change applies it.
     */
    public static String language;
    public static String languageCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        language = PrefsStore.getInstance(this).getString("key_language", "");
        languageCode = language;
        startActivity(new Intent(this, MainActivityNew.class));
        finish();
    }
}
