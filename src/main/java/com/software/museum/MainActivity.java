/*
 * Main screen that starts the ad display cycle on creation and stops it on destruction, so the
 * cycle lives only as long as the activity.
 */
package com.software.museum;

import android.os.Bundle;

import com.software.museum.base.BaseAppCompatActivity;

public class MainActivity extends BaseAppCompatActivity {
    private AdDisplayUtils adDisplayUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDisplayUtils = new AdDisplayUtils(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adDisplayUtils.destroy();
    }
}
