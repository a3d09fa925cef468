/*
 * A horizontal, vertically centred row that shows one flower-board entry: avatar, nickname, flower
 * count and crown image. Each constructor inflates the same layout into itself and binds the
 * annotated fields, so the fields are set once construction returns.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.view.HeadIconImageView;

public class DiscoveryFlowerBoardItemView extends LinearLayout {

    @Bind(R.id.flower_board_avatar)
    HeadIconImageView mAvatar;
    @Bind(R.id.flower_board_nickname)
    TextView mNickname;
    @Bind(R.id.flower_board_flower_count)
    TextView mFlowerCount;
    @Bind(R.id.frower_board_crown)
    ImageView mCrownImage;

    public DiscoveryFlowerBoardItemView(Context context) {
        super(context);
        initView(context);
    }

    public DiscoveryFlowerBoardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DiscoveryFlowerBoardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout must be inflated into this view before ButterKnife.bind, or the required-view
     * lookups would not find the child ids and would throw.
     */
    private void initView(Context context) {
        inflate(context, R.layout.discovery_flower_board_item_block, this);
        ButterKnife.bind(this);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

}
