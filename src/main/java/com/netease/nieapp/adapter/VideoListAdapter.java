/*
 * Shows a list of videos in a ListView, reusing row views through a Holder kept in each view's
 * tag. setVideos replaces the list contents and refreshes the list. Holder.bind loads the cover at
 * the thumbnail's layout size and fills in the duration, title, relative time and view count. The
 * view count is read from CounterStore by video id, and the same counter is read again on a tap
 * before the details screen opens.
 */
package com.netease.nieapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.VideoDetailsActivity;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.StringUtils;
import com.netease.nieapp.view.ViewCountView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class VideoListAdapter extends BaseAdapter {
    private ArrayList<Video> videos;

    public VideoListAdapter() {
        // The adapter owns this list. setVideos copies items into it rather than keeping the
        // caller's list.
        this(new ArrayList<Video>());
    }

    private VideoListAdapter(ArrayList<Video> videos) {
        this.videos = videos;
    }

    public Video getVideo(int position) {
        return videos.get(position);
    }

    public void setVideos(ArrayList<Video> videos) {
        // The old items are cleared before the new ones are added, so the contents are replaced,
        // not appended.
        this.videos.clear();
        this.videos.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int i) {
        return getVideo(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_videolist, parent, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.bind(getVideo(i));
        return view;
    }

    class Holder {

        @Bind(R.id.thumb)
        ImageView thumb;
        @Bind(R.id.duration)
        TextView duration;
        @Bind(R.id.name)
        TextView name;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.play_times)
        ViewCountView playTimes;

        View itemView;

        public Holder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

        private String buildThumbUrl(String thumbUrl, int width, int height) {
            return ImageUrls.jpegUrl(thumbUrl, width, height);
        }

        public void bind(final Video video) {
            // The width and height from the thumbnail's layout params are passed to
            // ImageUrls.jpegUrl to size the requested image.
            ViewGroup.LayoutParams layoutParams = thumb.getLayoutParams();

            AppImageLoader.getInstance().displayImage(buildThumbUrl(video.cover, layoutParams.width, layoutParams.height),
                    thumb, AppImageLoader.getInstance().getLightPlaceholderOptions());
            duration.setText(StringUtils.formatSeconds(video.duration));
            name.setText(video.title);
            playTimes.applyStyle(1, false);
            // The count shown comes from CounterStore, keyed by video id, with the video's
            // playCount passed in, rather than from playCount directly.
            int viewCount = CounterStore.getInstance().ensureAtLeast(video.id, video.playCount);
            playTimes.setViewCount(viewCount);
            time.setText(StringUtils.formatRelativeTime(video.time, false));
            // A new listener is attached on every bind and holds the video being bound now. A
            // reused row therefore opens the video it currently shows.
            itemView.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    // The value from CounterStore.next is shown on the row at once, so the row
                    // changes before the details screen starts, with no rebind needed.
                    int viewCount = CounterStore.getInstance().next(video.id);
                    playTimes.setViewCount(viewCount);
                    VideoDetailsActivity.start(itemView.getContext(), video);
                }
            });
        }
    }
}
