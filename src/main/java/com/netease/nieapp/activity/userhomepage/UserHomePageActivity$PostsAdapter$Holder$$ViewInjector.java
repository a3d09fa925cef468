/*
 * Fills the row holder used by PostsAdapter. inject finds twelve views by id in the source and
 * assigns them to the holder's fields, casting the text views to TextView and the image to
 * ImageView. A missing id makes findRequiredView throw rather than leave a field null, so every
 * row layout passed in must contain all twelve ids. reset sets each of those fields back to null.
 */
package com.netease.nieapp.activity.userhomepage;

import text.codec.StringDecoder;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.netease.nieapp.R;

public class UserHomePageActivity$PostsAdapter$Holder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, UserHomePageActivity.PostsAdapter.Holder holder, Object source)
  {
    holder.type = ((TextView)finder.findRequiredView(source, R.id.type, StringDecoder.decode("")));
    holder.time = ((TextView)finder.findRequiredView(source, R.id.time, StringDecoder.decode("")));
    holder.message = ((TextView)finder.findRequiredView(source, R.id.message, StringDecoder.decode("")));
    // bubble, divider and playIcon are kept as plain View with no cast, so any view type under
    // those ids fits.
    holder.bubble = finder.findRequiredView(source, R.id.bubble, StringDecoder.decode(""));
    holder.user = ((TextView)finder.findRequiredView(source, R.id.user, StringDecoder.decode("")));
    holder.colon = ((TextView)finder.findRequiredView(source, R.id.colon, StringDecoder.decode("")));
    holder.question = ((TextView)finder.findRequiredView(source, R.id.question, StringDecoder.decode("")));
    holder.divider = finder.findRequiredView(source, R.id.divider, StringDecoder.decode(""));
    holder.image = ((ImageView)finder.findRequiredView(source, R.id.image, StringDecoder.decode("")));
    holder.playIcon = finder.findRequiredView(source, R.id.play_icon, StringDecoder.decode(""));
    holder.title = ((TextView)finder.findRequiredView(source, R.id.title, StringDecoder.decode("")));
    holder.gameName = ((TextView)finder.findRequiredView(source, R.id.game_name, StringDecoder.decode("")));
  }
  
  /**
   * Clears every field that inject assigned, in the same order, so the holder no longer references
   * the row's views.
   */
  public static void reset(UserHomePageActivity.PostsAdapter.Holder holder)
  {
    holder.type = null;
    holder.time = null;
    holder.message = null;
    holder.bubble = null;
    holder.user = null;
    holder.colon = null;
    holder.question = null;
    holder.divider = null;
    holder.image = null;
    holder.playIcon = null;
    holder.title = null;
    holder.gameName = null;
  }
}
