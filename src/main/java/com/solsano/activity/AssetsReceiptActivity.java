/*
 * Shows a receive screen for one token: a QR code built from the wallet address, the token's chain
 * env and its contract address, optionally with a requested amount. The token and wallet models
 * arrive in the launching intent. init binds the views and reads the models, and initView fills
 * both the visible panel and a parallel share panel. Each change to the amount re-renders the QR
 * into both image views. The share panel is drawn to a bitmap and saved as a JPEG, either to share
 * it through the title button or just to store it. The amount label shows the coin amount with a
 * fiat estimate in the currency chosen in preferences.
 */
package com.solsano.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.config.Constants;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.GlideImageLoader;
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZMessageManager;
import com.solsano.utils.ZToast;
import com.solsano.vender.walletcom.WalletModel;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

public class AssetsReceiptActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = AssetsReceiptActivity.class.getName();


    /**
     * The first group of bound views is the on-screen panel. The second group, starting at
     * shareLL, mirrors it for the saved picture.
     */
    @BindView(R.id.assets_receipt_content)
    LinearLayout contentLL;
    @BindView(R.id.assets_receipt_tips2)
    TextView scanTitleTV;
    @BindView(R.id.assets_receipt_qr)
    ImageView qrIV;
    @BindView(R.id.assets_receipt_amount)
    TextView amountTV;
    @BindView(R.id.assets_receipt_value)
    TextView setValueTV;
    @BindView(R.id.assets_receipt_pic)
    TextView saveImageTV;
    @BindView(R.id.assets_receipt_addr)
    TextView addressTV;
    @BindView(R.id.assets_receipt_copy_addr)
    Button copyBtn;

    /**
     * Mirrors the on-screen title, QR, amount and address. saveImage draws this layout, so
     * anything that must appear in the shared picture has to be set here as well.
     */
    @BindView(R.id.assets_receipt_share_pic)
    LinearLayout shareLL;
    @BindView(R.id.assets_receipt_share_tips)
    TextView scanTitleShareTV;
    @BindView(R.id.assets_receipt_share_qr)
    ImageView qrShareIV;
    @BindView(R.id.assets_receipt_share_amount)
    TextView amountShareTV;
    @BindView(R.id.assets_receipt_share_addr)
    TextView addressShareTV;

    /**
     * Token being received. When it is null, initView returns early and the screen stays unfilled.
     */
    private AssetsTokenBalanceRateModel tokenModel;
    WalletModel walletModel;
    private String address;
    /**
     * Chain env parsed from the token's env string and passed to Constants.getQrAddress for every
     * QR rebuild.
     */
    private int type;

    /**
     * Templates take two %s: the coin amount, then the fiat estimate. initView rebuilds only the
     * CNY template with the token name; the others keep their fixed text.
     */
    private String fmtStrCny = "%s TRUE ≈ ￥ %s";
    private String fmtStrUsd = "%s TRUE ≈ $ %s";
    private String fmtStrThb = "%s TRUE ≈ ฿ %s";
    private String fmtStrVnd = "%s TRUE ≈ ₫ %s";
    private String fmtStrKrw = "%s TRUE ≈ ₩ %s";
    private String fmtStrEur = "%s TRUE ≈ € %s";
    private String fmtStrTry = "%s TRUE ≈ ₺ %s";
    /**
     * Fiat rate per coin from the token model. A value above zero enables the fiat estimate in
     * getAmount.
     */
    private BigDecimal rate;



    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_receipt);
        setBackView(getResources().getString(R.string.assets_receipt));
        // Renders and saves the share panel, then shares it as a content Uri. An empty path from
        // saveImage means the save failed, and then nothing is shared.
        setTitleRightButton(R.mipmap.assets_receipt_share, v->{
            String imagePath = saveImage();
            if (!TextUtils.isEmpty(imagePath)){
                File imgFile = new File(imagePath);
                Uri uri = ZCommonUtils.getImageContentUri(this, imgFile);
                UIShow.showShareDialog(AssetsReceiptActivity.this,uri,"");
            }
        });
        // Binding must come after setContentView, because the lookups search the layout that was
        // just set.
        ButterKnife.bind(this);

        Bundle bundle = getIntent().getExtras();
        tokenModel = (AssetsTokenBalanceRateModel) bundle.getSerializable(UIShow.ZTokenModel);
        walletModel = (WalletModel) bundle.getSerializable(UIShow.ZWalletModel);
    }

    @Override
    protected void initView() {
        super.initView();
        if (tokenModel == null) {
            return;
        }

        // Both amount rows start hidden; an amount is shown only after the value dialog returns
        // one.
        amountTV.setVisibility(View.GONE);
        amountShareTV.setVisibility(View.GONE);

        scanTitleTV.setText(String.format(getResources().getString(R.string.assets_receipt_scan), tokenModel.getName()));
        scanTitleShareTV.setText(String.format(getResources().getString(R.string.assets_receipt_scan), tokenModel.getName()));
        fmtStrCny = "%s " + tokenModel.getName() + " ≈ ￥ %s";
        // Integer.valueOf throws NumberFormatException unless env is a decimal integer string.
        type = Integer.valueOf(tokenModel.getEnv());
        // With no wallet model, address stays null and is both shown and encoded that way.
        if (walletModel != null) {
            address = walletModel.getAddress();
        }
        rate = tokenModel.getRate();


        // The first QR carries no amount, so the value argument is an empty string.
        String content = Constants.getQrAddress(type, address, "", tokenModel.getContractAddr());
        refQrCode(content);

        addressTV.setText(address);
        addressShareTV.setText(address);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        setValueTV.setOnClickListener(this::onClick);
        saveImageTV.setOnClickListener(this::onClick);
        copyBtn.setOnClickListener(this::onClick);

    }

    @Override
    public void onClick(View view) {
        // Taps inside the ClickHelper window are dropped, so a double tap cannot open two dialogs
        // or save twice.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.assets_receipt_value:
                // The button's own label holds the state: when it shows the clear-value text, an
                // amount is currently set.
                String value = setValueTV.getText().toString();
                if (value.equals(getResources().getString(R.string.assets_receipt_clear_value))) {
                    amountTV.setVisibility(View.GONE);
                    amountShareTV.setVisibility(View.GONE);
                    setValueTV.setText(getResources().getString(R.string.assets_receipt_setting_value));

                    // Rebuilds the QR without an amount so it matches the hidden amount rows.
                    String content = Constants.getQrAddress(type, address, "", tokenModel.getContractAddr());
                    refQrCode(content);

                    return;
                }
                // The entered string becomes both the QR value and the input to getAmount, so it
                // must parse as a BigDecimal.
                UIShowAlert.showInputValueDialog(AssetsReceiptActivity.this, tokenModel, valueResult -> {
                    amountTV.setText(getAmount(valueResult));
                    amountShareTV.setText(amountTV.getText());
                    amountTV.setVisibility(View.VISIBLE);
                    amountShareTV.setVisibility(View.VISIBLE);
                    setValueTV.setText(getResources().getString(R.string.assets_receipt_clear_value));

                    String contentAmount = Constants.getQrAddress(type, address, valueResult, tokenModel.getContractAddr());
                    refQrCode(contentAmount);

                });
                break;
            case R.id.assets_receipt_copy_addr:
                ZClipBoardUtils.SetClipboard(address, this);
                ZToast.showShort(R.string.common_already_copy);
                break;
            case R.id.assets_receipt_pic:
                // The loading dialog is dismissed after the save whether or not a path came back;
                // the saved-to-system toast appears only on success.
                UIShowAlert.showLoadingDialog(this, "Loading...");
                runOnUiThread(() -> {
                    String imagePath = saveImage();
                    if (!TextUtils.isEmpty(imagePath)) {
                        ZToast.showShort(getResources().getString(R.string.common_save_system));
                    }

                    UIShowAlert.dismissLoadingDialog();
                });

                break;
            default:
                break;
        }
    }

    /**
     * Encodes content into a 160dp QR bitmap, black modules, on a child thread, then loads it into
     * both image views on the main thread. The loading dialog shown here is dismissed in that same
     * main-thread step.
     */
    private void refQrCode(String content) {
        UIShowAlert.showLoadingDialog(this, getResources().getString(R.string.assets_receipt_qrcode_makeing));
        ZMessageManager.getInstance().runOnChildThread(() -> {

            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(content, BGAQRCodeUtil.dp2px(AssetsReceiptActivity.this, 160), Color.BLACK);

            ZMessageManager.getInstance().runOnMainThread(() -> {
                // unbind sets these views to null, so the check keeps a late result from touching
                // a torn-down screen.
                if (qrIV != null) {
                    GlideImageLoader.loadBmpImage(qrIV, bitmap, -1);
                }
                if (qrShareIV != null) {
                    GlideImageLoader.loadBmpImage(qrShareIV, bitmap, -1);
                }

                UIShowAlert.dismissLoadingDialog();
            });
        });

    }

    /**
     * Builds the amount label text. Example: value "2", rate 3.5, currency unit 6 selects
     * fmtStrCny, filled with 2 formatted to 5 digits and 7.0 formatted to 2 digits. A unit outside
     * 0..6 leaves the template empty, so the result is "".
     */
    private String getAmount(String value) {
        // Throws NumberFormatException for text that is not a decimal number.
        BigDecimal amount = new BigDecimal(value);
        value = ZCommonUtils.convertDoubleToString(amount.doubleValue(), 5);
        String fiatValue = "", strValue;
        if (rate.compareTo(BigDecimal.ZERO) > 0){
            fiatValue = ZCommonUtils.convertDoubleToString(amount.multiply(rate).doubleValue(), 2);
            strValue = "";
            // Unit to template: 0 fmtStrUsd, 1 fmtStrThb, 2 fmtStrVnd, 3 fmtStrKrw, 4 fmtStrTry, 5
            // fmtStrEur, 6 fmtStrCny.
            switch (SharedPreferencesManager.getZCurrencyUnit()) {
                case 0:
                    strValue = fmtStrUsd;
                    break;
                case 1:
                    strValue = fmtStrThb;
                    break;
                case 2:
                    strValue = fmtStrVnd;
                    break;
                case 3:
                    strValue = fmtStrKrw;
                    break;
                case 4:
                    strValue = fmtStrTry;
                    break;
                case 5:
                    strValue = fmtStrEur;
                    break;
                case 6:
                    strValue = fmtStrCny;
                    break;

            }
            strValue = String.format(strValue, value, fiatValue);
        }else {
            strValue = "";
            switch (SharedPreferencesManager.getZCurrencyUnit()) {
                case 0:
                    strValue = fmtStrUsd;
                    break;
                case 1:
                    strValue = fmtStrThb;
                    break;
                case 2:
                    strValue = fmtStrVnd;
                    break;
                case 3:
                    strValue = fmtStrKrw;
                    break;
                case 4:
                    strValue = fmtStrTry;
                    break;
                case 5:
                    strValue = fmtStrEur;
                    break;
                case 6:
                    strValue = fmtStrCny;
                    break;

            }
            strValue = String.format(strValue, value, "0");
        }

        return strValue;
    }

    /**
     * Returns the saved file's path, or "" when saving throws IOException; callers test the result
     * with TextUtils.isEmpty. The file name is the current Date's toString followed by ".jpg".
     */
    private String saveImage() {
        Bitmap bmp = loadBitmapFromView(shareLL);
        try {
            return ZCommonUtils.savePhotoFile(bmp, new Date().toString()+".jpg", this);
        } catch (IOException e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Draws a view into a new bitmap of its current size. Returns null when the view has no area
     * yet, for example width 0 before layout.
     */
    public static Bitmap loadBitmapFromView(View v) {
        if (v.getWidth() * v.getHeight() < 1) {
            return null;
        }
        int w = v.getWidth();
        int h = v.getHeight();
        // RGB_565 has no alpha channel, so a background is painted first: the view's own drawable,
        // or white when it has none.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);
        // Re-applies the view's current bounds before it is drawn.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());

        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        return bmp;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still open, such as one from a refQrCode call whose result has
        // not arrived yet.
        UIShowAlert.dismissLoadingDialog();
    }
}
