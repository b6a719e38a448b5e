/*
 * Holds the title, text, link, image URL and optional bitmap for one share. It is built from
 * defaults, from explicit values, from a parcel, or from a Diary, Article or Question. The model
 * constructors build the link from a per-type URL prefix, clip the body text with truncate and
 * take the first picture when there is one. SocialShare reads the fields through the
 * package-private getters, and hasBitmap picks which of its two share paths runs.
 */
package rubo.umsharemodule;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.umeng.socialize.bean.SHARE_MEDIA;

import zenvavik.bean.Article;
import zenvavik.bean.Diary;
import zenvavik.bean.Question;
import zenvavik.network.ServerConstants;

public class ShareInfo {

    static final String DEFAULT_TITLE = "花帮主~养花人的大本营";
    private static final String DEFAULT_TEXT = "有了花帮主，花花草草再养死就是你的错啦！";

    /**
     * Platforms offered in the share panel, in this order; SocialShare passes this array to
     * setDisplayList.
     */
    public static final SHARE_MEDIA[] SHARE_MEDIA_LIST = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN,
            SHARE_MEDIA.WEIXIN_CIRCLE,
            SHARE_MEDIA.QQ,
            SHARE_MEDIA.SINA,
            SHARE_MEDIA.QZONE,
            SHARE_MEDIA.SMS};

    /**
     * Computed once when the class loads; every link prefix below is built from it except
     * SHARE_PAGE_URL, which uses HOST instead.
     */
    private static final String SHARE_BASE_URL = ServerConstants.getShareUrl();
    private static final String KNOWLEDGE_URL_PREFIX = SHARE_BASE_URL + "/articles/knowledge/";
    private static final String NEWS_URL_PREFIX = SHARE_BASE_URL + "/articles/news/";
    private static final String QUESTION_URL_PREFIX = SHARE_BASE_URL + "/questions/";
    private static final String SHARE_PAGE_URL = ServerConstants.HOST + "/share";
    private static final String DIARY_URL_PREFIX = SHARE_BASE_URL + "/diaries/";

    private String title = DEFAULT_TITLE;
    private String text;
    private String targetUrl;
    private String imageUrl;
    private Bitmap bitmap;

    public ShareInfo() {
        text = DEFAULT_TEXT;
        targetUrl = SHARE_PAGE_URL;
    }

    /**
     * Null or empty content becomes an empty string, and anything past 140 characters is dropped,
     * so a 200-character summary keeps only its first 140.
     */
    private String truncate(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (content.length() > 140) {
            return content.substring(0, 140);
        }
        return content;
    }

    String getImageUrl() {
        return imageUrl;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    String getTargetUrl() {
        return targetUrl;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    boolean hasBitmap() {
        return bitmap != null;
    }

    /**
     * Only the bitmap is set: the title stays the default, while text and link stay null; share2
     * reads only the bitmap on this path.
     */
    public ShareInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ShareInfo(String title, String text, String targetUrl, String imageUrl) {
        this.title = title;
        this.text = text;
        this.targetUrl = targetUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * Keeps the default title; the image is the URL of the first picture, or null when the list is
     * null or empty.
     */
    public ShareInfo(@NonNull Diary diary) {
        text = truncate(diary.getContents());
        targetUrl = DIARY_URL_PREFIX + diary.getId();
        if (diary.getPictureInfos() != null && diary.getPictureInfos().size() > 0) {
            imageUrl = diary.getPictureInfos().get(0).getUrl();
        }
    }

    public ShareInfo(@NonNull Article article) {
        title = article.getTitle();
        text = truncate(article.getSummary());
        // Type 1 links to the knowledge path; every other type links to the news path.
        if (article.getType() == 1) {
            targetUrl = KNOWLEDGE_URL_PREFIX + article.getId();
        } else {
            targetUrl = NEWS_URL_PREFIX + article.getId();
        }
        imageUrl = article.getThumbnailMedium();
    }

    public ShareInfo(@NonNull Question question) {
        text = truncate(question.getDescription());
        targetUrl = QUESTION_URL_PREFIX + question.getId();
        if (question.getPictures() != null && question.getPictures().size() > 0) {
            imageUrl = question.getPictures().get(0);
        }
    }

    /**
     * Fields are read in this fixed order, which has to match the order in which they were written
     * to the parcel.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        text = in.readString();
        targetUrl = in.readString();
        imageUrl = in.readString();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

}
