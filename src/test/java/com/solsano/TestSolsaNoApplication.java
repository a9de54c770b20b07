package com.solsano;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

/**
 * The application as the tests and the start command run it: Robolectric installs the app with no
 * signing certificate, which a device always has, so one is given before the application starts;
 * and the app's hosts are pointed at the local server.
 */
public class TestSolsaNoApplication extends SolsaNoApplication {
    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature("5a")};
        LocalServer.start();
        super.onCreate();
    }
}
