/*
 * Immutable event with one question type and the newest question for that tab. Receivers must
 * handle a null question.
 */
package cn.syvivik.hua.events;

import zenvavik.bean.Question;
import zenvavik.network.RequestConstants;

/**
 * 交流页各标签的角标：data 为最新的问题，为 null 时表示没有新内容
 */
public class QuestionBadgeEvent {
    public final RequestConstants.QUESTION_TYPE questionType;
    public final Question data;

    public QuestionBadgeEvent(RequestConstants.QUESTION_TYPE questionType, Question data) {
        this.questionType = questionType;
        this.data = data;
    }
}
