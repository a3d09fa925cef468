/*
 * Shows a lineup of three heroes, each followed by three skills, inside a vertical LinearLayout
 * built from an inflated layout. setLineUp first clears every slot through reset, then routes each
 * unit by its position string to bindHero or bindSkill. Those helpers load the unit's icon and
 * show its name. They also attach a throttled tap that opens a detail screen and a long press that
 * copies the name. The view arrays are shared state, filled once by ButterKnife in the constructor
 * and indexed by slot number.
 */
package com.netease.nieapp.view.game.stzb;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.netease.nieapp.util.ClipboardUtil;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.stzb.SkillDatabaseActivity;
import com.netease.nieapp.model.Jumper;
import com.netease.nieapp.model.stzb.LineUp;
import com.netease.nieapp.model.stzb.LineUpUnit;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

public class LineUpView extends LinearLayout {
  /**
   * Both option sets are read once from the loader singleton when the class initialises and are
   * shared by every instance. Heroes and skills use different presets.
   */
  private static final DisplayImageOptions heroOptions =
      AppImageLoader.getInstance().getDefaultOptions();
  private static final DisplayImageOptions skillOptions =
      AppImageLoader.getInstance().getZfDefaultOptions();

  @Bind ({R.id.hero_avatar_1, R.id.hero_avatar_2, R.id.hero_avatar_3})
  ImageView[] mHeroAvatars;
  @Bind ({R.id.hero_not_config_1, R.id.hero_not_config_2, R.id.hero_not_config_3})
  TextView[] mHeroNotConfigs;
  @Bind ({R.id.hero_name_1, R.id.hero_name_2, R.id.hero_name_3})
  TextView[] mHeroNames;
  @Bind ({R.id.skill_icon_1, R.id.skill_icon_2, R.id.skill_icon_3,
      R.id.skill_icon_4, R.id.skill_icon_5, R.id.skill_icon_6,
      R.id.skill_icon_7, R.id.skill_icon_8, R.id.skill_icon_9})
  ImageView[] mSkillIcons;
  @Bind ({R.id.skill_name_1, R.id.skill_name_2, R.id.skill_name_3,
      R.id.skill_name_4, R.id.skill_name_5, R.id.skill_name_6,
      R.id.skill_name_7, R.id.skill_name_8, R.id.skill_name_9})
  TextView[] mSkillNames;

  public LineUpView(Context context) {
    this(context, null);
  }

  /**
   * Inflation must come before binding, since binding looks up the inflated children and fails if
   * any listed id is missing. The one-argument constructor passes null attributes here.
   */
  public LineUpView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    inflate(context, R.layout.layout_g10_lineup, this);
    ButterKnife.bind(this);
  }

  /**
   * Positions follow a fixed pattern in groups of four: position p lies in group (p-1)/4, and
   * offset (p-1)%4. An offset of zero is that group's hero; otherwise the unit goes to skill
   * group*3+offset-1. For example "7" is group 1, offset 2, so skill 4. A later unit with the same
   * position overwrites the earlier one, and unknown positions are skipped. A null position
   * throws, as any switch on a null String does.
   */
  public static void setLineUp(final LineUpView lineUpView, LineUp lineUp) {
    lineUpView.reset();
    for (final LineUpUnit unit : lineUp.units) {
      switch (unit.position) {
        case "1":
          bindHero(lineUpView, unit, 0);
          break;
        case "2":
          bindSkill(lineUpView, unit, 0);
          break;
        case "3":
          bindSkill(lineUpView, unit, 1);
          break;
        case "4":
          bindSkill(lineUpView, unit, 2);
          break;
        case "5":
          bindHero(lineUpView, unit, 1);
          break;
        case "6":
          bindSkill(lineUpView, unit, 3);
          break;
        case "7":
          bindSkill(lineUpView, unit, 4);
          break;
        case "8":
          bindSkill(lineUpView, unit, 5);
          break;
        case "9":
          bindHero(lineUpView, unit, 2);
          break;
        case "10":
          bindSkill(lineUpView, unit, 6);
          break;
        case "11":
          bindSkill(lineUpView, unit, 7);
          break;
        case "12":
          bindSkill(lineUpView, unit, 8);
          break;
      }
    }
  }

  /**
   * Reporting frame_height as both width and height makes the image loader size the decoded avatar
   * to that square instead of to the ImageView's own size.
   */
  private static void bindHero(final LineUpView lineUpView, final LineUpUnit unit, int index) {
    AppImageLoader.getInstance().displayImage(unit.icon,
        new ImageViewAware(lineUpView.mHeroAvatars[index]) {
        @Override
        public int getWidth() {
          return lineUpView.getResources().getDimensionPixelSize(R.dimen.frame_height);
        }

        @Override
        public int getHeight() {
          return lineUpView.getResources().getDimensionPixelSize(R.dimen.frame_height);
        }
      }, heroOptions);
    // INVISIBLE rather than GONE keeps the hidden label's space in the layout.
    lineUpView.mHeroNotConfigs[index].setVisibility(INVISIBLE);
    lineUpView.mHeroNames[index].setVisibility(VISIBLE);
    lineUpView.mHeroNames[index].setText(unit.name);
    lineUpView.mHeroAvatars[index].setOnClickListener(new ThrottledClickListener() {
      @Override
      protected void onThrottledClick(View v) {
        // The view's context must be a FragmentActivity, or this cast throws when the avatar is
        // tapped.
        Jumper.createRoleDetail(unit.id).jump((FragmentActivity) v.getContext());
      }
    });
    lineUpView.mHeroAvatars[index].setClickable(true);
    lineUpView.mHeroAvatars[index].setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v){
        ClipboardUtil.copyToClipboard(lineUpView.getContext(), unit.name, unit.name);
        Toast.makeText(v.getContext(), "武将名已复制", Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so releasing the finger does not also fire the
        // throttled click.
        return true;
      }
    });
  }

  /**
   * Follows the same flow as bindHero, but sized to skill_size and with no visibility swap.
   * Switching to the normal text colour is what marks a filled skill slot against reset's dimmer
   * placeholder.
   */
  private static void bindSkill(final LineUpView lineUpView, final LineUpUnit unit, int index) {
    AppImageLoader.getInstance().displayImage(unit.icon,
        new ImageViewAware(lineUpView.mSkillIcons[index]) {
        @Override
        public int getWidth() {
          return lineUpView.getResources().getDimensionPixelSize(R.dimen.skill_size);
        }

        @Override
        public int getHeight() {
          return lineUpView.getResources().getDimensionPixelSize(R.dimen.skill_size);
        }
      }, skillOptions);
    lineUpView.mSkillNames[index].setText(unit.name);
    int fgNormal = ResourcesCompat.getColor(lineUpView.getResources(),
        R.color.fg_light_normal, lineUpView.getContext().getTheme());
    lineUpView.mSkillNames[index].setTextColor(fgNormal);
    lineUpView.mSkillIcons[index].setOnClickListener(new ThrottledClickListener() {
      @Override
      protected void onThrottledClick(View v) {
        // unit.id is parsed as a decimal integer only when the icon is tapped, and a non-numeric
        // id throws NumberFormatException at that point.
        SkillDatabaseActivity.launchForSkill(v.getContext(), Integer.valueOf(unit.id));
      }
    });
    lineUpView.mSkillIcons[index].setClickable(true);
    lineUpView.mSkillIcons[index].setOnLongClickListener(new OnLongClickListener() {
      @Override
      public boolean onLongClick(View v){
        ClipboardUtil.copyToClipboard(lineUpView.getContext(), unit.name, unit.name);
        Toast.makeText(v.getContext(), "技能名已复制", Toast.LENGTH_SHORT).show();
        return true;
      }
    });
  }

  /**
   * Returns every slot to its empty state: placeholder images, no listeners, non-clickable icons,
   * the not-configured label shown and the name hidden. setLineUp needs this so slots missing from
   * a new lineup don't keep the previous unit's image, text or listeners.
   */
  public void reset() {
    for (ImageView heroAvatar : mHeroAvatars) {
      heroAvatar.setImageResource(R.drawable.img_default_wjsjk);
      heroAvatar.setOnClickListener(null);
      heroAvatar.setOnLongClickListener(null);
      heroAvatar.setClickable(false);
    }
    for (TextView heroNotConfig : mHeroNotConfigs) {
      heroNotConfig.setVisibility(VISIBLE);
    }
    for (TextView heroName : mHeroNames) {
      heroName.setVisibility(INVISIBLE);
    }
    for (ImageView skillIcon : mSkillIcons) {
      skillIcon.setImageResource(R.drawable.img_default_zf);
      skillIcon.setOnClickListener(null);
      skillIcon.setOnLongClickListener(null);
      skillIcon.setClickable(false);
    }
    for (int i = 0; i < mSkillNames.length; i++) {
      String idx = null;
      // Placeholder labels cycle through one, two, three for each hero. For i = 4, 4 % 3 = 1 gives
      // "战法二", the second skill of the second hero.
      switch (i % 3) {
        case 0:
          idx = "一";
          break;
        case 1:
          idx = "二";
          break;
        case 2:
          idx = "三";
          break;
      }
      mSkillNames[i].setText(String.format("战法%s", idx));
      int fgDimmer = ResourcesCompat.getColor(getResources(),
          R.color.fg_light_dimmer, getContext().getTheme());
      mSkillNames[i].setTextColor(fgDimmer);
    }
  }
}
