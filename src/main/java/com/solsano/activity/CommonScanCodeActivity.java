/*
 * Scans one QR code with the camera and returns its text to the caller. onStart asks for camera
 * and storage permission through EasyPermissions and starts the ZXingView camera, limited to QR
 * codes. onStop and onDestroy release the camera. ZXingView reports back through the
 * QRCodeView.Delegate callbacks. A decoded string is stored in the result Intent under UIShow.ZUrl
 * with RESULT_OK, and the screen finishes. The flash row switches the flashlight, using flashTV's
 * current label as the on/off state.
 */
package com.solsano.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.support.annotation.NonNull;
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
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZToast;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class CommonScanCodeActivity extends BaseActivity
        implements QRCodeView.Delegate,View.OnClickListener{

    private final static int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    @BindView(R.id.common_scan_code_zxing)
    ZXingView zXingView;
    @BindView(R.id.common_scan_code_flash)
    LinearLayout flashLL;
    @BindView(R.id.common_scan_code_image)
    ImageView flashImage;
    @BindView(R.id.common_scan_code_title)
    TextView flashTV;

    int type = 0;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.common_scan_code);
        setBackView("Scan QRCode");
        setBackViewWhile();
        ButterKnife.bind(this);
        type = getIntent().getIntExtra(UIShow.ZType, 0);
    }

    @Override
    protected void initView() {
        super.initView();
        zXingView.setDelegate(this);
        flashImage.setSelected(true);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        flashLL.setOnClickListener(this);
    }

    /**
     * EasyPermissions calls this method again once every permission in the request is granted.
     * When both are already held it does nothing.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Asks only when at least one permission is missing; the string is the rationale shown to
        // the user.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.scan_camera_open_error),
                    REQUEST_CODE_QRCODE_PERMISSIONS, perms);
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
        // The request does not wait for an answer: the camera calls below run at once, and a later
        // grant restarts spotting in onRequestPermissionsResult.
        requestCodeQRCodePermissions();
        zXingView.startCamera();
        zXingView.changeToScanQRCodeStyle();
        // Limits decoding to QR codes; null passes no extra hint map.
        zXingView.setType(BarcodeType.ONLY_QR_CODE, null);
        zXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        // Releasing the camera whenever the screen leaves the foreground pairs with onStart, which
        // opens it again on return.
        zXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zXingView.onDestroy();
        super.onDestroy();
    }

    /**
     * A 200 ms vibration confirms that a code was read.
     */
    private void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @TargetApi(Build.VERSION_CODES.P)
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // checkResult stores the decoded text as the RESULT_OK result, and finish() returns it to
        // the caller's onActivityResult.
        if (checkResult(result)) {
            finish();
        } else {
            ZToast.showShort(getResources().getString(R.string.scan_qrcode_error));
            finish();
        }

    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only a toast is shown; the camera is tried again only by a later onStart.
        ZToast.showShort(getResources().getString(R.string.scan_camera_error));
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_scan_code_flash:
                // The label is the state: while it reads scan_flash_open the light is off, so a
                // tap turns it on and switches the label to scan_flash_close. The image is
                // selected while the light is off, which is why initView selects it at start.
                if (flashTV.getText().toString().equals(
                        getResources().getString(R.string.scan_flash_open))) {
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
     * The raw scanned text goes under UIShow.ZUrl whether or not it is a URL; FindDappActivity
     * reads it back under that key.
     */
    private boolean checkResult(String result) {
        Intent intent = new Intent();
        intent.putExtra(UIShow.ZUrl, result);
        setResult(RESULT_OK, intent);
        return true;
    }
}
