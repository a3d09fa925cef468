package com.alipay.android.mini.uielement;

import common.ResourceLookup;

import text.codec.StringDecoder;

public class PlaceholderElement extends EditElement {

    @Override
    protected int getLayoutId() {
        return ResourceLookup.getLayout(StringDecoder.decode(""));
    }

    @Override
    protected void applyInputType() {
        //do nothing
    }
}
