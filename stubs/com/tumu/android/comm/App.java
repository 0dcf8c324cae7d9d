// Stand-in for the com.tumu.android.comm App base class: a plain Application.
package com.tumu.android.comm;

import android.app.Application;

public class App extends Application {
}
