/*
 * Builds the popularity board block on the discovery page from its own layout and wires its entry
 * view to log an analytics event and open FlowerBoardActivity. Construction inflates the layout,
 * binds the views through ButterKnife, sets the label text and colour, and starts with the board
 * container hidden. A request callback can be stored through setAddNetworkInterface.
 */
package com.netease.nieapp.view.discovery;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.FlowerFromDiscoveryPageEvent;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.FlowerBoardActivity;
import com.netease.nieapp.adapter.DiscoveryAdapter;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Random;

public class DiscoveryFlowerBoardView extends LinearLayout  {

    @Bind(R.id.flower_board_container)
    View mFlowerBoardContainer;

    @Bind(R.id.flower_board_entry)
    View mFlowerBoardEntry;

    @Bind(R.id.flower_board_label)
    DiscoveryLabelView mFlowerBoardLabel;

    @Bind(R.id.first_item)
    DiscoveryFlowerBoardItemView mFirstItemView;

    @Bind(R.id.second_item)
    DiscoveryFlowerBoardItemView mSecondItemView;

    private DiscoveryAdapter.RequestCallback networkInterface;
    private Random random;
    private boolean loaded = false;

    public DiscoveryFlowerBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        // Inflation must come before ButterKnife.bind, because binding looks up the ids in the
        // views that inflation has just added to this layout.
        inflate(context, R.layout.discovery_flower_board_block, this);
        ButterKnife.bind(this);
        mFlowerBoardLabel.setLabel("人气榜", getResources().getColor(R.color.discovery__flower_board_label));
        mFlowerBoardEntry.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                AnalyticsTracker.trackEvent(new FlowerFromDiscoveryPageEvent());
                // The cast requires the hosting context to be a FragmentActivity; any other
                // context throws ClassCastException on click.
                FlowerBoardActivity.start((FragmentActivity) getContext());
            }
        });
        // The container starts hidden, and nothing in this class makes it visible again.
        mFlowerBoardContainer.setVisibility(GONE);
        random = new Random();
    }

    /**
     * Only stores the callback; nothing shown here calls it.
     */
    public void setAddNetworkInterface(DiscoveryAdapter.RequestCallback requestCallback) {
        this.networkInterface = requestCallback;
    }

}
