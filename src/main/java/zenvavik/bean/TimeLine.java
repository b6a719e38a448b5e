/*
 * Flat row model for a timeline list. One constructor makes a date title row from a preformatted
 * time string. Three others copy user, id, time, text and pictures out of a Diary, Question or
 * Answer and tag the row with a type code.
 */
package zenvavik.bean;

import java.util.List;

public class TimeLine {
    public static final int TYPE_DIARY = 0;
    public static final int TYPE_QUESTION = 1;
    public static final int TYPE_ANSWER = 2;

    public static final String TIME_LINE_TYPE = "guagua.zenvavik.bean.timeLineType";

    private long id;
    private int type;
    private long time;
    private String content;
    private long targetId;
    private long userId;
    private List<zenvavik.bean.nest.PictureInfo> pictureInfos;

    private boolean isTitle;
    private String formattedTime;

    /**
     * A title row sets only formattedTime and isTitle; type stays 0, which equals TYPE_DIARY, so
     * callers must test isTitle() before branching on type.
     */
    public TimeLine(String formattedTime) {
        this.formattedTime = formattedTime;
        isTitle = true;
    }

    public String getContent() {
        return content;
    }

    public String getFormattedTime() {
        return formattedTime;
    }

    public long getId() {
        return id;
    }

    public List<zenvavik.bean.nest.PictureInfo> getPictureInfos() {
        return pictureInfos;
    }

    public long getTargetId() {
        return targetId;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public boolean isTitle() {
        return isTitle;
    }

    /**
     * Content rows never set formattedTime, so getFormattedTime() returns null for them, and
     * isTitle() returns false.
     */
    public TimeLine(Diary diary){
        userId = diary.getUserId();
        id = diary.getId();
        type = TYPE_DIARY;
        time = diary.getCreationTime();
        content = diary.getContents();
        pictureInfos = diary.getPictureInfos();
    }

    public TimeLine(Question question){
        userId = question.getUserId();
        id = question.getId();
        type = TYPE_QUESTION;
        time = question.getCreationTime();
        content = question.getDescription();
        pictureInfos = question.getPictureInfos();
    }

    /**
     * Only the answer row sets targetId, to the id of the question it answers; diary and question
     * rows keep the default 0.
     */
    public TimeLine(Answer answer){
        userId = answer.getUserId();
        id = answer.getId();
        targetId = answer.getQuestionId();
        type = TYPE_ANSWER;
        time = answer.getCreationTime();
        content = answer.getDescription();
        pictureInfos = answer.getPictureInfos();
    }
}
