/*
 * Shows a grid of share targets for one piece of share content and hands the chosen target to
 * ShareDispatcher. onCreate must run first: it reads the intent, takes the content from
 * ShareDispatcher by an integer key, and closes the page when the intent, key or content is
 * missing. Only then does buildShareItems fill shareItems, which ShareItemAdapter renders and
 * onItemClick indexes by grid position. A copy entry puts copyText on the clipboard and finishes
 * at once. Any other entry stores whether dispatch succeeded in shared, which onStop turns into a
 * SHARE_COMPLETE result.
 */
package com.netease.mpay.sharer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mpay.BasePage;
import com.netease.mpay.PayHelper;
import com.netease.mpay.RouteInfo;
import com.netease.mpay.sharer.ShareContent.ShareContentType;
import com.netease.mpay.widget.ResourceIds;
import com.netease.mpay.widget.ResourceIds.AnimIds;
import com.netease.mpay.widget.ResourceIds.DrawableIds;
import com.netease.mpay.widget.ResourceIds.Ids;
import com.netease.mpay.widget.ResourceIds.LayoutIds;
import com.netease.mpay.widget.ResourceIds.StringIds;
import com.netease.mpay.widget.ResourceIds.ThemeIds;

import text.codec.StringDecoder;

import java.util.ArrayList;

public class ShareActivity extends BasePage implements AdapterView.OnItemClickListener {

    /**
     * Result code set in onStop once a dispatch has succeeded.
     */
    public static final int SHARE_COMPLETE = 200;

    /**
     * Item type codes kept in ShareItem.type and passed to ShareDispatcher.dispatch; COPY_CODE is
     * handled in onItemClick and is never dispatched.
     */
    static final int SHARE_TO_WEIBO = 100;
    static final int SHARE_TO_WEIXIN_FRIEND = 101;
    static final int SHARE_TO_WEIXIN_TIMELINE = 102;
    static final int SHARE_TO_YIXIN_FRIEND = 103;
    static final int SHARE_TO_YIXIN_TIMELINE = 104;
    static final int SHARE_TO_QQ_FRIEND = 105;
    static final int SHARE_TO_QQ_QZONE = 106;
    static final int COPY_CODE = 200;

    /**
     * One grid entry: the type code that onItemClick acts on, plus the drawable and string
     * resources the adapter shows.
     */
    private class ShareItem {
        int type;
        int iconRes;
        int labelRes;
    }

    /**
     * Adapts shareItems to the grid; getCount reports 0 while the list is null, so the grid is
     * empty until buildShareItems has run.
     */
    private class ShareItemAdapter extends BaseAdapter {

        private class ItemViewHolder {
            ImageView icon;
            TextView title;
        }

        @Override
        public int getCount() {
            return shareItems == null ? 0 : shareItems.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder;
            // Inflates a new cell only when no recycled view is offered, and caches its two child
            // views in a holder tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(ResourceIds.LayoutIds.netease_mpay__share_item,
                                                                   parent,
                                                                   false);

                holder = new ItemViewHolder();
                holder.icon = (ImageView) convertView.findViewById(ResourceIds.Ids.icon);
                holder.title = (TextView) convertView.findViewById(ResourceIds.Ids.title);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            ShareItem item = (ShareItem) shareItems.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.labelRes);

            return convertView;
        }
    }

    /**
     * Set from the latest dispatch result; onStop reads it to decide whether to report completion
     * and close.
     */
    boolean shared = false;
    /**
     * Raw list of ShareItem built once in onCreate; its order is the grid order, so a click
     * position indexes it directly.
     */
    ArrayList shareItems;
    ShareContent content;

    /**
     * Optional text from the intent; the copy entry exists only when this is non-null, so
     * onItemClick can trim it without a null check.
     */
    String copyText;

    GridView gridView;
    
    public ShareActivity(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Adds entries in a fixed order: Yixin friend, Yixin timeline, Weixin friend and timeline,
     * Weibo, QQ friend, QQ Qzone, copy. The Yixin timeline, Weibo and Qzone entries also appear
     * for UrlShareContent when the client check fails. Example: UrlShareContent of type TYPE_URL,
     * no client available and copyText null gives three items: Yixin timeline, Weibo and Qzone.
     * content must be non-null here, since content.type is read.
     */
    private void buildShareItems() {
        shareItems = new ArrayList();
        ShareItem item;
        boolean yixinInstalled = YixinSharer.isYixinInstalled(activity);
        if (yixinInstalled) {
            item = new ShareItem();
            item.type = SHARE_TO_YIXIN_FRIEND;
            item.iconRes = DrawableIds.netease_mpay__share_yixin_friend;
            item.labelRes = StringIds.netease_mpay__share_with__yixin_friend;
            shareItems.add(item);
        }

        if ((yixinInstalled || content instanceof UrlShareContent)) {
            item = new ShareItem();
            item.type = SHARE_TO_YIXIN_TIMELINE;
            item.iconRes = DrawableIds.netease_mpay__share_yixin_timeline;
            item.labelRes = StringIds.netease_mpay__share_with__yixin_timeline;
            shareItems.add(item);
        }

        if (WeixinSharer.isApiReady(activity)) {
            item = new ShareItem();
            item.type = SHARE_TO_WEIXIN_FRIEND;
            item.iconRes = DrawableIds.netease_mpay__share_weixin_friend;
            item.labelRes = StringIds.netease_mpay__share_with__weixin_friend;
            shareItems.add(item);

            item = new ShareItem();
            item.type = SHARE_TO_WEIXIN_TIMELINE;
            item.iconRes = DrawableIds.netease_mpay__share_weixin_timeline;
            item.labelRes = StringIds.netease_mpay__share_with__weixin_timeline;
            shareItems.add(item);
        }

        if (WeiboSharer.isWeiboInstalled(activity) || content instanceof UrlShareContent) {
            item = new ShareItem();
            item.type = SHARE_TO_WEIBO;
            item.iconRes = DrawableIds.netease_mpay__share_weibo;
            item.labelRes = StringIds.netease_mpay__share_with__weibo;
            shareItems.add(item);
        }

        boolean qqAvailable = QqSharer.isAvailable(activity);
        // QQ friend is offered for any content type except TYPE_TEXT, and only when QqSharer
        // reports availability.
        if (qqAvailable && content.type != ShareContentType.TYPE_TEXT) {
            item = new ShareItem();
            item.type = SHARE_TO_QQ_FRIEND;
            item.iconRes = DrawableIds.netease_mpay__share_qq_friend;
            item.labelRes = StringIds.netease_mpay__share_with__qq_friend;
            shareItems.add(item);
        }
        // Qzone also needs TYPE_URL content, whichever availability check passed.
        if ((qqAvailable || content instanceof UrlShareContent) && content.type == ShareContentType.TYPE_URL) {
            item = new ShareItem();
            item.type = SHARE_TO_QQ_QZONE;
            item.iconRes = DrawableIds.netease_mpay__share_qq_qzone;
            item.labelRes = StringIds.netease_mpay__share_with__qq_qzone;
            shareItems.add(item);
        }

        if (copyText != null) {
            item = new ShareItem();
            item.type = COPY_CODE;
            item.iconRes = DrawableIds.netease_mpay__share_copy_code;
            item.labelRes = StringIds.netease_mpay__share_with__copy_code;
            shareItems.add(item);
        }
    }

    /**
     * Picks the full-screen or normal share theme from a boolean intent extra; the normal theme is
     * used when the intent or the extra is absent.
     */
    private void applyTheme() {
        boolean fullScreen = false;
        Intent intent = activity.getIntent();
        if (intent != null) {
            fullScreen = intent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        activity.setTheme(fullScreen ? ThemeIds.NeteaseMpay_Share_Theme_FullScreen : ThemeIds.NeteaseMpay_Share_Theme);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reapplies the same theme choice when saved state is restored.
        applyTheme();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is set before setContentView so the layout inflates with it.
        applyTheme();

        Intent intent = activity.getIntent();
        // Each of the three early exits calls onDestroy and returns, so no items or views are set
        // up.
        if (intent == null) {
            onDestroy();
            return;
        }

        int key = intent.getIntExtra(StringDecoder.decode(""), -1);
        if (key < 0) {
            onDestroy();
            return;
        }

        // Fetches the content stored under the intent's key from ShareDispatcher; a null result
        // ends the page.
        content = ShareDispatcher.takeContent(key);
        if (content == null) {
            onDestroy();
            return;
        }

        copyText = intent.getStringExtra(StringDecoder.decode(""));

        RouteInfo ri = (RouteInfo) intent.getSerializableExtra(StringDecoder.decode(""));
        // A missing route falls back to a default RouteInfo, so setOrientation always receives a
        // code.
        if (ri == null) {
            ri = new RouteInfo();
        }
        PayHelper.setOrientation(activity, ri.code);
        // Items are built only after content and copyText are set, because the entry rules read
        // both.
        buildShareItems();

        activity.setContentView(LayoutIds.netease_mpay__share_layout);

        gridView = (GridView) activity.findViewById(Ids.netease_mpay__share_grid);
        gridView.setAdapter(new ShareItemAdapter());
        gridView.setOnItemClickListener(this);

        activity.findViewById(Ids.netease_mpay__share_cancel).setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public void onStop() {
        // Stopping the page reports SHARE_COMPLETE and closes it only after a successful dispatch;
        // otherwise the grid stays open for another choice.
        if (shared) {
            activity.setResult(SHARE_COMPLETE);
            activity.finish();
        }
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Plays the share exit animation, with no enter animation for the next screen.
        activity.overridePendingTransition(0, AnimIds.netease_mpay__share_activity_exit);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ShareItem item = (ShareItem) shareItems.get(position);
        // Copy is handled locally: the trimmed copyText goes to the clipboard and the page
        // finishes with result code 100, without any dispatch.
        if (item.type == COPY_CODE) {
            ClipboardManager mClipboard = (ClipboardManager) activity.getSystemService(StringDecoder.decode(""));
            mClipboard.setText(copyText.trim());
            activity.setResult(100);
            activity.finish();
        } else {
            // Every other type goes to a new ShareDispatcher, and its boolean result is kept for
            // onStop.
            ShareDispatcher dispatcher = new ShareDispatcher(activity);
            shared = dispatcher.dispatch(content, item.type);
        }
    }

}
