package com.netease.mpay;

import android.content.DialogInterface;

class ContinueClickListener2 implements DialogInterface.OnClickListener {
    final WeiboLoginPage weiboPage;

    ContinueClickListener2(WeiboLoginPage weiboPage) {
        this.weiboPage = weiboPage;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
