/*
 * Header for a show-wall event: a banner image sized from the screen width, a line giving the
 * countdown and description, and a two-tab strip that appears only while the event is still
 * running. setBannerData fills all of this from a ShowWallDetail and registers a one-shot global
 * layout listener. The owning screen receives tab clicks and the layout-ready signal through the
 * HeaderListener set with setListener. Once layout is ready it can read the banner and description
 * heights.
 */
package com.netease.nieapp.view.show_wall;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.showwall.ShowWallDetail;
import com.netease.nieapp.R;
import com.netease.nieapp.util.CalendarUtils;
import com.netease.nieapp.util.ImageUrls;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.TabView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.FadeInImageListener;
import com.netease.nieapp.widget.ThrottledClickListener;

public class ShowWallHeaderView extends LinearLayout {

    @Bind(R.id.banner_container)
    View mBannerContainer;
    @Bind(R.id.banner_img)
    ImageView mBannerImage;
    @Bind(R.id.banner_desc_container)
    View mBannerDescContainer;
    @Bind(R.id.banner_desc)
    TextView mBannerDesc;
    @Bind(R.id.tabview)
    TabView mHeaderTabView;
    /**
     * May be null. Every callback checks it first, so events that arrive before setListener are
     * dropped.
     */
    private HeaderListener listener;
    /**
     * Fetched once in the constructor and reused for every banner load.
     */
    private DisplayImageOptions imageOptions;

    public ShowWallHeaderView(Context context) {
        this(context, null);
    }

    public ShowWallHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowWallHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.header_show_wall_event_detail, this);
        ButterKnife.bind(this);
        imageOptions = AppImageLoader.getInstance().getLightBigCenterCropOptions();
    }

    /**
     * Shows the remaining time, a divider and the description.
     *
     * @param endTime  in unit of seconds
     */
    private void setCountdownText(TextView descView, long endTime, String desc) {
        // The text is a status prefix, a spaced divider, then the description. endPart counts the
        // leading characters tinted fg_critical, and timePart counts the leading digits enlarged
        // 1.5x.
        StringBuilder builder = new StringBuilder();
        int days = CalendarUtils.daysUntil(endTime);
        int endPart = 0;
        int timePart = 0;
        // In the ended and same-day cases timePart stays 0, so nothing is enlarged; endPart 3 or 2
        // tints that many characters of the fixed prefix.
        if (days < 0) {
            builder.append("\u5df2\u7ed3\u675f");
            endPart = 3;
        } else { // not end
            if (days == 0) {
                builder.append("\u4eca\u5929\u540e\u7ed3\u675f");
                endPart = 2;
            } else {
                // Example: days = 12 gives "12" followed by four fixed characters, so timePart = 2
                // and endPart = 3. The two digits are enlarged, and they are tinted along with the
                // next character.
                String daysString = days + "";
                builder.append(daysString).append("\u5929");
                timePart = daysString.length();
                endPart = daysString.length() + 1;
                builder.append("\u540e\u7ed3\u675f");
            }
        }
        builder.append(" ").append("\u2502");
        // Taken right after appending the divider, so this is its index. For days = 12 the builder
        // then holds 8 characters, and dividerIndex is 7.
        int dividerIndex = builder.length() - 1;
        builder.append(" ").append(desc);
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, timePart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getResources().getColor(R.color.fg_critical);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, endPart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        color = getResources().getColor(R.color.show_wall__header_desc_divider);
        spannableString.setSpan(new ForegroundColorSpan(color), dividerIndex, dividerIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descView.setText(spannableString);
    }

    /**
     * detail must be non-null. activity is the context that both banner taps jump from.
     */
    public void setBannerData(final FragmentActivity activity, final ShowWallDetail detail) {
        Context context = getContext();
        int screenWidth = ViewUtils2.getScreenWidth(context);
        // Height is 480/720 of the screen width; a 1080px-wide screen gives a 720px banner.
        int imageHeight = (int) (480.0f * screenWidth / 720.0f);
        // The container height is set before the image load, and the requested URL is sized to the
        // same width and height.
        mBannerContainer.getLayoutParams().height = imageHeight;
        mBannerContainer.requestLayout();
        AppImageLoader.getInstance().displayImage(ImageUrls.jpegUrl(detail.icon, screenWidth, imageHeight), mBannerImage, imageOptions, new FadeInImageListener());
        setCountdownText(mBannerDesc, detail.endTime, detail.desc);
        mBannerContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Jumper.createWeb(detail.ruleUrl, "\u8be6\u60c5").jump(activity);
            }
        });
        mBannerDescContainer.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                Jumper.createWeb(detail.ruleUrl, "\u8be6\u60c5").jump(activity);
            }
        });

        // endTime is in seconds. Multiplying by 1000L compares it with the millisecond clock in
        // long arithmetic.
        if (System.currentTimeMillis() < detail.endTime * 1000L) {
            // Removing old tabs first keeps repeated calls from adding a second pair. The tabs
            // report modes 0 and 1 to the listener.
            mHeaderTabView.getContainer().removeAllViews();
            mHeaderTabView.addTab(context.getString(R.string.latest), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelected(0);
                    }
                }
            });
            mHeaderTabView.addTab(context.getString(R.string.hotest), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelected(1);
                    }
                }
            });
        } else {
            mHeaderTabView.setVisibility(GONE);
        }
        // The listener removes itself before calling back, so onLayoutReady fires once per
        // setBannerData call, after the next layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeGlobalLayoutListenerCompat(ShowWallHeaderView.this, this);
                if (listener != null) {
                    listener.onLayoutReady();
                }
            }
        });
    }

    public View getBannerContainer() {
        return mBannerContainer;
    }

    /**
     * Returns 0 until the container has been laid out, so read it after onLayoutReady.
     */
    public int getBannerContainerHeight() {
        return mBannerContainer.getHeight();
    }

    public int getDescContainerHeight() {
        return mBannerDescContainer.getHeight();
    }

    public void setListener(HeaderListener listener) {
        this.listener = listener;
    }

    public void setTabViewSelected(int mode) {
        mHeaderTabView.setSelected(mode);
    }

    /**
     * Implemented by the screen that owns the header and registered with setListener.
     */
    public interface HeaderListener {
        void onTabSelected(int mode);

        void onLayoutReady();
    }
}
