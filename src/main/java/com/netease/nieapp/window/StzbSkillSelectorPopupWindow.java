/*
 * A focusable dropdown popup that lists skill names with the current selection first. Tapping a
 * row closes the popup and hands that name to an optional listener. A tap on the surrounding
 * content closes it without a choice.
 */
package com.netease.nieapp.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class StzbSkillSelectorPopupWindow extends PopupWindow {

    @Bind(R.id.list) ListView mList;

    public StzbSkillSelectorPopupWindow(Context context, int w,
                                        ArrayList<String> skills, String selected,
                                        final OnSkillSelectedListener listener) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_dropdown_params, null),
                w, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ButterKnife.bind(this, getContentView());

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getContentView().setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                dismiss();
            }
        });

        final SkillAdapter2 adapter = new SkillAdapter2(skills, selected);
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is dismissed before the listener is notified, so the listener runs
                // with it already closed. The position indexes the reordered list, so getItem
                // returns the name shown in that row.
                dismiss();
                if (listener != null) {
                    listener.onSkillSelected((String) adapter.getItem(position));
                }
            }
        });
    }

    /**
     * Holds its own list of the names, ordered with the selection at index 0.
     */
    private class SkillAdapter2 extends BaseAdapter {

        private ArrayList<String> skills = new ArrayList<>();

        public SkillAdapter2(ArrayList<String> skills, String selected) {
            // The selection is added first even if it is absent from skills, and every entry equal
            // to it is skipped. For skills [A, B, C] with selected B, the rows read B, A, C; with
            // selected X they read X, A, B, C.
            this.skills.add(selected);
            for (String sk : skills) {
                if (!sk.equals(selected)) {
                    this.skills.add(sk);
                }
            }
        }

        @Override
        public int getCount() {
            return skills.size();
        }

        @Override
        public Object getItem(int position) {
            return skills.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just row positions and are not tied to the names.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. The cast assumes the item layout's root
            // view is a TextView.
            TextView textView = (TextView) convertView;
            if (textView == null) {
                textView = (TextView) LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.item_dropdown_params, parent, false);
            }
            textView.setText(skills.get(position));
            return textView;
        }

    }

    public interface OnSkillSelectedListener {
        void onSkillSelected(String skill);
    }

}
