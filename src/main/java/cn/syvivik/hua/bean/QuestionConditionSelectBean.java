/*
 * Mutable group of question conditions with a code, a title and its items; every field starts null
 * until set.
 */
package cn.syvivik.hua.bean;

import java.util.List;

/**
 * 问题状态选择的一组：标题和其中的各项
 */
public class QuestionConditionSelectBean {
    private String code;
    private String title;
    private List<QuestionConditionBean> conditions;

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this group too.
     */
    public List<QuestionConditionBean> getConditions() {
        return conditions;
    }

    public void setConditions(List<QuestionConditionBean> conditions) {
        this.conditions = conditions;
    }
}
