/*
 * Runs after the selection delay. It puts the chosen CountryCode into an intent extra, sets
 * RESULT_OK on the picker activity it reaches through the click listener, and finishes that
 * activity, so the caller receives the country in onActivityResult.
 */
package com.netease.mkeylibcore.activity;

import android.app.Activity;
import android.content.Intent;

import text.codec.StringDecoder;

import com.netease.mkeylibcore.util.InternationalPhoneData;

class CountryCodeSelectRunnable implements Runnable {

    final CountryCodeClickListener parent;

    final InternationalPhoneData.CountryCode item;

    CountryCodeSelectRunnable(CountryCodeClickListener parent, InternationalPhoneData.CountryCode item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void run() {
        Intent intent = new Intent();
        intent.putExtra(StringDecoder.decode(""), item);
        parent.activity.setResult(Activity.RESULT_OK, intent);
        parent.activity.finish();
    }

}
