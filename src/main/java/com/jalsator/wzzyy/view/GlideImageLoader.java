/*
 * Banner image loader that stretches each image to fill its view and hands the path, in any form
 * Glide accepts, to Glide for loading.
 */
package com.jalsator.wzzyy.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    /**
     * Glide框架加载图片
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);  //图片自适应ImageView
        Glide.with(context).load(path)
                .into(imageView);
    }
}
