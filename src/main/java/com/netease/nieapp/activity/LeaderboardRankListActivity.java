/*
 * Shows a grid of leaderboard categories and opens the leaderboard of whichever category is
 * tapped. start puts the config into the intent as JSON, and onCreate parses it back and validates
 * it. onCreate then picks a column count from the screen width and hands the config to
 * RankListAdapter. Each cell loads its category image asynchronously. The icon's R.id.icon tag
 * records which category the cell currently shows, so a load that finishes after the cell was
 * recycled is ignored.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ItemRankListBinding;
import com.netease.nieapp.model.leaderboard.RankListCategory;
import com.netease.nieapp.model.leaderboard.RankListConfig;
import com.netease.nieapp.R;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

public class LeaderboardRankListActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbarView;
    @Bind(R.id.grid)
    GridView mGrid;

    public static void start(Context context, RankListConfig rankList, Integer requestCode) {
        final Intent intent = new Intent(context, LeaderboardRankListActivity.class);
        // The config crosses the intent as a JSON string under "rank_list", the same key onCreate
        // reads.
        intent.putExtra("rank_list", new JsonHelper().toJson(rankList));
        startActivityWithRequestCode(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaderboard_rank_list);
        // Binding must come before setupToolbar, since mToolbarView stays null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        setupToolbar(mToolbarView, "排行榜");

        final String rankListJsonString = getIntent().getStringExtra("rank_list");
        final RankListConfig rankListConfig = new JsonHelper().fromJson(rankListJsonString, RankListConfig.class);
        // A null parse result or a null from checkValid closes the screen before any grid setup
        // happens.
        final RankListConfig validConfig = rankListConfig == null ? null : rankListConfig.checkValid();
        if (validConfig == null) {
            finish();
            return;
        }

        final int numColumns = calculateColumnCount(LeaderboardRankListActivity.this, validConfig.androidWidth, validConfig.categories.length);
        mGrid.setNumColumns(numColumns);

        final RankListAdapter adapter = new RankListAdapter(validConfig);
        mGrid.setAdapter(adapter);
    }

    // As many columns as fit the screen width, at least one and at most one per category.
    private int calculateColumnCount(Context context, float ratio, int maxColumns) {
        final int screenWidth = ViewUtils2.getScreenWidth(context);
        // Worked example: ratio 0.5 gives 80 dp, while ratio 0.2 gives 32 dp, which is raised to
        // the 48 dp floor. If the width converts to 240 px on a 1080 px screen, integer division
        // gives 4 columns before the clamp.
        final int imageWidth = ViewUtils2.dpToPx(context, Math.max(160 * ratio, 48));
        final int columns = screenWidth / imageWidth;
        return Math.min(Math.max(columns, 1), maxColumns);
    }

    protected static class RankListAdapter extends BaseAdapter {

        private RankListConfig rankList;

        public RankListAdapter(RankListConfig rankList) {
            this.rankList = rankList;
        }

        @Override
        public int getCount() {
            return rankList.categories.length;
        }

        @Override
        public Object getItem(int position) {
            return rankList.categories[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            final ItemRankListBinding binding;

            // The binding is stored as the root's tag when a view is inflated and is read back
            // when a view is reused.
            if (convertView == null) {
                binding = ItemRankListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                binding.getRoot().setTag(binding);
            } else {
                binding = (ItemRankListBinding) convertView.getTag();
            }

            final RankListCategory category = rankList.categories[position];
            binding.setCategory(category);

            // A new listener is set on every bind, so a recycled cell opens the category now at
            // this position rather than the one it showed before.
            binding.icon.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    LeaderboardActivity.start(parent.getContext(), rankList.gameCode, category.value);
                }
            });

            // Records which category this icon now belongs to; onLoadingComplete compares against
            // it by identity.
            binding.icon.setTag(R.id.icon, category);
            // Clearing the image and showing the name keep a recycled cell from displaying the
            // previous category's picture while the new one loads.
            binding.icon.setImageDrawable(null);
            binding.name.setVisibility(View.VISIBLE);
            // No target view is passed here, so the listener below is what puts the bitmap into
            // the icon.
            AppImageLoader.getInstance().displayImage(category.image, AppImageLoader.getInstance().getLightBigDrawableOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    binding.icon.setBackgroundResource(R.drawable.item_leaderboard_rank_list);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // If the cell was rebound to another category before this load finished, the
                    // bitmap is stale and is dropped.
                    if (binding.icon.getTag(R.id.icon) != category) {
                        return;
                    }
                    // The loading background and the text name give way to the loaded picture.
                    binding.icon.setBackgroundDrawable(null);
                    binding.icon.setImageBitmap(loadedImage);
                    binding.name.setVisibility(View.GONE);
                }
            });

            return binding.getRoot();
        }
    }

}
