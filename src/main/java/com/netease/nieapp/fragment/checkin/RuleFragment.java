/*
 * Shows a game's sign-in rule page in a web view, requesting it with login headers and a
 * signature. On the first selection of the tab it waits 200 ms, then builds the URL, configures
 * the web view and calls loadPage. loadPage waits another 200 ms, builds the headers from the
 * common params and the current user, signs the URL with a fresh nonce, and loads it. The web
 * client callbacks switch the loading view to state 0 or state 2, and the retry on state 2 runs
 * loadPage again.
 */
package com.netease.nieapp.fragment.checkin;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UrlPaths;
import com.netease.nieapp.util.RequestSigner;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.NieWebView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Map;

public class RuleFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    @Bind(R.id.webview)
    NieWebView mWebView;

    private String gameCode;
    private boolean firstVisible = true;
    private String url;

    /**
     * Set by loadPage and cleared on an error. onPageFinished reveals the page only while it is
     * true, so a finish that follows an error leaves state 2 showing.
     */
    private boolean pageLoading;

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (pageLoading) {
                    mLoadingView.setState(0);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                pageLoading = false;
                mLoadingView.setState(2);
            }

            // Links are followed inside this web view. Returning true after loadUrl stops the
            // default handling. These follow-up loads carry no login headers.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        });

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                mLoadingView.setState(1);
                loadPage();
            }
        });
    }

    private void loadPage() {
        pageLoading = true;

        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// add login headers
                Map<String, String> headers = NieAppRequest.getCommonParams();
                // Relies on a user being logged in, since its fields are read straight away.
                LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
                headers.put("MPAY-DEVICE-ID", loginUser.deviceId);
                headers.put("MPAY-USER-ID", loginUser.userId);
                headers.put("MPAY-TOKEN", loginUser.token);
                // The same nonce goes into its header and into the signature, so the two match.
                String httpNonce = RequestSigner.createNonce();
                headers.put(UrlPaths.getNonceKey(), httpNonce);
                headers.put(UrlPaths.getSignatureKey(), signUrl(url, loginUser, httpNonce));
                mWebView.loadUrl(url, headers);
            }

            /**
             * sign raw url
             */
            private String signUrl(String url, LoginUser user, String nonce) {
            	String signature = null;
            	Uri u = Uri.parse(url);
                String host = u.getHost();
                // host can be null
                if (host == null) {
                	return signature;
                } else {
                    String query = u.getEncodedQuery();
                    if (query == null) {
                    	query = "";
                    }
                    byte[] content = new byte[0];
                    signature = RequestSigner.signWithUser(u.getPath(), query, content, user, nonce);
                }

	            return signature;
            }
        }, 200);
    }

    private void buildUrl() {
        url = ApiUrls.Endpoints.getSignInRuleUrl(gameCode);
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        if (selected && firstVisible) {
            firstVisible = false;
            // Setup and the first load run 200 ms after the selection, and firstVisible is already
            // false, so selecting the tab again does not schedule a second setup.
            mLoadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    buildUrl();
                    setupWebView();
                    loadPage();
                }
            }, 200);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameCode = getArguments().getString("game_code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sign_in_rule, container, false);
        ButterKnife.bind(this, root);

        mLoadingView.setState(1);

        return root;
    }

}
