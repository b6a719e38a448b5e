/*
 * Hosts a tabbed ViewPager whose child fragments are created from class names in a string array,
 * with titles from a second array and a badge per tab. onSetupContent uses rootView2 from
 * initContentView, so it depends on that call coming first; it builds the pager and registers on
 * EventBus. updateBadge maps each QuestionBadgeEvent type to a tab badge and then posts a
 * PageBadgeEvent that says whether any badge shows. onPageSelected posts null-data badge events,
 * which hide a badge only once BadgeDataManager reports it cleared. onDestroy unregisters from
 * EventBus.
 */
package cn.syvivik.hua.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.syvivik.hua.R;
import cn.syvivik.hua.events.PageBadgeEvent;
import cn.syvivik.hua.events.QuestionBadgeEvent;
import cn.syvivik.hua.manager.BadgeDataManager;
import cn.syvivik.hua.ui.fragment.communicate.QuestionAnswerFragment;
import cn.syvivik.hua.ui.inter.PageBadgeInter;
import cn.syvivik.hua.ui.widget.BadgeTabLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import zenvavik.network.RequestConstants;

public class CommunicateFragment extends BaseStatusBarFragment implements ViewPager.OnPageChangeListener, PageBadgeInter {
    private static final String TAG = "cn.syvivik.hua.ui.fragment.CommunicateFragment";
    /**
     * Fragment class names for Fragment.instantiate, indexed by page; tabTitles must use the same
     * order and length.
     */
    private String[] tabNames;
    private String[] tabTitles;
    private View rootView2 = null;
    private BadgeTabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter tabAdapter;
    /**
     * Starting page; nothing in this class changes it from 0.
     */
    private int currentPosition = 0;


    @Override
    public void initContentView() {
        rootView2 = inflateNext(R.layout.fragment_communicate);
    }

    @Override
    public void onSetupContent(@Nullable Bundle savedInstanceState) {
        tabNames = getResources().getStringArray(R.array.communicate_tabs_fragment);
        tabTitles = getResources().getStringArray(R.array.communicate_tabs_title);
        tabLayout = rootView2.findViewById(R.id.communicate_tabLayout);
        viewPager = rootView2.findViewById(R.id.communicate_viewPager);

        tabAdapter = new TabAdapter(getChildFragmentManager());
        viewPager.setAdapter(tabAdapter);
        viewPager.setCurrentItem(currentPosition,false);
        // A limit of length - 1 keeps every page alive; with 3 tabs the limit is 2, so no page is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(tabNames.length - 1);
        viewPager.setOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
        hideBadge();
    	// EventBus rejects a second registration of the same subscriber, so the check lets setup
    	// run again.
    	if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * Returns -1 before onSetupContent has created the pager.
     */
    public  int getCurrentPage() {
        if(viewPager != null) {
            return viewPager.getCurrentItem();
        }
        return -1;
    }

    protected int getPageCount() {
        return tabNames.length;
    }

    /**
     * filterIds[position] is the page to open; when that page is 0 the fragment there is cast to
     * QuestionAnswerFragment and gets the following index and the whole array. For example,
     * selectTab(0, 0, 5) opens page 0 and calls checkFilterRadio(1, [0, 5]). A position past the
     * array does nothing.
     */
    public void selectTab(int position, int... filterIds) {
        if(viewPager != null) {
            if (filterIds != null && filterIds.length > position) {
                viewPager.setCurrentItem(filterIds[position], false);
                if(filterIds[position] == 0) {
                  // instantiateItem hands back the page fragment the adapter already holds, or
                  // creates one if it has none.
                  QuestionAnswerFragment questionAnswerFragment = (QuestionAnswerFragment) tabAdapter.instantiateItem(viewPager,filterIds[position]);
                  questionAnswerFragment.checkFilterRadio(position + 1,filterIds);
                }
            }
        }
    }

	@Override
	public void onDestroy() {
    	EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageSelected(int position) {
        // Page 1 posts QUESTION and PLANT_IDENTIFICATION, and page 2 posts TRANSACTION and
        // QUESTION, all with null data; any other page posts nothing.
        if(position == 1) {
            EventBus.getDefault().post(new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.QUESTION,null));
            EventBus.getDefault().post(new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.PLANT_IDENTIFICATION,null));
        } else if(position == 2) {
            EventBus.getDefault().post(new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.TRANSACTION,null));
            EventBus.getDefault().post(new QuestionBadgeEvent(RequestConstants.QUESTION_TYPE.QUESTION,null));
        }
    }

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// The child on screen gets the visible hint only when this fragment becomes visible while
		// resumed.
		if(isVisibleToUser && isResumed()) {
			Fragment fragment = ((Fragment) tabAdapter.instantiateItem(viewPager,viewPager.getCurrentItem()));
			fragment.setUserVisibleHint(true);

		}
	}

    @Override
    public boolean hasBadge() {
        return tabLayout.hasAnyBadge();
    }
    @Override
    public void hideBadge() {
    }

    @Subscribe
    public void updateBadge(QuestionBadgeEvent event) {
        // QUESTION maps to tab 0, PLANT_IDENTIFICATION to tab 1 and TRANSACTION to tab 2. Data
        // shows the badge, and null data hides it only if BadgeDataManager reports it cleared;
        // otherwise the badge is left as it is.
        RequestConstants.QUESTION_TYPE questionType = event.questionType;
        if(questionType == RequestConstants.QUESTION_TYPE.QUESTION) {
           if(event.data != null) {
               if(tabLayout != null) {
                   tabLayout.setBadgeVisible(0,true);
               }
           } else if(BadgeDataManager.isQuestionBadgeCleared()) {
               if(tabLayout != null) {
                   tabLayout.setBadgeVisible(0,false);
               }
           }
        } else if(questionType == RequestConstants.QUESTION_TYPE.PLANT_IDENTIFICATION) {
          if(event.data != null) {
              if(tabLayout != null) {
                  tabLayout.setBadgeVisible(1,true);
              }
          } else if(BadgeDataManager.isPlantIdentificationBadgeCleared()) {
              if(tabLayout != null) {
                  tabLayout.setBadgeVisible(1,false);
              }
          }
        } else if(questionType == RequestConstants.QUESTION_TYPE.TRANSACTION) {
            if(event.data != null) {
                if(tabLayout != null) {
                    tabLayout.setBadgeVisible(2,true);
                }
            } else if(BadgeDataManager.isTransactionBadgeCleared()) {
                if(tabLayout != null) {
                    tabLayout.setBadgeVisible(2,false);
                }
            }
        }
        // Posted for every event, including types that change no badge, so subscribers always get
        // the current overall badge state.
        EventBus.getDefault().post(new PageBadgeEvent(PageBadgeEvent.TAG.COMMUNICATE,hasBadge()));
    }

    /**
     * The count comes from tabNames, each page is instantiated by class name against the host
     * activity, and titles come from tabTitles at the same index.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {
        public TabAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            return getPageCount();
        }
        @Override
        public Fragment getItem(int position) {
            return Fragment.instantiate(getActivity(), tabNames[position]);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
