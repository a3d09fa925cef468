/*
 * Drives one row of a talent list. It shows a Talent's icon, name, point level, required level and
 * description, and lets the user select a row and step its level with add and minus buttons. The
 * level and the selected id live on the shared TalentAdapter, so each change is pushed to every
 * sibling row found through the parent's child view tags. Each sibling then looks up its Talent
 * again with adapter.findTalent. A tap steps once. A long press sets a pressing flag and keeps
 * reposting a runnable until ACTION_UP or ACTION_CANCEL clears it. bind must run before any touch
 * or click, because it sets parent and position.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.netease.nieapp.util.ViewUtils;
import com.netease.nieapp.R;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.MultiTouchDelegate;
import com.netease.nieapp.widget.SafeClickListener;

import java.util.Locale;

class TalentHolder {

    /**
     * Holds the state shared by all rows: totalPoints, selectedId, treeIndex, the checker,
     * findTalent and the description formats.
     */
    final TalentAdapter adapter;

    @Bind(R.id.talent_icon)
    RatioRoundedImageView talentIcon;

    @Bind(R.id.talent_name)
    TextView talentName;
    @Bind(R.id.talent_point)
    TextView talentPoint;
    @Bind(R.id.require_level)
    TextView requireLevel;
    @Bind(R.id.skill_label)
    TextView skillLabel;
    @Bind(R.id.skill_desc)
    TextView skillDesc;

    @Bind(R.id.add_point)
    View addPoint;
    @Bind(R.id.minus_point)
    View minusPoint;

    Talent talent;

    View itemView;

    /**
     * Row index passed to findTalent. refreshOtherHolders also uses it to skip this holder.
     */
    private int position;
    private ViewGroup parent;

    private GestureDetector addGesture;
    private GestureDetector minusGesture;

    /**
     * Set by a long press and read by the repeat runnables; cleared on release and on rebind.
     */
    boolean addPressing;
    boolean minusPressing;

    public TalentHolder(final TalentAdapter adapter, View view) {
        this.adapter = adapter;
        addPressing = false;
        minusPressing = false;
        itemView = view;
        ButterKnife.bind(this, view);
        // The tag lets sibling rows find this holder while they walk the parent's children.
        view.setTag(this);
        // The delegate sits on the row view, so touches inside a button's enlarged rectangle reach
        // that button.
        final MultiTouchDelegate delegate = new MultiTouchDelegate(itemView.getContext());
        itemView.setTouchDelegate(delegate);
        // Enlarge the touch area of the point buttons once they are laid out
        addPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each button's delegate rectangle is
                // registered once even though layout passes repeat.
                ViewUtils.removeLayoutListener(addPoint, this);
                Rect rect = new Rect();
                addPoint.getHitRect(rect);
                int dx = addPoint.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                // Negative insets grow the rectangle on every side; for example, a 48×48 hit rect
                // with dx 16 becomes 80×80.
                rect.inset(-dx, -dx);
                delegate.addDelegate(addPoint, new TouchDelegate(rect, addPoint));
            }
        });
        minusPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils.removeLayoutListener(minusPoint, this);
                Rect rect = new Rect();
                minusPoint.getHitRect(rect);
                int dx = minusPoint.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                rect.inset(-dx, -dx);
                delegate.addDelegate(minusPoint, new TouchDelegate(rect, minusPoint));
            }
        });
        // The detector treats a quick tap as one increase and a held press as a repeating
        // increase.
        addGesture = new GestureDetector(addPoint.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                addPressing = true;
                startAddRepeat();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                increasePoint();
                return true;
            }
        });
        minusGesture = new GestureDetector(minusPoint.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                minusPressing = true;
                startMinusRepeat();
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                decreasePoint();
                return true;
            }
        });
    }

    private void updatePointText() {
        // Shows the shared level against the cap of 40 that increasePoint enforces; for example,
        // totalPoints 13 shows "13/40".
        talentPoint.setText(String.format(Locale.getDefault(), "%d/40", adapter.totalPoints));
    }

    private void refreshOtherHolders() {
        // parent holds only the rows currently attached, so rows that are off screen pick up the
        // new level in bind instead.
        for (int i = 0, l = parent.getChildCount(); i < l; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag != null && tag instanceof TalentHolder) {
                    TalentHolder holder = (TalentHolder) tag;
                    // This row is skipped because selectTalent has already applied its new talent.
                    if (holder.position != this.position) {
                        holder.applyTalent(adapter.findTalent(holder.position, adapter.totalPoints));
                    }
                }
            }
        }
    }

    private void applyTalent(Talent talent) {
        if (talent != null) {
            this.talent = talent;
            updatePointText();
            updateRequireLevel();
            updateSkillDesc();
        }
    }

    /**
     * The row whose talent id equals adapter.selectedId is left unchanged. The click handler sets
     * selectedId before calling this, so the newly chosen row keeps its state and is then turned
     * on.
     */
    private void setSelectedForGroup(boolean selected) {
        for (int i = 0, l = parent.getChildCount(); i < l; i++) {
            View child = parent.getChildAt(i);
            if (child != null) {
                Object tag = child.getTag();
                if (tag != null && tag instanceof TalentHolder) {
                    TalentHolder holder = (TalentHolder) tag;
                    if (!holder.talent.talentId.equals(adapter.selectedId)) {
                        holder.setSelectedState(selected);
                    }
                }
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the row keeps its layout size when deselected.
     */
    private void setControlsVisibility(int visibility) {
        addPoint.setVisibility(visibility);
        minusPoint.setVisibility(visibility);
        talentPoint.setVisibility(visibility);
    }

    /**
     * Writes the shared level and id before refreshing, since the other rows read
     * adapter.totalPoints.
     */
    private void selectTalent(Talent talent) {
        adapter.totalPoints = talent.level;
        adapter.selectedId = talent.talentId;
        applyTalent(talent);
        refreshOtherHolders();
    }

    private void setSelectedState(boolean selected) {
        if (selected) {
            setControlsVisibility(View.VISIBLE);
            itemView.setBackgroundResource(R.color.talent_bg_selected);
        } else {
            setControlsVisibility(View.INVISIBLE);
            itemView.setBackgroundResource(R.color.transparent);
        }
    }

    private void updateSkillDesc() {
        // The format is picked by talent.property, and descParams is spread as the varargs.
        skillDesc.setText(String.format(Locale.getDefault(), adapter.descFormats[talent.property], (Object[]) talent.descParams));

    }

    private void updateRequireLevel() {
        requireLevel.setText(String.valueOf(talent.requiredLevel));
    }

    void startMinusRepeat() {
        minusPoint.post(new Runnable() {
            @Override
            public void run() {
                // The runnable reposts itself only while the flag is set, so it steps once per
                // pass of the message loop. Clearing the flag ends the chain.
                if (minusPressing) {
                    decreasePoint();
                    minusPoint.post(this);
                }
            }
        });
    }

    void decreasePoint() {
        // Going below zero is refused, so at totalPoints 0 a held minus button keeps repeating
        // without changing anything.
        if (adapter.totalPoints - 1 < 0) return;
        Talent talent = adapter.findTalent(position, adapter.totalPoints - 1);
        // The checker compares the current talent with the one at the target level before the
        // change is committed through selectTalent.
        if (talent != null && adapter.checker.canReallocate(adapter.treeIndex, this.talent, talent)) {
            selectTalent(talent);
        }
    }

    void startAddRepeat() {
        addPoint.post(new Runnable() {
            @Override
            public void run() {
                if (addPressing) {
                    increasePoint();
                    addPoint.post(this);
                }
            }
        });
    }

    @OnTouch(R.id.minus_point)
    boolean onMinusPointTouch(MotionEvent motionEvent) {
        // The flag is cleared before the detector sees UP or CANCEL, so the repeating runnable
        // stops on its next run.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) minusPressing = false;
        return minusGesture.onTouchEvent(motionEvent);
    }

    void increasePoint() {
        // Worked case: at totalPoints 12 this looks up findTalent(position, 13). If the checker
        // allows it, selectTalent sets totalPoints to 13 and refreshes the other rows. At 40
        // nothing happens.
        if (adapter.totalPoints == 40) return;
        Talent talent = adapter.findTalent(position, adapter.totalPoints + 1);
        if (talent != null && adapter.checker.canReallocate(adapter.treeIndex, this.talent, talent)) {
            selectTalent(talent);
        }
    }

    public void bind(ViewGroup parent, final int position, Talent talent) {
        // A null talent returns early and leaves the row showing whatever it was bound to before.
        if (talent == null) return;
        // Clearing the flags stops any repeat runnable still running from a previous binding of
        // this recycled row.
        addPressing = false;
        minusPressing = false;
        this.parent = parent;
        this.position = position;
        this.talent = talent;
        // The icon is requested at the width from its layout params, for both dimensions.
        final int loadSize = talentIcon.getLayoutParams().width;
        AppImageLoader.getInstance().displayImage(talent.icon,
                new ImageSize(loadSize, loadSize),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        talentIcon.setImageDrawable(ContextCompat.getDrawable(talentIcon.getContext(), R.drawable.placeholder_light));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The view may have been rebound while the image loaded. Comparing the URI
                        // with the current talent's icon drops a late image meant for an earlier
                        // talent.
                        if (loadedImage != null && TextUtils.equals(imageUri, TalentHolder.this.talent.icon)) {
                            talentIcon.setImageBitmap(loadedImage);
                        }
                    }
                });
        talentName.setText(talent.talentName);
        setSelectedState(this.talent.talentId.equals(adapter.selectedId));
        updatePointText();
        updateRequireLevel();
        // Only properties 1 and 2 set a label; any other value keeps the text left from the
        // previous binding.
        if (talent.property == 1) {
            skillLabel.setText("主动技能");
        } else if (talent.property == 2) {
            skillLabel.setText("被动技能");
        }

        updateSkillDesc();
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                // A click on the already selected row does nothing. Selecting a row changes only
                // selectedId; totalPoints is left as it is.
                if (!TalentHolder.this.talent.talentId.equals(adapter.selectedId)) {
                    if (adapter.checker.canAllocate(adapter.treeIndex, TalentHolder.this.talent)) {
                        adapter.selectedId = TalentHolder.this.talent.talentId;
                        setSelectedForGroup(false);
                        setSelectedState(true);
                    }
                }
            }
        });
    }

    @OnTouch(R.id.add_point)
    boolean onAddPointTouch(MotionEvent motionEvent) {
        // Same order as the minus handler: the flag is cleared before the detector sees the event.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) addPressing = false;
        return addGesture.onTouchEvent(motionEvent);
    }

}
