/*
 * Shows the signed-in user's messages, fills the list from a one-shot cache or the server, pages
 * in older items on demand and opens a reply bar for a tapped message. Paging hinges on two
 * version strings kept per user by RedDotUtil.MyMessageVersion: the local version, read by
 * getReadMinId, and the server version, the newest known; markMessagesRead copies the server one
 * into the local one. A single mIsRequesting flag lets only one fetch run at a time, and the
 * completion callbacks clear it through finishRequest. Version broadcasts drive
 * refreshNewMessages, which puts newer items in front, while the footers and the scroll listener
 * drive loadMore, which appends.
 */
package com.netease.nieapp.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.RedDotUtil;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.TextViewUtils;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.UidPayload;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.ImageGalleryActivity;
import com.netease.nieapp.activity.MessageCollectionActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.storage.CacheStore;
import com.netease.nieapp.model.ImageGallery;
import com.netease.nieapp.model.comment.Comment;
import com.netease.nieapp.model.user.BasicUser;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.model.user.MyMessageResponse;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.MyMessageRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.TextDrawable;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.HoverHelper;
import com.netease.nieapp.widget.SafeClickListener;
import com.netease.nieapp.widget.GlobalBroadcastManager;

import java.util.Arrays;
import java.util.List;

public class MyMessageFragment extends BaseFragment implements CommentBarFragment.CommentSendListener
{
    @Bind(R.id.list)
    ListView mList;

    @Bind(R.id.comment_container)
    FrameLayout mCommentContainer;

    @Bind(R.id.loading)
    LoadingView mLoadingView;

    @Bind(R.id.comment_shadow)
    View mCommentShadow;

    /**
     * Created in onCreate and used only to post the delayed version broadcast in markMessagesRead.
     */
    private Handler mHandler;
    /**
     * Its userId keys the version store and the cache, and requests carry it; methods here read
     * userId directly, so a signed-in user at onCreate is a precondition.
     */
    private LoginUser mLoginUser = null;
    /**
     * Version of the newest batch on screen; once set, refreshNewMessages uses it as the baseline
     * instead of the stored local version, so a refresh asks only for what arrived after the shown
     * list.
     */
    private String mLatestMinId = null;
    // 是否有请求正在进行
    private boolean mIsRequesting = false;
    /**
     * Together with mLoadingOld it gates scroll-driven paging; it is cleared when a page comes
     * back empty or a fresh batch replaces the list.
     */
    private boolean mHasMore = false;
    /**
     * Set once older loading is opted into, either by a tap on the old-messages footer or when the
     * stored read version already equals the first batch's version; the scroll listener pages only
     * while it is true.
     */
    private boolean mLoadingOld = false;
    /**
     * Backing list of MessageAdapter: replaced whole on a fresh load, and changed in place when
     * pages are appended or newer items are put in front, each time followed by
     * notifyDataSetChanged.
     */
    private List<MyMessageResponse.Item> mItems;

    /**
     * Footer offering older messages; it leaves the list when tapped, when the first batch turns
     * on older loading, and at the start of each loadMore.
     */
    private View mOldNotificationFooter;
    private LoadingFooterView mLoadingFooter;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mLoginUser = LoginManager.getInstance().getCurrentUser();
        mHandler = new Handler();
    }

    /**
     * Each version-change broadcast leads to refreshNewMessages, which does nothing while another
     * fetch runs or when the server version matches the baseline.
     */
    private GlobalBroadcastManager.MyMessageVersionReceiver mMessageReceiver = new GlobalBroadcastManager.MyMessageVersionReceiver()
    {
        @Override
        public void onMyMessageVersionChanged()
        {
            MyMessageFragment.this.refreshNewMessages();
        }
    };

    /**
     * Registration here pairs with the unregister in onDestroyView, so the receiver is active only
     * while this view exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_my_message, container, false);
        ButterKnife.bind(this, view);
        GlobalBroadcastManager.getInstance().registerMyMessageVersionReceiver(mMessageReceiver);
        return view;
    }

    @Override
    public void onDestroyView()
    {
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{mMessageReceiver});
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {

        super.onViewCreated(view, savedInstanceState);
        // Restore happens only with saved state: the bar child comes back from the child
        // FragmentManager by its tag and the reply target from the bundle, both before initViews
        // starts the first load; showCommentBar returns at once for a null target.
        if (savedInstanceState != null)
        {
            mCommentBarFragment = (CommentBarFragment) getChildFragmentManager().findFragmentByTag("comment_bar_fragment");
            // The recreated child keeps no listener, so replies sent from it report here again.
            if (mCommentBarFragment != null)
            {
                mCommentBarFragment.setCommentSendListener(this);
            }
            mCurrentCommentItem = savedInstanceState.getParcelable("comment_bar_current_comment_item");
            showCommentBar(mCurrentCommentItem);
        }
        initViews();
    }

    /**
     * Attaches the retry, footer, shadow and scroll handlers, then starts the first load last,
     * once every listener is in place. The old-messages footer is added before the loading footer,
     * so it sits directly below the items.
     */
    private void initViews()
    {
        mLoadingView.setOnRetryClickListener(new SafeClickListener()
        {
            @Override
            protected void onSafeClick(View v)
            {
                MyMessageFragment.this.loadMessages();
            }
        });
        // mList is passed only as the parent for layout params; attachToRoot is false because
        // addFooterView attaches the view itself.
        mOldNotificationFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_old_notification, mList, false);
        mOldNotificationFooter.setOnClickListener(new SafeClickListener()
        {
            @Override
            protected void onSafeClick(View v)
            {
                // 从旧数据开始加载
                mLoadingOld = true;
                mHasMore = true;
                // 去掉footer
                mList.removeFooterView(mOldNotificationFooter);
                // 加载数据
                MyMessageFragment.this.loadMore();
            }
        });
        mList.addFooterView(mOldNotificationFooter);

        mLoadingFooter = new LoadingFooterView(getActivity());
        mLoadingFooter.setOnRetryListener(new SafeClickListener()
        {
            @Override
            protected void onSafeClick(View v)
            {
                MyMessageFragment.this.loadMore();
            }
        });
        mList.addFooterView(mLoadingFooter);
        // A tap on the shadow behind the open bar closes it without sending.
        mCommentShadow.setOnClickListener(new SafeClickListener()
        {
            @Override
            protected void onSafeClick(View v)
            {
                MyMessageFragment.this.onCommentCancelled(null);
            }
        });

        // Beyond the base listener's work, this pages in more only after older loading was opted
        // into, while more is expected and the loading footer is absent or in state 0; the adapter
        // check skips scrolls before the first list is set.
        mList.setOnScrollListener(new LoadMoreScrollListener()
        {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (mHasMore && mLoadingOld && (mLoadingFooter == null || mLoadingFooter.getState() == 0))
                {
                    ListAdapter adapter = ListViewUtils.unwrapAdapter(mList);
                    if (adapter != null && adapter instanceof MessageAdapter && isNearEnd())
                    {
                        MyMessageFragment.this.loadMore();
                    }
                }
            }
        });
        loadMessages();
    }

    /**
     * First load: the request is built from the read version, then the one-shot cache is tried,
     * and only when that yields nothing is the request sent. Only when startRequest actually sends
     * does older loading reset and the loading view enter its loading state 1; a refused call
     * leaves the screen as it is.
     */
    private void loadMessages()
    {
        MyMessageRequest request = new MyMessageRequest(getReadMinId(), new Response.Listener<MyMessageResponse>()
        {
            @Override
            public void onResponse(MyMessageResponse response)
            {
                MyMessageFragment.this.onMessagesLoaded(response);

            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                mLoadingView.setFailed(new ErrorToaster(getActivity()).getErrorMessage(error));
                finishRequest();

            }
        });
        if (!loadFromCache(request))
        {
            if (startRequest(request))
            {
                mLoadingOld = false;
                mLoadingView.setState(1);
            }
        }
    }

    /**
     * The local version for this user, advanced by markMessagesRead; it can be null, which
     * onMessagesLoaded treats as differing from any batch version.
     */
    private String getReadMinId()
    {
        return RedDotUtil.MyMessageVersion.getInstance().getLocalVersion(mLoginUser.userId);
    }

    /**
     * Handles the first batch, from cache or server, and clears the request flag on every path. An
     * empty batch shows state 3. When the stored read version equals the batch version, the
     * old-messages footer is dropped and older loading starts at once; otherwise the footer stays
     * and paging waits for its tap. Example: local "v5" with batch "v5" turns older loading on;
     * local null with batch "v5" keeps the footer.
     */
    private void onMessagesLoaded(MyMessageResponse response)
    {
        String localMinid = getReadMinId();
        if (response != null)
        {
            // ServerResponse unwraps the payload; a null result falls through to the invalid-data
            // failure at the end.
            MyMessageResponse model = new ServerResponse<>(response).getData();
            if (model != null)
            {
                if (model.items.size() < 1)
                {
                    mLoadingView.setState(3);
                    finishRequest();
                    return;
                }
                mLoadingView.setState(0);
                if (localMinid == null || !localMinid.equals(model.version))
                {
                    mHasMore = false;
                }
                else
                {
                    mLoadingOld = true;
                    mHasMore = true;
                    mList.removeFooterView(mOldNotificationFooter);
                }

                mItems = model.items;
                mList.setAdapter(new MessageAdapter());
                // Recording the batch version as the server version lets markMessagesRead copy it
                // into the local version just after.
                RedDotUtil.MyMessageVersion.getInstance().setServerVersion(mLoginUser.userId, model.version);
                mLatestMinId = model.version;
                markMessagesRead();
                finishRequest();
                return;
            }
        }
        mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
        finishRequest();
    }

    /**
     * Reads the cached response for the request's key and removes it at once, so each cached copy
     * is used at most once. Returns true only when the JSON parses and unwraps to a model, which
     * is then handled like a server batch; a miss or a parse failure returns false and
     * loadMessages goes to the network.
     */
    private boolean loadFromCache(MyMessageRequest request)
    {
        String key = request.getCacheKey();
        String localData = CacheStore.getDefaultInstance().getValue(mLoginUser.userId, null, null, key);
        CacheStore.getDefaultInstance().remove(mLoginUser.userId, null, null, key);
        if (localData == null)
        {
            return false;
        }
        JsonHelper parser = new JsonHelper();
        MyMessageResponse response = parser.fromJson(localData, MyMessageResponse.class);
        if (response != null)
        {
            MyMessageResponse model = new ServerResponse<>(response).getData();
            if (model != null)
            {
                onMessagesLoaded(model);
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the single-fetch flag so the next loadMessages, loadMore or refreshNewMessages can
     * run.
     */
    private void finishRequest()
    {
        mIsRequesting = false;
    }

    /**
     * 执行Http请求
     *
     * @return Http请求的状态
     * true:  进行请求动作  / false: 未进行请求动作
     */
    private boolean startRequest(NieAppRequest request)
    {
        boolean requestStatus = true;       // 默认是进行请求动作

        // The flag is set before sendRequest, so any later caller gets false until finishRequest
        // runs; the login user is attached just before sending.
        if (mIsRequesting)
        {
            requestStatus = false;          // 不进行请求动作
        }
        else
        {
            mIsRequesting = true;           // 设置请求状态为正在请求...
            request.setLoginUser(mLoginUser);
            sendRequest(request);            // 进行请求
        }
        return requestStatus;
    }

    /**
     * Merges a refresh batch fetched from minId, but never clears the request flag; the onSuccess
     * caller does that after this returns. isLatest is true while the first-screen loading view is
     * still in state 1, and only then do failures and empty batches change that view. Example:
     * list shown at "v7", batch version "v9" with two items, so the two are inserted at index 0
     * and mLatestMinId becomes "v9".
     */
    private void onNewMessagesLoaded(MyMessageResponse response, final String minId)
    {
        // 只有首屏加载中时才更新LoadingView的状态
        boolean isLatest = mLoadingView.getState() == 1;
        if (response == null)
        {
            if (isLatest)
            {
                mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
            }
            return;
        }

        MyMessageResponse model = new ServerResponse<>(response).getData();
        if (model == null)
        {
            if (isLatest)
            {
                mLoadingView.setFailed(getResources().getString(R.string.loading__invalid_data));
            }
            return;
        }

        if (model.items.size() < 1)
        {
            // 如果没有数据返回
            if (isLatest)
            {
                mLoadingView.setState(3);
            }
            return;
        }

        if (minId != null && minId.equals(model.version))
        {
            if (isLatest)
            {
                // Same version as the baseline means no newer items: the batch only fills a first
                // screen that is still loading, and the versions are left alone.
                mHasMore = false;
                // 加载最新数据
                mItems = model.items;
                mList.setAdapter(new MessageAdapter());
                mLoadingView.setState(0);
            }
        }
        else
        {
            // A list that was never set (mItems null) cannot be prepended to, so it is replaced
            // like a first screen.
            if (isLatest || mItems == null)
            {
                mHasMore = false;
                mItems = model.items;
                mList.setAdapter(new MessageAdapter());
                mLoadingView.setState(0);
            }
            else
            {
                // Inserting at index 0 keeps the newest first: the new batch lands ahead of
                // everything already shown.
                mItems.addAll(0, model.items);
                ListAdapter adapter = ListViewUtils.unwrapAdapter(mList);
                if (adapter != null)
                {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
            RedDotUtil.MyMessageVersion.getInstance().setServerVersion(mLoginUser.userId, model.version);
            mLatestMinId = model.version;
            markMessagesRead();
        }
    }

    /**
     * Counts through the unwrapped adapter, giving 0 before any adapter is set; loadMore sends
     * this count as its offset.
     */
    private int getLoadedCount()
    {
        ListAdapter adapter = ListViewUtils.unwrapAdapter(mList);
        int count = adapter == null ? 0 : adapter.getCount();
        return count;
    }

    /**
     * Requests more with the loaded count as offset and a fixed 30, then appends the result; for
     * example 45 loaded items give offset 45. An empty page ends paging with footer state 3, and
     * failures put the loading footer into its failed state with a retry. Only a request that
     * startRequest really sends moves the footer to state 1; a call during another fetch only
     * removes the old-messages footer.
     */
    private void loadMore()
    {
        mList.removeFooterView(mOldNotificationFooter);
        int offset = getLoadedCount();
        MyMessageRequest request = new MyMessageRequest(offset, 30,
                new Response.Listener<MyMessageResponse>()
                {
                    @Override
                    public void onResponse(MyMessageResponse response)
                    {
                        if (response == null)
                        {
                            mLoadingFooter.setFailed(getResources().getString(R.string.loading__invalid_data));
                            finishRequest();
                            return;
                        }

                        MyMessageResponse model = new ServerResponse<>(response).getData();
                        if (model == null)
                        {
                            mLoadingFooter.setFailed(getResources().getString(R.string.loading__invalid_data));
                            finishRequest();
                            return;
                        }

                        if (model.items.size() < 1)
                        {
                            // Clearing mHasMore stops the scroll listener from asking again after
                            // the server runs out.
                            mHasMore = false;
                            mLoadingFooter.setState(3);
                        }
                        else
                        {
                            mLoadingFooter.setState(0);
                            // 追加数据
                            mItems.addAll(model.items);
                            ListAdapter adapter = ListViewUtils.unwrapAdapter(mList);
                            if (adapter != null)
                            {
                                ((BaseAdapter) adapter).notifyDataSetChanged();
                            }
                        }
                        finishRequest();
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        mLoadingFooter.setFailed(getErrorMessage(error));
                        finishRequest();
                    }
                });
        if (startRequest(request))
        {
            mLoadingFooter.setState(1);
        }
    }

    /**
     * Compares the newest server version with a baseline: the version of the list on screen when
     * there is one, else the stored read version. Nothing happens while a fetch runs, when the
     * server version is empty, or when it equals the baseline. Example: server "v9" and
     * mLatestMinId "v7" give a request from "v7"; server "v9" with nothing shown and local "v9"
     * sends nothing.
     */
    private void refreshNewMessages()
    {
        if (mIsRequesting)
        {
            return;
        }
        String baselineMinid = RedDotUtil.MyMessageVersion.getInstance().getLocalVersion(mLoginUser.userId);
        String latestMinid = RedDotUtil.MyMessageVersion.getInstance().getServerVersion(mLoginUser.userId);

        if (!TextUtils.isEmpty(latestMinid))
        {
            if (!TextUtils.isEmpty(mLatestMinId))
            {
                baselineMinid = mLatestMinId;
            }
            if (!latestMinid.equals(baselineMinid))
            {
                // finalMinid carries the baseline into the callback, where onNewMessagesLoaded
                // compares it with the batch version to tell an unchanged batch from a newer one.
                String finalMinid = baselineMinid;
                // Unlike loadMessages and loadMore, this path sets the flag itself and sends
                // directly rather than through startRequest; both callbacks clear it.
                mIsRequesting = true;

                ModelCallback<MyMessageResponse> requestListener = new ModelCallback<MyMessageResponse>()
                {
                    @Override
                    public void onSuccess(MyMessageResponse response)
                    {
                        MyMessageFragment.this.onNewMessagesLoaded(response, finalMinid);
                        finishRequest();
                    }

                    @Override
                    public void onFailure(String errorMsg)
                    {
                        if (mLoadingView.getState() == 1)
                        {
                            mLoadingView.setFailed(errorMsg);
                        }
                        finishRequest();
                    }
                };
                // One ModelCallback serves as both the success and the error listener of the
                // request.
                MyMessageRequest request = new MyMessageRequest(baselineMinid, requestListener, requestListener);
                request.setLoginUser(mLoginUser);
                // 列表为空时显示loading状态
                if (mLoadingView.getState() == 3)
                {
                    mLoadingView.setState(1);
                }
                sendRequest(request);
            }
        }
    }

    /**
     * Advances the read version only while the host activity shows the my-message tab and the
     * store reports an update; the cast expects the fragment to sit in a
     * MessageCollectionActivity. The version broadcast is posted 600 ms later on mHandler rather
     * than sent at once.
     */
    private void markMessagesRead()
    {
        MessageCollectionActivity activity = (MessageCollectionActivity) getActivity();
        if (activity != null && activity.isMyMessageTabSelected())
        {
            if (RedDotUtil.MyMessageVersion.getInstance().hasUpdate(mLoginUser.userId))
            {
                String newestMinidOnServer = RedDotUtil.MyMessageVersion.getInstance().getServerVersion(mLoginUser.userId);
                RedDotUtil.MyMessageVersion.getInstance().setLocalVersion(mLoginUser.userId, newestMinidOnServer);

                mHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GlobalBroadcastManager.getInstance().sendMyMessageVersion();
                    }
                }, 600L);
            }
        }
    }

    /**
     * Saves the reply target, possibly null; onViewCreated reads it back and reopens the bar for
     * it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("comment_bar_current_comment_item", mCurrentCommentItem);
    }

    /**
     * Item the reply bar currently targets: set by a row tap, cleared whenever the bar closes.
     */
    private MyMessageResponse.Item mCurrentCommentItem;
    /**
     * Child fragment shown in mCommentContainer under the tag "comment_bar_fragment";
     * hideCommentBar sets it back to null.
     */
    private CommentBarFragment mCommentBarFragment;

    /**
     * Row view holder; the constructor stores it as the row's tag, so MessageAdapter can fetch it
     * again for a recycled row.
     */
    class Holder
    {
        private View root;
        @Bind(R.id.avatar)
        HeadIconImageView avatar;

        @Bind(R.id.nickname)
        TextView nickname;

        @Bind(R.id.time)
        TextView time;

        @Bind(R.id.text)
        TextView text;

        @Bind(R.id.comment_image_container)
        View commentImageContainer;

        @Bind({R.id.comment_image, R.id.comment_image2, R.id.comment_image3})
        List<ImageView> commentImageList;

        @Bind(R.id.image)
        ImageView image;

        @Bind(R.id.image_count)
        TextView imageCount;

        @Bind(R.id.content)
        TextView content;

        @Bind(R.id.single_content)
        TextView singleContent;

        @Bind(R.id.reference)
        View reference;

        public Holder(View view)
        {
            root = view;
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        /**
         * Sets every part of the row from the given item, since rows are recycled: optional views
         * are switched both to visible and to gone, and click listeners are replaced or cleared
         * each time.
         */
        public void bind(final MyMessageResponse.Item item)
        {
            nickname.setText(item.content.nickname);

            // Without an avatar URL the pending load for this recycled view is cancelled first, so
            // a late image from an earlier item cannot replace the default.
            if (item.content.avatar != null)
            {
                AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(item.content
                        .avatar), avatar, AppImageLoader.getInstance().getAvatarOptions());
            }
            else
            {
                AppImageLoader.getInstance().cancelDisplayTask(avatar);
                avatar.setImageResource(R.drawable.img_default_avatar_big);
            }
            avatar.setHeadIconTag(item.content.tag);

            if (TextUtils.isEmpty(item.content.userId))
            {
                avatar.setOnClickListener(null);
            }
            else
            {
                avatar.setOnClickListener(new SafeClickListener()
                {
                    @Override
                    protected void onSafeClick(View v)
                    {
                        UserHomePageActivity.start(getActivity(), item.content.userId);
                    }
                });
            }


            // The event label is drawn as a TextDrawable to the right of the nickname, in the
            // dimmer color at the small text size.
            TextDrawable labelDrawable = new TextDrawable(item.content.event,
                    ContextCompat.getColor(MyMessageFragment.this.getActivity(), R.color.fg_light_dimmer),
                    MyMessageFragment.this.getResources().getDimension(R.dimen.text_small));
            nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, labelDrawable, null);

            time.setText(StringUtils.formatRelativeTime(item.time, false));

            if (!TextUtils.isEmpty(item.content.text))
            {
                text.setVisibility(View.VISIBLE);
                // Text goes through normalizeText, then emoji conversion, then a setter that
                // refreshes text metrics; detail below uses the same chain.
                TextViewUtils.setTextWithMetricRefresh(text, EmojiUtils.toEmoji(StringUtils.normalizeText(item.content.text)));
            }
            else
            {
                text.setVisibility(View.GONE);
            }

            // Up to three comment thumbnails show, and views past the image count are hidden.
            // Example: 2 images load views 0 and 1 and hide view 2; 5 images show only the first
            // three, while a tap still hands the gallery all five URLs.
            if (item.content.images.length > 0)
            {
                commentImageContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.content.images.length && i < 3; i++)
                {
                    commentImageList.get(i).setVisibility(View.VISIBLE);
                    // ImageViewAware reads the view's size so getCachedUrl can ask for an image
                    // sized to the thumbnail.
                    ImageViewAware imageAware = new ImageViewAware(commentImageList.get(i), true);
                    AppImageLoader.getInstance()
                            .displayImage(ImageUrls.getCachedUrl(item.content
                                    .images[i], imageAware.getWidth(), imageAware.getHeight()),
                                    commentImageList.get(i), AppImageLoader.getInstance().getDefaultOptions());
                    // The loop index is copied into a final local because the click listener
                    // captures it.
                    final int position = i;
                    HoverHelper.bindHoverClick(MyMessageFragment.this.getActivity(), commentImageList.get
                            (i), item.content.images[i], new SafeClickListener()
                    {
                        @Override
                        protected void onSafeClick(View v)
                        {
                            openGallery(MyMessageFragment.this.getActivity(), commentImageList, Arrays
                                    .asList(item.content.images), position);
                        }
                    });
                }
                for (int i = item.content.images.length; i < 3; i++)
                {
                    commentImageList.get(i).setVisibility(View.GONE);
                }
            }
            else
            {
                commentImageContainer.setVisibility(View.GONE);
            }

            // With no preview image the row shows only singleContent; with one it shows the image
            // and content, and imageCount only for more than one image, e.g. count 4 shows "共4张".
            if (item.image == null)
            {
                image.setVisibility(View.GONE);
                imageCount.setVisibility(View.GONE);
                content.setVisibility(View.GONE);

                singleContent.setVisibility(View.VISIBLE);
                TextViewUtils.setTextWithMetricRefresh(singleContent, EmojiUtils.toEmoji(StringUtils.normalizeText(item.detail)));
            }
            else
            {
                image.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                singleContent.setVisibility(View.GONE);

                int sizePX = getResources().getDimensionPixelSize(R.dimen.my_notifications__image_size);
                if ("avatar".equals(item.image.className))
                {
                    // Avatar-class previews load small and, once loaded, become a
                    // RoundedBitmapDrawable whose corner radius is half the longer side, e.g.
                    // 120×80 gives radius 60, which turns a square bitmap into a circle.
                    AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(item.image.url),
                            image, AppImageLoader.getInstance().getDefaultOptions(),
                            new SimpleImageLoadingListener()
                            {
                                @Override
                                public void onLoadingComplete(String uri, View view, Bitmap
                                        loadedImage)
                                {
                                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory
                                            .create(getResources(), loadedImage);
                                    int width = loadedImage.getWidth();
                                    int height = loadedImage.getHeight();
                                    float radius = Math
                                            .max(width, height) / 2f;
                                    drawable.setCornerRadius(radius);
                                    image.setImageDrawable(drawable);
                                }
                            });
                }
                else if (item.entry != null && "wall-image"
                        .equals(item.entry.type))
                {
                    // Wall-image entries build their URL with buildUrlWithMap; other previews use
                    // buildUrl, both at the square my_notifications__image_size.
                    String url = ImageUrls.buildUrlWithMap(item.image.url, sizePX, sizePX);
                    AppImageLoader.getInstance().displayImage(url, image);
                }
                else
                {
                    String url = ImageUrls.buildUrl(item.image.url, sizePX, sizePX);
                    AppImageLoader.getInstance().displayImage(url, image);
                }

                if (item.image.count > 1)
                {
                    imageCount.setVisibility(View.VISIBLE);
                    imageCount.setText(String.format("共%d张", item.image.count));
                }
                else
                {
                    imageCount.setVisibility(View.GONE);
                }
                TextViewUtils.setTextWithMetricRefresh(content, EmojiUtils.toEmoji(StringUtils.normalizeText(item.detail)));
            }

            reference.setOnClickListener(new SafeClickListener()
            {
                @Override
                protected void onSafeClick(View v)
                {
                    // The reference area jumps to the item's entry; with no entry the tap does
                    // nothing.
                    if (item.entry != null)
                    {
                        item.entry.jump(getActivity());
                    }
                }
            });

            this.root.setOnClickListener(new SafeClickListener()
            {
                @Override
                protected void onSafeClick(View v)
                {
                    // A tap anywhere on the row makes it the reply target; showCommentBar opens
                    // the bar only when the item allows comments.
                    mCurrentCommentItem = item;
                    showCommentBar(mCurrentCommentItem);
                }
            });
        }

        /**
         * The rect provider reports the on-screen bounds of the thumbnail at a given position,
         * e.g. a 200×200 view at (40, 300) gives Rect(40, 300, 240, 500), and is passed to
         * launchFromView along with the tapped view.
         */
        private void openGallery(Activity activity, List<ImageView> existedImageViewList, List<String> originUriList,
                                      int position)
        {
            ImageGalleryActivity.ThumbnailRectProvider startPositionProvider = new ImageGalleryActivity.ThumbnailRectProvider()
            {
                @Override
                public Rect getThumbnailRect(String previousUri, int previousPosition)
                {
                    ImageView imageView = existedImageViewList.get(previousPosition);
                    Rect startRect = new Rect();
                    int[] location = new int[2];
                    imageView.getLocationOnScreen(location);
                    startRect.left = location[0];
                    startRect.top = location[1];
                    startRect.right = location[0] + imageView.getWidth();
                    startRect.bottom = location[1] + imageView.getHeight();
                    return startRect;
                }
            };

            // A simple-mode gallery of the full list with every action off, opened at the tapped
            // image.
            ImageGallery gallery = ImageGallery.fromUrls(originUriList, position);
            ImageGalleryActivity.launchFromView(activity, gallery, existedImageViewList.get(position), null, true, startPositionProvider, false);
        }
    }

    /**
     * Reads mItems on each call, so a change shows after notifyDataSetChanged or a new adapter.
     * Item ids are positions, so they shift when newer items are put in front.
     */
    private class MessageAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return mItems.size();
        }

        @Override
        public Object getItem(int position)
        {
            return getMessage(position);
        }

        public MyMessageResponse.Item getMessage(int position)
        {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates and builds a Holder only for a fresh row; a recycled row brings its Holder back
         * through the view tag.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            Holder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message, parent, false);
                holder = new Holder(convertView);
            }
            else
            {
                holder = (Holder) convertView.getTag();
            }
            holder.bind(getMessage(position));
            return convertView;
        }
    }

    /**
     * Once the server confirms the reply, posts a refresh event for the current account, marks
     * messages read again and closes the bar.
     */
    @Override
    public void onCommentSent(Comment comment)
    {
        // The user is read again from LoginManager here rather than taken from mLoginUser, and the
        // event is skipped when nobody is signed in.
        LoginUser user = LoginManager.getInstance().getCurrentUser();
        if (user != null)
        {
            AnalyticsTracker.trackEvent(new UidPayload(user.userId));
        }
        markMessagesRead();
        onCommentSubmitted(comment);
    }

    /**
     * A failed reply closes the bar too; the read state stays as it is.
     */
    @Override
    public void onCommentFailed(Comment comment)
    {
        onCommentSubmitted(comment);
    }

    /**
     * Only items whose commentInfo has comments enabled open the bar. The child fragment is created once;
     * later items only change its type, 2 for "article-pk" and 0 otherwise.
     */
    private void showCommentBar(MyMessageResponse.Item item)
    {
        if (item == null || item.commentInfo == null || !item.commentInfo.commentEnabled)
        {
            return;
        }
        mCommentContainer.setVisibility(View.VISIBLE);
        if (mCommentBarFragment == null)
        {
            if (item.commentInfo.type.equals("article-pk"))
            {
                mCommentBarFragment = CommentBarFragment.newInstance(2);
            }
            else
            {
                mCommentBarFragment = CommentBarFragment.newInstance(0);
            }
            mCommentBarFragment.setCommentSendListener(this);
            // The child is attached under the same tag that onViewCreated looks up after
            // recreation.
            getChildFragmentManager().beginTransaction().replace(R.id.comment_container, mCommentBarFragment, "comment_bar_fragment").commit();
        }
        else
        {
            if (item.commentInfo.type.equals("article-pk"))
            {
                mCommentBarFragment.setBarType(2);
            }
            else
            {
                mCommentBarFragment.setBarType(0);
            }
        }
        mCommentBarFragment.showKeyboard();
        mCommentShadow.setVisibility(View.VISIBLE);

        // The reply target is built from the message: commentInfo.itemId becomes the commentId,
        // the sender's profile fills user, and a null detail becomes an empty string.
        final Comment commentModel = new Comment();
        commentModel.commentId = item.commentInfo.itemId;
        commentModel.user = new BasicUser();
        commentModel.user.nickname = item.content.nickname;
        commentModel.user.avatar = item.content.avatar;
        commentModel.user.userId = item.content.userId;
        commentModel.user.tag = item.content.tag;
        commentModel.content = item.detail == null ? "" : item.detail;
        commentModel.time = item.time;
        commentModel.images = item.content.images;

        mCommentBarFragment.setTarget(item.commentInfo.type, item.commentInfo.targetId);
        // commit schedules the transaction on the main thread and this post is queued after it, so
        // a newly created bar is attached before replyTo runs.
        mCommentContainer.post(new Runnable()
        {
            @Override
            public void run()
            {
                mCommentBarFragment.replyTo(commentModel);
            }
        });
    }

    private void onCommentSubmitted(Comment comment)
    {
        mCurrentCommentItem = null;
        hideCommentBar();
    }

    /**
     * Reached from a tap on the shadow; it acts like a submission, clearing the target so a later
     * recreation does not reopen the bar.
     */
    private void onCommentCancelled(Comment comment)
    {
        mCurrentCommentItem = null;
        hideCommentBar();
    }

    /**
     * Removes the child rather than hiding it, so the next showCommentBar builds a fresh bar of
     * the right type. commitAllowingStateLoss lets the removal go through even after state was
     * saved, at the cost that it may not be kept across a restore.
     */
    private void hideCommentBar()
    {
        mCommentContainer.setVisibility(View.GONE);
        mCommentShadow.setVisibility(View.GONE);
        if (mCommentBarFragment != null)
        {
            getChildFragmentManager().beginTransaction().remove(mCommentBarFragment).commitAllowingStateLoss();
            mCommentBarFragment = null;
        }
    }
}
