/*
 * Supplies a list of colored text tags to an adapter view, one of which can be moved to the front.
 * The constructor keeps a cloned copy of the starting array, and moveToFront rebuilds the shown
 * array from that copy each time, so only the latest pick sits first and the others keep their
 * starting order. getView inflates a row once, keeps a Holder in the view's tag, and on each call
 * sets that row's label text and color.
 */
package com.netease.nieapp.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.nieapp.R;

import java.util.ArrayList;
import java.util.List;

public class CommentTagAdapter extends BaseAdapter {

  public static class Tag {

    public String key;
    public String label;
    public int color;

    public Tag(String key, String label, int color) {
      this.key = key;
      this.label = label;
      this.color = color;
    }

    /**
     * Two tags are equal when key, label and color all match; a null key or label matches only a
     * null one.
     */
    @Override
    public boolean equals(Object o) {
      if (o == this)
        return true;
      if (!(o instanceof Tag))
        return false;
      Tag f = (Tag) o;
      if (f.key == null ? key != null : !f.key.equals(key))
        return false;
      if (f.label == null ? label != null : !f.label.equals(label))
        return false;
      if (f.color != color)
        return false;
      return true;
    }

    @Override
    public int hashCode() {
      // Hashes the same three fields that equals compares, using the 17/31 pattern, so equal tags
      // always get equal hash codes.
      int hashCode = 17;
      hashCode = hashCode * 31 + (key == null ? 0 : key.hashCode());
      hashCode = hashCode * 31 + (label == null ? 0 : label.hashCode());
      hashCode = hashCode * 31 + color;
      return hashCode;
    }
  }

  public CommentTagAdapter(Tag[] tags) {
    this.tags = tags;
    this.originalTags = tags.clone();
  }

  /**
   * Example: original [A,B,C], shown [C,A,B] after an earlier pick, index 2 picks B; the result is
   * [B,A,C], built from the original order and not from the shown one.
   */
  public void moveToFront(int index) {
    Tag item = getTag(index);
    List<Tag> temp = new ArrayList<>();
    temp.add(item);
    boolean skipped = false;
    for (Tag t : originalTags) {
      // One tag equal to the picked one is skipped, since that copy now sits at the front.
      if (!skipped && t.equals(item)) skipped = true;
      else temp.add(t);
    }
    // temp holds as many tags as originalTags, and that is the length the constructor gave tags,
    // so the array size stays the same.
    tags = temp.toArray(new Tag[tags.length]);
  }

  private Tag[] originalTags;
  private Tag[] tags;

  public Tag getTag(int i) {
    return tags[i];
  }

  @Override
  public int getCount() {
    return tags.length;
  }

  @Override
  public Object getItem(int i) {
    return getTag(i);
  }

  @Override
  public long getItemId(int i) {
    return 0;
  }

  @Override
  public View getView(int i, View convertView, ViewGroup viewGroup) {

    Holder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comment_tag, viewGroup, false);
      holder = new Holder(convertView);
      convertView.setTag(holder);
    }
    else {
      holder = (Holder) convertView.getTag();
    }

    holder.bindTag(getTag(i));
    return convertView;
  }

  class Holder {
    @Bind(R.id.title) TextView title;
    public Holder(View itemView) {
      ButterKnife.bind(this, itemView);
    }
    public void bindTag(Tag tag) {
      title.setText(tag.label);
      title.setTextColor(tag.color);
    }
  }
}
