/*
 * Pushes the state of a TroopConfigVM into the views of the activity_stzb_troop_config layout as
 * visibility, text and text colour. The constructor looks up 64 views and schedules a full pass.
 * setTroopConfig, or setVariable with id 64, attaches a model. Each property change the model
 * reports comes through onFieldChange and onChangeTroopConfig, which turn the property id into one
 * bit of mDirtyFlags. executeBindings then takes and clears those bits under the lock on this,
 * calls only the getters whose bits are set, and writes only the matching views. Bit 0 and bit 49
 * appear in every mask, so either one refreshes the whole screen.
 */
package com.netease.nieapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.model.stzb.TroopConfigVM;
import com.netease.nieapp.view.ToolbarView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * All view updates in this class come from one variable, troopConfig, with variable id 64. That
 * variable is also the one observed field, with local id 0.
 */
public class StzbTroopConfigBinding
        extends ViewDataBinding {

    /**
     * No included layouts are declared, so mapBindings gets null here and searches only this view
     * tree.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a layout id to its slot in the bindings array for views found by id alone. These fill
     * slots 37 to 63, after the expression-bound views in slots 0 to 36.
     */
    private static final SparseIntArray sViewsWithIds;

    // Views that carry an id but no binding expression
    static {
        sViewsWithIds = new SparseIntArray();
        // toolbar takes slot 37 and addition_info takes the last slot, 63, which is why the
        // constructor asks mapBindings for 64 entries.
        sViewsWithIds.put(R.id.toolbar, 37);
        sViewsWithIds.put(R.id.finish_btn, 38);
        sViewsWithIds.put(R.id.hero1_container, 39);
        sViewsWithIds.put(R.id.hero1_image, 40);
        sViewsWithIds.put(R.id.skill1_container, 41);
        sViewsWithIds.put(R.id.skill1_image, 42);
        sViewsWithIds.put(R.id.skill2_container, 43);
        sViewsWithIds.put(R.id.skill2_image, 44);
        sViewsWithIds.put(R.id.skill3_container, 45);
        sViewsWithIds.put(R.id.skill3_image, 46);
        sViewsWithIds.put(R.id.hero2_container, 47);
        sViewsWithIds.put(R.id.hero2_image, 48);
        sViewsWithIds.put(R.id.skill4_container, 49);
        sViewsWithIds.put(R.id.skill4_image, 50);
        sViewsWithIds.put(R.id.skill5_container, 51);
        sViewsWithIds.put(R.id.skill5_image, 52);
        sViewsWithIds.put(R.id.skill6_container, 53);
        sViewsWithIds.put(R.id.skill6_image, 54);
        sViewsWithIds.put(R.id.hero3_container, 55);
        sViewsWithIds.put(R.id.hero3_image, 56);
        sViewsWithIds.put(R.id.skill7_container, 57);
        sViewsWithIds.put(R.id.skill7_image, 58);
        sViewsWithIds.put(R.id.skill8_container, 59);
        sViewsWithIds.put(R.id.skill8_image, 60);
        sViewsWithIds.put(R.id.skill9_container, 61);
        sViewsWithIds.put(R.id.skill9_image, 62);
        sViewsWithIds.put(R.id.addition_info, 63);
    }

    /**
     * Current view model. It is null until setTroopConfig runs, or after null is passed to it.
     * executeBindings copies it into a local so that one pass reads one model.
     */
    private TroopConfigVM troopConfig;
    /**
     * Holds one bit per model property plus bit 49 for a full refresh; a set bit means the
     * matching views still show old values. The initial -1 does not survive: invalidateAll in the
     * constructor assigns rather than merges, leaving only bit 49.
     */
    private long mDirtyFlags = -1L;
    /**
     * Each view field from here on is assigned once in the constructor from a fixed slot of the
     * mapBindings result and is never replaced, since all are final.
     */
    public final LinearLayout heroBarLayout;
    public final LinearLayout skillBarLayout;
    public final LinearLayout troopInfoLayout;
    public final ImageView heroBadge;
    public final ImageView lockIcon;
    public final ImageView statusIcon;
    public final ImageView rankIcon;
    public final ImageView starIcon;
    public final ImageView memberBadge;
    public final ImageView badgeIcon;
    public final ImageView cornerIcon;
    public final ImageView frameIcon;
    /**
     * Found only through its id, addition_info, and never written by executeBindings, so any
     * behaviour it has is set up outside this class.
     */
    public final Button additionButton;
    public final CircleImageView memberAvatar1;
    public final CircleImageView memberAvatar2;
    public final CircleImageView memberAvatar3;
    public final CircleImageView memberAvatar4;
    public final CircleImageView memberAvatar5;
    public final CircleImageView memberAvatar6;
    public final CircleImageView memberAvatar7;
    public final CircleImageView memberAvatar8;
    public final CircleImageView memberAvatar9;
    public final CircleImageView memberAvatar10;
    public final CircleImageView memberAvatar11;
    public final CircleImageView memberAvatar12;
    /**
     * Like toolbar and every container and image field, this view comes from sViewsWithIds and has
     * no binding expression; executeBindings never touches it.
     */
    public final TextView finishButton;
    public final FrameLayout hero1Container;
    public final ImageView hero1Image;
    public final TextView headerText;
    public final FrameLayout hero2Container;
    public final ImageView hero2Image;
    public final TextView thirdDescription;
    public final FrameLayout hero3Container;
    public final ImageView hero3Image;
    public final TextView thirdDisplayName;
    /**
     * Root of the layout at slot 0. It is private, so callers reach it through getRoot() rather
     * than a field.
     */
    private final RelativeLayout rootLayout;
    public final FrameLayout skill1Container;
    public final ImageView skill1Image;
    public final TextView titleName;
    public final FrameLayout skill2Container;
    public final ImageView skill2Image;
    public final TextView skill2Text;
    public final FrameLayout skill3Container;
    public final ImageView skill3Image;
    public final TextView skill3Text;
    public final FrameLayout skill4Container;
    public final ImageView skill4Image;
    public final TextView skill4Text;
    public final FrameLayout skill5Container;
    public final ImageView skill5Image;
    public final TextView skill5Text;
    public final FrameLayout skill6Container;
    public final ImageView skill6Image;
    public final TextView skill6Text;
    public final FrameLayout skill7Container;
    public final ImageView skill7Image;
    public final TextView skill7Text;
    public final FrameLayout skill8Container;
    public final ImageView skill8Image;
    public final TextView skill8Text;
    public final FrameLayout skill9Container;
    public final ImageView skill9Image;
    public final TextView skill9Text;
    public final ToolbarView toolbar;

    /**
     * Expects the inflated root of activity_stzb_troop_config, because every slot index and cast
     * below assumes that layout. A different tree makes a cast or a setTag call fail.
     */
    public StzbTroopConfigBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed fields. troopConfig is field 0: it is registered in
        // setTroopConfig and dispatched in onFieldChange.
        super(bindingComponent, root, 1);
        // Returns an array of 64 slots numbered as the layout assigns them. The slot numbers used
        // below must agree with both the layout and sViewsWithIds; if either is renumbered, a view
        // is bound to the wrong field or a cast fails.
        Object[] bindings = mapBindings(bindingComponent, root, 64, sIncludes, sViewsWithIds);
        // Each expression-bound view has its tag cleared right after lookup. Views found by id,
        // such as finishButton and the hero and skill containers, skip this step.
        this.heroBarLayout = (LinearLayout) bindings[3];
        this.heroBarLayout.setTag(null);
        this.skillBarLayout = (LinearLayout) bindings[15];
        this.skillBarLayout.setTag(null);
        this.troopInfoLayout = (LinearLayout) bindings[27];
        this.troopInfoLayout.setTag(null);
        this.heroBadge = (ImageView) bindings[4];
        this.heroBadge.setTag(null);
        this.lockIcon = (ImageView) bindings[7];
        this.lockIcon.setTag(null);
        this.statusIcon = (ImageView) bindings[10];
        this.statusIcon.setTag(null);
        this.rankIcon = (ImageView) bindings[16];
        this.rankIcon.setTag(null);
        this.starIcon = (ImageView) bindings[19];
        this.starIcon.setTag(null);
        this.memberBadge = (ImageView) bindings[22];
        this.memberBadge.setTag(null);
        this.badgeIcon = (ImageView) bindings[28];
        this.badgeIcon.setTag(null);
        this.cornerIcon = (ImageView) bindings[31];
        this.cornerIcon.setTag(null);
        this.frameIcon = (ImageView) bindings[34];
        this.frameIcon.setTag(null);
        // No setTag(null) follows, as for all id-only views; slot 63 is the highest index the
        // array must hold.
        this.additionButton = (Button) bindings[63];
        // Avatar numbering does not follow slot order: memberAvatar4 sits at slot 6 while
        // memberAvatar2 sits at slot 14. Go by slot, not by name, when editing.
        this.memberAvatar1 = (CircleImageView) bindings[2];
        this.memberAvatar1.setTag(null);
        this.memberAvatar2 = (CircleImageView) bindings[14];
        this.memberAvatar2.setTag(null);
        this.memberAvatar3 = (CircleImageView) bindings[26];
        this.memberAvatar3.setTag(null);
        this.memberAvatar4 = (CircleImageView) bindings[6];
        this.memberAvatar4.setTag(null);
        this.memberAvatar5 = (CircleImageView) bindings[9];
        this.memberAvatar5.setTag(null);
        this.memberAvatar6 = (CircleImageView) bindings[12];
        this.memberAvatar6.setTag(null);
        this.memberAvatar7 = (CircleImageView) bindings[18];
        this.memberAvatar7.setTag(null);
        this.memberAvatar8 = (CircleImageView) bindings[21];
        this.memberAvatar8.setTag(null);
        this.memberAvatar9 = (CircleImageView) bindings[24];
        this.memberAvatar9.setTag(null);
        this.memberAvatar10 = (CircleImageView) bindings[30];
        this.memberAvatar10.setTag(null);
        this.memberAvatar11 = (CircleImageView) bindings[33];
        this.memberAvatar11.setTag(null);
        this.memberAvatar12 = (CircleImageView) bindings[36];
        this.memberAvatar12.setTag(null);
        this.finishButton = (TextView) bindings[38];
        this.hero1Container = (FrameLayout) bindings[39];
        this.hero1Image = (ImageView) bindings[40];
        // headerText sits at slot 1 and receives both its text and its visibility from the model
        // in executeBindings.
        this.headerText = (TextView) bindings[1];
        this.headerText.setTag(null);
        this.hero2Container = (FrameLayout) bindings[47];
        this.hero2Image = (ImageView) bindings[48];
        this.thirdDescription = (TextView) bindings[13];
        this.thirdDescription.setTag(null);
        this.hero3Container = (FrameLayout) bindings[55];
        this.hero3Image = (ImageView) bindings[56];
        this.thirdDisplayName = (TextView) bindings[25];
        this.thirdDisplayName.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.skill1Container = (FrameLayout) bindings[41];
        this.skill1Image = (ImageView) bindings[42];
        this.titleName = (TextView) bindings[5];
        this.titleName.setTag(null);
        this.skill2Container = (FrameLayout) bindings[43];
        this.skill2Image = (ImageView) bindings[44];
        this.skill2Text = (TextView) bindings[8];
        this.skill2Text.setTag(null);
        this.skill3Container = (FrameLayout) bindings[45];
        this.skill3Image = (ImageView) bindings[46];
        this.skill3Text = (TextView) bindings[11];
        this.skill3Text.setTag(null);
        this.skill4Container = (FrameLayout) bindings[49];
        this.skill4Image = (ImageView) bindings[50];
        this.skill4Text = (TextView) bindings[17];
        this.skill4Text.setTag(null);
        this.skill5Container = (FrameLayout) bindings[51];
        this.skill5Image = (ImageView) bindings[52];
        this.skill5Text = (TextView) bindings[20];
        this.skill5Text.setTag(null);
        this.skill6Container = (FrameLayout) bindings[53];
        this.skill6Image = (ImageView) bindings[54];
        this.skill6Text = (TextView) bindings[23];
        this.skill6Text.setTag(null);
        this.skill7Container = (FrameLayout) bindings[57];
        this.skill7Image = (ImageView) bindings[58];
        this.skill7Text = (TextView) bindings[29];
        this.skill7Text.setTag(null);
        this.skill8Container = (FrameLayout) bindings[59];
        this.skill8Image = (ImageView) bindings[60];
        this.skill8Text = (TextView) bindings[32];
        this.skill8Text.setTag(null);
        this.skill9Container = (FrameLayout) bindings[61];
        this.skill9Image = (ImageView) bindings[62];
        this.skill9Text = (TextView) bindings[35];
        this.skill9Text.setTag(null);
        this.toolbar = (ToolbarView) bindings[37];
        // Attaches this binding to the root view so that it can later be found from that view.
        setRootTag(root);
        // Sets the full-refresh bit before any model exists. The first pass therefore writes every
        // bound view with defaults: null text, colour 0 and visibility 0.
        invalidateAll();
    }

    /**
     * Wraps an already inflated view after checking the tag the layout puts on its root. Any other
     * tag, including null, throws a RuntimeException before any lookup happens.
     */
    public static StzbTroopConfigBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_stzb_troop_config_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // All view lookup happens in the constructor; bind only guards against being handed the
        // wrong layout.
        return new StzbTroopConfigBinding(bindingComponent, view);
    }

    // Maps a changed property id of the view model to its dirty flag bit
    private boolean onChangeTroopConfig(TroopConfigVM troopConfig, int fieldId) {
        // Returns true only for the property ids listed, each of which sets one dirty bit. Unknown
        // ids return false and cause no rebind. Example: fieldId 34 sets 0x10000 (bit 16), which
        // later refreshes memberAvatar6 through getMainSkill3Visibility.
        switch (fieldId) {
            // Id 0 sets bit 0, which every mask in executeBindings includes. A model that reports
            // a change under this id therefore refreshes all views, just as setTroopConfig does.
            case 0:
                // Each bit is OR-ed in under the lock on this. A change flagged while
                // executeBindings swaps out the flags is therefore kept for the next pass.
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                break;
            // Bits do not follow the order of the ids: id 8 sets bit 4 while id 9 sets bit 3.
            // Trace a change by matching its bit against the masks in executeBindings, not by
            // counting cases.
            case 8:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10L;
                }
                break;
            case 9:
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                break;
            case 10:
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                break;
            case 11:
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                break;
            case 12:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100000L;
                }
                break;
            case 13:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80000L;
                }
                break;
            case 14:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000L;
                }
                break;
            case 15:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40000L;
                }
                break;
            // Ids 16 to 19 use bits 33 to 36, above the int range. That is why mDirtyFlags and
            // these literals are longs; an int literal could not hold these bits.
            case 16:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000000000L;
                }
                break;
            case 17:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800000000L;
                }
                break;
            case 18:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200000000L;
                }
                break;
            case 19:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400000000L;
                }
                break;
            // Ids 20 to 24 have no case, so changes reported under them reach the default branch
            // and trigger nothing.
            case 25:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20L;
                }
                break;
            case 26:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100L;
                }
                break;
            case 27:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80L;
                }
                break;
            case 28:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40L;
                }
                break;
            case 29:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200L;
                }
                break;
            case 30:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000L;
                }
                break;
            case 31:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800L;
                }
                break;
            case 32:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400L;
                }
                break;
            case 33:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000L;
                }
                break;
            case 34:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000L;
                }
                break;
            case 35:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000L;
                }
                break;
            case 36:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000L;
                }
                break;
            case 37:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200000L;
                }
                break;
            case 38:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000000L;
                }
                break;
            case 39:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800000L;
                }
                break;
            case 40:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400000L;
                }
                break;
            case 41:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000000L;
                }
                break;
            case 42:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000000L;
                }
                break;
            case 43:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000000L;
                }
                break;
            case 44:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000000L;
                }
                break;
            case 45:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000000L;
                }
                break;
            case 46:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100000000L;
                }
                break;
            case 47:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80000000L;
                }
                break;
            case 48:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40000000L;
                }
                break;
            case 49:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2000000000L;
                }
                break;
            case 50:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10000000000L;
                }
                break;
            case 51:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8000000000L;
                }
                break;
            case 52:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4000000000L;
                }
                break;
            case 53:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20000000000L;
                }
                break;
            case 54:
                synchronized (this) {
                    this.mDirtyFlags |= 0x100000000000L;
                }
                break;
            case 55:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80000000000L;
                }
                break;
            case 56:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40000000000L;
                }
                break;
            case 57:
                synchronized (this) {
                    this.mDirtyFlags |= 0x200000000000L;
                }
                break;
            // Id 58 sets bit 48, the highest property bit, which pairs with bit 49 in the one mask
            // that has two high bits.
            case 58:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1000000000000L;
                }
                break;
            case 59:
                synchronized (this) {
                    this.mDirtyFlags |= 0x800000000000L;
                }
                break;
            case 60:
                synchronized (this) {
                    this.mDirtyFlags |= 0x400000000000L;
                }
                break;
            // Returning false tells the caller that this id is not bound, so no rebind is
            // requested for it.
            default:
                return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 562949953421312 is 1L << 49, the full-refresh bit.
            this.mDirtyFlags = 562949953421312L;
        }
        // Schedules a later executeBindings pass rather than binding now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and zeroes the flags in one locked step. Bits set by another thread after this
        // point survive for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Every result starts at its Java default, and the views get these values when troopConfig
        // is null: text null, colour 0 (fully transparent) and visibility 0, which is
        // View.VISIBLE.
        String hero2Text = null;
        int skill3TextColor = 0;
        String skill3TextValue = null;
        String skill2TextValue = null;
        int skill2TextColor = 0;
        String skill9TextValue = null;
        String skill8TextValue = null;
        String hero3Text = null;
        // Read once, so the whole pass uses one model even if setTroopConfig runs meanwhile.
        TroopConfigVM troopConfig = this.troopConfig;
        int hero1AvatarVisibility = 0;
        int hero3AvatarVisibility = 0;
        int skill5TextColor = 0;
        int skill2MarkVisibility = 0;
        int hero3SkillsVisibility = 0;
        int hero1SkillsVisibility = 0;
        int skill6MarkVisibility = 0;
        int skill4MarkVisibility = 0;
        int skill7TextColor = 0;
        int skill9TextColor = 0;
        int skill6TextColor = 0;
        int hero3TextVisibility = 0;
        int skill3IconVisibility = 0;
        int skill4IconVisibility = 0;
        String skill6TextValue = null;
        int skill7MarkVisibility = 0;
        int skill1IconVisibility = 0;
        int skill8MarkVisibility = 0;
        int skill9MarkVisibility = 0;
        int skill2IconVisibility = 0;
        int skill8IconVisibility = 0;
        int skill7IconVisibility = 0;
        int skill5IconVisibility = 0;
        int skill6IconVisibility = 0;
        int hero2TextVisibility = 0;
        int skill9IconVisibility = 0;
        String skill1TextValue = null;
        int skill1TextColor = 0;
        int hero1TextVisibility = 0;
        String skill4TextValue = null;
        String skill7TextValue = null;
        int hero2AvatarVisibility = 0;
        int skill4TextColor = 0;
        String hero1Text = null;
        int skill3MarkVisibility = 0;
        int hero2SkillsVisibility = 0;
        int skill5MarkVisibility = 0;
        String skill5TextValue = null;
        int skill1MarkVisibility = 0;
        int skill8TextColor = 0;
        // Bits 0 to 49 cover every flag this class sets, so the getters are skipped only when
        // nothing is dirty.
        if ((0x3ffffffffffffL & dirtyFlags) != 0L) {
            // Each getter runs only when a model exists and bit 0, bit 49 or its own property bit
            // is set. Example: 0x2000000020001 holds bits 49, 17 and 0. Id 14 sets bit 17 and no
            // other mask has that bit, so only getViceHeroLabel runs and only the text of
            // thirdDescription changes below.
            if ((0x2000000020001L & dirtyFlags) != 0L && troopConfig != null) {
                hero2Text = troopConfig.getViceHeroLabel();
            }
            if ((0x2000000004001L & dirtyFlags) != 0L && troopConfig != null) {
                skill3TextColor = troopConfig.getMainHeroValueAlt2();
            }
            if ((0x2000000008001L & dirtyFlags) != 0L && troopConfig != null) {
                skill3TextValue = troopConfig.getMainSkill3Name();
            }
            if ((0x2000000000801L & dirtyFlags) != 0L && troopConfig != null) {
                skill2TextValue = troopConfig.getMainSkill2Name();
            }
            if ((0x2000000000401L & dirtyFlags) != 0L && troopConfig != null) {
                skill2TextColor = troopConfig.getMainHeroValueAlt();
            }
            // These local names describe the view slots, not the getters. Here bits 49, 47 and 0
            // feed getThirdSkill3Name into skill9Text; bit 47 comes from id 59.
            if ((0x2800000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill9TextValue = troopConfig.getThirdSkill3Name();
            }
            if ((0x2080000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill8TextValue = troopConfig.getThirdSkill2Name();
            }
            if ((0x2000200000001L & dirtyFlags) != 0L && troopConfig != null) {
                hero3Text = troopConfig.getThirdHeroLabel();
            }
            // Bit 3, set by id 9, together with bits 0 and 49, drives memberAvatar1 from
            // getMainVisibility.
            if ((0x2000000000009L & dirtyFlags) != 0L && troopConfig != null) {
                hero1AvatarVisibility = troopConfig.getMainVisibility();
            }
            if ((0x2000800000001L & dirtyFlags) != 0L && troopConfig != null) {
                hero3AvatarVisibility = troopConfig.getThirdVisibility();
            }
            if ((0x2000004000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill5TextColor = troopConfig.getViceHeroValueAlt();
            }
            if ((0x2000000000201L & dirtyFlags) != 0L && troopConfig != null) {
                skill2MarkVisibility = troopConfig.getMainSkill2HintVisibility();
            }
            if ((0x2001000000001L & dirtyFlags) != 0L && troopConfig != null) {
                hero3SkillsVisibility = troopConfig.getThirdHeroVisibility();
            }
            if ((0x2000000000011L & dirtyFlags) != 0L && troopConfig != null) {
                hero1SkillsVisibility = troopConfig.getMainHeroVisibility();
            }
            if ((0x2000020000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill6MarkVisibility = troopConfig.getViceSkill3HintVisibility();
            }
            if ((0x2000000200001L & dirtyFlags) != 0L && troopConfig != null) {
                // The alwaysHiddenVisibility getters are handled like every other visibility
                // getter: their int goes straight to setVisibility.
                skill4MarkVisibility = troopConfig.alwaysHiddenVisibility4();
            }
            if ((0x2004000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill7TextColor = troopConfig.getThirdHeroValue();
            }
            if ((0x2400000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill9TextColor = troopConfig.getThirdHeroFallbackValue();
            }
            if ((0x2000040000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill6TextColor = troopConfig.getViceHeroValueAlt2();
            }
            if ((0x2000400000001L & dirtyFlags) != 0L && troopConfig != null) {
                hero3TextVisibility = troopConfig.getThirdEmptyVisibility();
            }
            if ((0x2000000010001L & dirtyFlags) != 0L && troopConfig != null) {
                skill3IconVisibility = troopConfig.getMainSkill3Visibility();
            }
            if ((0x2000001000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill4IconVisibility = troopConfig.alwaysHiddenVisibility3();
            }
            if ((0x2000080000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill6TextValue = troopConfig.getViceSkill3Name();
            }
            if ((0x2002000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill7MarkVisibility = troopConfig.alwaysHiddenVisibility6();
            }
            if ((0x2000000000101L & dirtyFlags) != 0L && troopConfig != null) {
                skill1IconVisibility = troopConfig.alwaysHiddenVisibility();
            }
            if ((0x2020000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill8MarkVisibility = troopConfig.getThirdSkill2HintVisibility();
            }
            if ((0x2200000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill9MarkVisibility = troopConfig.getThirdSkill3HintVisibility();
            }
            if ((0x2000000001001L & dirtyFlags) != 0L && troopConfig != null) {
                skill2IconVisibility = troopConfig.getMainSkill2Visibility();
            }
            if ((0x2100000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill8IconVisibility = troopConfig.getThirdSkill2Visibility();
            }
            if ((0x2010000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill7IconVisibility = troopConfig.alwaysHiddenVisibility5();
            }
            if ((0x2000010000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill5IconVisibility = troopConfig.getViceSkill2Visibility();
            }
            if ((0x2000100000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill6IconVisibility = troopConfig.getViceSkill3Visibility();
            }
            if ((0x2000000040001L & dirtyFlags) != 0L && troopConfig != null) {
                hero2TextVisibility = troopConfig.getViceEmptyVisibility();
            }
            // Only this mask holds bit 48 as well as bit 49, so id 58 alone controls
            // getThirdSkill3Visibility and memberAvatar12.
            if ((0x3000000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill9IconVisibility = troopConfig.getThirdSkill3Visibility();
            }
            if ((0x2000000000081L & dirtyFlags) != 0L && troopConfig != null) {
                skill1TextValue = troopConfig.getMainDisplayName();
            }
            if ((0x2000000000041L & dirtyFlags) != 0L && troopConfig != null) {
                skill1TextColor = troopConfig.getMainHeroValue();
            }
            if ((0x2000000000005L & dirtyFlags) != 0L && troopConfig != null) {
                hero1TextVisibility = troopConfig.getMainEmptyVisibility();
            }
            if ((0x2000000800001L & dirtyFlags) != 0L && troopConfig != null) {
                skill4TextValue = troopConfig.getViceDisplayName();
            }
            if ((0x2008000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill7TextValue = troopConfig.getThirdDisplayName();
            }
            if ((0x2000000080001L & dirtyFlags) != 0L && troopConfig != null) {
                hero2AvatarVisibility = troopConfig.getViceVisibility();
            }
            if ((0x2000000400001L & dirtyFlags) != 0L && troopConfig != null) {
                skill4TextColor = troopConfig.getViceHeroValue();
            }
            if ((0x2000000000003L & dirtyFlags) != 0L && troopConfig != null) {
                hero1Text = troopConfig.getMainHeroLabel();
            }
            if ((0x2000000002001L & dirtyFlags) != 0L && troopConfig != null) {
                skill3MarkVisibility = troopConfig.getMainSkill3HintVisibility();
            }
            if ((0x2000000100001L & dirtyFlags) != 0L && troopConfig != null) {
                hero2SkillsVisibility = troopConfig.getViceHeroVisibility();
            }
            if ((0x2000002000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill5MarkVisibility = troopConfig.getViceSkill2HintVisibility();
            }
            if ((0x2000008000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill5TextValue = troopConfig.getViceSkill2Name();
            }
            if ((0x2000000000021L & dirtyFlags) != 0L && troopConfig != null) {
                skill1MarkVisibility = troopConfig.alwaysHiddenVisibility2();
            }
            if ((0x2040000000001L & dirtyFlags) != 0L && troopConfig != null) {
                skill8TextColor = troopConfig.getThirdHeroValueAlt();
            }
        }
        // The view setters run even when troopConfig is null, so the defaults above are written
        // rather than the old values left in place.
        if ((0x2000000000011L & dirtyFlags) != 0L) {
            this.heroBarLayout.setVisibility(hero1SkillsVisibility);
        }
        if ((0x2000000100001L & dirtyFlags) != 0L) {
            this.skillBarLayout.setVisibility(hero2SkillsVisibility);
        }
        if ((0x2001000000001L & dirtyFlags) != 0L) {
            this.troopInfoLayout.setVisibility(hero3SkillsVisibility);
        }
        // Local names do not match the views they feed: skill1MarkVisibility, which comes from
        // alwaysHiddenVisibility2, drives heroBadge. The same mismatch holds for the eight other
        // icons below.
        if ((0x2000000000021L & dirtyFlags) != 0L) {
            this.heroBadge.setVisibility(skill1MarkVisibility);
        }
        if ((0x2000000000201L & dirtyFlags) != 0L) {
            this.lockIcon.setVisibility(skill2MarkVisibility);
        }
        if ((0x2000000002001L & dirtyFlags) != 0L) {
            this.statusIcon.setVisibility(skill3MarkVisibility);
        }
        if ((0x2000000200001L & dirtyFlags) != 0L) {
            this.rankIcon.setVisibility(skill4MarkVisibility);
        }
        if ((0x2000002000001L & dirtyFlags) != 0L) {
            this.starIcon.setVisibility(skill5MarkVisibility);
        }
        if ((0x2000020000001L & dirtyFlags) != 0L) {
            this.memberBadge.setVisibility(skill6MarkVisibility);
        }
        if ((0x2002000000001L & dirtyFlags) != 0L) {
            this.badgeIcon.setVisibility(skill7MarkVisibility);
        }
        if ((0x2020000000001L & dirtyFlags) != 0L) {
            this.cornerIcon.setVisibility(skill8MarkVisibility);
        }
        if ((0x2200000000001L & dirtyFlags) != 0L) {
            this.frameIcon.setVisibility(skill9MarkVisibility);
        }
        // memberAvatar1 to memberAvatar3 follow getMainVisibility, getViceVisibility and
        // getThirdVisibility. memberAvatar4 to 6, 7 to 9 and 10 to 12 each take one
        // alwaysHiddenVisibility getter, then the skill 2 and skill 3 visibility getters, for the
        // main, vice and third hero in turn.
        if ((0x2000000000009L & dirtyFlags) != 0L) {
            this.memberAvatar1.setVisibility(hero1AvatarVisibility);
        }
        if ((0x2000000080001L & dirtyFlags) != 0L) {
            this.memberAvatar2.setVisibility(hero2AvatarVisibility);
        }
        if ((0x2000800000001L & dirtyFlags) != 0L) {
            this.memberAvatar3.setVisibility(hero3AvatarVisibility);
        }
        if ((0x2000000000101L & dirtyFlags) != 0L) {
            this.memberAvatar4.setVisibility(skill1IconVisibility);
        }
        if ((0x2000000001001L & dirtyFlags) != 0L) {
            this.memberAvatar5.setVisibility(skill2IconVisibility);
        }
        if ((0x2000000010001L & dirtyFlags) != 0L) {
            this.memberAvatar6.setVisibility(skill3IconVisibility);
        }
        if ((0x2000001000001L & dirtyFlags) != 0L) {
            this.memberAvatar7.setVisibility(skill4IconVisibility);
        }
        if ((0x2000010000001L & dirtyFlags) != 0L) {
            this.memberAvatar8.setVisibility(skill5IconVisibility);
        }
        if ((0x2000100000001L & dirtyFlags) != 0L) {
            this.memberAvatar9.setVisibility(skill6IconVisibility);
        }
        if ((0x2010000000001L & dirtyFlags) != 0L) {
            this.memberAvatar10.setVisibility(skill7IconVisibility);
        }
        if ((0x2100000000001L & dirtyFlags) != 0L) {
            this.memberAvatar11.setVisibility(skill8IconVisibility);
        }
        if ((0x3000000000001L & dirtyFlags) != 0L) {
            this.memberAvatar12.setVisibility(skill9IconVisibility);
        }
        // headerText gets its text under bit 1 and its visibility under bit 2, so a label change
        // leaves its visibility alone and the reverse.
        if ((0x2000000000003L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.headerText, hero1Text);
        }
        if ((0x2000000000005L & dirtyFlags) != 0L) {
            this.headerText.setVisibility(hero1TextVisibility);
        }
        if ((0x2000000020001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.thirdDescription, hero2Text);
        }
        if ((0x2000000040001L & dirtyFlags) != 0L) {
            this.thirdDescription.setVisibility(hero2TextVisibility);
        }
        if ((0x2000200000001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.thirdDisplayName, hero3Text);
        }
        if ((0x2000400000001L & dirtyFlags) != 0L) {
            this.thirdDisplayName.setVisibility(hero3TextVisibility);
        }
        // Colour and text of each skill text view are split the same way. For titleName, id 28
        // sets bit 6 for the colour and id 27 sets bit 7 for the text.
        if ((0x2000000000041L & dirtyFlags) != 0L) {
            this.titleName.setTextColor(skill1TextColor);
        }
        if ((0x2000000000081L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleName, skill1TextValue);
        }
        if ((0x2000000000401L & dirtyFlags) != 0L) {
            this.skill2Text.setTextColor(skill2TextColor);
        }
        if ((0x2000000000801L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill2Text, skill2TextValue);
        }
        if ((0x2000000004001L & dirtyFlags) != 0L) {
            this.skill3Text.setTextColor(skill3TextColor);
        }
        if ((0x2000000008001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill3Text, skill3TextValue);
        }
        if ((0x2000000400001L & dirtyFlags) != 0L) {
            this.skill4Text.setTextColor(skill4TextColor);
        }
        if ((0x2000000800001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill4Text, skill4TextValue);
        }
        if ((0x2000004000001L & dirtyFlags) != 0L) {
            this.skill5Text.setTextColor(skill5TextColor);
        }
        if ((0x2000008000001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill5Text, skill5TextValue);
        }
        if ((0x2000040000001L & dirtyFlags) != 0L) {
            this.skill6Text.setTextColor(skill6TextColor);
        }
        if ((0x2000080000001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill6Text, skill6TextValue);
        }
        if ((0x2004000000001L & dirtyFlags) != 0L) {
            this.skill7Text.setTextColor(skill7TextColor);
        }
        if ((0x2008000000001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill7Text, skill7TextValue);
        }
        if ((0x2040000000001L & dirtyFlags) != 0L) {
            this.skill8Text.setTextColor(skill8TextColor);
        }
        if ((0x2080000000001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill8Text, skill8TextValue);
        }
        // skill9Text takes its colour from getThirdHeroFallbackValue under bit 46, set by id 60.
        // skill7Text and skill8Text use getThirdHeroValue and getThirdHeroValueAlt instead.
        if ((0x2400000000001L & dirtyFlags) != 0L) {
            this.skill9Text.setTextColor(skill9TextColor);
        }
        if ((0x2800000000001L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.skill9Text, skill9TextValue);
        }
    }

    /**
     * Accepts null; the next pass then writes the default values listed in executeBindings to
     * every bound view.
     */
    public void setTroopConfig(TroopConfigVM troopConfig) {
        // Registers the model as observed field 0 before storing it. From then on, property
        // changes it reports arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, troopConfig);
        this.troopConfig = troopConfig;
        synchronized (this) {
            // Bit 0 is in every mask, so replacing the model refreshes every bound view, not only
            // those whose values differ.
            this.mDirtyFlags |= 1L;
        }
        // Tells listeners on this binding that variable 64, the id setVariable accepts, has
        // changed.
        notifyPropertyChanged(64);
        // Schedules the pass that applies bit 0.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The object is the TroopConfigVM registered as field 0 in setTroopConfig, and its
                // property id is mapped to a dirty bit there.
                return onChangeTroopConfig((TroopConfigVM) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 64:
                setTroopConfig((TroopConfigVM) variable);
                return true;
        }
        return false;
    }
}
