/*
 * Shows a focusable popup list with exactly two rows of region filter labels, chosen by the
 * constructor flags. When the user taps a row, its index is sent to the listener as the filter
 * type and the popup then closes. getPopupHeight estimates the height of the two-row list without
 * showing it, so callers can place the popup first.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.Bind;
import butterknife.OnItemClick;

import com.netease.nieapp.R;

import text.codec.StringDecoder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SelectRegionItemPopupWindow extends PopupWindow {

    /**
     * Source-only marker for int filter values; the row index is passed straight through as the
     * type, so FILTER_ALL and FILTER_NEARBY match rows 0 and 1.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FilterType {
    }

    public static final int FILTER_ALL = 0;
    public static final int FILTER_NEARBY = 1;

    public interface OnFilterSelectedListener {
        void onItemSelected(@FilterType int type);
    }

    /**
     * Injected by ButterKnife.bind in the constructor, so it is null until that call runs.
     */
    @Bind(R.id.list) ListView mListView;

    private OnFilterSelectedListener listener;

    private boolean isNationwide;
    private boolean isLocal;

    /**
     * Kept so getPopupHeight can inflate and measure a row later.
     */
    private Context context;

    public SelectRegionItemPopupWindow(Context context, OnFilterSelectedListener listener, boolean isNationwide, boolean isLocal, boolean showNearby) {
        super(new View(context), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        this.listener = listener;
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setTouchable(true);
        setOutsideTouchable(true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_region_item, null);
        // Must run before setAdapter below, because mListView is only assigned here.
        ButterKnife.bind(this, contentView);
        this.isNationwide = isNationwide;
        this.isLocal = isLocal;

        String nationwideStr = StringDecoder.decode("");
        String nearbyStr = StringDecoder.decode("");
        String distanceStr = StringDecoder.decode("");
        // showNearby takes priority for the first row: with showNearby false and isNationwide
        // true, the first row gets the nationwide label. The second row depends only on isLocal.
        String[] items = new String[]{
                showNearby ?  nearbyStr : isNationwide ? nationwideStr : StringDecoder.decode(""),
                isLocal ? distanceStr : StringDecoder.decode("")
        };
        mListView.setAdapter(new ArrayAdapter<String>(
                context, R.layout.item_select_region_popup, items));

        setContentView(contentView);
    }

    /**
     * position is 0 or 1 here, because the adapter holds two items.
     */
    @OnItemClick(R.id.list) void onFilterSelected(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        // The popup closes even when no listener was supplied.
        dismiss();
    }

    /**
     * Inflates and measures one fresh row on each call, then doubles it for the two items and adds
     * spacing twice. For example, a 48px row with 8px spacing gives 48*2 + 8*2 = 112px.
     */
    public int getPopupHeight() {
        View item = LayoutInflater.from(context).inflate(R.layout.item_select_region_popup, null);
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        item.measure(measureSpec, measureSpec);
        return item.getMeasuredHeight() * 2 + context.getResources().getDimensionPixelOffset(R.dimen.spacing_slightly_small) * 2;
    }
}
