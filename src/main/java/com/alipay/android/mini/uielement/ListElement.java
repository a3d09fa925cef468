/*
 * Presents a scrollable list of labelled options and records the one tapped. loadFromJson splits
 * the value's JSON array into parallel label and value lists. applyLayout then feeds the labels to
 * an ItemAdapter and attaches ListItemClickListener, which stores selectedValue and dispatches the
 * action. It also attaches ListScrollListener, which toggles a "more" sign, and sets that sign's
 * first visibility from an estimated list height. loadFromJson must run before applyLayout, or the
 * rows and the height estimate see no options.
 */
package com.alipay.android.mini.uielement;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.exception.AppErrorException;
import com.alipay.android.mini.util.UiUtil;

import app.device.AppContext;
import app.payment.net.Logger;
import app.payment.net.ResourceUtils;

import text.codec.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可滑动列表元件
 */
public class ListElement extends UiElement {
    /**
     * Row texts; index i here pairs with index i in values.
     */
    private List labels;
    /**
     * Package-visible so ListItemClickListener can map a tapped position to its value.
     */
    List values;
    /**
     * Null until a row is tapped; toJson writes it as it stands.
     */
    String selectedValue;
    /**
     * Package-visible so both listeners can reach the list; cleared by release.
     */
    ListView listView;
    private View rootView;

    @Override
    protected int getLayoutId() {
        return ResourceUtils.getLayoutId(StringDecoder.decode(""));
    }

    @Override
    protected void bindView(Activity context, View uiView) throws AppErrorException {
        applyLayout(context, (FrameLayout) uiView);
    }

    @Override
    public int getViewId() {
        View view = listView;
        ViewIdHelper.ensureId(view);
        return view != null ? view.getId() : 0;
    }

    @Override
    public void loadFromJson(JSONObject json) {
        super.loadFromJson(json);
        // The value is cast to JSONArray, so a non-null value of another type throws
        // ClassCastException here.
        JSONArray options = (getValue() == null ? null
                                         : ((JSONArray) getValue()));
        if (options != null) {
            // Both lists are rebuilt together so positions stay aligned; when the value is null
            // they keep their earlier contents, which are null on a first load.
            this.values = new ArrayList();
            this.labels = new ArrayList();
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.optJSONObject(i);
                // optString yields an empty string for an absent key, so an option without a label
                // still gets a row.
                this.labels.add(option.optString(StringDecoder.decode("")));
                this.values.add(option.optString(StringDecoder.decode("")));
            }
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = createJson();
        try {
            // Before any tap selectedValue is null, and org.json's put with a null value leaves no
            // entry for the name.
            json.put(getName(), selectedValue);
        } catch (JSONException e) {
            Logger.printException(e);
        }
        return json;
    }

    /**
     * ListView的适配器
     */
    private class ItemAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public int getCount() {
            // Zero rows when no options were ever loaded.
            return labels != null ? labels.size() : 0;
        }

        public String getItemText(int position) {
            // Positions past the end give null instead of throwing.
            return labels != null && position < labels.size()
                   ? (String) labels.get(position)
                   : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row layout is inflated only when no recycled view is offered; recycled rows are
            // just given new text and size.
            if (convertView == null) {
                LayoutInflater inflater =
                        LayoutInflater.from(AppContext.getInstance()
                            .getContext());
                // Inflated with a null parent, so the row layout's own layout_ attributes are not
                // resolved against the list.
                convertView =
                        inflater.inflate(
                            ResourceUtils.getLayoutId(StringDecoder.decode("")),
                            null);
            }

            TextView textView = (TextView) convertView
                .findViewById(ResourceUtils
                    .getId(StringDecoder.decode("")));
            textView.setText(getItemText(position));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                getFontSize());

            return convertView;
        }
    }

    /**
     * 填充列表
     */
    protected void applyLayout(final Activity context, FrameLayout frameLayout)
            throws AppErrorException {
        rootView = frameLayout;
        listView = (ListView) rootView.findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        final View moreSign = rootView
            .findViewById(ResourceUtils.getId(StringDecoder.decode("")));
        // The scroll listener updates moreSign while the user scrolls; the code below sets its
        // starting state.
        listView.setOnScrollListener(new ListScrollListener(this, moreSign));

        ItemAdapter adapter = new ItemAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListItemClickListener(this));
        listView.setBackgroundResource(ResourceUtils.getDrawableId(StringDecoder.decode("")));

        // Estimated height is one row dimension times the label count; for example a 48 px row and
        // 5 labels give 240 px. With no labels the estimate is 0.
        int totalHeight = context.getResources().getDimensionPixelSize(
            ResourceUtils.getResourceId(StringDecoder.decode(""), "dimen"))
                * (labels != null ? labels.size() : 0);

        String maxHeight = getStyle().getMaxHeight();
        // Without a maxHeight style the sign starts hidden; with one, it shows only when the
        // estimate exceeds the parsed limit.
        if (!TextUtils.isEmpty(maxHeight)) {// 比较列表高度和限定的最大高度，超出则显示查看更多
            if (totalHeight > UiUtil.parseSize(maxHeight, context)) {
                moreSign.setVisibility(View.VISIBLE);
            } else {
                moreSign.setVisibility(View.GONE);
            }
        } else {
            moreSign.setVisibility(View.GONE);
        }
    }

    @Override
    public void release() {
        super.release();
        listView = null;
    }

}
