/*
 * List adapter for the reward choices in OfferRewardActivity, with one row per entry in the
 * activity's flowerSettings.flowerCounts and a final no-reward row. A row's item id is its flower
 * count, which getView displays and isEnabled compares with selectedCount. setSelectedCount
 * changes that limit and refreshes the list.
 */
package com.netease.nieapp.activity.thread;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

import java.util.Locale;

public class OfferRewardActivity$FlowerCountAdapter extends BaseAdapter {
  private int selectedCount;
  
  final OfferRewardActivity activity;
  
  public OfferRewardActivity$FlowerCountAdapter(OfferRewardActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public int getCount() {
    // One extra row is added for no reward, so counts {1, 5, 10} give 4 rows.
    return this.activity.flowerSettings.flowerCounts.length + 1;
  }
  
  @Override
  public Object getItem(int position) {
    return null;
  }
  
  // the last item stands for offering no reward
  @Override
  public long getItemId(int position) {
    if (position == getCount() - 1)
      return 0L; 
    return this.activity.flowerSettings.flowerCounts[position];
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    OfferRewardActivity$FlowerCountAdapter$Holder holder;
    // A new row is inflated and bound once, with its holder kept in the view tag. A recycled row
    // reuses the holder found in its tag.
    if (convertView == null) {
      view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_flower_count, parent, false);
      holder = new OfferRewardActivity$FlowerCountAdapter$Holder(this);
      ButterKnife.bind(holder, view);
      view.setTag(holder);
    } else {
      view = convertView;
      holder = (OfferRewardActivity$FlowerCountAdapter$Holder)view.getTag();
    } 
    long l = getItemId(position);
    // Id 0 marks the no-reward row, which shows fixed text. Any other id is shown as "x" and the
    // count, so id 5 shows "x5".
    if (l != 0L) {
      holder.flowerCount.setText(String.format(Locale.getDefault(), "x%d", new Object[] { Long.valueOf(l) }));
      return view;
    } 
    holder.flowerCount.setText("\u4e0d\u60ac\u8d4f");
    return view;
  }
  
  @Override
  public boolean isEnabled(int position) {
    // A row is enabled only when its count is at most selectedCount. The no-reward row (id 0) is
    // enabled whenever selectedCount is not negative, and with selectedCount 5 a row of 10 is
    // disabled.
    return (getItemId(position) <= this.selectedCount);
  }
  
  public void setSelectedCount(int count) {
    this.selectedCount = count;
    // Redraws the rows so that their enabled state follows the new limit.
    notifyDataSetChanged();
  }
}
