// Stand-in for the BGA QR-code library's BGAQRCodeUtil (the library is served by no registry here).
// Only dp2px, which the app calls to size the QR bitmaps it generates.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.TypedValue;

public final class BGAQRCodeUtil {

    private BGAQRCodeUtil() {
    }

    /** Converts density-independent pixels to whole pixels for the context's display (rounded). */
    public static int dp2px(Context context, float dpValue) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
        return (int) (px + 0.5f);
    }
}
