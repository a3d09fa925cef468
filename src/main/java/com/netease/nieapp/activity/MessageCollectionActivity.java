package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.fragment.MyMessageFragment;
import com.netease.nieapp.fragment.PrivateMessageFragment;
import com.netease.nieapp.fragment.SystemNotificationFragment;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.service.PigeonControlService;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.view.NiePagerSlidingTabStrip;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LoginManager;

/**
 * 消息列表: 私信 / 回复与赞 / 系统通知
 */

public class MessageCollectionActivity extends BaseActivity {

    private LoginUser loginUser;

    private TabAdapter tabAdapter;

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.pager_tab)
    NiePagerSlidingTabStrip mPagerTab;
    @Bind(R.id.toolbar)
    ToolbarView mToolbarView;

    private ViewGroup tabContainer;

    private ViewPager.OnPageChangeListener pageChangeListener =
            new ViewPager.OnPageChangeListener() {
                // 监听tab切换
                @Override
                public void onPageSelected(int position) {
                    tabAdapter.onPageSelected(position);
                }

                // tab的高亮文字透明度跟随拖动偏移变化
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    tabAdapter.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    for (int i = 0; i < tabContainer.getChildCount(); i++) {
                        Object tag = tabContainer.getChildAt(i).getTag();
                        if (tag == null) {
                            break;
                        }
                        TabViewHolder holder = (TabViewHolder) tag;
                        if (i == position) {
                            holder.titleOn.setVisibility(View.VISIBLE);
                            holder.titleOn.setAlpha(Math.min(Math.max(1f - positionOffset, 0f), 1f));
                        } else if (i == position + 1) {
                            holder.titleOn.setVisibility(View.VISIBLE);
                            holder.titleOn.setAlpha(Math.min(Math.max(positionOffset, 0f), 1f));
                        } else {
                            holder.titleOn.setVisibility(View.INVISIBLE);
                            holder.titleOn.setAlpha(0f);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    tabAdapter.onPageScrollStateChanged(state);
                }
            };

    private GlobalBroadcastManager.ChatConversationsReceiver unreadListener =
            new GlobalBroadcastManager.ChatConversationsReceiver() {
                @Override
                public void onChatConversationsSync() {
                    refreshUnreadCount(null);
                }
            };

    private GlobalBroadcastManager.MyMessageVersionReceiver myMessageTipListener =
            new GlobalBroadcastManager.MyMessageVersionReceiver() {
                @Override
                public void onMyMessageVersionChanged() {
                    if (mPager.getCurrentItem() == 1 &&
                            RedDotUtil.MyMessageVersion.getInstance().hasUpdate(loginUser.nieUid))
                        return;  // 如果正在看"回复与赞", 则不刷新"回复与赞"的红点
                    refreshMyMessageTip(null);
                }
            };

    private GlobalBroadcastManager.SystemNotificationsReceiver systemTipListener =
            new GlobalBroadcastManager.SystemNotificationsReceiver() {
                @Override
                public void onSystemNotificationsChanged() {
                    if(mPager.getCurrentItem() == 2 &&
                            RedDotUtil.SystemNotificationVersion.getInstance().hasUpdate(loginUser.nieUid))
                        return;
                    refreshSystemTip(null);
                }
            };

    // 默认进入到有新消息的tab
    private int getDefaultTabIndex() {
        int tabIndex = 1;
        int imgUnreadCount = PigeonControlService.getUnreadCount(this, loginUser.userId);
        if (imgUnreadCount > 0) {
            tabIndex = 0;
        } else {
            boolean myMessageHasUpdate = RedDotUtil.MyMessageVersion.getInstance().hasUpdate(loginUser.nieUid);
            boolean systemHasUpdate = RedDotUtil.SystemNotificationVersion.getInstance().hasUpdate(loginUser.nieUid);
            if (!myMessageHasUpdate || !systemHasUpdate) {
                if (myMessageHasUpdate) {
                    tabIndex = 1;
                } else if (systemHasUpdate) {
                    tabIndex = 2;
                } else {
                    tabIndex = UserStore.getInstance().getMessageCollectionTabIndex(loginUser.nieUid);
                }
            }
        }
        return tabIndex;
    }

    private boolean hasTargetUser(Intent intent) {
        return intent != null && !TextUtils.isEmpty(intent.getStringExtra("target_nie_uid"));
    }

    private void openTargetChat(Intent intent) {
        String targetUid = intent.getStringExtra("target_nie_uid");
        String targetNickname = intent.getStringExtra("target_nickname");
        String targetAvatar = intent.getStringExtra("target_avatar");
        String targetTag = intent.getStringExtra("target_tag");
        if (!TextUtils.isEmpty(targetUid)) {
            mPager.setCurrentItem(0, false);
            BasicUser user = new BasicUser();
            user.userId = targetUid;
            user.nickname = targetNickname;
            user.avatar = targetAvatar;
            user.tag = targetTag;
            ChatActivity.start(this, user);
            overridePendingTransition(0, 0);
        }
    }

    private void refreshSystemTip(TabViewHolder tabHolder) {
        if (tabHolder == null) {
            tabHolder = getTabHolder(2);
            if (tabHolder == null)
                return;
        }
        if (RedDotUtil.SystemNotificationVersion.getInstance().hasUpdate(loginUser.nieUid)) {
            tabHolder.tipNew.setVisibility(View.VISIBLE);
        } else {
            tabHolder.tipNew.setVisibility(View.GONE);
        }
    }

    private void refreshMyMessageTip(TabViewHolder tabHolder) {
        if (tabHolder == null) {
            tabHolder = getTabHolder(1);
            if (tabHolder == null)
                return;
        }
        if (RedDotUtil.MyMessageVersion.getInstance().hasUpdate(loginUser.nieUid)) {
            tabHolder.tipNew.setVisibility(View.VISIBLE);
        } else {
            tabHolder.tipNew.setVisibility(View.GONE);
        }
    }

    private TabViewHolder getTabHolder(int index) {
        View tabView = tabContainer.getChildAt(index);
        Object tag = tabView.getTag();
        return (TabViewHolder) tag;
    }

    public static void start(final Context context, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin((FragmentActivity) context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                Intent intent = new Intent(context, MessageCollectionActivity.class);
                startActivityWithRequestCode(context, intent, requestCode);
            }

            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

    private void refreshUnreadCount(TabViewHolder tabHolder) {
        if (tabHolder == null) {
            tabHolder = getTabHolder(0);
            if (tabHolder == null)
                return;
        }
        int unread = PigeonControlService.getUnreadCount(this, loginUser.userId);
        if (unread > 0) {
            String text = unread < 100 ? String.valueOf(unread) : "99+";
            tabHolder.tipNum.setText(text);
            tabHolder.tipNum.setVisibility(View.VISIBLE);
        } else {
            tabHolder.tipNum.setVisibility(View.GONE);
        }
    }

    /**
     * 当前是否选中"回复与赞"
     */
    public boolean isMyMessageTabSelected() {
        return mPager.getCurrentItem() == 1;
    }

    public boolean isSystemTabSelected() {
        return mPager.getCurrentItem() == 2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_collection);
        ButterKnife.bind(this);
        setupToolbar(mToolbarView);
        loginUser = LoginManager.getInstance().getCurrentUser();
        if (loginUser == null) {
            return;
        }
        tabAdapter = new TabAdapter();
        tabAdapter.addTab("私信", PrivateMessageFragment.class, null);
        tabAdapter.addTab("回复与赞", MyMessageFragment.class, null);
        tabAdapter.addTab("系统通知", SystemNotificationFragment.class, null);

        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(tabAdapter);
        mPagerTab.setViewPager(mPager);                 // 关联viewPager,用于显示tab标记位置
        mPagerTab.setOnPageChangeListener(pageChangeListener);  // 监听页面切换,处理滑动时tab文字的显示
        // 初始化第一个tab的选中状态
        pageChangeListener.onPageSelected(0);
        // 获取tab的容器
        tabContainer = (ViewGroup) mPagerTab.getChildAt(0);

        Intent intent = getIntent();
        if (hasTargetUser(intent)) {
            mPager.setCurrentItem(0, false);
        } else {
            // 默认进入到有新消息的tab
            mPager.setCurrentItem(getDefaultTabIndex());
        }

        GlobalBroadcastManager.getInstance().registerMyMessageVersionReceiver(myMessageTipListener);
        GlobalBroadcastManager.getInstance().registerSystemNotificationsReceiver(systemTipListener);
        GlobalBroadcastManager.getInstance().registerChatConversationsReceiver(unreadListener);

        if (savedInstanceState == null) {
            openTargetChat(intent);
        }
    }

    @Override
    protected void onDestroy() {
        GlobalBroadcastManager.getInstance().unregisterReceivers(myMessageTipListener, systemTipListener, unreadListener);
        if (loginUser != null) {
            UserStore.getInstance().setMessageCollectionTabIndex(loginUser.nieUid, mPager.getCurrentItem());
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (hasTargetUser(intent)) {
            if (mPager.getCurrentItem() != 0) {
                mPager.setCurrentItem(0);
            }
        }
        openTargetChat(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PigeonControlService.sendClearNotification(this);
    }

    // ****************************************************************************************
    // TabAdapter
    // ****************************************************************************************
    class TabViewHolder {
        @Bind(R.id.tab_text)
        TextView title;
        @Bind(R.id.tab_text_on)
        TextView titleOn;
        @Bind(R.id.tip_num)
        TextView tipNum;
        @Bind(R.id.tip_new)
        View tipNew;

        public TabViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class TabAdapter extends FragmentTabAdapter implements PagerSlidingTabStrip.CustomTabProvider {

        public TabAdapter() {
            super(getHostActivity(), getSupportFragmentManager());
        }

        @Override
        public View getCustomTabView(int position) {
            View rootView = LayoutInflater.from(
                    MessageCollectionActivity.this).inflate(R.layout.item_message_collection_tab, null);
            TabViewHolder tabHolder = new TabViewHolder(rootView);
            rootView.setTag(tabHolder);
            String text;
            if (position == 0) {
                text = "私信";
            } else if (position == 1) {
                text = "回复与赞";
            } else {
                text = "系统通知";
            }
            tabHolder.title.setText(text);
            tabHolder.titleOn.setText(text);
            tabHolder.tipNum.setVisibility(View.GONE);
            tabHolder.tipNew.setVisibility(View.GONE);
            if (position == 0) {
                refreshUnreadCount(tabHolder);
            } else if (position == 1) {
                refreshMyMessageTip(tabHolder);
            } else if (position == 2) {
                refreshSystemTip(tabHolder);
            }
            return rootView;
        }

    }
}
