/*
 * Renders one plant-identification post in a recycler row. bindData stores the post, tags the row
 * with the post id, then fills the first picture, the candidate labels, the poster with a relative
 * time, and a click that opens the question detail screen. Tapping a label casts a vote through
 * RemoteModule, or cancels one already cast, and PlantIdentificationController updates the shared
 * label list and view only after a success result. A long click opens a menu to collect, report
 * or, for the poster's own post, delete; a confirmed delete reaches the adapter through
 * OnDataSetChangeCallback. All listeners read the plantIdentification field when they fire, so
 * they act on the post bound last.
 */
package cn.syvivik.hua.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.QuestionDetailActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.ui.widget.label.BaseLabelView;
import cn.syvivik.hua.ui.widget.label.PlantIdentificationView;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UMOnEvent;
import cn.syvivik.hua.util.UserUtils;
import cn.syvivik.hua.util.controller.PlantIdentificationController;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.PlantIdentification;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;

import ptr.ptrview.HFRecyclerView;

/**
 * ButterKnife fills the annotated view fields in the constructor, so every view is set before any
 * bind call.
 */
public class PlantIdentificationViewHolder extends HFRecyclerView.HFViewHolder {


    @BindView(R.id.plant_identification_view)
    PlantIdentificationView mPlantIdentificationView;//标签

    @BindView(R.id.plant_identification_iv)//图片
            ImageView mImageView;

    @BindView(R.id.plant_identification_unrecognized_tv)//无法识别
            TextView mUnrecognizedTv;

    @BindView(R.id.plant_identification_user_avatar)//用户头像
            ImageView mUserAvatarIv;

    @BindView(R.id.plant_identification_user_name)//用户名字
            TextView mUserNameTv;

    @BindView(R.id.plant_identification_date)//时间
            TextView mDateTv;


    /**
     * Holds whatever bindData last received, which may be null; every listener checks or reads it
     * at event time rather than capturing a post.
     */
    PlantIdentification plantIdentification;

    public PlantIdentificationViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * A fresh listener is set on each bind, but it reads the field when clicked, so a rebound row
     * opens the newly bound post's id.
     */
    private void bindClickListener() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (plantIdentification != null) {
                    QuestionDetailActivity.launch(itemView.getContext(),
                            plantIdentification.getId());
                }
            }
        });

    }

    /**
     * list is the same list given to the label view, so the index a tap reports maps straight onto
     * it, and the controller edits that list and view in place.
     */
    private void bindLabelClickListener(final List<zenvavik.bean.nest.PlantIdentification> list) {
        mPlantIdentificationView
                .setOnItemClickListener(new BaseLabelView.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The analytics event with one key-value entry is logged before any
                        // request, so the tap is counted whether or not the vote succeeds.
                        UMOnEvent.onEventWithEntries("identify_label_event",
                                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                                        "\u5217\u8868\u9879\u7684\u6807\u7b7e"));

                        final zenvavik.bean.nest.PlantIdentification label =
                                list.get(position);


                        // An already voted label is toggled off by cancelling; the return keeps
                        // the tap from also sending a new vote.
                        if (label.isVote()) {

                            RemoteModule.cancelFlowerIdentify(label.getId(),
                                    new RemoteModule.OnRequestResultListener() {
                                        @Override
                                        public void onResult(boolean success) {
                                            if (success) {
                                                PlantIdentificationController.cancelVote(
                                                        mPlantIdentificationView,
                                                        list, position);
                                            }
                                        }
                                    });
                            return;
                        }

                        // Voting sends both the post id and the chosen label id, with the post id
                        // read when the tap happens.
                        RemoteModule.identifyFlower(plantIdentification.getId(),
                                label.getId(),
                                new RemoteModule.OnRequestResultListener() {
                                    @Override
                                    public void onResult(boolean success) {
                                        // On a failed request nothing is changed, so the labels
                                        // keep their prior vote state.
                                        if (success) {
                                            PlantIdentificationController.addVote(
                                                    mPlantIdentificationView,
                                                    list, position);
                                        }
                                    }
                                });

                    }
                });
    }

    /**
     * Both visibilities are set in each branch because a recycled row may still show the other
     * state. A null or empty option list hides the labels and shows the unrecognized text instead.
     */
    private void bindIdentificationLabels() {//标签
        final List<zenvavik.bean.nest.PlantIdentification> list = plantIdentification
                .getPlantIdentificationOptions();
        if (list == null || list.isEmpty()) {
            mPlantIdentificationView.setVisibility(View.GONE);
            mUnrecognizedTv.setVisibility(View.VISIBLE);
            return;
        }

        mPlantIdentificationView.setVisibility(View.VISIBLE);
        mUnrecognizedTv.setVisibility(View.GONE);
        mPlantIdentificationView.setLabels(list);

        bindLabelClickListener(list);
    }

    /**
     * Only the first picture is used, and its height is scaled to keep its aspect ratio at the
     * given width. For width 1080 and a picture 800 wide and 600 high, the height is 1080 * 600 /
     * 800 = 810. Multiplying before dividing keeps integer precision.
     */
    private void bindImage(int width) {//加载图片
        List<PictureInfo> pictureInfos = plantIdentification.getPictureInfos();
        if (pictureInfos != null) {
            if (pictureInfos.size() > 0 && pictureInfos.get(0) != null) {
                // Clearing first drops any load still pending for the post this recycled row
                // showed before, so an older image cannot land in the view afterwards.
                NbzGlide.clear(mImageView);

                NbzGlide.withContext(itemView.getContext())
                        .loadThumbnail(pictureInfos.get(0).getMediumUrl())
                        .into(mImageView);


                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        width * pictureInfos.get(0).getHeight() / pictureInfos.get(0)
                                .getWidth());
                mImageView.setLayoutParams(layoutParams);
            }
        }
    }

    private void bindUserInfo() {//用户信息
        // Without a user the avatar and name are cleared.
        User user = plantIdentification.getUser();
        if (user != null) {
            UserUtils.bindAvatar(mUserAvatarIv, user.getAvatar(), user.getId());
            UserUtils.bindUserNameView(mUserNameTv, user.getNickname(), user.getId());
        } else {
            mUserAvatarIv.setImageDrawable(null);
            mUserAvatarIv.setOnClickListener(null);
            mUserNameTv.setText(null);
            mUserNameTv.setOnClickListener(null);
        }
        // The text is computed against the clock at bind time, so it stays the same until the row
        // is bound again.
        mDateTv.setText(TimeFormatUtils.formatFriendlyTime(plantIdentification.getCreationTime(),
                System.currentTimeMillis()));
    }

    /**
     * Clears the image view through NbzGlide, the same call bindImage makes before starting a new
     * load.
     */
    public void recycle() {
        NbzGlide.clear(mImageView);
    }

    /**
     * The menu always lists collect and report, and adds delete only when the current user posted
     * it. Menu index 0 collects, 1 reports, and 2, which exists only for the owner, deletes.
     */
    public void setOnLongClickCallback(final OnDataSetChangeCallback callback) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View v) {
                if (plantIdentification != null) {
                    final ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.add(v.getContext().getString(R.string.collect));
                    arrayList.add(v.getContext().getString(R.string.report));
                    if (UserUtils.isCurrentUser(plantIdentification.getUserId())) {
                        arrayList.add(v.getContext().getString(R.string.delete));
                    }
                    DialogUtils.createMenuListDialog(v.getContext(), arrayList)
                            .setOnClickMenuItemListener(new MenuListDialog.
                                    OnClickMenuItemListener() {
                                @Override
                                public void onClickMenuItem(int index) {
                                    // The id is read when the menu item is chosen, so it belongs
                                    // to the post bound at that moment.
                                    final long id = plantIdentification.getId();
                                    if (index == 0) {
                                        RemoteModule.collect(itemView.getContext(), 1, id);
                                    } else if (index == 1) {
                                        RemoteModule.openReport(itemView.getContext(), 1, id);
                                    } else if (index == 2) {
                                        RemoteModule.deleteQuestion(id,
                                                new RemoteModule.OnRequestResultListener() {
                                                    @Override
                                                    public void onResult(boolean success) {
                                                        if (success) {
                                                            // The holder may be rebound to another post while
                                                            // the delete request runs. Comparing the row tag
                                                            // with the deleted id reports a removal only if the
                                                            // row still shows that post, using its current data
                                                            // position.
                                                            if (callback != null && (Long)
                                                                    itemView.getTag() == id) {
                                                                callback.onItemRemoved(
                                                                        getDataPosition());
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                }
                            }).show();
                }
                // Returning true consumes the long click, so no further long-click handling runs
                // for it.
                return true;
            }

        });
    }

    /**
     * The tag is set before the listeners because the delete callback checks it. A null data
     * leaves the views and tag from the previous bind, while the listeners see null and do
     * nothing.
     */
    public void bindData(PlantIdentification data, int width) {
        plantIdentification = data;
        if (plantIdentification != null) {
            itemView.setTag(plantIdentification.getId());
            bindImage(width);
            bindIdentificationLabels();
            bindUserInfo();
            bindClickListener();
        }
    }
}
