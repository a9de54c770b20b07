/*
 * Scans a QR code with the camera and, when the text reads as a transfer target, hands back the
 * recipient, token contract and amount. onStart asks for camera and storage permissions and starts
 * the camera in QR-only mode. The scanner calls onScanQRCodeSuccess with the decoded text; that
 * method vibrates, validates through checkResult and then finishes the screen either way. A result
 * is set for the caller only when the launching intent's type extra is 1. A tap on the flash row
 * toggles the torch.
 */
package com.solsano.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.config.Constants;
import com.solsano.model.AssetsQueryTokenModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZToast;

import java.math.BigDecimal;
import java.util.HashMap;


import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class AssetsScanTransferActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    private final static String TAG = AssetsScanTransferActivity.class.getName();
    private final static int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @BindView(R.id.assets_scan_transfer_zxing)
    ZXingView zXingView;
    @BindView(R.id.assets_scan_transfer_image)
    ImageView flashImage;
    @BindView(R.id.assets_scan_transfer_flash)
    LinearLayout flashLL;
    @BindView(R.id.assets_scan_transfer_title)
    TextView flashTV;

    /**
     * Launch mode from the intent. 1 means the scanned data goes back through setResult; any other
     * value only finishes the screen.
     */
    int type = 0;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_scan_transfer);
        setBackView(getResources().getString(R.string.scan_transfer_title));
        setBackViewWhile();

        ButterKnife.bind(this);

        type = getIntent().getIntExtra(UIShow.ZType, 0);

    }

    @Override
    protected void initView() {
        super.initView();
        zXingView.setDelegate(this);

        // The selected state marks the flash as off; onClick flips it together with the label.
        flashImage.setSelected(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        flashLL.setOnClickListener(this::onClick);
    }




    /**
     * Requests the permissions only when one is missing; onRequestPermissionsResult starts the
     * camera once both are granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.scan_camera_open_error), REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // the camera could not open before the grant
        if (requestCode == REQUEST_CODE_QRCODE_PERMISSIONS && EasyPermissions.hasPermissions(this, permissions)) {
            zXingView.startSpotAndShowRect();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera start calls below run right after the request, whether or not permission has
        // been granted yet.
        requestCodeQRCodePermissions();

        zXingView.startCamera();
        zXingView.changeToScanQRCodeStyle();
        zXingView.setType(BarcodeType.ONLY_QR_CODE, null);
        zXingView.startSpotAndShowRect();

    }

    @Override
    protected void onStop() {
        // The camera is released before super.onStop runs.
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();

        // Both outcomes close the screen. Only a rejected code shows a toast, and only an accepted
        // one can have set a result.
        if (checkResult(result)) {
            finish();
        }else {
            ZToast.showShort(getResources().getString(R.string.scan_qrcode_error));
            finish();
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        ZToast.showShort(getResources().getString(R.string.scan_camera_error));
    }

    @Override
    public void onClick(View view) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()){
            case R.id.assets_scan_transfer_flash:
                // The label text holds the flash state: the open text means the flash is currently
                // off.
                String value = flashTV.getText().toString();
                if (value.equals(getResources().getString(R.string.scan_flash_open))) {
                    zXingView.openFlashlight();
                    flashTV.setText(getResources().getString(R.string.scan_flash_close));
                    flashImage.setSelected(false);
                } else {
                    zXingView.closeFlashlight();
                    flashTV.setText(getResources().getString(R.string.scan_flash_open));
                    flashImage.setSelected(true);
                }
                break;
        }
    }

    /**
     * Returns false when isTransferString gives 0 or an amount is not a number; otherwise fills a
     * model and returns true. Codes 1 and 2 take the whole text as the recipient, with code 2
     * prepending "0x", so "ab12" becomes "0xab12". Codes 3 and 4 read the address, contractAddress
     * and value query parameters.
     */
    private boolean checkResult(String result){

        int transferType = Constants.isTransferString(result);
        if (transferType == 0) {
            return false;
        }


        AssetsQueryTokenModel model = new AssetsQueryTokenModel();
        switch (transferType) {
            case 1:
                model.setEnv(Constants.TrueEnv);
                model.setTo(result);
                break;
            case 2:
                model.setEnv(Constants.TrueEnv);
                model.setTo("0x" + result);
                break;
            case 3:
                model.setEnv(Constants.TrueEnv);
                HashMap<String, String> params = Constants.decUrlParams(result);

                model.setContractAddr(params.get("contractAddress"));

                // A missing or empty value parameter means an amount of zero.
                String quantity = "0";
                if (!TextUtils.isEmpty(params.get("value"))) {
                    quantity = params.get("value");
                }

                model.setTo(params.get("address"));
                // The value is in coins, as the receive screen writes it, so "1.5" is 1.5. A value
                // that is not a number rejects the scan.
                try {
                    model.setToQuantity(new BigDecimal(quantity));
                } catch (NumberFormatException e) {
                    return false;
                }
                break;
            // Same parameter reading as code 3, but with the ChainEthTest env.
            case 4:
                model.setEnv(Constants.ChainEthTest);
                HashMap<String, String> params2 = Constants.decUrlParams(result);

                model.setContractAddr(params2.get("contractAddress"));

                String quantity2 = "0";
                if (!TextUtils.isEmpty(params2.get("value"))) {
                    quantity2 = params2.get("value");
                }

                model.setTo(params2.get("address") );
                try {
                    model.setToQuantity(new BigDecimal(quantity2));
                } catch (NumberFormatException e) {
                    return false;
                }
                break;
            default:
                break;
        }
        // A missing contract address becomes "", so receivers always get a non-null string.
        if (TextUtils.isEmpty(model.getContractAddr())) {
            model.setContractAddr("");
        }

        // Puts the model under ZTokenModel and the recipient alone under ZAddress.
        if (type == 1) {
            Intent it = new Intent();
            it.putExtra(UIShow.ZTokenModel, model);
            it.putExtra(UIShow.ZAddress, model.getTo());
            setResult(RESULT_OK, it);
        }

        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
