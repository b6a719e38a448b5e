/*
 * Supplies ViewPager pages for a recommendation banner, one page per RecommendBar. Type 1 bars
 * inflate a daily-flower card whose images and text are filled by bindFlowerView. Type 2 bars
 * become a full-size image that opens the bar's action URI. Other types get an empty View. Each
 * page's key object is the View itself, which is what isViewFromObject compares and what
 * destroyItem removes.
 */
package cn.syvivik.hua.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import cn.syvivik.hua.R;
import cn.syvivik.hua.ui.activity.EverydayFlowerActivity;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.util.ActivityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import zenvavik.bean.EverydayFlower;
import zenvavik.bean.RecommendBar;

public class RecommendPagerAdapter extends PagerAdapter {
    private static final String TAG = "RecommendPagerAdapter";
    private List<RecommendBar> recommendBars;
    /**
     * The list is held by reference, not copied, and a null list makes getCount return 0.
     */
    public RecommendPagerAdapter(List<RecommendBar> data){
        this.recommendBars = data;
    }
    @Override
    public int getCount() {
        return recommendBars==null?0:recommendBars.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are their own keys because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Guards against a list that became null or empty after getCount was queried; in that case
        // the pager receives null as the page object.
        if (recommendBars == null || recommendBars.isEmpty()){
            return null;
        }
        final RecommendBar bar = recommendBars.get(position);
        // Both the card and its circular thumbnail (wired in bindFlowerView) open the same
        // daily-flower screen by id.
        if (bar.getType() == 1){
            View view = LayoutInflater.from(container.getContext())
                    .inflate(R.layout.view_everyday_flower, container, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EverydayFlowerActivity.start(v.getContext(),
                            bar.getEverydayFlower().getId());
                }
            });
            bindFlowerView(view, bar.getEverydayFlower());
            container.addView(view);
            return view;
        }
        if(bar.getType() == 2){
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the medium-size picture. The click handler parses getActionPath as a Uri and
            // lets ActivityUtils route it.
            Glide.with(container.getContext())
                    .load(bar.getPictureInfo().getMediumUrl())
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.handleUri(v.getContext(),Uri.parse(bar.getActionPath()));
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }
        // An unknown type gets a blank view that is not added to the container.
        return new View(container.getContext());
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * The thumbnail is loaded as a Bitmap into the circular view. The background tries its own URL
     * first, and on failure loads the thumbnail into the background view instead, so the card
     * still has a backdrop.
     */
    private void bindFlowerView(View rootView, final EverydayFlower everydayFlower){
        final ImageView backgroundView = rootView.findViewById(R.id.today_everyday_flower_back_iv);
        TextView titleView = rootView.findViewById(R.id.today_everyday_flower_title_tv);
        TextView contentView = rootView.findViewById(R.id.today_everyday_flower_content_tv);
        final CircleImageView imageView = (CircleImageView) rootView.findViewById(R.id.today_everyday_flower_image_iv);

        Glide.with(rootView.getContext()).asBitmap().load(everydayFlower.getThumbnail())
                .centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }
        });
        Glide.with(rootView.getContext())
                .load(everydayFlower.getBackground())
                .centerCrop().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                backgroundView.setImageDrawable(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Glide.with(rootView.getContext()).load(everydayFlower.getThumbnail())
                        .centerCrop().into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        backgroundView.setImageDrawable(resource);
                    }
                });
            }
        });
        // A null or empty title or summary is shown as empty text.
        titleView.setText(TextUtils.isEmpty(everydayFlower.getTitle()) ? "" : everydayFlower.getTitle());
        contentView.setText(!TextUtils.isEmpty(everydayFlower.getSummary())? everydayFlower.getSummary() : "");

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EverydayFlowerActivity.start(v.getContext(),
                        everydayFlower.getId());
            }
        });
    }

}
