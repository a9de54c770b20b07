/*
 * Static helpers grouped by section: hashing, the user's display currency, address and input
 * checks, image decoding and saving, and number formatting. The currency helpers read one stored
 * index and map it through two parallel arrays, so both arrays must keep the same order and
 * length. Saving a photo runs savePhotoFile, getPictureDir, getImageContentUri and insertImage in
 * turn, and publishedImages is shared between calls so a file is published at most once per
 * process. Number formatting always uses US symbols, so the output does not change with the device
 * locale.
 */
package com.solsano.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.solsano.common.config.Constants;
import com.solsano.data.SharedPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * desc   : 常用工具（哈希、地址校验、币种、数字格式、图片保存）
 */
public class ZCommonUtils {

    /**
     * Currency codes by the stored ZCurrencyUnit index, in the row order of CurrencyRecyclerAdapter.
     * The code is what postAssetsIndex sends as "currency".
     */
    private static final String[] CURRENCY_NAMES = {
            "USD", "THB", "VND", "KRW", "TRY", "EUR", "CNY", "IDR", "BDT", "INR", "PKR", "NGN",
            "PHP", "GBP", "BRL", "RUB", "UAH", "MXN", "MYR", "SGD", "AUD", "XOF", "ZAR", "EGP"};

    /**
     * Currency symbols by the same index, as MainAssetsFragment shows them in the header.
     */
    private static final String[] CURRENCY_SYMBOLS = {
            "$", "฿", "₫", "₩", "₺", "€", "¥", "Rp", "Tk", "₹", "Rs", "₦",
            "₱", "£", "R$", "₽", "₴", "$", "RM", "$", "A$", "FCFA", "R", "£"};

    /**
     * The anchors make any surrounding blank fail the match, so callers must trim first.
     */
    private static final Pattern ETH_ADDRESS = Pattern.compile("^0x[0-9a-fA-F]{40}$");
    /**
     * Either digits with an optional fraction or a bare fraction; "." alone matches neither
     * branch.
     */
    private static final Pattern NUMERIC = Pattern.compile("^(\\d+(\\.\\d*)?|\\.\\d+)$");

    /**
     * Password rule of the set-password screen: 8 to 20 characters without blanks, with at least
     * one letter and at least one digit. Other visible ASCII symbols are allowed.
     */
    private static final Pattern PAY_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{8,20}$");

    private static final String BASE58_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

    /**
     * Version bytes accepted by isValidBtcAddress: P2PKH and P2SH, main net (0x00, 0x05) and test
     * net (0x6f, 0xc4).
     */
    private static final int[] BTC_VERSIONS = {0x00, 0x05, 0x6f, 0xc4};

    /**
     * Album folder used by savePhotoFile for the MediaStore copy (Android 10 and later).
     */
    private static final String ALBUM_FOLDER = "SolsaNo";

    /**
     * Files already published to MediaStore by getImageContentUri, so a second call for the same
     * file returns the same Uri instead of adding a second album entry.
     */
    private static final Map<String, Uri> publishedImages = new HashMap<>();

    // ********************************************************哈希************************************************************

    /**
     * Lower-case hex MD5 of the UTF-8 bytes. null gives "", so a failed decrypt compares unequal
     * instead of throwing.
     */
    public static String md5(String content) {
        if (content == null) {
            return "";
        }
        // The result always has 32 characters, because toHex pads every byte to two digits.
        byte[] digest = digest("MD5", content.getBytes(StandardCharsets.UTF_8));
        return toHex(digest);
    }

    /**
     * Hash of the legacy wallet password ("CPassword"): the MD5 of the UTF-8 bytes written as
     * upper-case hex. null gives "".
     */
    public static String truemd5(String content) {
        if (content == null) {
            return "";
        }
        // The same 32 digits as md5 with a-f raised to A-F, so the two forms compare unequal as
        // strings.
        return md5(content).toUpperCase(Locale.US);
    }

    /**
     * Throws an unchecked exception, so callers need no try block for a missing algorithm.
     */
    private static byte[] digest(String algorithm, byte[] input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return messageDigest.digest(input);
        } catch (NoSuchAlgorithmException e) {
            // MD5 and SHA-256 are always present on Android.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            int v = b & 0xff;
            // Bytes below 0x10 need a leading '0' to keep two digits each; 0x0a gives "0a", not
            // "a".
            if (v < 0x10) {
                sb.append('0');
            }
            sb.append(Integer.toHexString(v));
        }
        return sb.toString();
    }

    // ********************************************************币种************************************************************

    /**
     * The stored currency index (row of the currency list), 0 (USD) when nothing is stored.
     */
    public static int getCurrency() {
        return SharedPreferencesManager.getZCurrencyUnit();
    }

    /**
     * ISO code of the stored currency, for example "USD" or "CNY". An index outside the list gives
     * "USD".
     */
    public static String getCurrencyCoinName() {
        int currency = getCurrency();
        // Any index outside 0..23 falls back to 0 instead of throwing
        // ArrayIndexOutOfBoundsException.
        if (currency < 0 || currency >= CURRENCY_NAMES.length) {
            return CURRENCY_NAMES[0];
        }
        return CURRENCY_NAMES[currency];
    }

    /**
     * Symbol of the stored currency, for example "$" or "¥". An index outside the list gives "$",
     * matching the "USD" of getCurrencyCoinName.
     */
    public static String getCurrencyCoinType() {
        int currency = getCurrency();
        // Bounds use this array's own length; with both arrays at 24 entries, the two methods
        // agree on every index.
        if (currency < 0 || currency >= CURRENCY_SYMBOLS.length) {
            return CURRENCY_SYMBOLS[0];
        }
        return CURRENCY_SYMBOLS[currency];
    }

    // ********************************************************校验************************************************************

    /**
     * "0x" followed by exactly 40 hex digits (any case). The mixed-case checksum is not checked.
     */
    public static boolean isValidAddress(String address) {
        if (address == null) {
            return false;
        }
        return ETH_ADDRESS.matcher(address).matches();
    }

    /**
     * Base58Check P2PKH or P2SH address: 25 decoded bytes, a known version byte and a checksum
     * equal to the first 4 bytes of SHA-256(SHA-256(version + hash160)). Bech32 addresses are not
     * accepted.
     */
    public static boolean isValidBtcAddress(String address) {
        if (address == null) {
            return false;
        }
        // The address is trimmed before checking, so surrounding blanks are accepted here, unlike
        // in isValidAddress.
        address = address.trim();
        // A quick length filter before the BigInteger decode.
        if (address.length() < 26 || address.length() > 35) {
            return false;
        }
        byte[] decoded = base58Decode(address);
        // 25 bytes are 1 version byte, a 20-byte hash and a 4-byte checksum.
        if (decoded == null || decoded.length != 25) {
            return false;
        }
        // & 0xff makes the byte 0..255, so 0xc4 compares equal to its int entry.
        int version = decoded[0] & 0xff;
        boolean knownVersion = false;
        for (int v : BTC_VERSIONS) {
            if (v == version) {
                knownVersion = true;
                break;
            }
        }
        if (!knownVersion) {
            return false;
        }
        // The first 21 bytes, version plus hash, are what the checksum covers.
        byte[] payload = Arrays.copyOfRange(decoded, 0, 21);
        // Double SHA-256; only its first 4 bytes are compared with decoded bytes 21 to 24.
        byte[] checksum = digest("SHA-256", digest("SHA-256", payload));
        for (int i = 0; i < 4; i++) {
            if (checksum[i] != decoded[21 + i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Decodes Base58 text, keeping one zero byte for each leading '1'. Returns null for a character
     * outside the alphabet.
     */
    private static byte[] base58Decode(String input) {
        BigInteger value = BigInteger.ZERO;
        BigInteger base = BigInteger.valueOf(58);
        for (int i = 0; i < input.length(); i++) {
            // indexOf gives -1 for any character outside the alphabet, such as '0', 'O', 'I' or
            // 'l'.
            int digit = BASE58_ALPHABET.indexOf(input.charAt(i));
            if (digit < 0) {
                return null;
            }
            // Builds the number digit by digit as value * 58 + digit; "21" gives 1 * 58 + 0 = 58.
            value = value.multiply(base).add(BigInteger.valueOf(digit));
        }
        byte[] bytes = value.toByteArray();
        // BigInteger may add a sign byte in front.
        int start = (bytes.length > 1 && bytes[0] == 0) ? 1 : 0;
        // A zero value gives toByteArray [0], which must not count as data, so all bytes then come
        // from the leading '1's; "111" gives three zero bytes.
        if (value.signum() == 0) {
            start = bytes.length;
        }
        int zeros = 0;
        // Each leading '1' stands for a 0x00 byte that the number itself cannot hold, so these
        // bytes are added back in front.
        while (zeros < input.length() && input.charAt(zeros) == '1') {
            zeros++;
        }
        byte[] result = new byte[zeros + bytes.length - start];
        // The result is the leading zero bytes followed by the number's bytes without any sign
        // byte.
        System.arraycopy(bytes, start, result, zeros, bytes.length - start);
        return result;
    }

    /**
     * Plain unsigned decimal that BigDecimal can parse: "12", "12.5", "12." or ".5". Signs,
     * exponents, blanks and grouping commas are rejected.
     */
    public static boolean isNumeric(String str) {
        // isEmpty covers both null and "", so the pattern never sees null.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return NUMERIC.matcher(str).matches();
    }

    /**
     * The wallet password format: 8 to 20 visible ASCII characters (no blanks), with at least one
     * letter and one digit.
     */
    public static boolean payPasswordPredicate(String password) {
        if (password == null) {
            return false;
        }
        return PAY_PASSWORD.matcher(password).matches();
    }

    // ********************************************************图片************************************************************

    /**
     * Decodes Base64 image data, with or without a "data:image/...;base64," prefix. Returns null
     * for empty or undecodable text.
     */
    public static Bitmap stringtoBitmap(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            String data = string.trim();
            // The text after the first comma is kept only when the string starts with "data:";
            // plain Base64 has no comma and passes unchanged.
            int comma = data.indexOf(',');
            if (data.startsWith("data:") && comma >= 0) {
                data = data.substring(comma + 1);
            }
            // Base64.decode throws IllegalArgumentException on bad input, which the catch below
            // handles; decodeByteArray returns null for bytes that are not an image.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap to external picture storage and returns the file's absolute path. A name
     * ending in ".png" is written as PNG, anything else as JPEG; characters not allowed in file
     * names (':' and blanks from Date.toString, for example) become '_'. Before Android 10, with
     * the storage permission, the file goes to Constants.SAVE_REAL_PATH_PIC; otherwise to the
     * app's own external Pictures folder. The file is then added to the system album through
     * MediaStore (best effort). A null bitmap gives "" (nothing saved); a write failure throws.
     */
    public static String savePhotoFile(Bitmap bitmap, String fileName, Activity activity) throws IOException {
        if (bitmap == null || activity == null) {
            // A null activity also returns "" without saving anything.
            return "";
        }
        if (TextUtils.isEmpty(fileName)) {
            // With no name, the current millisecond count plus ".jpg" is used, and it then passes
            // the JPEG branch.
            fileName = System.currentTimeMillis() + ".jpg";
        }
        // Backslash, slash, the characters : * ? " < > | and blanks collapse, one run at a time,
        // into a single '_'; "a b:c.png" becomes "a_b_c.png".
        fileName = fileName.replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
        String lower = fileName.toLowerCase(Locale.US);
        Bitmap.CompressFormat format;
        if (lower.endsWith(".png")) {
            format = Bitmap.CompressFormat.PNG;
        } else {
            format = Bitmap.CompressFormat.JPEG;
            // A name with another extension or none gets ".jpg" added, so "pic.gif" becomes
            // "pic.gif.jpg" and the name matches the JPEG bytes.
            if (!lower.endsWith(".jpg") && !lower.endsWith(".jpeg")) {
                fileName = fileName + ".jpg";
            }
        }

        File dir = getPictureDir(activity);
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100, which PNG ignores. compress reports failure by returning false, so the
            // failure is turned into an IOException here.
            if (!bitmap.compress(format, 100, out)) {
                throw new IOException("Bitmap could not be compressed: " + file.getAbsolutePath());
            }
            out.flush();
        } finally {
            // Closing in finally releases the file handle even when compress fails or throws.
            out.close();
        }

        // Adds the picture to the album; the file is saved even if this fails.
        try {
            // The returned Uri is not needed here; the call registers the file, and
            // publishedImages remembers it for later sharing.
            getImageContentUri(activity, file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    private static File getPictureDir(Context context) throws IOException {
        // The public folder is used only when all three conditions hold: before Android 10,
        // storage mounted, and write permission granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File publicDir = new File(Constants.SAVE_REAL_PATH_PIC);
            // If the public folder cannot be created, the app's own folder is used instead of
            // failing.
            if (publicDir.isDirectory() || publicDir.mkdirs()) {
                return publicDir;
            }
        }
        // getExternalFilesDir returns null when external storage is unavailable, and internal
        // files/Pictures is then the last resort.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // Only here does a missing folder become an IOException, which savePhotoFile passes on to
        // its caller.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create folder " + dir.getAbsolutePath());
        }
        return dir;
    }

    /**
     * content:// Uri of an image file, for sharing. Looks the file up in MediaStore by its path and
     * inserts it when missing: before Android 10 the entry points at the file itself, from Android
     * 10 on a copy is written to Pictures/SolsaNo. Returns null if the file does not exist or
     * MediaStore refuses the entry.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        if (context == null || imageFile == null || !imageFile.exists()) {
            return null;
        }
        // The absolute path is both the cache key and the MediaStore lookup value, so one file
        // always maps to one entry.
        String filePath = imageFile.getAbsolutePath();
        // HashMap is not thread-safe, so every read and write of the cache holds this lock.
        synchronized (publishedImages) {
            Uri known = publishedImages.get(filePath);
            if (known != null) {
                return known;
            }
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = null;
        Cursor cursor = null;
        try {
            // Looks up an existing entry by absolute path in the DATA column, so a file already
            // known to the system is not inserted again.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID},
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[]{filePath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The column index is that of the only projected column.
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (uri == null) {
            try {
                // Insert failures also become null, so the caller gets null instead of an
                // exception.
                uri = insertImage(resolver, imageFile);
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            }
        }

        // Only a real Uri is cached; a null result is tried again on the next call.
        if (uri != null) {
            synchronized (publishedImages) {
                publishedImages.put(filePath, uri);
            }
        }
        return uri;
    }

    private static Uri insertImage(ContentResolver resolver, File imageFile) throws IOException {
        String name = imageFile.getName();
        // The MIME type follows the extension, the same rule savePhotoFile used to choose the
        // format.
        String mimeType = name.toLowerCase(Locale.US).endsWith(".png") ? "image/png" : "image/jpeg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        // DATA is written only on this branch; from Android 10 the location is given by
        // RELATIVE_PATH instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // A path relative to shared storage; MediaStore creates the folder when it is missing.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM_FOLDER);
        // IS_PENDING = 1 hides the entry from other apps while its bytes are copied.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        boolean copied = false;
        try {
            OutputStream out = resolver.openOutputStream(uri);
            if (out != null) {
                InputStream in = new FileInputStream(imageFile);
                try {
                    // An 8 KB buffer; the loop copies until read returns -1 at the end of the
                    // file.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                    out.flush();
                    copied = true;
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            // A copy that failed or was skipped deletes the half-made entry, so the album does not
            // show an empty image.
            if (!copied) {
                resolver.delete(uri, null, null);
            }
        }
        ContentValues done = new ContentValues();
        // Clearing IS_PENDING makes the finished image visible in the album.
        done.put(MediaStore.MediaColumns.IS_PENDING, 0);
        resolver.update(uri, done, null, null);
        return uri;
    }

    // ********************************************************数字格式************************************************************

    /**
     * Plain decimal text with exactly `scale` decimals, cut toward zero (no exponent, '.' as the
     * separator whatever the locale). For example (1.5, 5) gives "1.50000" and (3.6789, 2) gives
     * "3.67". NaN and infinities give zero.
     */
    public static String convertDoubleToString(double value, int scale) {
        // A negative scale is treated as 0, so the output is a whole number instead of being
        // rounded to tens or more.
        if (scale < 0) {
            scale = 0;
        }
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // ZERO gains decimals without needing a rounding mode; scale 2 gives "0.00".
            return BigDecimal.ZERO.setScale(scale).toPlainString();
        }
        // BigDecimal.valueOf uses the double's shortest decimal text, so 0.1 stays 0.1. DOWN then
        // cuts toward zero, so -3.6789 at 2 gives "-3.67".
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.DOWN).toPlainString();
    }

    /**
     * A fee given in whole TRUE, as "0.000021 TRUE" (up to 7 decimals).
     */
    public static String ToGweiTrueString(double value) {
        // The double is boxed for addCommaDots7 with fixed decimals off, so 0.000021 prints as
        // "0.000021 TRUE" and 1234.5 as "1,234.5 TRUE".
        return addCommaDots7(value, false) + " TRUE";
    }

    /**
     * A fee given in whole ETH, as "0.000021 ETH" (up to 7 decimals).
     */
    public static String ToGweiEthString(double value) {
        return addCommaDots7(value, false) + " ETH";
    }

    /**
     * Groups thousands with ',' and rounds half up to 5 decimals, '.' as the separator. With
     * fixedDecimals false, trailing zeros are dropped ("1,234.5"); with true, all 5 decimals are
     * kept ("1,234.50000"). null gives "0".
     */
    public static String addCommaDots5(Double value, boolean fixedDecimals) {
        return addCommaDots(value, 5, fixedDecimals);
    }

    /**
     * As addCommaDots5, with 7 decimals.
     */
    public static String addCommaDots7(Double value, boolean fixedDecimals) {
        return addCommaDots(value, 7, fixedDecimals);
    }

    private static String addCommaDots(Double value, int decimals, boolean fixedDecimals) {
        // null, NaN and the infinities all format as "0", or "0.00000" with fixed decimals.
        if (value == null || value.isNaN() || value.isInfinite()) {
            value = 0d;
        }
        // Pattern example for 5 decimals: "#,##0.00000" when fixed, "#,##0.#####" otherwise.
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append(fixedDecimals ? '0' : '#');
            }
        }
        // US symbols keep ',' for grouping and '.' for decimals on every device locale.
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        // Formatting the BigDecimal rather than the double applies HALF_UP to the decimal digits
        // shown; 0.123455 with 5 decimals gives "0.12346".
        String text = format.format(BigDecimal.valueOf(value));
        // A tiny negative value rounds to "-0".
        if (text.startsWith("-") && BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).signum() == 0) {
            // Example: -0.000001 with 5 decimals formats as "-0" (or "-0.00000"), and dropping the
            // sign gives "0".
            text = text.substring(1);
        }
        return text;
    }

    /**
     * dp to pixels for the context's display, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the display's scale factor, for example 2.0 on a 320 dpi screen.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; 10 dp at
        // density 2.625 is 26.25 + 0.5, which gives 26.
        return (int) (dpValue * scale + 0.5f);
    }
}
