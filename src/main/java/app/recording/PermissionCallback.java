package app.recording;

/**
 * Callback interface for permission requests.
 * Implement this interface to handle permission results.
 */
public interface PermissionCallback {
    /**
     * Receives the request code together with the permission names and results for that request.
     */
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
