/*
 * Drives the DApp screen through its JavaScript bridge. dapp opens the sample DApp from the
 * Discover tab and installs a window.message handler that stores each JSON reply under its method.
 * ask calls Android.changeOrientation with a JSON request of timestamp, method and data. reply
 * polls the page until that method's entry appears. Tests answer any password dialog, then check
 * the reply and its effect on the chain, files, started intents, the scanner round trip and a
 * request signature. GraphicsMode NATIVE gives real bitmaps for the PNG and QR code.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.grantAsked;
import static com.solsano.Ui.next;
import static com.solsano.Ui.page;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.solsano.Chains;
import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.fragment.MainFindFragmentTest;
import com.solsano.vender.walletcom.WalletModel;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.web3j.crypto.TransactionDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A DApp's page asking the app through its bridge (window.Android): J35 identity data, J36 a
 * transfer, J37 saving and sharing, J38 a QR scan, J39 OTC info and the request signature.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindDappActivityTest {

    /** The sample DApp (TRUE) from the Discover tab; its page keeps the app's replies by method. */
    private static FindDappActivity dapp() {
        FindDappActivity dapp = MainFindFragmentTest.openDapp(0, FindDappActivity.class);
        // Only messages starting with "{" are parsed as replies, others are ignored; the handler
        // must be installed before any ask, or early replies are lost.
        page(dapp.findViewById(R.id.find_dapp_webview), "window.replies = {}; window.message = function (m) {"
                + " if (m.charAt(0) === '{') { var r = JSON.parse(m); replies[r.method] = r.data; } }");
        return dapp;
    }

    private static void ask(FindDappActivity dapp, String method, String data) {
        // data is pasted in as JavaScript source, so callers pass an object literal; the whole
        // request then crosses the bridge as one JSON string.
        page(dapp.findViewById(R.id.find_dapp_webview),
                "Android.changeOrientation(JSON.stringify({timestamp: Date.now(), method: '" + method + "', data: " + data + "}))");
    }

    private static JsonObject reply(FindDappActivity dapp, String method) {
        String reply = "replies['" + method + "']";
        // An unset key evaluates to undefined, which page returns as JSON null, so the wait lasts
        // until the app's reply is stored.
        waitFor("the reply to " + method, () -> !page(dapp.findViewById(R.id.find_dapp_webview), reply).isJsonNull());
        return page(dapp.findViewById(R.id.find_dapp_webview), reply).getAsJsonObject();
    }

    @Test
    public void theDappGetsTheWalletsAddressAndOtherSitesOpenInTheBrowser() {
        WalletModel wallet = Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        FindDappActivity dapp = dapp();
        ask(dapp, "get_account", "{}");
        assertEquals(wallet.getAddress(), reply(dapp, "get_account").get("address").getAsString());

        // links the page follows, as the WebView hands them to the screen's client
        WebView view = dapp.findViewById(R.id.find_dapp_webview);
        // Pages loaded from file URLs must not be allowed to reach other origins.
        assertFalse(view.getSettings().getAllowUniversalAccessFromFileURLs());
        String own = LocalServer.start() + "/static/dapp.html?page=2";
        // A link on the local server is loaded inside the WebView itself.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, view.getUrl());
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/");
        // An outside link leaves the WebView on its current page and instead starts a VIEW intent
        // carrying that link.
        assertEquals(own, view.getUrl());
        Intent browser = shadowOf(dapp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://elsewhere.example/", browser.getDataString());
    }

    @Test
    public void aTransferTheDappAsksForMovesTheCoinsAfterThePassword() {
        WalletModel wallet = Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        Chains.fund("true", wallet.getAddress(), "1");
        BigInteger before = Chains.balance("true", Chains.RECIPIENT);
        FindDappActivity dapp = dapp();
        // 0.25 coins at 18 decimals is 250000000000000000 in the smallest unit, the gain checked
        // below.
        ask(dapp, "get_transferTx", "{toAddress: '" + Chains.RECIPIENT + "', contractAddress: '', contract: 'TRUE', amount: '0.25'}");
        type(dialogView(R.id.dialog_input_password_edit), Wallets.PASSWORD);
        tap(dialogView(R.id.dialog_input_password_confirm));
        // The transfer only goes through after the password dialog, and the reply's ok flag
        // reports it.
        assertTrue(reply(dapp, "get_transferTx").get("ok").getAsBoolean());
        assertEquals(new BigInteger("250000000000000000"), Chains.balance("true", Chains.RECIPIENT).subtract(before));
    }

    @Test
    public void aSignedTransactionHoldsTheExactAmount() {
        Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        FindDappActivity dapp = dapp();
        // The value is passed as a decimal string; 12345678901234567 is above 2^53, which a double
        // holds exactly, so the decoded value shows that no rounding crept in on the way.
        ask(dapp, "get_signedTx", "{tx: {to: '" + Chains.RECIPIENT + "', value: '12345678901234567', gasPrice: '1000000000',"
                + " gas: '21000', chainId: '19330', nonce: '0'}}");
        type(dialogView(R.id.dialog_input_password_edit), Wallets.PASSWORD);
        tap(dialogView(R.id.dialog_input_password_confirm));
        String raw = reply(dapp, "get_signedTx").get("rawTx").getAsString();
        // TransactionDecoder.decode parses the signed raw transaction, so its value can be read
        // back.
        assertEquals(new BigInteger("12345678901234567"), TransactionDecoder.decode(raw).getValue());
    }

    @Test
    public void theDappsPictureIsSavedAndItsTextShared() {
        Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        FindDappActivity dapp = dapp();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 16×16 PNG is built and passed to the page as a base64 data URL.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ask(dapp, "get_pic", "{url: 'data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "'}");
        assertTrue(reply(dapp, "get_pic").get("ok").getAsBoolean());
        assertEquals(dapp.getString(R.string.common_save_system), ShadowToast.getTextOfLatestToast());
        // The picture is written as true_share.jpg in the app's external pictures directory, and a
        // toast reports it.
        assertTrue(new File(dapp.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "true_share.jpg").isFile());

        ask(dapp, "share_Content", "{content: 'Come and see'}");
        assertTrue(reply(dapp, "share_Content").get("ok").getAsBoolean());
        Intent chooser = shadowOf(dapp).getNextStartedActivity();
        // Sharing starts a chooser whose EXTRA_INTENT carries the shared text as EXTRA_TEXT.
        assertEquals("Come and see", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aScannedCodeGoesBackToTheDapp() {
        Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        FindDappActivity dapp = dapp();
        ask(dapp, "get_qrcode", "{}");
        CommonScanCodeActivity scanner = next(dapp, CommonScanCodeActivity.class);
        grantAsked(scanner);
        // The code contains an apostrophe, double quotes and a backslash, so it only comes back
        // intact if the reply is escaped correctly for both JavaScript and JSON.
        String code = "it's \"7\" \\ up";
        ((ZXingView) scanner.findViewById(R.id.common_scan_code_zxing)).showPicture(QRCodeEncoder.syncEncodeQRCode(code, 300, Color.BLACK));
        // Decoding a code finishes the scanner with its result set.
        assertTrue(scanner.isFinishing());
        Intent request = shadowOf(dapp).getNextStartedActivityForResult().intent;
        // The scanner was started for a result; its result intent is delivered back to the DApp
        // screen by hand, matched to the original request.
        shadowOf(dapp).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(code, reply(dapp, "get_qrcode").get("content").getAsString());
    }

    @Test
    public void otcInfoIsKeptAndARequestIsSigned() throws Exception {
        WalletModel wallet = Wallets.importWallet(Wallets.TRUE_ROW, Wallets.ABANDON_KEY, false);
        FindDappActivity dapp = dapp();
        // The OTC string includes an apostrophe, so it must survive storage and the reply
        // unchanged.
        ask(dapp, "set_infoByOtc", "{otcStr: \"it's order 7\"}");
        assertTrue(reply(dapp, "set_infoByOtc").get("ok").getAsBoolean());
        ask(dapp, "get_otcInfoByApp", "{}");
        JsonObject info = reply(dapp, "get_otcInfoByApp");
        assertEquals("it's order 7", info.get("otcStr").getAsString());
        // The OTC info comes back with the wallet's address added to the stored string.
        assertEquals(wallet.getAddress(), info.get("address").getAsString());

        ask(dapp, "get_requestmd5", "{content: 'amount=5'}");
        // The expected signature is rebuilt here: AES in CBC mode with PKCS5 padding over the
        // content with the shown key and IV, the ciphertext as upper-case hex, then the lower-case
        // MD5 hex of that hex text.
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0000000000000000".getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("1234560405060708".getBytes(StandardCharsets.UTF_8)));
        String hex = HexFormat.of().withUpperCase().formatHex(aes.doFinal("amount=5".getBytes(StandardCharsets.UTF_8)));
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(hex.getBytes(StandardCharsets.UTF_8)));
        // The app must produce the same value for the same content, so any change to key, IV,
        // padding or hex case breaks the match.
        assertEquals(md5, reply(dapp, "get_requestmd5").get("requestmd5").getAsString());
    }
}
