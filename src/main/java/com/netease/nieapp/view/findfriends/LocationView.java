/*
 * Shows a user's avatar and places a coordinate marker on one of three rings chosen by a count.
 * The constructor inflates the layout and binds both views. bindUser loads the avatar through the
 * shared image loader, then sets the marker's left and top margins from the inner, middle or outer
 * dimension resources. The branch for a coordinate tagged "tablet" and the phone branch apply
 * identical thresholds and resource ids.
 */
package com.netease.nieapp.view.findfriends;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;

public class LocationView extends FrameLayout {


    @Bind(R.id.head_icon)HeadIconImageView mHeadIcon;
    @Bind(R.id.coordinate)ImageView mCoordinate;

    public LocationView(Context context) {
        this(context, null);
    }

    public LocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_stack_location, this);
        ButterKnife.bind(this);

        // With clip-to-padding off, children may draw into this view's padding, so a marker moved
        // by large margins isn't cut off at the padding edge.
        setClipToPadding(false);
    }

    public void bindUser(LoginUser loginUser, int currentTentacleCount) {
        // loginUser must be non-null because its avatar field is read directly. The URL goes
        // through ImageUrls.defaultImageUrl, and the loader's avatar options are used.
        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(loginUser.avatar), mHeadIcon, AppImageLoader.getInstance().getAvatarOptions());

        // The cast depends on the coordinate's parent supplying margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCoordinate.getLayoutParams();
        // Only a String tag equal to "tablet" takes this branch. A null tag or a tag that is not a
        // String falls through to the phone branch.
        if(mCoordinate.getTag() != null && (mCoordinate.getTag() instanceof String) && mCoordinate.getTag().equals("tablet")){
                // Negative counts are clamped to 0 and land on the inner ring. Traced: -5 becomes
                // 0 (inner), 9999 is inner, 10000 and 49999 are middle, and 50000 or more is
                // outer.
                currentTentacleCount = Math.max(currentTentacleCount, 0);
                if(currentTentacleCount>=0 && currentTentacleCount<10000){
                    //内圈
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_left_inner);
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_top_inner);
                }else if(currentTentacleCount>=10000 && currentTentacleCount <50000){
                    //中圈
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_left_middle);
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_top_middle);
                }else{
                    //外圈
                    layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_left_outer);
                    layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_top_outer);
                }
        }else//正常手机屏幕
        {
            currentTentacleCount = Math.max(currentTentacleCount, 0);
            if(currentTentacleCount>=0 && currentTentacleCount<10000){
                //内圈
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_left_inner);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_top_inner);
            }else if(currentTentacleCount>=10000 && currentTentacleCount <50000){
                //中圈
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_left_middle);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_top_middle);
            }else{
                //外圈
                layoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_left_outer);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.location_coordinate_margin_top_outer);
            }
        }
        // Setting the params again makes the new margins take effect on the next layout.
        mCoordinate.setLayoutParams(layoutParams);
    }


}
