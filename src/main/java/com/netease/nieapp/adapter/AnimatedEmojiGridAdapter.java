/*
 * Shows one page of the default emoji animations in a grid, covering the slice of the list that
 * the page, column and row counts select. The constructor fixes the start and end indexes of that
 * slice, and getCount and getView work within it. Each cell wraps an animated image in a centered
 * frame. Animation drawables are kept in a map by animation id and shared between views. The
 * animating flag, switched by startAnimating and stopAnimating, decides whether a new cell starts
 * its drawable, and a click sends the cell's animation to the selector listener.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.netease.nieapp.R;
import com.netease.nieapp.model.EmojiAnimation;
import com.netease.nieapp.util.EmojiAnimations;
import com.netease.nieapp.view.chat.AnimationDrawableImageView;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnimatedEmojiGridAdapter extends BaseAdapter {

    /**
     * Keyed by animation id, so a drawable is built once and reused each time that animation's
     * cell is rebuilt.
     */
    private Map<Integer, AnimationDrawable> drawableCache = new HashMap<Integer, AnimationDrawable>();
    private ArrayList<EmojiAnimation> items = EmojiAnimations.getDefaultAnimations();
    private boolean animating;
    private int endIndex;
    private BiaoQingSelectorView.OnSelectListener listener;
    private int startIndex;

    /**
     * The slice is inclusive at both ends; for example, page 1 with 7 columns and 3 rows and 30
     * animations gives size 21, startIndex 21 and endIndex min(41, 29) = 29, so the page holds 9
     * cells.
     */
    public AnimatedEmojiGridAdapter(int page, int col, int row, BiaoQingSelectorView.OnSelectListener listener) {
        int size = col * row;
        int actualCount = items.size();
        startIndex = size * page;
        endIndex = Math.min(startIndex + size - 1, actualCount - 1);
        this.listener = listener;
    }

    /**
     * Position is relative to the page, so the animation is taken from startIndex + position; the
     * frame gets list-row params at the item height, and the image is fixed square at that same
     * height and centered in it.
     */
    private View createItemView(int position, ViewGroup parent) {
        Context context = parent.getContext();
        AnimationDrawableImageView image = new AnimationDrawableImageView(context);
        image.setBackgroundResource(R.drawable.item_light_bg);
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__baozi_item_height),
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__baozi_item_height));
        params.gravity = Gravity.CENTER;
        image.setLayoutParams(params);
        FrameLayout item = new FrameLayout(parent.getContext());
        item.addView(image);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__baozi_item_height)));

        // drawables are cached per animation id and shared between views
        final EmojiAnimation emojiAnimation = items.get(startIndex + position);
        AnimationDrawable drawable = drawableCache.get(emojiAnimation.id);
        if (drawable == null) {
            drawable = EmojiAnimations.buildAnimationDrawable(context, emojiAnimation);
            drawableCache.put(emojiAnimation.id, drawable);
        } else if (drawable.isRunning()) {
            drawable.stop();
        }

        image.setAnimationDrawable(drawable);
        // Only new cells read the flag, which is why the two toggles below call
        // notifyDataSetChanged: the grid asks for its views again and they pick up the new state.
        if (animating) {
            image.start();
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(1, null, emojiAnimation);
                }
            }
        });
        return item;
    }

    private View createSpacerView(ViewGroup parent) {
        Context context = parent.getContext();
        View spacer = new View(context);
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_height)));
        return spacer;
    }

    public void stopAnimating() {
        animating = false;
        notifyDataSetChanged();
    }

    public void startAnimating() {
        animating = true;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Inclusive range, hence the + 1 (start 21, end 29 gives 9).
        return endIndex - startIndex + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is an emoji cell and type 1 a spacer; the two values must stay within
        // getViewTypeCount.
        return startIndex + position <= endIndex ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case 0:
                view = createItemView(position, parent);
                break;
            case 1:
                view = createSpacerView(parent);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

}
