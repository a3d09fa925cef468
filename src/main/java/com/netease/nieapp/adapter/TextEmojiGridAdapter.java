package com.netease.nieapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.util.EmojiTypefaces;
import com.netease.nieapp.util.EmojiUtils;
import com.netease.nieapp.util.Holder;
import com.netease.nieapp.view.chat.BiaoQingSelectorView;

import java.util.ArrayList;

/**
 * One page of text emoji. The last slot of every page is the delete key, so a page holds columns *
 * rows - 1 emoji and the rest of the slots are spacers.
 */
public class TextEmojiGridAdapter extends BaseAdapter {
    private BiaoQingSelectorView.OnSelectListener listener;
    private int columns;
    private int rows;
    private final ArrayList<String> emojis = EmojiUtils.getEmojiList();

    private int offset;
    private int endIndex;

    public TextEmojiGridAdapter(int page, int columns, int rows, BiaoQingSelectorView.OnSelectListener listener) {
        this.listener = listener;
        this.columns = columns;
        this.rows = rows;
        // For example, 7 columns, 3 rows and page 2 with 45 emoji give size 20 and offset 40.
        // endIndex is min(59, 44) = 44, so the page shows 5 emoji, 15 spacers and the delete key,
        // and getCount is still 21.
        int size = columns * rows - 1;
        int actualCount = emojis.size();
        offset = size * page;
        if (offset >= actualCount) {
            // A page starting at or past the end of the emoji list is rejected here rather than
            // rendering an empty page.
            throw new RuntimeException("emoji index error!");
        }
        endIndex = Math.min(offset + size - 1, actualCount - 1);
    }

    private View createDeleteView(ViewGroup parent) {
        Context context = parent.getContext();
        final ImageView delete = new ImageView(context);
        delete.setImageResource(R.drawable.btn_emoji_delete);

        FrameLayout item = new FrameLayout(parent.getContext());
        item.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_delete_width),
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_delete_height));
        params.gravity = Gravity.CENTER;
        item.addView(delete, params);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_height)));

        // Created on the thread building the view, so RepeatThread's posts run there.
        final Handler handler = new Handler();
        final Holder<RepeatThread> holder = new Holder<RepeatThread>();

        // ACTION_DOWN starts a new repeat thread and ACTION_UP or ACTION_CANCEL stops it.
        // Returning true keeps the rest of the gesture coming to this view.
        item.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        RepeatThread thread = new RepeatThread(handler, listener);
                        holder.value = thread;
                        thread.start();
                        delete.setPressed(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        holder.value.stopRunning();
                        delete.setPressed(false);
                }
                return true;
            }
        });
        return item;
    }

    private View createEmojiView(int position, ViewGroup parent) {
        Context context = parent.getContext();
        TextView item = new TextView(context);
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) context.getResources().getDimensionPixelOffset(R.dimen.text_larger));
        item.setGravity(Gravity.CENTER);
        item.setBackgroundResource(R.drawable.item_light_bg);
        item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelOffset(R.dimen.chat_activity__emoji_item_height)));

        final String emoji = emojis.get(offset + position);
        EmojiTypefaces.applyTypeface(item);
        item.setText(emoji);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(0, emoji, null);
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

    @Override
    public int getCount() {
        return rows * columns;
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
        if (offset + position <= endIndex) {
            return 0;
        } else {
            // The last slot of the page is always the delete key, whether or not the page is full.
            if (position == rows * columns - 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        switch (getItemViewType(position)) {
            case 0:
                view = createEmojiView(position, parent);
                break;
            case 1:
                view = createSpacerView(parent);
                break;
            case 2:
                view = createDeleteView(parent);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    // Fires the listener once at once, then repeatedly after a short delay while the delete key is held.
    private class RepeatThread extends Thread {

        private Handler handler;
        private BiaoQingSelectorView.OnSelectListener listener;
        private volatile boolean running;

        public RepeatThread(Handler handler, BiaoQingSelectorView.OnSelectListener listener) {
            this.handler = handler;
            this.listener = listener;
            running = true;
        }

        public void stopRunning() {
            running = false;
        }

        @Override
        public void run() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDismiss();
                }
            });
            int i = 0;
            while (running) {
                if (i < 10) {
                    i++;
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDismiss();
                        }
                    });
                }
                try {
                    sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
