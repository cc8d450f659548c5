/*
 * Glide transformation that crops the centre square of a bitmap and draws it as an antialiased
 * circle onto a pooled or newly created ARGB_8888 bitmap; the requested output width and height
 * are not used.
 */
package com.jalsator.wzzyy.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {

    //提供Context对象的构造方法
    public GlideCircleTransform(Context context) {
        super(context);
    }


    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return cropCircle(pool, toTransform);   //裁剪
    }

    //根据源图像生成一个圆形的Bitmap          进行图像变换处理
    private static Bitmap cropCircle(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Worked example: a 400x300 source gives size 300, x 50 and y 0, which is the centred
        // square.
        int size = Math.min(source.getWidth(), source.getHeight());  //取最小的为size
        int x = (source.getWidth() - size) / 2;     //重新确定图片的
        int y = (source.getHeight() - size) / 2;
        //创建一个Bitmap，将源Bitmap绘制空白Bitmap上
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A null from pool.get falls back to a freshly allocated size by size ARGB_8888 bitmap.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        // 创建画布和画笔
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The shader paints the square's pixels at matching canvas coordinates; CLAMP only matters
        // outside the square's bounds, which the circle never reaches.
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // Centre and radius are all half of size, so the circle is inscribed in the square result
        // and touches each edge.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
