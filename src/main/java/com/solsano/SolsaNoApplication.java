/*
 * Sets up process-wide state when the app starts. onCreate stores this object in a static field,
 * then initialises the shared preference store, the toast helper, a new ZAppManager and
 * ZWebViewUtils, all with the application context. Screens reach this state through getInstance,
 * getActivity and the static sharedPreferences field, and each of these is null until onCreate has
 * run.
 */
package com.solsano;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solsano.utils.ZAppManager;
import com.solsano.utils.ZSharedPreferences;
import com.solsano.utils.ZToast;
import com.solsano.utils.ZWebViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the stores, toasts and the JS wallet kernel that the screens use.
 */
public class SolsaNoApplication extends Application {
    private static SolsaNoApplication instance;
    public static ZSharedPreferences sharedPreferences;

    public ZAppManager appManager;
    public List<Activity> lstAct = new ArrayList<>();
    public Activity activity;
    public Context context;

    public static SolsaNoApplication getInstance() {
        return instance;
    }

    /**
     * The activity that was created last.
     */
    public static Activity getActivity() {
        // Nothing in this class assigns activity, so this returns whatever other code last stored
        // there. Called before onCreate, instance is still null and this throws a
        // NullPointerException.
        return instance.activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // The preference singleton gets the application context before it is published in the
        // static field, so code that reads sharedPreferences never sees an uninitialised store.
        ZSharedPreferences.getInstance().init(context);
        sharedPreferences = ZSharedPreferences.getInstance();
        ZToast.init(context);
        appManager = new ZAppManager();
        appManager.init();
        ZWebViewUtils.init(context);
    }
}
