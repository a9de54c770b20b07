// Stand-in for the BGA QR-code library's BarcodeType (the library is served by no registry here).
// Only the value the app uses exists: ONLY_QR_CODE, which makes ZXingView look for QR codes only.
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    /** Decode QR codes only. */
    ONLY_QR_CODE
}
