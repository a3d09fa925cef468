/*
 * Lets the user build a three-hero troop (main, vice and third hero, each with three skill slots)
 * and then hand it to a publishing editor. Hero and skill choices are made in separate picker
 * activities. The slot being filled is kept in selectedHeroSlot or selectedSkillSlot until
 * onActivityResult routes the returned Hero or Skill to the matching apply method. Those apply
 * methods update the shared TroopConfigVM and the bound images together, and the clear methods
 * undo both. Two JSON resources load asynchronously into heroGroupList and heroIds, which feed the
 * combo hint and the skill-picker id lists once they arrive.
 */
package com.netease.nieapp.activity.game.stzb;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.core.BaseActivity;
import com.netease.nieapp.databinding.StzbTroopConfigBinding;
import com.netease.nieapp.fragment.game.stzb.AdditionInfoDialogFragment;
import com.netease.nieapp.model.stzb.GroupInfo;
import com.netease.nieapp.model.stzb.Hero;
import com.netease.nieapp.model.stzb.HeroGroupList;
import com.netease.nieapp.model.stzb.HeroList;
import com.netease.nieapp.model.stzb.Skill;
import com.netease.nieapp.model.stzb.TroopConfigVM;
import com.netease.nieapp.model.user.LoginUser;
import com.netease.nieapp.util.JsonHelper;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.LoginManager;
import com.netease.nieapp.widget.StaticResourceManager;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TroopConfigActivity extends BaseActivity {
    /**
     * Display options for hero portraits; skill icons use the separate options below. Both are
     * read once from the shared loader when the class initialises.
     */
    private static final DisplayImageOptions heroImageOptions;
    private static final DisplayImageOptions skillImageOptions;
    private StzbTroopConfigBinding binding;
    /**
     * Single source of truth for the chosen heroes and skills. It is handed to the data binding,
     * saved in onSaveInstanceState and read by every getter below.
     */
    private TroopConfigVM troopConfig;

    /**
     * Hero slot (1 main, 2 vice, 3 third) whose picker is open. -1 means no hero pick is pending.
     */
    private int selectedHeroSlot = -1;
    /**
     * Skill slot number (2, 3, 5, 6, 8 or 9) whose picker is open, or -1 when none is pending. It
     * is saved with the instance state so a result arriving after recreation still finds its slot.
     */
    private int selectedSkillSlot = -1;

    static {
        heroImageOptions = AppImageLoader.getInstance().getDefaultOptions();
        skillImageOptions = AppImageLoader.getInstance().getZfDefaultOptions();
    }

    /**
     * Stays null until groups.json loads. getComboHint treats null as "not loaded yet" and returns
     * an empty string.
     */
    private HeroGroupList heroGroupList;
    // ids of the heroes' own skills
    private ArrayList<Integer> heroIds;

    private void clearThirdSkill2() {
        troopConfig.setThirdSkill2(null);
        binding.skill8Image.setImageResource(R.drawable.img_default_zf);
    }

    /**
     * Removing the vice hero also clears its three skill slots (4 to 6), so no skill stays
     * attached to a hero that is gone. It then drops the highlight that bindHeroSlot put on those
     * slot containers.
     */
    private void clearViceHero() {
        troopConfig.setViceHero(null);

        clearViceSkill1();
        clearViceSkill2();
        clearViceSkill3();

        binding.hero2Image.setImageResource(R.drawable.img_default_wjsjk);
        binding.skill4Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
        binding.skill5Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
        binding.skill6Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
    }

    private void clearThirdSkill3() {
        troopConfig.setThirdSkill3(null);
        binding.skill9Image.setImageResource(R.drawable.img_default_zf);
    }

    private void clearViceSkill3() {
        troopConfig.setViceSkill3(null);
        binding.skill6Image.setImageResource(R.drawable.img_default_zf);
    }

    /**
     * Resets the main hero and its skill slots 1 to 3 in both the model and the views. The result
     * mirrors clearViceHero and clearThirdHero for the other two heroes.
     */
    private void clearMainHero() {
        troopConfig.setMainHero(null);

        clearMainSkill1();
        clearMainSkill2();
        clearMainSkill3();

        binding.hero1Image.setImageResource(R.drawable.img_default_wjsjk);
        binding.skill1Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
        binding.skill2Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
        binding.skill3Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
    }

    private void clearMainSkill1() {
        troopConfig.setMainSkill1(null);
        binding.skill1Image.setImageResource(R.drawable.img_default_zf);
    }

    /**
     * Collects the string ids of the heroes currently placed, in main, vice, third order, skipping
     * empty slots. The list is passed to the hero picker, so with only a main and a third hero it
     * has two entries.
     */
    private ArrayList<String> getHeroIds() {
        ArrayList<String> ret = new ArrayList<String>();
        if (troopConfig.mainHero != null)
            ret.add(troopConfig.mainHero.id);

        if (troopConfig.viceHero != null)
            ret.add(troopConfig.viceHero.id);

        if (troopConfig.thirdHero != null)
            ret.add(troopConfig.thirdHero.id);

        return ret;
    }

    /**
     * Stores the skill in the model and loads its icon into the slot-2 image. The same pattern
     * repeats for every learned-skill slot (3, 5, 6, 8, 9).
     */
    private void applyMainSkill2(Skill result) {
        troopConfig.setMainSkill2(result);
        AppImageLoader.getInstance().displayImage(result.icon, binding.skill2Image, skillImageOptions);
    }

    private void clearThirdHero() {
        troopConfig.setThirdHero(null);

        clearThirdSkill1();
        clearThirdSkill2();
        clearThirdSkill3();

        binding.hero3Image.setImageResource(R.drawable.img_default_wjsjk);
        binding.skill7Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
        binding.skill8Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
        binding.skill9Container.setForeground(getResources().getDrawable(R.drawable.bg_transparent));
    }

    private void applyThirdSkill2(Skill result) {
        troopConfig.setThirdSkill2(result);
        AppImageLoader.getInstance().displayImage(result.icon, binding.skill8Image, skillImageOptions);
    }

    private void applyViceSkill2(Skill result) {
        troopConfig.setViceSkill2(result);
        AppImageLoader.getInstance().displayImage(result.icon, binding.skill5Image, skillImageOptions);
    }

    /**
     * Fetches heroes.json through the resource manager and, on success, reads the same path back
     * as bytes. On failure, or when the bytes, the parsed list or sanitize() come back null,
     * heroIds stays as it was (null on first load).
     */
    private void loadHeroIds() {
        StaticResourceManager.getInstance().getResource("s1-res/game/stzb/heroes.json",

                new StaticResourceManager.ResourceCallback() {
                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onSuccess(String path) {
                        byte[] bytes = StaticResourceManager.getInstance().readBytes("s1-res/game/stzb/heroes.json");
                        if (bytes != null) {
                            // Decodes with the platform default charset.
                            String strJsonList = new String(bytes);

                            JsonHelper jsonHelper = new JsonHelper();
                            HeroList heroList = jsonHelper.fromJson(strJsonList, HeroList.class);
                            if (heroList != null) {
                                if (heroList.sanitize() != null) {
                                    // Replaced wholesale rather than appended to, so a second
                                    // successful load does not duplicate entries. Heroes without a
                                    // methodDetail contribute nothing.
                                    heroIds = new ArrayList<>();
                                    for (Hero h : heroList.heroes)
                                        if (h.methodDetail != null)
                                            heroIds.add(h.methodDetail.id);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds the id list for the main hero's skill picker. It starts with every hero's own skill
     * id (if loaded), then adds ids that collectSkillIds reports as used up by the vice and third
     * heroes' learned skills. Finally it adds the main hero's own skill and its current skills 2
     * and 3. Example: if the vice and third heroes both hold a skill whose skillCount is 2, that
     * skill's id is added once.
     */
    private ArrayList<Integer> getMainSkillIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        if (heroIds != null) ret.addAll(heroIds);
        ret.addAll(collectSkillIds(troopConfig.viceSkill2, troopConfig.viceSkill3, troopConfig.thirdSkill2, troopConfig.thirdSkill3));

        if (troopConfig.mainHero != null) {
            if (troopConfig.mainHero.methodDetail != null)
                ret.add(troopConfig.mainHero.methodDetail.id);

            if (troopConfig.mainSkill2 != null)
                ret.add(troopConfig.mainSkill2.id);

            if (troopConfig.mainSkill3 != null)
                ret.add(troopConfig.mainSkill3.id);
        }
        return ret;
    }

    /**
     * Loads groups.json the same way loadHeroIds loads heroes.json. heroGroupList is only assigned
     * after the parse and sanitize() both return non-null, so a failed load leaves it null.
     */
    private void loadHeroGroups() {
        StaticResourceManager.getInstance().getResource("s1-res/game/stzb/groups.json",

                new StaticResourceManager.ResourceCallback() {
                    @Override
                    public void onFailure(String message) {
                    }

                    @Override
                    public void onSuccess(String path) {
                        byte[] bytes = StaticResourceManager.getInstance().readBytes("s1-res/game/stzb/groups.json");
                        if (bytes != null) {
                            String strJsonList = new String(bytes);

                            JsonHelper jsonHelper = new JsonHelper();
                            HeroGroupList groups = jsonHelper.fromJson(strJsonList, HeroGroupList.class);
                            if (groups != null) {
                                if (groups.sanitize() != null)
                                    heroGroupList = groups;
                            }
                        }
                    }
                });
    }

    private void clearThirdSkill1() {
        troopConfig.setThirdSkill1(null);
        binding.skill7Image.setImageResource(R.drawable.img_default_zf);
    }

    private void clearMainSkill2() {
        troopConfig.setMainSkill2(null);
        binding.skill2Image.setImageResource(R.drawable.img_default_zf);
    }

    private void clearViceSkill1() {
        troopConfig.setViceSkill1(null);
        binding.skill4Image.setImageResource(R.drawable.img_default_zf);
    }

    private void clearViceSkill2() {
        troopConfig.setViceSkill2(null);
        binding.skill5Image.setImageResource(R.drawable.img_default_zf);
    }

    private void clearMainSkill3() {
        troopConfig.setMainSkill3(null);
        binding.skill3Image.setImageResource(R.drawable.img_default_zf);
    }

    /**
     * Slot views map as follows. memberAvatar1 to memberAvatar3 clear the three heroes, and
     * memberAvatar4 to memberAvatar12 clear skill slots 1 to 9 in order. The hero containers and
     * the skill 2/3, 5/6 and 8/9 containers open pickers. Skill slots 1, 4 and 7 get no picker
     * because bindHeroSlot fills them from the hero.
     */
    private void setupClickListeners() {
        binding.hero1Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                launchHeroPicker(1);
            }
        });

        binding.memberAvatar1.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearMainHero();
            }
        });

        binding.hero2Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                launchHeroPicker(2);
            }
        });

        binding.memberAvatar2.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearViceHero();
            }
        });

        binding.hero3Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                launchHeroPicker(3);
            }
        });

        binding.memberAvatar3.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearThirdHero();
            }
        });

        binding.memberAvatar4.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearMainSkill1();
            }
        });

        binding.skill2Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // Reads the hero and the current skill at click time, so the picker sees the
                // latest selections. launchSkillPicker does nothing while no main hero is set.
                launchSkillPicker(troopConfig.mainHero, troopConfig.mainSkill2, 2, getMainSkillIds());
            }
        });

        binding.memberAvatar5.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearMainSkill2();
            }
        });

        binding.skill3Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                launchSkillPicker(troopConfig.mainHero, troopConfig.mainSkill3, 3, getMainSkillIds());
            }
        });

        binding.memberAvatar6.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearMainSkill3();
            }
        });

        binding.memberAvatar7.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearViceSkill1();
            }
        });

        binding.skill5Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The vice slots use getViceSkillIds, which counts the main and third heroes'
                // learned skills instead of the vice hero's.
                launchSkillPicker(troopConfig.viceHero, troopConfig.viceSkill2, 5, getViceSkillIds());
            }
        });

        binding.memberAvatar8.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearViceSkill2();
            }
        });

        binding.skill6Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                launchSkillPicker(troopConfig.viceHero, troopConfig.viceSkill3, 6, getViceSkillIds());
            }
        });

        binding.memberAvatar9.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearViceSkill3();
            }
        });

        binding.memberAvatar10.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearThirdSkill1();
            }
        });

        binding.skill8Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                // The third hero's slots use getThirdSkillIds, built from the main and vice
                // heroes' learned skills.
                launchSkillPicker(troopConfig.thirdHero, troopConfig.thirdSkill2, 8, getThirdSkillIds());
            }
        });

        binding.memberAvatar11.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearThirdSkill2();
            }
        });

        binding.skill9Container.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                launchSkillPicker(troopConfig.thirdHero, troopConfig.thirdSkill3, 9, getThirdSkillIds());
            }
        });

        binding.memberAvatar12.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                clearThirdSkill3();
            }
        });

        binding.additionButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                showAdditionInfo();
            }
        });

        binding.finishButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onThrottledClick(View v) {
                onPublish();
            }
        });
    }

    /**
     * Draws a chosen hero into one column. The portrait goes to imageView and the hero's own skill
     * icon goes to the column's first skill image. Slot 1 is highlighted only when that own skill
     * exists, while slots 2 and 3 are always highlighted to show they can now be picked. The clear
     * methods reset all three foregrounds to transparent.
     */
    private void bindHeroSlot(Hero result, ImageView imageView, ImageView avatarImageView, FrameLayout skill1Layout, FrameLayout skill2Layout, FrameLayout skill3Layout) {
        AppImageLoader.getInstance().displayImage(result.icon, imageView, heroImageOptions);
        if (result.methodDetail != null)
            AppImageLoader.getInstance().displayImage(result.methodDetail.icon, avatarImageView, skillImageOptions);
        else
            avatarImageView.setImageResource(R.drawable.img_default_zf);

        skill1Layout.setForeground(getResources().getDrawable(result.methodDetail == null ? R.drawable.bg_transparent : R.drawable.item_light_bg));
        skill2Layout.setForeground(getResources().getDrawable(R.drawable.item_light_bg));
        skill3Layout.setForeground(getResources().getDrawable(R.drawable.item_light_bg));
    }

    /**
     * Returns the fixed hint unless all three heroes are placed. With three heroes, each group's
     * three image-id lists are merged, and the first group whose merged list contains all three
     * hero ids supplies its name and attribute. Example: main "a", vice "b", third "c" with a
     * group listing a and b in groupImgId and c in groupImgId3 matches that group.
     */
    private String getComboHint() {
        ArrayList<String> heroIds = new ArrayList<String>();

        if (troopConfig.mainHero != null)
            heroIds.add(troopConfig.mainHero.id);

        if (troopConfig.viceHero != null)
            heroIds.add(troopConfig.viceHero.id);

        if (troopConfig.thirdHero != null)
            heroIds.add(troopConfig.thirdHero.id);

        if (heroIds.size() != 3) return "配置指定武将组合可激活";

        if (heroGroupList != null) {
            ArrayList<String> tempIds = new ArrayList<>();
            for (GroupInfo i : heroGroupList.groups) {
                tempIds.clear();
                tempIds.addAll(i.groupImgId);
                tempIds.addAll(i.groupImgId2);
                tempIds.addAll(i.groupImgId3);

                if (tempIds.containsAll(heroIds)) {
                    return String.format("%s(加成属性：%s)", i.groupDesc.name, i.groupDesc.attr);
                }
            }
        } else {
            // Groups not loaded yet, so no hint at all rather than the "not activated" text.
            return "";
        }

        return "配置指定武将组合可激活";
    }

    private void applyMainSkill3(Skill result) {
        troopConfig.setMainSkill3(result);
        AppImageLoader.getInstance().displayImage(result.icon, binding.skill3Image, skillImageOptions);
    }

    private void applyViceSkill3(Skill result) {
        troopConfig.setViceSkill3(result);
        AppImageLoader.getInstance().displayImage(result.icon, binding.skill6Image, skillImageOptions);
    }

    /**
     * Sets the vice hero and draws it into column two, whose own-skill image is skill4Image.
     */
    private void applyViceHero(Hero result) {
        troopConfig.setViceHero(result);
        bindHeroSlot(result, binding.hero2Image, binding.skill4Image, binding.skill4Container, binding.skill5Container, binding.skill6Container);
    }

    private void applyThirdSkill3(Skill result) {
        troopConfig.setThirdSkill3(result);
        AppImageLoader.getInstance().displayImage(result.icon, binding.skill9Image, skillImageOptions);
    }

    private void applyThirdHero(Hero result) {
        troopConfig.setThirdHero(result);
        bindHeroSlot(result, binding.hero3Image, binding.skill7Image, binding.skill7Container, binding.skill8Container, binding.skill9Container);
    }

    private ArrayList<Integer> getViceSkillIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        if (heroIds != null) ret.addAll(heroIds);
        ret.addAll(collectSkillIds(troopConfig.mainSkill2, troopConfig.mainSkill3, troopConfig.thirdSkill2, troopConfig.thirdSkill3));

        if (troopConfig.viceHero != null) {
            if (troopConfig.viceHero.methodDetail != null)
                ret.add(troopConfig.viceHero.methodDetail.id);

            if (troopConfig.viceSkill2 != null)
                ret.add(troopConfig.viceSkill2.id);

            if (troopConfig.viceSkill3 != null)
                ret.add(troopConfig.viceSkill3.id);
        }
        return ret;
    }

    /**
     * Records the slot first so onActivityResult can route the returned Skill, then opens the
     * skill database with request code 2 and the hero's type. Without a hero in that column the
     * click is ignored and selectedSkillSlot keeps its previous value.
     */
    private void launchSkillPicker(Hero selectedHero, Skill existingSkill, int slotNum, ArrayList<Integer> TODO_SKILL_ID) {
        if (selectedHero != null) {
            selectedSkillSlot = slotNum;
            SkillDatabaseActivity.launchFiltered(getHostActivity(), selectedHero.type, TODO_SKILL_ID, 2);
        }
    }

    /**
     * Slots 1, 4 and 7 are not listed because those hold the heroes' own skills. An unmatched or
     * -1 slot applies nothing. The slot is reset afterwards so a later result cannot reuse it.
     */
    private void onSkillPicked(Skill skill) {
        switch (selectedSkillSlot) {
            case 2:
                applyMainSkill2(skill);
                break;

            case 3:
                applyMainSkill3(skill);
                break;

            case 5:
                applyViceSkill2(skill);
                break;

            case 6:
                applyViceSkill3(skill);
                break;

            case 8:
                applyThirdSkill2(skill);
                break;

            case 9:
                applyThirdSkill3(skill);
                break;
        }

        selectedSkillSlot = -1;
    }

    /**
     * Request code 1 routes the picked hero back through onActivityResult to onHeroPicked.
     */
    private void launchHeroPicker(int slotNum) {
        selectedHeroSlot = slotNum;
        HeroDatabaseActivity.launchForSelect(getHostActivity(), 1, getHeroIds());
    }

    /**
     * The result goes to the column recorded by launchHeroPicker, then the slot is reset to -1, so
     * a result with no pending slot is dropped.
     */
    private void onHeroPicked(Hero result) {
        switch (selectedHeroSlot) {
            case 1:
                applyMainHero(result);
                break;

            case 2:
                applyViceHero(result);
                break;

            case 3:
                applyThirdHero(result);
                break;
        }

        selectedHeroSlot = -1;
    }

    /**
     * A main hero is the only requirement for publishing. The editor is opened with request code 3
     * and receives the three heroes plus the six picked skills, not the heroes' own slot-1 skills.
     */
    private void onPublish() {

        if (troopConfig.mainHero == null) {
            Toast.makeText(getHostActivity(), "大营需要配置武将", Toast.LENGTH_SHORT).show();
            return;
        }

        PublishTroopConfigActivity.launchEditor(
                getHostActivity(),
                3,
                troopConfig.mainHero,
                troopConfig.viceHero,
                troopConfig.thirdHero,
                troopConfig.mainSkill2,
                troopConfig.mainSkill3,
                troopConfig.viceSkill2,
                troopConfig.viceSkill3,
                troopConfig.thirdSkill2,
                troopConfig.thirdSkill3);
    }

    /**
     * Computes every figure at tap time from the current troopConfig, so the dialog reflects the
     * latest selection.
     */
    private void showAdditionInfo() {
        AdditionInfoDialogFragment
                .newInstance(true,
                        getMinSpeed(),
                        getTotalSiege(),
                        getTotalCost(),
                        getBonusText(),
                        getBuildHint(),
                        getComboHint())

                .show(getSupportFragmentManager(), "addition_info");
    }

    /**
     * Returns the lowest speed among placed heroes, using 0 to mean "nothing yet". Example: no
     * main hero, vice speed 40, third speed 35 gives "35". With no heroes the result is "0". A
     * hero whose speed is itself 0 is treated like an empty slot and replaced by the next hero's
     * speed.
     */
    private String getMinSpeed() {
        int minSpeed = 0;

        if (troopConfig.mainHero != null) {
            minSpeed = troopConfig.mainHero.speed;
        }

        if (troopConfig.viceHero != null) {
            if (minSpeed == 0)
                minSpeed = troopConfig.viceHero.speed;
            else
                minSpeed = Math.min(minSpeed, troopConfig.viceHero.speed);
        }

        if (troopConfig.thirdHero != null) {
            if (minSpeed == 0)
                minSpeed = troopConfig.thirdHero.speed;
            else
                minSpeed = Math.min(minSpeed, troopConfig.thirdHero.speed);
        }

        return "" + minSpeed;
    }

    /**
     * Sums the siege values of the placed heroes. An empty troop yields "0".
     */
    private String getTotalSiege() {
        int totalSige = 0;

        if (troopConfig.mainHero != null) {
            totalSige = troopConfig.mainHero.siege;
        }

        if (troopConfig.viceHero != null) {
            totalSige += troopConfig.viceHero.siege;
        }

        if (troopConfig.thirdHero != null) {
            totalSige += troopConfig.thirdHero.siege;
        }

        return "" + totalSige;
    }

    /**
     * Float sum, so the text always has a decimal part. Example: main cost 3.5 and vice cost 3
     * give "6.5", and no heroes give "0.0".
     */
    private String getTotalCost() {
        float totalCost = 0f;

        if (troopConfig.mainHero != null) {
            totalCost = troopConfig.mainHero.cost;
        }

        if (troopConfig.viceHero != null) {
            totalCost += troopConfig.viceHero.cost;
        }

        if (troopConfig.thirdHero != null) {
            totalCost += troopConfig.thirdHero.cost;
        }

        return "" + totalCost;
    }

    /**
     * Checks the three types in array order and returns text for the first type shared by two or
     * more heroes, so later types are not reported even if they also match. Example: main and
     * third both "步" gives "攻击" and "防御" each +5%, with their names joined by "、". Three matching
     * heroes would raise it to +10%.
     */
    private String getBonusText() {
        ArrayList<Hero> heroSameType = new ArrayList<>();
        String[] types = {"弓", "步", "骑"};

        for (String s : types) {
            heroSameType.clear();
            // The type is compared with equals on the hero side, so a placed hero must have a
            // non-null type here.
            if (troopConfig.mainHero != null && troopConfig.mainHero.type.equals(s))
                heroSameType.add(troopConfig.mainHero);

            if (troopConfig.viceHero != null && troopConfig.viceHero.type.equals(s))
                heroSameType.add(troopConfig.viceHero);

            if (troopConfig.thirdHero != null && troopConfig.thirdHero.type.equals(s))
                heroSameType.add(troopConfig.thirdHero);

            if (heroSameType.size() >= 2) {
                String attr1 = "";
                String attr2 = "";
                switch (s) {
                    case "弓":
                        attr1 = "防御";
                        attr2 = "速度";
                        break;

                    case "步":
                        attr1 = "攻击";
                        attr2 = "防御";
                        break;

                    case "骑":
                        attr1 = "攻击";
                        attr2 = "速度";
                        break;
                }

                int value = (heroSameType.size() == 3) ? 10 : 5;

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(heroSameType.get(0).name);
                for (int i = 1; i < heroSameType.size(); i++) {
                    stringBuilder.append("、");
                    stringBuilder.append(heroSameType.get(i).name);
                }

                return String.format("%s提高%d%%, %s提高%d%%, %s享受加成", attr1, value, attr2, value, stringBuilder.toString());
            }
        }

        return "配置不少于2个相同兵种武将可激活";
    }

    /**
     * Constant text, independent of the current troop.
     */
    private String getBuildHint() {
        return "建造点将台&配置不少于2张同阵营武将可激活";
    }

    private void applyMainHero(Hero result) {
        troopConfig.setMainHero(result);
        bindHeroSlot(result, binding.hero1Image, binding.skill1Image, binding.skill1Container, binding.skill2Container, binding.skill3Container);
    }

    /**
     * Same construction as getMainSkillIds, but it counts the main and vice heroes' learned skills
     * and adds the third hero's own and current skills.
     */
    private ArrayList<Integer> getThirdSkillIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        if (heroIds != null) ret.addAll(heroIds);
        ret.addAll(collectSkillIds(troopConfig.mainSkill2, troopConfig.mainSkill3, troopConfig.viceSkill2, troopConfig.viceSkill3));

        if (troopConfig.thirdHero != null) {
            if (troopConfig.thirdHero.methodDetail != null)
                ret.add(troopConfig.thirdHero.methodDetail.id);

            if (troopConfig.thirdSkill2 != null)
                ret.add(troopConfig.thirdSkill2.id);

            if (troopConfig.thirdSkill3 != null)
                ret.add(troopConfig.thirdSkill3.id);
        }

        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers or a cancelled editor leave the troop unchanged.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 3:
                // A successful publish (request code 3) passes RESULT_OK on to whoever launched
                // this screen, then closes it without a transition animation.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
                break;

            case 1:
                // Extra keys must match what the picker activities put in their result intents:
                // "hero" here and "selected_skill" below.
                Hero hero = data.getParcelableExtra("hero");

                onHeroPicked(hero);
                break;

            case 2:
                Skill skill = data.getParcelableExtra("selected_skill");

                onSkillPicked(skill);
                break;
        }
    }

    // Returns ids of skills whose remaining use count is exhausted by the given skills
    private ArrayList<Integer> collectSkillIds(Skill... skills) {
        ArrayList<Integer> ret = new ArrayList<>();
        HashMap<Integer, Integer> skillCount = new HashMap<>();
        for (Skill skill : skills) {
            if (skill != null) {
                Integer count = skillCount.get(skill.id);
                if (count == null)
                    count = skill.skillCount;
                count -= 1;
                skillCount.put(skill.id, count);
                if (count <= 0)
                    ret.add(skill.id);
            }
        }

        return ret;
    }

    /**
     * The troop screen only opens after login succeeds, and the result comes back to the caller
     * under its requestCode. On logout nothing is started.
     */
    public static void launch(final android.support.v7.app.AppCompatActivity activity, final int requestCode) {
        final Intent intent = new Intent(activity, TroopConfigActivity.class);

        LoginManager.getInstance().ensureLogin(activity, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess(LoginUser loginUser) {
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onLogout() {
                /* do nothing */
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_stzb_troop_config);
        if (savedInstanceState != null) {
            // Restores the model and any pending picker slot, so a picker result delivered after
            // recreation still lands in the right column.
            troopConfig = savedInstanceState.getParcelable("saved_troop_config");

            selectedHeroSlot = savedInstanceState.getInt("saved_select_hero_num");
            selectedSkillSlot = savedInstanceState.getInt("saved_select_skill_num");
        } else {
            // A fresh model gets two colour values from resources, which it receives at
            // construction.
            troopConfig = new TroopConfigVM(getResources().getColor(R.color.divider_light), getResources().getColor(R.color.list_item_desc));
        }

        binding.setTroopConfig(troopConfig);

        // Restored selections are redrawn through the apply methods, which also re-set each value
        // on the model. Heroes are drawn before skills, so the highlight and own-skill icons are
        // in place first.
        if (troopConfig.mainHero != null) {
            applyMainHero(troopConfig.mainHero);
        }

        if (troopConfig.viceHero != null) {
            applyViceHero(troopConfig.viceHero);
        }

        if (troopConfig.thirdHero != null) {
            applyThirdHero(troopConfig.thirdHero);
        }

        if (troopConfig.mainSkill2 != null) {
            applyMainSkill2(troopConfig.mainSkill2);
        }

        if (troopConfig.mainSkill3 != null) {
            applyMainSkill3(troopConfig.mainSkill3);
        }

        if (troopConfig.viceSkill2 != null) {
            applyViceSkill2(troopConfig.viceSkill2);
        }

        if (troopConfig.viceSkill3 != null) {
            applyViceSkill3(troopConfig.viceSkill3);
        }

        if (troopConfig.thirdSkill2 != null) {
            applyThirdSkill2(troopConfig.thirdSkill2);
        }

        if (troopConfig.thirdSkill3 != null) {
            applyThirdSkill3(troopConfig.thirdSkill3);
        }

        setupToolbar(binding.toolbar, "部队配置");

        // Both loads are asynchronous. Until they finish, heroGroupList and heroIds are null and
        // the combo hint and skill id lists are built without them.
        loadHeroGroups();
        loadHeroIds();
        setupClickListeners();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys must stay identical to the ones read back in onCreate.
        outState.putParcelable("saved_troop_config", troopConfig);
        outState.putInt("saved_select_hero_num", selectedHeroSlot);
        outState.putInt("saved_select_skill_num", selectedSkillSlot);
        super.onSaveInstanceState(outState);
    }
}
