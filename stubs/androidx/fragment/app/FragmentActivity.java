// Stand-in for androidx.fragment FragmentActivity: a platform Activity whose fragments are the
// platform ones (see DialogFragment).
package androidx.fragment.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
