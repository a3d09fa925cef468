/*
 * Shows the question at the top of an expert help question-and-answer page: the asker's avatar and
 * name, a relative post time, a featured mark, the question text and at most one image. The
 * constructor inflates the layout and binds the fields, and setData then fills everything from one
 * ExpertPostDetail. The asker's avatar gets the expert border when the asker is the expert.
 */
package com.netease.nieapp.view.experthelp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.expert.ExpertPostDetail;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

public class QuestionAndAnswerHeaderView extends RelativeLayout {

    @Bind(R.id.question)
    TextView questionView;

    @Bind(R.id.essence)
    ImageView essence;

    @Bind(R.id.user_icon)
    HeadIconImageView userIcon;

    @Bind(R.id.user_name)
    TextView userName;

    @Bind(R.id.time)
    TextView time;

    @Bind(R.id.question_image)
    ImageView mQuestionImage;

    @Bind(R.id.question_bottom_divider)
    View mQuestionBottomDivider;

    @Bind(R.id.question_image_bottom_divider)
    View mQuestionImageBottomDivider;

    public QuestionAndAnswerHeaderView(Context context) {
        this(context, null);
    }

    public QuestionAndAnswerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionAndAnswerHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(getResources().getColor(R.color.global_card));
        inflate(context, R.layout.header_question_and_answer, this);
        // Binding must follow inflate so that the required ids are present among the children.
        ButterKnife.bind(this);
    }

    public void setData(final ExpertPostDetail question) {
        // INVISIBLE rather than GONE keeps the mark's space, so the layout around it does not
        // shift between featured and plain questions.
        essence.setVisibility(question.featured ? VISIBLE : INVISIBLE);
        // The avatar uses the loader's shared avatar options, and a click on it opens the asker's
        // home page.
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(question.user.avatar), userIcon, AppImageLoader.getInstance().getAvatarOptions());
        userIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                UserHomePageActivity.start(v.getContext(), question.user.userId);
            }
        });
        // Highlight the icon when the asker is the expert
        if (question.user.userId.equals(question.expert.userId)) {
            userIcon.setBorderColor(getResources().getColor(R.color.tag_expert_color));
        }
        userName.setText(question.user.nickname);
        time.setText(StringUtils.formatRelativeTime(question.time, true));
        TextViewUtils.setTextWithMetricRefresh(questionView, question.content);
        // Only the first image is displayed. With an image, the divider under the question text is
        // hidden and the one under the image stays; without one, both the image and its divider
        // are hidden.
        if (question.images.size() > 0) {
            mQuestionBottomDivider.setVisibility(GONE);
            // The same dimension is used for width and height, so a square version of the image is
            // requested.
            int imageSize = getResources().getDimensionPixelSize(R.dimen.expert_help__question_image_size);
            AppImageLoader.getInstance().displayImage(ImageUrls.jpegUrl(question.images.get(0), imageSize, imageSize), mQuestionImage, AppImageLoader.getInstance().getDefaultOptions());
            // The cast requires the view to live in an Activity; any other Context type makes it
            // throw ClassCastException.
            HoverHelper.bindHoverClick((Activity) getContext(), mQuestionImage, question.images.get(0), new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    // The gallery is built from the first image URL alone, so it opens with a
                    // single picture.
                    ImageGalleryActivity.launch(getContext(), ImageGallery.fromUrl(question.images.get(0)));
                }
            });
        } else {
            mQuestionImage.setVisibility(GONE);
            mQuestionImageBottomDivider.setVisibility(GONE);
        }
    }
}
