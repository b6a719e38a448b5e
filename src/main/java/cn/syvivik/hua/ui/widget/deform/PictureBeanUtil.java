package cn.syvivik.hua.ui.widget.deform;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.nest.PictureInfo;

public class PictureBeanUtil {

    /**
     * Picture i starts its zoom from view i; pictures beyond the views have no location.
     */
    public static ArrayList<PictureBean> toPictureBeans(List<PictureInfo> pictureInfos, List<ImageViewInfo> viewInfos) {
        ArrayList<PictureBean> beans = new ArrayList<>();
        for (int i = 0; i < pictureInfos.size(); i++) {
            PictureInfo info = pictureInfos.get(i);
            beans.add(new PictureBean(info.getLargeUrl(), info.getThumbnailLoadingUrl(), info.getSourceUrl(),
                    i < viewInfos.size() ? viewInfos.get(i) : null));
        }
        return beans;
    }

    /**
     * For a list that shows only the first picture: that one starts from the given view.
     */
    public static ArrayList<PictureBean> toPictureBeans(List<PictureInfo> pictureInfos, ImageViewInfo viewInfo) {
        List<ImageViewInfo> viewInfos = new ArrayList<>();
        viewInfos.add(viewInfo);
        return toPictureBeans(pictureInfos, viewInfos);
    }
}
