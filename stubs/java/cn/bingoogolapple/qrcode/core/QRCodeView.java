// Stand-in for the BGA QR-code library's QRCodeView (the library is served by no registry here).
// It does NOT drive a camera. In the camera's place, a caller (a run or a test) puts a picture in
// front of the view with showPicture(Bitmap); while spotting is on, the picture is decoded (by the
// subclass, see ZXingView) and the text is reported to Delegate.onScanQRCodeSuccess.
// Behaviour, in the order the scan activities call it (startCamera, changeToScanQRCodeStyle,
// setType, startSpotAndShowRect; stopCamera in onStop; onDestroy):
//  - startCamera() marks the "camera" open when the app holds the CAMERA permission; without it the
//    camera stays closed and Delegate.onScanQRCodeOpenCameraError() is reported, as a device's
//    camera refuses to open. changeToScanQRCodeStyle() has nothing to change.
//  - startSpotAndShowRect() opens the camera if it is closed and turns spotting on. If a picture is
//    already there it is decoded at once; with none yet, the camera sees nothing until one is put
//    in front of it, and reports no error. A closed camera decodes nothing.
//  - showPicture(Bitmap) keeps the picture (and draws it); while spotting, it decodes it right away,
//    on the calling thread. No code found: nothing is reported and spotting stays on.
//  - After one successful report spotting stops, so one startSpot gives at most one result.
//  - stopCamera() stops spotting; onDestroy() also drops the picture and the delegate.
//  - openFlashlight()/closeFlashlight() do nothing: there is no torch.
//  - onCameraAmbientBrightnessChanged is never reported (there is no light sensor reading).
package cn.bingoogolapple.qrcode.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.support.v4.content.ContextCompat;
import android.widget.RelativeLayout;

public abstract class QRCodeView extends RelativeLayout {

    /** Receives scan results; implemented by the scan activities. */
    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private Delegate delegate;
    private Bitmap picture;
    private boolean cameraOpen;
    private boolean spotting;
    private final Paint picturePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /**
     * Decodes the picture; returns the text of the code found, or null when there is none.
     */
    protected abstract String decodePicture(Bitmap picture);

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        cameraOpen = false;
    }

    public void changeToScanQRCodeStyle() {
        // No scan-box overlay is drawn by this stand-in.
    }

    public void startSpotAndShowRect() {
        if (!cameraOpen) {
            startCamera();
        }
        spotting = true;
        if (cameraOpen && picture != null) {
            spot();
        }
    }

    public void openFlashlight() {
        // No torch to switch on.
    }

    public void closeFlashlight() {
        // No torch to switch off.
    }

    public void onDestroy() {
        stopCamera();
        picture = null;
        delegate = null;
    }

    /**
     * Test/run hook standing in for the camera: puts {@code bitmap} in front of the view (null
     * removes it). While spotting is on, it is decoded now and a found code is reported to the
     * delegate's onScanQRCodeSuccess; without a code nothing is reported.
     */
    public void showPicture(Bitmap bitmap) {
        picture = bitmap;
        invalidate();
        if (spotting && cameraOpen && picture != null) {
            spot();
        }
    }

    private void spot() {
        String text = decodePicture(picture);
        if (text == null) {
            return;
        }
        spotting = false;
        if (delegate != null) {
            delegate.onScanQRCodeSuccess(text);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bmp = picture;
        if (bmp == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Fit the picture inside the view, keeping its aspect ratio, centred.
        float scale = Math.min(getWidth() / (float) bmp.getWidth(), getHeight() / (float) bmp.getHeight());
        int w = Math.round(bmp.getWidth() * scale);
        int h = Math.round(bmp.getHeight() * scale);
        int left = (getWidth() - w) / 2;
        int top = (getHeight() - h) / 2;
        srcRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
        dstRect.set(left, top, left + w, top + h);
        canvas.drawBitmap(bmp, srcRect, dstRect, picturePaint);
    }
}
