/*
 * Renders a view into an ARGB_8888 bitmap and writes it as a PNG named by TimeUtil's millisecond
 * stamp. The bitmap is recycled whether or not the write succeeds.
 */
package com.jalsator.wzzyy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.jalsator.media.base.FilePaths;

import java.io.File;
import java.io.FileOutputStream;

public class ViewSnapshotUtil {

    /**
     * Draws the laid-out view into a PNG in FilePaths.videoImgDir; returns its path, or null when
     * the view has no size or the file cannot be written.
     */
    public static String saveSnapshot(View view) {
        // A view that has not been laid out reports a size of 0, and createBitmap cannot take a
        // zero size, so the method returns before allocating.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(FilePaths.videoImgDir, TimeUtil.getCurrentTimeString() + ".png");
        try {
            // The result of mkdirs is ignored. If the directory still cannot be made, the
            // FileOutputStream constructor throws and the catch returns null.
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled in finally, after compress has read it, so its pixels are
            // freed on success and on failure alike.
            bitmap.recycle();
        }
    }
}
