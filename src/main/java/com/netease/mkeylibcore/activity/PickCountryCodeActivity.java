/*
 * Lets the user pick an international dialing code from a list. onCreate builds a ListView in code
 * with an AppCompat-themed context, configures its scrolling and adds it to the layout's
 * container. It then reads from the intent whether to include an empty default entry and which
 * code is preselected. Finally it builds the list of countries, sorts it with
 * CountryCodeComparator and hands it to a CountryCodeListAdapter.
 */
package com.netease.mkeylibcore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.netease.mkeylibcore.util.CountryCodes;
import com.netease.mkeylibcore.util.InternationalPhoneData;

import java.util.ArrayList;
import java.util.Collections;

import com.netease.nieapp.R;
import text.codec.StringDecoder;

public class PickCountryCodeActivity extends BaseActivity {
    CountryCodeListAdapter countryAdapter;
    private ArrayList<InternationalPhoneData.CountryCode> countries;
    /**
     * True unless the intent says otherwise; it controls both the extra empty entry in the list
     * and the fallback selection.
     */
    private boolean includeDefault;
    /**
     * Null only when the intent supplied no code and includeDefault is false.
     */
    String selectedCode;

    protected ListView countryList;
    protected LinearLayout countriesContainer;

    View.OnClickListener itemClickListener = new CountryCodeClickListener(this);

    private void setupList() {
        countryList.setFastScrollEnabled(true);
        countryList.setScrollingCacheEnabled(false);
        countryList.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
        countryList.setBackgroundResource(R.drawable.mkeylib__background);

        // The version check keeps the API 11 call away from older devices, where it would throw
        // NoSuchMethodError.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            enableAlwaysVisibleScrollbar();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void enableAlwaysVisibleScrollbar() {
        // only available from API 11 on
        countryList.setFastScrollAlwaysVisible(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mkeylib__activity_pick_country_code);
        setTitle(StringDecoder.decode(""));

        // The list is created in code rather than inflated, so the wrapper is what gives it
        // AppCompat styling.
        countryList = new ListView(new ContextThemeWrapper(this, R.style.Theme_AppCompat));

        setupList();
        countryList.setOnItemClickListener(null);

        countriesContainer = (LinearLayout) findViewById(R.id.countries_container);
        countriesContainer.addView(countryList);

        // These defaults apply when there is no intent, and getBooleanExtra also falls back to
        // true when the extra is absent.
        includeDefault = true;
        selectedCode = null;
        final Intent intent = getIntent();
        if (intent != null) {
            includeDefault = intent.getBooleanExtra(StringDecoder.decode(""), true);
            selectedCode = intent.getStringExtra(StringDecoder.decode(""));
        }
        // With no preselected code and includeDefault true, the empty entry is selected, and it is
        // the same entry added to the list below; with includeDefault false, selectedCode stays
        // null.
        if (selectedCode == null && includeDefault) {
            selectedCode = CountryCodes.emptyCountryCode.code;
        }

        // This replaces the outside-overlay style set in setupList.
        countryList.setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
        countryList.setVerticalScrollBarEnabled(true);

        countries = new ArrayList<InternationalPhoneData.CountryCode>();
        if (includeDefault) {
            countries.add(CountryCodes.emptyCountryCode);
        }
        countries.addAll(CountryCodes.getCountryCodes());
        // The empty entry is sorted together with the rest, so its position depends on the
        // comparator.
        Collections.sort(countries, new CountryCodeComparator(this));
        countryAdapter = new CountryCodeListAdapter(this, this,
                countries,
                R.layout.mkeylib__pick_country_code_item,
                new CountryCodeAdapter(this));

        countryList.setAdapter(countryAdapter);
    }
}
