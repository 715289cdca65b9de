/*
 * Appends image-service processing parameters to image URLs for avatars, blurred backgrounds and
 * share thumbnails.
 */
package com.android.zhixing.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 图片地址处理：给七牛图片地址加缩略图、高斯模糊参数。已带参数（含 "?"）的地址原样使用。
 */
public class ImageTools {

    /**
     * 头像缩略图，空地址返回 null（不显示图片）
     */
    public static Uri getHeadImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The avatar thumbnail is 100 px wide.
        return Uri.parse(url.contains("?") ? url : url + "?imageView/2/w/100/");
    }

    /**
     * 高斯模糊背景图，width 为缩略图宽度
     */
    public static Uri getBlurImageUri(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // For width 720, a plain URL becomes url + "?imageMogr2/thumbnail/720x/blur/3x5".
        return Uri.parse(url.contains("?") ? url : url + "?imageMogr2/thumbnail/" + width + "x/blur/3x5");
    }

    /**
     * 指定宽度的小图地址（分享缩略图用）
     */
    public static String getSimpleSizeUrl(String url, int size) {
        // Unlike the two Uri builders, an empty or null input is returned as is rather than mapped
        // to null.
        if (TextUtils.isEmpty(url) || url.contains("?")) {
            return url;
        }
        return url + "?imageView/2/w/" + size + "/";
    }
}
