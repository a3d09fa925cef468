/*
 * Holds one list row's views and fills them from a friend request, sending the row's actions back
 * to the owning activity. The constructor binds the views and stores the holder as the row view's
 * tag, so whoever recycles the view can fetch it and call bindRequest with another request.
 * bindRequest sets the text and avatar, then shows either the accept button or the added label
 * depending on the request's status. Avatar taps, accept taps and the long-press delete menu are
 * routed to the activity.
 */
package com.netease.nieapp.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.BatchRequestItem;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

class FriendRequestsActivity$RecordViewHolder {

    final FriendRequestsActivity activity;

    View itemView;

    @Bind(R.id.avatar)
    HeadIconImageView avatar;
    @Bind(R.id.nickname)
    TextView nickname;
    @Bind(R.id.greeting)
    TextView greeting;
    @Bind(R.id.accept_btn)
    Button acceptBtn;
    @Bind(R.id.added_label)
    TextView addedLabel;

    public FriendRequestsActivity$RecordViewHolder(FriendRequestsActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
        // Fills the annotated fields, which bindRequest dereferences, so this must run before any
        // bind.
        ButterKnife.bind(this, itemView);
        itemView.setTag(this);
    }

    public void bindRequest(final BatchRequestItem request) {
        nickname.setText(request.user.nickname);
        greeting.setText(request.greeting);
        AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(request.user.avatar), avatar,
                AppImageLoader.getInstance().getDefaultOptions());
        avatar.setHeadIconTag(request.user.tag);

        avatar.setEnabled(true);
        // A new listener is set on every bind, so a recycled row opens the profile of the request
        // it now shows, not the one it showed before.
        avatar.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                UserHomePageActivity.start(activity.getHostActivity(), request.user.userId);
            }
        });

        // Only the exact status "friend" counts as accepted, and any other value, including null,
        // shows the accept button. Both branches set both views, so a recycled row never shows
        // both. INVISIBLE rather than GONE keeps the hidden view's space, so the row does not
        // shift when a request is accepted.
        if ("friend".equals(request.status)) {
            acceptBtn.setVisibility(View.INVISIBLE);
            addedLabel.setVisibility(View.VISIBLE);
        } else {
            addedLabel.setVisibility(View.INVISIBLE);
            acceptBtn.setVisibility(View.VISIBLE);
            acceptBtn.setOnClickListener(new SafeClickListener() {
                @Override
                protected void onSafeClick(View v) {
                    activity.acceptRequest(request);
                }
            });
        }
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(activity)
                        .setItems(new CharSequence[]{"删除"},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // The menu has a single item, at index 0, and choosing it
                                        // deletes the request.
                                        switch (which) {
                                            case 0:
                                                activity.deleteRequest(request);
                                                break;
                                        }
                                    }
                                })
                        .create();
                dialog.getListView().setSelector(R.drawable.item_light_bg);
                dialog.show();
                // Returning true consumes the long press, so no ordinary click is delivered for
                // the same touch.
                return true;
            }
        });
    }
}
