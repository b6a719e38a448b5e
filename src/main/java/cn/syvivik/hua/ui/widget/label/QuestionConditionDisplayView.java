/*
 * Shows each condition code of a question as a label carrying its display name. setConditions
 * loads the code-to-name list once, on its first call, and only then hands the codes to setLabels,
 * because setLabels calls bindLabel for every code and bindLabel reads that list.
 */
package cn.syvivik.hua.ui.widget.label;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.syvivik.hua.bean.QuestionConditionBean;
import cn.syvivik.hua.util.XmlUtils;

import java.util.List;

/**
 * 问题条件: the names of a question's condition codes, as listed in question_condition_display.
 * A code with no entry is shown as it is.
 */
public class QuestionConditionDisplayView extends BaseLabelView<String> {
    private List<QuestionConditionBean> conditionNames;

    public QuestionConditionDisplayView(Context context) {
        super(context);
    }

    public QuestionConditionDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConditions(List<String> conditions) {
        if (conditionNames == null) {
            conditionNames = XmlUtils.loadQuestionConditions();
        }
        setLabels(conditions);
    }

    @Override
    protected void bindLabel(TextView label, String code) {
        label.setText(code);
        // Every entry is checked with no early exit, so when several entries share a code the last
        // one's name wins; with no match the code set above stays.
        for (QuestionConditionBean condition : conditionNames) {
            if (code.equals(condition.getCode())) {
                label.setText(condition.getName());
            }
        }
    }
}
