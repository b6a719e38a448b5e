package emoji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import emoji.EmojiUtil;
import emoji.R;
import emoji.widget.AverageGridLayout;

/**
 * Shows one page of emoji icons in an AverageGridLayout of 7 columns and reports taps to an
 * OnHostCallBack. The icon ids arrive in the fragment arguments set by newInstance;
 * onActivityCreated reads them and calls populateIcons, which places each icon by its index and
 * adds a backspace icon at the fixed slot 27. Tapping an emoji sends its character, derived from
 * the drawable's resource name through EmojiUtil, and tapping backspace sends null.
 */
public class EmojiSystemPageFragment extends Fragment {
    private static final String TAG = "emoji.fragment.EmojiSystemPageFragment";

    private AverageGridLayout gridLayout;
    private View rootView = null;

    private static final String ARG_ICONS = EmojiSystemPageFragment.class.getName() + ".BUNDLE_ICONS";

    private int[] icons;

    private OnHostCallBack callBack;

    /**
     * Index maps to a cell row by row across 7 columns: index 9 lands in row 1, column 2, and slot
     * 27 in row 3, column 6, the last cell of a 4 by 7 grid.
     */
    private ImageView createIconView(int resId, int index) {

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        // The drawable id is kept as the tag so the click handler can recover the code point from
        // it.
        imageView.setTag(resId);

        int row = index / 7;
        int column = index % 7;

        addIconToGrid(imageView, row, column);

        return imageView;
    }

    private void populateIcons() {
        // Without an icon array the page stays empty, backspace included.
        if (icons != null) {
            for (int i = 0; i < icons.length; i++) {
                ImageView imageView = createIconView(icons[i], i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int resId = (int) v.getTag();
                        int codePoint = EmojiUtil.getCodePoint(getContext(), resId);
                        // A code point of 0 means the resource name lacked the emoji_ prefix, so
                        // nothing is sent; taps are also dropped while no callback is set.
                        if (codePoint != 0 && callBack != null) {
                            callBack.onEmojiSelected(EmojiUtil.codePointToString(codePoint));
                        }
                    }
                });
            }

            //添加删除按钮
            ImageView imageView = createIconView(R.drawable.backspace, 27);
            // A null code tells the host to delete rather than insert.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) callBack.onEmojiSelected(null);
                }
            });
        }
    }

    private void addIconToGrid(ImageView imageView, int row, int column) {
        // Dimensions are read in pixels and truncated to int for each icon, so every cell is a
        // square emoji_size wide.
        int emojiSize = (int) getResources().getDimension(R.dimen.emoji_size);
        int emojiPadding = (int) getResources().getDimension(R.dimen.emoji_padding);
        AverageGridLayout.LayoutParams layoutParams = new AverageGridLayout.LayoutParams(emojiSize, emojiSize);
        layoutParams.column = column;
        layoutParams.row = row;
        layoutParams.mode = 4;
        imageView.setPadding(emojiPadding, emojiPadding, emojiPadding, emojiPadding);
        imageView.setClickable(true);
        imageView.setBackgroundResource(R.drawable.emoji_press_back_selector);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        gridLayout.addView(imageView, layoutParams);
    }

    public static EmojiSystemPageFragment newInstance(int[] icons) {
        EmojiSystemPageFragment fragment = new EmojiSystemPageFragment();
        Bundle args = new Bundle();
        args.putIntArray(ARG_ICONS, icons);
        fragment.setArguments(args);
        return fragment;
    }

    protected void setCallBack(OnHostCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // gridLayout must be found before populateIcons runs, because addIconToGrid adds every
        // icon to it.
        gridLayout = (AverageGridLayout) rootView.findViewById(R.id.emoji_page_gridLayout);

        Bundle bundle = getArguments();
        if (null != bundle) {
            icons = bundle.getIntArray(ARG_ICONS);
            populateIcons();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_emoji_page, container, false);
        return rootView;
    }

}
