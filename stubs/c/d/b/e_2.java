// Stand-in for androidx.browser CustomTabsIntent (obfuscated c.d.b.e_2): an ACTION_VIEW intent
// carrying the custom tabs extras, started on the platform.
package c.d.b;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class e_2 {
    private final Intent intent;

    e_2(Intent intent) {
        this.intent = intent;
    }

    /** launchUrl */
    public void a(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    /** Builder */
    public static final class a_2 {
        private final Intent intent = new Intent(Intent.ACTION_VIEW);

        /** setToolbarColor */
        public a_2 d(int color) {
            intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", color);
            return this;
        }

        /** build: the (empty) session extra asks a browser for a custom tab. */
        public e_2 a() {
            Bundle extras = new Bundle();
            extras.putBinder("android.support.customtabs.extra.SESSION", null);
            intent.putExtras(extras);
            return new e_2(intent);
        }
    }
}
