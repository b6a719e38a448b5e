/*
 * Inflates a shared filter bar layout and dispatches clicks by view id to three empty hooks: all,
 * latest and unsolved. Each recognized click is logged as an analytics event. Subclasses override
 * initFilter, which runs from onActivityCreated after the view exists, to build and wire their own
 * controls, and override the hooks to apply the chosen filter.
 */
package cn.syvivik.hua.ui.fragment.communicate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.BaseFragment;
import cn.syvivik.hua.util.UMOnEvent;

import java.util.AbstractMap;

/**
 * 交易集市、养护问答等页面顶部的信息筛选栏
 */
public class BaseFilterFragment extends BaseFragment implements View.OnClickListener {
    private static final String CLASS_NAME = "cn.syvivik.hua.ui.fragment.communicate" +
            ".BaseFilterFragment";

    /**
     * Set by onCreateView. initFilter does nothing while it is null.
     */
    View rootView;

    /**
     * 视图创建后初始化过滤器选项
     */
    void initFilter() {
        if (rootView == null)
            return;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has set rootView, so subclass overrides can inflate views and
        // attach child fragments.
        initFilter();
    }

    @Override
    public void onClick(View v) {
        // Subclasses register this fragment as the click listener, so every click goes through
        // onFilterSelected.
        onFilterSelected(v.getId());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return rootView = inflater.inflate(R.layout.fragment_question_filter, container, false);
    }

    /**
     * The three hooks do nothing here; subclasses override them to apply a filter.
     */
    void selectAll() {
    }

    void selectLatest() {
    }

    void selectUnsolved() {
    }

    /**
     * 处理某个过滤器选项被点中
     */
    protected void onFilterSelected(int selectedId) {
        String action;
        // Only the three filter radio ids are handled. Any other id, such as a subclass's own
        // buttons, falls through without a hook call or an analytics event.
        switch (selectedId) {
            case R.id.question_filter_allRb:
                selectAll();
                action = "全部";
                trackFilterClick(action);
                break;
            case R.id.question_filter_latestQuestionRb:
                selectLatest();
                action = "最新提问";
                trackFilterClick(action);
                break;
            case R.id.question_filter_unSolvedRb:
                selectUnsolved();
                action = "未解决";
                trackFilterClick(action);
                break;
        }
    }

    private void trackFilterClick(String clickId) {
        // Sends one event name with a single entry whose value is the label of the chosen filter.
        UMOnEvent.onEventWithEntries("communication_label_event", new AbstractMap.SimpleEntry<>("点击事件", clickId));
    }
}
