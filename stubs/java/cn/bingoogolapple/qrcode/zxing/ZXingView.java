// Stand-in for the BGA QR-code library's ZXingView (the library is served by no registry here).
// Not a camera view: pictures are put in front of it with showPicture(Bitmap) (see QRCodeView for
// the whole behaviour, including onScanQRCodeOpenCameraError when spotting starts with no picture).
// Decoding is real: the picture's pixels go through ZXing's RGBLuminanceSource and a
// MultiFormatReader restricted to QR codes (HybridBinarizer, then GlobalHistogramBinarizer).
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ZXingView extends QRCodeView {

    private static final String TAG = "ZXingView";

    private final MultiFormatReader reader = new MultiFormatReader();
    private Map<DecodeHintType, Object> hints;

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(BarcodeType.ONLY_QR_CODE, null);
    }

    /**
     * Chooses what to look for. Only {@link BarcodeType#ONLY_QR_CODE} exists; {@code extraHints}
     * (may be null) are added to the decoding hints, but the format stays QR only.
     */
    public void setType(BarcodeType barcodeType, Map<DecodeHintType, Object> extraHints) {
        Map<DecodeHintType, Object> h = new EnumMap<>(DecodeHintType.class);
        if (extraHints != null) {
            h.putAll(extraHints);
        }
        h.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        if (!h.containsKey(DecodeHintType.TRY_HARDER)) {
            h.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        if (!h.containsKey(DecodeHintType.CHARACTER_SET)) {
            h.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        }
        hints = h;
        reader.setHints(hints);
    }

    @Override
    protected String decodePicture(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        Result result = tryDecode(new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null) {
            result = tryDecode(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        }
        if (result == null) {
            Log.d(TAG, "no QR code found in the picture");
            return null;
        }
        return result.getText();
    }

    private Result tryDecode(BinaryBitmap bitmap) {
        try {
            return reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
