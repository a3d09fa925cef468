/*
 * Observable view model for a three-slot troop: a main, vice and third hero, each with up to three
 * skills. Setters store one slot and fire data binding property ids so that bound views re-read
 * the getters. The getters turn the null or non-null state of each slot into View visibility
 * constants, placeholder labels or one of two caller-supplied ints. The whole state, including
 * both ints, travels as a Parcelable whose constructor reads fields back in the order
 * writeToParcel writes them. Restoring from a Parcel assigns the fields directly and fires no
 * notifications.
 */
package com.netease.nieapp.model.stzb;

import android.databinding.BaseObservable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * Troop selection view model
 */
public class TroopConfigVM extends BaseObservable implements Parcelable {

    /**
     * Null means the slot is empty, and each getter that reads these fields treats null as that
     * case. Assigning the public fields directly bypasses the setters, so no bound view is told to
     * refresh.
     */
    public Hero mainHero;
    public Hero viceHero;
    public Hero thirdHero;

    /**
     * Skill1 of each hero feeds only that slot's display-name getter, while skills 2 and 3 each
     * have their own visibility, hint and name getters.
     */
    public Skill mainSkill1;
    public Skill mainSkill2;
    public Skill mainSkill3;

    public Skill viceSkill1;
    public Skill viceSkill2;
    public Skill viceSkill3;

    public Skill thirdSkill1;
    public Skill thirdSkill2;
    public Skill thirdSkill3;

    /**
     * Returned by the *HeroValue getters: noHeroValue when the matching hero is null, heroValue
     * otherwise. Whoever constructs the model decides what the two ints mean.
     */
    public int noHeroValue;
    public int heroValue;

    public TroopConfigVM(int noHeroValue, int heroValue) {
        this.noHeroValue = noHeroValue;
        this.heroValue = heroValue;
    }

    /**
     * Must mirror writeToParcel's order; passing each class's loader lets nested Hero and Skill
     * objects be rebuilt, and null slots come back as null.
     */
    protected TroopConfigVM(Parcel in) {
        noHeroValue = in.readInt();
        heroValue = in.readInt();
        mainHero = in.readParcelable(Hero.class.getClassLoader());
        mainSkill1 = in.readParcelable(Skill.class.getClassLoader());
        mainSkill2 = in.readParcelable(Skill.class.getClassLoader());
        mainSkill3 = in.readParcelable(Skill.class.getClassLoader());
        viceHero = in.readParcelable(Hero.class.getClassLoader());
        viceSkill1 = in.readParcelable(Skill.class.getClassLoader());
        viceSkill2 = in.readParcelable(Skill.class.getClassLoader());
        viceSkill3 = in.readParcelable(Skill.class.getClassLoader());
        thirdHero = in.readParcelable(Hero.class.getClassLoader());
        thirdSkill1 = in.readParcelable(Skill.class.getClassLoader());
        thirdSkill2 = in.readParcelable(Skill.class.getClassLoader());
        thirdSkill3 = in.readParcelable(Skill.class.getClassLoader());
    }

    public static final Creator<TroopConfigVM> CREATOR = new Creator<TroopConfigVM>() {
        @Override
        public TroopConfigVM createFromParcel(Parcel in) {
            return new TroopConfigVM(in);
        }

        @Override
        public TroopConfigVM[] newArray(int size) {
            return new TroopConfigVM[size];
        }
    };

    // The numbers passed to notifyPropertyChanged are data binding property ids.
    public void setMainHero(Hero mainHero) {
        this.mainHero = mainHero;
        // The id sets overlap: 27, 29 and 33 are also fired by setMainSkill1, setMainSkill2 and
        // setMainSkill3.
        notifyPropertyChanged(10);
        notifyPropertyChanged(11);
        notifyPropertyChanged(9);
        notifyPropertyChanged(8);
        notifyPropertyChanged(27);
        notifyPropertyChanged(28);
        notifyPropertyChanged(32);
        notifyPropertyChanged(29);
        notifyPropertyChanged(36);
        notifyPropertyChanged(33);
    }

    public void setViceHero(Hero viceHero) {
        // Same pattern for the vice slot; 39, 41 and 45 are shared with setViceSkill1,
        // setViceSkill2 and setViceSkill3.
        this.viceHero = viceHero;
        notifyPropertyChanged(14);
        notifyPropertyChanged(15);
        notifyPropertyChanged(13);
        notifyPropertyChanged(12);
        notifyPropertyChanged(39);
        notifyPropertyChanged(40);
        notifyPropertyChanged(44);
        notifyPropertyChanged(41);
        notifyPropertyChanged(48);
        notifyPropertyChanged(45);
    }

    public void setThirdHero(Hero thirdHero) {
        // Same pattern for the third slot; 51, 53 and 57 are shared with setThirdSkill1,
        // setThirdSkill2 and setThirdSkill3.
        this.thirdHero = thirdHero;
        notifyPropertyChanged(18);
        notifyPropertyChanged(19);
        notifyPropertyChanged(17);
        notifyPropertyChanged(16);
        notifyPropertyChanged(51);
        notifyPropertyChanged(52);
        notifyPropertyChanged(56);
        notifyPropertyChanged(53);
        notifyPropertyChanged(60);
        notifyPropertyChanged(57);
    }

    public void setMainSkill1(Skill mainSkill1) {
        this.mainSkill1 = mainSkill1;
        notifyPropertyChanged(27);
        notifyPropertyChanged(25);
        notifyPropertyChanged(26);
    }

    public void setMainSkill2(Skill mainSkill2) {
        this.mainSkill2 = mainSkill2;
        notifyPropertyChanged(31);
        notifyPropertyChanged(29);
        notifyPropertyChanged(30);
    }

    public void setMainSkill3(Skill mainSkill3) {
        this.mainSkill3 = mainSkill3;
        notifyPropertyChanged(35);
        notifyPropertyChanged(33);
        notifyPropertyChanged(34);
    }

    public void setViceSkill1(Skill viceSkill1) {
        this.viceSkill1 = viceSkill1;
        notifyPropertyChanged(39);
        notifyPropertyChanged(38);
    }

    public void setViceSkill2(Skill viceSkill2) {
        this.viceSkill2 = viceSkill2;
        notifyPropertyChanged(43);
        notifyPropertyChanged(41);
        notifyPropertyChanged(42);
    }

    public void setViceSkill3(Skill viceSkill3) {
        this.viceSkill3 = viceSkill3;
        notifyPropertyChanged(47);
        notifyPropertyChanged(45);
        notifyPropertyChanged(46);
    }

    public void setThirdSkill1(Skill thirdSkill1) {
        this.thirdSkill1 = thirdSkill1;
        notifyPropertyChanged(51);
        notifyPropertyChanged(50);
    }

    public void setThirdSkill2(Skill thirdSkill2) {
        this.thirdSkill2 = thirdSkill2;
        notifyPropertyChanged(55);
        notifyPropertyChanged(53);
        notifyPropertyChanged(54);
    }

    public void setThirdSkill3(Skill thirdSkill3) {
        this.thirdSkill3 = thirdSkill3;
        notifyPropertyChanged(59);
        notifyPropertyChanged(57);
        notifyPropertyChanged(58);
    }

    /**
     * Example: for a model built as new TroopConfigVM(1, 2), this returns 1 until setMainHero
     * receives a non-null Hero, then 2, and 1 again once the hero is set back to null.
     */
    public int getMainHeroValue() {
        return mainHero == null ? noHeroValue : heroValue;
    }

    public int getViceHeroValue() {
        return viceHero == null ? noHeroValue : heroValue;
    }

    public int getThirdHeroValue() {
        return thirdHero == null ? noHeroValue : heroValue;
    }

    /**
     * The Alt, Alt2 and Fallback variants repeat the same null test on their slot's hero, so each
     * gives another bindable name for an identical value.
     */
    public int getMainHeroValueAlt() {
        return mainHero == null ? noHeroValue : heroValue;
    }

    public int getMainHeroValueAlt2() {
        return mainHero == null ? noHeroValue : heroValue;
    }

    public int getViceHeroValueAlt() {
        return viceHero == null ? noHeroValue : heroValue;
    }

    public int getThirdHeroValueAlt() {
        return thirdHero == null ? noHeroValue : heroValue;
    }

    public int getViceHeroValueAlt2() {
        return viceHero == null ? noHeroValue : heroValue;
    }

    public int getThirdHeroFallbackValue() {
        return thirdHero == null ? noHeroValue : heroValue;
    }

    /**
     * VISIBLE when the slot has a hero, else GONE. The *HeroVisibility getters compute the same
     * result and the *EmptyVisibility getters the exact opposite, so exactly one of each filled
     * and empty pair is VISIBLE at a time.
     */
    public int getMainVisibility() {
        return mainHero != null ? View.VISIBLE : View.GONE;
    }

    public int getViceVisibility() {
        return viceHero != null ? View.VISIBLE : View.GONE;
    }

    public int getThirdVisibility() {
        return thirdHero != null ? View.VISIBLE : View.GONE;
    }

    public int getMainHeroVisibility() {
        return mainHero != null ? View.VISIBLE : View.GONE;
    }

    public int getViceHeroVisibility() {
        return viceHero != null ? View.VISIBLE : View.GONE;
    }

    public int getThirdHeroVisibility() {
        return thirdHero != null ? View.VISIBLE : View.GONE;
    }

    public int getMainEmptyVisibility() {
        return mainHero == null ? View.VISIBLE : View.GONE;
    }

    public int getViceEmptyVisibility() {
        return viceHero == null ? View.VISIBLE : View.GONE;
    }

    public int getThirdEmptyVisibility() {
        return thirdHero == null ? View.VISIBLE : View.GONE;
    }

    /**
     * Depends only on the skill field, not on whether the slot's hero is set.
     */
    public int getMainSkill3Visibility() {
        return mainSkill3 != null ? View.VISIBLE : View.GONE;
    }

    public int getViceSkill3Visibility() {
        return viceSkill3 != null ? View.VISIBLE : View.GONE;
    }

    public int getThirdSkill3Visibility() {
        return thirdSkill3 != null ? View.VISIBLE : View.GONE;
    }

    public int getThirdSkill2Visibility() {
        return thirdSkill2 != null ? View.VISIBLE : View.GONE;
    }

    /**
     * VISIBLE only for a hero that is set but still has no third skill; no hero, or a skill
     * already chosen, gives GONE.
     */
    public int getMainSkill3HintVisibility() {
        return (mainHero != null && mainSkill3 == null) ? View.VISIBLE : View.GONE;
    }

    public int getViceSkill3HintVisibility() {
        return (viceHero != null && viceSkill3 == null) ? View.VISIBLE : View.GONE;
    }

    public int getThirdSkill3HintVisibility() {
        return (thirdHero != null && thirdSkill3 == null) ? View.VISIBLE : View.GONE;
    }

    public int getMainSkill2Visibility() {
        return mainSkill2 != null ? View.VISIBLE : View.GONE;
    }

    public int getViceSkill2Visibility() {
        return viceSkill2 != null ? View.VISIBLE : View.GONE;
    }

    /**
     * Same rule as the third-skill hints, applied to the second skill slot.
     */
    public int getMainSkill2HintVisibility() {
        return (mainHero != null && mainSkill2 == null) ? View.VISIBLE : View.GONE;
    }

    public int getViceSkill2HintVisibility() {
        return (viceHero != null && viceSkill2 == null) ? View.VISIBLE : View.GONE;
    }

    public int getThirdSkill2HintVisibility() {
        return (thirdHero != null && thirdSkill2 == null) ? View.VISIBLE : View.GONE;
    }

    /**
     * Gives an empty string for an empty slot, otherwise Hero.name as it is.
     */
    public String getMainHeroLabel() {
        return mainHero == null ? "" : mainHero.name;
    }

    public String getViceHeroLabel() {
        return viceHero == null ? "" : viceHero.name;
    }

    public String getThirdHeroLabel() {
        return thirdHero == null ? "" : thirdHero.name;
    }

    /**
     * Takes the first of three that is available: the hero's methodDetail.icon when both hero and
     * methodDetail are non-null, else mainSkill1's name, else the fixed placeholder literal.
     * Example: a hero with a null methodDetail and no mainSkill1 yields the placeholder.
     */
    public String getMainDisplayName() {
        return mainHero != null && mainHero.methodDetail != null ? mainHero.methodDetail.icon
                : mainSkill1 != null ? mainSkill1.name : "战法一";
    }

    public String getViceDisplayName() {
        return viceHero != null && viceHero.methodDetail != null ? viceHero.methodDetail.icon
                : viceSkill1 != null ? viceSkill1.name : "战法一";
    }

    public String getThirdDisplayName() {
        return thirdHero != null && thirdHero.methodDetail != null ? thirdHero.methodDetail.icon
                : thirdSkill1 != null ? thirdSkill1.name : "战法一";
    }

    /**
     * The chosen skill's name, or a fixed placeholder literal while the slot has no skill.
     */
    public String getMainSkill3Name() {
        return mainSkill3 != null ? mainSkill3.name : "战法三";
    }

    public String getViceSkill3Name() {
        return viceSkill3 != null ? viceSkill3.name : "战法三";
    }

    public String getThirdSkill3Name() {
        return thirdSkill3 != null ? thirdSkill3.name : "战法三";
    }

    public String getMainSkill2Name() {
        return mainSkill2 != null ? mainSkill2.name : "战法二";
    }

    public String getViceSkill2Name() {
        return viceSkill2 != null ? viceSkill2.name : "战法二";
    }

    public String getThirdSkill2Name() {
        return thirdSkill2 != null ? thirdSkill2.name : "战法二";
    }

    /**
     * Returns GONE whatever the state, so any view bound to one of these getters stays hidden.
     */
    public int alwaysHiddenVisibility() {
        return View.GONE;
    }

    public int alwaysHiddenVisibility2() {
        return View.GONE;
    }

    public int alwaysHiddenVisibility3() {
        return View.GONE;
    }

    public int alwaysHiddenVisibility4() {
        return View.GONE;
    }

    public int alwaysHiddenVisibility5() {
        return View.GONE;
    }

    public int alwaysHiddenVisibility6() {
        return View.GONE;
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: the two ints, then each slot's hero followed by its three skills, in main, vice,
     * third order. writeParcelable records null slots as null, which is how empty slots survive
     * the round trip. Hero must itself be Parcelable for these calls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(noHeroValue);
        dest.writeInt(heroValue);
        dest.writeParcelable(mainHero, 0);
        dest.writeParcelable(mainSkill1, 0);
        dest.writeParcelable(mainSkill2, 0);
        dest.writeParcelable(mainSkill3, 0);
        dest.writeParcelable(viceHero, 0);
        dest.writeParcelable(viceSkill1, 0);
        dest.writeParcelable(viceSkill2, 0);
        dest.writeParcelable(viceSkill3, 0);
        dest.writeParcelable(thirdHero, 0);
        dest.writeParcelable(thirdSkill1, 0);
        dest.writeParcelable(thirdSkill2, 0);
        dest.writeParcelable(thirdSkill3, 0);
    }
}
