/*
 * Shows a paged list of received flowers, with the source picked by the "list_type" argument: 0
 * requests the flower board ranking and 1 the flower records. Once the view exists, and only with
 * a logged-in user, the list is set up and page 0 is requested. Later pages are requested at an
 * offset equal to the number of boards already shown, from either the scroll listener or the
 * adapter's footer retry. The loading flag allows one request at a time, and each response goes
 * through showItems or showError, which update the footer and, while the list is still empty, the
 * full-screen loading view.
 */
package com.netease.nieapp.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.ReceiveFlowerBoardAdapter;
import com.netease.nieapp.model.flowerboard.ReceiveFlowerBoard;
import com.netease.nieapp.model.flowerboard.ReceivedFlowerBoardResponse;
import com.netease.nieapp.model.flowerboard.ReceivedFlowerRecordResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.flowerboard.FlowerBoardReceivedRequest;
import com.netease.nieapp.network.flowerboard.FlowerRecordRequest;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.storage.UserStore;

import java.util.ArrayList;

public class ReceiveFlowerBoardFragment extends BaseFragment {
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    private ReceiveFlowerBoardAdapter adapter;
    private LoginUser loginUser;
    private LinearLayoutManager layoutManager;

    /**
     * True from sending a request until one of its callbacks runs; both loaders return early while
     * it is set.
     */
    private boolean loading;
    /**
     * Whether the last page was full at 30 items, the only signal the code uses that another page
     * may exist.
     */
    private boolean hasMore;
    private int listType;

    /**
     * The list type travels in the arguments so it survives fragment recreation; onCreate reads it
     * back.
     */
    public static ReceiveFlowerBoardFragment newInstance(int listType) {
        Bundle bundle = new Bundle();
        bundle.putInt("list_type", listType);
        ReceiveFlowerBoardFragment fragment = new ReceiveFlowerBoardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = getArguments().getInt("list_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_received_flower, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loginUser = LoginManager.getInstance().getCurrentUser();
        // Without a logged-in user nothing is set up, so the adapter stays null and the loading
        // view keeps its inflated state.
        if (loginUser != null) {
            setupRecyclerView();
            // A retry from the full-screen view restarts from offset 0.
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    mLoadingView.setState(1);
                    loadPage(0);
                }
            });
            mLoadingView.setState(1);
            loadPage(0);
        }
    }

    private void setupRecyclerView() {
            adapter = new ReceiveFlowerBoardAdapter(getActivity());
            adapter.setRetryListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer retry resumes at the current count; after 60 boards it asks for
                    // offset 60.
                    loadPage(adapter.getBoardCount());
                }
            });
            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    // load the next page when the last ten items come into view
                    private boolean shouldLoadMore() {
                        // With 30 boards loaded, this fires once findLastVisibleItemPosition() returns 19 or more.
                        return hasMore && !loading
                                && layoutManager.findLastVisibleItemPosition() >= adapter.getBoardCount() - 1 - 10;
                    }

                    // Called for every scroll step; the loading check in shouldLoadMore keeps this
                    // from sending overlapping requests.
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        if (shouldLoadMore()) {
                            loadPage(adapter.getBoardCount());
                        }
                    }
                });
    }

    /**
     * Any list type other than 0 or 1 sends nothing, leaving the loading view in the state set by
     * the caller.
     */
    private void loadPage(int offset) {
        switch (listType) {
            case 0:
                loadFlowerBoard(offset);
                break;
            case 1:
                loadFlowerRecords(offset);
                break;
            default:
                break;
        }
    }

    /**
     * Requests 30 boards starting at offset. Both callbacks clear loading before anything else, so
     * an error or empty result still lets the next retry or scroll load.
     */
    private void loadFlowerBoard(int offset) {
        if (loading) {
            return;
        }
        loading = true;
        adapter.setFooterState(1);
        FlowerBoardReceivedRequest request = new FlowerBoardReceivedRequest(offset, 30,
                new Response.Listener<ReceivedFlowerBoardResponse>() {
                    @Override
                    public void onResponse(ReceivedFlowerBoardResponse rawResponse) {
                        loading = false;

                        ServerResponse<ReceivedFlowerBoardResponse> response =
                                new ServerResponse<>(rawResponse);
                        // A reply that parsed but is not marked successful is shown as an error
                        // with a fixed message.
                        if (!response.isSuccess()) {
                            showError("数据错误");
                            return;
                        }

                        ReceivedFlowerBoardResponse data = response.getData();
                        showItems(data.ranking);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                        showError(getErrorMessage(error));
                    }
                });
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    /**
     * Follows the same flow as loadFlowerBoard, but on success it also records the server's record
     * version.
     */
    private void loadFlowerRecords(int offset) {
        if (loading) {
            return;
        }
        loading = true;
        adapter.setFooterState(1);
        FlowerRecordRequest request = new FlowerRecordRequest(offset, 30,
                new Response.Listener<ReceivedFlowerRecordResponse>() {
                    @Override
                    public void onResponse(ReceivedFlowerRecordResponse rawResponse) {
                        loading = false;

                        ServerResponse<ReceivedFlowerRecordResponse> response =
                                new ServerResponse<>(rawResponse);
                        if (!response.isSuccess()) {
                            showError("数据错误");
                            return;
                        }

                        ReceivedFlowerRecordResponse data = response.getData();
                        // A non-empty version marks the records as seen: the user's unread count
                        // is zeroed, the version is stored under the user's id and the new count
                        // is broadcast. This runs for every page that carries a version, not only
                        // the first.
                        if (!TextUtils.isEmpty(data.version)) {
                            UserStore.getInstance().setUnreadReceiveFlowerCount(loginUser.nieUid, 0);
                            UserStore.getInstance().setLatestReceiveFlowerRecordVersion(loginUser.nieUid, data.version);
                            GlobalBroadcastManager.getInstance().sendUnreadReceivedFlowersCount();
                        }
                        showItems(data.records);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading = false;
                        showError(getErrorMessage(error));
                    }
                });
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    /**
     * A page counts as full, so more are expected, when it holds at least 30 boards: 30 gives
     * hasMore true and 12 gives false. The empty check runs before the boards are appended, so it
     * decides the full-screen state only for the first page; an empty later page changes just the
     * footer.
     */
    private void showItems(ArrayList<ReceiveFlowerBoard> boards) {
        hasMore = boards.size() >= 30;
        adapter.setFooterState(hasMore ? 2 : 3);
        if (adapter.getBoardCount() == 0) {
            if (boards.size() > 0) {
                mLoadingView.setState(0);
            } else {
                mLoadingView.setEmpty("还没有收到鲜花哦");
            }
        }
        adapter.addBoards(boards);
    }

    /**
     * Uses footer state 2, the same state shown when more pages remain, so the footer retry can
     * resume at the current count. The full-screen failure appears only when nothing has loaded
     * yet.
     */
    private void showError(String errorMessage) {
        adapter.setFooterState(2);
        if (adapter.getBoardCount() == 0) {
            mLoadingView.setFailed(errorMessage);
        }
    }
}
