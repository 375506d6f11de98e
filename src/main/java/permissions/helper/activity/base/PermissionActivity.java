/*
 * Subclasses ask through askPermissions, which stores one callback and issues the request under a
 * fixed code. The system's answer arrives in onRequestPermissionsResult, which then calls one of
 * the three callback methods. Only the last callback is kept, so a second request made before the
 * first answer replaces the first callback.
 */
package permissions.helper.activity.base;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * An activity that asks for runtime permissions and hands the answer to a PermissionCallback.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int PERMISSION_REQUEST = 100;
    private PermissionCallback permissionCallback;

    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void askPermissions(String[] permissions, PermissionCallback callback) {
        permissionCallback = callback;
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionCallback == null) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as not granted.
        boolean granted = grantResults.length > 0;
        boolean rationale = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // A single refused permission for which the system still wants a rationale is
                // enough to choose onPermissionRationale over onPermissionDenied. For example, two
                // refusals where only one has a rationale end in onPermissionRationale.
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
            }
        }
        if (granted) {
            permissionCallback.onPermissionGranted();
        } else if (rationale) {
            permissionCallback.onPermissionRationale();
        } else {
            permissionCallback.onPermissionDenied();
        }
    }
}
