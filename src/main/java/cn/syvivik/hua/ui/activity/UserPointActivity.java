/*
 * Ranking screen with two tabs. A ViewPager's adapter supplies MonthPointFragment at position 0
 * and TotalPointFragment at position 1, and a CustomTabLayout takes its tabs and titles from that
 * pager.
 */
package cn.syvivik.hua.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.fragment.MonthPointFragment;
import cn.syvivik.hua.ui.fragment.TotalPointFragment;

import common.ui.widget.CustomTabLayout;

/**
 * 排行榜：月度榜与总榜两页
 */
public class UserPointActivity extends TitledActivity {

    @BindView(R.id.rank_tabLayout)
    CustomTabLayout mTabLayout;

    @BindView(R.id.rank_viewPager)
    ViewPager mViewPager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserPointActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_point);
        ButterKnife.bind(this);
        // The adapter is set before setupWithViewPager so the tabs are built from its count and
        // page titles.
        mViewPager.setAdapter(new RankAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the manager, so getItem runs only when no
     * fragment exists yet for a position.
     */
    private class RankAdapter extends FragmentPagerAdapter {

        RankAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gives the total ranking.
            return position == 0 ? MonthPointFragment.newInstance() : TotalPointFragment.newInstance();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same rule as getItem, keeping each tab label matched to its page.
            return getString(position == 0 ? R.string.honor_month : R.string.honor_total);
        }
    }
}
