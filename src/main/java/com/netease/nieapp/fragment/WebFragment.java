/*
 * Shows a web page in a WebView and lets the page drive native features, optionally with a native
 * comment list under the page. onCreate reads the expert-help flag. onCreateView builds either a
 * bare FrameLayout holding a WebView and a LoadingView (expert help) or the bound layout.
 * onViewCreated checks the arguments, configures the WebView, registers broadcast receivers, loads
 * the whitelist, creates the script bridge and the menu helper, and then calls loadContent. In
 * normal mode the WebView sits in headerLayout, a header of mList, so page and comments scroll as
 * one list. Page messages arrive as alert() calls, pass jsBridge and the whitelist check in
 * dispatchScript, and results go back to the page as javascript: URLs.
 */
package com.netease.nieapp.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.mpay.app.MpayApi;
import com.netease.mpay.app.UserTicketCallback;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.CommentAdapter;
import com.netease.nieapp.adapter.CommentTagAdapter;
import com.netease.nieapp.adapter.TabbedCommentAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.config.AppWhitelistConfig;
import com.netease.nieapp.model.bridge.EntryRequest;
import com.netease.nieapp.model.bridge.ShareRequest;
import com.netease.nieapp.model.bridge.TagRequest;
import com.netease.nieapp.model.bridge.ViewOffsetParam;
import com.netease.nieapp.model.thread.Thread;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.AppLogger;
import com.netease.nieapp.util.ContentUrl;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ThreadActionHandler;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.InterceptTouchListView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NieWebView;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.view.comment.AnimViewProvider;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.CommentBarController;
import com.netease.nieapp.widget.DownloadHelper;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.ListViewUtils;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;
import com.netease.nieapp.window.SelectCommentTagPopupWindow;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

public class WebFragment extends BaseFragment {

    /**
     * Created in setupWebView in normal mode or in onCreateView in expert-help mode, and nulled in
     * onDestroy, so callbacks and receivers check it for null before use.
     */
    private NieWebView webView;
    /**
     * Created lazily by the two show methods; after a state restore onCreateView looks it up by
     * its tag so that no second instance is added.
     */
    private CommentBarFragment commentBarFragment;

    /**
     * Parsed form of the webviewUri argument; loadContent uses it to choose between a remote http
     * URL and a bundled HTML resource.
     */
    private ContentUrl pageInfo;
    /**
     * Passed unchanged as the argument of the page's setup function after each page finish, so it
     * must be a valid JavaScript expression.
     */
    private String pageParams;

    /**
     * Both receivers are registered in onViewCreated and unregistered in onDestroyView.
     */
    private GlobalBroadcastManager.ShareResultReceiver refreshReceiver;
    private GlobalBroadcastManager.ThreadRewardStateReceiver rewardReceiver;

    private CommentAdapter commentAdapter;
    /**
     * Set true only at the end of a successful onViewCreated; until then back presses and activity
     * results are not passed to jsBridge.
     */
    private boolean loaded;
    private CommentBarController jsBridge;
    private ThreadActionHandler optionsMenuHelper;

    private LinearLayout headerLayout;

    /**
     * Last URL requested for the main page, including any ticket parameter but without the
     * platform parameter; onReceivedError rebuilds the loaded URL from it to tell a main-page
     * failure from a sub-resource failure.
     */
    private String currentUrl;
    private AppWhitelistConfig whiteList;
    private SelectCommentTagPopupWindow tagPopupWindow;
    private Thread thread;
    private View commentTitleBar;
    private View commentTipView;
    /**
     * In expert-help mode the fragment has no toolbar, list or options menu, so every use of those
     * views is guarded by this flag.
     */
    private boolean expertHelpMode = false;
    /**
     * gameId from onThreadDetail, kept when the comment bar fragment does not exist yet;
     * showThreadCommentBar hands it to the fragment when it creates it.
     */
    private String pendingThreadId;
    /**
     * Kept so that a later page finish can remove the previous listener before adding a new one,
     * instead of stacking listeners.
     */
    private ViewTreeObserver.OnGlobalLayoutListener webLayoutListener;

    @Bind(R.id.toolbar)
    ToolbarView mToolbarView;
    @Bind(R.id.list)
    InterceptTouchListView mList;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.particle_diffusion_anim_view)
    ParticleDiffusionAnimView mParticleDiffusionAnimView;
    @Bind(R.id.comment_container)
    FrameLayout mCommentContainer;
    @Bind(R.id.comment_shadow)
    View mCommentShadow;

    /**
     * Callbacks through which the comment bar fragment reaches this fragment's views; the header
     * views may still be null, so each is checked first.
     */
    private AnimViewProvider commentCallback = new AnimViewProvider() {
        @Override
        public ParticleDiffusionAnimView getAnimView() {
            return mParticleDiffusionAnimView;
        }

        @Override
        public void onCommentCountChanged(int count) {
            if (commentTitleBar != null) {
                ((TextView) commentTitleBar.findViewById(R.id.comment_count)).setText(count == 0 ? "" : "共" + count + "条评论");
            }
        }

        @Override
        public void setAcceptTitle(String title) {
            if (commentTipView != null) {
                ((TextView) commentTipView.findViewById(R.id.accept_title)).setText(title);
                commentTipView.setVisibility(View.VISIBLE);
            }
        }

        // Maps the chosen side to the page's tag: "article-pk1" gives "pk-1" and any other side
        // gives "pk-0". It then calls the page's pk_support function with a JSON object holding id
        // and tag.
        @Override
        public void onTargetSelected(String message, String side) {
            TagRequest tagRequest = new TagRequest();
            tagRequest.id = message;
            tagRequest.tag = side.equals("article-pk1") ? "pk-1" : "pk-0";
            String arg = new Gson().toJson(tagRequest);
            if (webView != null) {
                webView.loadUrl("javascript:pk_support(" + arg + ")");
            }
        }
    };

    /**
     * Used for whitelisted http pages. With no logged-in user the page loads at once without a
     * ticket. Otherwise loading waits for the asynchronous ticket request, and a failed request
     * still loads the page, only without a ticket.
     */
    private void loadWithUserTicket(final String url) {
        currentUrl = url;
        if (LoginManager.getInstance().getCurrentUser() == null) {
            loadPage(url, null);
        } else {
            MpayApi mpayApi = new MpayApi(getActivity(), AppConstants.getAppId(), "Mpay_Product_Environment");
            mpayApi.getUserTicket(new UserTicketCallback() {
                @Override
                public void onFailure(int errorCode, String errorDesc) {
                    loadPage(url, null);
                }

                @Override
                public void onSuccess(String ticket) {
                    loadPage(url, ticket);
                }
            });
        }
    }

    /**
     * Adds platform=android only at load time; currentUrl never contains it, which is why
     * onReceivedError calls this again before comparing.
     */
    private String buildPageUrl(String url) {
        return StringUtils.appendQueryParam(url, "platform", "android");
    }

    /**
     * Reads the bundled whitelist JSON and uses an empty object when the resource is missing. If
     * parsing yields null or normalize returns null, it falls back to a normalized default config,
     * so later code can use whiteList without parsing again.
     */
    private void loadWhiteList() {
        byte[] data = StaticResourceManager.getInstance().readBytes("config/switches/white-list.json");
        if (data == null) {
            data = "{}".getBytes();
        }

        JsonHelper jsonHelper = new JsonHelper();
        whiteList = jsonHelper.fromJson(new String(data), AppWhitelistConfig.class);
        // The assignment inside the condition stores the normalized config; the fallback runs only
        // when parsing or normalizing gave null.
        if (whiteList == null || (whiteList = whiteList.normalize()) == null) {
            whiteList = new AppWhitelistConfig().normalize();
        }
    }

    /**
     * Picks the load path. With no http URL, the bundled HTML resource is fetched asynchronously
     * and then loaded by its resolved URL. A whitelisted http URL goes through loadWithUserTicket,
     * and any other http URL loads without a ticket. The view starts in state 1; failure paths set
     * state 2 and onPageFinished sets state 0.
     */
    private void loadContent() {
        mLoadingView.setState(1);
        String httpUrl = pageInfo.getHttpUrl();
        if (httpUrl == null) {
            final String htmlName = pageInfo.getHtmlName();
            StaticResourceManager.getInstance().getResource(htmlName, new StaticResourceManager.ResourceCallback() {
                @Override
                public void onFailure(String fileName) {
                    // The resource callback can arrive after the fragment has become unavailable,
                    // so the view is touched only while isUnavailable is false.
                    if (!isUnavailable()) {
                        mLoadingView.setState(2);
                    }
                }

                @Override
                public void onSuccess(String baseUrl) {
                    if (!isUnavailable() && webView != null) {
                        // currentUrl must hold the resolved URL so that onReceivedError can
                        // recognise a failure of this page.
                        currentUrl = pageInfo.getResolvedUrl();
                        webView.loadUrl(buildPageUrl(currentUrl));
                    }
                }
            });
        } else if (whiteList.matchesUrl(httpUrl)) {
            loadWithUserTicket(httpUrl);
        } else {
            loadPage(httpUrl, null);
        }

        // The retry button reruns this whole method, so a retry repeats the same path choice and
        // resets the loading state.
        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadContent();
            }
        });
    }

    /**
     * In normal mode this destroys any existing WebView and creates a new one that is 1 pixel
     * tall; onPageFinished later gives it mList's height. In expert-help mode it configures the
     * WebView already created in onCreateView. Then it applies settings, clients, background and
     * the download handler.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView(String bgColor) {
        if (!expertHelpMode) {
            if (webView != null) {
                webView.destroy();
                webView = null;
                System.gc();
            }

            webView = new NieWebView(getActivity());
            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (webView != null) {
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.getSettings().setDefaultTextEncodingName("UTF-8");
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);

            // getDir creates or returns a private app directory named "webview", which is used as
            // the WebView database path.
            String databasePath = getActivity().getDir("webview", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setDatabaseEnabled(true);
            webView.getSettings().setDatabasePath(databasePath);
            webView.getSettings().setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            }

            File cacheDir = getActivity().getCacheDir();
            // getCacheDir may return null, so the app cache path is set only when a directory
            // exists, while the cache is still enabled.
            String appCachePath = cacheDir != null ? cacheDir.getAbsolutePath() : null;
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            if (appCachePath != null) {
                webView.getSettings().setAppCachePath(appCachePath);
            }
            // The app cache is capped at 8 * 1024 * 1024 bytes, that is 8 MiB.
            webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            webView.getSettings().setAppCacheEnabled(true);

            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(webChromeClient);
            // An empty or null colour leaves the WebView's default background unchanged.
            if (!TextUtils.isEmpty(bgColor)) {
                webView.setBackgroundColor(parseBgColor(bgColor));
            }
            // Any download the page starts is passed to DownloadHelper with only its URL; the
            // other arguments are ignored.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String s, String s2, String s3, long l) {
                    DownloadHelper.getInstance().downloadOrOpen(getActivity(), url);
                }
            });
        }
    }

    /**
     * Expects hex digits without a leading '#': "ffffff" becomes #ffffff. Invalid input such as
     * "zz" is logged and replaced by the background_light colour. Null becomes "#null", which also
     * fails to parse and takes the fallback, as happens in onViewCreated when no colour argument
     * was given.
     */
    private int parseBgColor(String bgColor) {
        int color;
        try {
            color = Color.parseColor("#" + bgColor);
        } catch (IllegalArgumentException e) {
            AppLogger.logException(e);
            color = ContextCompat.getColor(getActivity(), R.color.background_light);
        }
        return color;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        public String lastUrl;

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for every finished page unless state 2 is showing. It calls the page's setup
            // with pageParams, and first defines a no-op setup when the page lacks one, so a page
            // without setup does not raise a script error.
            super.onPageFinished(view, url);
            if (!isUnavailable() && mLoadingView.getState() != 2 && webView != null) {
                webView.loadUrl("javascript:try{setup}catch(e){setup=function(){}}setup(" + pageParams + ")");
                if (!expertHelpMode) {
                    // The WebView takes mList's height so the page fills the list. The listener
                    // below keeps it in step while no comment title bar is visible. Once the bar
                    // shows, the WebView wraps its content (set in onCommentRequested) and the
                    // listener removes itself.
                    webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mList.getHeight()));
                    if (webLayoutListener != null) {
                        ViewUtils2.removeGlobalLayoutListenerCompat(webView, webLayoutListener);
                    }
                    webLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                        private int lastHeight = 0;

                        @Override
                        public void onGlobalLayout() {
                            if (!isUnavailable()) {
                                if (commentTitleBar != null && commentTitleBar.getVisibility() != View.GONE) {
                                    ViewUtils2.removeGlobalLayoutListenerCompat(webView, this);
                                } else {
                                    // The local lastHeight shadows the field. Example: the list
                                    // goes from 1920 to 1800 pixels, so the WebView is resized to
                                    // 1800. A height of 0 during layout is ignored, and an
                                    // unchanged height causes no new layout params.
                                    int lastHeight = mList.getHeight();
                                    if (lastHeight != this.lastHeight && lastHeight != 0) {
                                        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mList.getHeight()));
                                    }
                                    this.lastHeight = lastHeight;
                                }
                            }
                        }
                    };
                    webView.getViewTreeObserver().addOnGlobalLayoutListener(webLayoutListener);
                }
                // Only http pages clear the loading state here; for bundled pages it stays until
                // the bridge's onHideLoading sets it.
                if (pageInfo.getHttpUrl() != null) {
                    mLoadingView.setState(0);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Expert-help mode always uses the default handling. Otherwise only a failure of the
            // exact URL that was loaded (currentUrl plus the platform parameter) shows state 2;
            // failures of other resources fall through to the default.
            if (expertHelpMode) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                if (failingUrl != null && failingUrl.equals(buildPageUrl(currentUrl))) {
                    mLoadingView.setState(2);
                } else {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            if ((lastUrl == null || lastUrl.startsWith("file://")) &&
                    url != null && !url.startsWith("file://")) {
                File file = AppImageLoader.getInstance().getDiskCache().get(url);
                if (file != null) {
                    try {
                        return new WebResourceResponse("image/*", "binary", new FileInputStream(file));
                    } catch (FileNotFoundException e) {
                        // If the cached file disappears between lookup and open, the stack trace
                        // is printed and the request falls through to a normal network load.
                        e.printStackTrace();
                    }
                }
            }
            return response;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {
            // Non-http(s) schemes are sent to another app with ACTION_VIEW when some activity
            // resolves them, and the WebView then does not load them. If none resolves, false lets
            // the WebView try. For example, a tel: link opens whatever app handles it. http(s)
            // URLs are recorded in lastUrl and left to the WebView.
            boolean overrided = false;
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                final Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                List<ResolveInfo> plugins = getActivity().getPackageManager().queryIntentActivities(i, 0);
                if (plugins.size() != 0) {
                    startActivity(i);
                    overrided = true;
                }
            } else {
                lastUrl = url;
            }
            return overrided;
        }
    };

    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (jsBridge.dispatchMessage(message)) {
                result.confirm();
            } else {
                AppLogger.logDebug("Not supporting native alerts for now. Missed data " + message);
                result.cancel();
            }
            return true;
        }
    };

    /**
     * The argument keys written here are the ones onCreate and onViewCreated read back.
     */
    public static WebFragment newInstance(String title, String params, boolean titleBarShown,
                                          String webviewUri, String webviewBgColor, boolean forExpertHelp) {
        WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("params", params);
        arguments.putBoolean("showTitleBar", titleBarShown);
        arguments.putString("webviewUri", webviewUri);
        arguments.putString("webviewBgColor", webviewBgColor);
        arguments.putBoolean("forExpertHelp", forExpertHelp);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A null requestCode starts the activity without expecting a result. Nothing starts when the
     * fragment is unavailable.
     */
    private void startIntent(Intent intent, Integer requestCode) {
        if (!isUnavailable()) {
            if (requestCode == null) {
                startActivity(intent);
            } else {
                startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * Stores the URL with mpay_ticket appended when the ticket is non-empty, so that
     * onReceivedError can match it, and then loads it with platform=android added on top.
     */
    private void loadPage(String url, String ticket) {
        currentUrl = url;
        if (!TextUtils.isEmpty(ticket)) currentUrl = StringUtils.appendQueryParam(url, "mpay_ticket", ticket);
        if (webView != null) webView.loadUrl(buildPageUrl(currentUrl));
    }

    /**
     * Sets up comments for a PK article. On first use it inflates the title bar with its tag
     * selector into headerLayout and creates the fragment with newInstance(2). Each call installs
     * a new TabbedCommentAdapter on both mList and the fragment, sets the target type
     * "article-pk", binds the list and reloads the comments.
     */
    private void showCommentBar(String target, boolean attachEnabled, boolean allowReply) {
        if (commentTitleBar == null) {
            commentTitleBar = LayoutInflater.from(getActivity()).inflate(R.layout.pk_comment_title_bar, headerLayout, false);
            // Kept hidden until the end of the method. The WebView layout listener also checks
            // this visibility to decide when to stop resizing.
            commentTitleBar.setVisibility(View.GONE);
            headerLayout.addView(commentTitleBar);
            final View tagSelector = commentTitleBar.findViewById(R.id.tag_selector);
            tagSelector.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The popup is created once and reused; its adapter is rebuilt with the three
                    // tags (all, article-pk0, article-pk1) on every click.
                    if (tagPopupWindow == null) {
                        tagPopupWindow = new SelectCommentTagPopupWindow(v.getContext(), tagSelector.getWidth());
                        tagPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                TextView tv = (TextView) tagSelector.findViewById(R.id.title);
                                CommentTagAdapter.Tag tag = tagPopupWindow.getTag(position);
                                if (tag != null) {
                                    // The label, colour and selection change only when the
                                    // fragment accepts the new filter; a non-null tag dismisses
                                    // the popup in both cases.
                                    if (commentBarFragment.switchTagFilter(tag.key)) {
                                        tv.setText(tag.label);
                                        tv.setTextColor(tag.color);
                                        tagPopupWindow.selectTag(position);
                                    }
                                    tagPopupWindow.dismiss();
                                }
                            }
                        });
                    }
                    tagPopupWindow.updateAdapter(new CommentTagAdapter(new CommentTagAdapter.Tag[]{
                            new CommentTagAdapter.Tag("all", "双方评论", ContextCompat.getColor(getActivity(), R.color.fg_light_normal)),
                            new CommentTagAdapter.Tag("article-pk0", "红方评论", ContextCompat.getColor(getActivity(), R.color.news_pk_red)),
                            new CommentTagAdapter.Tag("article-pk1", "蓝方评论", ContextCompat.getColor(getActivity(), R.color.news_pk_blue))
                    }));
                    // The negative y offset of the bar's height plus a tiny spacing moves the
                    // drop-down up, so it overlaps the title bar instead of opening below it.
                    tagPopupWindow.showAsDropDown(commentTitleBar, 0, -commentTitleBar.getHeight() -
                            getResources().getDimensionPixelSize(R.dimen.spacing_tiny));
                }
            });
        }

        mCommentContainer.setVisibility(View.VISIBLE);
        boolean initFragment = false;
        if (commentBarFragment == null) {
            commentBarFragment = CommentBarFragment.newInstance(2);
            initFragment = true;
        }

        commentAdapter = new TabbedCommentAdapter(getActivity(), commentBarFragment);
        commentAdapter.setMode(1);
        mList.setAdapter(commentAdapter);
        commentBarFragment.setAdapter(commentAdapter);
        // The fragment is added only when it was just created; commitAllowingStateLoss lets the
        // commit go through even after the activity's state was saved.
        if (initFragment) {
            getChildFragmentManager().beginTransaction().replace(R.id.comment_container, commentBarFragment, "comment_bar_fragment").commitAllowingStateLoss();
        }
        commentBarFragment.setTarget("article-pk", target);
        commentBarFragment.setAttachEnabled(attachEnabled);
        commentBarFragment.setAllowReply(allowReply);
        commentBarFragment.bindListView(mList, commentCallback);

        // Posting the reload lets it run on a later main-thread pass, after the commit queued just
        // before it has executed.
        mCommentContainer.post(new Runnable() {
            @Override
            public void run() {
                commentBarFragment.reloadComments();
            }
        });

        commentTitleBar.setVisibility(View.VISIBLE);
        mCommentShadow.setVisibility(View.VISIBLE);
    }

    /**
     * Variant for threads and articles. It inflates a title bar whose text depends on commentType
     * ("forum-thread" or anything else) and a hidden tip view that setAcceptTitle shows later. It
     * creates the fragment with newInstance(0), passing pendingThreadId as the forum id. Unlike
     * showCommentBar, it reuses the existing commentAdapter.
     */
    private void showThreadCommentBar(String target, boolean attachEnabled, boolean allowReply, String commentType) {
        if (commentTitleBar == null) {
            commentTitleBar = LayoutInflater.from(getActivity()).inflate(R.layout.comment_title_bar, headerLayout, false);
            if (commentType.equals("forum-thread")) {
                ((TextView) commentTitleBar.findViewById(R.id.title)).setText(getActivity().getResources().getString(R.string.forum_comment));
            } else {
                ((TextView) commentTitleBar.findViewById(R.id.title)).setText(getActivity().getResources().getString(R.string.article_comment));
            }
            commentTitleBar.setVisibility(View.GONE);
            headerLayout.addView(commentTitleBar);
        }
        if (commentTipView == null) {
            commentTipView = LayoutInflater.from(getActivity()).inflate(R.layout.comment_tip, headerLayout, false);
            commentTipView.setVisibility(View.GONE);
            headerLayout.addView(commentTipView);
        }
        mCommentContainer.setVisibility(View.VISIBLE);
        if (commentBarFragment == null) {
            commentBarFragment = CommentBarFragment.newInstance(0);
            commentBarFragment.setForumId(pendingThreadId);
            getChildFragmentManager().beginTransaction().replace(R.id.comment_container, commentBarFragment, "comment_bar_fragment").commitAllowingStateLoss();
        }
        // Accept mode is configured only when thread details have arrived and the thread has
        // comments. mine is true only for a logged-in author viewing a thread that has a reward;
        // any other viewer gets false with the same flower count and author id.
        if (null != thread && thread.commentCount > 0) {
            final LoginUser user = LoginManager.getInstance().getCurrentUser();
            boolean mine = thread.hasReward() && user != null && thread.author.userId.equals(user.userId);
            commentAdapter.setAcceptMode(mine, thread.rewardFlowerCount, thread.author.userId);
            commentAdapter.setSource("forum-thread", thread.threadId);
        }

        commentBarFragment.setAdapter(commentAdapter);
        commentBarFragment.setTarget(commentType, target);
        commentBarFragment.setAllowReply(allowReply);
        commentBarFragment.setAttachEnabled(attachEnabled);
        commentBarFragment.bindListView(mList, commentCallback);
        commentBarFragment.reloadComments();

        commentTitleBar.setVisibility(View.VISIBLE);
        mCommentShadow.setVisibility(View.VISIBLE);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false before setup has finished, so the result goes to the default handling;
        // afterwards jsBridge decides whether it consumes the result.
        if (!loaded) return false;
        return jsBridge.onActivityResult(requestCode, resultCode, data);
    }

    public boolean handleBackPress() {
        // Goes back in the WebView history when it can and reports the press as handled. With no
        // history it calls jsBridge.cancel and still returns false, so the caller does its own
        // back handling.
        boolean handled = false;
        if (loaded && webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
                handled = true;
            } else {
                jsBridge.cancel();
            }
        }
        return handled;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = handleActivityResult(requestCode, resultCode, data);
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expert-help mode gets no options menu. The arguments must be present, which newInstance
        // guarantees.
        expertHelpMode = getArguments().getBoolean("forExpertHelp", false);
        if (!expertHelpMode) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is inflated only while the fragment is available; optionsMenuHelper, set in
        // onViewCreated, then adjusts the items.
        if (!isUnavailable()) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.article, menu);
            optionsMenuHelper.updateMenu(menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            commentBarFragment = (CommentBarFragment) getChildFragmentManager().findFragmentByTag("comment_bar_fragment");
        }

        View rootView;
        // Expert-help mode builds its views in code and skips ButterKnife, so the toolbar, list,
        // comment container and shadow stay null in this mode.
        if (expertHelpMode) {
            FrameLayout frameLayout  = new FrameLayout(getActivity());
            rootView = frameLayout;

            if (webView != null) {
                webView.destroy();
                webView = null;
                System.gc();
            }
            webView = new NieWebView(getActivity());
            // The WebView wraps its content here, unlike normal mode, where it follows the list
            // height.
            frameLayout.addView(webView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            mLoadingView = new LoadingView(getActivity());
            // The loading view spans the width and takes the webview_min_height dimension as its
            // height, drawn over the WebView in the FrameLayout.
            frameLayout.addView(
                    mLoadingView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.webview_min_height)
            );
        } else {
            rootView = inflater.inflate(R.layout.fragment_web, container, false);
            ButterKnife.bind(this, rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Detaches the WebView and swaps in plain default clients before destroying it, so late
        // callbacks no longer reach this fragment's handlers.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient());
            webView.destroy();
            webView = null;
            System.gc();
        }
        if (optionsMenuHelper != null) {
            // Stops the menu helper so it does no further work after the fragment is destroyed.
            optionsMenuHelper.onStop();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.removeAllViews();
        }
        // Unregisters the two receivers that onViewCreated registered.
        GlobalBroadcastManager.getInstance().unregisterReceivers(new BroadcastReceiver[]{refreshReceiver, rewardReceiver});
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Featured and top actions tell the page through change_tag, defining a no-op change_tag
        // first when the page lacks one.
        return optionsMenuHelper.onMenuItemSelected(item, new ThreadActionHandler.ThreadActionCallback() {
            @Override
            public void onFeatured() {
                if (webView != null) webView.loadUrl("javascript:try{change_tag}catch(e){change_tag=function(){}}change_tag('featured', 1)");
            }

            @Override
            public void onTop() {
                if (webView != null) webView.loadUrl("javascript:try{change_tag}catch(e){change_tag=function(){}}change_tag('top', 1)");
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Forwards the fragment's pause to the WebView.
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // The WebView resumes before the fragment's own resume work.
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar exists only in normal mode.
        if (!expertHelpMode) {
            ((BaseActivity) getActivity()).setupToolbar(mToolbarView);
        }

        loaded = false;
        if (!expertHelpMode) {
            // The list must not intercept touches until comments are requested, so the full-height
            // page gets scroll gestures first.
            mList.setCanInterceptTouchEvent(false);
        }

        final String title = getArguments().getString("title");
        pageParams = getArguments().getString("params");
        boolean showTitleBar = getArguments().getBoolean("showTitleBar", false);
        currentUrl = getArguments().getString("webviewUri");
        String webviewBgColor = getArguments().getString("webviewBgColor");

        /******校验下各参数的合法性*****/
        if (pageParams == null || TextUtils.isEmpty(currentUrl)) {
            getActivity().finish();
        } else {

            pageInfo = new ContentUrl(currentUrl);
            if (!pageInfo.hasUrl()) {
                getActivity().finish();
            } else {
                if (!expertHelpMode) {
                    mToolbarView.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
                    if (!TextUtils.isEmpty(title)) {
                        mToolbarView.setTitle(title);
                        // The navigation listener is installed only when a title is given. It
                        // calls jsBridge, which is assigned later in this method, before any click
                        // can arrive.
                        mToolbarView.setNavigationOnClickListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                jsBridge.cancel();
                            }
                        });
                    }
                }

                setupWebView(webviewBgColor);
                // Share results are reported back to the pending share in jsBridge by their id.
                refreshReceiver = new GlobalBroadcastManager.ShareResultReceiver() {
                    @Override
                    protected void onShareResult(String id, boolean success) {
                        jsBridge.completePendingShare(id, success);
                    }
                };
                rewardReceiver = new GlobalBroadcastManager.ThreadRewardStateReceiver() {
                    @Override
                    protected void onRewardStateChanged(String threadId, String rewardType) {
                        // The new reward state is pushed only to the page for the thread that is
                        // shown now. A null type is sent as a JSON null; otherwise
                        // JSONObject.quote makes a JSON string, so "a" becomes {"reward_type":
                        // "a"}.
                        if (thread != null && thread.threadId.equals(threadId) && webView != null) {
                            String args = rewardType == null ? "{\"reward_type\": null}" : "{\"reward_type\": " + JSONObject.quote(rewardType) + "}";
                            webView.loadUrl("javascript:try{refresh_thread_state}catch(e){refresh_thread_state=function(){}}" +
                                    "refresh_thread_state(" + args + ")");
                        }
                    }
                };

                GlobalBroadcastManager.getInstance().registerShareResultReceiver(refreshReceiver);
                GlobalBroadcastManager.getInstance().registerThreadRewardStateReceiver(rewardReceiver);
                // The whitelist must be loaded before jsBridge checks calls and before loadContent
                // tests the http URL.
                loadWhiteList();

                jsBridge = new CommentBarController(getActivity(), this) {
                    private boolean isWhitelisted(String url, String callback, JsonElement arg) {
                        if (webView == null) return false;
                        String pageUrl = webView.getUrl();

                        if (pageUrl.startsWith("file:///")) return true;
                        if (whiteList == null) return false;
                        if (!whiteList.whitelist.matches(pageUrl, url, callback)) return false;

                        if (callback.equals("launch/entry")) {
                            EntryRequest entryRequest = new JsonHelper().fromJson(arg, EntryRequest.class);
                            // An argument that does not parse, or whose normalize returns null,
                            // refuses the launch.
                            if (entryRequest != null && (entryRequest = entryRequest.normalize()) != null) {
                                return whiteList.matchesLaunchEntry(pageUrl, entryRequest.entry.type);
                            } else {
                                return false;
                            }
                        }

                        return true;
                    }

                    @Override
                    protected int[] getImageOffset() {
                        // Screen position of the WebView, used as the image offset; {0, 0} when
                        // there is no WebView.
                        final int[] loc = new int[]{0, 0};
                        if (webView != null) webView.getLocationOnScreen(loc);
                        return loc;
                    }

                    @Override
                    protected void onHideLoading() {
                        mLoadingView.setState(0);
                    }

                    @Override
                    public void startIntent(Intent intent, Integer requestCode) {
                        WebFragment.this.startIntent(intent, requestCode);
                    }

                    @Override
                    public void onShareData(ShareRequest share) {
                        optionsMenuHelper.setForum(share);
                        getActivity().supportInvalidateOptionsMenu();
                    }

                    @Override
                    protected void onOffsetSet(ViewOffsetParam offset) {
                        // Example: a pixelRatio of 2.0 and a height of 150 give y = 300, so list
                        // position 0 is placed 300 pixels above the top and the page scrolls that
                        // far.
                        int y = (int) (offset.offset.pixelRatio * offset.offset.height);
                        ListViewUtils.scrollToPositionFromTop(mList, 0, -y);
                    }

                    @Override
                    protected void onThreadDetail(Thread thread) {
                        optionsMenuHelper.setThread(thread);
                        // The thread is kept for the reward receiver and for showThreadCommentBar.
                        // Its gameId goes to the comment fragment now, or waits in pendingThreadId
                        // until the fragment exists.
                        WebFragment.this.thread = thread;
                        if (commentBarFragment != null) {
                            commentBarFragment.setForumId(WebFragment.this.thread.gameId);
                        } else {
                            pendingThreadId = WebFragment.this.thread.gameId;
                        }
                        getActivity().supportInvalidateOptionsMenu();
                    }

                    @Override
                    protected void onTitleSet(String title) {
                        mToolbarView.setTitle(title);
                    }

                    @Override
                    protected void deliverResult(String callbackPattern, String arg) {
                        // Results go back as "javascript:callback(arg)", so arg must already be a
                        // valid JavaScript expression.
                        if (!isUnavailable() && webView != null) {
                            webView.loadUrl("javascript:" + callbackPattern + "(" + arg + ")");
                        }
                    }

                    @Override
                    protected void onCommentRequested(String target, boolean attachEnabled, boolean allowReply) {
                        // Switches from full-height page to list mode: the list intercepts
                        // touches, turns transparent, blocks focus for its children, and the
                        // WebView wraps its content so comments follow it.
                        if (!expertHelpMode && webView != null) {
                            mList.setCanInterceptTouchEvent(true);
                            mList.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                            mList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            showCommentBar(target, attachEnabled, allowReply);
                        }
                    }

                    @Override
                    protected void onCommentDetailRequested(String target, boolean attachEnabled, boolean allowReply, String commentType) {
                        if (!expertHelpMode && webView != null) {
                            mList.setCanInterceptTouchEvent(true);
                            mList.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.transparent));
                            mList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            showThreadCommentBar(target, attachEnabled, allowReply, commentType);
                        }

                    }

                    @Override
                    protected void onVoteChanged(boolean selected, String gid, String type) {
                        optionsMenuHelper.setBookmarkInfo(selected, gid, type);
                        getActivity().supportInvalidateOptionsMenu();
                    }

                    @Override
                    protected boolean dispatchScript(String script, String callback, JsonElement arg) {
                        // Every script call must pass the whitelist check, and the fragment must
                        // still be available, before the base controller dispatches it.
                        if (isUnavailable() || !isWhitelisted(script, callback, arg)) return false;
                        return super.dispatchScript(script, callback, arg);
                    }
                };

                // Menu helper whose requests and intents go through this fragment; removing the
                // thread closes the activity and updating it rebuilds the menu.
                optionsMenuHelper = new ThreadActionHandler(getActivity()) {
                    @Override
                    protected void onThreadRemoved() {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    protected void onThreadUpdated() {
                        if (getActivity() != null) {
                            getActivity().supportInvalidateOptionsMenu();
                        }
                    }

                    @Override
                    public void startIntent(Intent intent, Integer requestCode) {
                        WebFragment.this.startIntent(intent, requestCode);
                    }

                    @Override
                    protected void sendRequest(NieAppRequest request) {
                        WebFragment.this.sendRequest(request);
                    }

                    @Override
                    protected void onError(String json) {
                        jsBridge.setShareUrl(json);
                    }
                };
                if (!expertHelpMode) {
                    // headerLayout holds the WebView as a header of mList that cannot be selected,
                    // so page and comments scroll together. The first adapter is a plain
                    // CommentAdapter until comments are requested.
                    headerLayout = new LinearLayout(getActivity());
                    headerLayout.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    headerLayout.setOrientation(LinearLayout.VERTICAL);
                    headerLayout.addView(webView);

                    // With no colour argument, parseBgColor falls back to background_light.
                    mList.setBackgroundColor(parseBgColor(webviewBgColor));
                    mList.addHeaderView(headerLayout, null, false);
                    commentAdapter = new CommentAdapter(getActivity(), null, true);
                    commentAdapter.setMode(1);
                    mList.setAdapter(commentAdapter);
                }
                loadContent();
                // Set right after loadContent starts its asynchronous load, so loaded means set
                // up, not finished loading.
                loaded = true;
            }
        }

    }

}
