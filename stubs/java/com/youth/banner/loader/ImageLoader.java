// Stand-in for com.youth.banner 1.x's ImageLoader (1.x is not served by Maven Central): the app's
// subclass shows one banner image in an ImageView.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    /**
     * 1.x's createImageView is absent; Banner makes plain ImageViews.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
