/*
 * Serializable model of one selectable action, identified by an int action code. It carries a
 * display name, an icon, an int checked flag, and an optional package and activity to launch.
 * Equality and hashing use only the action code, so two items with the same code match in sets and
 * list lookups even if their names or icons differ.
 */
package com.lornerex.datamodel;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ActionItem implements Serializable {

    private static final long serialVersionUID = 1L;
    private String actionName;
    /**
     * Marked transient, so the icon is not serialized and is null after deserialization until
     * setIcon is called.
     */
    private transient Drawable icon;
    private int action;
    /**
     * Defaults to 1. Constructors that do not take it leave it at 1.
     */
    private int isChecked = 1;
    private String packageName;
    private String activityLaunch;

    public ActionItem(int action, String name, Drawable icon) {
        this.action = action;
        this.actionName = name;
        this.icon = icon;
    }

    public ActionItem(int action, String name, Drawable icon, int isChecked) {
        this.action = action;
        this.actionName = name;
        this.icon = icon;
        this.isChecked = isChecked;
    }

    public ActionItem(int action, String name, Drawable icon, int isChecked, String packageName) {
        this.action = action;
        this.actionName = name;
        this.icon = icon;
        this.isChecked = isChecked;
        this.packageName = packageName;
    }

    public ActionItem(int action, String name, Drawable icon, int isChecked, String packageName, String activityLaunch) {
        this.action = action;
        this.actionName = name;
        this.icon = icon;
        this.isChecked = isChecked;
        this.packageName = packageName;
        this.activityLaunch = activityLaunch;
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the action code, which matches hashCode.
        return action == ((ActionItem) obj).getAction();
    }

    public int getAction() {
        return action;
    }

    public String getActivityLaunch() {
        return activityLaunch;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getName() {
        return actionName;
    }

    public String getPackageName() {
        return packageName;
    }

    @Override
    public int hashCode() {
        // Returns the action code itself, so items that are equal by action code get equal hashes.
        return action;
    }

    public int isChecked() {
        return isChecked;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setActivityLaunch(String activityLaunch) {
        this.activityLaunch = activityLaunch;
    }

    public void setChecked(int isChecked) {
        this.isChecked = isChecked;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.actionName = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

}
