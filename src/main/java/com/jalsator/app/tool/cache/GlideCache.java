/*
 * Glide module that sets the bitmap decode format and the disk cache location and size at startup,
 * and registers no extra components.
 */
package com.jalsator.app.tool.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.jalsator.media.base.FilePaths;

public class GlideCache implements GlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Prefers 32-bit ARGB decoding, which uses more memory per pixel than RGB_565 but keeps
        // alpha.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        String downloadDirectoryPath = FilePaths.headDir;  //设置磁盘缓存目录（和动态设置缓存大小）
        // The cache lives in FilePaths.headDir and is capped at 10000*1000, that is 10,000,000
        // bytes.
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath,10000*1000));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
