package app.ads;

import android.util.Log;

import com.lornerex.datamodel.ActionItem;

import java.util.ArrayList;

public class ActionItemLogger {
    /**
     * Logs the list size under tag "TEST". items must not be null.
     */
    public static void logActionItems(String tag, ArrayList<ActionItem> items) {
        Log.e("TEST", tag + " SIZE: " + items.size());
    }
}
