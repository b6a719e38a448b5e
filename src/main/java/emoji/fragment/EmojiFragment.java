/*
 * Hosts the emoji picker: a ViewPager with one EmojiSystemPageFragment per EmojiUtil page, and a
 * CircleIndicator bound to that pager. The host supplies an OnHostCallBack through setCallBack,
 * and the adapter hands it to each page it creates or restores. The callback should therefore be
 * set before the pager builds its pages, or those pages hold null and ignore taps.
 */
package emoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import common.ui.widget.CircleIndicator;

import emoji.EmojiUtil;
import emoji.R;

public class EmojiFragment extends Fragment {

    private View rootView;
    private ViewPager viewPager;
    private CircleIndicator indicator;

    private OnHostCallBack callBack;

    public void setCallBack(OnHostCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on rootView already being stored, which holds because the lifecycle calls
        // onCreateView before onActivityCreated.
        viewPager = (ViewPager) rootView.findViewById(R.id.emoji_viewPager);
        indicator = (CircleIndicator) rootView.findViewById(R.id.emoji_pageIndicator);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return EmojiUtil.getPageCount();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page receives its slice of icon ids as a fragment argument, so a page
                // recreated from state rebuilds the same icons.
                EmojiSystemPageFragment fragment = EmojiSystemPageFragment.newInstance(EmojiUtil.getPageIcons(position));
                fragment.setCallBack(callBack);
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages restored from saved state skip getItem, so hand them the callback here too.
                Object item = super.instantiateItem(container, position);
                if (item instanceof EmojiSystemPageFragment) {
                    ((EmojiSystemPageFragment) item).setCallBack(callBack);
                }
                return item;
            }
        });
        indicator.setupViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emoji, container, false);
        return rootView;
    }

}
