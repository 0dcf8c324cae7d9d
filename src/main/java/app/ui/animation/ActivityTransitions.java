/*
 * Wraps Activity.overridePendingTransition with fixed enter and exit animation pairs; it takes
 * effect only when called right after startActivity or finish.
 */
package app.ui.animation;

import android.app.Activity;

import com.qq.e.R;

public class ActivityTransitions {

    public static void slideRightWithExit(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_right_in, com.shengyou.assistivetouch.R.anim.exit_activity);
    }

    public static void slideUpOnly(Activity activity) {
        // An id of 0 means no animation for that side, so only the outgoing screen moves.
        activity.overridePendingTransition(0, R.anim.slide_up);
    }

    public static void slideInNoTransition(Activity activity) {
        activity.overridePendingTransition(com.shengyou.assistivetouch.R.anim.slide_in,
                com.shengyou.assistivetouch.R.anim.notrans_activity);
    }

    public static void slideOutOnly(Activity activity) {
        activity.overridePendingTransition(0, com.shengyou.assistivetouch.R.anim.slide_out);
    }
}
