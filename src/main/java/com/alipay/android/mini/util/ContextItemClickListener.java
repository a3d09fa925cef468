package com.alipay.android.mini.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.payment.net.Logger;

/** Opens the address of the choice picked (a number to call, a page): the app that handles it shows it. */
class ContextItemClickListener implements DialogInterface.OnClickListener {
    final String[] itemActions;
    final Context context;

    ContextItemClickListener(String[] itemActions, Context context, String[] itemText) {
        this.itemActions = itemActions;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemActions[which])));
        } catch (ActivityNotFoundException e) {
            Logger.printException(e);
        }
    }
}
