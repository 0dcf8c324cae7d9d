// Stand-in for androidx.appcompat AlertDialog: its Builder is the platform AlertDialog.Builder,
// which shows the title, message, items and buttons.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
