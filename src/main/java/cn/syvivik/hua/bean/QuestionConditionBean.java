/*
 * Mutable code and name pair for one question condition; both fields start null until the setters
 * fill them.
 */
package cn.syvivik.hua.bean;

/**
 * 问题状态的一项
 */
public class QuestionConditionBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
