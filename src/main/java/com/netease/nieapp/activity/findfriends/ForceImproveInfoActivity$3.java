/*
 * Avatar click handler that picks a path from the user's real-person certification status, read
 * from the user captured at construction. A passed status first warns that a new avatar restarts
 * review. A pending one blocks the change. Any other status opens the image source picker at once.
 */
package com.netease.nieapp.activity.findfriends;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.netease.nieapp.activity.ImageSourceSelectActivity;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.widget.SafeClickListener;

class ForceImproveInfoActivity$3 extends SafeClickListener {
    final ForceImproveInfoActivity activity;
    final LoginUser user;

    ForceImproveInfoActivity$3(ForceImproveInfoActivity activity, LoginUser user) {
        super();
        this.activity = activity;
        this.user = user;
    }

    @Override
    protected void onSafeClick(View view) {
        // A switch on a String calls equals on it, so a null statusCert throws
        // NullPointerException rather than reaching default.
        switch(this.user.statusCert) {
        case "pass": {
            // Cancel has a null listener and only dismisses the dialog.
            new AlertDialog.Builder(this.activity.getHostActivity()).setTitle("替换头像将重新审核“真人认证”").setMessage("申请提交后，3个工作日内反馈审核结果").setNegativeButton("取消", null).setPositiveButton("确定", new ForceImproveInfoActivity$3$1(this)).show();
            break;
        }
        case "init": {
            // Only an OK button is offered here, so the user cannot go on to the picker.
            new AlertDialog.Builder(this.activity.getHostActivity()).setMessage("真人认证审核中，暂无法更换头像").setNegativeButton(android.R.string.ok, null).show();
            break;
        }
        default: {
            ImageSourceSelectActivity.start(this.activity.getHostActivity(), "更改头像", 65);
        }
        }
    }
}
