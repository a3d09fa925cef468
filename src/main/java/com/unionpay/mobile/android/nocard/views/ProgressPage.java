/*
 * Page for step 14: a title header showing model.title over a body that loads model.message as a
 * URL in a WebPage, with a centered spinner layered over the same area. It skips buildPage and
 * calls createTitleLayout, addContent and initViews itself in that order, so the title exists
 * before the body is anchored below it. The WebPage switches between page and spinner through
 * showBody and showSpinner.
 */
package com.unionpay.mobile.android.nocard.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.unionpay.mobile.android.global.GlobalConstants;
import com.unionpay.mobile.android.upviews.WebPage;
import com.unionpay.mobile.android.widgets.HeaderView;

import org.json.JSONObject;

public final class ProgressPage extends BaseNoCardView implements WebPage.PageStateListener {
    private WebPage webPage = null;
    private ViewGroup loadingLayout = null;

    public ProgressPage(Context context) {
        super(context);
        this.stepType = 14;
        this.titleLayout = createTitleLayout();
        addContent();
        initViews();
    }

    @Override
    protected final void addContent() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        HeaderView headerView = new HeaderView(this.context, this.model.title);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.titleLayout.addView(headerView, params);
    }

    /**
     * super.initViews makes the scroll container's inner layout into bottomLayout, which then
     * holds both the WebPage and the loading layout. The loading layout's height is the screen
     * height minus the title height. Loading starts last, once both views exist and the focus
     * listener is attached.
     */
    @Override
    protected final void initViews() {
        super.initViews();
        this.webPage = new WebPage(this.context, this);
        this.webPage.setOnTouchListener(new FocusOnTouchListener(this));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.titleLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        this.bottomLayout.addView(this.webPage, layoutParams);
        this.loadingLayout = new RelativeLayout(this.context);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, GlobalConstants.screenHeight - GlobalConstants.titleHeight);
        layoutParams.addRule(RelativeLayout.BELOW, this.titleLayout.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = 0;
        this.bottomLayout.addView(this.loadingLayout, layoutParams);
        ProgressBar progressBar = new ProgressBar(this.context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.loadingLayout.addView(progressBar, params);
        this.webPage.loadUrl(this.model.message);
    }

    /**
     * Called by the WebPage; after either call, exactly one of the web page and the spinner is
     * visible.
     */
    @Override
    public final void showBody() {
        this.webPage.setVisibility(VISIBLE);
        this.loadingLayout.setVisibility(GONE);
    }

    @Override
    public final void showSpinner() {
        this.webPage.setVisibility(GONE);
        this.loadingLayout.setVisibility(VISIBLE);
    }

    @Override
    public final void onResponse(JSONObject data) {
    }
}
