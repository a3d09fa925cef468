/*
 * Fills one question row of the expert-help list from a QuestionItem, reading display data such as
 * the current user, the answer title and resources from the owning adapter's activity. The
 * constructor binds the annotated views through ButterKnife, and the adapter then calls bind for
 * each position it shows. The item's status decides most of the layout. It picks the image URL,
 * whether the image and the row respond to taps, whether a retry/remove block replaces the comment
 * counter, and which foreground drawable covers the row. Click handling is passed to small
 * listener objects that receive this holder, the item and sometimes the row index.
 */
package com.netease.nieapp.activity.experthelp;

import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.model.question.QuestionItem;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ExpertTagSpan;

    class ExpertHelpActivity$ExpertHelpAdapter$Holder {
        @Bind(R.id.user_icon)
        HeadIconImageView userIcon;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.question)
        TextView questionView;
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.separator)
        View separator;
        @Bind(R.id.answer)
        TextView answerView;
        @Bind(R.id.comment_image)
        ImageView commentImage;
        @Bind(R.id.comment_count)
        TextView commentCount;
        @Bind(R.id.retry_container)
        View retryBlock;
        @Bind(R.id.retry_container_fade)
        View retryBlockFade;
        @Bind(R.id.opt_remove)
        View removeBtn;
        @Bind(R.id.opt_retry)
        View retryBtn;
        @Bind(R.id.top_divider)
        View topDivider;
        @Bind(R.id.essence)
        ImageView essence;
        final ExpertHelpActivity$ExpertHelpAdapter adapter;
        public FrameLayout root;

        /**
         * The root view must be a FrameLayout, because the cast fails with a ClassCastException
         * otherwise; setForeground in bind relies on that type.
         */
        public ExpertHelpActivity$ExpertHelpAdapter$Holder(ExpertHelpActivity$ExpertHelpAdapter adapter, View root) {
            this.adapter = adapter;
            this.root = (FrameLayout) root;
            ButterKnife.bind(this, root);
        }


        /**
         * Holds the id of the item last bound to this holder. It is null until the first bind, so
         * the first call always fills the views.
         */
        private String itemId;

        public void bind(final QuestionItem item, final int index) {
            // the same item is already shown, nothing to rebind
            if (itemId != null && itemId.equals(item.id)) {
                return;
            }

            itemId = item.id;

            essence.setVisibility(item.essence? View.VISIBLE:View.INVISIBLE);

            AppImageLoader.getInstance().display(ImageUrls.getAvatarUrl(item.author.avatarUrl), userIcon, AppImageLoader.getInstance().getAvatarPlaceholder());

            userIcon.setOnClickListener(new ExpertHelpActivity$ExpertHelpAdapter$Holder$1(this, item));

            // A null current user, or an author with a different userId, gets the ordinary border;
            // only the user's own questions get the expert tag colour.
            if (adapter.activity.currentUser != null && item.author.userId.equals(adapter.activity.currentUser.userId)) {
                userIcon.setBorderColor(ContextCompat.getColor(adapter.activity.getActivityContext(), R.color.tag_expert_color));
            } else {
                userIcon.setBorderColor(ContextCompat.getColor(adapter.activity.getActivityContext(), R.color.expert_help_header_cover_headicon_border));
            }

            userName.setText(item.author.userName);
            time.setText(StringUtils.formatRelativeTime(item.createTime, false));

            commentCount.setText(String.valueOf(item.commentCount));

            TextViewUtils.bind(questionView, StringUtils.format(StringUtils.sanitize(item.content)));

            // The images list is read without a null check, so it must be non-null; an empty list
            // hides the image view completely.
            if (item.images.size() == 0) {
                image.setVisibility(View.GONE);
            } else {
                String imageUrl;
                // statuses 3 and 4 load the original image instead of a thumbnail
                if (item.status == 3 || item.status == 4) {
                    imageUrl = item.images.get(0);
                } else {
                    // The thumbnail is requested as a square, using the same pixel dimension for
                    // width and height.
                    int size = adapter.activity.getResources().getDimensionPixelSize(R.dimen.expert_help__question_image_size);
                    imageUrl = ImageUrls.getThumbnailUrl(item.images.get(0), size, size);
                }
                AppImageLoader.getInstance().display(imageUrl, image, AppImageLoader.getInstance().getImagePlaceholder());
                image.setVisibility(View.VISIBLE);

                // Only status 0 makes the image tappable, through HoverHelper. Every other status
                // disables it and clears its click listener, so a recycled row keeps no handler
                // from an earlier item.
                if (item.status == 0) {
                    image.setEnabled(true);
                    HoverHelper.bind(adapter.activity.getActivityContext(), image, item.images.get(0), new ExpertHelpActivity$ExpertHelpAdapter$Holder$2(this, item));
                } else {
                    image.setEnabled(false);
                    image.setOnClickListener(null);
                }
            }

            if (item.answer != null && item.answer.content != null) {
                separator.setVisibility(View.VISIBLE);
                answerView.setVisibility(View.VISIBLE);
                // The answer text is the activity's helpTitle, a space, and then the answer
                // content. For a helpTitle of "Expert", the span covers offsets 0 to 6, which is
                // the title only and not the space. The offsets assume that the formatted text
                // still starts with helpTitle.
                Spannable text = new SpannableString(StringUtils.format(adapter.activity.helpTitle + " " + item.answer.content));
                text.setSpan(new ExpertTagSpan(adapter.activity.getActivityContext()), 0, adapter.activity.helpTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextViewUtils.bind(answerView, text);
            } else {
                separator.setVisibility(View.GONE);
                answerView.setVisibility(View.GONE);
            }

            // statuses 2 and 4 show the retry/remove block instead of the comment count
            if (item.status == 2 || item.status == 4) {
                retryBlock.setVisibility(View.VISIBLE);
                retryBlockFade.setVisibility(View.VISIBLE);
                commentCount.setVisibility(View.GONE);
                commentImage.setVisibility(View.GONE);
                retryBtn.setOnClickListener(new ExpertHelpActivity$ExpertHelpAdapter$Holder$3(this, item));
                removeBtn.setOnClickListener(new ExpertHelpActivity$ExpertHelpAdapter$Holder$4(this, item, index));
            } else {
                retryBlock.setVisibility(View.GONE);
                retryBlockFade.setVisibility(View.GONE);
                commentCount.setVisibility(View.VISIBLE);
                commentImage.setVisibility(View.VISIBLE);
            }

            // The first row (index 0) has no divider above it.
            topDivider.setVisibility(index == 0 ? View.GONE : View.VISIBLE);

            // Status 0 rows open on tap and get a pressable foreground. Statuses 1 and 3 take no
            // taps and show a fixed foreground, and statuses 2 and 4 take no taps and have a
            // transparent foreground.
            switch (item.status) {
                case 0:
                    root.setOnClickListener(new ExpertHelpActivity$ExpertHelpAdapter$Holder$5(this, index));
                    root.setForeground(ResourcesCompat.getDrawable(adapter.activity.getResources(), R.drawable.bg_news_answer_foreground, adapter.activity.getTheme()));
                    break;

                case 1:
                case 3:
                    root.setOnClickListener(null);
                    root.setForeground(ResourcesCompat.getDrawable(adapter.activity.getResources(), R.drawable.bg_news_answer_pressed, adapter.activity.getTheme()));
                    break;

                case 2:
                case 4:
                    root.setOnClickListener(null);
                    root.setForeground(ResourcesCompat.getDrawable(adapter.activity.getResources(), R.color.transparent, adapter.activity.getTheme()));
            }
        }

    }
