/*
 * Lets a plain list adapter view show the same news items as a NewsRecyclerViewAdapter. It passes
 * counts, view types, holder creation and binding on to that adapter. The news list itself lives
 * in the wrapped adapter, and setNews hands new items to it through addAllNews before refreshing
 * this adapter.
 */
package com.netease.nieapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.nieapp.model.news.BaseNews;

import java.util.ArrayList;

public class NewsListAdapter extends BaseAdapter {

  public ArrayList<BaseNews> getNews() {
    return this.adapter.getNewsList();
  }

  public int getNewsCount() {
    return adapter.getNewsList().size();
  }

  public BaseNews getNewsAt(int index) {
    return adapter.getNews(index);
  }

  /**
   * The list goes to the wrapped adapter's addAllNews, and only this adapter is notified
   * afterwards.
   */
  public void setNews(ArrayList<BaseNews> news) {
    adapter.addAllNews(news);
    this.notifyDataSetChanged();
  }

  public void setItemChecked(boolean checked, int position) {
    adapter.setDividerVisible(checked, position);
  }

  private NewsRecyclerViewAdapter adapter;

  public NewsListAdapter(NewsRecyclerViewAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public int getCount() {
    return this.adapter.getItemCount();
  }

  @Override
  public Object getItem(int i) {
    return this.getNewsAt(i);
  }

  @Override
  public long getItemId(int i) {
  return i;
  }

  @Override
  public int getItemViewType(int position) {
    return adapter.getItemViewType(position);
  }

  @Override
  public View getView(int i, View view, ViewGroup viewGroup) {
    RecyclerView.ViewHolder holder;
    if (view == null) {
      // Creating the holder also fixes the row's view type. A recycled view is assumed to be of
      // the type asked for at this position, which the list view ensures by recycling within each
      // type.
      holder = adapter.createHolder(viewGroup, getItemViewType(i));
      view = holder.itemView;
    }
    else {
      // This class never sets the view's tag itself, so the holder must already be stored there
      // when the view is created.
      holder = (RecyclerView.ViewHolder) view.getTag();
    }
    adapter.bindHolderByType((NewsRecyclerViewAdapter.BaseHolder) holder, i, getItemViewType(i));
    return view;
  }

  @Override
  public int getViewTypeCount() {
    // A fixed number of view types: every type the wrapped adapter returns must be from 0 to 16,
    // or the list view cannot recycle its rows.
    return 17;
  }

}
