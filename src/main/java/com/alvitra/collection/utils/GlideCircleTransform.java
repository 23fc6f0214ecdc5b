/*
 * Glide bitmap transformation that redraws a loaded image either as a centered circle or as a
 * rounded rectangle at full size. The one-argument constructor leaves radius at 0, so transform
 * picks circleCrop; the dp constructor converts dp to pixels, so transform picks roundCrop. Both
 * paths paint through a clamped BitmapShader onto an ARGB_8888 bitmap from getBitmap. getId puts
 * the rounded radius into Glide's cache key.
 */
package com.alvitra.collection.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide图片变换: 不传半径时裁成圆形, 传半径(dp)时为圆角
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * 圆角半径(px), 0表示圆形
     */
    private float radius = 0;

    public GlideCircleTransform(Context context) {
        super(context);
    }

    public GlideCircleTransform(Context context, int dp) {
        super(context);
        // Converts with the system display density, e.g. 8 dp at density 2.0 gives 16 px. A dp of
        // 0 or less keeps the transform circular, because transform only rounds when radius > 0.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) return null;
        // outWidth and outHeight are not read; the output size comes from the source bitmap.
        return radius > 0 ? roundCrop(pool, toTransform) : circleCrop(pool, toTransform);
    }

    private static Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        // Takes the largest centered square: a 300x200 source gives size 200, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = getBitmap(pool, size, size);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Center and radius are both half the side, so the circle touches all four edges of
        // result.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        Bitmap result = getBitmap(pool, source.getWidth(), source.getHeight());
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    private static Bitmap getBitmap(BitmapPool pool, int width, int height) {
        // Reuses a pooled bitmap of the exact size when one exists and allocates a new one
        // otherwise.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return result;
    }

    @Override
    public String getId() {
        // A circle gives the class name plus "0" and a 16 px radius gives the name plus "16".
        // Radii that round to the same integer share one id, and so share cached results.
        return getClass().getName() + Math.round(radius);
    }
}
