/*
 * Reads the receive screen's QR code back with ZXing from the drawn bitmap, which needs native
 * graphics so the pixels are real. The code is checked before and after an amount is set in the
 * dialog. Then the picture handed to the share chooser is decoded through the content resolver,
 * and the clipboard is checked after copy. receive, qr and decode are also used by the scan test.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.vender.walletcom.WalletModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/** J30: the receive screen's QR code holds the address and the asked amount, and so does its shared picture; copy takes the address. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsReceiptActivityTest {

    /** The receive screen of the current wallet's coin, from its token page. */
    static AssetsReceiptActivity receive() {
        // The first token on the current wallet's token page. For the Ethereum wallet here, its
        // code carries decimal=18.
        AssetsTokenTransferActivity page = AssetsTransferActivityTest.tokenPage(0);
        tap(page.findViewById(R.id.assets_token_transfer_receipt));
        return next(page, AssetsReceiptActivity.class);
    }

    /** The picture the QR view shows, once drawn. */
    static Bitmap qr(AssetsReceiptActivity screen) {
        ImageView view = screen.findViewById(R.id.assets_receipt_qr);
        // Polled, because the drawable is set only once the code has been rendered.
        waitFor("the QR code", () -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static String decode(Bitmap bitmap) {
        // RGBLuminanceSource takes packed ARGB ints row by row, which getPixels fills when the
        // stride equals the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns luminance into black and white. QRCodeReader throws when it
            // finds no code, and that becomes an AssertionError below.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no QR code in the picture", e);
        }
    }

    @Test
    public void theCodeHoldsTheAddressAndTheAmount() throws Exception {
        WalletModel wallet = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        AssetsReceiptActivity screen = receive();
        // With no amount set, value and contractAddress are empty.
        assertEquals("ethereum:" + wallet.getAddress() + "?decimal=18&value=&contractAddress=", decode(qr(screen)));

        tap(screen.findViewById(R.id.assets_receipt_value));
        type(dialogView(R.id.dialog_receipt_input_leftamount), "1.5");
        tap(dialogView(R.id.dialog_receipt_input_confirm));
        // Polled, because the new code is drawn after the dialog closes, and until then the old
        // code still decodes without value=1.5.
        waitFor("the new code", () -> decode(qr(screen)).contains("value=1.5"));
        assertEquals("ethereum:" + wallet.getAddress() + "?decimal=18&value=1.5&contractAddress=", decode(qr(screen)));

        tap(screen.findViewById(R.id.include_common_navibar_rightimage));
        // Share starts a chooser. Its EXTRA_INTENT is the send intent, whose EXTRA_STREAM is the
        // picture's Uri.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Uri picture = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = screen.getContentResolver().openInputStream(picture)) {
            assertEquals("ethereum:" + wallet.getAddress() + "?decimal=18&value=1.5&contractAddress=", decode(BitmapFactory.decodeStream(in)));
        }

        tap(screen.findViewById(R.id.assets_receipt_copy_addr));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(wallet.getAddress(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
