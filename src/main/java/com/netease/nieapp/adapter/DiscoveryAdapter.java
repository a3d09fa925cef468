/*
 * Feeds a list with a run of discovery header views followed by news rows. setPage turns the
 * page's field names into one header type per recognised field, adds a news label when news
 * exists, and records their number in headerCount. getView and getItemViewType send positions
 * below headerCount to the header code and shift the rest down by headerCount into a wrapped
 * NewsListAdapter. Header views are built once per recycled slot, and the latest instance of each
 * kind is kept so that refreshHeaders and setHeaderValue can update it in place. setPage must run
 * before any other call, and the constructor makes sure it does.
 */
package com.netease.nieapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.R;
import com.netease.nieapp.model.discovery.DiscoveryPage;
import com.netease.nieapp.model.news.BaseNews;
import com.netease.nieapp.network.NieAppRequest;
import com.netease.nieapp.view.discovery.DiscoveryExpertHelpView;
import com.netease.nieapp.view.discovery.DiscoveryGameAndActivityView;
import com.netease.nieapp.view.discovery.DiscoveryGiftView;
import com.netease.nieapp.view.discovery.DiscoveryLabelView;
import com.netease.nieapp.view.discovery.DiscoveryTreasureView;
import com.netease.nieapp.view.discovery.DiscoveryVideoView;

import java.util.ArrayList;

public class DiscoveryAdapter extends BaseAdapter {

    /**
     * Page that the header views bind their data from when they are first created.
     */
    private DiscoveryPage discoveryData;

    private NewsListAdapter newsAdapter;

    /**
     * This and the following view fields hold the most recently created header of each kind. Each
     * is null until getView first builds it, so refresh calls skip it until then.
     */
    private DiscoveryGameAndActivityView activityView;

    private DiscoveryExpertHelpView expertView;

    private DiscoveryVideoView videoView;

    private DiscoveryTreasureView treasureView;

    private DiscoveryGiftView giftView;

    private RequestCallback callback;

    /**
     * Number of header rows, equal to itemTypes.size() after setPage; news adapter positions start
     * at this offset.
     */
    private int headerCount;

    public DiscoveryAdapter(Context context, DiscoveryPage discoveryData, RequestCallback callback) {
        // sync is true, so a NewsListAdapter is always built from the first page's articles.
        setPage(context, discoveryData, callback, true);
    }

    public void release() {
    }

    public int getNewsCount() {
        return newsAdapter.getNewsCount();
    }

    public ArrayList<BaseNews> getNewsList() {
        return newsAdapter.getNews();
    }

    /**
     * With sync false and a news adapter already present, the existing news rows are kept and the
     * new page's parsedArticles are ignored. A field the switch does not match adds no header, and
     * a repeated field adds its header again.
     */
    public void setPage(Context context, DiscoveryPage discoveryData, RequestCallback callback,
            boolean sync) {
        if (newsAdapter == null || sync) {
            newsAdapter = new NewsListAdapter(new NewsRecyclerViewAdapter(context,
                    discoveryData.parsedArticles, true));
            newsAdapter.setItemChecked(true, context.getResources().getColor(R.color.divider_light));
        }
        this.discoveryData = discoveryData;
        this.callback = callback;
        // Reset here so that header rows from a previous page do not accumulate.
        headerCount = 0;
        itemTypes = new ArrayList<Integer>();
        // Example: fields [video, foo, gift] with five news rows give itemTypes [21, 18, 22],
        // headerCount 3 and getCount 8.
        for (String field : this.discoveryData.fields) {
            switch (field) {
                case "activity":
                    headerCount += 1;
                    itemTypes.add(INF_DISCOVERY_ACTIVITY);
                    break;
                case "expert":
                    headerCount += 1;
                    itemTypes.add(INF_DISCOVERY_EXPERT);
                    break;
                case "video":
                    headerCount += 1;
                    itemTypes.add(INF_DISCOVERY_VIDEO);
                    break;
                case "gift":
                    headerCount += 1;
                    itemTypes.add(INF_DISCOVERY_GIFT);
                    break;
                case "treasure":
                    headerCount += 1;
                    itemTypes.add(INF_DISCOVERY_TREASURE);
                    break;
            }
        }
        // The label row is decided only here. setNews does not revisit it, so the label appears or
        // disappears only on the next setPage.
        if (newsAdapter.getCount() > 0) {
            headerCount += 1;
            itemTypes.add(INF_DISCOVERY_NEWS_LABEL);
        }
    }

    /**
     * 用page的数据更新已创建的头部View
     * @param page 需要更新成的Page
     */
    public void refreshHeaders(DiscoveryPage page) {
        // Only views that have already been built are updated, and the video header has no refresh
        // step, so it keeps the data it was bound with.
        for (String field : page.fields) {
            switch (field) {
                case "activity":
                    if (activityView != null)
                        activityView.setData(page.activity);
                    break;
                case "expert":
                    if (expertView != null)
                        expertView.refreshViewCount(page.expert);
                    break;
                case "video":
                    break;
                case "treasure":
                    if (treasureView != null)
                        treasureView.updateViewCount(page.treasure);
                    break;
                case "gift":
                    if (giftView != null)
                        giftView.updateViewCounts(page.gift);
                    break;
            }
        }
    }

    /**
     * Only the activity header takes per-field count updates; calls made before it is built are
     * dropped.
     */
    public void setHeaderValue(String field, int value) {
        if (activityView != null)
            activityView.updateViewCount(field, value);
    }

    public void setNews(ArrayList<BaseNews> news) {
        newsAdapter.setNews(news);
        notifyDataSetChanged();
    }

    public void onVisibilityChanged(boolean visible) {
        // do nothing
    }

    @Override
    public int getCount() {
        return headerCount + newsAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object, so this is null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Header view types. Each header kind has its own type, so a recycled view handed to
     * createHeaderView is always one of the same kind.
     */
    private static final int INF_DISCOVERY_ACTIVITY = 17;

    private static final int INF_DISCOVERY_EXPERT = 19;

    private static final int INF_DISCOVERY_VIDEO = 21;

    private static final int INF_DISCOVERY_TREASURE = 20;

    private static final int INF_DISCOVERY_GIFT = 18;

    private static final int INF_DISCOVERY_NEWS_LABEL = 22;

    private ArrayList<Integer> itemTypes;

    @Override
    public int getViewTypeCount() {
        // Android requires every type returned by getItemViewType to lie in 0 to count minus 1. A
        // count of 23 covers the header ids up to 22, and news types must also stay below it.
        return 23;
    }

    @Override
    public int getItemViewType(int position) {
        // itemTypes.size() equals headerCount, so this split matches getView's. Example: with
        // headerCount 3, position 4 asks the news adapter for the type of its row 1.
        return position < itemTypes.size()
                ? itemTypes.get(position)
                : newsAdapter.getItemViewType(position - headerCount);
    }

    private View createHeaderView(int position, View convertView, ViewGroup parent) {
        // A non-null convertView already has this position's header type, so it is returned as is
        // without rebinding; only a fresh view is bound to discoveryData.
        if (convertView == null) {
            switch (itemTypes.get(position)) {
                case INF_DISCOVERY_ACTIVITY:
                    // 创建GameAndActivity
                    activityView = new DiscoveryGameAndActivityView(parent.getContext());
                    activityView.bindData(discoveryData.activity, null);
                    convertView = activityView;
                    break;
                case INF_DISCOVERY_EXPERT:
                    // 创建Expert
                    expertView = new DiscoveryExpertHelpView(parent.getContext());
                    expertView.bindData(discoveryData.expert);
                    convertView = expertView;
                    break;
                case INF_DISCOVERY_VIDEO:
                    // 创建Video
                    videoView = new DiscoveryVideoView(parent.getContext());
                    videoView.bindData(discoveryData.video);
                    convertView = videoView;
                    break;
                case INF_DISCOVERY_TREASURE:
                    // 创建Treasure
                    treasureView = new DiscoveryTreasureView(parent.getContext());
                    treasureView.bindData(discoveryData.treasure);
                    convertView = treasureView;
                    break;
                case INF_DISCOVERY_GIFT:
                    // 创建Gift
                    giftView = new DiscoveryGiftView(parent.getContext());
                    giftView.bind(discoveryData.gift);
                    convertView = giftView;
                    break;
                case INF_DISCOVERY_NEWS_LABEL:
                    DiscoveryLabelView labelView = new DiscoveryLabelView(parent.getContext());
                    labelView.setLabel(
                            "新闻八卦", parent.getContext()
                                    .getResources()
                                    .getColor(R.color.discovery__news_label_bg));
                    convertView = labelView;
                    break;
            }
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return position < headerCount
                ? createHeaderView(position, convertView, parent)
                : newsAdapter.getView(position - headerCount, convertView, parent);
    }

    public static interface RequestCallback {
        void onRequest(NieAppRequest request);
    }

}
