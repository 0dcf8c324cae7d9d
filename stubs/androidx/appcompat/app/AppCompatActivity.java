// Stand-in for androidx.appcompat AppCompatActivity: a FragmentActivity whose resources follow
// the app-wide night mode of AppCompatDelegate.
package androidx.appcompat.app;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Accepts any theme; AppCompat throws IllegalStateException when the theme is not Theme.AppCompat.
 */
public class AppCompatActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppCompatDelegate.applyNightMode(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.ACTIVITIES.add(this);
    }

    @Override
    protected void onDestroy() {
        AppCompatDelegate.ACTIVITIES.remove(this);
        super.onDestroy();
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
