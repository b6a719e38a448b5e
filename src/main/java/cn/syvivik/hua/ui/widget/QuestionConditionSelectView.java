package cn.syvivik.hua.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.syvivik.hua.R;
import cn.syvivik.hua.bean.QuestionConditionBean;
import cn.syvivik.hua.bean.QuestionConditionSelectBean;
import cn.syvivik.hua.util.XmlUtils;
import cn.syvivik.hua.util.controller.QuestionConditionController;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of condition sections read from XmlUtils, where each row is a title plus a
 * wrapping radio group. Selections are tracked by each button's tag, which is the condition code.
 */
public class QuestionConditionSelectView extends LinearLayout {
	private static final String className = "cn.syvivik.hua.ui.widget.QuestionConditionSelectView";
	
    /**
     * Holds one group per section that has conditions, in section order. getConditions reads only
     * these.
     */
    private List<RadioGroup> radioGroups = new ArrayList<>();

    //选择的标签
    private List<String> selectedTags = new ArrayList<>();

    /**
     * Saves the selected tags as one string joined by QuestionConditionController. writeToParcel
     * and the Parcel constructor must keep the same order: super state first, then the string.
     */
    static class SavedState extends BaseSavedState {
    	String conditions;
    	
        SavedState(Parcelable superState) {
            super(superState);
        }
        
        private SavedState(Parcel in, ClassLoader loader) {
            super(in);
            conditions = in.readString();
        }
        
        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeString(conditions);
        }
        
        public static final ClassLoaderCreator<SavedState> CREATOR
                = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return createFromParcel(in, null);
            }

            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, loader);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    
    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public QuestionConditionSelectView(Context context) {
        // Chains to the two-argument constructor so init runs.
        this(context, null);
        // No XML inflation happens here, so onFinishInflate will not add the sections.
        addConditionSections();
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     * <p>
     * <p>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public QuestionConditionSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sections are added in onFinishInflate after XML inflation, or by the one-argument
        // constructor for a view built in code.
        init();
    }

    /**
     * layout
     */
    private void init() {
        setOrientation(VERTICAL);
    }

    private void addConditionButton(RadioGroup radioGroup, QuestionConditionBean conditionButton) {
        // 添加子项
        RadioButton radioButton = new CancelableRadioButton(getContext());
        // The tag must be a String and unique across all sections. getConditions casts it, and
        // applyCheckedStates finds the first view carrying it.
        radioButton.setTag(conditionButton.getCode());
        radioButton.setGravity(Gravity.CENTER);
        radioButton.setBackgroundResource(R.drawable.question_condition_selector);
        int[] colors = new int[]{
                getResources().getColor(R.color.pressed_back_green),
                getResources().getColor(R.color.font_color_gray_dark)};
        // The checked state comes first because a ColorStateList uses the first matching set. The
        // empty set matches everything, so it must stay last.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_checked};
        states[1] = new int[]{};
        ColorStateList colorList = new ColorStateList(states, colors);
        radioButton.setTextColor(colorList);
        radioButton.setTextSize(14f);
        radioButton.setText(conditionButton.getName());
        // A transparent button drawable hides the radio circle, so only the background selector
        // shows.
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        RadioGroup.MarginLayoutParams params = new RadioGroup.LayoutParams(RadioGroup.MarginLayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.question_condition_select_label_height));
        params.leftMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginLeft);
        params.rightMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginRight);
        params.topMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginTop);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.question_condition_select_label_marginBottom);
        radioGroup.addView(radioButton, params);
    }

    private void addConditionGroup(List<QuestionConditionBean> conditionButtons, LinearLayout conditionLayout) {
        // A section without conditions gets only its title and no entry in radioGroups.
        if (conditionButtons == null || conditionButtons.size() == 0) {
            return;
        }
        RadioGroup radioGroup = new AutoNextLineRadioGroup(getContext());
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        conditionLayout.addView(radioGroup, new LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        radioGroups.add(radioGroup);
        for (QuestionConditionBean conditionButton : conditionButtons) {
            addConditionButton(radioGroup, conditionButton);
        }
    }

    private void addTitle(String title, LinearLayout conditionLayout) {
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextColor(getResources().getColor(R.color.font_color_black_light));
        text.setTextSize(15f);
        text.setGravity(Gravity.CENTER);


        LayoutParams params = new LayoutParams
                (LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.question_condition_select_label_height));
        params.topMargin = (int) getResources().getDimension(R.dimen.question_condition_select_title_marginTop);
        params.rightMargin = (int) getResources().getDimension(R.dimen.question_condition_select_title_marginRight);
        conditionLayout.addView(text, params);
    }

    private void addConditionSections() {
        List<QuestionConditionSelectBean> bars = XmlUtils.loadQuestionConditionSelects();
        if (bars == null || bars.size() == 0) {
            return;
        }
        for (QuestionConditionSelectBean bar : bars) {
            LinearLayout conditionLayout = new LinearLayout(getContext());
            conditionLayout.setOrientation(HORIZONTAL);
            LayoutParams conditionBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            conditionBarParams.topMargin = (int) getResources().getDimension(R.dimen.question_condition_select_bar_marginTop);
            conditionBarParams.bottomMargin = (int) getResources().getDimension(R.dimen.question_condition_select_bar_marginBottom);
            addView(conditionLayout, conditionBarParams);
            addTitle(bar.getTitle(), conditionLayout);
            addConditionGroup(bar.getConditions(), conditionLayout);
        }
    }

    private void applyCheckedStates() {
        for (String tag : selectedTags) {
            // Tags with no matching RadioButton are skipped. Buttons that are already checked are
            // left as they are.
            View rb = findViewWithTag(tag);

            if (rb == null || !(rb instanceof RadioButton)) {
                continue;
            }

            ((RadioButton) rb).setChecked(true);
        }
    }

    /**
     * 获取选中的条件标签
     */
    public List<String> getConditions() {
        // Rebuilds selectedTags from what is checked now and returns that same list, so callers
        // see later changes to it.
        selectedTags.clear();

        for (RadioGroup radioGroup : radioGroups) {
            int radioButtonId = radioGroup.getCheckedRadioButtonId();

            // A value of -1 means nothing is checked in this group.
            if (radioButtonId != -1) {
                String tag = (String) radioGroup.findViewById(radioButtonId).getTag();
                if (!TextUtils.isEmpty(tag)) {
                    selectedTags.add(tag);
                }
            }
        }

        return selectedTags;

    }

    /**
     * 做初始化
     */
    public void setConditions(List<String> conditions) {

        // A null or empty list changes nothing. Otherwise only the named buttons are checked, and
        // groups that are not named keep their current choice.
        if (conditions != null && conditions.size() > 0) {
            selectedTags.clear();
            selectedTags.addAll(conditions);
            applyCheckedStates();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addConditionSections();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from this view's onSaveInstanceState.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        if (selectedTags == null) {
            selectedTags = new ArrayList<>();
        }

        selectedTags.clear();
        // Restored tags replace the current ones, and then the matching buttons are checked. The
        // sections already exist from onFinishInflate or the one-argument constructor.
        selectedTags.addAll(QuestionConditionController.parseConditions(savedState.conditions));

        applyCheckedStates();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);

        // Refreshes selectedTags from the groups so the saved string matches what is on screen.
        getConditions();

        if (selectedTags != null) {
            String condition = QuestionConditionController
                    .joinConditions(selectedTags);

            ss.conditions = condition;
        }


        return ss;
    }
}
