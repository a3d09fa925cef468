/*
 * Payment screen built on BaseActivity. It tries to load a native library once, when the class
 * loads. createPage builds a NoCardInitView only for style 1, and createEngine returns a new
 * UPPayEngine bound to this activity.
 */
package com.unionpay.uppay;

import com.unionpay.mobile.android.nocard.utils.UPPayEngine;
import com.unionpay.mobile.android.nocard.views.BaseNoCardView;
import com.unionpay.mobile.android.nocard.views.NoCardInitView;
import com.unionpay.mobile.android.plugin.BaseActivity;

import text.codec.StringDecoder;

public final class PayActivity extends BaseActivity {
	
	static {
		try {
			System.loadLibrary(StringDecoder.decode(""));
		} catch (UnsatisfiedLinkError e) {
			// no native engine on this host: UPPayEngine's Java path serves
		}
	}

    @Override
    public final BaseNoCardView createPage(int style) {
        switch (style) {
            case 1:
                return new NoCardInitView(this);
        }
        // Every style other than 1 returns null, so callers must handle a missing page.
        return null;
    }

    @Override
    public final UPPayEngine createEngine() {
        return new UPPayEngine(this);
    }
}
