/*
 * Element that shows either an image or HTML-formatted text in one view. A non-empty content
 * string selects an image layout and is loaded as a URL into it. Otherwise the value is rendered
 * with Html.fromHtml into a TextView, and the view is hidden when both content and value are
 * empty. A click listener is attached only when an action expression exists, and
 * ActionClickListener calls refreshContent again for REFRESH actions.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

import org.json.JSONObject;

/**
 * 支持WEB HTML内容显示的控件
 */
public class HtmlTextElement extends UiElement {

    private View contentView;

    protected HtmlTextElement() {
        super();
    }

    @Override
    protected int getLayoutId() {
        String content = getContent();
        // This choice must agree with refreshContent, which casts the view to ImageView when
        // content is set and to TextView otherwise.
        return !TextUtils.isEmpty(content) ? ResourceUtils.getLayoutId(StringDecoder.decode("")) : ResourceUtils
                .getLayoutId(StringDecoder.decode(""));
    }

    @Override
    public int getViewId() {
        int result = 0;
        View ensureIdView = contentView;
        ViewIdHelper.ensureId(ensureIdView);
        if (ensureIdView != null) {
            result = ensureIdView.getId();
        }
        return result;
    }

    @Override
    protected void bindView(Activity activity, View view) throws AppErrorException {
        this.contentView = view;
        refreshContent();
        // Without an own or default action expression, the view gets no click handler at all.
        if(getDefaultActionExpr() != null || actionExpr != null){
            view.setOnClickListener(new ActionClickListener(this));
        }
    }

    final void refreshContent() {
        if (TextUtils.isEmpty(getContent())
                && (getValue() == null || TextUtils.isEmpty(getValue()
                        .toString()))) {
            contentView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(getContent())) {
            ImageView imageView = (ImageView) contentView;
            String url = getContent();
            // For URLs that pass one prefix test and fail the other, the current time in
            // milliseconds is appended. The separator depends on whether the URL already contains
            // a given substring, so each refresh requests a different URL.
            if (!url.startsWith(StringDecoder.decode("")) && url.startsWith(StringDecoder.decode(""))) {
                if (url.contains(StringDecoder.decode(""))) {
                    url = url + StringDecoder.decode("") + System.currentTimeMillis();
                } else {
                    url = url + StringDecoder.decode("") + System.currentTimeMillis();
                }
            }
            UiUtil.loadImageWithCallback(url, new ImageViewTarget(
                    this, imageView));

        } else {
            TextView textView = (TextView) contentView;
            if (getValue() != null) {
                textView.setText(Html.fromHtml(getValue().toString()));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        return createJson();
    }

    @Override
    public void release() {
        super.release();
        contentView = null;
    }
}
