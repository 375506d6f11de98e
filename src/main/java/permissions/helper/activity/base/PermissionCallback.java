/*
 * Reports a permission request's outcome: granted, denied, or rationale needed.
 */
package permissions.helper.activity.base;

/**
 * The answer to PermissionActivity.askPermissions.
 */
public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionRationale();
}
