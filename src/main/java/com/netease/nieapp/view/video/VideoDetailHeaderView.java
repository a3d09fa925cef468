/*
 * Shows the header at the top of a video's detail screen. The constructor inflates the layout and
 * binds its views, then bindVideo fills title, play count, source, relative time and like count
 * from a Video and wires up a LikeController. The liked field is set by loadLikeStatus from the
 * server and read and flipped by the controller's callbacks, which also move the Video's
 * likeCount. showCommentListTitle and setCommentCount do not depend on bindVideo.
 */
package com.netease.nieapp.view.video;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.VideoDetailsActivity;
import com.netease.nieapp.model.LikeStatus;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.network.DetailRequest;
import com.netease.nieapp.network.RequestManager;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.LoginManager;

import java.util.List;

public class VideoDetailHeaderView extends RelativeLayout {

    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.play_times)
    ViewCountView mPlayTimes;
    @Bind(R.id.like)
    View mLike;
    @Bind(R.id.like_count)
    TextView mLikeCount;
    @Bind(R.id.like_image)
    ImageView mLikeImage;
    @Bind(R.id.source)
    TextView mSource;
    @Bind(R.id.time)
    TextView mTime;
    @Bind(R.id.comment_count)
    TextView mCommentCount;
    @Bind(R.id.comment_list_title)
    View mCommentListTitle;

    /**
     * Stays false until the server response or a LikeController callback sets it, so a user who is
     * not logged in starts as not liked.
     */
    private boolean liked = false;

    public VideoDetailHeaderView(Context context) {
        this(context, null);
    }

    public VideoDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's children are attached directly to this view, and that must happen before
        // ButterKnife.bind so the ids can be found.
        inflate(context, R.layout.header_video_detail, this);
        ButterKnife.bind(this);
    }

    // Only a logged-in user has a like state to fetch.
    private void loadLikeStatus(String videoId) {
        final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser != null) {
            DetailRequest request = new DetailRequest(videoId , new Response.Listener<LikeStatus>() {
                @Override
                public void onResponse(LikeStatus response) {
                    // Sets the flag that isLiked reports to the LikeController; the icon changes
                    // only when the answer is liked.
                    liked = response.liked;
                    if(liked)
                        mLikeImage.setImageResource(R.drawable.ic_liked_big);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AppLogger.logException(error);
                }
            });
            request.setLoginUser(loginUser);
            // Using the context as Volley tag lets the request be cancelled together with the
            // screen's other requests.
            request.setTag(getContext());
            RequestManager.getInstance().addToQueue(request);
        }
    }

    public void showCommentListTitle() {
        mCommentListTitle.setVisibility(VISIBLE);
    }

    public void bindVideo(final Video video) {
        mTitle.setText(video.title);
        mPlayTimes.applyStyle(1, false);
        // The shown count comes from the shared CounterStore, seeded with the server's playCount,
        // so the play added by the cover click in VideoListHeaderLayout is reflected here.
        int playTimes = CounterStore.getInstance().ensureAtLeast(video.id, video.playCount);
        mPlayTimes.setViewCount(playTimes);
        // An empty or null source hides the row instead of showing a bare prefix.
        if (!TextUtils.isEmpty(video.source)) {
            String sourceStr = "来自: " + video.source;
            mSource.setText(sourceStr);
            mSource.setVisibility(VISIBLE);
        } else {
            mSource.setVisibility(GONE);
        }
        String time = StringUtils.formatRelativeTime(video.time, true);
        mTime.setText(time);
        // Zero likes shows the placeholder label instead of the digit 0.
        if(video.likeCount != 0)
            mLikeCount.setText(String.valueOf(video.likeCount));
        else
            mLikeCount.setText("赞");
        loadLikeStatus(video.id);
        // Both casts require the context to be a VideoDetailsActivity that is also a
        // FragmentActivity, otherwise this line throws ClassCastException. The drawables are
        // unliked, liked and their disabled variants, in that order.
        LikeController likeController = new LikeController(
                (FragmentActivity) getContext(), "video", video.id, mLike, mLikeImage, mLikeCount,
                ((VideoDetailsActivity)getContext()).onSelectionChanged(),
                R.drawable.ic_like_big, R.drawable.ic_liked_big,
                R.drawable.ic_like_big_disabled, R.drawable.ic_liked_big_disabled,
                new LikeController.LikeStateProvider() {
                    @Override
                    public void applyState(boolean liked, List<LikeController.ItemViews> tracks) {
                        // Each call moves likeCount by one toward the new state on the shared
                        // Video; for example 1 like followed by an unlike gives 0, which shows the
                        // placeholder label.
                        if(liked)
                        {
                            VideoDetailHeaderView.this.liked = true;
                            video.likeCount++;
                        }else
                        {
                            VideoDetailHeaderView.this.liked = false;
                            video.likeCount--;
                        }
                        if(video.likeCount > 0)
                            mLikeCount.setText(StringUtils.formatCount(video.likeCount));
                        else{
                            mLikeCount.setText("赞");
                        }
                    }

                    @Override
                    public boolean isLiked() {
                        return VideoDetailHeaderView.this.liked;
                    }
                });
        likeController.bind();
    }

    /**
     * Zero clears the text; 12 puts 12 into the comment-count template.
     */
    public void setCommentCount(int count) {
        String comment ="";
        if(count == 0){
            mCommentCount.setText(comment);
        }else{
            comment = "共" + count + "条评论";
            mCommentCount.setText(comment);
        }
    }
}
