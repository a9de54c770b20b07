/*
 * Writes a signature into Robolectric's package info and starts the local server before
 * super.onCreate, so the parent's startup finds both. Only after the parent has run are the two
 * wallet stores emptied.
 */
package com.solsano;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.solsano.vender.walletcom.TrueWalletJson;
import com.solsano.vender.walletcom.WalletModelJson;

/**
 * The application as the tests and the start command run it: Robolectric installs the app with no
 * signing certificate, which a device always has, so one is given before the application starts;
 * the app's hosts are pointed at the local server; and the wallet stores start empty.
 */
public class TestSolsaNoApplication extends SolsaNoApplication {
    @Override
    public void onCreate() {
        PackageInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName());
        info.signatures = new Signature[]{new Signature("5a")};
        LocalServer.start();
        super.onCreate();
        // the wallet stores are singletons that outlive a test in the same JVM: each test starts empty
        WalletModelJson.getInstance().clearData();
        TrueWalletJson.getInstance().clearData();
    }
}
