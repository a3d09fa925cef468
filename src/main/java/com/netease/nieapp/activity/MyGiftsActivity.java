/*
 * Shows the logged-in user's gifts as a paged list, fetched thirty at a time and appended as the
 * user scrolls. onCreate binds the views and calls onSelectionChanged, which wires the toolbar,
 * the retry button and a footer, then requests offset 0. loadGifts sends a UserPagedRequest for
 * the current login user, and its callbacks report the outcome in the full-screen LoadingView
 * while no rows are shown, or in the footer once some are. GiftAdapter holds the growing list and
 * Holder fills each row, including a button that copies the gift's actKey. start opens the screen
 * only after login succeeds.
 */
package com.netease.nieapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.user.GiftList;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.network.UserPagedRequest;
import com.netease.nieapp.R;
import com.netease.nieapp.util.ClipboardUtil;
import com.netease.nieapp.view.LoadingFooterView;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ErrorToaster;
import com.netease.nieapp.widget.LoadMoreScrollListener;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.List;

public class MyGiftsActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    ToolbarView mToolbar;
    @Bind(R.id.list)
    ListView mList;
    @Bind(R.id.loading)
    LoadingView mLoading;

    /**
     * Its state decides whether scrolling may fetch again: onLoadMore needs state 0, and state 3,
     * set after a short or empty page, stops further loads.
     */
    private LoadingFooterView loadingFooterView;
    /**
     * Stays null until the first non-empty page arrives, and the null and empty checks below use
     * it to choose between the full-screen loader and the footer.
     */
    private GiftAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_gifts);
        // Binding has to come before onSelectionChanged, which uses the bound views at once.
        ButterKnife.bind(this);

        onSelectionChanged();
    }

    private void onSelectionChanged() {

        // The title comes from the "title" extra that start puts on the intent.
        mToolbar.setTitle(getIntent().getStringExtra("title"));

        mToolbar.findViewById(R.id.toolbar_up).setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                finish();
            }
        });

        // The full-screen retry always restarts at offset 0, because mLoading is only set to
        // failed while no rows are listed.
        mLoading.setOnRetryClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                loadGifts(0);
            }
        });

        loadingFooterView = new LoadingFooterView(getHostActivity());
        loadingFooterView.setState(0);
        // The footer is added as non-selectable, so tapping it fires no item click, and with no
        // header views the list positions match the adapter positions.
        mList.addFooterView(loadingFooterView, null, false);
        mList.setOnScrollListener(new LoadMoreScrollListener(30, new LoadMoreScrollListener.OnLoadMoreListener() {
            @Override
            protected void onLoadMore() {
                // Guards against duplicate requests. Nothing is fetched while the full-screen
                // loader is in state 1, which loadGifts sets when no rows are shown, or while the
                // footer is not 0. The next offset is the row count, so after two full pages of 30
                // it asks for offset 60.
                if (mLoading.getState() != 1
                        && loadingFooterView.getState() == 0) {
                    loadGifts(adapter.getCount());
                }
            }
        }));

        loadGifts(0);
    }

    private void loadGifts(final int offset) {
        // Both callbacks capture offset, so a footer retry repeats the same page rather than the
        // next one.
        UserPagedRequest request = new UserPagedRequest(offset, 30, new Response.Listener<GiftList>() {
            @Override
            public void onResponse(GiftList g) {
                // A null response, or one whose normalize() returns null, counts as invalid data,
                // and g is reassigned to the normalized result used below.
                if (g == null || ((g = g.normalize()) == null)) {
                    // With rows already shown, the error goes to the footer, whose retry repeats
                    // this offset, so the loaded rows stay visible.
                    if (adapter != null && !adapter.isEmpty()) {
                        loadingFooterView.setOnRetryListener(new ThrottledClickListener() {
                            @Override
                            protected void onThrottledClick(View v) {
                                loadGifts(offset);
                            }
                        });
                        loadingFooterView.setFailed(getResources().getString(R.string.loading__invalid_data));
                    } else {
                        mLoading.setFailed(getResources().getString(R.string.loading__invalid_data));
                    }
                    return;
                } else if (g.gifts.size() == 0) {
                    // An empty page ends the list: full-screen state 3 when nothing was ever
                    // shown, otherwise footer state 3, which also stops onLoadMore.
                    if (adapter == null || adapter.isEmpty()) {
                        mLoading.setState(3);
                    } else {
                        loadingFooterView.setState(3);
                    }
                    return;
                }

                mLoading.setState(0);
                // A short page means there is no more data; for example, 12 gifts returned for 30
                // asked sets the footer to 3, while exactly 30 leaves it at 0 so the next scroll
                // can load.
                if (g.gifts.size() < 30) {
                    loadingFooterView.setState(3);
                } else {
                    loadingFooterView.setState(0);
                }

                // The first page builds the adapter around the response's own list, and later
                // pages are appended to that same list.
                if (adapter == null) {
                    adapter = new GiftAdapter(g.gifts);
                    mList.setAdapter(adapter);
                } else {
                    adapter.addGifts(g.gifts);
                }

                // This is set again on each page, replacing the previous listener, and position
                // indexes the adapter directly because the list has no header.
                mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Jumper.createGiftDetail(adapter.getGift(position).id).jump(getHostActivity());
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same split as for invalid data, but the message comes from ErrorToaster for this
                // Volley error.
                if (adapter != null && !adapter.isEmpty()) {
                    loadingFooterView.setOnRetryListener(new ThrottledClickListener() {
                        @Override
                        protected void onThrottledClick(View v) {
                            loadGifts(offset);
                        }
                    });
                    loadingFooterView.setFailed((new ErrorToaster(getHostActivity())).getErrorMessage(error));
                } else {
                    mLoading.setFailed((new ErrorToaster(getHostActivity())).getErrorMessage(error));
                }
            }
        });

        // The request carries whoever is logged in now, and start opens this screen only after a
        // successful login.
        request.setLoginUser(LoginManager.getInstance().getCurrentUser());
        execute(request);

        // Runs after execute and checks the rows shown before this page arrives.
        if (adapter == null || adapter.isEmpty()) {
            mLoading.setState(1);
        } else {
            loadingFooterView.setState(1);
        }
    }

    /**
     * Keeps one list that grows page by page, and the item ids are simply the positions.
     */
    private class GiftAdapter extends BaseAdapter {

        private List<GiftList.Gift> gifts;

        private GiftAdapter(List<GiftList.Gift> gifts) {
            this.gifts = gifts;
        }

        public GiftList.Gift getGift(int position) {
            return gifts.get(position);
        }

        /**
         * Appends into the list given to the constructor, so that list must accept addAll;
         * notifyDataSetChanged then makes the ListView redraw with the new count.
         */
        public void addGifts(List<GiftList.Gift> gifts) {
            this.gifts.addAll(gifts);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int position) {
            return getGift(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder h;
            // Recycled rows already carry their Holder as the tag, so the view lookups run only
            // once per inflated row.
            if (convertView != null) {
                h = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_gifts, parent, false);
                h = new Holder(convertView);
                convertView.setTag(h);
            }
            h.bind(getGift(position));
            return convertView;
        }
    }

    /**
     * Non-static, so the copy handler can reach getHostActivity on the enclosing activity.
     */
    class Holder {
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.sn)
        TextView mSn;
        @Bind(R.id.copy)
        Button mCopy;

        public Holder(View view) {
            ButterKnife.bind(this, view);
        }

        public void bind(final GiftList.Gift gift) {
            mName.setText(gift.title);
            mSn.setText(gift.actKey);

            AppImageLoader.getInstance().displayImage(gift.image, mImage);

            // Replaced on every bind, so a recycled row's button copies the gift it now shows, not
            // the one it held before.
            mCopy.setOnClickListener(new ThrottledClickListener() {
                @Override
                protected void onThrottledClick(View v) {
                    boolean success = ClipboardUtil.copyToClipboard(getHostActivity(), gift.actKey, "激活码");
                    // The toast appears only when ClipboardUtil reports success, and a false
                    // return shows nothing.
                    if (success) {
                        Toast.makeText(v.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * context must be a FragmentActivity, because it is cast for ensureLogin. The activity opens
     * only from onLoginSuccess, while onLogout calls callback.onCancel, so callback must be
     * non-null on that path. requestCode goes to startActivityWithRequestCode unchanged.
     */
    public static void start(final Context context, final String title, final Integer requestCode, final Callback callback) {
        LoginManager.getInstance().ensureLogin((FragmentActivity) context, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser user) {
                Intent intent = new Intent(context, MyGiftsActivity.class);
                intent.putExtra("title", title);
                startActivityWithRequestCode(context, intent, requestCode);
            }
            @Override
            public void onLogout() {
                callback.onCancel();
            }
        });
    }

}
