/*
 * Shows a list of game forums: on create it reads a title extra for the toolbar and asks
 * ThreadListRequest for the forum list, driving binding.loadingView through loading, empty, failed
 * and shown states. On success the forums go to ThreadAdapter, whose ThreadViewHolder fills each
 * row with the game icon, name, thread and comment counts, and one line per newest thread. Tapping
 * a row builds a Jumper of type "forum" for that game. DividerDecoration reserves and paints a
 * thin line under every row. The retry button on the loading view reruns the same load.
 */
package com.netease.nieapp.activity.thread;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.ActivityForumListBinding;
import com.netease.nieapp.databinding.ItemForumBinding;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.thread.ForumList;
import com.netease.nieapp.model.thread.ForumThreadGroup;
import com.netease.nieapp.network.ModelCallback;
import com.netease.nieapp.network.thread.ThreadListRequest;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.R;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class ForumListActivity extends BaseActivity {
    private ActivityForumListBinding binding;

    /**
     * Only the title travels in the intent; requestCode is handed as is to BaseActivity's
     * startActivityWithRequestCode.
     */
    public static void start(Context context, String title, Integer requestCode) {
        Intent intent = new Intent(context, ForumListActivity.class);
        intent.putExtra("title", title);
        startActivityWithRequestCode(context, intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_forum_list);

        // Both a missing intent and a missing extra fall back to an empty string, so setupToolbar
        // always gets a non-null title.
        String title = "";
        if (getIntent() != null) {
            title = getIntent().getStringExtra("title");
            if (title == null) {
                title = "";
            }
        }
        setupToolbar(binding.toolbar, title);

        binding.loadingView.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onSelectionChanged();
            }
        });

        onSelectionChanged();
    }

    /**
     * Loads the forum list and wires the RecyclerView on success; used both for the first load and
     * for every retry.
     */
    private void onSelectionChanged() {
        binding.loadingView.setState(1);

        ModelCallback<ForumList> callback = new ModelCallback<ForumList>() {
            @Override
            public void onSuccess(ForumList response) {
                // An empty forum list shows the empty message and leaves the RecyclerView without
                // an adapter or layout manager.
                if (response.forums.size() == 0) {
                    binding.loadingView.setEmpty("没有游戏圈");
                } else {
                    ThreadAdapter threadAdapter = new ThreadAdapter(response.forums);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
                    binding.list.setLayoutManager(layoutManager);
                    // Each successful load adds one more DividerDecoration to the same
                    // RecyclerView.
                    binding.list.addItemDecoration(new DividerDecoration());
                    binding.list.setAdapter(threadAdapter);
                    binding.loadingView.setState(0);
                }
            }

            @Override
            public void onFailure(String reason) {
                binding.loadingView.setFailed(reason);
            }
        };

        // The one callback object is passed twice, as both the success and the failure listener
        // the request takes.
        execute(new ThreadListRequest(0, 100, callback, callback));
    }

    /**
     * Wraps the forums list from the response without copying it; positions map one to one onto
     * list indexes.
     */
    private class ThreadAdapter extends RecyclerView.Adapter<ThreadViewHolder> {

        private ArrayList<ForumThreadGroup> items;

        ThreadAdapter(ArrayList<ForumThreadGroup> items) {
            this.items = items;
        }

        @Override
        public ThreadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemForumBinding forumBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_forum, parent, false);
            return new ThreadViewHolder(forumBinding);
        }

        @Override
        public void onBindViewHolder(ThreadViewHolder holder, int position) {
            ForumThreadGroup threadGroup = items.get(position);
            holder.bind(threadGroup);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Holds the item_forum binding; bind() fills it and rebuilds the newest-thread lines each time
     * the holder is reused.
     */
    private class ThreadViewHolder extends RecyclerView.ViewHolder {
        private ItemForumBinding binding;

        ThreadViewHolder(ItemForumBinding binding) {
            super(binding.root);
            this.binding = binding;
        }

        /**
         * Views are recycled, so every call resets the click target and rebuilds the thread lines
         * for the group now shown.
         */
        public void bind(final ForumThreadGroup group) {
            AppImageLoader.getInstance().displayImage(ImageUrls.smallImageUrl(group.game.icon), binding.icon);
            binding.name.setText(group.game.name);
            binding.desc.setText(String.format(Locale.getDefault(), "帖子: %d\u3000评论: %d", group.threadsCount, group.commentCount));

            binding.root.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // Opens the forum for this group, keyed by game_id, with the forum title as
                    // the title.
                    Jumper jumper = new Jumper();
                    jumper.type = "forum";
                    JsonObject params = new JsonObject();
                    params.addProperty("game_id", group.gameId);
                    jumper.title = group.game.forumTitle;
                    jumper.params = params;
                    jumper.jump(getHostActivity());
                }
            });

            // Without clearing first, a recycled row would keep the thread lines of the group it
            // showed before and append new ones below them.
            binding.threads.removeAllViews();
            // getDimensionPixelSize returns pixels, which is why the text size is applied with
            // COMPLEX_UNIT_PX below.
            final int textSize = getResources().getDimensionPixelSize(R.dimen.text_normal);

            final int threadPaddingTobBigger = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_small);
            final int threadPaddingTobSmaller = getResources().getDimensionPixelSize(R.dimen.spacing_tinier);

            boolean isFirst = true;
            for (com.netease.nieapp.model.thread.Thread thread : group.newestThreads) {
                // The first thread line gets the larger top gap to set it off from the counts
                // above; each later line gets the smaller gap.
                int margin = isFirst ? threadPaddingTobBigger : threadPaddingTobSmaller;

                TextView textView = new TextView(getHostActivity());
                textView.setSingleLine(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.fg_light_normal));
                textView.setIncludeFontPadding(false);
                EmojiUtils.setEmojiText(textView, StringUtils.normalizeText("[新帖] " + thread.title));
                // Measuring with 0, 0 (unspecified) gives the natural single-line height before
                // layout, which is then used as the height of the fade overlay.
                textView.measure(0, 0);
                FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(textParams);

                // Gradient overlay on the right edge that fades the title out into the background
                View divider = new View(getHostActivity());
                int width = getResources().getDimensionPixelSize(R.dimen.spacing_slightly_large);
                int height = textView.getMeasuredHeight();
                FrameLayout.LayoutParams gradientParams = new FrameLayout.LayoutParams(width, height);
                gradientParams.gravity = Gravity.RIGHT | Gravity.TOP;
                divider.setLayoutParams(gradientParams);
                int background = ContextCompat.getColor(getHostActivity(), R.color.background_light);
                // Masking with 0x00FFFFFF keeps the color's RGB but clears its alpha, e.g.
                // 0xFFAABBCC becomes 0x00AABBCC, so the gradient runs from transparent to the
                // opaque background and hides where the title is cut off.
                ViewUtils2.setBackgroundCompat(divider,
                        new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                                new int[]{background & 0x00FFFFFF, background}));

                // The FrameLayout stacks the overlay on top of the text, pinned to its top-right
                // corner; the text is added first so it is drawn beneath.
                FrameLayout frameLayout = new FrameLayout(getHostActivity());
                frameLayout.addView(textView);
                frameLayout.addView(divider);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = margin;
                frameLayout.setLayoutParams(lp);

                binding.threads.addView(frameLayout);
                isFirst = false;
            }
        }
    }

    /**
     * Draws a horizontal divider in the gap that getItemOffsets reserves below each row, using the
     * divider_width dimension and divider_light color.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private int dividerHeight;
        private Paint dividerPaint;

        DividerDecoration() {
            dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_width);
            int dividerColor = ContextCompat.getColor(getHostActivity(), R.color.divider_light);
            dividerPaint = new Paint();
            dividerPaint.setColor(dividerColor);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // Only attached children are visited, so dividers follow the visible rows; the
                // rectangle starts at the child's left padding value, runs to its right edge, and
                // fills the dividerHeight pixels just below it.
                c.drawRect(child.getPaddingLeft(), child.getBottom(),
                        child.getRight(), child.getBottom() + dividerHeight, dividerPaint);

            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Reserving dividerHeight at the bottom of every item, including the last, makes room
            // for the rectangle onDraw paints there.
            outRect.set(0, 0, 0, dividerHeight);
        }
    }
}
