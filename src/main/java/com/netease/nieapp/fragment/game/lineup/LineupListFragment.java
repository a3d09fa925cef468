/*
 * Shows a pull-to-refresh list of lineups, fetched 30 at a time. The integer "type" argument, set
 * to 0, 1 or 2 by the three factories, picks the request class. onViewCreated sets up the list,
 * registers the login and upload receivers, and starts loadLineUps. Each first-page load replaces
 * the adapter and installs a LineupPagingListener, which appends later pages to that adapter. Type
 * 2 needs a logged-in user; without one the login layout is shown, and loginListener reloads after
 * login. Pull-to-refresh is turned off while a request runs, and each callback turns it back on.
 */
package com.netease.nieapp.fragment.game.lineup;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.netease.nieapp.databinding.FragmentQnLineupListBinding;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.qnyh.Lineups;
import com.netease.nieapp.model.qnyh.QnLineUp;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.qnyhfeed.QnListPageRequest;
import com.netease.nieapp.network.qnyhfeed.QnNewestPageRequest;
import com.netease.nieapp.network.qnyhfeed.QnItemPageRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.adapter.game.qnyh.LineUpAdapter;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.NiePullToRefreshListView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.LoadStateListener;
import com.netease.nieapp.widget.OnLoadMoreScrollListener;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.widget.HoverStateListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;

public class LineupListFragment extends BaseFragment {
    /**
     * Host activity, if it implements LoadStateListener; set in onAttach, cleared in onDetach, and
     * null-checked before every use.
     */
    private LoadStateListener actionBarController;
    /**
     * Read in onCreate: 0, 1 and 2 select QnListPageRequest, QnNewestPageRequest and
     * QnItemPageRequest. Types 1 and 2 also listen for uploaded lineups.
     */
    private int type;
    /**
     * Null until the first successful load; replaced on every first-page load and released in
     * onDestroy.
     */
    private LineUpAdapter adapter;
    /**
     * Created once per view and shared by every LineupPagingListener built afterwards.
     */
    private LoadingFooterView footerView;

    /**
     * Host callback used only for type 1; it is told about each first-page success and failure.
     */
    private HoverStateListener lineupCallback;

    /**
     * The factories differ only in the stored type (1 here, 0 and 2 below), and onCreate depends
     * on that argument.
     */
    public static LineupListFragment newRecentList() {
        LineupListFragment f = new LineupListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 1);
        f.setArguments(args);
        return f;
    }

    public static LineupListFragment newAllList() {
        LineupListFragment f = new LineupListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 0);
        f.setArguments(args);
        return f;
    }

    public static LineupListFragment newMyList() {
        LineupListFragment f = new LineupListFragment();
        Bundle args = new Bundle();
        args.putInt("type", 2);
        f.setArguments(args);
        return f;
    }

    /**
     * Each listener is taken from the host only if the host implements it, so a host that
     * implements neither still works.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof LoadStateListener) {
            actionBarController = (LoadStateListener) context;
        }
        if (context instanceof HoverStateListener) {
            lineupCallback = (HoverStateListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was not built by a factory, and then this line
        // throws.
        type = getArguments().getInt("type");
    }

    private FragmentQnLineupListBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the callbacks and receivers below reach the views through it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_qn_lineup_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Mirrors onViewCreated: the upload receiver is removed only for the types 1 and 2 that
        // registered it.
        LoginManager.getInstance().unregisterReceiver(loginListener);
        if (type == 1 || type == 2) {
            GlobalBroadcastManager.getInstance().unregisterReceiver(lineUpReceiver);
        }
        releaseAdapter();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // Later callbacks see null here and skip the host calls.
        actionBarController = null;
        lineupCallback = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        footerView = new LoadingFooterView(getContext());
        // Added as a non-selectable footer before any adapter is set; the paging listeners change
        // its state later.
        footerView.setState(0);
        binding.list.addFooterView(footerView, null, false);

        binding.list.setOnRefreshListener(new NiePullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh=true skips resetting the loading view, so the current rows stay visible
                // while reloading.
                loadLineUps(true);
            }
        });

        binding.loading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadLineUps(false);
            }
        });

        binding.loginBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The login callbacks are empty; the reload after login comes from loginListener,
                // registered below.
                LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess(LoginUser user) {

                    }

                    @Override
                    public void onLogout() {

                    }
                });
            }
        });

        LoginManager.getInstance().registerReceiver(loginListener);
        if (type == 1 || type == 2) {
            GlobalBroadcastManager.getInstance().registerLineUpUploadSuccessReceiver(lineUpReceiver);
        }
        // Runs after both receivers are registered, so a login or upload during this first request
        // still reaches the fragment.
        loadLineUps(false);
    }

    /**
     * Set from each first-page result; only a full page of 30 means more may follow.
     */
    private boolean hasMore = true;

    private LoginManager.LoginReceiver loginListener = new LoginManager.LoginReceiver() {
        @Override
        public void onLoginSuccess(LoginUser user) {
            // Hides the prompt that loadLineUps shows to logged-out type 2 users, then reloads the
            // first page.
            binding.loginLayout.setVisibility(View.GONE);
            loadLineUps(false);
        }
    };

    /**
     * Forwards to the host's onLoadFinished; the scroll listener calls it when the list moves
     * toward its start.
     */
    private void hideActionBar() {
        if (actionBarController != null) {
            actionBarController.onLoadFinished();
        }
    }

    /**
     * Forwards to the host's onLoadStarted; called when the list moves toward its end.
     */
    private void showActionBar() {
        if (actionBarController != null) {
            actionBarController.onLoadStarted();
        }
    }

    /**
     * Loads the first page (offset 0, size 30) and rebuilds the adapter from it.
     */
    private void loadLineUps(final boolean refresh) {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        // No request is sent here; any running pull refresh is just ended.
        if (type == 2 && user == null) {
            binding.loginLayout.setVisibility(View.VISIBLE);
            binding.list.onRefreshComplete();
        } else {
            // Stays off until one of the callbacks below turns it back on, so a second pull cannot
            // start meanwhile.
            binding.list.setPullToRefreshEnabled(false);
            if (!refresh) {
                binding.loading.setState(1);
            }

            ModelCallback<Lineups> callback = new ModelCallback<Lineups>() {
                @Override
                public void onSuccess(Lineups object) {
                    // An empty page still gets an adapter, so uploads can later be added to it
                    // through lineUpReceiver.
                    if (object.lineups.isEmpty()) {
                        binding.loading.setEmpty("运筹帷幄,决胜倩女");
                    } else {
                        binding.loading.setState(0);
                    }

                    // The old adapter's listeners are unregistered first. The paging listener must
                    // be built after the field is set, because its constructor passes adapter to
                    // the base class.
                    releaseAdapter();
                    adapter = new LineUpAdapter(object.lineups, binding.anim);
                    // Switches the loading view to state 3 when the adapter reports empty;
                    // lineUpReceiver checks for that state.
                    adapter.setEmptyListener(new Runnable() {
                        @Override
                        public void run() {
                            binding.loading.setState(3);
                        }
                    });
                    binding.list.setAdapter(adapter);
                    binding.list.setOnScrollListener(new LineupPagingListener());

                    if (lineupCallback != null && type == 1) {
                        lineupCallback.onSelectionChanged();
                    }

                    // Example: 30 items gives hasMore true; 12 items gives false, and the footer
                    // is set to state 3 at once.
                    hasMore = (object.lineups.size() == 30);
                    if (!hasMore) {
                        footerView.setState(3);
                    }

                    binding.list.onRefreshComplete();
                    binding.list.setPullToRefreshEnabled(true);
                }

                @Override
                public void onFailure(String errorMessage) {
                    // A failed pull refresh over rows already shown keeps them and shows a toast.
                    // A first load or an empty list shows the error in the loading view, whose
                    // retry calls loadLineUps(false).
                    if (refresh && adapter != null && adapter.getCount() != 0) {
                        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                    } else {
                        binding.loading.setFailed(errorMessage);
                    }

                    if (lineupCallback != null && type == 1) {
                        lineupCallback.onHoverHide();
                    }

                    binding.list.onRefreshComplete();
                    binding.list.setPullToRefreshEnabled(true);
                }
            };

            // Any type other than 0, 1 or 2 leaves request null, and nothing is sent.
            NieAppRequest<Lineups> request = null;
            switch (type) {
                case 0:
                    request = new QnListPageRequest(0, 30, callback, callback);
                    break;
                case 1:
                    request = new QnNewestPageRequest(0, 30, callback, callback);
                    break;
                case 2:
                    request = new QnItemPageRequest(0, 30, callback, callback);
                    break;
            }
            if (request != null) {
                // The user read at the start is attached; for types 0 and 1 it is null when logged
                // out.
                request.setLoginUser(user);
                sendRequest(request);
            }
        }
    }

    /**
     * Pages through the same request type and also turns scroll movement into host calls. Its base
     * class gets the page size, the adapter current at construction and the shared footer.
     */
    private class LineupPagingListener extends OnLoadMoreScrollListener {
        private int touchSlop;

        public LineupPagingListener() {
            super(30, adapter, footerView);
            // Movements of the first row's top edge no larger than this many pixels are ignored.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }

        @Override
        public void loadData(int begin, int pageSize, final LoadCallback loadCallback) {
            ModelCallback<Lineups> listCallback = new ModelCallback<Lineups>() {
                @Override
                public void onSuccess(Lineups object) {
                    adapter.appendItems(object.lineups);
                    binding.list.setPullToRefreshEnabled(true);
                    loadCallback.onSuccess(object.lineups.size());
                }

                @Override
                public void onFailure(String errorMessage) {
                    footerView.setFailed(errorMessage);
                    binding.list.setPullToRefreshEnabled(true);
                    loadCallback.onError();
                }
            };

            NieAppRequest<Lineups> request = null;
            switch (type) {
                case 0:
                    request = new QnListPageRequest(begin, 30, listCallback, listCallback);
                    break;
                case 1:
                    request = new QnNewestPageRequest(begin, 30, listCallback, listCallback);
                    break;
                case 2:
                    request = new QnItemPageRequest(begin, 30, listCallback, listCallback);
                    break;
            }

            if (request != null) {
                request.setLoginUser(LoginManager.getInstance().getCurrentUser());
                // Off while a page loads, so a pull refresh and a page load never overlap; both
                // callbacks turn it back on.
                binding.list.setPullToRefreshEnabled(false);
                sendRequest(request);
            }
        }

        /**
         * First visible position and its top edge from the previous onScroll call; both start at
         * 0.
         */
        private int lastFirstVisible;
        private int lastTop;

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

            // Example with touchSlop 8, same first row: top going from -40 to -20 moves 20 > 8, so
            // hideActionBar runs; a move of 5 is ignored. When the first index changes, a smaller
            // index hides and a larger one shows, with no slop check.
            int top = 0;
            View v = view.getChildAt(0);
            if (v != null) {
                top = v.getTop();
            }
            if (firstVisibleItem == lastFirstVisible) {
                if (Math.abs(top - lastTop) > touchSlop) {
                    if (top > lastTop) {
                        hideActionBar();
                    } else if (top < lastTop) {
                        showActionBar();
                    }
                }
            } else {
                if (firstVisibleItem < lastFirstVisible) {
                    hideActionBar();
                } else {
                    showActionBar();
                }
            }

            // Saved on every call, even after ignored moves, so the slop is measured between
            // consecutive calls, not across a whole gesture.
            lastTop = top;
            lastFirstVisible = firstVisibleItem;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            super.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Adds an uploaded lineup only once an adapter exists. It resets state 3, set by the adapter's
     * empty listener, back to 0 and scrolls to the top.
     */
    private GlobalBroadcastManager.LineUpUploadSuccessReceiver lineUpReceiver = new GlobalBroadcastManager.LineUpUploadSuccessReceiver() {
        @Override
        public void onLineUpUploaded(QnLineUp item) {
            if (adapter != null) {
                adapter.addItem(item);
                if (binding.loading.getState() == 3) {
                    binding.loading.setState(0);
                }
                binding.list.smoothScrollToPosition(0);
            }
        }
    };

    /**
     * Called before each adapter swap and in onDestroy; nulling the field makes a repeat call do
     * nothing.
     */
    private void releaseAdapter() {
        if (adapter != null) {
            adapter.unregisterListeners();
            adapter = null;
        }
    }
}
