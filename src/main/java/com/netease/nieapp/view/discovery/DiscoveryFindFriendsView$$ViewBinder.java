/*
 * Butter Knife ViewBinder for DiscoveryFindFriendsView. bind fetches each id from source as a
 * required view, naming the field if it is missing. It casts the view to the field type where the
 * field is narrower than View. unbind nulls all seven fields set here.
 */
package com.netease.nieapp.view.discovery;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.nieapp.R;

public class DiscoveryFindFriendsView$$ViewBinder<T extends DiscoveryFindFriendsView> implements ViewBinder<T> {
  /**
   * The root, the container and the nickname/greetings group stay plain Views without a cast.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.encounter_label, "field 'mEncounterLabelView'");
    target.mEncounterLabelView = finder.castView(view, R.id.encounter_label, "field 'mEncounterLabelView'");
    view = finder.findRequiredView(source, R.id.encounter, "field 'mEncounterContainer'");
    target.mEncounterContainer = view;
    view = finder.findRequiredView(source, R.id.encounter_avatar, "field 'mEncounterAvatar'");
    target.mEncounterAvatar = finder.castView(view, R.id.encounter_avatar, "field 'mEncounterAvatar'");
    view = finder.findRequiredView(source, R.id.encounter_greetings, "field 'mEncounterGreetingsTextView'");
    target.mEncounterGreetingsTextView = finder.castView(view, R.id.encounter_greetings, "field 'mEncounterGreetingsTextView'");
    view = finder.findRequiredView(source, R.id.encounter_nickname, "field 'mEncounterNicknameTextView'");
    target.mEncounterNicknameTextView = finder.castView(view, R.id.encounter_nickname, "field 'mEncounterNicknameTextView'");
    view = finder.findRequiredView(source, R.id.encounter_nickname_greetings, "field 'mEncounterNicknameGreetingsView'");
    target.mEncounterNicknameGreetingsView = view;
  }

  /**
   * Mirrors bind field for field so no bound view stays referenced.
   */
  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mEncounterLabelView = null;
    target.mEncounterContainer = null;
    target.mEncounterAvatar = null;
    target.mEncounterGreetingsTextView = null;
    target.mEncounterNicknameTextView = null;
    target.mEncounterNicknameGreetingsView = null;
  }
}
