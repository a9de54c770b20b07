/*
 * Makes a receive code with an amount from one imported wallet, imports a second wallet and opens
 * its transfer screen's scanner. ZXingView.showPicture decodes a bitmap in place of a camera
 * frame. After the camera permission is granted, the scanner's result is handed to the transfer
 * screen by hand, and the address and amount must fill in. Codes with no address, or with a value
 * that is not a number, must toast the code error.
 */
package com.solsano.activity;

import static com.solsano.Ui.dialogView;
import static com.solsano.Ui.grantAsked;
import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.text;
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

import com.solsano.R;
import com.solsano.Wallets;
import com.solsano.vender.walletcom.WalletModel;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** J29: one wallet's receive code, scanned from another's transfer screen, fills the transfer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AssetsScanTransferActivityTest {
    private static final String OTHER_KEY = "0x4646464646464646464646464646464646464646464646464646464646464646";

    /** The transfer screen's scan, shown the picture; returns the scanner. */
    private static AssetsScanTransferActivity scan(AssetsTransferActivity transfer, Bitmap picture) {
        tap(transfer.findViewById(R.id.include_common_navibar_rightimage));
        AssetsScanTransferActivity scanner = next(transfer, AssetsScanTransferActivity.class);
        ((ZXingView) scanner.findViewById(R.id.assets_scan_transfer_zxing)).showPicture(picture);
        return scanner;
    }

    @Test
    public void aReceiveCodeFillsTheOtherWalletsTransfer() {
        WalletModel payee = Wallets.importWallet(Wallets.ETH_ROW, Wallets.ABANDON_KEY, false);
        AssetsReceiptActivity receive = AssetsReceiptActivityTest.receive();
        tap(receive.findViewById(R.id.assets_receipt_value));
        type(dialogView(R.id.dialog_receipt_input_leftamount), "1.5");
        tap(dialogView(R.id.dialog_receipt_input_confirm));
        waitFor("the code with the amount", () -> AssetsReceiptActivityTest.decode(AssetsReceiptActivityTest.qr(receive)).contains("value=1.5"));
        // Kept as a bitmap, so it can be shown to the other wallet's scanner after this screen is
        // left.
        Bitmap code = AssetsReceiptActivityTest.qr(receive);

        // The second import becomes the current wallet, so the token page and transfer below are
        // its own.
        Wallets.importWallet(Wallets.ETH_ROW, OTHER_KEY, false);
        AssetsTokenTransferActivity page = AssetsTransferActivityTest.tokenPage(0);
        tap(page.findViewById(R.id.assets_token_transfer_transfer));
        AssetsTransferActivity transfer = next(page, AssetsTransferActivity.class);

        // the first scan asks for the camera, which the user grants
        tap(transfer.findViewById(R.id.include_common_navibar_rightimage));
        AssetsScanTransferActivity scanner = next(transfer, AssetsScanTransferActivity.class);
        grantAsked(scanner);
        ((ZXingView) scanner.findViewById(R.id.assets_scan_transfer_zxing)).showPicture(code);
        // A readable code finishes the scanner right away with its result.
        assertTrue(scanner.isFinishing());
        // Robolectric records startActivityForResult but never returns a result. receiveResult
        // delivers the scanner's result intent to the transfer screen as the system would.
        Intent request = shadowOf(transfer).getNextStartedActivityForResult().intent;
        shadowOf(transfer).receiveResult(request, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals(payee.getAddress(), text(transfer.findViewById(R.id.assets_transfer_address)));
        // The 1.5 from the code shows with five decimal places.
        assertEquals("1.50000", text(transfer.findViewById(R.id.assets_transfer_quantity)));

        // Cleared, so the toast checks below see only the toasts of each scan.
        ShadowToast.reset();
        // The permission is already granted, so no dialog is answered here. The code is encoded at
        // 300 pixels in black.
        AssetsScanTransferActivity wrong = scan(transfer, QRCodeEncoder.syncEncodeQRCode("not an address", 300, Color.BLACK));
        assertEquals(wrong.getString(R.string.scan_qrcode_error), ShadowToast.getTextOfLatestToast());
        // The toast must be the unreadable-code error, not the camera error.
        assertFalse(ShadowToast.showedToast(wrong.getString(R.string.scan_camera_error)));
        ShadowToast.reset();
        AssetsScanTransferActivity notANumber = scan(transfer, QRCodeEncoder.syncEncodeQRCode("ethereum:" + payee.getAddress() + "?value=ten", 300, Color.BLACK));
        // A code with a valid address but a non-numeric value still finishes the scanner, yet it
        // toasts the same code error.
        assertTrue(notANumber.isFinishing());
        assertEquals(wrong.getString(R.string.scan_qrcode_error), ShadowToast.getTextOfLatestToast());
    }
}
