/*
 * Carries one launchable app between screens and LorneRexService as a Parcelable. writeToParcel
 * and the Parcel constructor move the three strings in the same order: name, package, activity.
 */
package com.lornerex.datamodel;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A launchable app: label, package and launcher activity. The icon is for the list only and is
 * not written to the parcel.
 */
public class AppInfo implements Parcelable {

    private String name;
    private String packageName;
    private String activityLaunch;
    private Drawable icon;

    public AppInfo(String name, String packageName, String activityLaunch, Drawable icon) {
        this.name = name;
        this.packageName = packageName;
        this.activityLaunch = activityLaunch;
        this.icon = icon;
    }

    /**
     * Reads in exactly the order writeToParcel writes, so changing one without the other mixes up
     * the fields. An AppInfo rebuilt here has a null icon.
     */
    protected AppInfo(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        activityLaunch = in.readString();
    }

    /**
     * Parcelable requires this so the object can be rebuilt from an Intent extra.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getActivityLaunch() {
        return activityLaunch;
    }

    public Drawable getIcon() {
        return icon;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(activityLaunch);
    }
}
