/*
 * Hosts a child QuestionFragment listing trade posts under a header with two text actions: one
 * shows the trading rules page, the other starts publishing a post. Before the publish screen
 * opens, the server is asked whether the user may add a trade. A false answer shows a toast, and a
 * network error shows the error toast. Reloading works as in the question tab: the child's load
 * callbacks stamp or reset tradeLoadTime, and onSelected, reached from onResume and
 * setUserVisibleHint, reloads only after that time expires.
 */
package cn.syvivik.hua.ui.fragment.communicate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.syvivik.hua.R;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.ui.activity.HtmlActivity;
import cn.syvivik.hua.ui.activity.PublishActivity;
import cn.syvivik.hua.ui.fragment.question.QuestionFragment;
import cn.syvivik.hua.ui.inter.OnSelectedListener;
import cn.syvivik.hua.util.DecorationUtils;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.ToastUtils;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

public class TradeMarketFragment extends BaseFilterFragment implements OnSelectedListener {
    private static final String CLASS_NAME5 = "cn.syvivik.hua.ui.fragment.communicate" +
            ".TradeMarketFragment";
    private static final String FRAGMENT_TAG = TradeMarketFragment.class.getName() + ".FRAGMENT_TAG";
    QuestionFragment questionFragment;
    private LinearLayout filterLayout;
    private TextView releaseNewsView;
    private TextView descriptionView;

    private void releaseNews() {
        // The payload is read as a Boolean. True opens the publish screen in the current activity;
        // false shows the fail tip.
        Services.questionService.checkAddableTrade().enqueue(new ListenerCallback<>(new
                Listener<Response<Object>>() {
            @Override
            public void onResponse(Response<Object> response) {
                Object payload = response.getPayload();
                boolean isAddable = (Boolean) payload;
                if (isAddable) {
                    PublishActivity.startTransaction(getActivity());
                } else {
                    ToastUtils.showShortToast(R.string.release_news_fail_tip);
                }
            }

            @Override
            public void onErrorResponse(InvocationError error) {
                NetWorkErrorUtils.showErrorToast(error);
            }
        }));
    }

    @Override
    void initFilter() {
        super.initFilter();
        // The header is inflated without a parent because the child list displays it.
        filterLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_trade_market_filter, null);
        releaseNewsView = (TextView) filterLayout.findViewById(R.id.trade_market_release_news);
        descriptionView = (TextView) filterLayout.findViewById(R.id.trade_market_description);

        FragmentManager parent = getChildFragmentManager();
        // Finding the child by tag reuses the restored instance after recreation instead of adding
        // a duplicate.
        questionFragment = (QuestionFragment) parent.findFragmentByTag(FRAGMENT_TAG);
        if (questionFragment == null) {
            questionFragment = QuestionFragment.newInstance(RequestConstants.QUESTION_TYPE
                    .TRANSACTION, RequestConstants.QUESTION_INCLUDE.ALL, RequestConstants
                    .QUESTION_SORT.QUESTION);
            // Only a newly created child is given a decoration and added by transaction.
            questionFragment.addDecoration(DecorationUtils.createDefaultZoneLineDecoration(getContext()));
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.question_filter_contentLl, questionFragment, FRAGMENT_TAG);
            ft.commit();
        }
        // Set again on every initFilter call because a restored child has no listener.
        questionFragment.setOnLoadListener(new QuestionFragment.OnLoadListener() {
            @Override
            public void onLoadSuccess() {
                ServiceTimerManager.tradeLoadTime = System.currentTimeMillis();
            }

            @Override
            public void onLoadError() {
                // A failed load-more with items already shown keeps the timestamp, so the list is
                // not reloaded on the next selection.
                if (questionFragment.isListEmpty())
                    ServiceTimerManager.tradeLoadTime = 0;
            }
        });
        if (questionFragment != null) {
            questionFragment.setHeaderView(filterLayout);
        }
        // Both views send clicks to onClick below, which handles the ids that the base filter
        // switch ignores.
        releaseNewsView.setOnClickListener(this);
        descriptionView.setOnClickListener(this);
    }

    @Override
    public void onSelected() {
        // Auto load is enabled before the child is asked to load, and only after the last
        // successful load has expired.
        if (ServiceTimerManager.isExpired(ServiceTimerManager.tradeLoadTime)) {
            if (questionFragment != null) {
                questionFragment.setAutoLoadEnabled(true);
                questionFragment.onSelected();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The base call logs nothing for these ids, since only the three filter radio ids are
        // matched there.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.trade_market_description:
                HtmlActivity.start(getContext(), HtmlActivity.TYPE.TRADING_RULE);
                break;
            case R.id.trade_market_release_news:
                releaseNews();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("交易集市");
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
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onSelected();
        }
    }
}
