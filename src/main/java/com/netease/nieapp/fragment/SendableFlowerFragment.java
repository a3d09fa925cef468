/*
 * Shows the user's flower total and a list of records from the server, loading only after the tab
 * is first selected. Loading is two chained requests. The status request stores the count, passes
 * it to FlowerRewardHelper and the label, and only on success starts the config request, whose
 * records fill the adapter. A failure at either step shows a message in the loading view.
 * onViewCreated must run first because it creates the adapter and reads loginUser, which both
 * requests use, and a broadcast receiver added at the first load clears and reloads the list when
 * the broadcast count differs from the stored one.
 */
package com.netease.nieapp.fragment;

import android.content.BroadcastReceiver;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.DiamondsExchangeFlowerActivity;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.adapter.RewardFlowersAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.flowerboard.FlowersCount;
import com.netease.nieapp.model.flowerboard.RewardRecords;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.flowerboard.FlowerBoardConfigRequest;
import com.netease.nieapp.network.flowerboard.FlowerBoardStatusRequest;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class SendableFlowerFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    @Bind(R.id.flower_count)
    TextView mFlowerCount;

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @Bind(R.id.purchase_flower_button)
    Button mPurchaseFlowerButton;

    @Bind(R.id.purchase_button_shadow)
    View mPurchaseButtonShadow;

    /**
     * Read in onViewCreated; when it is null, no listeners, adapter or divider are set up.
     */
    private LoginUser loginUser;
    /**
     * Created only in onViewCreated when a user is logged in, which is why the receiver checks it
     * for null.
     */
    private RewardFlowersAdapter adapter;
    /**
     * Total from the last successful status response, compared with broadcast counts to decide
     * whether to reload.
     */
    private int flowerCount;
    /**
     * Set on the first selection so later selections neither reload nor register the receiver a
     * second time.
     */
    private boolean dataLoaded;

    // 鲜花数量变化时重新加载
    private GlobalBroadcastManager.FlowersCountReceiver dataChangeReceiver = new GlobalBroadcastManager.FlowersCountReceiver() {
        @Override
        protected void onFlowersCount(int count) {
            // Reloads only when the count really changed, no load is running (loadFlowerBoard sets
            // state 1 while loading) and the adapter exists. Records are cleared first because
            // loadSendableFlowers appends rather than replaces.
            if (flowerCount != count && mLoadingView.getState() != 1 && adapter != null) {
                adapter.clearRecords();
                loadFlowerBoard();
            }
        }
    };

    /**
     * Second loading step, reached only after a valid status response. The result is wrapped in
     * ServerResponse to test for success. A non-empty list sets the loading view to state 0 and
     * appends to the adapter; an empty list shows the empty message instead.
     */
    private void loadSendableFlowers() {
        FlowerBoardConfigRequest request = new FlowerBoardConfigRequest(
                new Response.Listener<RewardRecords>() {
                    @Override
                    public void onResponse(RewardRecords records) {
                        ServerResponse<RewardRecords> response = new ServerResponse<RewardRecords>(records);
                        if (!response.isSuccess()) {
                            mLoadingView.setFailed("数据错误");
                        } else {
                            RewardRecords data = response.getData();
                            if (data.records.size() > 0) {
                                mLoadingView.setState(0);
                                adapter.appendRecords(data.records);
                            } else {
                                mLoadingView.setEmpty("还没有可送的鲜花");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setFailed(getErrorMessage(error));
            }
        }
        );
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    /**
     * First loading step: puts the loading view in state 1, then requests the status. A null
     * response or any status other than "ok" counts as failure, and the records are then not
     * requested.
     */
    private void loadFlowerBoard() {
        mLoadingView.setState(1);
        Response.Listener listener = new Response.Listener<FlowersCount>() {
            @Override
            public void onResponse(FlowersCount flowersCount) {
                if (flowersCount != null && "ok".equals(flowersCount.status)) {
                    // Stored before the records load, so later broadcasts are compared against
                    // this value.
                    flowerCount = flowersCount.flowersCount;

                    FlowerRewardHelper.setFlowers(flowersCount.flowersCount);

                    // 更新鲜花总数
                    mFlowerCount.setText(flowersCount.flowersCount + "");

                    // Chained here so the list loads only after a valid count has been shown.
                    loadSendableFlowers();
                } else {
                    mLoadingView.setFailed("服务端数据错误");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mLoadingView.setFailed(getErrorMessage(error));
            }
        };
        FlowerBoardStatusRequest request = new FlowerBoardStatusRequest(listener, errorListener);
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    @Override
    public void onSelectedChanged(boolean newSelected) {
        // The first selection triggers the load and registers the receiver; an unselected tab
        // never loads.
        if (newSelected && !dataLoaded) {
            dataLoaded = true;
            loadFlowerBoard();
            GlobalBroadcastManager.getInstance().registerFlowersCountReceiver(dataChangeReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sendable_flower, container, false);
        // Fills the @Bind fields through the generated binder, which must happen before
        // onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is removed in onDestroy rather than when the view is destroyed, so it stays
        // registered for the fragment's whole life after the first selection.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{dataChangeReceiver});
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser != null) {
            // 重新加载数据
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadFlowerBoard();
                }
            });

            // The purchase button and its shadow are usable only with debug enabled; otherwise
            // both become GONE, so they take no layout space.
            if (AppConstants.debugEnabled) {
                mPurchaseFlowerButton.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        DiamondsExchangeFlowerActivity.launch(getActivity());
                    }
                });
            } else {
                mPurchaseFlowerButton.setVisibility(View.GONE);
                mPurchaseButtonShadow.setVisibility(View.GONE);
            }

            adapter = new RewardFlowersAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
            // The loading view shows its loading state until the tab is selected and
            // loadFlowerBoard runs.
            mLoadingView.setState(1);

            mRecyclerView.addItemDecoration(new FlowerDividerDecoration(getResources()));
        }
    }

    /**
     * Draws a line along the bottom edge of each list row except the last data item, from
     * contentInset on the left to the row's right edge.
     */
    private static class FlowerDividerDecoration extends RecyclerView.ItemDecoration {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        private float dividerWidth;
        private int contentInset;

        FlowerDividerDecoration(Resources resources) {
            paint.setColor(ResourcesCompat.getColor(resources, R.color.divider_light, null));
            // In STROKE style, with the stroke width set to dividerWidth, drawLine produces a line
            // of that thickness.
            paint.setStyle(Paint.Style.STROKE);

            // Rounded to whole pixels and kept as a float for the y offset in onDraw.
            dividerWidth = resources.getDimensionPixelSize(R.dimen.divider_width);
            paint.setStrokeWidth(dividerWidth);

            // 分割线的起始横坐标
            contentInset = resources.getDimensionPixelOffset(R.dimen.received_flowers__flower_area_size);
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            // Only attached children are counted, so only rows on screen get a line.
            int childCount = parent.getChildCount();

            // The adapter position, not the loop index i, decides the skip, so only the final data
            // item lacks a line, whatever its place on screen.
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);

                // 最后一个child的下面不需要画下划线
                if (parent.getChildAdapterPosition(child) < parent.getAdapter().getItemCount() - 1) {
                    // With dividerWidth 2 and a child bottom of 100, the line is drawn at y 98.
                    canvas.drawLine(contentInset, child.getBottom() - dividerWidth, child.getRight(), child.getBottom() - dividerWidth, paint);
                }
            }

            super.onDraw(canvas, parent, state);
        }
    }

}
