/*
 * Provides a common base for the app's screens. onCreate runs the initPre hook before the
 * framework setup, registers the activity with the application object, then runs init, initView
 * and initEvent in that order. attachBaseContext swaps in a language-adjusted context on Android N
 * and later. Status bar styling tries the MIUI hook and then the Flyme reflection hook, falls back
 * to the stock light-status-bar flag on Marshmallow, and on KitKat paints a tagged view where the
 * system bar would be. The remaining helpers drive a shared navigation bar found by the
 * include_common_navibar ids, so that layout must be inflated first, and finish also hides the
 * soft keyboard.
 */
package com.solsano.common.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsano.R;
import com.solsano.SolsaNoApplication;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ZLanguageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends AppCompatActivity {
    private View statusBarView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initPre runs before super.onCreate, so a subclass can act on the window or theme before
        // the framework builds the activity; anything that needs the content view belongs in the
        // later hooks.
        initPre(savedInstanceState);
        super.onCreate(savedInstanceState);

        // Each created activity is appended to the application's list and becomes its current
        // activity, so the most recently created screen is the one stored there.
        SolsaNoApplication.getInstance().lstAct.add(this);
        SolsaNoApplication.getInstance().activity = this;
        // Subclasses override these empty hooks, which always run in this order after
        // super.onCreate, so initView and initEvent can rely on whatever init prepared.
        init();
        initView();
        initEvent();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Below Android N the base context passes through unchanged; from N on it is wrapped with
        // the language read from SharedPreferencesManager, so resources resolve in the saved
        // language.
        super.attachBaseContext(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? ZLanguageUtil.attachBaseContext(base, SharedPreferencesManager.getZLangueage()) : base);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity  需要设置的activity
     * @param color 状态栏颜色值
     */
    public void setStatusBarLightMode(Activity activity, int color) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // The || short-circuits, so Flyme is tried only when the MIUI call returns false; when
            // either hook succeeds it has already darkened the icons and only the bar colour
            // remains to set.
            if (MIUISetStatusBarLightMode(activity, true) || FlymeSetStatusBarLightMode(activity, true)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    activity.getWindow().setStatusBarColor(color);
                }else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    setStatusBarColor(activity, color);
                }
            }else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // LIGHT_STATUS_BAR draws dark icons and LAYOUT_FULLSCREEN lets content extend
                // under the bar, which is why the first content child is then told to fit system
                // windows so it is padded back below it.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(color);

                ViewGroup mContentView = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    //注意不是设置 ContentView 的 FitsSystemWindows, 而是 ContentView 的第一个子 View . 预留出系统 View 的空间.
                    mChildView.setFitsSystemWindows(true);
                    ViewCompat.requestApplyInsets(mChildView);
                }
            }
        }
    }

    /**
     * 设置状态栏字体图标为深色（MIUI）
     *
     * @param activity  需要设置的activity
     * @param darkmode 是否把状态栏字体及图标颜色设置为深色
     * @return  boolean 成功执行返回true
     *
     */
     static boolean MIUISetStatusBarLightMode(Activity activity, boolean darkmode) {
        boolean result = false;
        try {
             // Class.forName comes first, so on a device without this class the exception is
             // thrown before the window is touched and the method returns false.
             Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Window window = activity.getWindow();
           //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Class windowClass = activity.getWindow().getClass();
            // The flag value is read from a static field, then setExtraFlags(value, mask) is
            // called with darkModeFlag as the mask: darkmode true sets that bit, false passes 0
            // and clears it.
            int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
            Method setExtraFlags = windowClass.getMethod("setExtraFlags",int.class,int.class);
            //清除或设置状态栏亮色模式
            setExtraFlags.invoke(activity.getWindow(),darkmode?darkModeFlag:0,darkModeFlag);
            // result becomes true only when every reflective step succeeds; any exception is
            // printed and swallowed, leaving false.
            result=true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * @param activity activity
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     *
     */
     static boolean FlymeSetStatusBarLightMode(Activity activity, boolean dark) {
        boolean result=false;
        try{
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Both fields are looked up on the platform LayoutParams class; where they are absent
            // the NoSuchFieldException ends the method with false before lp is changed.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only the dark-icon bit changes: with bit 0x200 and value 0x1, dark gives 0x201 and
            // not dark gives 0x1, other bits kept.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
           // Writing the params back through setAttributes makes the window apply the changed
           // flags.
           activity.getWindow().setAttributes(lp);
            result=true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;

    }


    /**
     * 设置状态栏颜色
     *
     * @param color     状态栏颜色值
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setStatusBarColor(Activity activity, int color) {
        // From Lollipop the system draws the bar itself, so the colour is set directly; the KitKat
        // branch imitates the bar with a view instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // 清除状态栏半透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // 需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(color);
            // Resetting the UI flags to VISIBLE drops any LIGHT_STATUS_BAR or LAYOUT_FULLSCREEN
            // set by setStatusBarLightMode, matching the content child no longer fitting system
            // windows below.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            ViewGroup mContentView = window.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置 ContentView 的 FitsSystemWindows, 而是 ContentView 的第一个子 View .
                mChildView.setFitsSystemWindows(false);
                ViewCompat.requestApplyInsets(mChildView);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = activity.getWindow();
                // 设置状态栏透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // 添加预留空间view
                ViewGroup contentView = window.findViewById(android.R.id.content);
                // rootView is the layout the activity set as its content; it is null when this
                // runs before setContentView, and the margin steps below are then skipped.
                View rootView = contentView.getChildAt(0);
                int statusBarHeight = 0;
                // status_bar_height is looked up by name in the android package; if it is not
                // found the id is 0 and the placeholder view gets height 0.
                int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = activity.getResources().getDimensionPixelOffset(resourceId);
                }
                ViewGroup decor = (ViewGroup) window.getDecorView();
                // A placeholder from a previous call is found by its tag and removed, so repeated
                // calls replace the bar instead of stacking views.
                View statusView = decor.findViewWithTag("statusBarView");
                if (statusView != null) {
                    decor.removeView(statusView);
                }
                statusView = new View(activity);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
                params.gravity = Gravity.TOP;
                statusView.setLayoutParams(params);
                statusView.setBackgroundColor(color);
                statusView.setTag("statusBarView");
                decor.addView(statusView);

                if (rootView != null) {
                    // The tag records that the top margin was already added, so later calls do not
                    // grow it again; the cast requires rootView's layout params to be FrameLayout
                    // params.
                    if (!"marginAdded".equals(rootView.getTag())) {
                        FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                        params1.topMargin += statusBarHeight;
                        rootView.setLayoutParams(params1);
                        rootView.setTag("marginAdded");
                    }
                }

                if (rootView != null) {
                    rootView.setFitsSystemWindows(false);
                }

                // If a view named action_bar exists in this package, the content is padded down by
                // the theme's actionBarSize, converted from its complex unit to pixels.
                int id = activity.getResources().getIdentifier("action_bar", "id", activity.getPackageName());
                if (activity.findViewById(id) != null) {
                    TypedValue tv = new TypedValue();
                    if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
                        contentView.setPadding(0, actionBarHeight, 0, 0);
                    }
                }
            }
        }
    }

    /**
     * 展示返回键
     */
    public void setBackView() {
        // Uses the shared navigation bar's back view; like the other helpers below, it throws
        // NullPointerException when the current layout has no view with that id.
        setBackView(R.id.include_common_navibar_back);
    }

    /**
     * 展示返回键
     */
    public void setBackView(int id) {
         View backview = findViewById(id);
        backview.setVisibility(View.VISIBLE);
        // Clicks route through back(), so a subclass overriding back changes what every back view
        // set this way does.
        backview.setOnClickListener(v -> back());
    }

    /**
     * 展示返回键
     */
    public void setBackViewTitleListener(String title, View.OnClickListener listener) {
        View backview = findViewById(R.id.include_common_navibar_back);
        backview.setVisibility(View.VISIBLE);
        // The caller's listener takes the place of back(), so a tap does not finish the activity
        // unless the listener does so.
        backview.setOnClickListener(listener);
        setTitle(title);
    }

    /**
     * 展示返回键
     */
    public void setBackView(String title) {
        setBackView();
        setTitle(title);
    }

    /**
     * 隐藏返回键
     */
    public void setNobackView(String title) {
        View backview = findViewById(R.id.include_common_navibar_back);
        backview.setVisibility(View.GONE);
        setTitle(title);
    }

    public void setBackView(int id,String title) {
        View backview = findViewById(id);
        backview.setVisibility(View.VISIBLE);
        backview.setOnClickListener(v -> back());
        setTitle(title);
    }

    /**
     * 展示返回键
     */
    public void setBackView(int id,boolean showTitle,String title,int color) {
        View backview = findViewById(id);
        backview.setVisibility(View.VISIBLE);
        // The title is searched inside the view with the given id, so that view must contain the
        // title; INVISIBLE keeps its space in the layout.
        View textView=backview.findViewById(R.id.include_common_navibar_title);
         textView.setVisibility(showTitle?View.VISIBLE:View.INVISIBLE);
        backview.setOnClickListener(v -> back());
        setTitle(title,color);
    }


    /**
     * 展示返回键
     */
    public void setBackView(int id,String title,View.OnClickListener listener) {
        View backview = findViewById(id);
        backview.setVisibility(View.VISIBLE);
         backview.setOnClickListener(listener);
        setTitle(title);
    }

    ///设置back隐藏
    public void setBackViewGone() {
        findViewById(R.id.include_common_navibar_back).setVisibility(View.GONE);
    }

    /**
     * 导航栏透明，title白色
     */
    public void setBackViewWhile(){
        View navBarView = findViewById(R.id.include_common_navibar);
        // Alpha 0 hides the bar's background drawable while leaving the bar in place; the title
        // then turns white and the back arrow is swapped for the white image.
        navBarView.getBackground().setAlpha(0); //设置透明度
        TextView textView=navBarView.findViewById(R.id.include_common_navibar_title);
        textView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        ImageView imageView=navBarView.findViewById(R.id.include_common_navibar_image);
        imageView.setImageResource(R.mipmap.common_navi_back_while);
    }

    /**
     * 设置标题文字
     * @param title
     */
    public void setTitle(String title) {
        // With a String argument Java picks this overload over Activity.setTitle(CharSequence), so
        // the text goes to the navigation bar title view rather than the window title.
        TextView titleView = findViewById(R.id.include_common_navibar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }

    /**
     * 设置标题文字
     * @param title
     */
    public void setTitle(String title,int color) {
        TextView titleView = findViewById(R.id.include_common_navibar_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        titleView.setTextColor(color);
    }

    /**
     * 设置标题右侧文字
     * @param title
     */
    public void setTitleRight(String title,int color) {
        TextView subtitleView = findViewById(R.id.include_common_navibar_subtitle);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(title);
        subtitleView.setTextColor(color);
    }

    /*************以下属性可以在标题右侧  start******************/

    /**
     * 设置标题右侧文字
     * @param title
     */
    public void setTitleRight(String title) {
        TextView subtitleView = findViewById(R.id.include_common_navibar_subtitle);
        subtitleView.setVisibility(View.VISIBLE);
        subtitleView.setText(title);
    }

    /**
     * 设置标题右侧文字监听
     * @param title
     */
    public void setTitleRight(String title,View.OnClickListener onClickListener) {
        TextView subtitleView = findViewById(R.id.include_common_navibar_subtitle);
        subtitleView.setVisibility(View.VISIBLE);
        // The listener is attached to the subtitle text itself, so the whole text is the tap
        // target.
        subtitleView.setOnClickListener(onClickListener);
        subtitleView.setText(title);
    }

    /**
     * 设置标题右侧监听
     * @param resource
     */
    public void setTitleRightButton(int resource,View.OnClickListener onClickListener) {
        ImageView rightImageView = findViewById(R.id.include_common_navibar_rightimage);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resource);
        rightImageView.setOnClickListener(onClickListener);
    }

    /**
     * 设置标题右侧图标
     */
    public void setTitleRightButton(int resource) {
        ImageView rightImageView = findViewById(R.id.include_common_navibar_rightimage);
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resource);
    }
    /*************以下属性可以在标题右侧  end******************/

    public void back() {
        // Every back view set with the default listener and the back key end here, so overriding
        // this one method intercepts both; the default just finishes.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // peekDecorView returns null when no decor view exists yet, and then there is no window
        // token to close the keyboard on.
        View currentFocus = getWindow().peekDecorView();
        if (null != currentFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // back() runs after the framework's own back handling, so an override of back is still
        // reached from the back key.
        back();
    }

    public void closeKeyboard() {
        View currentFocus = getWindow().peekDecorView();
        if (null != currentFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    protected void init() {
    }

    /**
     * Receives the same saved state as onCreate, which is null on a fresh start.
     */
    protected  void initPre(@Nullable Bundle savedInstanceState){}

    protected void initEvent() {
    }

    protected void initView() {
    }
}
