/*
 * Base for single-choice lists. It inflates checked-text rows, reuses recycled ones, and leaves
 * each row's text to subclasses through bindItem.
 */
package com.netease.nieapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.netease.nieapp.R;

import java.util.List;

public abstract class SingleChoiceAdapter<T> extends BaseAdapter {

  private List<T> items;

  public SingleChoiceAdapter(List<T> items) {
    this.items = items;
  }

  abstract public void bindItem(TextView tv, T item);

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public T getItem(int i) {
    return items.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {
    // A recycled row is cast to CheckedTextView, so the root of the item layout must be one. The
    // checked state is not set here.
    CheckedTextView view = (CheckedTextView) convertView;
    if (view == null) {
      view = (CheckedTextView) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_single_selection, viewGroup, false);
    }
    bindItem(view, getItem(i));
    return view;
  }
}
