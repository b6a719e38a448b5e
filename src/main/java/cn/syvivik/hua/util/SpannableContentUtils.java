/*
 * Builds clickable text from server text plus a list of link ranges. Each Link becomes a
 * TouchableSpan over its range that passes the link's URL to XingeUtils.handleUri, logging
 * analytics events first for some URLs. The link at one chosen index can instead become a
 * highlighted span that opens PersonalActivity for a given id. createSpannable is the case with no
 * highlighted link.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.spannable.TouchableSpan;

import java.util.AbstractMap;
import java.util.List;

import zenvavik.bean.nest.Link;

/**
 * 处理服务器返回的带span的文本
 */

public class SpannableContentUtils {
    public static SpannableString createSpannable(Context context, String normalText, List<Link> links) {
        // An index of -1 never matches the loop, so every link uses the URL handler.
        return createHighlightedSpannable(context, normalText, links, -1, -1);
    }

    public static SpannableString createHighlightedSpannable(
            final Context context, final String text, final List<Link> linkList,
            int targetStartPosition, final long id) {
        // Returns null, not unstyled text, when there is nothing to style, so callers must handle
        // null.
        if (context == null || TextUtils.isEmpty(text) || linkList == null || linkList.size() == 0) {
            return null;
        }

        SpannableString result = new SpannableString(text);
        for (int i = 0; i < linkList.size(); i++) {
            final Link link = linkList.get(i);
            // targetStartPosition is compared with the index into linkList, not with a character
            // offset.
            if (i == targetStartPosition) {
                TouchableSpan touchableSpan = new TouchableSpan(
                        context.getResources().getColor(R.color.app_main_color),
                        context.getResources().getColor(R.color.app_main_color),
                        context.getResources().getColor(R.color.pressed_gray_background)) {
                    @Override
                    public void onClick(View widget) {
                        PersonalActivity.start(context, id);
                    }
                };

                // Links that would run past the end of the text are skipped: with a text length of
                // 10, a start of 8 and link text "abc", the end is 11, which is greater than 10,
                // so the link is skipped.
                if (link.getStartPosition() > text.length() || link.getStartPosition() + link.getText().length() > text.length()) {
                    continue;
                }
                //设置点击处理类
                result.setSpan(touchableSpan, link.getStartPosition(),
                        link.getStartPosition() + link.getText().length() - 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (link.getStartPosition() > text.length() || link.getStartPosition() + link.getText().length() > text.length()) {
                    continue;
                }
                TouchableSpan touchableSpan = new TouchableSpan(
                        context.getResources().getColor(R.color.key_word_color),
                        context.getResources().getColor(R.color.key_word_color),
                        context.getResources().getColor(R.color.pressed_gray_background)) {
                    @Override
                    public void onClick(View widget) {
                        // Both events below can fire for one click if the URL contains "topic",
                        // "introduce" and "articles".
                        String url = link.getUrl();
                        if (!TextUtils.isEmpty(url) && url.contains("topic") && url.contains("introduce")) {
                            UMOnEvent.onEventWithEntries("entry_flower_introduce", new AbstractMap.SimpleEntry<>("路径", "文本标签->详情"));
                        }
                        if (!TextUtils.isEmpty(url) && url.contains("articles")) {
                            UMOnEvent.onEventWithEntries("article_entry_event", new AbstractMap.SimpleEntry<>("点击事件", "回答列表"));
                        }
                        // Every click, logged or not, ends with the parsed URL handed to
                        // XingeUtils.handleUri.
                        XingeUtils.handleUri(context, Uri.parse(url));
                    }
                };
                // The end index is exclusive: start 2 with link text "abcd" covers characters 2
                // through 5.
                result.setSpan(touchableSpan, link.getStartPosition(),
                        link.getStartPosition() + link.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
