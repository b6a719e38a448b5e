/*
 * Shows the header of a question detail screen: the author, date, text with links, photos, counts,
 * condition tags, vote state and the plant identification options that users can vote on. bind
 * stores the question and then runs each bindX step, and those steps read only the stored
 * question, so bind must come first. The setupXListener methods also read that question when their
 * listeners fire, and several of them return at once if no question is bound yet. Voting on an
 * identification calls the remote module, updates the option objects and row views in place once
 * the request succeeds, and posts a PlantIdentificationEvent with a new list of the options. A
 * voting flag blocks a second vote request until the first one has reported back.
 */
package cn.syvivik.hua.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.syvivik.hua.MainApplication;
import cn.syvivik.hua.R;
import cn.syvivik.hua.data.preference.center.AccountCenter;
import cn.syvivik.hua.events.PlantIdentificationEvent;
import cn.syvivik.hua.manager.ServiceTimerManager;
import cn.syvivik.hua.network.module.RemoteModule;
import cn.syvivik.hua.ui.activity.PersonalActivity;
import cn.syvivik.hua.ui.activity.ShowPhotosAnimActivity;
import cn.syvivik.hua.ui.activity.WebActivity;
import cn.syvivik.hua.ui.spannable.LinkTouchMovementMethod;
import cn.syvivik.hua.ui.widget.CircleImageView;
import cn.syvivik.hua.ui.widget.LinkTouchTextView;
import cn.syvivik.hua.ui.widget.PhotosWidget;
import cn.syvivik.hua.ui.widget.RoundRectBgTextView;
import cn.syvivik.hua.ui.widget.deform.ImageViewInfo;
import cn.syvivik.hua.ui.widget.deform.PhotoUtil;
import cn.syvivik.hua.ui.widget.deform.PictureBean;
import cn.syvivik.hua.ui.widget.deform.PictureBeanUtil;
import cn.syvivik.hua.ui.widget.dialog.MenuListDialog;
import cn.syvivik.hua.ui.widget.label.BaseLabelView;
import cn.syvivik.hua.ui.widget.label.IdentificationUserView;
import cn.syvivik.hua.ui.widget.label.PlantIdentificationView;
import cn.syvivik.hua.ui.widget.label.QuestionConditionDisplayView;
import cn.syvivik.hua.util.DialogUtils;
import cn.syvivik.hua.util.NbzGlide;
import cn.syvivik.hua.util.NetWorkErrorUtils;
import cn.syvivik.hua.util.NumFormatUtils;
import cn.syvivik.hua.util.SpannableContentUtils;
import cn.syvivik.hua.util.TimeFormatUtils;
import cn.syvivik.hua.util.ToastUtils;
import cn.syvivik.hua.util.UMOnEvent;
import cn.syvivik.hua.util.UserUtils;
import cn.syvivik.hua.util.controller.QuestionConditionController;

import com.bumptech.glide.Glide;

import common.tool.SystemTools;

import compat.ListenerCallback;
import compat.http.InvocationError;
import compat.http.Listener;
import compat.json.Response;

import de.greenrobot.event.EventBus;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import zenvavik.bean.Question;
import zenvavik.bean.UserDetailInfo;
import zenvavik.bean.nest.PlantIdentification;
import zenvavik.bean.nest.User;
import zenvavik.bean.nest.Vote;
import zenvavik.network.RequestConstants;
import zenvavik.service.Services;

import ptr.ptrview.HFRecyclerView;

public class QuestionDetailViewHolder extends HFRecyclerView.HFViewHolder {

    private CircleImageView hostAvatar;
    private TextView hostName;
    private TextView dateView;
    private LinkTouchTextView contentView;
    private TextView shopLinkView;
    private TextView locationView;
    private TextView answerCountView;
    private TextView belaudCountView;

    private RoundRectBgTextView userTypeView;
    private RoundRectBgTextView honorView;

    private PhotosWidget photosWidget;

    private LinearLayout belaudContainer;
    private LinearLayout ownTopContainer;

    private LinearLayout questionTopContainer;

    private QuestionConditionDisplayView conditionsView;

    //包括头像和名称
    private PlantIdentificationView identificationView;
    //只包含名称和名称下所属头像
    private final LinearLayout identificationsContainer;

    /**
     * Cleared in the result callback whether or not the request succeeded, so a failed request
     * does not block later taps.
     */
    private boolean voting; // true代表正在投票

    /**
     * The last non-null question passed to bind; null until bind is first called with one.
     */
    private Question question;

    public QuestionDetailViewHolder(View itemView) {
        super(itemView);
        hostAvatar = (CircleImageView) itemView.findViewById(
                R.id.question_detail_host_photo_civ);
        hostName = (TextView) itemView.findViewById(R.id.question_detail_host_name_tv);
        dateView = (TextView) itemView.findViewById(R.id.question_detail_date_tv);
        contentView = (LinkTouchTextView) itemView.findViewById(R.id.question_detail_content_tv);
        shopLinkView = (TextView) itemView.findViewById(R.id.question_detail_shop_link_tv);
        locationView = (TextView) itemView.findViewById(R.id.question_detail_location_tv);
        answerCountView = (TextView) itemView.findViewById(R.id.question_detail_answer_number_tv);
        //点赞数
        belaudCountView = (TextView) itemView.findViewById(
                R.id.question_detail_belaud_number_tv);
        ownTopContainer = (LinearLayout) itemView.findViewById(
                R.id.question_detail_own_top_ll);
        userTypeView = (RoundRectBgTextView) itemView.findViewById(
                R.id.question_detail_host_user_type_tv);
        honorView = (RoundRectBgTextView) itemView.findViewById(
                R.id.question_detail_host_user_honor_tv);
        photosWidget = (PhotosWidget) itemView.findViewById(
                R.id.question_detail_photosWidget);
        belaudContainer = (LinearLayout) itemView.findViewById(
                R.id.question_detail_belaud_ll);

        questionTopContainer = (LinearLayout) itemView.findViewById(
                R.id.question_detail_question_top_ll);

        conditionsView = (QuestionConditionDisplayView) itemView.findViewById(
                R.id.question_conditions_view);

        identificationView = (PlantIdentificationView) itemView.findViewById(
                R.id.question_identification_view);

        identificationsContainer = (LinearLayout) itemView.findViewById(
                R.id.question_identifications_layout);

        // Hidden at construction, and nothing in this class shows it again; options appear as rows
        // in identificationsContainer instead.
        identificationView.setVisibility(View.GONE);
    }

    // 对鲜花点赞
    private void toggleVote(final PlantIdentification option, final IdentificationUserView usersView, final TextView votesView, final View view) {
        // Ignores taps while a request is pending, so one option cannot be voted on twice before
        // the first result comes back.
        if (voting) return;

        // Recorded through UMOnEvent with a fixed key and entry, after the pending check, so only
        // taps that start a request are logged.
        UMOnEvent.onEventWithEntries("identify_label_event",
                new AbstractMap.SimpleEntry<>("\u70b9\u51fb\u4e8b\u4ef6",
                        "\u8be6\u60c5\u4e2d\u7684\u6807\u7b7e"));
        voting = true;

        // Kept so the anonymous callbacks can reset the voting flag on this holder.
        final QuestionDetailViewHolder holder = this;

        // An option already voted for is cancelled on tap; otherwise the tap casts a vote for it.
        if (option.isVote()) {
            // cancel vote
            RemoteModule.cancelFlowerIdentify(question.getId(), new RemoteModule.OnRequestResultListener() {
                @Override
                public void onResult(boolean success) {
                    holder.voting = false;
                    if (success) {
                        option.setVote(false);
                        // The local count and voter list change only after the server reports
                        // success; on failure, only the voting flag is reset.
                        option.setVotes(option.getVotes() - 1);
                        UserDetailInfo user = AccountCenter.getInstance().getDetailInfo();

                        List<UserDetailInfo> users = option.getUsers();
                        if (users != null) {
                            // The current user is found with indexOf, so the match depends on
                            // UserDetailInfo equality. The same index is removed from the list and
                            // from the label view, which keeps the two in step.
                            int i = users.indexOf(user);
                            if (i >= 0) {
                                users.remove(i);
                                usersView.removeItem(i);
                            }

                        }

                        view.setSelected(false);
                        votesView.setText(identificationsContainer.getContext().getString(R.string
                                .format_identification_votes, NumFormatUtils.formatCount(
                                        option.getVotes())));

                        // Listeners receive a new list that holds the same option objects, so
                        // later additions to or removals from the question's list do not change
                        // the posted list.
                        EventBus.getDefault().post(new PlantIdentificationEvent(question.getId(),
                                new ArrayList<PlantIdentification>(question
                                        .getPlantIdentificationOptions())));
                    }
                }
            });
        } else {

            RemoteModule.identifyFlower(question.getId(), option.getId(), new RemoteModule
                    .OnRequestResultListener() {
                @Override
                public void onResult(boolean success) {
                    holder.voting = false;
                    if (success) {
                        option.setVote(true);
                        option.setVotes(option.getVotes() + 1);
                        votesView.setText(identificationsContainer.getContext().getString(R.string
                                .format_identification_votes, NumFormatUtils.formatCount(
                                        option.getVotes())));

                        UserDetailInfo user = AccountCenter.getInstance().getDetailInfo();
                        List<UserDetailInfo> users = option.getUsers();
                        // An option with no voters gets a new list, which is handed to the label
                        // view before the user is added.
                        if (users == null) {
                            users = new ArrayList<>();
                            usersView.setLabels(users);
                        }
                        users.add(user);
                        option.setUsers(users);
                        usersView.addLabel(user);

                        // 清空之前选中过的标签
                        LinearLayout container = identificationsContainer;
                        // A vote for one option withdraws the user's vote from every other option.
                        // Child i is matched with option i, which holds because
                        // bindIdentifications adds one row per option in list order. With options
                        // A, B and C and an earlier vote on A, voting for C runs clearOptionVote
                        // on A and B, and only A changes.
                        int childCount = container.getChildCount();
                        for (int i = 0; i < childCount; ++i) {
                            View aView = container.getChildAt(i);
                            PlantIdentification plantIdentification = question
                                    .getPlantIdentificationOptions().get(i);
                            // Compares by identity to skip the option that was just voted for.
                            if (plantIdentification != option) {
                                clearOptionVote(user, plantIdentification, aView);
                            }
                        }

                        view.setSelected(true);

                        EventBus.getDefault().post(new PlantIdentificationEvent(question.getId(),
                                new ArrayList<PlantIdentification>(question
                                        .getPlantIdentificationOptions())));
                    }
                }
            });
        }
    }

    /**
     * 如果已经选择过的显示选择过的花的标签所属人名前清空并减少数量
     */
    private void clearOptionVote(UserDetailInfo user, PlantIdentification plantIdentification,
                                 View view) {
        // Does nothing for options the user has not voted on, so it can be called on every row.
        if (plantIdentification.isVote()) {
            IdentificationUserView usersView = view.findViewById(R.id.identification_users);
            TextView votesView = (TextView) view.findViewById(R.id.identification_votes_tv);
            List<UserDetailInfo> users = plantIdentification.getUsers();
            plantIdentification.setVote(false);
            view.setSelected(false);
            // Lowers the count by one, as the cancel path does, and refreshes the row's vote text.
            plantIdentification.setVotes(plantIdentification.getVotes() - 1);
            votesView.setText(identificationsContainer.getContext().getString(R.string
                    .format_identification_votes, NumFormatUtils.formatCount(
                            plantIdentification.getVotes())));
            // The same index is removed from the voter list and the label view; if no entry
            // matches, both are left alone.
            int index = users != null ? users.indexOf(user) : -1;
            if (index >= 0) {
                users.remove(index);
                usersView.removeItem(index);
            }
        }
    }

    /**
     * Hides the count view when there are no answers, rather than showing zero.
     */
    private void bindAnswerCount() {
        // Answers
        if (question.getAnswerCount() > 0) {
            answerCountView.setVisibility(View.VISIBLE);
            answerCountView.setText(itemView.getContext().getString(
                    R.string.format_question_answer_number, question.getAnswerCount()));
        } else {
            answerCountView.setVisibility(View.GONE);
        }
    }

    /**
     * A missing or empty tag string hides the condition view; otherwise
     * QuestionConditionController parses the raw string into conditions.
     */
    private void bindTags() {
        String rawTags = question.getTags();
        if (TextUtils.isEmpty(rawTags)) {
            conditionsView.setVisibility(View.GONE);
        } else {
            conditionsView.setVisibility(View.VISIBLE);
            conditionsView.setConditions(QuestionConditionController.parseConditions(rawTags));
        }
    }

    private void bindContent() {
        SpannableString spannable = SpannableContentUtils.createSpannable(itemView.getContext(),
                question.getDescription(), question.getLinks());
        // When no spannable is produced, the plain description is shown and the movement method is
        // left as it was; link touch handling is installed only for spannable text.
        if (spannable == null) {
            contentView.setText(question.getDescription());
        } else {
            contentView.setText(spannable);
            contentView.setMovementMethod(new LinkTouchMovementMethod());
        }

        if (TextUtils.isEmpty(question.getRegionFullName())) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(question.getRegionFullName());
        }
    }

    /**
     * The relative time is computed against the clock at bind time, so it changes only on the next
     * bind.
     */
    private void bindDate() {
        dateView.setText(TimeFormatUtils.formatFriendlyTime(question.getCreationTime(),
                System.currentTimeMillis()));
    }

    private void bindIdentifications() {
        List<PlantIdentification> plantIdentifications = question.getPlantIdentificationOptions();
        // With no options the method returns before clearing, so rows from an earlier bind stay in
        // the container.
        if (plantIdentifications == null || plantIdentifications.size() == 0) return;

        // Rows are rebuilt on each bind, one per option in list order; toggleVote relies on this
        // to match child index to option index.
        identificationsContainer.removeAllViews();
        for (final PlantIdentification option : plantIdentifications) {
            View view = LayoutInflater.from(identificationsContainer
                    .getContext()).inflate(R
                    .layout.item_identifications, identificationsContainer, false);
            TextView identificationName = (TextView) view.findViewById(R.id
                    .identification_name_tv);
            final TextView votesView = (TextView) view.findViewById(R.id
                    .identification_votes_tv);

            if (identificationName != null) {
                // Pads the name with one space on each side.
                identificationName.setText(" " + option.getName() + " ");
            }

            if (votesView != null) {
                votesView.setText(identificationsContainer.getContext().getString(R.string
                        .format_identification_votes, NumFormatUtils.formatCount(
                                option.getVotes())));
            }

            final IdentificationUserView usersView = (IdentificationUserView) view.findViewById(R
                    .id.identification_users);
            if (option.getUsers() != null) {
                usersView.setLabels(option.getUsers());
            }
            usersView.setOnItemClickListener(new BaseLabelView.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Reads the option's user list at click time, so it follows the additions and
                    // removals that voting makes.
                    PersonalActivity.start(v.getContext(), option.getUsers().get(position).getId());
                }
            });

            // The selected state marks options the current user has voted for, and toggleVote and
            // clearOptionVote keep it up to date. Only a tap on the name label starts a vote, not
            // a tap on the whole row.
            view.setSelected(option.isVote());
            // 点击Label，投票
            identificationName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleVote(option, usersView, votesView, view);
                }
            });


            identificationsContainer.addView(view);
        }
    }

    private void bindPhotos() {
        // Hidden first and shown only when there are thumbnails; the capacity follows the
        // thumbnail count, while the images come from the picture infos.
        photosWidget.setVisibility(View.GONE);
        if (question.getThumbnails() != null && question.getThumbnails().size() > 0) {
            photosWidget.setVisibility(View.VISIBLE);
            photosWidget.setImagesCapacity(question.getThumbnails().size());
            photosWidget.setImageInfo(question.getPictureInfos());
        }
    }

    private void bindActions() {
        if (question != null) {
            // Transaction questions show the shop link only when a link URL exists. For the author
            // they show the own-top action in place of the vote area. Other question types show
            // neither.
            if (question.getType() == RequestConstants.QUESTION_TYPE.TRANSACTION.getIndex()) {
                // 交易视角
                String linkUrl = question.getLinkUrl();
                shopLinkView.setVisibility(TextUtils.isEmpty(linkUrl) ? View.GONE : View.VISIBLE);

                if (UserUtils.isCurrentUser(question.getUserId())) {
                    ownTopContainer.setVisibility(View.VISIBLE);
                    belaudContainer.setVisibility(View.GONE);
                } else {
                    ownTopContainer.setVisibility(View.GONE);
                    // bindActions runs after bindVote in bind, so the vote area visibility set
                    // here is the one that stays.
                    belaudContainer.setVisibility(question.getVote() != null ? View.VISIBLE : View.GONE);
                }
            } else {
                // 问答视角
                shopLinkView.setVisibility(View.GONE);
                ownTopContainer.setVisibility(View.GONE);
                belaudContainer.setVisibility(question.getVote() != null ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void bindUser() {
        User user = question.getUser();
        // With no user object nothing here is updated, so the values from an earlier bind remain.
        if (user != null) {
            UserUtils.bindAvatar(hostAvatar, user.getAvatar(), question.getUserId());
            UserUtils.bindUserNameView(hostName, user.getNickname(), question.getUserId());
            // Only type 2 shows the type label.
            if (user.getType() == 2) {
                userTypeView.setVisibility(View.VISIBLE);
                UserUtils.showUserTypeLabel(userTypeView, user.getType());
            } else {
                userTypeView.setVisibility(View.GONE);
            }

            // The boolean that showHonorLabel returns decides whether the honor label is shown.
            if (UserUtils.showHonorLabel(honorView, user.getHonor())) {
                honorView.setVisibility(View.VISIBLE);
            } else {
                honorView.setVisibility(View.GONE);
            }
        }
    }

    private void bindVote() {
        Vote vote = question.getVote();
        // With a vote, the container's selected state mirrors whether it was voted and the count
        // shows its total points; without one, the container is hidden.
        if (vote != null) {
            belaudContainer.setVisibility(View.VISIBLE);
            belaudContainer.setSelected(vote.isVoted());
            belaudCountView.setText(NumFormatUtils.formatCount(vote.getTotalPoints()));
        } else {
            belaudContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Releases the photos and the avatar request, then clears Glide's whole memory cache, not only
     * this holder's images.
     */
    public void recycle() {
        photosWidget.clearImages();
        NbzGlide.clear(hostAvatar);
        Glide.get(itemView.getContext()).clearMemory();
    }

    public void setupCopyListener() {
        if (question == null) return;
        questionTopContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The menu has a single copy item, so a click on any item copies the description.
                DialogUtils.createMenuListDialogFromArray(v.getContext(),
                        itemView.getContext().getString(R.string.copy))
                        .setOnClickMenuItemListener(new MenuListDialog.OnClickMenuItemListener() {
                            @Override
                            public void onClickMenuItem(int position) {
                                SystemTools.copyToClipboard(MainApplication.getContext(), question.getDescription());
                            }
                        }).show();
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    public void setupVoteListener() {
        belaudContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the question at click time, so no question need be bound when the listener
                // is set. After the remote vote update, the holder is rebound and a vote-up
                // request is sent whose handlers are empty, so its result is ignored.
                RemoteModule.vote(question.getUserId(), question.getVote(), new RemoteModule
                        .UpdateCallBack() {
                    @Override
                    public void onUpdate() {
                        bind(question);

                        Services.questionService.questionVoteUp(question.getId())
                                .enqueue(new ListenerCallback<Response<String>>(
                                        new Listener<Response<String>>() {
                                            @Override
                                            public void onResponse(Response<String> response) {

                                            }

                                            @Override
                                            public void onErrorResponse(InvocationError
                                                                                e) {
                                            }
                                        }));
                    }
                });
            }
        });
    }

    public void setupOwnTopListener() {
        if (question == null) return;
        // On success, the trade load time in ServiceTimerManager is set to 0 and a toast confirms
        // it; on failure, a network error toast is shown.
        ownTopContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 自己置顶
                Services.questionService.ownTopQuestion(question.getId())
                        .enqueue(new ListenerCallback<Response<Object>>(new Listener<Response<Object>>() {
                            @Override
                            public void onResponse(Response<Object> response) {
                                // 置顶成功，重置Timer的值
                                ServiceTimerManager.tradeLoadTime = 0L;
                                ToastUtils.showShortToast(R.string.own_top_success);
                            }

                            @Override
                            public void onErrorResponse(InvocationError e) {
                                NetWorkErrorUtils.showErrorToast(e);
                            }
                        }));
            }
        });
    }

    public void setupPhotoListener() {

        photosWidget.setPhotoClickListener(new PhotosWidget.OnPhotoClickListener() {
            @Override
            public void onPhotoClick(ViewGroup parent, View view, int position) {
                if (question == null) return;

                // Collects view info for each image in the clicked grid in child order, pairs it
                // with the question's picture infos and opens the photo viewer at the tapped
                // position.
                List<ImageViewInfo> imageViewInfos = new ArrayList<>();
                for (int i = 0; i < parent.getChildCount(); ++i) {
                    View v = parent.getChildAt(i);
                    // Every child is cast to ImageView, so the grid may hold only image views.
                    ImageViewInfo imageViewInfo = PhotoUtil.getImageViewInfo((ImageView) v);
                    imageViewInfos.add(imageViewInfo);
                }

                ArrayList<PictureBean> pictureBeans = PictureBeanUtil.toPictureBeans(
                        question.getPictureInfos(), imageViewInfos);
                ShowPhotosAnimActivity.startAtPosition(parent.getContext(),
                        pictureBeans, position);
            }
        });
    }

    public void setupShopLinkListener() {
        if (question == null) return;
        shopLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read from the bound question at click time.
                WebActivity.startHttpUrl(itemView.getContext(), question.getLinkUrl());
            }
        });
    }

    public void bind(Question question) {
        // A null question is ignored and the previous one stays bound. The order matters:
        // bindActions runs last and may override the vote-area visibility that bindVote set.
        if (question != null) {
            this.question = question;

            bindUser();
            bindDate();
            bindContent();
            bindPhotos();
            bindAnswerCount();
            bindVote();
            bindTags();
            bindIdentifications();
            bindActions();
        }
    }
}
