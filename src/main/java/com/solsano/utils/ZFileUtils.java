/*
 * Resolves a path to a file, placing relative names under the download folder of external storage.
 * It makes sure the parent folders and the file itself exist before returning the file. The class
 * keeps no state, so any instance behaves the same.
 */
package com.solsano.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * desc   : 文件工具
 */
public class ZFileUtils {

    /**
     * Folder for relative names: the "download" folder of external storage, where
     * CommonPdfActivity reads ServiceAndPrivacy.pdf back.
     */
    private static final String DOWNLOAD_DIR = "download";

    public ZFileUtils() {
    }

    /**
     * Returns the file for path, creating missing parent folders and an empty file if none exists
     * (an existing file is kept; FileOutputStream then overwrites it). An absolute path is used as
     * it is; a relative one, such as "ServiceAndPrivacy.pdf", is placed under
     * <external storage>/download.
     */
    public File createFile(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("Empty file path");
        }
        File file = new File(path);
        // Example: "ServiceAndPrivacy.pdf" becomes <external
        // storage>/download/ServiceAndPrivacy.pdf.
        if (!file.isAbsolute()) {
            File dir = new File(Environment.getExternalStorageDirectory(), DOWNLOAD_DIR);
            file = new File(dir, path);
        }
        File parent = file.getParentFile();
        // On first use, mkdirs also creates the download folder itself; an existing folder skips
        // the call.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent.getAbsolutePath());
        }
        // The boolean result of createNewFile is not checked; an I/O failure there surfaces as its
        // IOException.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}
