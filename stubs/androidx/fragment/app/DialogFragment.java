// Stand-in for androidx.fragment DialogFragment: the platform DialogFragment, shown through
// FragmentActivity.getSupportFragmentManager().
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
}
