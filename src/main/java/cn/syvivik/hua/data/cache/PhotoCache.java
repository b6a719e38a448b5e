/*
 * Holds one photo viewer bean in a static field; each set replaces the last one, and get returns
 * null until the first set.
 */
package cn.syvivik.hua.data.cache;

import cn.syvivik.hua.bean.intent.MultipleTypePhotoBean;

/**
 * 图片浏览页的图片，经内存传递而不放入 Intent
 */
public class PhotoCache {
    private static MultipleTypePhotoBean photoBean;

    public static MultipleTypePhotoBean getPhotoBean() {
        return photoBean;
    }

    public static void setPhotoBean(MultipleTypePhotoBean bean) {
        photoBean = bean;
    }
}
