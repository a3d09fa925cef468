/*
 * An EditElement variant with its own decoded layout whose applyInputType step is a no-op, so no
 * input type is applied there.
 */
package com.alipay.android.mini.uielement;

import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

public class PlaceholderElement extends EditElement {

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    protected void applyInputType() {
        //do nothing
    }
}
