/*
 * Records an image view's current screen position and pixel size as an ImageViewInfo for the zoom
 * animations.
 */
package cn.syvivik.hua.ui.widget.deform;

import android.widget.ImageView;

public class PhotoUtil {

    public static ImageViewInfo getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationOnScreen(location);
        return new ImageViewInfo(location[0], location[1], imageView.getWidth(), imageView.getHeight());
    }
}
