/*
 * Builds a centered horizontal row of tappable entry views from an array of GameInfo.Entrance2
 * items. setEntries picks the padding and the item layout by array size: three items use the big
 * layout, two the medium and one the small, while larger arrays add no children. Each child shows
 * an icon and a title on one or two lines, and a click calls the item's entry.jump with the
 * hosting activity. If any child gets a second line, a final pass over all children makes every
 * second line visible.
 */
package com.netease.nieapp.view.gamedetail;

import text.codec.StringDecoder;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.GameInfo;
import com.netease.nieapp.widget.DebouncedClickListener;
import com.netease.nieapp.widget.ImageLoaderHelper;

public class GameDetailEntriesLayout extends LinearLayout {

    public GameDetailEntriesLayout(Context context) {
        this(context, null);
    }

    public GameDetailEntriesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The array must be non-null. Children are only added here and never removed, so a second call
     * appends a second set of views.
     */
    public void setEntries(GameInfo.Entrance2 entries[]) {
        int paddingNormal = getResources().getDimensionPixelSize(R.dimen.spacing_normal);

        // An empty array gets only bottom padding of spacing_normal and no children.
        if (entries.length == 0) {
            setPadding(0, 0, 0, paddingNormal);
        } else {
            // Three entries get spacing_normal side padding and two get the wider spacing_larger;
            // one entry, or more than three, keeps whatever padding was already set.
            if (entries.length == 3) {
                setPadding(paddingNormal, 0, paddingNormal, 0);
            } else if (entries.length == 2) {
                int paddingLarger = getResources().getDimensionPixelSize(R.dimen.spacing_larger);
                setPadding(paddingLarger, 0, paddingLarger, 0);
            }

            // Set once any title splits into two or more parts, and read only after the loop.
            boolean multiLine = false;
            for (final GameInfo.Entrance2 e : entries) {
                View entryView = null;
                if (entries.length == 3) {
                    // attachToRoot is false, so the view takes this layout's params but joins the
                    // row only through addView below.
                    entryView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_detail_entry_big, this, false);
                } else if (entries.length == 2) {
                    entryView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_detail_entry_medium, this, false);
                } else if (entries.length == 1) {
                    entryView = LayoutInflater.from(getContext()).inflate(R.layout.item_game_detail_entry_small, this, false);
                }
                // Null when there are more than three entries, so such arrays produce an empty
                // row.
                if (entryView != null) {
                    ImageView icon = (ImageView) entryView.findViewById(R.id.icon);
                    TextView line1 = (TextView) entryView.findViewById(R.id.line1);
                    TextView line2 = (TextView) entryView.findViewById(R.id.line2);

                    if (entries.length == 1) {
                        // A single entry uses iconSmall and keeps the whole title on line1. Every
                        // regex match of the decoded pattern is removed and the result is trimmed,
                        // and line2 stays as inflated.
                        ImageLoaderHelper.getInstance().display(e.iconSmall, icon);
                        line1.setText(e.title.replaceAll(StringDecoder.decode(""), "").trim());
                    } else {
                        ImageLoaderHelper.getInstance().display(e.icon, icon);
                        // split treats the decoded string as a regex, and only the first two parts
                        // are shown; a title that splits into three parts drops the third.
                        String[] titles = e.title.split(StringDecoder.decode(""));
                        line1.setText(titles[0]);
                        if (titles.length > 1) {
                            line2.setText(titles[1]);
                            multiLine = true;
                        } else {
                            line2.setVisibility(GONE);
                        }
                    }

                    entryView.setOnClickListener(new DebouncedClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            // The cast requires this view's context to be a FragmentActivity, or
                            // the click throws ClassCastException.
                            e.entry.jump((FragmentActivity) getContext());
                        }
                    });
                    addView(entryView);
                }
            }
            // A single entry never sets multiLine, so this pass runs only for two or three
            // entries.
            if (multiLine) {
                final int childCount = getChildCount();
                for (int i = 0; i < childCount; i++) {
                    // Shows line2 again even where the loop set it GONE, and gives an empty one
                    // the decoded text so no visible second line is left blank.
                    TextView line2 = (TextView) getChildAt(i).findViewById(R.id.line2);
                    line2.setVisibility(View.VISIBLE);
                    if (line2.getText().length() == 0) {
                        line2.setText(StringDecoder.decode(""));
                    }
                }
            }
        }
    }
}
