/*
 * Shows the about screen: the running version name, a link that opens the service and privacy PDF
 * in Chinese or English according to the current language, and a button that runs a version check.
 * The check posts the same platform and version body as MainActivity's startup check. The result
 * either opens the update dialog or reports by toast that there is no new version, and a failed
 * request gives that same toast.
 */
package com.solsano.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.SolsaNoApplication;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.network.NetworkManager;
import com.solsano.common.network.UrlManager;
import com.solsano.model.CheckVisionData;
import com.solsano.model.CheckVisionModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZLanguage;
import com.solsano.utils.ZToast;

import java.util.HashMap;

/**
 * Description:关于我们 activity
 */
public class MineAboutusActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.mine_about_property)
    LinearLayout propertyBtn;
    @BindView(R.id.mine_about_version)
    TextView curversion;
    @BindView(R.id.mine_about_newversion)
    LinearLayout newversionBtn;
    CheckVisionData checkVisionData;
    CheckVisionModel checkVisionModel;
    NetworkManager networkManager;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_mine_about);
        setBackView(getResources().getString(R.string.mine_about));
        // Binding comes after setContentView because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
        networkManager = new NetworkManager();
    }

    @Override
    protected void initView() {
        super.initView();
        // The localized format string takes the version name from the app manager.
        curversion.setText(String.format(getResources().getString(R.string.mine_about_curvision),SolsaNoApplication.getInstance().appManager.getVerName()));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        propertyBtn.setOnClickListener(v -> {
            // isCn selects the Chinese document; every other language gets the English one.
            if (ZLanguage.getInstance().isCn()) {
                UIShow.showCommonPdf(this, UrlManager.ServiceAndPrivacyZH, getResources().getString(R.string.mine_about_service));
            } else {
                UIShow.showCommonPdf(this, UrlManager.ServiceAndPrivacyEN, getResources().getString(R.string.mine_about_service));
            }
        });
        // Each tap posts a new version request.
        newversionBtn.setOnClickListener(v -> checkVision());
    }

    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        v.getId();
    }

    /**
     * 检测版本
     */
    private void checkVision() {
        // Platform "2" and the installed version name, the same body MainActivity sends at
        // startup.
        HashMap<String,String> map = new HashMap<>();
        map.put("platform","2");
        map.put("version", SolsaNoApplication.getInstance().appManager.getVerName());
        networkManager.postUpdateAppVersion(this,map);
    }

    public void postUpdateAppVersionSuccess(CheckVisionData data, String msg) {
        if(data != null){
            checkVisionData = data;
            checkVisionModel = checkVisionData.getVersion();
            // Unlike MainActivity, a version whose scope is not "true" is reported to the user as
            // no new version.
            if(checkVisionModel != null && checkVisionModel.getScope().equals("true")) {
                UIShowAlert.showUpdateDialog(this, checkVisionModel, content -> {
                    if (content.equals("later")) {
                        // With isForce 1, choosing later ends the process.
                        if (checkVisionModel.getIsForce() == 1) {
                            System.exit(0);
                        }
                    } else if (content.equals("update")) {
                        if (checkVisionModel.getIsForce() == 1) {
                            if (checkVisionModel.getAddress() != null && checkVisionModel.getAddress().length() > 0) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkVisionModel.getAddress()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            // A forced update exits after trying to open the address, whether or
                            // not a viewer was found.
                            System.exit(0);
                        } else {
                            if (checkVisionModel.getAddress() != null && checkVisionModel.getAddress().length() > 0) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkVisionModel.getAddress()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }else {
                ZToast.showShort(getResources().getString(R.string.not_have_version));
            }
        }
    }

    /**
     * A failed request shows the same toast as having no update.
     */
    public void postUpdateAppVersionFailed(String msg) {
        ZToast.showShort(getResources().getString(R.string.not_have_version));
    }

    @Override
    public void onDestroy() {
        // On leaving, the outstanding version request is cancelled and any loading dialog is
        // closed.
        super.onDestroy();
        if(networkManager != null){
            networkManager.cancelUpdateAppVersionCall();
        }
        UIShowAlert.dismissLoadingDialog();
    }
}
