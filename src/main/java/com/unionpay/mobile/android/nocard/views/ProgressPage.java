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
        LayoutParams params = new LayoutParams(-1, -2);
        HeaderView headerView = new HeaderView(this.context, this.model.title);
        params.addRule(13, -1);
        this.titleLayout.addView(headerView, params);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.webPage = new WebPage(this.context, this);
        this.webPage.setOnTouchListener(new FocusOnTouchListener(this));
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(3, this.titleLayout.getId());
        layoutParams.addRule(12, -1);
        this.bottomLayout.addView(this.webPage, layoutParams);
        this.loadingLayout = new RelativeLayout(this.context);
        layoutParams = new LayoutParams(-1, GlobalConstants.screenHeight - GlobalConstants.titleHeight);
        layoutParams.addRule(3, this.titleLayout.getId());
        layoutParams.addRule(12, -1);
        layoutParams.addRule(10, -1);
        layoutParams.bottomMargin = 0;
        layoutParams.topMargin = 0;
        this.bottomLayout.addView(this.loadingLayout, layoutParams);
        ProgressBar progressBar = new ProgressBar(this.context);
        LayoutParams params = new LayoutParams(-2, -2);
        params.addRule(13, -1);
        this.loadingLayout.addView(progressBar, params);
        this.webPage.loadUrl(this.model.message);
    }

    @Override
    public final void showBody() {
        this.webPage.setVisibility(0);
        this.loadingLayout.setVisibility(8);
    }

    @Override
    public final void showSpinner() {
        this.webPage.setVisibility(8);
        this.loadingLayout.setVisibility(0);
    }

    @Override
    public final void onResponse(JSONObject data) {
    }
}
