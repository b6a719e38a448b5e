/*
 * Routes app links to in-app screens. Each entry of routeTable names a route and lists two path
 * regexes: the bare path, and the same path followed by a query string. handleUri and
 * isInternalUri take the uri's scheme-specific part, such as "//app.example.com/m/questions/12".
 * dispatchRoute tries the routes in turn, and matchRoute puts "//" and hostPattern in front of
 * each path regex and, on a full match, opens the screen for that route name. A uri that no route
 * takes shows an update tip when it uses the app's own scheme, and otherwise opens in WebActivity.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.ArticleActivity;
import cn.syvivik.hua.ui.activity.CertificationActivity;
import cn.syvivik.hua.ui.activity.DiaryDetailActivity;
import cn.syvivik.hua.ui.activity.DiaryListActivity;
import cn.syvivik.hua.ui.activity.FeedbackActivity;
import cn.syvivik.hua.ui.activity.KnowledgeListActivity;
import cn.syvivik.hua.ui.activity.MainActivity;
import cn.syvivik.hua.ui.activity.NewsListActivity;
import cn.syvivik.hua.ui.activity.NotificationCenterActivity;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.activity.PostActivity;
import cn.syvivik.hua.ui.activity.QuestionDetailActivity;
import cn.syvivik.hua.ui.activity.TopicActivity;
import cn.syvivik.hua.ui.activity.TopicIntroduceActivity;
import cn.syvivik.hua.ui.activity.WebActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XingeUtils {

	private static final String logTag = XingeUtils.class.getCanonicalName();

	/**
	 * handleUri checks for this scheme: an unrouted uri that uses it gets the update tip instead
	 * of a web page.
	 */
	private static final String scheme = "exampleapp";
	/**
	 * This is a regex fragment, not a literal host. Its dots match any character and the trailing
	 * .* lets any text follow, so both "app.example.com" and "app.exampleXcn" pass ahead of the
	 * route path.
	 */
	private static final String hostPattern = "app.example.*";
	private static final String actionMain = "cn.syvivik.hua.ACTION_MAIN";

	// 路由系统
	private static Map<String, String[]> routeTable = new ConcurrentHashMap<String, String[]>() {
		{
			// matchRoute reads each (\d*) group as group 1 and parses it to a long id. The second
			// pattern of every pair accepts the same path followed by "?" and any query.
			put("questionDetail", new String[] {"/m/questions/(\\d*)", "/m/questions/(\\d*)\\?.*"});   // 问题详情
			put("diaryDetail", new String[] {"/m/diaries/(\\d*)", "/m/diaries/(\\d*)\\?.*"});   // 农事详情
			put("knowledgeDetail", new String[] {"/m/articles/knowledge/(\\d*)", "/m/articles/knowledge/(\\d*)\\?.*"});   // 知识科普详情
			put("newsDetail", new String[] {"/m/articles/news/(\\d*)", "/m/articles/news/(\\d*)\\?.*"});   // 新闻详情
			put("knowledgeComments", new String[] {"/m/articles/knowledge/(\\d*)/comments", "/m/articles/knowledge/(\\d*)/comments\\?.*"});   // 知识科普评论
			put("newsComments", new String[] {"/m/articles/news/(\\d*)/comments", "/m/articles/news/(\\d*)/comments\\?.*"});   // 新闻评论
			put("questionAll", new String[] {"/m/questions/all", "/m/questions/all\\?.*"});   // 农问农答
			put("questionAsk", new String[] {"/m/questions/ask", "/m/questions/ask\\?.*"});   // 我要提问
			put("questionUnsolved", new String[] {"/m/questions/unSolved", "/m/questions/unSolved\\?.*"});   // 待解决问题
			put("diaries", new String[] {"/m/diaries", "/m/diaries\\?.*"});   // 农事纪实
			put("articlesKnowledge", new String[] {"/m/articles/knowledge", "/m/articles/knowledge\\?.*"});   // 知识科普
			put("articlesNews", new String[] {"/m/articles/news", "/m/articles/news\\?.*"});   // 今日热点
			put("messages", new String[] {"/m/messages", "/m/messages\\?.*"});   // 消息列表
			put("topicIntroduce", new String[] {"/m/topics/(\\d*)/introduce", "/m/topics/(\\d*)/introduce\\?.*"});   // 话题介绍
			// The topic is captured as a run of characters that are neither "?" nor "/". So
			// "/m/topics/5/introduce" cannot match here and goes to topicIntroduce, while
			// "/m/topics/" matches with an empty topic.
			put("topic", new String[] {"/m/topics/(((?![\\?/]).)*)", "/m/topics/(((?![\\?/]).)*)\\?.*"});   // 话题
			put("photoFlower", new String[] {"/m/questions/photo", "/m/questions/photo\\?.*"});   // 我要拍花
			put("personal", new String[] {"/m/personal/(\\d*)", "/m/personal/(\\d*)\\?.*"}); // 个人中心
			put("feedback", new String[] {"/m/feedback/history", "/m/feedback/history\\?.*"});	// 反馈历史
			put("expertCertification", new String[] {"/m/expert/certification", "/m/expert/certification\\?.*"});	// 专家认证
		}
	};

	/**
	 * dispatch route templates by access url
	 *
	 * @param context   the context to call
	 * @param uriString the uri string
	 * @return whether has template in list
	 */
	private static boolean dispatchRoute(Context context, String uriString) {
		// ConcurrentHashMap keeps no fixed key order, so routes are tried in whatever order it
		// yields and the first match wins. Overlapping patterns would make the chosen screen
		// depend on that order.
		Iterator<String> iterator = routeTable.keySet().iterator();
		boolean result = false;
		String routeName;
		while (iterator.hasNext()) {
			routeName = iterator.next();
			String[] patterns = routeTable.get(routeName);
			// The bare pattern is tried before the query pattern. The inner break stops at the
			// first pattern that matches, and the outer break ends the scan of routes.
			for (String pattern : patterns) {
				result = matchRoute(context, uriString, routeName, pattern);
				if (result) break;
			}
			if (result) break;
		}
		return result;
	}

	/**
	 * build regex pattern with host name
	 */
	private static String buildRoutePattern(String routeTemplate) {
		return "//" + hostPattern + routeTemplate;
	}

	private static boolean matchRoute(Context context, String uri, String routeName, String routePattern) {
		boolean result;
		Pattern template = Pattern.compile(buildRoutePattern(routePattern));
		Matcher matcher = template.matcher(uri);
		// For id routes an empty capture is refused. "//app.example.com/m/questions/" fits
		// questionDetail with an empty group 1, so it does not count as a match and parseLong
		// never gets an empty string.
		result = matcher.matches() && !(routePattern.contains("(\\d*)") && matcher.group(1).isEmpty());
		if (result) {
			Log.v(logTag, routeName);
			switch (routeName) {
				case "questionDetail":   // 问题详情
					// A digit run beyond the range of long makes Long.parseLong throw
					// NumberFormatException, which is not caught here.
					QuestionDetailActivity.open(context, Long.parseLong(matcher.group(1)));
					break;
				case "diaryDetail":   // 农事详情
					DiaryDetailActivity.start(context, Long.parseLong(matcher.group(1)));
					break;
				case "knowledgeComments":   // 知识科普评论
					PostActivity.launchPost(context, Long.parseLong(matcher.group(1)), false);
					break;
				case "newsComments":   // 新闻评论
					PostActivity.launchPost(context, Long.parseLong(matcher.group(1)), true);
					break;
				case "questionAll":   // 农问农答
					MainActivity.startWithPages(context, 1, 0, 0);
					break;
				case "questionAsk":   // 我要提问
					MainActivity.startWithPages(context, 1, 0, 1);
					break;
				case "questionUnsolved":   // 待解决问题
					MainActivity.startWithPages(context, 1, 0, 2);
					break;
				case "diaries":   // 农事纪实
					DiaryListActivity.start(context);
					break;
				case "articlesKnowledge":   // 知识科普
					KnowledgeListActivity.launch(context);
					break;
				case "articlesNews":   // 今日热点
					NewsListActivity.launch(context);
					break;
				case "knowledgeDetail":   // 知识科普详情
					ArticleActivity.start(context, Long.parseLong(matcher.group(1)), false);
					break;
				case "newsDetail": // 新闻详情
					ArticleActivity.start(context, Long.parseLong(matcher.group(1)), true);
					break;
				case "messages":   // 消息列表
					NotificationCenterActivity.launch(context);
					break;
				case "topicIntroduce":   // 话题介绍
					TopicIntroduceActivity.start(context, Long.parseLong(matcher.group(1)));
					break;
				case "topic":   // 话题
					TopicActivity.start(context, matcher.group(1));
					break;
				case "photoFlower":   // 我要拍花
					MainActivity.startWithPages(context, 1, 1, -1);
					break;
				case "personal":	// 个人中心
					PersonalActivity.start(context, Long.parseLong(matcher.group(1)));
					break;
				case "feedback":	// 反馈历史
					FeedbackActivity.start(context);
					break;
				case "expertCertification":	// 专家认证
					CertificationActivity.start2(context);
					break;
				// This is reached only by a name that is in routeTable but has no case here. It
				// then counts as no match, so the scan goes on.
				default:
					result = false;
					break;
			}
		}
		return result;
	}

	/**
	 * parse outer uri to inner
	 */
	public static void handleUri(Context context, Uri uri) {
		if (uri == null) return;
		// The scheme-specific part keeps the "//host/path?query" text, so web links to a matching
		// host are routed the same way as app-scheme links.
		String uriString = uri.getSchemeSpecificPart();
		// 不需要转发则进行升级提示
		if (!dispatchRoute(context, uriString)) {
			if (scheme.equals(uri.getScheme())) {  // 需要升级
				DialogUtils.showTipDialog(context, null, context.getResources().getString(R.string.update_msg), Gravity.CENTER);
			} else {
				// 页面跳转
				WebActivity.startUrl(context, uri.toString());
			}
		}
	}

	/**
	 * 是否是内部可转发的目的地
	 * @param uri   跳转地址
	 * @return  结果
	 */
	public static boolean isInternalUri(Uri uri) {
		if (uri == null) return false;
		String uriString = uri.getSchemeSpecificPart();
		// dispatchRoute also opens the matched screen, so a true result means that screen has
		// already been launched with the application context.
		return dispatchRoute(MainApplication.getContext(), uriString);
	}
}
