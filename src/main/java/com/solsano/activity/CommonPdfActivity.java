/*
 * Downloads a PDF from the URL passed in the intent and shows it. initView reads the URL and title
 * extras and starts downLoad only when a title is present. downLoad streams the HTTP response into
 * a file named ServiceAndPrivacy.pdf created by ZFileUtils on a ZMessageManager child thread. It
 * then switches to the main thread to run initData, which loads that name from the download folder
 * under external storage into PDFView. The con field is shared with onDestroy so that an open
 * connection can be dropped when the screen closes.
 */
package com.solsano.activity;

import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ZFileUtils;
import com.solsano.utils.ZMessageManager;
import com.solsano.utils.ZToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CommonPdfActivity extends BaseActivity{

    private PDFView pdfView;
    private String title;
    private String url;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_common_pdf);
    }

    @Override
    protected void initView() {
        super.initView();
        url = getIntent().getStringExtra(UIShow.ZUrl);
        title = getIntent().getStringExtra(UIShow.ZTitle);
        // Without a title there is no download and pdfView stays null, which is why initData
        // checks it.
        if(title != null){
            setBackView(title);
            pdfView = findViewById(R.id.pdfView);
            pdfView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            downLoad(url,"ServiceAndPrivacy.pdf");
        }
    }

    /**
     * 加载PDF文件
     */
    private void initData() {
        // Reads the same fixed file name that initView passes to downLoad.
        String path = Environment.getExternalStorageDirectory() + "/download";
        Uri uri = Uri.fromFile(new File(path, "ServiceAndPrivacy.pdf"));

        if(pdfView != null) {
            pdfView.fromUri(uri)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .swipeHorizontal(false)
                    .spacing(0)
                    .load();
        }
    }

    /**
     * Written by the download thread and read in onDestroy, so the connection can be closed from
     * there.
     */
    HttpURLConnection con;
    /**
     * 从网络下载pdf文件至本地
     * @param urlStr
     * @param fileName
     */
    public void downLoad(String urlStr, String fileName) {
        ZMessageManager.getInstance().runOnChildThread(() -> {
            URL url = null;
            try {
                url = new URL(urlStr);
                con = (HttpURLConnection) url.openConnection();
                // 设置连接超时时间
                con.setReadTimeout(50 * 1000);
                con.setConnectTimeout(50 * 1000);
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestMethod("GET");
                // A status other than 200 ends the task without a toast and with nothing loaded.
                // Only an exception reaches the network error toast.
                if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        ZFileUtils fileUtils = new ZFileUtils();
                        fileOutputStream = new FileOutputStream(fileUtils.createFile(fileName));
                        // Copies in 1024-byte chunks. ch is the count actually read, so a final
                        // partial chunk of, say, 300 bytes writes just 300, and -1 ends the loop.
                        byte[] buf = new byte[1024];
                        int ch;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                        }
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    // PDFView is driven only from the main thread, after the file has been flushed
                    // and closed.
                    ZMessageManager.getInstance().runOnMainThread(() -> initData());
                }
            } catch (Exception e) {
                e.printStackTrace();
                ZMessageManager.getInstance().runOnMainThread(() -> ZToast.showShort(R.string.common_network_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disconnects on a child thread. If no connection has been opened yet, con is null and
        // nothing happens.
        ZMessageManager.getInstance().runOnChildThread(()->{
            HttpURLConnection con = this.con;
            if(con != null){
                con.disconnect();
            }
        });
    }
}
