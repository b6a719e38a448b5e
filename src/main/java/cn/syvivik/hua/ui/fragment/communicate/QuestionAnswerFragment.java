/*
 * Hosts a child QuestionFragment listing questions and adds a radio group of three filters as that
 * list's header. The filter bar from BaseFilterFragment routes radio clicks to selectAll,
 * selectLatest or selectUnsolved, and each of these calls updateFilter on the child with an
 * include and sort pair. The child's load callbacks stamp or reset questionLoadTime. onResume and
 * setUserVisibleHint both go through onSelected, which reloads the child only after that time has
 * expired.
 */
package cn.syvivik.hua.ui.fragment.communicate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.fragment.question.QuestionFragment;
import cn.syvivik.hua.ui.inter.OnSelectedListener;
import cn.syvivik.hua.util.DecorationUtils;

import zenvavik.network.RequestConstants;

public class QuestionAnswerFragment extends BaseFilterFragment implements OnSelectedListener {

    private static final String CLASS_NAME4 = "cn.syvivik.hua.ui.fragment.communicate" +
            ".QuestionAnswerFragment";
    /**
     * A fixed tag lets initFilter find the child that the FragmentManager restores after
     * recreation, instead of adding a second one.
     */
    private static final String FRAGMENT_TAG = QuestionAnswerFragment.class.getName() + ".FRAGMENT_TAG";
    QuestionFragment questionFragment;
    RadioButton allRadio;
    RadioButton latestRadio;
    RadioButton unsolvedRadio;
    RadioGroup filterGroup;

    @Override
    void initFilter() {
        super.initFilter();
        // Inflated without a parent because it is handed to the child list as its header view
        // rather than placed in this layout.
        filterGroup = (RadioGroup) LayoutInflater.from(getContext()).inflate(R.layout
                .view_question_filter, null);
        allRadio = (RadioButton) filterGroup.findViewById(R.id.question_filter_allRb);
        latestRadio = (RadioButton) filterGroup.findViewById(R.id.question_filter_latestQuestionRb);
        unsolvedRadio = (RadioButton) filterGroup.findViewById(R.id.question_filter_unSolvedRb);
        FragmentManager parent = getChildFragmentManager();
        questionFragment = (QuestionFragment) parent.findFragmentByTag(FRAGMENT_TAG);
        // Only a newly created child gets the decoration and is added by a transaction; a restored
        // child keeps what it already has.
        if (questionFragment == null) {
            questionFragment = QuestionFragment.newInstance(RequestConstants
                            .QUESTION_TYPE.QUESTION, RequestConstants.QUESTION_INCLUDE.ALL,
                    RequestConstants.QUESTION_SORT.ALL);
            questionFragment.addDecoration(DecorationUtils.createZoneLineDecoration(getContext(), false));
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.question_filter_contentLl, questionFragment, FRAGMENT_TAG);
            ft.commit();
        }
        // Set on restored children as well, since a listener object does not survive recreation.
        questionFragment.setOnLoadListener(new QuestionFragment.OnLoadListener() {
            @Override
            public void onLoadSuccess() {
                ServiceTimerManager.questionLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onLoadError() {
                // The time is reset only when nothing is shown, so a failed load-more keeps the
                // list from reloading on the next selection.
                if (questionFragment.isListEmpty())
                    ServiceTimerManager.questionLoadTime = 0;
            }
        });
        if (questionFragment != null) {
            questionFragment.setHeaderView(filterGroup);
            // setChecked marks the default choice without a click, so no hook call or analytics
            // event happens here.
            allRadio.setChecked(true);
        }
        // Clicks reach BaseFilterFragment.onClick, which logs the choice and calls the matching
        // select method.
        allRadio.setOnClickListener(this);
        latestRadio.setOnClickListener(this);
        unsolvedRadio.setOnClickListener(this);
    }

    @Override
    void selectAll() {
        // The filters map as follows: all is ALL include with ALL sort; latest is ALL include with
        // QUESTION sort; unsolved is UNSOLVED include with QUESTION sort.
        if (questionFragment != null)
            questionFragment.updateFilter(RequestConstants.QUESTION_INCLUDE.ALL, RequestConstants
                    .QUESTION_SORT.ALL);
    }

    @Override
    void selectLatest() {
        if (questionFragment != null)
            questionFragment.updateFilter(RequestConstants.QUESTION_INCLUDE.ALL, RequestConstants
                    .QUESTION_SORT.QUESTION);
    }

    @Override
    void selectUnsolved() {
        if (questionFragment != null)
            questionFragment.updateFilter(RequestConstants.QUESTION_INCLUDE.UNSOLVED, RequestConstants
                    .QUESTION_SORT.QUESTION);
    }

    /**
     * 按下标选中对应的筛选项：0 全部，1 最新提问，2 未解决
     */
    public void checkFilterRadio(int filterIndex, int... filters) {
        // filterIndex selects an entry from filters. Example: checkFilterRadio(1, 0, 2) reads
        // filters[1] = 2 and picks unsolved. Values other than 0, 1 or 2 do nothing, and the
        // radios are null until initFilter has run.
        if (filters != null && filters.length > filterIndex) {
            int filter = filters[filterIndex];
            switch (filter) {
                case 0:
                    if (allRadio != null) {
                        allRadio.setChecked(true);
                        selectAll();
                    }
                    break;
                case 1:
                    if (latestRadio != null) {
                        latestRadio.setChecked(true);
                        selectLatest();
                    }
                    break;
                case 2:
                    if (unsolvedRadio != null) {
                        unsolvedRadio.setChecked(true);
                        selectUnsolved();
                    }
                    break;
            }
        }
    }

    @Override
    public void onSelected() {
        if (ServiceTimerManager.isExpired(ServiceTimerManager.questionLoadTime)) {
            if (questionFragment != null) {
                // Auto load is enabled before the child is asked to load.
                questionFragment.setAutoLoadEnabled(true);
                questionFragment.onSelected();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("养护问答");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onSelected();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before the child exists; onSelected's null check covers that case.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onSelected();
        }
    }
}
