/*
 * Collects facts about the running app and device and hands them out through getters. init reads
 * version and package name from the PackageManager and fills SIM operator data when
 * READ_PHONE_STATE is granted. It then finds this package among the installed packages to read its
 * signature; until init runs, the getters return the field defaults. Screen width and height come
 * from SharedPreferencesManager and are measured from the current activity only when no positive
 * value is stored, after which they are saved there.
 */
package com.solsano.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.solsano.SolsaNoApplication;
import com.solsano.data.SharedPreferencesManager;

import java.util.Iterator;
import java.util.List;

public class ZAppManager {
    /**
     * Compared against each installed package in init, so it must be set from PackageInfo before
     * the signature loop.
     */
    private String packageName = "";
    private String signature = "";
    private int versionCode = 0;
    /**
     * Returned until init replaces it with the installed versionName.
     */
    private String versionName = "4.0.0";
    private String imei = "";

    public void release() {
    }

    private String imsi = "";
    private String simOperator = "";

    @SuppressLint("HardwareIds")
    public void init() {

        try {
            // A NameNotFoundException here skips the rest of init, leaving version, package and
            // signature at their defaults.
            PackageManager pm = SolsaNoApplication.getInstance().context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(SolsaNoApplication.getInstance().context.getPackageName(), 0);
            versionCode = pi.versionCode;
            versionName = pi.versionName;
            packageName = pi.packageName;

            try {
                TelephonyManager telephonyManager = (TelephonyManager) SolsaNoApplication.getInstance().context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the permission, imei, imsi and simOperator keep their previous values.
                if (ActivityCompat.checkSelfPermission(SolsaNoApplication.getInstance().context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // placeholder values instead of device identifiers
                    imei = "imei";
                    imsi = "imsi";
                    simOperator = telephonyManager.getSimOperator();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loop relies on packageName set above; if several entries matched, the last would
            // win, and only the first signature is kept, as its char string.
            List<PackageInfo> apps = pm.getInstalledPackages(PackageManager.GET_SIGNATURES);
            Iterator<PackageInfo> iter = apps.iterator();
            while (iter.hasNext()) {
                PackageInfo packageinfo = iter.next();
                if (packageinfo.packageName.equals(getPackageName())) {
                    signature = packageinfo.signatures[0].toCharsString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    public int getVerCode() {
        return versionCode;
    }

    public String getVerName() {
        return versionName;
    }

    public String getAndroidOSVer() {
        return Build.VERSION.RELEASE;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public int getScreenWidth() {
        int width = SharedPreferencesManager.getZScreenWidth();
        // Zero or less means nothing is stored yet, so the width is measured from the current
        // activity's default display and saved for later calls; if measuring throws, the stored
        // value is returned unchanged.
        if (width <= 0) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                SolsaNoApplication.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                width = dm.widthPixels;
                SharedPreferencesManager.setZScreenWidth(dm.widthPixels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return width;
    }

    public int getScreenHeight() {
        int height = SharedPreferencesManager.getZScreenHeight();
        // Same store-then-measure rule as getScreenWidth, using heightPixels.
        if (height <= 0) {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                SolsaNoApplication.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                height = dm.heightPixels;
                SharedPreferencesManager.setZScreenHeight(dm.heightPixels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return height;
    }

    public long getTime() {
        // Always returns 0.
        return 0;
    }
}
