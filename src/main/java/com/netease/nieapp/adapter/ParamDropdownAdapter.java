/*
 * Lists a leaderboard param's choices for a dropdown. The currently selected choice is moved to
 * the top and its text is drawn in a highlight color.
 */
package com.netease.nieapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.leaderboard.Choice;
import com.netease.nieapp.model.leaderboard.Param;
import com.netease.nieapp.util.StringUtils;

public class ParamDropdownAdapter extends BaseAdapter {

  private Param param;

  public ParamDropdownAdapter(Param param) {
    this.param = param;
    // The choices list is reordered in place, so the param's own list changes too. Example: for
    // [a,b,c] with current matching c, the result is [c,a,b]. If no choice matches, the index
    // stays 0 and the order is kept. Only the first match is moved.
    if (this.param.choices.size() > 0) {
      int indexOfCurrentChoice = 0;
      for (int i = 0; i < param.choices.size(); ++i) {
        if (StringUtils.equalsNullable(this.param.choices.get(i).value, this.param.current)) {
          indexOfCurrentChoice = i;
          break;
        }
      }
      if (indexOfCurrentChoice > 0) {
        Choice choice = this.param.choices.remove(indexOfCurrentChoice);
        this.param.choices.add(0, choice);
      }
    }
  }

  public Choice getChoice(int i) {
    return param.choices.get(i);
  }

  @Override
  public int getCount() {
    return param.choices.size();
  }

  @Override
  public Object getItem(int i) {
    return getChoice(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
    TextView tv = (TextView) convertView;
    if (tv == null) {
      tv = (TextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_dropdown_params, viewGroup, false);
    }
    tv.setText(getChoice(i).display);
    // This uses the same comparison as the constructor, so the top row is highlighted only when
    // some choice matched, and any other choice with an equal value is highlighted as well.
    if (StringUtils.equalsNullable(getChoice(i).value, param.current)) {
      tv.setTextColor(viewGroup.getContext().getResources().getColor(R.color.param_dropdown_text_highlight));
    } else {
      tv.setTextColor(viewGroup.getContext().getResources().getColor(R.color.param_dropdown_text));
    }
    return tv;
  }

}
