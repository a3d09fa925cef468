/*
 * Shows the logged-in user's roles for one game as a vertical list of rows, each with an avatar,
 * name, server and role id, and a tap on a row jumps to that role's entry. The static start method
 * first makes sure the user is logged in, then launches the screen with the game code as an extra.
 * onCreate rejects a missing user or game code, builds the list and a loading view below the
 * toolbar, and fires the role request. The request callback switches the loading view and hands
 * the roles to the adapter, whose view holders bind each row, while a decoration draws dividers
 * between rows.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.RoleItemBinding;
import com.netease.nieapp.model.RoleList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.ApiUrls;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.analytics.event.AnalyticsTracker;
import com.netease.nieapp.analytics.event.ExceptionPayload;
import com.netease.nieapp.view.ActivityLayout;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class RolesActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private LoadingView loadingView;
    private RolesAdapter2 rolesAdapter;

    private LoginUser user;
    private String gameCode;

    /**
     * Launching waits on the login callback, so the intent is only built after a successful login.
     * The game code travels under the "gc" extra that onCreate reads back, and requestCode is
     * passed through unchanged.
     */
    public static void start(final Context context, final String gameCode,final Integer requestCode) {
        LoginManager.getInstance().ensureLogin(context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                Intent intent = new Intent(context, RolesActivity.class);
                intent.putExtra("gc",gameCode);
                startActivityWithRequestCode(context,intent,requestCode);
            }

            @Override
            public void onLogout() {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The assignments inside the condition short-circuit, so gameCode is only read once a user
        // and an intent exist. Any failed check logs an exception event and closes the screen
        // before a view is built, so later code can rely on user and gameCode being set.
        if((user = LoginManager.getInstance().getCurrentUser()) == null || getIntent() == null || StringUtils.isEmpty(gameCode = this.getIntent().getStringExtra("gc"))){
            AnalyticsTracker.trackEvent(new ExceptionPayload(new IllegalArgumentException("")));
            finish();
            return;
        }
        ActivityLayout layout = new ActivityLayout(getApplicationContext());
        recyclerView = new RecyclerView(getApplicationContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        rolesAdapter = new RolesAdapter2(this);
        recyclerView.setAdapter(rolesAdapter);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setClipToPadding(false);
        // The list stays hidden until a non-empty role list arrives, and the loading view fills
        // the area until then.
        recyclerView.setVisibility(View.GONE);
        recyclerView.addItemDecoration(new DividerDecoration(getResources()));
        layout.addBelowToolbar(recyclerView);
        loadingView = new LoadingView(getApplicationContext());
        layout.addBelowToolbar(loadingView);
        // Retry reissues the same role request through onSelectionChanged.
        loadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });
        loadingView.setLoading(true);
        setContentView(layout);
        setupToolbar(layout.toolbar, "角色列表");
        // Starts the first fetch, which must come after the views above exist because the callback
        // touches loadingView, recyclerView and rolesAdapter.
        onSelectionChanged();
    }


    /**
     * Each call builds a fresh callback and request for the current gameCode, authenticated with
     * the user captured in onCreate. The same callback object serves as both the success and the
     * failure listener.
     */
    private void onSelectionChanged() {
        final ModelCallback<RoleList> callback = new ModelCallback<RoleList>() {
            @Override
            public void onSuccess(RoleList response) {
                // An empty role list leaves the list hidden and moves the loading view to state 3.
                // A non-empty one moves it to state 0, reveals the list and hands over the roles.
                if(response.roles.isEmpty()){
                    loadingView.setState(3);
                }else{
                    loadingView.setState(0);
                    recyclerView.setVisibility(View.VISIBLE);
                    rolesAdapter.setRoles(response.roles);
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure shows the message on the loading view, whose retry listener calls back
                // into onSelectionChanged.
                loadingView.setFailed(message);
            }
        };
        execute(new NieAppRequest<RoleList>(0, ApiUrls.Endpoints.getGameRolesUrl(gameCode), null, RoleList.class, callback, callback).setLoginUser(user));
    }

    private static final class RoleViewHolder extends RecyclerView.ViewHolder {

        private RoleItemBinding binding;
        private DisplayImageOptions avatarOptions = AppImageLoader.getInstance().getAvatarOptions();

        RoleViewHolder(RoleItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(final RoleList.Role2 role, final BaseActivity activity) {
            this.binding.titleText.setText(role.name);
            // The second text line stacks the server above the role id, separated by a newline.
            this.binding.descriptionText.setText(role.server + "\n" + role.roleId);
            AppImageLoader.getInstance().displayImage(role.icon, this.binding.iconImage, avatarOptions);
            // The listener is replaced on every bind, so a recycled holder always jumps for the
            // role it currently shows.
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    role.entry.jump(activity);
                }
            });
        }
    }

    private static final class RolesAdapter2 extends RecyclerView.Adapter<RoleViewHolder> {

        /**
         * Starts empty, so getItemCount returns 0 before the first response.
         */
        private ArrayList<RoleList.Role2> roles = new ArrayList<>(0);
        private BaseActivity activity;

        RolesAdapter2(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return roles.size();
        }

        @Override
        public RoleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        public RoleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            final RoleItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_role, parent, false);
            return new RoleViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(RoleViewHolder holder, int position) {
            bind(holder, position);
        }

        public void bind(RoleViewHolder holder, int position) {
            holder.bind(roles.get(position), activity);
        }

        /**
         * Keeps the given list by reference and redraws every row, so later edits to that list
         * show only after another notify.
         */
        void setRoles(ArrayList<RoleList.Role2> roles) {
            this.roles = roles;
            notifyDataSetChanged();
        }

    }

    private static final class DividerDecoration extends RecyclerView.ItemDecoration {

        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int spacing;

        /**
         * Resolves the stroke width and color once, so onDraw only has to draw.
         */
        DividerDecoration(Resources resources) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(resources.getDimensionPixelSize(R.dimen.divider_width));
            paint.setColor(ResourcesCompat.getColor(resources, R.color.divider_light, null));
            spacing = resources.getDimensionPixelSize(R.dimen.spacing_normal);
        }

        // Draws a divider under every item except the last one
        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View view = parent.getChildAt(i);
                // Compares each attached child's adapter position with the last index: with three
                // roles, rows 0 and 1 get a line and row 2 gets none. The line runs along the
                // child's bottom edge, from its left padding to its right edge.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    canvas.drawLine(view.getPaddingLeft(), view.getBottom(), view.getRight(), view.getBottom(), paint);
                }
            }
            super.onDraw(canvas, parent, state);
        }

    }
}
