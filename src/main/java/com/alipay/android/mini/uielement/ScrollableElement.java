/*
 * Group element that can wrap its child layout in a ScrollView. When scrollMode matches a set
 * mode, inflateView puts the inflated children inside a ScrollView, sizes it to the content and
 * returns the ScrollView. applyLayoutParams, setPaddings, applyStyle and toggleVisibility then act
 * on the ScrollView instead of the inner layout. The background image or colour and an optional
 * height spec are read in loadFromJson and applied in applyStyle.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.Logger;
import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import org.json.JSONObject;

public class ScrollableElement extends ActionElement {

    private String backgroundUrl;
    private String backgroundColor;
    private String heightSpec;

    private String scrollMode;

    private boolean scrolled;

    ScrollView scrollView;
    private ViewGroup container;
    private int contentHeight;

    @Override
    public Object createView(Activity activity, ViewGroup containerView, boolean isInit) throws AppErrorException {
        return super.createView(activity, containerView, isInit);
    }

    protected ScrollableElement() {
        super();
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        // Each field is overwritten only when its key is present, so a reload keeps earlier values
        // for missing keys; scrolled is always reset here and set again by inflateView.
        if (json.has(StringDecoder.decode(""))) {
            this.backgroundUrl = json.optString(StringDecoder.decode(""));
        }
        if (json.has(StringDecoder.decode(""))) {
            this.backgroundColor = json.optString(StringDecoder.decode(""));
        }
        if (json.has(StringDecoder.decode(""))) {
            this.heightSpec = json.optString(StringDecoder.decode(""));
        }
        if (json.has(StringDecoder.decode(""))) {
            this.scrollMode = json.optString(StringDecoder.decode(""));
        }
        this.scrolled = false;
    }

    @Override
    protected int getGroupLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    public ViewGroup inflateView(Activity activity, ViewGroup containerView, boolean isInit) {
        ViewGroup layout;
        if (!TextUtils.isEmpty(this.scrollMode) && this.scrollMode.equals(StringDecoder.decode(""))) {
            this.scrolled = true;
            // The ScrollView is inflated once and reused on later inflations of this element.
            if (scrollView == null) {
                scrollView = (ScrollView) LayoutInflater.from(activity)
                        .inflate(ResourceUtils.getLayoutId(StringDecoder.decode("")),
                                containerView, false);
            }
            layout = super.inflateView(activity, scrollView, isInit);

            // A measure spec of 0 means UNSPECIFIED, so the layout reports its full natural
            // height.
            layout.measure(0, 0);

            contentHeight = layout.getMeasuredHeight();
            int height = layout.getLayoutParams().height;

            // Example: a measured height of 300 px with a declared height of 200 gives 300, and
            // top and bottom padding of 10 each make it 320, so a ScrollView whose height is 400
            // shrinks to 320. MATCH_PARENT and WRAP_CONTENT are negative, so the shrink test below
            // leaves them unchanged.
            contentHeight = contentHeight > height ? contentHeight : height;
            contentHeight += scrollView.getPaddingTop() + scrollView.getPaddingBottom();

            // 让ScrollView按weight占满剩余空间，内容高度小于设定高度时收缩为内容高度
            if (scrollView != null) {
                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                if (params instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) params).weight = 1;
                }

                if (params != null && contentHeight > 0 && contentHeight < params.height) {
                    params.height = contentHeight;
                }
            }

            scrollView.addView(layout);
            scrollView.smoothScrollTo(0, 0);
            layout = scrollView;
        } else {
            layout = super.inflateView(activity, containerView, isInit);
        }
        return layout;
    }

    @Override
    protected void applyLayoutParams(ViewGroup.LayoutParams params, int width, int height,
                                     int gravity, int horizontalMargin) {
        // In scroll mode the inner layout gets zero width, height, gravity and margin, and the
        // caller's values go to the ScrollView's params instead.
        if (scrollView != null) {
            super.applyLayoutParams(params, 0, 0, 0, 0);
            super.applyLayoutParams(scrollView.getLayoutParams(), width, height, gravity,
                    horizontalMargin);
        } else {
            super.applyLayoutParams(params, width, height, gravity, horizontalMargin);
        }
    }

    @Override
    protected void setPaddings(int marginTopBottom, int marginLeftRight, int paddingAll, int firstRowTopExtraMargin) {
        if (scrollView != null) {
            // The four values go to setPadding in the order received, and that method reads them
            // as left, top, right, bottom.
            scrollView.setPadding(marginTopBottom, marginLeftRight, paddingAll, firstRowTopExtraMargin);
        } else {
            super.setPaddings(marginTopBottom, marginLeftRight, paddingAll, firstRowTopExtraMargin);
        }
    }

    @Override
    public void applyStyle(ViewGroup containerView, Activity activity, boolean isInit)
            throws AppErrorException {
        this.container = containerView;
        if (!TextUtils.isEmpty(this.backgroundUrl)) {
            UiUtil.loadImageWithCallback(this.backgroundUrl,
                    new ScrollBackgroundTarget(this, containerView));
        } else if (!TextUtils.isEmpty(this.backgroundColor)) {
            try {
                containerView.setBackgroundColor(UiUtil.parseColor(this.backgroundColor));
            } catch (Exception e) {
                Logger.printException(e);
            }
        }

        // The parsed size goes to the ScrollView when one exists, so it bounds the scrolling area
        // rather than the content.
        if (!TextUtils.isEmpty(this.heightSpec)) {
            ViewGroup.LayoutParams params = scrollView != null ? scrollView.getLayoutParams() : containerView.getLayoutParams();
            params.height = UiUtil.parseSize(this.heightSpec, activity);
        }
        // Pointing container at the ScrollView makes toggleVisibility show and hide the whole
        // scroll area.
        if (scrolled) {
            this.container = scrollView;
        }
    }

    @Override
    public boolean toggleVisibility() {
        if (scrolled) {
            container = scrollView;
        }
        // Only GONE and VISIBLE are toggled; an INVISIBLE container is left as it is and false is
        // returned.
        if (container.getVisibility() == View.GONE) {
            container.setVisibility(View.VISIBLE);
            return true;
        } else if (container.getVisibility() == View.VISIBLE) {
            container.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void release() {
        super.release();
        scrollView = null;
        container = null;
    }

    @Override
    public String getHeightSpec() {
        return heightSpec;
    }
}
