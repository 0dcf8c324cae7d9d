// Stand-in for Firebase FirebaseApp (obfuscated name): there is no Firebase project behind it.
package d.g.d;

import android.content.Context;

public class c_2 {
    private static c_2 instance;

    /** initializeApp. */
    public static c_2 m(Context context) {
        if (instance == null) {
            instance = new c_2();
        }
        return instance;
    }
}
