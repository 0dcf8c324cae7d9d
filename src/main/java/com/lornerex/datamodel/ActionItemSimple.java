package com.lornerex.datamodel;

/**
 * A favourite slot as stored with Gson: the app's package and the activity to launch.
 */
public class ActionItemSimple {

    private String packageName;
    private String activityLaunch;

    public ActionItemSimple(String packageName, String activityLaunch) {
        this.packageName = packageName;
        this.activityLaunch = activityLaunch;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityLaunch() {
        return activityLaunch;
    }
}
