/*
 * Binds one question to a feed row: the author header, a relative date, the region, the first
 * photo thumbnail, the answer and view counts, and the description, optionally prefixed with
 * clickable topic tags. bind stores the Question in a field that every later step reads, so
 * bindContent, setPhotoClickListener and setOnItemLongClickListener do nothing until bind has run
 * with a non-null question. The click handlers read that field only when tapped, so they act on
 * whichever question was bound last. The photoLoaded flag links the Glide thumbnail request to the
 * photo click: the viewer opens only once the thumbnail has arrived.
 */
package cn.syvivik.hua.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity;
import cn.syvivik.hua.ui.activity.TopicActivity;
import cn.syvivik.hua.ui.adapter.callback.OnDataSetChangeCallback;
import cn.syvivik.hua.ui.spannable.LinkTouchMovementMethod;
import cn.syvivik.hua.ui.spannable.TouchableSpan;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.LinkTouchTextView;
import cn.syvivik.hua.ui.widget.RoundRectBgTextView;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.deform.PictureBeanUtil;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NumFormatUtils;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.UserUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import common.tool.SystemTools;

import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.nest.PictureInfo;
import zenvavik.bean.nest.User;

import ptr.ptrview.HFRecyclerView;

public class QuestionViewHolder extends HFRecyclerView.HFViewHolder {
    private CircleImageView hostPhotoView;
    private TextView hostNameView;
    private TextView dateView;
    private LinkTouchTextView contentView;
    private RoundRectBgTextView userTypeView;
    private RoundRectBgTextView honorView;
    private ImageView firstPhotoView;
    private ImageView morePhotosView;
    private TextView answerNumberView;
    private TextView viewNumberView;
    private TextView locationView;
    private LinearLayout locationLayout;

    /**
     * Reset to false by bind and set by the thumbnail request listener. The photo click handler
     * ignores taps while it is false, including after a failed load.
     */
    private boolean photoLoaded=false;
    /**
     * The currently bound question. It is null until the first bind with a non-null argument, and
     * it is never cleared afterwards because bind skips null.
     */
    Question question;

    public QuestionViewHolder(View itemView) {
        super(itemView);
        hostPhotoView = (CircleImageView) itemView.findViewById(R.id.question_host_photo_civ);
        hostNameView = (TextView) itemView.findViewById(R.id.question_host_name_tv);
        dateView = (TextView) itemView.findViewById(R.id.question_date_tv);
        contentView = (LinkTouchTextView) itemView.findViewById(R.id.question_content_tv);

        userTypeView = (RoundRectBgTextView) itemView.findViewById(R.id.question_user_type_tv);
        honorView = (RoundRectBgTextView) itemView.findViewById(R.id.question_user_honor_tv);

        firstPhotoView = (ImageView) itemView.findViewById(R.id.question_first_photo_iv);
        morePhotosView = (ImageView) itemView.findViewById(R.id.question_more_photos_iv);

        answerNumberView = (TextView) itemView.findViewById(R.id.question_answer_number_tv);
        viewNumberView = (TextView) itemView.findViewById(R.id.question_view_number_tv);
        locationView = (TextView) itemView.findViewById(R.id.question_location_tv);
        locationLayout = (LinearLayout) itemView.findViewById(R.id.question_location_ll);
    }

    /**
     * Linear membership test using equals. A null or empty array yields false, so when no topics
     * are hidden every topic is kept.
     */
    private boolean isInArray(String target, String[] desArray) {
        boolean result = false;
        if (desArray == null || desArray.length <= 0) {
            return result;
        }
        for (String str : desArray) {
            if (target.equals(str)) {
                return true;
            }
        }
        return result;
    }

    private void setAvatar(String photo, long userId) {
        UserUtils.bindAvatar(hostPhotoView, photo, userId);
    }

    private void setNickname(String nickName, long userId) {
        UserUtils.bindUserNameView(hostNameView, nickName, userId);
    }

    private void setHonor(Integer honor) {
        if (UserUtils.showHonorLabel(honorView, honor)) {
            honorView.setVisibility(View.VISIBLE);
        } else {
            honorView.setVisibility(View.GONE);
        }
    }

    /**
     * Only type 2 shows the label. Any other value hides it, so a recycled row never keeps a label
     * from a previous author.
     */
    private void setUserType(int userType) {
        if (userType == 2) {
            userTypeView.setVisibility(View.VISIBLE);
            UserUtils.showUserTypeLabel(userTypeView, userType);
        } else {
            userTypeView.setVisibility(View.GONE);
        }
    }

    private void bindAnswerCount(){
        int count = question.getAnswerCount();
        answerNumberView.setText(NumFormatUtils.formatCount(count));
    }

    /**
     * The time is formatted relative to the clock at bind time, and nothing here refreshes it
     * while the row stays on screen.
     */
    private void bindDate() {
        long createTime=question.getCreationTime();
        dateView.setText(TimeFormatUtils.formatFriendlyTime(createTime,System.currentTimeMillis()));
    }

    /**
     * A null or empty region hides the whole location layout instead of leaving an empty label.
     */
    private void bindRegion() {
        String region=question.getRegionFullName();
        if (TextUtils.isEmpty(region)){
            locationLayout.setVisibility(View.GONE);
        }else {
            locationLayout.setVisibility(View.VISIBLE);
            locationView.setText(region);
        }
    }

    /**
     * Only the first picture is loaded. The second image view is just a marker that appears when
     * there are two or more pictures.
     */
    private void bindPhotos() {
        List<PictureInfo> infoList=question.getPictureInfos();
        if (infoList!=null&& infoList.size()>0){
            firstPhotoView.setVisibility(View.VISIBLE);
            // Cancels any request still attached to this recycled view, so an earlier row's image
            // cannot land after the new one.
            NbzGlide.clear(firstPhotoView);
            Glide.with(itemView.getContext())
                    .load(infoList.get(0).getSmallUrl())
                    .placeholder(R.drawable.default_image)
                    .centerCrop().listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Both callbacks return false so Glide still puts the result or failure image
                    // into the view itself; they only record the load state.
                    photoLoaded=false;
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    photoLoaded=true;
                    return false;
                }
            }).into(firstPhotoView);

            // Each picture gets its small URL as the thumbnail loading URL before the photo click
            // handler turns the list into PictureBeans.
            for (PictureInfo info:infoList){
                info.setThumbnailLoadingUrl(info.getSmallUrl());
            }
            morePhotosView.setVisibility(infoList.size()>1?View.VISIBLE:View.GONE);
        }else{
            firstPhotoView.setVisibility(View.GONE);
            morePhotosView.setVisibility(View.GONE);
        }
    }

    private void bindUser(){
        User user=question.getUser();
        // With no user, the header views are cleared.
        if (user!=null){
            setAvatar(user.getAvatar(),user.getId());
            setUserType(user.getType());
            setHonor(user.getHonor());
            setNickname(user.getNickname(),user.getId());
        }else {
            hostPhotoView.setImageDrawable(null);
            hostPhotoView.setOnClickListener(null);
            hostNameView.setText(null);
            hostNameView.setOnClickListener(null);
            userTypeView.setVisibility(View.GONE);
            honorView.setVisibility(View.GONE);
        }
    }

    private void bindViewCount(){
        int count=question.getViewCount();
        viewNumberView.setText(NumFormatUtils.formatCount(count));
    }

    /**
     * Clears both image requests and then the entire Glide memory cache, not just this row's
     * images.
     */
    public void releaseImages() {
        NbzGlide.clear(hostPhotoView);
        NbzGlide.clear(firstPhotoView);
        Glide.get(itemView.getContext()).clearMemory();
    }

    public void setPhotoClickListener() {
        if (question==null){
            return;
        }
        firstPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!photoLoaded){
                    return;
                }
                // Builds the viewer beans from all of the question's pictures plus layout info of
                // the tapped view, which is the first thumbnail.
                ArrayList<PictureBean> beans= PictureBeanUtil.toPictureBeans(question.getPictureInfos()
                        , PhotoUtil.getImageViewInfo((ImageView) v));
                ShowPhotosAnimActivity.startWithPhotos(itemView.getContext(),beans);
            }
        });
    }

    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
    }
    /**
     * The menu is built at long-press time. Report, collect and copy appear for every question,
     * and delete is added as index 3 only when the author is the current user. Indices 0 to 2
     * therefore map to the same actions in both menus.
     */
    public void setOnItemLongClickListener(OnDataSetChangeCallback callback) {
        if (question==null){
            return;
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Context context=v.getContext();
                MenuListDialog dialog;
                User user=question.getUser();
                if (user!=null&&UserUtils.isCurrentUser(user.getId())){
                    dialog=DialogUtils.createMenuListDialogFromArray(context,context.getString(R.string.report),context.getString(R.string.collect),context.getString(R.string.copy),context.getString(R.string.delete));
                }else {
                    dialog=DialogUtils.createMenuListDialogFromArray(context,context.getString(R.string.report),context.getString(R.string.collect),context.getString(R.string.copy));
                }
                dialog.setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                    @Override
                    public void onClickMenuItem(int index) {
                        if (index==0){
                            RemoteModule.openReport(context, 1,question.getId());
                        }else if (index==1){
                            RemoteModule.collect(context, 1,question.getId());
                        }else if (index==2){
                            // 复制
                            SystemTools.copyToClipboard(MainApplication.getInstance(),question.getDescription());
                        }else if (index==3){
                            // 删除
                            final long questionId=question.getId();
                            // The id is captured before the asynchronous call. On success the row
                            // is removed only if the holder's tag still equals that id, so a
                            // holder recycled to another question while the request ran is left
                            // alone. getDataPosition is read when the result arrives, not at
                            // long-press.
                            RemoteModule.deleteQuestion(question.getId(),new RemoteModule.OnRequestResultListener() {
                                @Override
                                public void onResult(boolean result) {
                                    if (result){
                                        if (callback!=null&&(long)itemView.getTag()==questionId){
                                            callback.onItemRemoved(getDataPosition());
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    /**
     * A null question is ignored and leaves the previous content in place. bindContent and the
     * listener setters are separate calls that must follow this one.
     */
    public void bind(Question question) {
        if (question!=null){
            photoLoaded=false;
            // The tag holds the question id as a Long, which the delete callback compares against.
            itemView.setTag(question.getId());
            this.question=question;
            bindUser();
            bindDate();
            bindRegion();
            bindPhotos();
            bindAnswerCount();
            bindViewCount();
        }
    }

    /**
     * If topicOn is false or there are no topics, the plain description is shown. Otherwise the
     * topics are split on "|" from index 1 onward, any listed in hidenTopics are dropped, and each
     * remaining one becomes a tappable "#topic " prefix.
     */
    public void bindContent(boolean topicOn, String... hidenTopics) {
        if (question==null){
            return;
        }
        String topics=topicOn?question.getTopics():"";
        String content=question.getDescription();
        if(TextUtils.isEmpty(topics)){
            contentView.setText(content);
        }else{
            String[] topicArray= topics.split("\\|");
            String contentTopic="";
            List<String> list= new ArrayList<>();
            // Index 0 of the split is skipped. For example, "|rose|tulip" splits into "", "rose"
            // and "tulip", and only rose and tulip are taken.
            for (int i=1;i<topicArray.length;i++){
                String t=topicArray[i];
                if (!isInArray(t,hidenTopics)) {
                    contentTopic += "#" + t + " ";
                    list.add(t);
                }
            }
            SpannableString ss=new SpannableString(contentTopic+content);
            int start=0,end=0;
            int count=0;
            // Spans follow the prefix layout "#rose #tulip ". The first span runs from 0 to
            // 0+4+1=5 and covers "#rose". The next start steps over the space to 6, and its end of
            // 6+5+1=12 covers "#tulip". The spaces stay unspanned.
            for (final String topic:list){
                // 跳过话题之间的空格
                if (count!=0)
                    start+=1;
                end=start+topic.length()+1;
                // 设置超链接
                ss.setSpan(new TouchableSpan(itemView.getResources().getColor(R.color.font_color_blue),
                        itemView.getResources().getColor(R.color.font_color_blue),
                        itemView.getResources().getColor(R.color.pressed_gray_background)){
                    @Override
                    public void onClick(View widget) {
                        TopicActivity.start(itemView.getContext(),topic);
                    }
                },start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start=end;
                count++;
            }

            // If every topic was hidden, the prefix is empty and the text is just the description
            // with no spans.
            contentView.setText(ss);
            // 响应点击事件的时候必须添加
            contentView.setMovementMethod(new LinkTouchMovementMethod());
        }

    }
}
