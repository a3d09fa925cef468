/*
 * Lets a logged-in user pick one reason from a list and report a user or other content identified
 * by a type and an id. start launches the screen only after LoginManager confirms a login.
 * onCreate chooses the reason codes from the type, shows their labels through ReasonAdapter and
 * ReasonItemView, and wires a footer button. The button hands a ReportCallback to RequestLoader
 * and closes the screen at once. The callback keeps the application context and the user captured
 * at click time, so it can run and show a toast after the activity is gone.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.core.NieApplication;
import com.netease.nieapp.model.BaseModel;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.network.UserActionRequest;
import com.netease.nieapp.util.NetworkUtils;
import com.netease.nieapp.util.RequestLoader;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

public class ChooseReportTypeActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mList;

    private String reasonType;
    private String reportId;
    private ReasonAdapter reasonAdapter;

    /**
     * The intent is built and started only from onLoginSuccess; on logout nothing is launched. The
     * "type" and "id" extras are read back in onCreate.
     */
    public static void start(final Context context, final String type, final String id) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(context, ChooseReportTypeActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                context.startActivity(intent);
            }

            @Override
            public void onLogout() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_report_type);
        ButterKnife.bind(this);

        setupToolbar(mToolbar, "请选择举报内容");
        // The "type" extra must be present, because it is dereferenced below to choose the reason
        // set.
        reasonType = getIntent().getStringExtra("type");
        reportId = getIntent().getStringExtra("id");

        // The footer is inflated against the list for its layout params but not attached;
        // addFooterView attaches it after the reason rows, so row positions still match array
        // indices.
        View footer = getLayoutInflater().inflate(R.layout.footer_choose_report, mList, false);
        Button reportButton = (Button) footer.findViewById(R.id.report);
        reportButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (!NetworkUtils.isOnline()) {
                    showDefaultError();
                    return;
                }

                // Row 0 is checked at the end of onCreate, so this normally returns a valid reason
                // index.
                int index = mList.getCheckedItemPosition();
                LoginUser user = LoginManager.getInstance().getCurrentUser();
                // With no current user, the click does nothing and the screen stays open.
                if (user != null) {
                    String reason = reasonAdapter.getReason(index);
                    // Uses the application context because the callback's toast appears after
                    // finish() below.
                    Context context = NieApplication.getInstance().getApplicationContext();
                    // For example, type "user" and id "42" give reportKey followed by "user.42".
                    String key = RequestLoader.reportKey + reasonType + "." + reportId;
                    new RequestLoader(
                            new ReportCallback(context, user, reasonType, reportId, reason),
                            key).load();
                    // Closes without waiting for the request; the outcome reaches the user only as
                    // a toast from ReportCallback.
                    finish();
                }
            }
        });
        // Passing isSelectable false keeps the footer from being a selectable row.
        mList.addFooterView(footer, null, false);

        // Type "user" yields the four profile-related reasons; any other type yields the six
        // content reasons.
        String[] reasons = reasonType.equals("user")
                ? new String[]{"avatar", "nickname", "user_image", "audio"}
                : new String[]{"porn", "cheat", "ad", "copyright", "sensitive", "other"};
        reasonAdapter = new ReasonAdapter(reasons);
        mList.setAdapter(reasonAdapter);
        // Preselects the first reason so a report always has a choice.
        mList.setItemChecked(0, true);
    }

    /**
     * Static, so it holds no reference to the activity it was created from.
     */
    private static final class ReportCallback implements RequestLoader.RequestCallback<BaseModel> {
        private Context context;
        private LoginUser user;
        private String type;
        private String id;
        private String content;

        public ReportCallback(Context context, LoginUser user, String type, String id, String content) {
            this.context = context;
            this.user = user;
            this.type = type;
            this.id = id;
            this.content = content;
        }

        /**
         * Returns true when nobody is logged in, when a different user is logged in than at click
         * time, or when NetworkUtils classes the error as a client error.
         */
        @Override
        public boolean isFatal(VolleyError error) {
            LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
            return (loginUser == null)
                    || (!loginUser.userId.equals(user.userId))
                    || NetworkUtils.isClientError(error);
        }

        @Override
        public NieAppRequest createRequest(Response.Listener<BaseModel> responseListener,
                                           Response.ErrorListener errorListener) {
            return new UserActionRequest(user, type, id, content, responseListener, errorListener);
        }

        /**
         * Success needs a non-null response whose status is "ok". A toast is shown on both
         * outcomes, so each response passed here produces exactly one toast.
         */
        @Override
        public boolean isValid(BaseModel response) {
            boolean success = response != null && response.status.equals("ok");
            Toast.makeText(context, success ? "举报成功" : "举报失败", Toast.LENGTH_SHORT).show();
            return success;
        }

        @Override
        public void onFailure() {
        }
    }

    /**
     * Maps each reason code to its display label; an unknown code yields an empty label.
     */
    private static String getReasonLabel(String reason) {
        switch (reason) {
            case "porn":
                return "色情";
            case "cheat":
                return "欺骗";
            case "ad":
                return "广告";
            case "copyright":
                return "侵权";
            case "sensitive":
                return "敏感信息";
            case "other":
                return "其他";
            case "avatar":
                return "头像";
            case "nickname":
                return "昵称";
            case "user_image":
                return "私照";
            case "audio":
                return "语音";
            default:
                return "";
        }
    }

    /**
     * Positions map directly onto the reasons array, and getItemId returns the position itself.
     */
    private class ReasonAdapter extends BaseAdapter {
        private String[] reasons;

        private ReasonAdapter(String[] reasons) {
            this.reasons = reasons;
        }

        /**
         * The position must lie in 0..reasons.length-1, or array access throws.
         */
        public String getReason(int position) {
            return reasons[position];
        }

        @Override
        public int getCount() {
            return reasons.length;
        }

        @Override
        public Object getItem(int position) {
            return getReason(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This adapter only creates ReasonItemView rows, so a recycled view can be cast back
            // and only needs its label reset.
            ReasonItemView view = (ReasonItemView) convertView;
            if (view == null) {
                view = new ReasonItemView(getHostActivity());
            }
            view.setName(getReasonLabel(getReason(position)));
            return view;
        }
    }

    /**
     * Builds its layout in code: the name on the left and a check image aligned to the right edge.
     */
    public static class ReasonItemView extends RelativeLayout implements Checkable {
        private TextView nameView;
        private ImageView checkView;
        private boolean checked = false;

        public ReasonItemView(Context context) {
            this(context, null);
        }

        public ReasonItemView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ReasonItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // The same spacing is applied on all four sides.
            int padding = getResources().getDimensionPixelOffset(R.dimen.spacing_normal);
            setPadding(padding, padding, padding, padding);

            nameView = new TextView(context);
            // Size is given in pixels because getDimensionPixelSize has already converted the
            // dimension.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_normal));
            nameView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.fg_light_highlight, context.getTheme()));
            addView(nameView);

            checkView = new ImageView(context);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(ALIGN_PARENT_RIGHT);
            addView(checkView, lp);
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean b) {
            // The image is swapped only on a real state change. Unchecked shows the transparent
            // color resource, so the check slot stays blank but keeps its place.
            if (checked != b) {
                checked = b;
                if (isChecked()) {
                    checkView.setImageResource(R.drawable.ic_checked);
                } else {
                    checkView.setImageResource(R.color.transparent);
                }
            }
        }

        public void setName(String name) {
            nameView.setText(name);
        }

        @Override
        public void toggle() {
            // Goes through setChecked so the image stays in step with the state.
            setChecked(!isChecked());
        }
    }
}
