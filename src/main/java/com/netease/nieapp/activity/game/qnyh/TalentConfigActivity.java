/*
 * Lets the user pick talents for up to four slots for a given school and level, spending a point
 * budget equal to the level, and returns the picks to the caller. `start` launches the screen for
 * a result. `onCreate` checks the extras and loads the school's talent JSON through
 * `StaticResourceManager`. On success, `refreshTalents` groups the talents by required level (40,
 * 60, 80, 100) into four `TalentAdapter`s, one per slot, and restores the talents passed in. The
 * adapters call back through `canAllocate` and `canReallocate`, which update the slot views and
 * the shared `availablePoints` counter. Save returns the chosen talents in a "talents" extra, and
 * back asks for confirmation when any adapter has a selection.
 */
package com.netease.nieapp.activity.game.qnyh;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.R;
import com.netease.nieapp.adapter.game.qnyh.TalentAdapter;
import com.netease.nieapp.core.AppConstants;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.model.qnyh.School;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.model.qnyh.TalentSet;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.LoadingView;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.view.ToolbarView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TalentConfigActivity extends BaseActivity implements TalentAdapter.TalentChecker {

  /**
   * Read from the intent, where -1 marks a missing extra. It is both the unlock threshold for
   * slots and the starting point budget.
   */
  private int level;
  private School school;

  /**
   * Index of the slot whose adapter feeds `mTalentList`. It indexes `adapters`,
   * `mTalentContainers` and `mArrows` alike.
   */
  private int selectedIndex = 0;
  /**
   * Filled only by `refreshTalents` after a successful load, so the entries are null before that.
   */
  private TalentAdapter[] adapters = new TalentAdapter[4];
  /**
   * Starts at `level` and is reduced by each chosen talent's level. `canReallocate` refuses any
   * change that would make it negative.
   */
  private int availablePoints;
  /**
   * The normalized set from the last successful load. `onSaveClicked` looks up selected ids in its
   * skills.
   */
  private TalentSet talentConfig;

  @Bind(R.id.toolbar)
  ToolbarView mToolbar;
  @Bind(R.id.loading)
  LoadingView mLoading;
  @Bind(R.id.save_container)
  View mSaveContainer;
  @Bind(R.id.save_shadow)
  View mSaveShadow;
  @Bind(R.id.available_points)
  TextView mAvailable;
  @Bind(R.id.header_info)
  View mHeaderInfo;
  @Bind(R.id.talent_list)
  ListView mTalentList;
  @Bind(R.id.list_loading)
  LoadingView mListLoading;
  @Bind({R.id.talent1_container, R.id.talent2_container, R.id.talent3_container, R.id.talent4_container})
  FrameLayout[] mTalentContainers;
  @Bind({R.id.talent1_title, R.id.talent2_title, R.id.talent3_title, R.id.talent4_title})
  TextView[] mTalentTitles;
  @Bind({R.id.talent1_icon, R.id.talent2_icon, R.id.talent3_icon, R.id.talent4_icon})
  RatioRoundedImageView[] mTalentIcons;
  @Bind({R.id.talent1_level, R.id.talent2_level, R.id.talent3_level, R.id.talent4_level})
  TextView[] mTalentLevels;
  @Bind({R.id.arrow1, R.id.arrow2, R.id.arrow3, R.id.arrow4})
  View[] mArrows;

  /**
   * `talents` is restored only when it has exactly four entries, one per slot in order, which is
   * the shape `onSaveClicked` returns.
   */
  public static void start(Activity activity, int requestCode, int level, School school, Talent[] talents) {
    Intent launcher = new Intent(activity, TalentConfigActivity.class);
    launcher.putExtra("level", level);
    launcher.putExtra("school", school);
    launcher.putExtra("talents", talents);
    activity.startActivityForResult(launcher, requestCode);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_talent_config);
    ButterKnife.bind(this);
    setupToolbar(mToolbar, "选择天赋");
    mToolbar.setNavigationOnClickListener(new ThrottledClickListener() {
      @Override
      protected void onThrottledClick(View v) {
        onBackPressed();
      }
    });
    // A missing level or school ends the screen before any load is started or listener depends on
    // them.
    level = getIntent().getIntExtra("level", -1);
    school = getIntent().getParcelableExtra("school");
    if (level == -1 || school == null) {
      finish();
      return;
    }
    // Retry repeats the whole load from the start.
    mLoading.setOnRetryClickListener(new ThrottledClickListener() {
      @Override
      protected void onThrottledClick(View v) {
        onSelectionChanged();
      }
    });
    onSelectionChanged();
    // Slot 0 starts highlighted, matching the initial `selectedIndex` of 0.
    mTalentContainers[0].setSelected(true);
    updateArrows(0);
  }

  /**
   * Despite the name, this fetches the talent file for `school.schoolId`. A failed fetch,
   * unreadable bytes, a JSON parse returning null, or a null from `normalize` all set the loading
   * view to state 2. Only a normalized set replaces `talentConfig`, rebuilds the slots and sets
   * state 0.
   */
  private void onSelectionChanged() {
    StaticResourceManager.getInstance().getResource(
        AppConstants.getTalentsPath(school.schoolId),
        new StaticResourceManager.ResourceCallback() {
          @Override
          public void onFailure(String s) {
            mLoading.setState(2);
          }

          @Override
          public void onSuccess(String s) {
            byte[] raw = StaticResourceManager.getInstance().readBytes(s);
            if (raw == null) {
              mLoading.setState(2);
              return;
            }
            // `new String(raw)` decodes the bytes with the platform default charset.
            TalentSet talentConfig = new JsonHelper().fromJson(new String(raw), TalentSet.class);
            if (talentConfig != null) {
              TalentSet normalized = talentConfig.normalize();
              if (normalized != null) {
                TalentConfigActivity.this.talentConfig = normalized;
                refreshTalents();
                mLoading.setState(0);
                return;
              }
            }
            mLoading.setState(2);
          }
        }
    );
  }

  private void updateArrows(int selected) {
    int N = mArrows.length;
    for (int i = 0; i < N; i++) {
      mArrows[i].setVisibility(i == selected ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Groups by `talentName`, so entries sharing a name end up in one list. For example, two "A"
   * entries at different levels give a map of "A" to a list of two.
   */
  private static void addToGroup(Talent talent, HashMap<String, ArrayList<Talent>> map) {
    if (!map.containsKey(talent.talentName)) {
      map.put(talent.talentName, new ArrayList<Talent>());
    }
    map.get(talent.talentName).add(talent);
  }

  private void refreshTalents() {
    // Slots unlock at levels 40, 60, 80 and 100. At level 75, only slots 0 and 1 are initialized,
    // and below 40 the header and save area are hidden.
    if (level < 40) {
      mHeaderInfo.setVisibility(View.GONE);
      mSaveContainer.setVisibility(View.GONE);
      mSaveShadow.setVisibility(View.GONE);
    }
    if (level >= 40) {
      initTalentSlot(0);
    }
    if (level >= 60) {
      initTalentSlot(1);
    }
    if (level >= 80) {
      initTalentSlot(2);
    }
    if (level >= 100) {
      initTalentSlot(3);
    }
    // Group talents by the level tier that unlocks them
    HashMap<String, ArrayList<Talent>> talent40 = new HashMap<>();
    HashMap<String, ArrayList<Talent>> talent60 = new HashMap<>();
    HashMap<String, ArrayList<Talent>> talent80 = new HashMap<>();
    HashMap<String, ArrayList<Talent>> talent100 = new HashMap<>();
    // A skill whose `requiredLevel` is not one of the four tiers is left out of every adapter.
    for (Talent t : talentConfig.talents.skills) {
      switch (t.requiredLevel) {
        case 40:
          addToGroup(t, talent40);
          break;
        case 60:
          addToGroup(t, talent60);
          break;
        case 80:
          addToGroup(t, talent80);
          break;
        case 100:
          addToGroup(t, talent100);
          break;
      }
    }
    // The budget is reset before the restored talents are subtracted. For example, level 80 with
    // restored levels 5, 3, null and null leaves 80 − 5 − 3 = 72.
    availablePoints = level;
    adapters[0] = new TalentAdapter(0, talent40, talentConfig.talents.strings, TalentConfigActivity.this);
    adapters[1] = new TalentAdapter(1, talent60, talentConfig.talents.strings, TalentConfigActivity.this);
    adapters[2] = new TalentAdapter(2, talent80, talentConfig.talents.strings, TalentConfigActivity.this);
    adapters[3] = new TalentAdapter(3, talent100, talentConfig.talents.strings, TalentConfigActivity.this);
    // Restore the talents passed in by the caller
    Parcelable[] talents = getIntent().getParcelableArrayExtra("talents");
    if (talents.length == 4) {
      for (int i = 0; i < talents.length; i++) {
        Talent t = (Talent) talents[i];
        adapters[i].selectTalent(t);
        if (t != null) {
          availablePoints -= t.level;
        }
        // The result is ignored; the call only fills in the slot's title, icon and level. A null
        // entry returns false, so that slot keeps its initialized look.
        canAllocate(i, t);
      }
    }
    mAvailable.setText(String.valueOf(availablePoints));
    mTalentList.setAdapter(adapters[selectedIndex]);
    if (mTalentList.getAdapter().isEmpty()) {
      // The empty message combines the school name and level, followed by a fixed suffix.
      mListLoading.setEmpty(String.format(Locale.getDefault(), "%s%d级找不到天赋", school.schoolName, level));
    } else {
      mListLoading.setState(0);
    }
  }

  /**
   * Resets a slot to its unfilled look: no background, the add icon, and the slot's default title.
   */
  private void initTalentSlot(int slotIndex) {
    ViewUtils2.setBackgroundCompat(mTalentContainers[slotIndex], null);
    mTalentIcons[slotIndex].setImageDrawable(ContextCompat.getDrawable(
        getHostActivity(), R.drawable.btn_qnyh_add));
    switch (slotIndex) {
      case 0:
        mTalentTitles[slotIndex].setText("天赋一");
        break;
      case 1:
        mTalentTitles[slotIndex].setText("天赋二");
        break;
      case 2:
        mTalentTitles[slotIndex].setText("天赋三");
        break;
      case 3:
        mTalentTitles[slotIndex].setText("天赋四");
        break;
    }
  }

  /**
   * Accepts only a non-null talent whose required level the character has reached. It updates the
   * slot's views but never touches `availablePoints`. The icon loads asynchronously at
   * `skill_icon_size`; a cancelled load shows the placeholder, and a null bitmap leaves the icon
   * unchanged.
   */
  @Override
  public boolean canAllocate(final int index, Talent talent) {
    if (talent != null && talent.requiredLevel <= level) {
      int iconSize = getResources().getDimensionPixelSize(R.dimen.skill_icon_size);
      AppImageLoader.getInstance().displayImage(talent.icon, new ImageSize(iconSize, iconSize), new SimpleImageLoadingListener() {
        @Override
        public void onLoadingCancelled(String s, View view) {
          mTalentIcons[index].setImageDrawable(ContextCompat.getDrawable(
              getHostActivity(), R.drawable.placeholder_light));
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
          if (bitmap != null) {
            mTalentIcons[index].setImageBitmap(bitmap);
          }
        }
      });
      mTalentTitles[index].setText(talent.talentName);
      if (talent.level == 0) {
        mTalentLevels[index].setVisibility(View.INVISIBLE);
      } else {
        mTalentLevels[index].setVisibility(View.VISIBLE);
        mTalentLevels[index].setText(String.valueOf(talent.level));
      }
      return true;
    } else {
      return false;
    }
  }

  /**
   * `originalTalent` is dereferenced, so callers must pass a non-null one. For example, with 3
   * points left, an original at level 2 and a new talent at level 6, the check gives 3 + 2 − 6 =
   * −1, which is rejected. A new talent at level 5 gives 0, which is accepted and stored.
   */
  @Override
  public boolean canReallocate(int index, Talent originalTalent, Talent newTalent) {
    if (availablePoints + originalTalent.level - newTalent.level >= 0 && newTalent.requiredLevel <= level) {
      availablePoints = availablePoints + originalTalent.level - newTalent.level;
      mAvailable.setText(String.valueOf(availablePoints));
      if (newTalent.level == 0) {
        mTalentLevels[index].setVisibility(View.INVISIBLE);
      } else {
        mTalentLevels[index].setVisibility(View.VISIBLE);
        mTalentLevels[index].setText(String.valueOf(newTalent.level));
      }
      return true;
    }
    return false;
  }

  @Override
  public void onBackPressed() {
    boolean changed = false;
    // A null adapter (data not loaded yet) counts as no change.
    for (TalentAdapter adapter : adapters) {
      if (adapter != null && adapter.getSelectedId() != null) {
        changed = true;
        break;
      }
    }
    if (changed) {
      new AlertDialog.Builder(getHostActivity())
          .setTitle("确定退出?")
          .setMessage("所有搭配内容将会丢失")
          .setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // Calling the superclass skips this override's check, so confirming really leaves
              // the screen.
              TalentConfigActivity.super.onBackPressed();
            }
          })
          .setNegativeButton(android.R.string.cancel, null)
          .show();
    } else {
      super.onBackPressed();
    }
  }

  @OnClick({R.id.talent1_container, R.id.talent2_container, R.id.talent3_container, R.id.talent4_container})
  void onTalentClicked(View talentContainer) {
    // The old slot is cleared before `selectedIndex` moves; otherwise its highlight and arrow
    // would stay on.
    mTalentContainers[selectedIndex].setSelected(false);
    mArrows[selectedIndex].setVisibility(View.INVISIBLE);
    talentContainer.setSelected(true);
    // The slot is found by identity. If no container matches, `selectedIndex` keeps its old value.
    for (int i = 0, N = mTalentContainers.length; i < N; i++) {
      if (mTalentContainers[i] == talentContainer) {
        selectedIndex = i;
        break;
      }
    }
    mArrows[selectedIndex].setVisibility(View.VISIBLE);
    mTalentList.setAdapter(adapters[selectedIndex]);
    if (mTalentList.getAdapter().isEmpty()) {
      mListLoading.setEmpty(String.format(Locale.getDefault(), "%s%d级找不到天赋", school.schoolName, level));
    } else {
      mListLoading.setState(0);
    }
  }

  @OnClick(R.id.reset)
  void onResetClicked() {
    // Clears every adapter and level label, restores the full budget, and re-initializes only the
    // slots unlocked at this level.
    for (TalentAdapter adapter : adapters) {
      adapter.clearSelection();
    }
    for (TextView view : mTalentLevels) {
      view.setText(String.valueOf(0));
      view.setVisibility(View.INVISIBLE);
    }
    availablePoints = level;
    mAvailable.setText(String.valueOf(availablePoints));
    if (level < 40) {
      mHeaderInfo.setVisibility(View.GONE);
      mSaveContainer.setVisibility(View.GONE);
      mSaveShadow.setVisibility(View.GONE);
    }
    if (level >= 40) {
      initTalentSlot(0);
    }
    if (level >= 60) {
      initTalentSlot(1);
    }
    if (level >= 80) {
      initTalentSlot(2);
    }
    if (level >= 100) {
      initTalentSlot(3);
    }
  }

  /**
   * For each slot, picks the skill whose id equals the adapter's selected id and whose level is
   * nonzero; if several match, the last one wins. A slot with no selection or only a level-0 match
   * stays null. The array always has four entries, matching what `refreshTalents` restores.
   */
  @OnClick(R.id.save)
  void onSaveClicked() {
    Talent[] selectedTalents = new Talent[4];
    for (int i = 0; i < adapters.length; i++) {
      String selectedId = adapters[i].getSelectedId();
      for (Talent talent : talentConfig.talents.skills) {
        if (talent.talentId.equals(selectedId) && talent.level != 0) {
          selectedTalents[i] = talent;
        }
      }
    }
    Intent data = new Intent();
    data.putExtra("talents", selectedTalents);
    setResult(RESULT_OK, data);
    finish();
  }
}
