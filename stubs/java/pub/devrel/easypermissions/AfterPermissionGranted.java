// Stand-in for EasyPermissions' AfterPermissionGranted annotation (no usable served package here).
// It only marks a method with the request code it belongs to; this stand-in does not call the
// method again after a grant (the app's activities do not forward permission results anyway).
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    /** The request code passed to EasyPermissions.requestPermissions. */
    int value();
}
