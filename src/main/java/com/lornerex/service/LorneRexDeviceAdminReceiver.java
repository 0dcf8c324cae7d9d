package com.lornerex.service;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin component (policy res/xml/device_admin.xml), asked for by DeviceAdminActivity.
 */
public class LorneRexDeviceAdminReceiver extends DeviceAdminReceiver {
}
