/*
 * Builds the header of a video list: a ViewPager with one VideoCoverFragment per Video, a circle
 * indicator and a title that follows the selected page, plus a TabView handed out through
 * getTabView. setVideos gives the list to VideoPagerAdapter and wires up indicator and title; with
 * an empty list it hides the pager area and pads the top instead. Clicking a cover adds one play
 * in the shared CounterStore and opens VideoDetailsActivity, whose header reads the same store.
 */
package com.netease.nieapp.view.video;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.VideoDetailsActivity;
import com.netease.nieapp.model.video.Video;
import com.netease.nieapp.util.CounterStore;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.CirclePagerIndicator;
import com.netease.nieapp.view.RatioImageView;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.ArrayList;

public class VideoListHeaderLayout extends LinearLayout {

    @Bind(R.id.pager)
    ViewPager mPager;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.pager_indicator)
    CirclePagerIndicator mIndicator;

    @Bind(R.id.tabview)
    TabView mTabView;

    @Bind(R.id.info_container)
    View mInfoContainer;

    public VideoListHeaderLayout(Context context) {
        this(context, null);
    }

    public VideoListHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.header_discovery_videolist, this);
        ButterKnife.bind(this);
    }

    public void setVideos(FragmentManager fragmentManager, final ArrayList<Video> videos) {
        if(videos.size() != 0){
            // The adapter and the title listener share one list, so positions match: page 2 shows
            // videos.get(2).title.
            mPager.setAdapter(new VideoPagerAdapter(fragmentManager, videos));
            mIndicator.setViewPager(mPager);
            mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mTitle.setText(videos.get(position).title);
                }
            });
            // onPageSelected does not fire for the page shown at start, so the first title is set
            // directly.
            mTitle.setText(videos.get(0).title);
            if (videos.size() == 1) {
                mIndicator.setVisibility(GONE);
            }
        }else {
            // An empty list hides pager, title, indicator and info container; the tab view stays
            // visible.
            mPager.setVisibility(GONE);
            mTitle.setVisibility(GONE);
            mIndicator.setVisibility(GONE);
            mInfoContainer.setVisibility(GONE);
        }
        // Without the pager, keep the content clear of the toolbar.
        if(videos.size()==0){
            setPadding(0,getResources().getDimensionPixelOffset(R.dimen.toolbar_default_height),0,0);
        }
    }

    public TabView getTabView() {
        return mTabView;
    }

    /**
     * Static, so the framework can recreate it; the Video travels as a Parcelable under the key
     * "video" and is read back in onCreate.
     */
    public static class VideoCoverFragment extends Fragment {

        private Video video;

        public static VideoCoverFragment newInstance(Video video) {
            VideoCoverFragment videoCoverFragment = new VideoCoverFragment();
            Bundle args = new Bundle();
            args.putParcelable("video", video);
            videoCoverFragment.setArguments(args);
            return videoCoverFragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires the arguments set by newInstance; without them getArguments() returns null
            // and this line throws.
            video = getArguments().getParcelable("video");
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout frameLayout = new FrameLayout(getActivity());
            frameLayout.setForeground(ResourcesCompat.getDrawable(getResources(), R.drawable.item_light_bg, getActivity().getTheme()));
            RatioImageView imageView = new RatioImageView(getActivity());
            // Width and height use the same ratio: a 1080-pixel screen gives (int)(1080 / 1.777F)
            // = 607 pixels of height, and the image URL asks for exactly that size.
            imageView.setAspectRatio(1.777F);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int screenWidth = ViewUtils2.getScreenWidth(getActivity());
            int height = (int) (screenWidth / 1.777F);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));
            String url = ImageUrls.jpegUrl(video.cover, screenWidth, height);
            AppImageLoader.getInstance().displayImage(url, imageView, AppImageLoader.getInstance().getLightPlaceholderOptions());
            frameLayout.addView(imageView);
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Count the click as a play before opening the details.
                    int playTimes = CounterStore.getInstance().ensureAtLeast(video.id, video.playCount);
                    // If the store yields 41 for this id, 42 is stored, and the detail header
                    // reads it back through the same ensureAtLeast call.
                    CounterStore.getInstance().setCount(video.id, playTimes + 1);
                    VideoDetailsActivity.start(v.getContext(), video);
                }
            });
            return frameLayout;
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem runs only
     * for positions that have no fragment yet.
     */
    private class VideoPagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Video> videos;

        public VideoPagerAdapter(FragmentManager fm, ArrayList<Video> videos) {
            super(fm);
            this.videos = videos;
        }

        @Override
        public Fragment getItem(int position) {
            return VideoCoverFragment.newInstance(videos.get(position));
        }

        @Override
        public int getCount() {
            return videos.size();
        }
    }

}
