/*
 * A vertical header that shows a two-tab strip, a title, and a grid of game icons laid out three
 * per row, with an expand control below. setGames reuses, creates or hides rows to fit the list,
 * and the shared expanded flag decides whether rows after the second are shown. toggleExpand and
 * updateExpandView keep those rows and the expand label in step. Tapping a game stores its code
 * and brings MainActivity forward. Tab clicks, delete requests and collapse requests are passed to
 * the listener set through setSelectRegionHeaderInterface, and every callback skips the call while
 * that listener is null.
 */
package com.netease.nieapp.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.storage.UserStore;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.MainActivity;
import com.netease.nieapp.model.Game;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.SafeClickListener;

import android.support.v7.app.AlertDialog;

import java.util.List;

public class SelectRegionHeaderView extends LinearLayout {
    Context context;
    /**
     * True while rows after the second are shown; init starts it as false.
     */
    boolean expanded;

    SelectRegionHeaderListener listener;

    @Bind(R.id.my_region_title)
    TextView mRegionTitle;
    @Bind(R.id.region_grid_container)
    LinearLayout mTableContainer;
    @Bind(R.id.expand)
    View mExpandView;
    @Bind(R.id.expand_text)
    TextView mExpandText;
    @Bind(R.id.expand_icon)
    View mExpandIcon;
    @Bind(R.id.tab_view)
    TabView mTabView;

    /**
     * The list last passed to setGames, held by reference; null is treated like an empty list.
     */
    private List<Game> games;

    public SelectRegionHeaderView(Context context) {
        super(context);
        init(context);
    }

    public SelectRegionHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void updateTitleVisibility() {
        if (games == null || games.size() == 0) {
            mRegionTitle.setVisibility(GONE);
        } else {
            mRegionTitle.setVisibility(VISIBLE);
        }
    }

    /**
     * Each of the three cells gets width 0 and weight 1, so the cells split the row width equally
     * whatever their content.
     */
    private LinearLayout createRow() {
        LinearLayout table = new LinearLayout(context);

        table.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

        for (int i = 0; i < 3; i++)
            table.addView(LayoutInflater.from(context).inflate(R.layout.item_select_region_region_item, table, false), params);

        return table;
    }

    /**
     * inflate must come before ButterKnife.bind, because bind looks the ids up among the inflated
     * children. Tabs are added mobile first, so index 0 is mobile and index 1 is PC, as
     * selectMobileTab and selectPcTab expect.
     */
    private void init(Context context) {
        this.context = context;
        expanded = false;

        inflate(context, R.layout.layout_select_region_header, this);
        ButterKnife.bind(this);

        this.setOrientation(LinearLayout.VERTICAL);

        mTabView.addTab("手游", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelectRegionHeaderView.this.listener != null) {
                    SelectRegionHeaderView.this.listener.onMobileTabClick();
                }
            }
        });
        mTabView.addTab("端游", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SelectRegionHeaderView.this.listener != null) {
                    SelectRegionHeaderView.this.listener.onPcTabClick();
                }
            }
        });

        mExpandView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                // While expanded, a tap does not collapse the rows here; collapsing only happens
                // if the listener does it, for example by calling toggleExpand.
                if (expanded) {
                    if (listener != null) {
                        listener.onCollapseClick();
                    }
                } else {
                    toggleExpand();
                }
            }
        });
    }

    /**
     * Cell views are reused across setGames calls, so every bind replaces the previous click and
     * long-click listeners with ones tied to the new game.
     */
    private void bindGameItem(View view, final Game game) {
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView nameView = (TextView) view.findViewById(R.id.name);

        String url = ImageUrls.smallImageUrl(game.icon);
        AppImageLoader.getInstance().displayImage(url, iconView);
        nameView.setText(game.name);
        view.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                UserStore.getInstance().setCurrentGameCode(game.code);
                Intent intent = new Intent(context, MainActivity.class);
                // With CLEAR_TOP and SINGLE_TOP, activities above an existing MainActivity are
                // finished and that instance receives the intent instead of a new one being
                // created.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final AlertDialog dialog = new AlertDialog.Builder(context)
                        .setItems(new CharSequence[]{"删除"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (SelectRegionHeaderView.this.listener != null) {
                                    SelectRegionHeaderView.this.listener.onGameDelete(game);
                                }
                            }
                        }).create();
                // The dialog's list view exists only after create() has built the dialog, which is
                // why the selector is applied between create and show.
                dialog.getListView().setSelector(R.drawable.item_light_bg);
                dialog.show();
                // Returning true consumes the long press, so the ordinary click listener does not
                // also fire.
                return true;
            }
        });
    }

    private void updateExpandView() {
        // More than six games means more than two rows. For example, 7 games gives (7+2)/3 = 3
        // rows, so the control is shown.
        if (games == null || games.size() <= 6) {
            mExpandView.setVisibility(GONE);
        } else {
            if (expanded) {
                mExpandText.setText("收起");
                mExpandIcon.setRotation(180);
            } else {
                mExpandText.setText("展开");
                mExpandIcon.setRotation(0);
            }
            mExpandView.setVisibility(VISIBLE);
        }
    }

    public void selectPcTab() {
        mTabView.setSelected(1);
    }

    public void selectMobileTab() {
        mTabView.setSelected(0);
    }

    /**
     * The row count is the ceiling of size divided by 3; for 7 games that is 3, so only row index
     * 2 changes. Rows 0 and 1 are never hidden here. The rows must already exist from an earlier
     * setGames call.
     */
    public void toggleExpand() {
        expanded = !expanded;
        int rowCount = games == null ? 0 : (games.size() + 2) / 3;

        for (int i = 2; i < rowCount; i++)
            mTableContainer.getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        updateExpandView();
    }

    public void setGames(List<Game> games) {
        this.games = games;
        int count = games == null ? 0 : games.size();
        // Ceiling division by 3: for 8 games this gives 3 rows, and the last row holds 2 games
        // plus one empty cell.
        int rows = (count + 2) / 3;
        int operateCount = mTableContainer.getChildCount();
        for (int i = 0; i < operateCount && i < rows; i++) {
            View v = mTableContainer.getChildAt(i);

            if (v.getVisibility() != View.VISIBLE) {
                v.setVisibility(View.VISIBLE);
            }
        }

        // Missing rows are added, but surplus rows are only hidden, so they stay in place for
        // later calls.
        if (operateCount < rows) {
            for (int i = 0, nv = rows - operateCount; i < nv; ++i) {
                LinearLayout row = createRow();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                mTableContainer.addView(row, params);
            }
        } else if (operateCount > rows) {
            for (int i = rows; i < operateCount; ++i) {
                View v = mTableContainer.getChildAt(i);

                if (v.getVisibility() != View.GONE) {
                    v.setVisibility(View.GONE);
                }
            }
        }

        for (int i = 0; i < rows; i++) {
            LinearLayout row = (LinearLayout) mTableContainer.getChildAt(i);
            for (int j = 0; j < 3; j++) {
                if (i * 3 + j < count) {
                    bindGameItem(row.getChildAt(j), games.get(i * 3 + j));
                    row.getChildAt(j).setVisibility(VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
                    // keep the same column widths as in full rows.
                    row.getChildAt(j).setVisibility(INVISIBLE);
                }
            }
        }

        // When expanded the loop starts at rows and does nothing. When collapsed it hides every
        // row from index 2 on; for 10 games (4 rows), rows 2 and 3 are hidden.
        for (int i = expanded ? rows : Math.min(2, rows), nv = rows; i < nv; ++i) {
            View v = mTableContainer.getChildAt(i);

            if (v.getVisibility() != View.GONE) {
                mTableContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }

        updateTitleVisibility();
        updateExpandView();
    }

    /**
     * Adds this view's top within its parent to the tab strip's top within its own parent.
     */
    public int getTabViewTop() {
        return getTop() + mTabView.getTop();
    }

    /**
     * Replaces any earlier listener; passing null turns all callbacks off.
     */
    public void setSelectRegionHeaderInterface(SelectRegionHeaderListener listener) {
        this.listener = listener;
    }
}
