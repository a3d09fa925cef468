/*
 * Shows a list of lineups and keeps it in step with app-wide broadcasts about like counts, comment
 * counts, lineup deletion and bookmark changes. The constructor registers all four receivers with
 * the shared GlobalBroadcastManager, and unregisterListeners detaches them, so it must be called
 * when the adapter is no longer used. getView binds a row and attaches like and bookmark
 * controllers that write their state back into the LineUp objects, so later rebinds show it.
 * Certified players' nicknames open a certification screen.
 */
package com.netease.nieapp.adapter.game.stzb;

import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.CertificationActivity;
import com.netease.nieapp.adapter.ParcelableListAdapter;
import com.netease.nieapp.databinding.LineUpItemBinding;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.util.BookmarkController;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.ParticleDiffusionAnimView;
import com.netease.nieapp.widget.GlobalBroadcastManager;
import com.netease.nieapp.widget.LikeController;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class LineUpAdapter extends ParcelableListAdapter<LineUp> {
    private GlobalBroadcastManager.LikeCountReceiver levelListener = new GlobalBroadcastManager.LikeCountReceiver() {
        @Override
        public void onLikeCount(String id, int likeCount) {
            // Only the first lineup with this id changes. The old count is compared before
            // setLikeCount, so a stored 5 with broadcast 6 sets haveLiked true, while a broadcast
            // of 5 or 4 sets it false.
            for (LineUp lineUp : getItems()) {
                if (id.equals(lineUp.id)) {
                    // an increased count marks the item as liked
                    lineUp.haveLiked = lineUp.likeCount < likeCount;
                    lineUp.setLikeCount(likeCount);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    private GlobalBroadcastManager.CommentReceiver starListener = new GlobalBroadcastManager.CommentReceiver() {
        @Override
        public void onComment(String id, int commentCount) {
            // Unlike the like receiver, this updates every lineup with the id, does not stop at
            // the first match, and triggers no redraw itself.
            for (LineUp lineUp : getItems()) {
                if (id.equals(lineUp.id)) {
                    lineUp.setCommentCount(commentCount);
                }
            }
        }
    };
    private Runnable onEmptyListener;

    @Override
    protected String getItemKey(LineUp item) {
        return keyOf(item);
    }

    public void unregisterListeners() {
        // Detaches the same four receivers the constructor registered.
        GlobalBroadcastManager.getInstance().unregisterReceivers(levelListener, starListener, removeListener, favListener);
    }


    protected String keyOf(LineUp item) {
        // The "id:" and "hash:" prefixes keep the two kinds of key apart. Items without an id fall
        // back to their hash code.
        return item.id != null ? "id:" + item.id : "hash:" + item.hashCode();
    }

    private GlobalBroadcastManager.G10LineupDeleteReceiver removeListener = new GlobalBroadcastManager.G10LineupDeleteReceiver() {
        @Override
        public void onG10LineupDeleted(String lineupId) {
            List<LineUp> lineups = getItems();

            // Stops right after the first removal, so the loop never goes on over the list it has
            // just changed.
            for (LineUp lineup:lineups) {
                if (lineup.id != null && lineup.id.equals(lineupId)) {
                    removeItem(lineup);

                    // The empty callback fires only when this deletion leaves zero items, and only
                    // if one was set.
                    if (getCount() == 0 && onEmptyListener != null) {
                        onEmptyListener.run();
                    }

                    break;
                }
            }
        }
    };

    public void setOnEmptyListener(Runnable onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    private GlobalBroadcastManager.BookmarkReceiver favListener = new GlobalBroadcastManager.BookmarkReceiver() {
        @Override
        public void onBookmarkChanged(String lineup_id, Boolean mark) {
            List<LineUp> items = getItems();
            for (final LineUp lineup : items) {
                if (lineup_id.equals(lineup.id)) {
                    lineup.haveBookmarked = mark;

                    notifyDataSetChanged();
                    break;
                }
            }
        }
    };
    /**
     * Passed to both the like and bookmark controllers for their animation.
     */
    private ParticleDiffusionAnimView particleView;

    public LineUpAdapter(List<LineUp> items, ParticleDiffusionAnimView particleView) {
        super(items, true);

        GlobalBroadcastManager.getInstance().registerLikeCountReceiver(levelListener);
        GlobalBroadcastManager.getInstance().registerCommentReceiver(starListener);
        GlobalBroadcastManager.getInstance().registerG10LineupDeleteReceiver(removeListener);
        GlobalBroadcastManager.getInstance().registerBookmarkReceiver(favListener);

        this.particleView = particleView;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        LineUpItemBinding binding;
        if (convertView == null) {
            binding = LineUpItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            binding.getRoot().setTag(binding);
        } else {
            binding = (LineUpItemBinding) convertView.getTag();
        }
        final LineUp lineUp = getItemAt(position);
        binding.setLineUp(lineUp);
        // Applies the new lineup to the views immediately, not on a later frame, so a recycled row
        // does not briefly show the previous lineup.
        binding.executePendingBindings();

        //Like...
        new LikeController(((FragmentActivity) parent.getContext()), "lineup",
                lineUp.id, binding.likeLayout, binding.likeIcon, binding.likeCount, particleView, R.drawable.ic_like,
                R.drawable.ic_liked, R.drawable.ic_like_disabled, R.drawable.ic_liked_disabled, new LikeController.LikeStateProvider() {
            @Override
            public boolean isLiked() {
                return lineUp.haveLiked;
            }

            @Override
            public void applyState(boolean liked, List<LikeController.ItemViews> itemViewsList) {
                // Moves the local count by one, e.g. 5 becomes 6 on like and 4 on unlike, so
                // rebinding shows the change without waiting for a broadcast.
                if (liked) {
                    lineUp.haveLiked = true;
                    lineUp.setLikeCount(lineUp.likeCount + 1);
                } else {
                    lineUp.haveLiked = false;
                    lineUp.setLikeCount(lineUp.likeCount - 1);
                }
            }
        }).bind();

        if (lineUp.player != null) {
            // Only players whose certStatus is "pass" get the clickable nickname area. Both else
            // branches clear the root's touch delegate so a recycled row does not keep one set for
            // an earlier certified player.
            if ("pass".equals(lineUp.player.certStatus)) {
                ViewUtils2.bindTextClickArea(binding.getRoot(), binding.nicknameText,
                        parent.getResources().getDimensionPixelSize(R.dimen.spacing_normal),
                        new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                CertificationActivity.launchWithBasicUser(lineUp.player, parent.getContext());
                            }
                        });
            } else {
                binding.getRoot().setTouchDelegate(null);
            }
        } else {
            binding.getRoot().setTouchDelegate(null);
        }

        //bookmark
        new BookmarkController("lineup", lineUp.id, lineUp.haveBookmarked, binding.favButton, binding.favImage,
                binding.favText, particleView, R.drawable.ic_fav, R.drawable.ic_faved_white,
                new BookmarkController.OnBookmarkChangeListener() {
                    // Writes the new bookmark state into the model so the next bind of this row
                    // passes the current value to the controller.
                    @Override
                    public void onChanged(boolean mark) {
                        lineUp.haveBookmarked = mark;
                    }
                }).bind();


        return binding.getRoot();
    }
}
