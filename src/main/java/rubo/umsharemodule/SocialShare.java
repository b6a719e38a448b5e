/*
 * Shows the SDK's share panel for a ShareInfo and reports the outcome with toasts. create builds
 * one ShareAction limited to SHARE_MEDIA_LIST and keeps the activity, which is used for toasts,
 * string lookups and images. share2 takes one of two paths. A bitmap share runs on a new
 * ShareAction. A link share fills in target URL, image, title and text on the stored ShareAction
 * before sharing. Both paths attach the same callback.
 */
package rubo.umsharemodule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SocialShare {

    private ShareAction shareAction;
    private Activity activity;

    /**
     * Success is toasted for every platform except SMS, failure for all platforms, and a cancel
     * shows nothing.
     */
    private UMShareListener callback = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform != SHARE_MEDIA.SMS) {
                Toast.makeText(activity, getPlatformName(platform) + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, getPlatformName(platform) + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    /**
     * Private, so instances come only from create, which always sets shareAction and activity.
     */
    private SocialShare() {

    }

    public static SocialShare create(Activity activity) {
        SocialShare ss = new SocialShare();
        ss.shareAction = new ShareAction(activity)
                .setDisplayList(ShareInfo.SHARE_MEDIA_LIST);
        ss.activity = activity;
        return ss;
    }

    /**
     * Maps each platform in SHARE_MEDIA_LIST to its display string from resources; any other
     * platform leaves name null.
     */
    private String getPlatformName(SHARE_MEDIA  platform)
    {
        String name = null;

        switch (platform)
        {
            case WEIXIN_CIRCLE:
                name = activity.getString(R.string.umeng_socialize_text_weixin_circle_key);
                break;
            case WEIXIN:
                name = activity.getString(R.string.umeng_socialize_text_weixin_key);
                break;
            case QQ:
                name = activity.getString(R.string.umeng_socialize_text_qq_key);
                break;
            case QZONE:
                name = activity.getString(R.string.umeng_socialize_text_qq_zone_key);
                break;
            case SINA:
                name = activity.getString(R.string.umeng_socialize_text_sina_key);
                break;
            case SMS:
                name = activity.getString(R.string.umeng_socialize_sms);
                break;


        }

        return  name;
    }

    /**
     * Hands an activity result on to UMShareAPI for this activity; nothing in this class calls it,
     * so whoever owns the activity has to.
     */
    protected void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    public void share2(ShareInfo si, SHARE_MEDIA platform) {
        if (si.hasBitmap()) {
            if (shareAction == null) {
                return;
            }
            // A fresh ShareAction is used so no link, title or text from an earlier share is
            // carried over; media, platform and callback are set on it.
            shareAction = new ShareAction(activity).setDisplayList(ShareInfo.SHARE_MEDIA_LIST);
            shareAction.withMedia(new UMImage(activity, si.getBitmap()));
            shareAction.setPlatform(platform);
            shareAction.setCallback(callback).share();
        } else {
            // The link path reuses the ShareAction stored on this instance, which is either the
            // one from create or the one from the last bitmap share.
            ShareAction act = shareAction;

            act.withTargetUrl(si.getTargetUrl());
            if (TextUtils.isEmpty(si.getImageUrl())) {
                // A null or empty imageUrl falls back to the launcher icon, so a link share always
                // carries an image.
                act.withMedia(new UMImage(activity, R.drawable.ic_launcher));
            } else {
                act.withMedia(new UMImage(activity, si.getImageUrl()));
            }
            act.setPlatform(platform);

            switch (platform) {
                // WEIXIN_CIRCLE gets the text as both title and text.
                case WEIXIN_CIRCLE:
                    act.withTitle(si.getText());
                    act.withText(si.getText());
                    break;
                case WEIXIN:
                default:
                    // When title and text match, for example a ShareInfo built with both set to
                    // the same string, the title becomes DEFAULT_TITLE so the two don't repeat;
                    // TextUtils.equals also counts two nulls as equal.
                    if (TextUtils.equals(si.getTitle(), si.getText())) {
                        act.withTitle(ShareInfo.DEFAULT_TITLE);
                        act.withText(si.getText());
                    } else {
                        act.withTitle(si.getTitle());
                        act.withText(si.getText());
                    }
                    break;
            }
            act.setCallback(callback).share();
        }
    }
}
