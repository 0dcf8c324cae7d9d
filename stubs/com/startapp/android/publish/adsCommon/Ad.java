// Stand-in for StartApp Ad: the ad object passed to display listeners.
package com.startapp.android.publish.adsCommon;

public class Ad {
}
