/*
 * Holds the photos for the photo viewer and the index of the one to show first. It is passed in
 * memory through PhotoCache.
 */
package cn.syvivik.hua.bean.intent;

import java.util.ArrayList;

import cn.syvivik.hua.ui.widget.deform.PictureBean;

/**
 * 图片浏览页的图片和当前位置
 */
public class MultipleTypePhotoBean {
    private ArrayList<PictureBean> photos;
    /**
     * An index into photos that defaults to 0; nothing here checks that it is in range.
     */
    private int position;

    public ArrayList<PictureBean> getPhotos() {
        return photos;
    }

    public void setPhotos(ArrayList<PictureBean> photos) {
        this.photos = photos;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
