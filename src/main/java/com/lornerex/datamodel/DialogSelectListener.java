/*
 * Callback for a choice made in a dialog, given the chosen position.
 */
package com.lornerex.datamodel;

public interface DialogSelectListener {
    void onSelected(int which);
}
