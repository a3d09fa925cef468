package com.netease.nieapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.CountResponse;
import com.netease.nieapp.model.NewsFeed;
import com.netease.nieapp.model.config.MenuConfig;
import com.netease.nieapp.model.config.SwitchConfig;
import com.netease.nieapp.model.flowerboard.BoardCount;
import com.netease.nieapp.model.flowerboard.BoardTotal;
import com.netease.nieapp.model.user.ItemsResponse;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.MyMessageResponse;
import com.netease.nieapp.model.user.User;
import com.netease.nieapp.network.FriendRequestCountRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.MyMessageRequest;
import com.netease.nieapp.network.NewsFeedRequest;
import com.netease.nieapp.network.SystemMessagesRequest;
import com.netease.nieapp.network.UserRequest;
import com.netease.nieapp.network.flowerboard.FlowerBoardInfoRequest;
import com.netease.nieapp.network.flowerboard.FlowerBoardVersionRequest;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.DiamondManager;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.SharedCounter;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.view.user.EntryView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;

public class UserFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    private TextView messageNumberTip;

    private View messageNewTip;

    private View pushNewTip;

    private View settingNewTip;

    private TextView friendNumberTip;

    private ImageView uploadStatusTip;

    private TextView diamondDescView;

    private View rootView;

    @Bind(R.id.entries_container)
    LinearLayout mEntriesContainer;

    private UserHeaderFragment headerFragment;

    private boolean registered = false;

    private int diamondCount = 0;
    private int remainDiamondsTaskCount = 0;

    private GlobalBroadcastManager.MyMessageVersionReceiver myMessageVersionReceiver = new GlobalBroadcastManager.MyMessageVersionReceiver() {
        @Override
        public void onMyMessageVersionChanged() {
            updateMessageTips();
        }
    };

    private GlobalBroadcastManager.SystemNotificationsReceiver systemNotificationsReceiver = new GlobalBroadcastManager.SystemNotificationsReceiver() {
        @Override
        public void onSystemNotificationsChanged() {
            updateMessageTips();
        }
    };

    private GlobalBroadcastManager.ChatConversationsReceiver chatConversationsReceiver = new GlobalBroadcastManager.ChatConversationsReceiver() {
        @Override
        public void onChatConversationsSync() {
            updateMessageTips();
        }
    };

    private GlobalBroadcastManager.PushInfoVersionReceiver pushInfoVersionReceiver = new GlobalBroadcastManager.PushInfoVersionReceiver() {
        @Override
        public void onPushInfoChanged() {
            updatePushTip();
        }
    };

    private GlobalBroadcastManager.FailedWallImageNumReceiver failedWallImageNumReceiver = new GlobalBroadcastManager.FailedWallImageNumReceiver() {
        @Override
        public void onFailedWallImageNum() {
            updateUploadTip();
        }
    };

    private GlobalBroadcastManager.FriendRequestCountReceiver friendRequestCountReceiver = new GlobalBroadcastManager.FriendRequestCountReceiver() {
        @Override
        protected void onFriendRequestCountUpdated() {
            updateFriendTip();
        }
    };

    private GlobalBroadcastManager.UnreadFlowersReceiver unreadFlowersReceiver = new GlobalBroadcastManager.UnreadFlowersReceiver() {
        @Override
        protected void onUnreadFlowersChanged() {
            refreshNewFlowersCount();
        }
    };

    private GlobalBroadcastManager.DiamondsCountReceiver diamondsCountReceiver = new GlobalBroadcastManager.DiamondsCountReceiver() {
        @Override
        protected void onDiamondsCount(int count) {
            diamondCount = count;
            updateDiamondDesc(diamondCount, remainDiamondsTaskCount);
        }
    };

    private GlobalBroadcastManager.RemainDiamondsTaskReceiver remainDiamondsTaskReceiver = new GlobalBroadcastManager.RemainDiamondsTaskReceiver() {
        @Override
        protected void onRemainDiamondsTaskCount(int count) {
            remainDiamondsTaskCount = count;
            updateDiamondDesc(diamondCount, remainDiamondsTaskCount);
        }
    };

    private BroadcastReceiver versionConfigReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            updateSettingTip();
        }
    };

    private LoginManager.LoginReceiver loginReceiver = new LoginManager.LoginReceiver() {
        @Override
        public void onLogout() {
            if (isUnavailable()) return;
            refreshUser(false);
        }

        @Override
        public void onLoginSuccess(LoginUser user) {
            if (isUnavailable()) return;
            refreshUser(false);
            fetchFlowerBoardTotal();
            fetchFlowerBoardVersion();
            loadUserData();
        }
    };

    private GlobalBroadcastManager.UserInfoUpdatedReceiver userInfoUpdatedReceiver = new GlobalBroadcastManager.UserInfoUpdatedReceiver() {
        @Override
        protected void onUserInfoUpdated() {
            if (!isUnavailable()) {
                refreshUser(false);
            }
        }
    };

    public static boolean hasVisibleEntries(Context context, LoginUser user) {
        boolean pushEntryVisible = false;
        boolean friendEntryVisible = false;
        boolean uploadEntryVisible = false;
        boolean settingEntryVisible = false;
        boolean messageEntryVisible = false;

        // check configs
        byte[] bytes = StaticResourceManager.getInstance().readBytes("config/switches/opened-entrances.json");
        if (bytes == null) {
            return false;
        }
        String content = new String(bytes);
        SwitchConfig cleanedConfig = new Gson().fromJson(content, SwitchConfig.class).normalize();
        if (cleanedConfig == null) {
            return false;
        }

        for (MenuConfig.MenuItem2[] row : cleanedConfig.android.funcs.items) {
            for (MenuConfig.MenuItem2 key : row) {
                switch (key.entry.type) {
                    case "push":
                        pushEntryVisible = true;
                        break;
                    case "my_message":
                        messageEntryVisible = true;
                        break;
                    case "setting":
                        settingEntryVisible = true;
                        break;
                    case "my_upload":
                        uploadEntryVisible = true;
                        break;
                    case "my_friend":
                        friendEntryVisible = true;
                        break;
                }
            }
        }

        // check red dots
        if (settingEntryVisible && RedDotUtil.hasUnreadSystemNotifications()) {
            return true;
        }
        if (user == null) {
            return false;
        }
        if (messageEntryVisible && (
                PigeonControlService.getUnreadCount(context, user.userId) > 0
                        || RedDotUtil.MyMessageVersion.getInstance().hasUpdate(user.nieUid)
                        || RedDotUtil.SystemNotificationVersion.getInstance().hasUpdate(user.nieUid))) {
            return true;
        }
        if (pushEntryVisible && RedDotUtil.PushMessageVersion.getInstance().hasUpdate(user.nieUid)) {
            return true;
        }
        if (uploadEntryVisible && RedDotUtil.hasUnreadMessages()) {
            return true;
        }
        if (friendEntryVisible && UserStore.getInstance().getLatestAddFriendRequestCount(user.userId) > 0) {
            return true;
        }
        if (UserStore.getInstance().getUnreadReceiveFlowerCount(user.userId) > 0) {
            return true;
        }

        return false;
    }

    private void fetchSystemMessages() {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        SystemMessagesRequest request = new SystemMessagesRequest(0, 1, new Response.Listener<ItemsResponse>() {
            @Override
            public void onResponse(ItemsResponse itemsResponse) {
                if (itemsResponse == null) {
                    return;
                }
                if (itemsResponse.validateItems() == null || itemsResponse.items.size() < 1) {
                    return;
                }
                RedDotUtil.SystemNotificationVersion.getInstance().setServerVersion(user.nieUid, itemsResponse.version);
                GlobalBroadcastManager.getInstance().sendSystemNotificationsVersion();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setLoginUser(user);
        sendRequest(request);
    }

    private void refreshNewFlowersCount() {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser != null && headerFragment != null && headerFragment.isAdded()) {
            headerFragment.updateNewFlowersCount(loginUser.userId);
        }
    }

    private void bindDiamondDesc() {
        if (diamondDescView != null) {
            return;
        }
        for (int i = 0; i < mEntriesContainer.getChildCount(); i++) {
            View view = mEntriesContainer.getChildAt(i);
            String key = (String) view.getTag();
            if (key != null && key.equals("my-diamond")) {
                diamondDescView = ((EntryView) view).getDescTextView();
                return;
            }
        }
    }

    private void updateMessageTips() {
        bindMessageEntry();
        if (messageNumberTip == null || messageNewTip == null) {
            return;
        }
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            messageNumberTip.setVisibility(View.GONE);
            messageNewTip.setVisibility(View.GONE);
            return;
        }
        int activeConversationCount = PigeonControlService.getUnreadCount(getActivity(), loginUser.userId);
        if (activeConversationCount > 0) {
            String number;
            if (activeConversationCount < 100) {
                number = "" + activeConversationCount;
            } else {
                number = "99+";
            }
            messageNumberTip.setText(number);
            messageNumberTip.setVisibility(View.VISIBLE);
            messageNewTip.setVisibility(View.GONE);
            return;
        }
        // case: no active conversation
        if (RedDotUtil.MyMessageVersion.getInstance().hasUpdate(loginUser.nieUid)
                || RedDotUtil.SystemNotificationVersion.getInstance().hasUpdate(loginUser.nieUid)) {
            messageNumberTip.setVisibility(View.GONE);
            messageNewTip.setVisibility(View.VISIBLE);
            return;
        }
        messageNumberTip.setVisibility(View.GONE);
        messageNewTip.setVisibility(View.GONE);
    }

    private void updatePushTip() {
        bindPushEntry();
        if (pushNewTip == null) {
            return;
        }
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            pushNewTip.setVisibility(View.GONE);
            return;
        }
        if (RedDotUtil.PushMessageVersion.getInstance().hasUpdate(loginUser.nieUid)) {
            pushNewTip.setVisibility(View.VISIBLE);
            return;
        }
        pushNewTip.setVisibility(View.GONE);
    }

    private void refreshAllTips() {
        updateMessageTips();
        updatePushTip();
        updateSettingTip();
        updateUploadTip();
        updateFriendTip();
        refreshNewFlowersCount();
        if (AppConstants.debugEnabled) {
            diamondCount = DiamondManager.getDiamonds();
            remainDiamondsTaskCount = DiamondManager.getGiftCount();
        } else {
            diamondCount = 0;
            remainDiamondsTaskCount = 0;
        }
        updateDiamondDesc(diamondCount, remainDiamondsTaskCount);
    }

    private void bindPushEntry() {
        if (pushNewTip != null) {
            return;
        }
        for (int i = 0; i < mEntriesContainer.getChildCount(); i++) {
            View view = mEntriesContainer.getChildAt(i);
            String key = (String) view.getTag();
            if (key != null && key.equals("push")) {
                pushNewTip = ((EntryView) view).getNewTip();
                return;
            }
        }
    }

    private void fetchMyMessageVersion() {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }

        final String localVersion = RedDotUtil.MyMessageVersion.getInstance().getLocalVersion(user.nieUid);

        final Holder<MyMessageRequest> requestHolder = new Holder<>();

        MyMessageRequest request = new MyMessageRequest(localVersion, new Response.Listener<MyMessageResponse>() {
            @Override
            public void onResponse(MyMessageResponse data) {
                if (data == null) {
                    return;
                }
                MyMessageResponse myMessage = data.sanitize();
                if (myMessage == null || myMessage.items.size() < 1) {
                    return;
                }
                if (localVersion != null && localVersion.equals(myMessage.version)) {
                    return;
                }
                String url = requestHolder.value.getUrl();
                CacheStore.getDefaultInstance().put(user.nieUid, null, null, url, new JsonHelper().toJson(myMessage));
                RedDotUtil.MyMessageVersion.getInstance().setServerVersion(user.nieUid, myMessage.version);
                GlobalBroadcastManager.getInstance().sendMyMessageVersion();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestHolder.value = request;
        request.setLoginUser(user);
        sendRequest(request);
    }

    private void bindFriendEntry() {
        if (friendNumberTip != null) {
            return;
        }
        for (int i = 0; i < mEntriesContainer.getChildCount(); i++) {
            View view = mEntriesContainer.getChildAt(i);
            String key = (String) view.getTag();
            if (key != null && key.equals("my_friend")) {
                friendNumberTip = ((EntryView) view).getNumberTip();
                return;
            }
        }
    }

    private void bindUploadEntry() {
        if (uploadStatusTip != null) {
            return;
        }
        for (int i = 0; i < mEntriesContainer.getChildCount(); i++) {
            View view = mEntriesContainer.getChildAt(i);
            String key = (String) view.getTag();
            if (key != null && key.equals("my_upload")) {
                uploadStatusTip = ((EntryView) view).getStatusTip();
                return;
            }
        }
    }

    private void fetchFriendRequestCount() {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        String version = UserStore.getInstance().getLatestAddFriendRequestVersion(user.userId);
        FriendRequestCountRequest request = new FriendRequestCountRequest(version, new Response.Listener<CountResponse>() {
            @Override
            public void onResponse(CountResponse data) {
                ServerResponse<CountResponse> response = new ServerResponse<>(data);
                if (!response.isSuccess()) {
                    return;
                }
                if (UserStore.getInstance().getLatestAddFriendRequestCount(user.userId) == data.count) {
                    return;
                }
                UserStore.getInstance().setLatestAddFriendRequestCount(user.userId, data.count);
                GlobalBroadcastManager.getInstance().sendFriendRequestCountUpdated();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setLoginUser(user);
        sendRequest(request);
    }

    private void updateSettingTip() {
        bindSettingEntry();
        if (settingNewTip == null) {
            return;
        }
        if (RedDotUtil.hasUnreadSystemNotifications()) {
            settingNewTip.setVisibility(View.VISIBLE);
        } else {
            settingNewTip.setVisibility(View.GONE);
        }
    }

    private void updateFriendTip() {
        bindFriendEntry();
        if (friendNumberTip == null) {
            return;
        }
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            friendNumberTip.setVisibility(View.GONE);
            return;
        }
        int count = UserStore.getInstance().getLatestAddFriendRequestCount(user.userId);
        if (count > 0) {
            String number;
            if (count < 100) {
                number = "" + count;
            } else {
                number = "99+";
            }
            friendNumberTip.setText(number);
            friendNumberTip.setVisibility(View.VISIBLE);
        } else {
            friendNumberTip.setVisibility(View.GONE);
        }
    }

    private void fetchFlowerBoardVersion() {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        final ModelCallback<BoardCount> callback = new ModelCallback<BoardCount>() {
            @Override
            public void onSuccess(BoardCount response) {
                if (UserStore.getInstance().getUnreadReceiveFlowerCount(user.userId) == response.count) {
                    return;
                }
                UserStore.getInstance().setUnreadReceiveFlowerCount(user.userId, response.count);
                GlobalBroadcastManager.getInstance().sendUnreadReceivedFlowersCount();
            }

            @Override
            public void onFailure(String cause) {
            }
        };
        String version = UserStore.getInstance().getLatestReceiveFlowerRecordVersion(user.userId);
        FlowerBoardVersionRequest request = new FlowerBoardVersionRequest(version, callback, callback);
        request.setLoginUser(user);
        sendRequest(request);
    }

    private void bindSettingEntry() {
        if (settingNewTip != null) {
            return;
        }
        for (int i = 0; i < mEntriesContainer.getChildCount(); i++) {
            View view = mEntriesContainer.getChildAt(i);
            String key = (String) view.getTag();
            if (key != null && key.equals("setting")) {
                settingNewTip = ((EntryView) view).getNewTip();
                return;
            }
        }
    }

    private void loadUserData() {
        fetchNewsFeed();
        fetchSystemMessages();
        fetchMyMessageVersion();
        fetchFriendRequestCount();
    }

    private void bindMessageEntry() {
        if (messageNewTip != null && messageNumberTip != null) {
            return;
        }
        for (int i = 0; i < mEntriesContainer.getChildCount(); i++) {
            View view = mEntriesContainer.getChildAt(i);
            String key = (String) view.getTag();
            if (key != null && key.equals("my_message")) {
                messageNewTip = ((EntryView) view).getNewTip();
                messageNumberTip = ((EntryView) view).getNumberTip();
                return;
            }
        }
    }

    private void fetchFlowerBoardTotal() {
        final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            return;
        }
        ModelCallback<BoardTotal> callback = new ModelCallback<BoardTotal>() {
            @Override
            public void onSuccess(BoardTotal response) {
                SharedCounter.setCount(response.total);
                headerFragment.updateFlowersCount();
            }

            @Override
            public void onFailure(String cause) {
            }
        };
        FlowerBoardInfoRequest request = new FlowerBoardInfoRequest(callback, callback);
        request.setLoginUser(loginUser);
        sendRequest(request);
    }

    private void clearUser() {
        headerFragment.updateUserInfo((User) null);
        refreshAllTips();
    }

    private void refreshUser(boolean fetchFromServer) {
        LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            clearUser();
        } else {
            updateUserView(loginUser, fetchFromServer);
        }
    }

    private void updateDiamondDesc(int diamonds, int tasks) {
        bindDiamondDesc();
        if (diamondDescView == null) {
            return;
        }
        String desc = "";
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null) {
            desc = diamonds + "钻石";
            if (tasks > 0) {
                desc += " | " + tasks + "任务可做";
            }
        }
        diamondDescView.setText(desc);
    }

    private void fetchUserInfo(final LoginUser user) {
        UserRequest request = new UserRequest(new Response.Listener<User>() {
            @Override
            public void onResponse(User data) {
                if (isUnavailable()) return;
                ServerResponse<User> response = new ServerResponse<>(data);
                if (!response.isSuccess()) {
                    LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                    if (loginUser != null) {
                        LoginManager.getInstance().logout(loginUser.userId);
                    }
                    return;
                }
                User responseUser = response.getData();
                // case: offline
                if (LoginManager.getInstance().getCurrentUser() == null) {
                    return;
                }
                // case: online
                headerFragment.updateUserInfo(responseUser);
                LoginManager.getInstance().updateUser(responseUser);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        request.setLoginUser(user);
        sendRequest(request);
    }

    private void updateUserView(final LoginUser loginUser, boolean fetchFromServer) {
        // show cached content
        headerFragment.updateUserInfo(loginUser);

        // fetch from server & update
        if (fetchFromServer) {
            fetchUserInfo(loginUser);
        }

        // refresh messages status
        refreshAllTips();
    }

    private void updateUploadTip() {
        bindUploadEntry();
        if (uploadStatusTip == null) {
            return;
        }
        if (RedDotUtil.hasUnreadMessages()) {
            uploadStatusTip.setVisibility(View.VISIBLE);
        } else {
            uploadStatusTip.setVisibility(View.GONE);
        }
    }

    private void fetchNewsFeed() {
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        NewsFeedRequest request = new NewsFeedRequest(0, 1, new Response.Listener<NewsFeed>() {
            @Override
            public void onResponse(NewsFeed newsFeed) {
                if (newsFeed == null) {
                    return;
                }
                if (newsFeed.prepare() == null || newsFeed.parsedItems.size() < 1) {
                    return;
                }
                RedDotUtil.PushMessageVersion.getInstance().setServerVersion(user.nieUid, newsFeed.version);
                GlobalBroadcastManager.getInstance().sendPushInfoVersion();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        request.setLoginUser(user);
        sendRequest(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user, container, false);
        ButterKnife.bind(this, rootView);

        // set up the page after 1.5 seconds
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupPage();
            }
        }, 1500);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginManager.getInstance().unregisterReceiver(loginReceiver);
        GlobalBroadcastManager.getInstance().unregisterReceivers(userInfoUpdatedReceiver,
                pushInfoVersionReceiver, systemNotificationsReceiver, myMessageVersionReceiver,
                chatConversationsReceiver, failedWallImageNumReceiver, friendRequestCountReceiver,
                unreadFlowersReceiver, diamondsCountReceiver, remainDiamondsTaskReceiver, versionConfigReceiver);
        registered = false;
        messageNumberTip = null;
        messageNewTip = null;
        pushNewTip = null;
        settingNewTip = null;
        friendNumberTip = null;
        uploadStatusTip = null;
        diamondDescView = null;
    }

    private void setupPage() {
        if (registered) {
            return;
        }
        if (isUnavailable()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        registered = true;

        // setup receivers
        LoginManager.getInstance().registerReceiver(loginReceiver);
        GlobalBroadcastManager.getInstance().registerUserInfoUpdatedReceiver(userInfoUpdatedReceiver);
        GlobalBroadcastManager.getInstance().registerPushInfoVersionReceiver(pushInfoVersionReceiver);
        GlobalBroadcastManager.getInstance().registerSystemNotificationsReceiver(systemNotificationsReceiver);
        GlobalBroadcastManager.getInstance().registerMyMessageVersionReceiver(myMessageVersionReceiver);
        GlobalBroadcastManager.getInstance().registerChatConversationsReceiver(chatConversationsReceiver);
        GlobalBroadcastManager.getInstance().registerFailedWallImageNumReceiver(failedWallImageNumReceiver);
        GlobalBroadcastManager.getInstance().registerFriendRequestCountReceiver(friendRequestCountReceiver);
        GlobalBroadcastManager.getInstance().registerUnreadFlowersReceiver(unreadFlowersReceiver);
        GlobalBroadcastManager.getInstance().registerDiamondsCountReceiver(diamondsCountReceiver);
        GlobalBroadcastManager.getInstance().registerRemainDiamondsReceiver(remainDiamondsTaskReceiver);
        GlobalBroadcastManager.getInstance().registerVersionConfigReceiver(versionConfigReceiver);

        // load user data
        loadUserData();

        headerFragment = new UserHeaderFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.header_container, headerFragment).commit();
        getChildFragmentManager().executePendingTransactions();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                refreshUser(true);
                fetchFlowerBoardTotal();
                fetchFlowerBoardVersion();
            }
        });

        // setup entries
        StaticResourceManager.getInstance().getResource("config/switches/opened-entrances.json", new StaticResourceManager.ResourceCallback() {
            @Override
            public void onSuccess(String path) {
                applyEntries();
            }

            private void applyEntries() {
                byte[] bytes = StaticResourceManager.getInstance().readBytes("config/switches/opened-entrances.json");
                if (bytes == null) {
                    return;
                }
                String content = new String(bytes);
                SwitchConfig config = new Gson().fromJson(content, SwitchConfig.class);
                SwitchConfig cleanedConfig = config.normalize();
                if (cleanedConfig != null) {
                    for (MenuConfig.MenuItem2[] row : cleanedConfig.android.funcs.items) {
                        boolean hasEntry = false;
                        for (MenuConfig.MenuItem2 item : row) {
                            EntryView entryView = new EntryView(getActivity());
                            entryView.bindEntry(item);
                            mEntriesContainer.addView(entryView);
                            hasEntry = true;
                        }
                        if (hasEntry) {
                            View view = new View(getActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.divider_width));
                            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.user__divider_line_margin_left);
                            params.topMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_small);
                            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.spacing_small);
                            view.setLayoutParams(params);
                            view.setBackgroundResource(R.color.divider_light);
                            mEntriesContainer.addView(view);
                        }
                    }
                    if (mEntriesContainer.getChildCount() > 0) {
                        mEntriesContainer.removeViewAt(mEntriesContainer.getChildCount() - 1);
                    }
                }
                refreshAllTips();
            }

            @Override
            public void onFailure(String cause) {
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        setupPage();
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        fetchUserInfo(user);
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        if (selected) {
            setupPage();
            AnalyticsTracker.trackGamePageView("TAB_MINE", UserStore.getInstance().getCurrentGameCode());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSettingTip();
    }
}
