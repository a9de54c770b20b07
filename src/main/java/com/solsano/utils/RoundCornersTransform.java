/*
 * Glide transformation that center-crops a bitmap to the requested size and, when corners are
 * enabled, draws it into a new pooled bitmap with rounded corners. The radius and the four flags
 * make up cornerKey, which feeds the disk cache key, equals and hashCode. Two instances with the
 * same settings therefore share cached results, and different settings get separate entries. Call
 * setNeedCorner before the transform is passed to a request, because the flags are part of its
 * identity.
 */
package com.solsano.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * desc   : Glide 圆角变换（先居中裁剪，再按需圆角）
 *
 * The image is first center-cropped to the target size, because a transform set on the request
 * options replaces the earlier centerCrop. Corners stay square until setNeedCorner() is called.
 */
public class RoundCornersTransform extends BitmapTransformation {

    /**
     * Putting ID first in cornerKey keeps these keys from matching another transformation's.
     */
    private static final String ID = "com.solsano.utils.RoundCornersTransform";

    /**
     * Corner radius in pixels.
     */
    private final float radius;

    /**
     * All four flags start false, which makes transform return the plain center-crop.
     */
    private boolean leftTop;
    private boolean rightTop;
    private boolean leftBottom;
    private boolean rightBottom;

    /**
     * @param context not used; kept for the callers' signature
     * @param radius  corner radius in pixels (callers convert from dp with ZCommonUtils.dip2px)
     */
    public RoundCornersTransform(Context context, float radius) {
        // A negative radius becomes 0, which also skips the rounding step.
        this.radius = Math.max(0f, radius);
    }

    /**
     * Rounds all four corners.
     */
    public void setNeedCorner() {
        leftTop = true;
        rightTop = true;
        leftBottom = true;
        rightBottom = true;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop may return toTransform itself when the sizes already match, which is why the
        // pool.put below is guarded.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (radius <= 0 || !(leftTop || rightTop || leftBottom || rightBottom)) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // The pooled bitmap may hold old pixels, but the full-size round rect drawn below covers
        // everything except the corner cut-outs, which the ARGB_8888 config lets stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // With CLAMP and a shader paint, each shape drawn next is filled with the matching source
        // pixels.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        // The radius is capped at half the shorter side; for a 100x60 image with radius 40, r is
        // 30.
        float r = Math.min(radius, Math.min(width, height) / 2f);
        canvas.drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
        // Corners that are not rounded are painted square again.
        if (!leftTop) {
            // Each patch is r by r with the clamped r, so it covers exactly the curve that
            // drawRoundRect cut at that corner.
            canvas.drawRect(0, 0, r, r, paint);
        }
        if (!rightTop) {
            canvas.drawRect(width - r, 0, width, r, paint);
        }
        if (!leftBottom) {
            canvas.drawRect(0, height - r, r, height, paint);
        }
        if (!rightBottom) {
            canvas.drawRect(width - r, height - r, width, height, paint);
        }
        // Detaches the canvas from the result before the bitmap leaves this method.
        canvas.setBitmap(null);

        if (source != toTransform) {
            // Returns the intermediate crop to the pool; toTransform belongs to Glide and is never
            // put here.
            pool.put(source);
        }
        return result;
    }

    private String cornerKey() {
        // Example: radius 8 with all corners set gives ID + "|8.0|truetruetruetrue".
        return ID + "|" + radius + "|" + leftTop + rightTop + leftBottom + rightBottom;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cornerKey().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundCornersTransform
                && ((RoundCornersTransform) o).cornerKey().equals(cornerKey());
    }

    @Override
    public int hashCode() {
        return cornerKey().hashCode();
    }
}
