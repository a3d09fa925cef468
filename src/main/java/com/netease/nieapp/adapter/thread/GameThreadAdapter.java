/*
 * Backs one list view that shows one of three thread tabs at a time, picked by the header's tag,
 * and keeps each tab's state in parallel maps keyed by the tab string: its threads, empty-state
 * loading view, footer, loading flag, has-more flag and page count. Callers load data and feed it
 * in through setThreads, appendThreads or prependThreads, and retry clicks on the loading and
 * footer views call back through ThreadTabListener. submitThread uploads any local "file" images
 * on their own, stores each upload auth by image index, and leaves it to postThread to send the
 * update request once every image has a remote url and an auth. The outcome is written to the
 * thread's loadState. saveState and restoreState keep only sent threads, stored in the Bundle
 * under each tab key.
 */
package com.netease.nieapp.adapter.thread;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.activity.thread.SendThreadActivity;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ItemThreadBinding;
import com.netease.nieapp.model.FilePickerUploadInfo;
import com.netease.nieapp.model.thread.Image;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.thread.ThreadUpdateRequest;
import com.netease.nieapp.storage.ThreadStore;
import com.netease.nieapp.util.DiamondManager;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.PhotoUtils;
import com.netease.nieapp.util.ServerResponse;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.thread.GameThreadHeaderView;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class GameThreadAdapter extends BaseAdapter {

    /**
     * These keys must match the ones the constructor seeds into every map. Any other tag makes the
     * lookups return null, and the getters that unbox a Boolean or Integer then throw
     * NullPointerException.
     */
    private static final List<String> TABS = new ArrayList<String>() {{
        add("");
        add("featured");
        add("reward");
    }};

    /**
     * onRefresh comes from the retry click on a tab's loading view, and onLoadMore from the retry
     * click on its footer. The argument is the tab key.
     */
    public interface ThreadTabListener {
        void onRefresh(String tag);

        void onLoadMore(String tag);
    }

    private Context context;
    private HashMap<String, List<Thread>> threads = new HashMap<>();
    private HashMap<String, LoadingView> loadingViews = new HashMap<>();
    private HashMap<String, LoadingFooterView> footerViews = new HashMap<>();
    /**
     * The loading and has-more flags are only stored here for callers. The adapter never reads
     * them itself.
     */
    private HashMap<String, Boolean> loadingFlags = new HashMap<>();
    private HashMap<String, Boolean> hasMoreFlags = new HashMap<>();
    /**
     * setThreads resets this to the list size. appendThreads adds the full incoming batch size,
     * counted before duplicates are dropped.
     */
    private HashMap<String, Integer> pageCounts = new HashMap<>();
    private ThreadTabListener listener;
    private GameThreadHeaderView header;

    /**
     * Every map gets an entry for every tab, so the getters never unbox null for a known tab. Both
     * view factories need context, so it is assigned first.
     */
    public GameThreadAdapter(Context context, GameThreadHeaderView header) {
        this.context = context;
        threads.put("", new ArrayList<Thread>());
        threads.put("featured", new ArrayList<Thread>());
        threads.put("reward", new ArrayList<Thread>());
        loadingViews.put("", createLoadingView(""));
        loadingViews.put("featured", createLoadingView("featured"));
        loadingViews.put("reward", createLoadingView("reward"));
        footerViews.put("", createFooterView(""));
        footerViews.put("featured", createFooterView("featured"));
        footerViews.put("reward", createFooterView("reward"));
        loadingFlags.put("", false);
        loadingFlags.put("featured", false);
        loadingFlags.put("reward", false);
        hasMoreFlags.put("", true);
        hasMoreFlags.put("featured", true);
        hasMoreFlags.put("reward", true);
        pageCounts.put("", 0);
        pageCounts.put("featured", 0);
        pageCounts.put("reward", 0);
        this.header = header;
    }

    /**
     * The listener is checked when the click happens, not when the view is built, because
     * setListener may be called after construction.
     */
    private LoadingFooterView createFooterView(final String tab) {
        LoadingFooterView loadingView = new LoadingFooterView(context);
        loadingView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onLoadMore(tab);
                }
            }
        });

        return loadingView;
    }

    private void postThread(final Thread thread) {
        // Status 1 marks a failed send, 0 a send in progress, 2 a sent thread
        if (thread.loadState.get() == 1) {
            return;
        }
        // A thread with no images skips the loop and is sent straight away.
        int count = thread.images.size();
        for (int i = 0; i < count; ++i) {
            if (thread.images.get(i).url.startsWith("file://")) {
                return;
            }

            if (thread.uploadAuths == null || thread.uploadAuths[i] == null) {
                return;
            }
        }
        final LoginUser user = LoginManager.getInstance().getCurrentUser();
        ThreadUpdateRequest threadRequest =
                new ThreadUpdateRequest(thread, new Response.Listener<Thread>() {
                    @Override
                    public void onResponse(Thread source) {
                        ServerResponse<Thread> response = new ServerResponse<>(source);
                        if (response.isSuccess()) {
                            ThreadStore.getInstance().removePending(thread);
                            Thread target = response.getData();
                            // copyFrom replaces the thread's fields with the server copy. The
                            // local author nickname is read first and written back so it survives
                            // the copy.
                            String oldDisplayName = thread.author.nickname;
                            thread.copyFrom(target);
                            thread.author.nickname = oldDisplayName;
                            thread.loadState.set(2);
                            // Flowers are deducted locally by the thread's reward count, and only
                            // when the server reports success.
                            FlowerRewardHelper.setFlowers(FlowerRewardHelper.getFlowers() - thread.rewardFlowerCount);
                            // elapsedRealtime is a monotonic clock, so the recorded send time is
                            // not affected by changes to the wall clock.
                            SendThreadActivity.lastSendTime = SystemClock.elapsedRealtime();

                            if (AppConstants.debugEnabled) {
                                DiamondManager.setDiamonds(target.diamondCount);
                                if (target.rewardedDiamondCount > 0) {
                                    Toast.makeText(
                                            context,
                                            String.format(Locale.getDefault(), "发帖 +%d 钻石", target.rewardedDiamondCount),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    DiamondManager.queryDiamonds();
                                }
                            }
                        } else {
                            // A failed server result marks the thread failed, so the row's retry
                            // button can send it again through submitThread.
                            Toast.makeText(context, response.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            thread.loadState.set(1);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(
                                context,
                                new ErrorToaster(context).getErrorMessage(error),
                                Toast.LENGTH_SHORT
                        ).show();
                        thread.loadState.set(1);
                    }
                });
        threadRequest.setLoginUser(user);
        ((BaseActivity) context).execute(threadRequest);
    }

    /**
     * The view's height comes from a dimension resource so the empty-state view fills a set area
     * of the list. Its retry click asks the listener to refresh this tab.
     */
    private LoadingView createLoadingView(final String tag) {
        final LoadingView loadingView = new LoadingView(context);
        loadingView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.empty_thread_list_loading_height)
        ));
        loadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (listener != null) {
                    listener.onRefresh(tag);
                }
            }
        });
        return loadingView;
    }

    /**
     * Unboxes the stored Integer, so an unknown tag throws NullPointerException.
     */
    public int getPageCount(String tag) {
        return pageCounts.get(tag);
    }

    public LoadingFooterView getFooterView(String tag) {
        return footerViews.get(tag);
    }

    /**
     * Inserts the given threads at the front in their given order. Unlike appendThreads, it does
     * no duplicate check and leaves the page count alone. When the list is non-empty it sets the
     * views to states 0 and 3, the reverse of what removeThread sets when a tab empties.
     */
    public void prependThreads(String tag, List<Thread> threads) {
        this.threads.get(tag).addAll(0, threads);
        if (!this.threads.get(tag).isEmpty()) {
            loadingViews.get(tag).setState(0);
            footerViews.get(tag).setState(3);
        }
        notifyDataSetChanged();
    }

    public boolean isLoading(String tag) {
        return loadingFlags.get(tag);
    }

    public boolean hasMore(String tag) {
        return hasMoreFlags.get(tag);
    }

    public LoadingView getLoadingView(String tag) {
        return loadingViews.get(tag);
    }

    public List<String> getTabs() {
        return TABS;
    }

    /**
     * savedInstanceState must not be null. Each tab's list is replaced by its saved list, or by an
     * empty one. Flags, page counts and view states are not restored.
     */
    public void restoreState(Bundle savedInstanceState) {
        for (String tag : TABS) {
            ArrayList<Thread> pendingThreads = savedInstanceState.getParcelableArrayList(tag);
            if (pendingThreads == null) {
                pendingThreads = new ArrayList<>();
            }
            this.threads.put(tag, pendingThreads);
        }
        notifyDataSetChanged();
    }

    /**
     * Wraps the single thread in a list so it takes the same path as prependThreads.
     */
    public void prependThread(String tag, Thread thread) {
        List<Thread> threads = new ArrayList<>();
        threads.add(thread);
        prependThreads(tag, threads);
    }

    /**
     * Example: with a page count of 20 and 10 incoming threads, 2 of them already in the tab, the
     * count becomes 30 and only 8 are added. Duplicates are found with contains, so they depend on
     * Thread.equals. They are removed from the caller's list, which must therefore allow removal.
     */
    public void appendThreads(String tag, List<Thread> threads) {
        int oldPageCount = pageCounts.get(tag);
        pageCounts.put(tag, oldPageCount + threads.size());
        Iterator<Thread> it = threads.iterator();
        while (it.hasNext()) {
            if (this.threads.get(tag).contains(it.next())) {
                it.remove();
            }
        }
        this.threads.get(tag).addAll(threads);
        if (!this.threads.get(tag).isEmpty()) {
            loadingViews.get(tag).setState(0);
            footerViews.get(tag).setState(3);
        }
        notifyDataSetChanged();
    }

    public void setHasMore(String tag, boolean hasMore) {
        hasMoreFlags.put(tag, hasMore);
    }

    /**
     * The position indexes the list of the tab the header currently shows, not a tab passed in.
     */
    public Thread getThread(int position) {
        return threads.get(header.getTag()).get(position);
    }

    public String getCurrentTab() {
        return header.getTag();
    }

    public List<Thread> getThreads(String tag) {
        return threads.get(tag);
    }

    /**
     * Each tab's list goes under its own key, which is the key restoreState reads back.
     */
    public void saveState(Bundle bundle) {
        for (String tag : TABS) {
            ArrayList<Thread> savedThreads = new ArrayList<>();
            for (Thread thread : threads.get(tag)) {
                // Only threads with status 2 are kept
                if (thread.loadState.get() == 2) {
                    savedThreads.add(thread);
                }
            }
            bundle.putParcelableArrayList(tag, savedThreads);
        }
    }

    public void setListener(ThreadTabListener listener) {
        this.listener = listener;
    }

    /**
     * When offline, the thread is marked failed at once and nothing is sent. Otherwise it is set
     * to 0 before any upload starts.
     */
    public void submitThread(final Thread thread) {
        if (!NetworkUtils.isOnline()) {
            new ErrorToaster(context).showNoNetworkError();
            thread.loadState.set(1);
            return;
        }
        thread.loadState.set(0);

        if (thread.images.isEmpty()) {
            postThread(thread);
        } else {
            // Any image whose scheme is not http or https keeps the thread on the upload path.
            // Within that path, only "file" images are uploaded, and postThread waits until all of
            // them are done.
            boolean allUploaded = true;
            int count = thread.images.size();
            for (int i = 0; i < count; ++i) {
                Image image = thread.images.get(i);
                // Only the schemes "http" and "https" count as already uploaded; any other scheme
                // sends the thread down the upload path.
                String scheme = Uri.parse(image.url).getScheme();
                if (!"http".equals(scheme) && !"https".equals(scheme)) {
                    allUploaded = false;
                }
            }

            if (allUploaded) {
                postThread(thread);
            } else {
                if (thread.uploadAuths == null) {
                    // The auth array is created only when it is missing. On a retry, auths already
                    // received are kept, so each image's auth stays at its index.
                    thread.uploadAuths = new FilePickerUploadInfo.Auth[count];
                }
                for (int i = 0; i < count; ++i) {
                    final Image image = thread.images.get(i);
                    final int index = i;
                    // Checked before each upload is started, so no more uploads begin once the
                    // thread has been marked failed.
                    if (thread.loadState.get() == 1) {
                        break;
                    }
                    final Uri uri = Uri.parse(image.url);
                    final LoginUser user = LoginManager.getInstance().getCurrentUser();
                    if(user == null) {
                        throw new IllegalStateException("Should have login here.");
                    }
                    if (uri.getScheme().equals("file")) {
                        final File file = new File(uri.getPath());
                        PhotoUtils.uploadFileAsync(user, file, new PhotoUtils.UploadCallback() {
                            @Override
                            public void onSuccess(FilePickerUploadInfo uploadInfo) {
                                // The local url is swapped for the uploaded one and the auth is
                                // stored at the same index that postThread checks. The pending
                                // store is updated before the post attempt.
                                image.url = uploadInfo.url;
                                file.delete();
                                thread.uploadAuths[index] = uploadInfo.auth;
                                ThreadStore.getInstance().updatePending(user.userId, thread);
                                postThread(thread);
                            }

                            @Override
                            public void onError(int code, String message) {
                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                thread.loadState.set(1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Stores the caller's list as given, with no copy, and sets the page count to its size. It
     * does not change the loading or footer view states.
     */
    public void setThreads(String tag, List<Thread> threads) {
        this.threads.put(tag, threads);
        pageCounts.put(tag, threads.size());
        notifyDataSetChanged();
    }

    public void setLoading(String tag, boolean isLoading) {
        loadingFlags.put(tag, isLoading);
    }

    public void setPageCount(String tag, int pageCount) {
        pageCounts.put(tag, pageCount);
    }

    /**
     * When the tab becomes empty, the loading view goes to state 3 and the footer to state 0.
     */
    public void removeThread(String tag, Thread thread) {
        threads.get(tag).remove(thread);
        if (threads.get(tag).isEmpty()) {
            loadingViews.get(tag).setState(3);
            footerViews.get(tag).setState(0);
        }
        notifyDataSetChanged();
    }

    public boolean isTabEmpty(String tag) {
        return threads.get(tag).isEmpty();
    }

    @Override
    public int getCount() {
        List<Thread> currentTabThreads = threads.get(header.getTag());
        return currentTabThreads.isEmpty() ? 1 : currentTabThreads.size();
    }

    @Override
    public Object getItem(int position) {
        return getThread(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when threads are inserted in front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The tab's single shared LoadingView is returned whatever convertView holds.
        if (isTabEmpty(header.getTag())) {
            return loadingViews.get(header.getTag());
        }

        // A recycled convertView may be the LoadingView from the empty state. It has no binding
        // tag, so a fresh row has to be inflated instead.
        if (convertView == null || convertView instanceof LoadingView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ItemThreadBinding binding = ItemThreadBinding.inflate(inflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        }

        ItemThreadBinding binding = (ItemThreadBinding) convertView.getTag();
        final Thread thread = getThread(position);

        binding.setThread(thread);
        // Forces every binding expression to update at once, because the row may have held another
        // thread before.
        binding.invalidateAll();

        // The click listeners are set again on each bind, because rows are recycled and each
        // listener holds the thread from this position.
        binding.retryButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                submitThread(thread);
            }
        });

        // Removes the thread from the pending store and from the list of the "" tab.
        binding.tagText.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                ThreadStore.getInstance().removePending(thread);
                removeThread("", thread);
            }
        });

        // Authors whose certStatus is "pass" get an enlarged tap area around authorName that opens
        // their certification page. For other authors the touch delegate is cleared, so a recycled
        // row does not keep the previous author's tap area.
        if("pass".equals(thread.author.certStatus)) {
            ViewUtils2.bindTextClickArea(
                    binding.imageContainer, binding.authorName,
                    parent.getResources().getDimensionPixelSize(R.dimen.spacing_normal), new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            CertificationActivity.launchWithBasicUser(thread.author, context);
                        }
                    });
        } else {
            binding.imageContainer.setTouchDelegate(null);
        }
        return convertView;
    }
}
