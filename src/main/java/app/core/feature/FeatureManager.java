/*
 * Drives the system features behind the popup's actions on behalf of LorneRexService, and mirrors
 * each feature's current state into the service's grids. Every state change ends in check, which
 * hands syncCheckedState an ActionItem carrying only the action code and state, then redraws
 * through notifyAdapters. Settings screens open through Opener and start, which add the new-task
 * flag and swallow a missing activity. Writes to system settings go through putSystem, which
 * closes the popup and sends the user to grant access when it is lacking. The inner helpers share
 * the service and its AudioManager.
 */
package app.core.feature;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Surface;
import android.view.WindowManager;

import com.lornerex.LorneRexApplication;
import com.lornerex.datamodel.ActionItem;
import com.lornerex.service.LorneRexService;

import app.ads.PermissionUtils;
import app.ui.config.ActionItems;

import java.util.HashSet;
import java.util.List;

/**
 * The system features behind the popup's actions. Each update* call reads the feature's state
 * and hands it to the service's grids (syncCheckedState, notifyAdapters). For Bluetooth, Wi-Fi
 * and auto-rotate, update*(false) toggles first and update*(true) only refreshes; the flashlight
 * is switched by its caller through setOn, so updateFlashlight always only refreshes.
 */
public class FeatureManager {

    /**
     * Owning service: the source of system services, the holder of popupDialog and of the grids
     * that check updates.
     */
    public LorneRexService service;
    public AudioManager audioManager;
    /**
     * Each Opener wraps one fixed intent, set once in the constructor.
     */
    public Opener home, location, mobileData, bluetooth, wifi;
    public Flashlight flashlight;
    /**
     * These helpers are created in field initialisers, before the constructor body runs; they read
     * audioManager only when called, so they use the value the constructor assigns.
     */
    public VolumeController volumeController = new VolumeController();
    public MemoryBooster memoryBooster = new MemoryBooster();
    public AppLauncher appLauncher = new AppLauncher();

    public FeatureManager(LorneRexService service) {
        this.service = service;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        home = new Opener(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        location = new Opener(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        mobileData = new Opener(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        bluetooth = new Opener(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
        wifi = new Opener(new Intent(Settings.ACTION_WIFI_SETTINGS));
        // Built after service is set, because the Flashlight constructor reads service to get the
        // camera system service.
        flashlight = new Flashlight();
    }

    public Opener getHome() {
        return home;
    }

    public Opener getLocation() {
        return location;
    }

    public Opener getMobileData() {
        return mobileData;
    }

    public Opener getBluetooth() {
        return bluetooth;
    }

    public Opener getWifi() {
        return wifi;
    }

    public Flashlight getFlashlight() {
        return flashlight;
    }

    public VolumeController getVolumeController() {
        return volumeController;
    }

    public MemoryBooster getMemoryBooster() {
        return memoryBooster;
    }

    public AppLauncher getAppLauncher() {
        return appLauncher;
    }

    /**
     * Sets the checked state of every grid item with this action code and redraws the grids.
     */
    public void check(int action, int state) {
        // The item carries only the code and the new state, with null name and icon.
        service.syncCheckedState(new ActionItem(action, null, null, state));
        service.notifyAdapters();
    }

    /**
     * Flags are added to the passed intent itself, as the service has no activity task; a missing
     * target is logged and ignored, so callers get no signal of failure.
     */
    public void start(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            service.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes a system setting. Without write-settings access the popup closes and that access
     * screen opens instead, and false is returned.
     */
    public boolean putSystem(String name, int value) {
        // Checked on each write, so access revoked after startup is caught as well.
        if (!PermissionUtils.hasWriteSettingsPermission(service)) {
            service.popupDialog.dismiss();
            PermissionUtils.openWriteSettings(service);
            return false;
        }
        return Settings.System.putInt(service.getContentResolver(), name, value);
    }

    /**
     * Action 1005. Where the system refuses the switch, its settings screen opens.
     */
    public void updateBluetooth(boolean refresh) {
        // Null on devices without Bluetooth: nothing is toggled and the item's shown state is left
        // untouched.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return;
        boolean on = adapter.isEnabled();
        if (!refresh) {
            // enable and disable return whether the change was started, and the shown state flips
            // only then. Example: Bluetooth off, refresh false, enable() returns true: on becomes
            // true and the item is checked with 1.
            if (on ? adapter.disable() : adapter.enable()) {
                on = !on;
            } else {
                service.popupDialog.dismiss();
                bluetooth.open();
            }
        }
        check(ActionItems.BLUETOOTH, on ? 1 : 0);
    }

    /**
     * Action 1007. From Android 10 apps may not switch Wi-Fi, so its settings screen opens.
     */
    public void updateWifi(boolean refresh) {
        WifiManager manager = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean on = manager.isWifiEnabled();
        if (!refresh) {
            // On a refused request the popup closes, the Wi-Fi screen opens, and the item keeps
            // the state read before.
            if (manager.setWifiEnabled(!on)) {
                on = !on;
            } else {
                service.popupDialog.dismiss();
                wifi.open();
            }
        }
        check(1007, on ? 1 : 0);
    }

    public void updateAutoRotate(boolean refresh) {
        ContentResolver resolver = service.getContentResolver();
        // A missing setting reads as 0, so auto-rotate counts as off.
        boolean on = Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        // Short-circuit: on refresh putSystem is never called, so a refresh never opens the access
        // screen. Example: rotation on, toggle: putSystem writes 0 and returns true, on becomes
        // false, and the item is checked with 0.
        if (!refresh && putSystem(Settings.System.ACCELEROMETER_ROTATION, on ? 0 : 1)) {
            on = !on;
        }
        check(ActionItems.ROTATION, on ? 1 : 0);
    }

    public void updateMobileData(boolean refresh) {
        // The global mobile_data value goes straight in as the state, 0 when missing; nothing is
        // toggled here whatever refresh is.
        check(1006, Settings.Global.getInt(service.getContentResolver(), "mobile_data", 0));
    }

    public void updateLocation(boolean refresh) {
        // A missing location mode reads as off; any other mode counts as on and checks the item
        // with 1.
        int mode = Settings.Secure.getInt(service.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF);
        check(1004, mode != Settings.Secure.LOCATION_MODE_OFF ? 1 : 0);
    }

    public void updateFlashlight(boolean refresh) {
        // Reads the flag kept by Flashlight rather than asking the camera, so this only redraws.
        check(1010, flashlight.isOn() ? 1 : 0);
    }

    /**
     * Ringer mode as the sound-mode item's state: 0 silent, 1 vibrate, 2 normal.
     */
    public void updateSound() {
        // The ringer mode is passed unchanged as the state, and ActionItemAdapter turns that into
        // the icon's level.
        check(ActionItems.SOUND_MODE, audioManager.getRingerMode());
    }

    public void setRecording(boolean recording) {
        // Only shows the state passed in; nothing is started or stopped here.
        check(ActionItems.RECORDER, recording ? 1 : 0);
    }

    /**
     * Turns off auto-rotate and fixes the screen in the other orientation.
     */
    public void rotateScreen() {
        // Rotation is read before auto-rotate is switched off, so the choice uses the orientation
        // on screen now.
        int rotation = ((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // USER_ROTATION is written only if the first write succeeded. Example: ROTATION_0 becomes
        // ROTATION_90, and any other rotation becomes ROTATION_0.
        if (putSystem(Settings.System.ACCELEROMETER_ROTATION, 0)) {
            putSystem(Settings.System.USER_ROTATION, rotation == Surface.ROTATION_0 ? Surface.ROTATION_90 : Surface.ROTATION_0);
        }
        // Refresh only, so the auto-rotate item now shows off without being toggled back.
        updateAutoRotate(true);
    }

    public void openSystemSettings() {
        start(new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * Opens one screen: home or a settings page.
     */
    public class Opener {
        public Intent intent;

        public Opener(Intent intent) {
            this.intent = intent;
        }

        /**
         * A copy is started because start adds flags to the intent it gets, leaving the stored
         * intent the same across calls.
         */
        public void open() {
            start(new Intent(intent));
        }
    }

    /**
     * The camera torch (API 23+). The state follows the system, so a torch switched elsewhere
     * shows too.
     */
    public class Flashlight {
        /**
         * Set through the system service in the constructor; stays null below API 23.
         */
        public CameraManager cameraManager;
        /**
         * First camera that reports a flash unit; null if none is found.
         */
        public String cameraId;
        /**
         * Follows the torch as the system reports it and as setOn sets it.
         */
        public boolean on;

        public Flashlight() {
            // The torch calls need API 23, so older devices keep cameraId null and setOn does
            // nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return;
            cameraManager = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
            try {
                for (String id : cameraManager.getCameraIdList()) {
                    // FLASH_INFO_AVAILABLE may be null, and Boolean.TRUE.equals treats that as no
                    // flash.
                    if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        cameraId = id;
                        break;
                    }
                }
            } catch (Exception ex) {
                // A camera failure here leaves cameraId null, so later setOn calls return at once.
                ex.printStackTrace();
            }
            // With a null handler the callbacks arrive on the looper of the thread that builds
            // this manager.
            cameraManager.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String id, boolean enabled) {
                    // Torch changes on other cameras are ignored.
                    if (id.equals(cameraId)) {
                        on = enabled;
                        updateFlashlight(true);
                    }
                }
            }, null);
        }

        public boolean isOn() {
            return on;
        }

        public void setOn(boolean on) {
            if (cameraId == null)
                return;
            try {
                cameraManager.setTorchMode(cameraId, on);
                // Set here as well as in the callback, so isOn is right before the callback
                // arrives; a throwing setTorchMode leaves it unchanged.
                this.on = on;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Turns the torch off.
         */
        public void release() {
            // A release with the torch already off makes no camera call.
            if (on)
                setOn(false);
        }
    }

    /**
     * Volume buttons act on the media stream while music plays, else on the ring stream.
     */
    public class VolumeController {

        public int stream() {
            return audioManager.isMusicActive() ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_RING;
        }

        /**
         * Normal, then vibrate, then silent, then normal again.
         */
        public void toggleRingerMode() {
            int mode = audioManager.getRingerMode();
            audioManager.setRingerMode(mode == AudioManager.RINGER_MODE_NORMAL ? AudioManager.RINGER_MODE_VIBRATE
                    : mode == AudioManager.RINGER_MODE_VIBRATE ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
        }

        public void raiseVolume() {
            // FLAG_SHOW_UI shows the system volume bar on each step.
            audioManager.adjustStreamVolume(stream(), AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }

        public void lowerVolume() {
            audioManager.adjustStreamVolume(stream(), AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }

        /**
         * Long press up: full volume.
         */
        public void onVolumeUpLongPress() {
            // The stream is chosen once, so the maximum is read for the same stream that is set.
            int stream = stream();
            audioManager.setStreamVolume(stream, getMaxVolume(stream), AudioManager.FLAG_SHOW_UI);
        }

        /**
         * Long press down: lowest volume.
         */
        public void onVolumeDownLongPress() {
            audioManager.setStreamVolume(stream(), 0, AudioManager.FLAG_SHOW_UI);
        }

        public void setVolume(int stream, int volume) {
            // Flags 0: the volume is set without showing the volume bar, unlike the button
            // handlers.
            audioManager.setStreamVolume(stream, volume, 0);
        }

        public int getMaxVolume(int stream) {
            return audioManager.getStreamMaxVolume(stream);
        }

        public int getVolume(int stream) {
            return audioManager.getStreamVolume(stream);
        }
    }

    /**
     * Kills the background processes of other apps, keeping LorneRexApplication.protectedPackages.
     * From Android 8 the apps are found through usage access, before that through the running
     * services.
     */
    public class MemoryBooster {

        public void boost(Context context) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            HashSet<String> packages = new HashSet<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
                long now = System.currentTimeMillis();
                // 86400000 ms is 24 hours, so this asks for the packages used over the last day in
                // daily buckets. Without usage access the query returns no entries and nothing is
                // killed.
                List<UsageStats> stats = usage.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 86400000L, now);
                // A null result is handled like an empty one.
                if (stats != null) {
                    for (UsageStats stat : stats) {
                        packages.add(stat.getPackageName());
                    }
                }
            } else {
                // Before Android 8, the running services of all apps are listed; Integer.MAX_VALUE
                // asks for every one.
                for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
                    // The set drops duplicates, so a package with several services is killed once.
                    packages.add(info.service.getPackageName());
                }
            }
            // Removed before the kill loop, so boost never kills this app's own package.
            packages.remove(context.getPackageName());
            if (LorneRexApplication.protectedPackages != null) {
                packages.removeAll(LorneRexApplication.protectedPackages);
            }
            for (String packageName : packages) {
                // killBackgroundProcesses acts only on processes the system counts as background.
                manager.killBackgroundProcesses(packageName);
            }
        }
    }

    /**
     * Starts a favourite app's activity.
     */
    public class AppLauncher {

        public void launch(String packageName, String activity) {
            // The component is set explicitly from the two names; if it does not exist, start logs
            // the failure and nothing opens.
            start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(packageName, activity));
        }
    }
}
