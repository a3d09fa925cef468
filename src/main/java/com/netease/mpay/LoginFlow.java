/*
 * Reads the user name, account id and route info from the launching intent, then loads the
 * account's stored messages through LocalStore. With no messages it shows the empty layout;
 * otherwise it sorts them and binds them to a ScrollLoader list through MessageBinder, with a
 * click listener that gets this page and the list. Back always finishes the activity.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.mpay.widget.ListViews;
import com.netease.mpay.widget.ResourceIds;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import text.codec.StringDecoder;

/**
 * The game's message list (the user centre's message tool): the messages stored for the account,
 * newest first, each with its title, date and an unread mark; a tap marks it read and opens it
 * (LoginItemClickListener, the message page).
 */
public class LoginFlow extends BasePage {

    ListViews.ScrollLoader adapterHolder;
    String userName;
    String accountId;
    RouteInfo loginInfo;

    public LoginFlow(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = activity.getIntent();
        userName = intent.getStringExtra(StringDecoder.decode(""));
        accountId = intent.getStringExtra(StringDecoder.decode(""));
        loginInfo = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // The route info may be absent; the orientation is set from its code only when it is
        // present.
        if (null != loginInfo) {
            PayHelper.setOrientation(activity, loginInfo.code);
        }
        setTitleText(activity.getString(ResourceIds.StringIds.netease_mpay__login_center_message));
        ArrayList messages = new LocalStore(activity, userName).getSessionItem(accountId).accounts;
        // With no messages, no adapter or click listener is made, so adapterHolder stays null.
        if (messages.isEmpty()) {
            activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_game_message_empty_list);
            return;
        }
        // Collections.sort uses the entries' own compareTo, so the entry class alone decides the
        // order.
        Collections.sort(messages);
        activity.setContentView(ResourceIds.LayoutIds.netease_mpay__login_game_message_list);
        ListView list = (ListView) activity.findViewById(ResourceIds.Ids.netease_mpay__login_game_message_list);
        adapterHolder = new ListViews.ScrollLoader(activity, list, messages,
                ResourceIds.LayoutIds.netease_mpay__login_game_message_item, new MessageBinder());
        list.setOnItemClickListener(new LoginItemClickListener(this, list));
    }

    @Override
    public boolean onBackPressed() {
        // Returning true tells the caller the back press was handled here.
        goBackOrFinish();
        return true;
    }

    final void goBackOrFinish() {
        activity.finish();
    }

    private class MessageBinder implements ListViews.TemplateAdapter.ItemBinder<LocalStore.AccountEntry> {
        @Override
        public void bindView(View view, LocalStore.AccountEntry message, int position) {
            // Type 0 counts as unread and any other type as read; this one flag picks the title
            // colour and whether the mark shows.
            boolean unread = message.type == 0;
            TextView title = (TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_message_title);
            title.setText(message.name);
            // The date line formats lastUsed as epoch milliseconds with the default locale's date
            // style.
            title.setTextColor(activity.getResources().getColor(unread ? ResourceIds.ColorIds.netease_mpay__login_message_un_read_text
                    : ResourceIds.ColorIds.netease_mpay__login_message_read_text));
            ((TextView) view.findViewById(ResourceIds.Ids.netease_mpay__login_message_date))
                    .setText(DateFormat.getDateInstance().format(new Date(message.lastUsed)));
            // INVISIBLE rather than GONE keeps the mark's space, so read and unread rows line up.
            view.findViewById(ResourceIds.Ids.netease_mpay__login_message_insect).setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
