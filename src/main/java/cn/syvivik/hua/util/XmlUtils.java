/*
 * Builds question-condition lists from two XML resources with a pull parser, reading only start
 * tags and their code and name attributes. Both methods return an empty list when the application
 * context is null. On a parse or read error they print the trace and return the entries read so
 * far, and the parser is closed either way.
 */
package cn.syvivik.hua.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.QuestionConditionBean;
import cn.syvivik.hua.bean.QuestionConditionSelectBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlUtils {

	/**
	 * 装载问题状态
	 *
	 * @return 问题状态列表
	 */
	public static List<QuestionConditionBean> loadQuestionConditions() {
		List<QuestionConditionBean> initialQuestionConditions = new ArrayList<>();
		Context applicationContext = MainApplication.getContext();
		if (applicationContext == null) return initialQuestionConditions;
		Resources resources = applicationContext.getResources();
		XmlResourceParser pullParser = resources.getXml(R.xml.question_condition_display);
		try {
			// The parser starts at START_DOCUMENT, and each pass checks the current event before
			// advancing, so the loop ends at END_DOCUMENT. Every "item" start tag, at any depth,
			// becomes one bean.
			while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (pullParser.getEventType() == XmlPullParser.START_TAG) {
					String nodeName = pullParser.getName();
					if (nodeName.equals("item")) {
						QuestionConditionBean questionConditionBean = new QuestionConditionBean();
						// getAttributeValue gives null for a missing attribute, so a bean may hold
						// a null code or name.
						questionConditionBean.setCode(pullParser.getAttributeValue(null, "code"));
						questionConditionBean.setName(pullParser.getAttributeValue(null, "name"));
						initialQuestionConditions.add(questionConditionBean);
					}
				}
				pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			pullParser.close();
		}
		return initialQuestionConditions;
	}

	public static List<QuestionConditionSelectBean> loadQuestionConditionSelects() {
		List<QuestionConditionSelectBean> questionConditionSelects = new ArrayList<>();
		Context applicationContext = MainApplication.getContext();
		if (applicationContext == null) return questionConditionSelects;
		Resources resources = applicationContext.getResources();
		XmlResourceParser pullParser = resources.getXml(R.xml.question_condition_select);
		// This holds the most recent "condition", and items attach to it. Since only start tags
		// are read, an item after a condition's end tag still joins that condition, and items
		// before the first condition are dropped.
		QuestionConditionSelectBean parentSelectBean = null;
		try {
			while (pullParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (pullParser.getEventType() == XmlPullParser.START_TAG) {
					String nodeName = pullParser.getName();
					if (nodeName.equals("condition")) {
						parentSelectBean = new QuestionConditionSelectBean();
						parentSelectBean.setCode(pullParser.getAttributeValue(null, "code"));
						parentSelectBean.setTitle(pullParser.getAttributeValue(null, "name"));
						questionConditionSelects.add(parentSelectBean);
					} else if (nodeName.equals("item")) {
						String code = pullParser.getAttributeValue(null, "code");
						String name = pullParser.getAttributeValue(null, "name");
						if (parentSelectBean != null) {
							QuestionConditionBean conditionBean = new QuestionConditionBean();
							conditionBean.setCode(code);
							conditionBean.setName(name);
							List<QuestionConditionBean> conditions = parentSelectBean.getConditions();
							// The list is created on the first item, so a condition with no items
							// keeps whatever conditions value the bean began with.
							if (conditions == null) {
								conditions = new ArrayList<>();
								parentSelectBean.setConditions(conditions);
							}
							conditions.add(conditionBean);
						}
					}
				}
				pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			pullParser.close();
		}
		return questionConditionSelects;
	}
}
