/*
 * Holds the views of one garden row and fills them from a Garden: a cover image, the name and a
 * picture count. ButterKnife.bind in the constructor injects the three views, so bindGarden
 * depends on construction having found them. The adapter calls bindGarden on every bind, which
 * reloads the cover for recycled rows.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.util.NbzGlide;

import common.tool.SystemTools;

import java.util.Locale;

import zenvavik.bean.Garden;
import zenvavik.bean.nest.PictureInfo;

import ptr.ptrview.HFRecyclerView;

class GardenListViewHolder extends HFRecyclerView.HFViewHolder {

       /**
        * The fields are package-private rather than private so that the binding class in this
        * package can assign them.
        */
       @BindView(R.id.igl_textView)
    TextView mName;
       @BindView(R.id.igl_imageView)
    ImageView mCover;
    @BindView(R.id.igl_numberTextView)
    TextView mNumber;

    GardenListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    void bindGarden(@NonNull  Garden garden){
        PictureInfo info = garden.getPictureInfo();
        // A garden without picture info shows the bundled garden_cover drawable, with no
        // animation, instead of a remote image.
        if (info==null){
            NbzGlide.withContext(itemView.getContext())
                    .centerCrop()
                    .loadResource(R.drawable.garden_cover)
                    .dontAnimate()
                    .into(mCover);
        }else{
            String url;
            // Picks the medium-size URL on Wi-Fi and the small one on other connections.
            if (SystemTools.isWifi(MainApplication.getInstance()))
                url = info.getMediumUrl();
            else
                url = info.getSmallUrl();
            NbzGlide.withContext(itemView.getContext())
                    .centerCrop()
                    .load(url)
                    .centerCrop()
                    .into(mCover);
        }
        mName.setText(garden.getName());
        // Shows the count followed by 图; for example, 12 becomes "12图". Locale.CHINA fixes how the
        // number is formatted.
        mNumber.setText(String.format(Locale.CHINA,"%d图",garden.getPictureCount()));
    }


}
