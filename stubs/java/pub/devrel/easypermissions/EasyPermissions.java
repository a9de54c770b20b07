// Stand-in for EasyPermissions (no usable served package here). Two calls only:
// hasPermissions checks each permission with ContextCompat.checkSelfPermission, and
// requestPermissions asks the system through ActivityCompat.requestPermissions. No rationale
// dialog is shown (the rationale text is only logged) and results are not dispatched to
// @AfterPermissionGranted methods.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public final class EasyPermissions {

    private static final String TAG = "EasyPermissions";

    private EasyPermissions() {
    }

    /** True when every permission in {@code perms} is granted to the app (true for none). */
    public static boolean hasPermissions(Context context, String... perms) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Checked on every API level, whereas EasyPermissions returns true below Android 6.0
        // without checking.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks the system for {@code perms}; the answer arrives in the activity's onRequestPermissionsResult. */
    public static void requestPermissions(Activity activity, String rationale, int requestCode, String... perms) {
        Log.d(TAG, "requesting " + perms.length + " permission(s), code " + requestCode + ": " + rationale);
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
