/*
 * Shows a talent tree as one row per tier, where all tiers share one point total and one selected
 * talent id held by the adapter. Each row displays its tier's talent whose level equals the
 * current total, so changing the total from one row swaps the talent in every tier. Plus and minus
 * controls, by tap or press-and-hold repeat, move the total between 0 and 40 once the
 * TalentChecker approves, updating the touched row directly and the other visible rows through the
 * parent's children. Tapping a row selects it if the checker allows.
 */
package com.netease.nieapp.adapter.game.qnyh;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.R;
import com.netease.nieapp.model.qnyh.Talent;
import com.netease.nieapp.view.RatioRoundedImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.MultiTouchDelegate;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class TalentAdapter extends BaseAdapter {
    /**
     * Passed unchanged to every TalentChecker call.
     */
    final int treeIndex;
    private ArrayList<ArrayList<Talent>> tiers;
    String[] descFormats;
    /**
     * Shared point total, 0 to 40, used as the talent level looked up in every tier.
     */
    int totalPoints;
    /**
     * Id of the talent whose row is highlighted; null means none.
     */
    String selectedId;
    TalentChecker checker;

    public TalentAdapter(int treeIndex, HashMap<String, ArrayList<Talent>> tiers, String[] formats, TalentChecker checker) {
        this.treeIndex = treeIndex;
        this.descFormats = formats;
        this.checker = checker;
        // Tier order follows the HashMap's iteration order, so row positions are not tied to the
        // map's keys.
        this.tiers = new ArrayList<>(tiers.values());
        this.totalPoints = 0;
        this.selectedId = null;
    }

    /**
     * Resets to zero points and no selection, then rebinds all rows; a tier with no level-0 talent
     * leaves its row's contents as they were.
     */
    public void clearSelection() {
        totalPoints = 0;
        selectedId = null;
        notifyDataSetChanged();
    }

    /**
     * Linear scan for the first talent with the given level; returns null when none matches, e.g.
     * a total of 5 in a tier with talents only at levels 0 and 10.
     */
    public Talent findTalent(int tierIndex, int totalPoints) {
        ArrayList<Talent> tier = getTier(tierIndex);
        for (Talent talent : tier) {
            if (talent.level == totalPoints) {
                return talent;
            }
        }
        return null;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public ArrayList<Talent> getTier(int index) {
        return tiers.get(index);
    }

    /**
     * Null is ignored; otherwise the total becomes the talent's level, so every tier now shows its
     * talent at that level.
     */
    public void selectTalent(Talent talent) {
        if (talent != null) {
            totalPoints = talent.level;
            selectedId = talent.talentId;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tiers.size();
    }

    @Override
    public Object getItem(int position) {
        return getTier(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talent, parent, false);
            holder = new Holder(convertView);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Each row is bound to the talent at the shared total rather than a fixed talent, and is
        // handed the parent so it can reach sibling rows.
        holder.bindTalent(parent, position, findTalent(position, totalPoints));
        return convertView;
    }

    /**
     * canAllocate gates tapping a row to select it; canReallocate gates moving from a row's
     * current talent to the one a point away.
     */
    public interface TalentChecker {
        boolean canAllocate(int treeIndex, Talent talent);

        boolean canReallocate(int treeIndex, Talent fromTalent, Talent toTalent);
    }

    class Holder {
        View rootView;
        private Talent talent;
        @Bind(R.id.talent_icon)
        RatioRoundedImageView talentIcon;
        @Bind(R.id.talent_name)
        TextView talentName;
        @Bind(R.id.talent_point)
        TextView talentPoint;
        @Bind(R.id.add_point)
        View addPoint;
        @Bind(R.id.minus_point)
        View minusPoint;
        @Bind(R.id.require_level)
        TextView requireLevel;
        @Bind(R.id.skill_label)
        TextView skillLabel;
        @Bind(R.id.skill_desc)
        TextView skillDesc;
        /**
         * Set on bind; let the holder find its own tier and walk its sibling rows.
         */
        private ViewGroup parent;
        private int position;

        public Holder(View view) {
            rootView = view;
            ButterKnife.bind(this, view);
            view.setTag(this);


            // 扩展增减点击区域
            final MultiTouchDelegate touchDelegate = new MultiTouchDelegate(rootView.getContext());
            // Touches on the row are forwarded through this delegate to the plus and minus views
            // once their enlarged rects are registered below.
            rootView.setTouchDelegate(touchDelegate);
            addPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Runs once after the first layout, when the hit rect is known; the listener
                    // removes itself so the delegate is not added again on later layouts. The rect
                    // grows by the margin on each side, e.g. 8px turns a 40x40 rect into 56x56.
                    ViewUtils2.removeGlobalLayoutListenerCompat(addPoint, this);
                    Rect bound = new Rect();
                    addPoint.getHitRect(bound);
                    int margin = addPoint.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                    bound.inset(-margin, -margin);
                    TouchDelegate touchDelegateToAdd = new TouchDelegate(bound, addPoint);
                    touchDelegate.addDelegate(addPoint, touchDelegateToAdd);
                }
            });

            minusPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewUtils2.removeGlobalLayoutListenerCompat(minusPoint, this);
                    Rect bound = new Rect();
                    minusPoint.getHitRect(bound);
                    int margin = minusPoint.getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                    bound.inset(-margin, -margin);
                    TouchDelegate touchDelegateToMinus = new TouchDelegate(bound, minusPoint);
                    touchDelegate.addDelegate(minusPoint, touchDelegateToMinus);
                }
            });

            // 触摸事件, 处理+-的连击
            addGesture = new GestureDetector(addPoint.getContext(), new GestureDetector.SimpleOnGestureListener() {
                // A quick tap adds one point; a long press starts the repeat loop instead, which
                // runs until a touch up or cancel clears isAddPressed.
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    incrementPoint();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    isAddPressed = true;
                    startRepeatAdd();
                }
            });
            minusGesture = new GestureDetector(minusPoint.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    decrementPoint();
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    isMinusPressed = true;
                    startRepeatMinus();
                }
            });
        }

        /**
         * Per-holder gesture state; the pressed flags are what keep each repeat loop going.
         */
        private GestureDetector addGesture;
        private GestureDetector minusGesture;
        private boolean isAddPressed = false;
        private boolean isMinusPressed = false;
        private Talent iconTalent;


        /**
         * ACTION_UP or ACTION_CANCEL clears the flag that stops the repeat loop started by a long
         * press.
         */
        @OnTouch(R.id.minus_point)
        boolean onMinusPointTouch(MotionEvent event) {
            // The flag is cleared before the detector sees the event, so the loop's next run
            // stops.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isMinusPressed = false;
            }
            return minusGesture.onTouchEvent(event);
        }

        @OnTouch(R.id.add_point)
        boolean onAddPointTouch(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                isAddPressed = false;
            }
            return addGesture.onTouchEvent(event);
        }

        /**
         * Posts a runnable that removes one point and reposts itself on each pass of the view's
         * message queue while the flag holds, so holding minus keeps stepping down, each step
         * still going through the checker.
         */
        void startRepeatMinus() {
            minusPoint.post(new Runnable() {
                @Override
                public void run() {
                    if (isMinusPressed) {
                        decrementPoint();
                        minusPoint.post(this);
                    }
                }
            });
        }

        void decrementPoint() {
            // Stops at zero; a step is applied only when the tier has a talent at the lower level
            // and the checker accepts the move from the row's current talent.
            if (totalPoints - 1 >= 0) {
                Talent newTalent = findTalent(position, totalPoints - 1);
                if (newTalent != null && checker.canReallocate(treeIndex, talent, newTalent)) {
                    applyTalent(newTalent);
                }
            }
        }


        void startRepeatAdd() {
            addPoint.post(new Runnable() {
                @Override
                public void run() {
                    if (isAddPressed) {
                        incrementPoint();
                        addPoint.post(this);
                    }
                }
            });
        }

        void incrementPoint() {
            // Caps the total at 40; e.g. at 39 one step looks up level 40 and, if found and
            // allowed, applies it, after which further steps do nothing.
            if (totalPoints != 40) {
                Talent newTalent = findTalent(position, totalPoints + 1);
                if (newTalent != null && checker.canReallocate(treeIndex, talent, newTalent)) {
                    applyTalent(newTalent);
                }
            }
        }

        public void bindTalent(ViewGroup parent, int position, Talent talent) {
            // A null talent leaves the row as it was.
            if (talent != null) {
                // Clears the pressed flags so a repeat loop from this view's previous row stops on
                // its next run.
                isAddPressed = false;
                isMinusPressed = false;

                this.parent = parent;
                this.position = position;
                this.talent = talent;

                int w = talentIcon.getLayoutParams().width;
                // iconOwner is fixed per request while iconTalent follows the latest bind, so a
                // late load for an earlier talent is dropped.
                final Talent iconOwner = talent;
                iconTalent = talent;
                AppImageLoader.getInstance().displayImage(talent.icon, new ImageSize(w, w), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        talentIcon.setImageDrawable(ContextCompat.getDrawable(talentIcon.getContext(), R.drawable.placeholder_light));
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null && iconTalent == iconOwner) {
                            talentIcon.setImageBitmap(loadedImage);
                        }
                    }
                });
                talentName.setText(talent.talentName);

                // Highlight and point-control visibility follow selectedId, by the same rule in
                // every row.
                setSelected(talent.talentId.equals(selectedId));

                updatePointsText();
                updateRequireLevel();
                if (talent.property == 1) {
                    skillLabel.setText("主动技能");
                } else if (talent.property == 2) {
                    skillLabel.setText("被动技能");
                }
                updateDescription();

                // Selecting a row does not change the total; it moves the highlight to this row's
                // talent and clears it on every other visible row whose talent id differs.
                rootView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    protected void onThrottledClick(View v) {
                        if (!Holder.this.talent.talentId.equals(selectedId)) {
                            if (checker.canAllocate(treeIndex, Holder.this.talent)) {
                                selectedId = Holder.this.talent.talentId;
                                setOthersSelected(false);
                                setSelected(true);
                            }
                        }
                    }
                });
            }
        }

        private void updatePointsText() {
            // Shows the shared total out of 40, e.g. "12/40".
            talentPoint.setText(String.format(Locale.getDefault(), "%d/40", totalPoints));
        }

        /**
         * Used for rows other than the touched one: swaps in the talent at the new total without
         * touching highlight or listeners; null leaves the row unchanged.
         */
        private void updateTalent(Talent talent) {
            if (talent != null) {
                this.talent = talent;
                updatePointsText();
                updateRequireLevel();
                updateDescription();
            }
        }

        private void refreshOtherHolders() {
            // Only children attached to the parent are updated; rows scrolled out get the new
            // talent when next bound through getView.
            int c = parent.getChildCount();
            for (int i = 0; i < c; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    if (child.getTag() != null) {
                        if (child.getTag() instanceof Holder) {
                            Holder holder = (Holder) child.getTag();
                            if (holder.position != this.position) {
                                Talent talent = findTalent(holder.position, totalPoints);
                                holder.updateTalent(talent);
                            }
                        }
                    }
                }
            }
        }

        /**
         * totalPoints must change before refreshOtherHolders, which looks up each sibling tier at
         * the new total.
         */
        private void applyTalent(Talent talent) {
            totalPoints = talent.level;
            selectedId = talent.talentId;
            updateTalent(talent);
            refreshOtherHolders();
        }

        private void setPointsVisibility(int visibility) {
            addPoint.setVisibility(visibility);
            minusPoint.setVisibility(visibility);
            talentPoint.setVisibility(visibility);
        }

        private void setOthersSelected(boolean selected) {
            int c = parent.getChildCount();
            for (int i = 0; i < c; i++) {
                View child = parent.getChildAt(i);
                if (child != null) {
                    if (child.getTag() != null) {
                        if (child.getTag() instanceof Holder) {
                            Holder holder = (Holder) child.getTag();
                            // 排除掉自己
                            if (holder.talent != null && !holder.talent.talentId.equals(selectedId)) {
                                holder.setSelected(selected);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Unselected rows hide the controls with INVISIBLE rather than GONE, so they keep their
         * layout space either way.
         */
        private void setSelected(boolean selected) {
            if (selected) {
                setPointsVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.color.talent_bg_selected);
            } else {
                setPointsVisibility(View.INVISIBLE);
                rootView.setBackgroundResource(R.color.transparent);
            }
        }

        private void updateDescription() {
            // description indexes descFormats, and descParams is cast to Object[] so its elements
            // fill the format's placeholders rather than passing the array as one argument.
            skillDesc.setText(String.format(Locale.getDefault(), descFormats[talent.description], (Object[]) talent.descParams));
        }

        private void updateRequireLevel() {
            requireLevel.setText(String.valueOf(talent.requiredLevel));
        }
    }
}
