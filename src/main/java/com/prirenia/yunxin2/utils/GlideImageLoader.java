/*
 * Loads each banner item into its ImageView with Glide: an AdBean is loaded by its img field, and
 * any other path object is passed to Glide unchanged.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirenia.yunxin2.bean.AdBean;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图用Glide加载图片（AdBean取img）
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path instanceof AdBean ? ((AdBean) path).img : path).into(imageView);
    }
}
