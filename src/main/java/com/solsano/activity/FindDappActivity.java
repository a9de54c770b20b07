/*
 * Hosts a DApp web page in a WebView that has a JavaScript bridge to the wallet, and turns a
 * recommendation text into a shareable QR image. init reads the FindQueryDappModel and WalletModel
 * extras and decides whether the title bar shows. initView configures the WebView, registers
 * WebviewDappInterface under the name Android and loads the DApp address. refQrCode and
 * createdCode render the share template off screen and open the system share dialog. scanQRCode
 * starts the scanner, and its result comes back through onActivityResult to the bridge's
 * getQRcodeContent. PhoneCardWebViewClient keeps same-host navigation inside the WebView and sends
 * the language to each page that loads without error.
 */
package com.solsano.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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
import com.solsano.common.interfaces.WebviewDappInterface;
import com.solsano.model.FindQueryDappModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZLanguage;
import com.solsano.utils.ZMessageManager;
import com.solsano.vender.walletcom.WalletModel;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * dapp详情更详情的webview
 */
public class FindDappActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = FindDappActivity.class.getName();

    @BindView(R.id.include_common_navibar)
    FrameLayout frameLayout;
    @BindView(R.id.find_dapp_webview)
    WebView webview;

    //生成推荐码模板
    @BindView(R.id.find_dapp_share_pic)
    LinearLayout shareLL;
    @BindView(R.id.find_share_nickname)
    TextView nicknameTV;
    @BindView(R.id.find_dapp_share_qr)
    ImageView shareIV;
    @BindView(R.id.find_share_code)
    TextView codeTV;

    /**
     * Used again when the page loads and on every navigation, for the host comparison in
     * PhoneCardWebViewClient.
     */
    private FindQueryDappModel dappModel;
    private WalletModel walletModel;
    private WebviewDappInterface webviewDappInterface;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_find_dapp);
        ButterKnife.bind(this);
        dappModel = (FindQueryDappModel) getIntent().getSerializableExtra(UIShow.ZDapp);
        walletModel = (WalletModel) getIntent().getSerializableExtra(UIShow.ZWalletModel);
        //获取dapp的对象，设置名字。
        if (dappModel != null) {
            // The text noheader anywhere in the address hides both the back view and the navibar
            // frame. Otherwise the title is the Chinese or English DApp name, picked by ZLanguage.
            if (dappModel.getAddress().indexOf("noheader") == -1) {
                // 如果有标题栏，就显示dapp的名称
                if (ZLanguage.getInstance().isCn()){
                    setBackView(dappModel.getName());
                } else {
                    setBackView(dappModel.getEnName());
                }
                webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            } else {
                // 否则，默认不显示
                setBackViewGone();
                frameLayout.setVisibility(View.GONE);
                webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webview.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings webSettings = webview.getSettings();
        webSettings.supportMultipleWindows();
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);
        //加入js接口
        webviewDappInterface = new WebviewDappInterface(this, webview, walletModel);
        // Page scripts reach the bridge as window.Android. Only its methods annotated
        // @JavascriptInterface can be called from JavaScript on API 17 and above.
        webview.addJavascriptInterface(webviewDappInterface, "Android");
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        });
        webview.setWebViewClient(new PhoneCardWebViewClient());
        // Seconds since the epoch: 123456789 ms gives v=123456. The request URL therefore changes
        // every second, so repeated opens do not request the same URL.
        String v = String.valueOf(new Date().getTime() / 1000);
        webview.loadUrl(dappModel.getAddress() + "?v=" + v);
        webview.requestFocus();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    public void onClick(View v) {
        //防止快速点击
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
    }

    /**
     * 保存图片至相册
     * @param recommend
     * @return
     */
    public boolean saveImage(String recommend) {
        // Returns true at once, because the QR image and the share happen later on other threads.
        refQrCode(recommend);
        return true;
    }

    /**
     * 生成二维码
     * @param message
     */
    private void refQrCode(String message) {
        // The loading dialog goes up on the main thread, encoding at 160 dp converted to pixels
        // runs on a child thread, and the view update and dialog dismissal return to the main
        // thread.
        UIShowAlert.showLoadingDialog(this,
                getResources().getString(R.string.assets_receipt_qrcode_makeing));
        ZMessageManager.getInstance().runOnChildThread(()->{
            final Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(message,
                    BGAQRCodeUtil.dp2px(this, 160), Color.BLACK);
            ZMessageManager.getInstance().runOnMainThread(()->{
                // If shareIV is null, nothing is drawn or shared, but the loading dialog is still
                // dismissed.
                if (shareIV != null){
                    shareIV.setImageBitmap(bitmap);
                    createdCode();
                }
                UIShowAlert.dismissLoadingDialog();
            });
        });
    }

    /**
     * 生成分享模板，并调启系统分享
     */
    private void createdCode() {
        if (shareLL != null){
            Bitmap bitmap = loadBitmapFromView(shareLL);
            try {
                // The file name comes from Date.toString(), so each share writes a new file. An
                // empty path means nothing is shared.
                String picturePath = ZCommonUtils.savePhotoFile(bitmap,
                        new Date().toString() + ".jpg", this);
                if (!picturePath.isEmpty()){
                    Uri imgUri = ZCommonUtils.getImageContentUri(this, new File(picturePath));
                    UIShow.showShareDialog(this, imgUri, "");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始截图
     */
    public static Bitmap loadBitmapFromView(View v) {
        // The template is shown only while it is drawn and set to GONE afterwards. A zero width or
        // height, as with a view never laid out, returns null and leaves it VISIBLE.
        v.setVisibility(View.VISIBLE);
        if (v.getWidth()*v.getHeight()<1){
            return null;
        }
        // RGB_565 has no alpha channel, so the background, or white when there is none, is painted
        // first. Without it, transparent areas would come out black.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        Drawable bgDrawable =v.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(c);
        } else {
            c.drawColor(Color.WHITE);
        }
        v.draw(c);
        v.setVisibility(View.GONE);
        return b;
    }

    public void scanQRCode() {
        // 101 is the request code that onActivityResult matches below.
        UIShow.showCommonScanCodeActivity(this, 101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK answer to the scan request is handled; data and its extras are read
        // without null checks.
        if (requestCode==101 && resultCode==RESULT_OK){
            String result = data.getExtras().getString(UIShow.ZUrl);
            //画面跳转的时候，也许为空
            if (webviewDappInterface != null) {
                webviewDappInterface.getQRcodeContent(result);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webview != null) {
            // clearCache(true) removes the disk cache as well as the in-memory one, before the
            // WebView is destroyed.
            webview.clearCache(true);
            webview.clearHistory();
            webview.destroy();
        }
    }

    /**
     * bError covers one page load: onPageStarted clears it, onReceivedError sets it, and
     * onPageFinished skips the language message when it is set.
     */
    class PhoneCardWebViewClient extends WebViewClient {

        boolean bError;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // only the DApp's own site gets the wallet bridge; other sites open in the browser
            if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(dappModel.getAddress()).getHost())) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            bError=true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if(!bError) {
                view.setVisibility(View.VISIBLE);
                // The page's global message function gets the current language, e.g. "en" gives
                // message('onload?lang=en'). evaluateJavascript is used on KitKat and above, and
                // loadUrl is used before that.
                String arg="message('onload?lang=%s')";
                String language=ZLanguage.getInstance().getCurrentLanguage();
                String callback=String.format(arg,language);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(callback, null);
                } else {
                    view.loadUrl(callback);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            bError=false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 默认实现会取消加载
            super.onReceivedSslError(view, handler, error);
        }
    }
}
