/*
 * Encodes a bitmap as a JPEG at quality 85 into a byte array for share thumbnails. It can
 * optionally recycle the source bitmap afterwards.
 */
package sm.suming.sdk.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ShareUtils {

    /**
     * 分享缩略图数据；needRecycle 为 true 时回收原图
     */
    public static byte[] getBitmapBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (needRecycle) {
            // Recycling happens after compress, so the pixels have already been copied into out.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
