package com.zalverel.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Implements a Glide bitmap transformation that scales the source to cover a target rectangle and
 * then crops the overflow. The overflow is centred horizontally, and the CropType chooses which
 * vertical part survives. The output size comes only from the stored width and height, not from
 * outWidth or outHeight. Output bitmaps are taken from Glide's pool when one is available and
 * handed back as a pooled resource.
 */
public class CropTransformation implements Transformation<Bitmap> {

    public enum CropType {
        TOP,
        CENTER,
        BOTTOM;
    }

    private final BitmapPool bitmapPool;
    private int width;
    private int height;
    private final CropType cropType;

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        this(Glide.get(context).getBitmapPool(), width, height, cropType);
    }

    private CropTransformation(BitmapPool pool, int width, int height, CropType cropType) {
        this.bitmapPool = pool;
        this.width = width;
        this.height = height;
        this.cropType = cropType;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();
        // A zero dimension is replaced by the source's and kept for later calls.
        width = this.width == 0 ? source.getWidth() : this.width;
        height = this.height == 0 ? source.getHeight() : this.height;

        Bitmap.Config config =
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // The pool may return no bitmap, in which case a new one is allocated below.
        Bitmap bitmap = bitmapPool.get(width, height, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
        }

        // Taking the larger ratio makes the scaled source cover the whole target. For example, a
        // 100x200 source on a 100x100 target gives scale 1 and scaleY 200, so 100 rows are
        // cropped.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaleX = scale * source.getWidth();
        float scaleY = scale * source.getHeight();
        // A negative left shifts the overflow equally off both sides. For a 200x100 source on
        // 100x100, left is -50.
        float left = (width - scaleX) / 2;
        float top = getTop(scaleY);

        RectF target = new RectF(left, top, left + scaleX, top + scaleY);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(source, null, target, null);

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // The id includes the dimensions stored when it is called, which after a transform with
        // zero sizes are the source's.
        return "CropTransformation(width=" + this.width + ", height=" + this.height
                + ", cropType=" + this.cropType + ")";
    }

    private float getTop(float scaleY) {
        // With scaleY 200 and height 100: TOP gives 0 and keeps the upper part, CENTER gives -50,
        // and BOTTOM gives -100 and keeps the lower part.
        switch (this.cropType) {
            case TOP:
                return 0;
            case CENTER:
                return (height - scaleY) / 2;
            case BOTTOM:
                return height - scaleY;
        }

        return 0;
    }
}
