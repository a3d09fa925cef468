/*
 * Shows one month of a game's sign-in history as a calendar grid, plus a summary line. The first
 * time the tab is selected, loadRecord makes sure a user is logged in and fetches the month
 * record. It then runs buildDays, bindRecord and showContent in that order: buildDays fills the
 * days array and creates the adapter that bindRecord attaches, and showContent fades the content
 * in. A logout or a failed request puts the loading view into state 2, and its retry runs
 * loadRecord again.
 */
package com.netease.nieapp.fragment.checkin;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.FragmentTabAdapter;
import com.netease.nieapp.core.BaseFragment;
import com.netease.nieapp.model.activity.SignInMonth;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class RecordFragment extends BaseFragment implements FragmentTabAdapter.OnSelectedChangeListener {

    /**
     * 加载部分
     */
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;
    /**
     * 主体部分
     */
    @Bind(R.id.content_layer)
    View mContentLayer;

    @Bind(R.id.month)
    TextView mSignInMonthTV;
    @Bind(R.id.sign_in_record)
    TextView mSignInRecordTV;
    @Bind(R.id.record_detail)
    GridView mRecordDetailGV;

    private String gameCode;
    /**
     * Cleared on the first selection, so the retry listener is installed and loadRecord is started
     * only once.
     */
    private boolean firstLoad = true;
    private SignInMonth monthRecord;
    /**
     * Grid cells in display order: seven weekday headers, then leading blank cells, then one cell
     * per date. RecordsAdapter reads this array directly.
     */
    private DayCell[] days;
    private RecordsAdapter adapter;

    /**
     * Depends on buildDays having run, because it attaches the adapter created there. The monthly
     * count is the number of log entries, and the running total comes from the server record.
     */
    private void bindRecord() {
        mSignInMonthTV.setText(monthRecord.month);
        mSignInRecordTV.setText("本月签到" + monthRecord.log.length + "次 " +
                "累计签到" + monthRecord.signInTotal + "次");

        mRecordDetailGV.setAdapter(adapter);
    }

    private void showLoadError() {
        mLoadingView.setState(2);
    }

    private void showContent() {
        mLoadingView.setState(0);

        // Fades the content layer from fully transparent to opaque over 500 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(mContentLayer, "alpha", 0.0f, 1.0f);
        alpha.setDuration(500);
        alpha.start();
    }

    @SuppressWarnings("ConstantConditions")
    private void buildDays() {
        int space = monthRecord.weekdayOffset % 7;
        int daysInMonth = monthRecord.daysInMonth;
        days = new DayCell[7 + space + daysInMonth];
        for (int i = 0; i < 7; i++) {
            days[i] = new DayCell();
            days[i].type = DayCell.TYPE_HEAD;
            switch (i) {
                case 0:
                    days[i].label = "日";
                    break;
                case 1:
                    days[i].label = "一";
                    break;
                case 2:
                    days[i].label = "二";
                    break;
                case 3:
                    days[i].label = "三";
                    break;
                case 4:
                    days[i].label = "四";
                    break;
                case 5:
                    days[i].label = "五";
                    break;
                case 6:
                    days[i].label = "六";
                    break;
            }
        }
        for (int i = 7; i < 7 + space; i++) {
            days[i] = new DayCell();
            days[i].type = DayCell.TYPE_DATE;
            days[i].blank = true;
        }
        // Only the date equal to monthRecord.today gets the today flag. If today lies outside the
        // month, no cell is highlighted.
        for (int i = 0; i < daysInMonth; i++) {
            DayCell dc = new DayCell();
            dc.type = DayCell.TYPE_DATE;
            dc.blank = false;
            dc.label = "" + (i + 1);
            dc.signed = false;
            if (i + 1 == monthRecord.today) {
                dc.today = true;
            } else {
                dc.today = false;
            }
            days[i + 7 + space] = dc;
        }
        // Log entries are 1-based dates. With space 3, entry 5 marks index 4 + 7 + 3 = 14. Every
        // entry must lie between 1 and daysInMonth, or the index falls outside the array. A
        // duplicate entry only marks the same cell again, although bindRecord counts it twice.
        for (int i = 0; i < monthRecord.log.length; i++) {
            int date = monthRecord.log[i] - 1;
            days[date + 7 + space].signed = true;
        }

        adapter = new RecordsAdapter();
    }

    /**
     * The request is built only after ensureLogin reports a user, and setLoginUser attaches that
     * user to it.
     */
    private void loadRecord() {
        mLoadingView.setState(1);
        LoginManager.getInstance().ensureLogin(getActivity(), new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(final LoginUser user) {
                String url = ApiUrls.Endpoints.getSignInLogUrl(gameCode);
                NieAppRequest req = new NieAppRequest(Request.Method.GET, url, null, SignInMonth.class,
                        new Response.Listener<SignInMonth>() {
                            @Override
                            public void onResponse(SignInMonth response) {
                                monthRecord = response;
                                buildDays();
                                bindRecord();
                                showContent();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                showLoadError();
                            }
                        });
                sendRequest(req.setLoginUser(user));
            }

            @Override
            public void onLogout() {
                showLoadError();
            }
        });
    }

    @Override
    public void onSelectedChanged(boolean selected) {
        // A later deselect or reselect does nothing, including during a request. After that, only
        // the retry button can reload.
        if (selected && firstLoad) {
            firstLoad = false;
            mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    loadRecord();
                }
            });
            loadRecord();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameCode = getArguments().getString("game_code");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_sign_in_record, container, false);
        ButterKnife.bind(this, root);

        // The loading view stays in state 1 until the tab is first selected.
        mLoadingView.setState(1);

        return root;
    }

    /**
     * One grid cell per entry in days. getItem and getItemId return fixed values, and getView
     * reads days by position instead.
     */
    class RecordsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return days.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RecordViewHolder holder;
            // A recycled row reuses the holder stored in its tag. A new row is inflated and its
            // holder is saved as the tag.
            if (convertView != null) {
                holder = (RecordViewHolder) convertView.getTag();
            } else {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_sign_in_month_record, parent, false);
                holder = new RecordViewHolder(convertView);
                convertView.setTag(holder);
            }

            int colorWhite = Color.parseColor("#FFFFFF");
            int colorNormal = Color.parseColor("#757575");
            int colorHead = Color.parseColor("#BEBEBE");
            int colorTransparent = Color.parseColor("#00000000");
            ShapeDrawable oval = new ShapeDrawable(new OvalShape());
            // The tint uses SRC_ATOP so the accent color fills the oval's shape.
            oval.setColorFilter(getResources().getColor(R.color.accent_secondary), PorterDuff.Mode.SRC_ATOP);

            // The branch order decides overlaps. Headers come first and blanks second. Today wins
            // over signed, so a signed today shows the 今天 label rather than the plain signed
            // style. Every branch sets the background and the visibility of both texts, because
            // recycled rows keep their earlier settings.
            DayCell day = days[position];
            if (day.type == DayCell.TYPE_HEAD) {
                holder.root.setBackgroundColor(colorTransparent);
                holder.tv1.setTextColor(colorHead);
                holder.tv1.setText(day.label);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.GONE);
            } else if (day.blank) {
                holder.root.setBackgroundColor(colorTransparent);
                // INVISIBLE rather than GONE keeps the blank cell's size, so the following dates
                // stay in their weekday columns.
                holder.tv1.setVisibility(View.INVISIBLE);
                holder.tv2.setVisibility(View.INVISIBLE);
            } else if (day.today) {
                holder.root.setBackgroundDrawable(oval);
                holder.tv1.setTextColor(colorWhite);
                holder.tv1.setText(day.label);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.tv2.setText("今天");
                holder.tv2.setTextColor(colorWhite);
                holder.tv2.setVisibility(View.VISIBLE);
            } else if (!day.signed) {
                holder.root.setBackgroundColor(colorTransparent);
                holder.tv1.setTextColor(colorNormal);
                holder.tv1.setText(day.label);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.INVISIBLE);
            } else {
                holder.root.setBackgroundDrawable(oval);
                holder.tv1.setTextColor(colorWhite);
                holder.tv1.setText(day.label);
                holder.tv1.setVisibility(View.VISIBLE);
                holder.tv2.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        class RecordViewHolder {
            @Bind(R.id.root)
            View root;
            @Bind(R.id.text1)
            TextView tv1;
            @Bind(R.id.text2)
            TextView tv2;

            public RecordViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Head cells use only label. Date cells use blank, signed and today, and blank cells have no
     * label.
     */
    private class DayCell {
        public static final int TYPE_HEAD = 1;
        public static final int TYPE_DATE = 2;

        public int type;
        public String label;
        public boolean signed;
        public boolean today;
        public boolean blank;

    }

}
