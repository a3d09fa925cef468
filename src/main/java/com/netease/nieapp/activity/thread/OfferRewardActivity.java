/*
 * Lets a signed-in user pick a flower reward for a thread from a grid of options and returns the
 * choice to the caller. The options come from ForumThreadConfig, plus one extra last cell meaning
 * no reward. A FlowerBoardUserRequest fetches how many flowers the user has; that count is stored,
 * handed to the adapter, and used to disable options the user cannot afford. Tapping an enabled
 * cell returns its flower count under "selected_flowers_count" with RESULT_OK and finishes.
 * selectedCount is the shared state: it comes from the intent and is used to mark and scroll to
 * the current option.
 */
package com.netease.nieapp.activity.thread;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.util.FlowerRewardHelper;
import com.netease.nieapp.R;
import com.netease.nieapp.model.flowerboard.FlowerCount;
import com.netease.nieapp.model.thread.ForumThreadConfig;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.flowerboard.FlowerBoardUserRequest;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.Locale;

public class OfferRewardActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;

    @Bind(R.id.loading)
    LoadingView mLoadingView;

    @Bind(R.id.flowers_count_available)
    TextView mAvailableFlowersCount;

    @Bind(R.id.grid)
    GridView mGridView;

    private FlowerCountAdapter flowerAdapter;

    private ForumThreadConfig rewardConfig;

    private int selectedCount;

    /**
     * The activity is launched for a result only after login succeeds; if login ends in logout
     * nothing is started and the caller is not notified.
     */
    public static void start(final Activity activity, final int selectedCount, final int requestCode) {
        LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                Intent intent = new Intent(activity, OfferRewardActivity.class);
                intent.putExtra("selected_count", selectedCount);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onLogout() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_reward);
        ButterKnife.bind(this);

        setupToolbar(mToolbar, "悬赏");

        rewardConfig = ForumThreadConfig.load();

        // A negative incoming count is clamped to 0, the value of the no-reward cell.
        selectedCount = getIntent().getIntExtra("selected_count", 0);
        if (selectedCount < 0) {
            selectedCount = 0;
        }

        final LoginUser loginUser = LoginManager.getInstance().getCurrentUser();
        // Without a current user the flower request cannot be built, so the screen shows a toast
        // and closes before any adapter or request is set up.
        if (loginUser == null) {
            Toast.makeText(getHostActivity(), "login user is null", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        flowerAdapter = new FlowerCountAdapter();
        mGridView.setAdapter(flowerAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A cell's item id is its flower count, so the result carries the chosen count
                // directly; disabled cells (options above the available flowers) are ignored.
                if (view.isEnabled()) {
                    OfferRewardActivity.this.selectedCount = (int) id;
                    Intent intent = new Intent();
                    intent.putExtra("selected_flowers_count", selectedCount);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        });
        // Marks the cell whose count equals selectedCount as checked; if no option matches,
        // nothing is checked.
        for (int i = 0, l = flowerAdapter.getCount(); i < l; i++) {
            if (flowerAdapter.getItemId(i) == selectedCount) {
                mGridView.setItemChecked(i, true);
            }
        }

        mLoadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadFlowerBoard(loginUser);
            }
        });
        loadFlowerBoard(loginUser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls the grid to the first cell matching selectedCount each time the screen resumes.
        for (int i = 0, l = flowerAdapter.getCount(); i < l; i++) {
            if (flowerAdapter.getItemId(i) == selectedCount) {
                mGridView.setSelection(i);
                break;
            }
        }
    }

    /**
     * Shows the loading state, then fetches the user's flower count; a failure shows the reason,
     * and retry calls this again with the same user.
     */
    private void loadFlowerBoard(LoginUser loginUser) {
        mLoadingView.setState(1);

        ModelCallback<FlowerCount> callback = new ModelCallback<FlowerCount>() {
            @Override
            public void onSuccess(FlowerCount response) {
                updateFlowerCount(response.flowersCount);
                mLoadingView.setState(0);
            }

            @Override
            public void onFailure(String reason) {
                mLoadingView.setFailed(reason);
            }
        };

        execute(new FlowerBoardUserRequest(loginUser, callback, callback));
    }

    /**
     * Stores the count via FlowerRewardHelper, updates the adapter, and resets a selection the
     * user can no longer afford to 0, the no-reward cell.
     */
    private void updateFlowerCount(int flowersCount) {
        FlowerRewardHelper.setFlowers(flowersCount);

        flowerAdapter.setAvailableFlowers(flowersCount);
        if (selectedCount > flowersCount) {
            selectedCount = 0;
            // rewardFlowerOptions.length is the index of the last cell, the no-reward option.
            mGridView.setSelection(rewardConfig.rewardFlowerOptions.length);
        }

        mAvailableFlowersCount.setText(String.valueOf(flowersCount));

        // Child views are indexed from the first visible position, so the adapter position of
        // child i is getFirstVisiblePosition() + i. With 60 flowers and options 10, 50 and 100,
        // the 100 cell is disabled and the others stay enabled.
        for (int i = 0, l = mGridView.getChildCount(); i < l; i++) {
            View child = mGridView.getChildAt(i);
            if (flowersCount < flowerAdapter.getItemId(mGridView.getFirstVisiblePosition() + i)) {
                ViewUtils.setViewEnabled(child, false);
            } else {
                ViewUtils.setViewEnabled(child, true);
            }
        }
    }

    /**
     * Builds one cell per configured option plus a trailing no-reward cell; availableFlowers
     * starts at 0, so until the count loads only the no-reward cell is enabled.
     */
    public class FlowerCountAdapter extends BaseAdapter {
        private int availableFlowers;

        public void setAvailableFlowers(int availableFlowers) {
            this.availableFlowers = availableFlowers;
            notifyDataSetChanged();
        }

        public class Holder {

            @Bind(R.id.flower_count)
            TextView flowerCount;

        }

        @Override
        public int getCount() {
            // The +1 is the no-reward cell at the end; with three options there are four cells and
            // position 3 has id 0.
            return rewardConfig.rewardFlowerOptions.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The last cell stands for "no reward"
            if (position == getCount() - 1) {
                return 0;
            }
            return rewardConfig.rewardFlowerOptions[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flower_count, parent, false);
                holder = new Holder();
                ButterKnife.bind(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Id 0 marks the no-reward cell, which shows a text label instead of "x" followed by a
            // count.
            long itemId = getItemId(position);
            if (itemId != 0) {
                holder.flowerCount.setText(String.format(Locale.getDefault(), "x%d", itemId));
            } else {
                holder.flowerCount.setText("不悬赏");
            }
            return convertView;
        }

        @Override
        public boolean isEnabled(int position) {
            // An option is enabled when it costs no more than the available flowers; the no-reward
            // cell has id 0 and stays enabled as long as the count is not negative.
            return getItemId(position) <= availableFlowers;
        }
    }
}
