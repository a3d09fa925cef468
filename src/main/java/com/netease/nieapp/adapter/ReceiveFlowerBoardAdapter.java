/*
 * Shows the flower board entries in a RecyclerView, followed by exactly one footer row that shows
 * a loading state. Positions 0 to boards.size()-1 are boards with view type 0, and position
 * boards.size() is the footer with type 1. onCreateViewHolder and onBindViewHolder both branch on
 * that type. Entries only grow, through addBoards. setFooterState redraws just the footer row, and
 * retry taps on the footer are forwarded to the listener given to setRetryListener.
 */
package com.netease.nieapp.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.ChatActivity;
import com.netease.nieapp.activity.userhomepage.UserHomePageActivity;
import com.netease.nieapp.model.flowerboard.ReceiveFlowerBoard;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class ReceiveFlowerBoardAdapter extends RecyclerView.Adapter {
    /**
     * This value is passed to LoadingFooterView.setState on each footer bind. It starts at 0, and
     * only setFooterState changes it.
     */
    private int footerState = 0;
    private ArrayList<ReceiveFlowerBoard> boards;
    /**
     * May be null, in which case a retry tap on the footer does nothing.
     */
    private View.OnClickListener retryListener;
    private FragmentActivity activity;

    public ReceiveFlowerBoardAdapter(FragmentActivity activity) {
        this.activity = activity;
        boards = new ArrayList<>();
    }

    private void bindFooter(RecyclerView.ViewHolder holder0, int position) {
        ReceiveFlowerBoardFooterViewHolder holder = (ReceiveFlowerBoardFooterViewHolder) holder0;
        holder.mFooterView.setState(footerState);
        // The listener reads retryListener when it is clicked, not when it is bound, so a listener
        // set after the footer was drawn is still used.
        holder.mFooterView.setOnRetryListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
    }

    private void bindBoard(RecyclerView.ViewHolder holder0, int position) {
        ReceiveFlowerBoardViewHolder holder = (ReceiveFlowerBoardViewHolder) holder0;
        // getItemViewType returned 0 for this position, so it is below boards.size() and the get
        // cannot go out of range.
        final ReceiveFlowerBoard board = boards.get(position);

        AppImageLoader.getInstance().displayImage(ImageUrls.defaultImageUrl(board.user.avatar),
                holder.mAvatar, AppImageLoader.getInstance().getAvatarOptions());
        holder.mAvatar.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                UserHomePageActivity.start(v.getContext(), board.user.userId);
            }
        });
        holder.mNickname.setText(board.user.nickname);
        holder.mNickname.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                UserHomePageActivity.start(activity, board.user.userId);
            }
        });
        // A nonzero count is shown as a total with the time hidden. For example, count 3 gives
        // "总共送我3朵". With count 0 the text depends on type, and the relative time is shown.
        if (board.count != 0) {
            holder.mFlowerCount.setText(String.format("总共送我%d朵", board.count));
            holder.mTime.setVisibility(View.GONE);
        } else {
            if (board.type.equals("received")) {
                holder.mFlowerCount.setText("送我一朵");
            } else if (board.type.equals("thread_rewarded")) {
                holder.mFlowerCount.setText(String.format(Locale.getDefault(), "悬赏%d朵", board.flowerCount));
            }
            // Visibility is set again because a recycled holder may have had its time hidden by an
            // earlier entry with a nonzero count.
            holder.mTime.setVisibility(View.VISIBLE);
            holder.mTime.setText(StringUtils.formatRelativeTime(board.time, true));
        }
        holder.mChatBtn.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                ChatActivity.start(activity, board.user.toBasicUser());
            }
        });
    }

    /**
     * The footer always sits at index boards.size(), so with 5 boards only item 5 is redrawn.
     * Setting the same state again causes no redraw.
     */
    public void setFooterState(int state) {
        if (footerState != state) {
            footerState = state;
            notifyItemChanged(boards.size());
        }
    }

    public int getBoardCount() {
        return boards.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 boards, positions 0 to 2 give type 0 and position 3 gives type 1, the footer.
        return position < boards.size() ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stays null for any type other than 0 or 1, but getItemViewType only returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = ReceiveFlowerBoardViewHolder.create(inflater.inflate(R.layout.item_receive_flower_board, parent, false));
                break;
            case 1:
                holder = ReceiveFlowerBoardFooterViewHolder
                        .create(inflater.inflate(R.layout.loading_footer_view, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still shows one row.
        return boards.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                bindBoard(holder, position);
                break;
            case 1:
                bindFooter(holder, position);
                break;
            default:
                break;
        }
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    public void addBoards(ArrayList<ReceiveFlowerBoard> boards) {
        this.boards.addAll(boards);
        // A full refresh also rebinds the footer, which moves to the new end position.
        notifyDataSetChanged();
    }

    static class ReceiveFlowerBoardViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.avatar)
        HeadIconImageView mAvatar;
        @Bind(R.id.nickname)
        TextView mNickname;
        @Bind(R.id.flower_count)
        TextView mFlowerCount;
        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.chat_btn)
        Button mChatBtn;

        public ReceiveFlowerBoardViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ReceiveFlowerBoardViewHolder create(View itemView) {
            return new ReceiveFlowerBoardViewHolder(itemView);
        }
    }

    static class ReceiveFlowerBoardFooterViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.loading_footer)
        LoadingFooterView mFooterView;

        public ReceiveFlowerBoardFooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public static ReceiveFlowerBoardFooterViewHolder create(View itemView) {
            return new ReceiveFlowerBoardFooterViewHolder(itemView);
        }
    }
}
