/*
 * Loads images into ImageViews through Glide, from URLs, file paths, bitmaps or any other model
 * Glide accepts. Every public entry passes its request to the private loadImage. That method skips
 * a null view or a finishing activity, builds center-crop options with an optional placeholder,
 * error image and rounded-corner transform, and then starts the request. A value of -1 means no
 * placeholder or error image, and a radius of 0 or less means no corner transform. decodeBitmap
 * reads a file scaled down toward the screen size before the bitmap is handed to Glide.
 */
package com.solsano.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.solsano.SolsaNoApplication;

public class GlideImageLoader {


    /**
     * Placeholder drawable used only by displayImage.
     */
    private int defaultImage;

    public GlideImageLoader(int defaultImage) {
        this.defaultImage = defaultImage;

    }


    /**
     * 显示图片
     */
    public static void loadImage(final ImageView imageView,
                                 final String url) {
        // A radius of zero and -1 for both resources give a center-cropped image with no
        // placeholder and no error image.
        loadImage(imageView, url, 0, -1, -1);
    }

    /**
     * 显示图片(占位图)
     */
    public static void loadImage(final ImageView imageView,
                                 final String url, final int placeholder) {
        loadImage(imageView, url, 0, placeholder, -1);
    }

    /**
     * 显示图片(圆角边框)
     */
    public static void loadImage(final ImageView imageView,
                                 final String url, final int bdrSize, int radius) {
        loadImage(imageView, url, bdrSize, -1, -1);
    }

    //显示本地图片 并处理后的图片

    /**
     * 显示图片
     */
    public static void loadBmpImage(final ImageView imageView,
                                    final Bitmap bitmap) {
        loadImage(imageView, bitmap, 0, -1, -1);
    }

    /**
     * 显示图片
     */
    public static void loadBmpImage(final ImageView imageView,
                                    final String imageUrl) {
        // Decodes the file on the calling thread before Glide runs, so Glide loads the subsampled
        // bitmap and not the path.
        Bitmap bitmap = decodeBitmap(imageUrl);
        loadImage(imageView, bitmap, 0, -1, -1);
    }

    /**
     * 显示图片(占位图)
     */
    public static void loadBmpImage(final ImageView imageView,
                                    final Bitmap bitmap, @DrawableRes int placeholder) {
        loadImage(imageView, bitmap, 0, placeholder, -1);
    }

    /**
     * 显示图片(圆角边框)
     */
    public static void loadBmpImage(final ImageView imageView,
                                    final Bitmap bitmap, @DrawableRes int placeholder, int radius) {
        // radius is in dp and is converted to pixels inside loadImage.
        loadImage(imageView, bitmap, radius, placeholder, -1);
    }


    /**
     * CheckResult is suppressed because the option calls below are made for their effect on
     * options, and their return values are dropped.
     */
    @SuppressLint("CheckResult")
    private static void loadImage(final ImageView imageView,
                                  Object obj, int cornersRadius, @DrawableRes int phRes, @DrawableRes int errRes) {
        if (imageView == null) {
            ZLogger.e("GlideUtils -> display -> imageView is null");
            return;
        }
        Context context = imageView.getContext();
        // A finishing activity gets no request at all; other kinds of context are not checked.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }

        }

        RequestOptions options = new RequestOptions().centerCrop();
        // -1 marks a missing resource, and any other value is passed to Glide as a drawable id.
        if (phRes != -1) {
            options.placeholder(phRes);
        }
        if (errRes != -1) {
            options.error(errRes);
        }
        // The radius is in dp; for example, 8 is turned into pixels by dip2px before
        // RoundCornersTransform is built.
        if (cornersRadius > 0) {
            RoundCornersTransform transform=new RoundCornersTransform(context,
                    ZCommonUtils.dip2px(context,cornersRadius));
            transform.setNeedCorner();
            options.transform(transform);
        }
        Glide.with(context).load(obj).apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
    }


    public void displayImage(Context context, Object path,
                             ImageView imageView) {

        // Uses the constructor's defaultImage as the placeholder and the view's own context for
        // the request.
        loadImage(imageView, path,0, defaultImage, -1);
    }

    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,opts.outHeight;
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass reads only the size into op and returns no
        // bitmap; an unreadable file leaves both sizes negative, so the sample size stays 1.
        BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        // op中包含了图片的宽和高
        int w = op.outWidth;
        int h = op.outHeight;
        int screenHeight = SolsaNoApplication.getInstance().appManager.getScreenHeight();
// inSampleSize是表示对图片的缩放程度，比如值为2图片的宽度和高度都变为以前的1/2
        int screenWidth = SolsaNoApplication.getInstance().appManager.getScreenWidth();

        // Integer ratios of image size to screen size, and the larger ratio above 1 becomes
        // inSampleSize. For example, a 4000×3000 image on a 1080×1920 screen gives sw 3 and sh 1,
        // so inSampleSize is 3, which the decoder may round down to a power of two.
        int sw = w / screenWidth;
        int sh = h / screenHeight;
        int inSampleSize = 1;
        if (sh >= sw && sh > 1) {
            inSampleSize = sh;
        } else if (sw >= sh && sw > 1) {
            inSampleSize = sw;
        }

        // Bounds-only mode must be switched off, or the second decode would again return no
        // pixels.
        op.inJustDecodeBounds = false;
        op.inSampleSize = inSampleSize;

        return BitmapFactory.decodeFile(path, op);
    }


}
