/*
 * A drag-and-drop overlay for a three-column grid of hero slots: a press lifts the hero under the
 * finger, a scaled image of it follows the finger, and the release drops it into a cell. Two
 * arrays hold the state: originalCells is the layout as of the last drop and cells is a working
 * copy edited during the drag, pushed to the adapter with setSlots after each change. Each
 * intermediate move runs in animLayer on temporary copies from createDragView, while the real grid
 * cells' hero views are hidden at animation start and shown again at the end. init must run once
 * the grid has laid out its children, and setGridTopOffset before touches arrive.
 */
package com.netease.nieapp.view.zgmh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.EmbattleActivity.EmbattleSlot;
import com.netease.nieapp.activity.game.zgmh.EmbattleActivity.EmbattleCellAdapter;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.view.SquareFrameLayout;
import com.netease.nieapp.widget.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An overlay that draws the dragged hero and animates heroes between grid cells in animLayer. The
 * grid's data changes only through adapter.setSlots.
 */
public class EmbattleAnimView extends View {

    /**
     * Looked up by id in the hosting Activity, so this view's context must be that Activity.
     */
    private GridView gridView;
    /**
     * Subtracted from touch Y to get grid coordinates and added back when placing copies; stays 0
     * until setGridTopOffset is called.
     */
    private int gridTopOffset;  // pixels
    private int verticalSpacing;    // pixels
    private int horizontalSpacing;  // pixels
    /**
     * Read from the first grid child in init and used as both width and height, so every cell is
     * treated as square.
     */
    private int cellWidth;          // pixels

    /**
     * Holds the temporary copies being animated; each animation clears it before adding its own,
     * so only the newest animation's copies stay on screen.
     */
    private FrameLayout animLayer;
    private EmbattleCellAdapter adapter;
    /**
     * Working copy, edited during a drag; its array order is not position order, so lookups go by
     * the position field or by heroId.
     */
    private EmbattleSlot[] cells;
    /**
     * Layout at the start of the current drag; its slot positions serve as each hero's home cell
     * for moving displaced heroes back.
     */
    private EmbattleSlot[] originalCells;
    private View dragView;
    /**
     * Side of the dragged image in pixels; 0 means no drag is in progress and onDraw draws
     * nothing.
     */
    private int dragSize;
    /**
     * Top-left corner of the dragged image in this view's coordinates, shifted by each move delta.
     */
    private float dragX;
    private float dragY;
    private Hero dragHero;
    /**
     * Previous touch point, used to turn each move event into a delta.
     */
    private float touchX;
    private float touchY;
    /**
     * Cell the drag started from; it stays fixed for the whole gesture and is the hole the lifted
     * hero left behind.
     */
    private int pressedPosition;
    /**
     * Cell under the finger at the previous event, or INVALID_POSITION when it was outside the
     * grid.
     */
    private int lastPosition;
    /**
     * Built lazily in onDraw for the current drag and set back to null on release.
     */
    private HeroView heroView;

    /**
     * Decides at drop time whether the grid is refreshed by resetting its adapter or by showing
     * the hero view directly.
     */
    private boolean preHoneycomb = false;

    public EmbattleAnimView(Context context) {
        this(context, null, 0);
    }

    public EmbattleAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmbattleAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the width of the grid's first child, so the grid must already have at least one
     * laid-out child, and its adapter must be an EmbattleCellAdapter.
     */
    public void init() {
        Resources res = getContext().getResources();

        verticalSpacing = res.getDimensionPixelSize(R.dimen.embattle_grid_vertical_spacing);
        horizontalSpacing = res.getDimensionPixelSize(R.dimen.embattle_grid_horizontal_spacing);

        gridView = (GridView) ((Activity) getContext()).findViewById(R.id.embattle);
        View firtCell = gridView.getChildAt(0);
        cellWidth = firtCell.getWidth();

        adapter = (EmbattleCellAdapter) gridView.getAdapter();
        originalCells = adapter.getSlots();
        // The copy lets slot positions change during a drag without changing the slot objects in
        // originalCells.
        cells = copyCells(originalCells);

        animLayer = (FrameLayout) ((Activity) getContext()).findViewById(R.id.anim_layer);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            preHoneycomb = true;
        }
    }

    public void setGridTopOffset(int topOffset) {
        this.gridTopOffset = topOffset;
    }

    /**
     * Only stores the hero; onDraw still draws nothing unless dragSize is nonzero.
     */
    public void setDragHero(Hero hero) {
        this.dragHero = hero;
        invalidate();
    }

    /**
     * The copy is shallow. The new EmbattleSlot objects share Hero references, so changing slot on a
     * copy never touches the original, but hero data is shared.
     */
    public EmbattleSlot[] copyCells(EmbattleSlot[] cells) {
        EmbattleSlot[] newCells = new EmbattleSlot[cells.length];
        for (int i = 0; i < cells.length; i++) {
            EmbattleSlot oldSlot = cells[i];
            EmbattleSlot newSlot = new EmbattleSlot();
            newSlot.position = oldSlot.position;
            newSlot.hero = oldSlot.hero;
            newCells[i] = newSlot;
        }
        return newCells;
    }

    /**
     * The layer alpha is 255 - 102 = 153, about 60% opacity, the same 0.6 alpha the lift animation
     * ends on, so the drawn image matches the copy it takes over from.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // 4 = alpha layer save flag
        canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), 255 - 102, 4);

        super.onDraw(canvas);

        // dragSize is set on ACTION_DOWN and reset to 0 on release, so this returns between drags.
        if (dragSize == 0 || dragHero == null) {
            return;
        }

        canvas.save();
        // Shifts the canvas so heroView, laid out at 0,0, lands at dragX, dragY.
        canvas.translate(dragX, dragY);
        // heroView is built once per drag, with this view's context, and reset on ACTION_UP.
        if (heroView == null) {
            // re-create view
            heroView = new HeroView(getContext());
            heroView.findViewById(R.id.hero).setVisibility(VISIBLE);
            ((TextView) heroView.findViewById(R.id.name)).setText(dragHero.name);
            heroView.findViewById(R.id.name).setBackgroundColor(Color.parseColor(dragHero.color));
            // Both sides are exactly dragSize; for example cellWidth 100 gives a 120 by 120 image.
            int wms = MeasureSpec.makeMeasureSpec(dragSize, MeasureSpec.EXACTLY);
            int hms = MeasureSpec.makeMeasureSpec(dragSize, MeasureSpec.EXACTLY);
            heroView.measure(wms, hms);
            // heroView is never attached to a window, so it only gets a size through this explicit
            // measure and layout before draw.
            heroView.layout(0, 0, heroView.getMeasuredWidth(), heroView.getMeasuredHeight());
            ImageLoaderHelper.getInstance().display(dragHero.icon, (ImageView) heroView.findViewById(R.id.icon));
        }
        heroView.draw(canvas);
        canvas.restore();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchX = x;
                touchY = y;

                // get position
                int position = gridView.pointToPosition((int) screenToGridX(x), (int) screenToGridY(y));
                if (position == AdapterView.INVALID_POSITION) {
                    // Returning false declines the gesture, so no move or up events follow for it.
                    return false;
                }
                lastPosition = position;
                // An empty slot gives null here, and the gesture is declined the same way.
                EmbattleSlot draggingSlot = (EmbattleSlot) gridView.getItemAtPosition(position);
                if (draggingSlot != null) {
                    // hide hero
                    dragView = createDragView(draggingSlot, position);
                    animLayer.removeAllViews();
                    animLayer.addView(dragView);
                    AnimatorSet animatorSet = new AnimatorSet();
                    int[] cellCenter = getCellCenter(position);
                    ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dragView, "alpha", 1f, 0.6f);
                    ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", 1f, 1.2f);
                    ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", 1f, 1.2f);
                    // Moves the copy from the cell center to the touch point; a touch at (250,
                    // 130) on a cell centered at (200, 100) shifts it by (50, 30).
                    ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(dragView, "translationX", 0, x - cellCenter[0]);
                    ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(dragView, "translationY", 0, y - cellCenter[1]);
                    animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, translateXAnim, translateYAnim);
                    animatorSet.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            // Hidden at animation start so the cell looks empty while the copy
                            // flies out of it.
                            hideHero(position);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            dragView.clearAnimation();
                            // After the 100 ms lift the copy is removed and the image drawn by
                            // onDraw takes its place.
                            animLayer.removeAllViews();
                        }
                    });
                    animatorSet.setDuration(100);
                    animatorSet.start();
                    // Removing the slot from cells makes the pressed cell read as empty to
                    // findCellAt for the rest of the drag.
                    removeCell(draggingSlot);
                    adapter.setSlots(cells);

                    dragHero = draggingSlot.hero;
                    // Truncated to an int; a cellWidth of 85 gives 102.
                    dragSize = (int) (cellWidth * 1.2);
                    // Centers the image on the finger.
                    dragX = x - (dragSize / 2f);
                    dragY = y - (dragSize / 2f);
                    pressedPosition = position;
                    invalidate();
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = x - touchX;
                float dy = y - touchY;
                // Adding deltas keeps whatever offset the image has from the finger.
                dragX = dragX + dx;
                dragY = dragY + dy;

                int currentPosition = gridView.pointToPosition((int) screenToGridX(x), (int) screenToGridY(y));
                // State changes only when the finger enters another cell or leaves the grid.
                // handleDragOver runs first, and its result tells returnCell whether the previous
                // cell keeps its new occupant or gets its home hero back.
                if (currentPosition != lastPosition) {
                    returnCell(lastPosition, handleDragOver(currentPosition));
                }

                touchX = x;
                touchY = y;
                lastPosition = currentPosition;

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is handled as leaving the grid and then releasing outside it.
                returnCell(lastPosition, false);
                lastPosition = AdapterView.INVALID_POSITION;
            case MotionEvent.ACTION_UP:
                // A cancel never reads the touch point, and a release outside the grid also falls
                // back to pressedPosition, so the hero goes back to the cell it came from.
                int releaseAtPosition = event.getAction() == MotionEvent.ACTION_CANCEL
                        ? AdapterView.INVALID_POSITION
                        : gridView.pointToPosition((int) screenToGridX(x), (int) screenToGridY(y));
                if (releaseAtPosition == AdapterView.INVALID_POSITION) {
                    releaseAtPosition = pressedPosition;
                }
                // Taken from originalCells because the dragged slot was removed from cells;
                // insertCell then sets this object's position and adds it to cells.
                EmbattleSlot draggingOriginalSlot = findOriginalCellAt(pressedPosition);
                final int finalReleaseAtPosition = releaseAtPosition;

                // move place
                dragView = createDragView(draggingOriginalSlot, releaseAtPosition);
                // The layer stays hidden until onAnimationStart, so the new copy is not seen at
                // its resting cell before the animation applies its start translation.
                animLayer.setVisibility(INVISIBLE);
                adapter.setSlots(cells);
                animLayer.removeAllViews();
                animLayer.addView(dragView);
                AnimatorSet animatorSet = new AnimatorSet();
                int[] cellCenter = getCellCenter(releaseAtPosition);
                ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(dragView, "alpha", 0.6f, 1f);
                ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(dragView, "scaleX", 1.2f, 1f);
                ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(dragView, "scaleY", 1.2f, 1f);
                // dragX plus 0.6 times cellWidth is about the center of the dragged image, since
                // dragSize is 1.2 times cellWidth. With cellWidth 100, dragX 300 and a cell center
                // of 250, the copy starts 110 px right of its cell and slides to 0.
                ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(dragView, "translationX", dragX + cellWidth * 0.6f - cellCenter[0], 0);
                ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(dragView, "translationY", dragY + cellWidth * 0.6f - cellCenter[1], 0);
                animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim, translateXAnim, translateYAnim);
                animatorSet.setDuration(100);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animLayer.setVisibility(VISIBLE);
                        // Hides the grid's own hero so that only the landing copy is visible.
                        hideHero(finalReleaseAtPosition);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dragView.clearAnimation();
                        animLayer.removeAllViews();
                        // On the older path the whole grid is rebuilt from the adapter instead of
                        // showing the hero and clearing the border; notifyDataSetChanged is
                        // skipped below on that path for the same reason.
                        if (preHoneycomb) {
                            gridView.setAdapter(adapter);
                        } else {
                            showHero(finalReleaseAtPosition);
                            clearStroke(finalReleaseAtPosition);
                        }
                    }
                });

                // add to cells
                insertCell(draggingOriginalSlot, releaseAtPosition);
                adapter.setSlots(cells);
                if (!preHoneycomb) {
                    adapter.notifyDataSetChanged();
                }

                // The new layout becomes the baseline for the next drag, with a fresh working
                // copy.
                originalCells = adapter.getSlots();
                cells = copyCells(originalCells);
                // Ends the drag: onDraw stops drawing, and the next drag builds a new heroView for
                // its own hero.
                heroView = null;
                dragHero = null;
                dragSize = 0;
                animatorSet.start();

                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Drops every slot whose heroId matches, so each slot in cells must have a hero; replaces the
     * array instead of editing it.
     */
    private void removeCell(EmbattleSlot cellSlot) {
        ArrayList<EmbattleSlot> cellSlots = new ArrayList<EmbattleSlot>();
        for (EmbattleSlot slot : cells) {
            if (!slot.hero.heroId.equals(cellSlot.hero.heroId)) {
                cellSlots.add(slot);
            }
        }
        cells = cellSlots.toArray(new EmbattleSlot[0]);
    }

    /**
     * Sets the position on the passed slot object itself before appending it.
     */
    private void insertCell(EmbattleSlot cellSlot, int atPosition) {
        ArrayList<EmbattleSlot> cellSlots = new ArrayList<EmbattleSlot>(Arrays.asList(cells));
        cellSlot.position = atPosition;
        cellSlots.add(cellSlot);
        cells = cellSlots.toArray(new EmbattleSlot[0]);
    }

    /**
     * Returns the first slot at that position; null means the cell is empty in the working layout.
     */
    private EmbattleSlot findCellAt(int position) {
        for (EmbattleSlot slot : cells) {
            if (position == slot.position) {
                return slot;
            }
        }
        return null;
    }

    private EmbattleSlot findOriginalCellAt(int position) {
        for (EmbattleSlot slot : originalCells) {
            if (position == slot.position) {
                return slot;
            }
        }
        return null;
    }

    /**
     * Matches by heroId and gives the hero's cell at drag start, or -1 if the hero is not in
     * originalCells.
     */
    private int findOriginalPosition(EmbattleSlot cellSlot) {
        for (EmbattleSlot slot : originalCells) {
            // we need to check the hero id, will use hero object to judge the slot
            // we can never trust cellSlot.position sine we have to update it
            if (slot.hero.heroId.equals(cellSlot.hero.heroId)) {
                return slot.position;
            }
        }
        return -1;
    }

    /**
     * Same lookup against cells, giving where the hero sits now in the working layout.
     */
    private int findCurrentPosition(EmbattleSlot cellSlot) {
        for (EmbattleSlot slot : cells) {
            // we need to check the hero id, will use hero object to judge the slot
            // we can never trust cellSlot.position sine we have to update it
            if (slot.hero.heroId.equals(cellSlot.hero.heroId)) {
                return slot.position;
            }
        }
        return -1;
    }

    /**
     * Grid children are indexed from the first visible item, so the adapter position is offset
     * before getChildAt.
     */
    private void showHero(int position) {
        if (adapter.getItem(position) != null) {
            View v = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
            v.findViewById(R.id.hero).setVisibility(VISIBLE);
        }
    }

    /**
     * Unlike showHero, this does not check that the adapter has an item at the position.
     */
    private void hideHero(int position) {
        View v = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        v.findViewById(R.id.hero).setVisibility(INVISIBLE);
    }

    /**
     * @return is a valid drag
     */
    private boolean handleDragOver(int position) {
        // Leaving the grid counts as an invalid drag, so returnCell will send the previous cell's
        // home hero back.
        if (position == AdapterView.INVALID_POSITION) {
            return false;
        }

        EmbattleSlot slot = findCellAt(position);
        // Entering an empty cell only shows its border; the false result makes returnCell restore
        // the cell the finger left.
        if (slot == null) {
            // empty cell
            setStroke(position);
            return false;
        }

        setStroke(position);

        // A hero that was moved into the hole earlier is sent back to its home cell, leaving the
        // hole empty again.
        if (position == pressedPosition) {    // hits the pressing cell
            int originalPosition = findOriginalPosition(slot);
            AnimatorSet animatorSet = createMoveAnimator(position, slot, originalPosition);
            final int pressed = position;
            final int to = originalPosition;
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    hideHero(pressed);
                    hideHero(to);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showHero(to);
                }
            });
            animatorSet.start();

            // The copies were built from the old positions before the model is updated, so the
            // animation starts where the heroes were.
            updateCellPosition(slot, originalPosition);
            adapter.setSlots(cells);
        } else { // hits other cell
            // Example with heroes A, B and C at 0, 1 and 2 and A dragged from 0: entering 1 moves
            // B into 0. Entering 2 next finds B at 0, so C goes to 0 and B returns to 1.
            EmbattleSlot oldSlot = findCellAt(pressedPosition);
            if (oldSlot == null) {
                // empty cell, move
                AnimatorSet animatorSet = createMoveAnimator(position, slot, pressedPosition);
                final int fromPosition = position;
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        hideHero(fromPosition);
                        hideHero(pressedPosition);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showHero(pressedPosition);
                    }
                });
                animatorSet.start();
                updateCellPosition(slot, pressedPosition);
                adapter.setSlots(cells);
            } else {
                // switch
                int originalPosition = findOriginalPosition(oldSlot);
                AnimatorSet animatorSet = createSwapAnimator(
                        position, slot, pressedPosition,
                        pressedPosition, oldSlot, originalPosition);
                final int fromPosition = position;
                final int otherPosition = originalPosition;
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        hideHero(fromPosition);
                        hideHero(pressedPosition);
                        hideHero(otherPosition);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showHero(pressedPosition);
                        showHero(otherPosition);
                    }
                });
                animatorSet.start();
                updateCellPosition(slot, pressedPosition);
                updateCellPosition(oldSlot, originalPosition);
                adapter.setSlots(cells);
            }
        }
        return true;
    }

    /**
     * Clears the border of the cell being left. If that cell lost its home hero to the hole and
     * the new cell gave no valid drag, that hero is moved back. For example, with C moved into 0
     * and the finger leaving cell 2, C is animated from 0 back to 2.
     */
    private void returnCell(int lastPosition, boolean willDrop) {
        if (lastPosition == AdapterView.INVALID_POSITION) {
            return;
        }

        clearStroke(lastPosition);

        if (!willDrop && lastPosition != pressedPosition) {
            EmbattleSlot originalSlot = findOriginalCellAt(lastPosition);
            if (originalSlot != null) {
                int originalPosition = findCurrentPosition(originalSlot);

                AnimatorSet animatorSet = createMoveAnimator(originalPosition, originalSlot, lastPosition);
                final int from = lastPosition;
                final int to = originalPosition;
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        hideHero(from);
                        hideHero(to);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        showHero(from);
                    }
                });
                animatorSet.start();
                updateCellPosition(originalSlot, lastPosition);
                adapter.setSlots(cells);
            }
        }
    }

    /**
     * Updates the matching slot inside cells, not the passed object, so a slot taken from
     * originalCells in returnCell keeps its home position.
     */
    private void updateCellPosition(EmbattleSlot cellSlot, int atPosition) {
        for (EmbattleSlot slot : cells) {
            if (slot.hero.heroId.equals(cellSlot.hero.heroId)) {
                slot.position = atPosition;
                break;
            }
        }
    }

    /**
     * Replaces dragView and empties animLayer, so any copy still moving from an earlier animation
     * disappears.
     */
    private AnimatorSet createMoveAnimator(int fromPosition, EmbattleSlot fromSlot, int toPosition) {
        // prepare
        dragView = createDragView(fromSlot, fromPosition);
        animLayer.removeAllViews();
        animLayer.addView(dragView);
        AnimatorSet animatorSet = new AnimatorSet();

        // translate
        int[] from = getCellCenter(fromPosition);
        int[] to = getCellCenter(toPosition);
        // Translations are relative to the copy's starting cell, from 0 to the offset between the
        // two cell centers.
        ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(dragView, "translationX", 0, to[0] - from[0]);
        ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(dragView, "translationY", 0, to[1] - from[1]);

        animatorSet.playTogether(translateXAnim, translateYAnim);

        return animatorSet;
    }

    /**
     * Same as createMoveAnimator for two copies moving at once; dragView is not changed here.
     */
    private AnimatorSet createSwapAnimator(
            int fromPosition1, EmbattleSlot fromSlot1, int toPosition1,
            int fromPosition2, EmbattleSlot fromSlot2, int toPosition2) {

        // prepare
        View dragView1 = createDragView(fromSlot1, fromPosition1);
        View dragView2 = createDragView(fromSlot2, fromPosition2);
        animLayer.removeAllViews();
        animLayer.addView(dragView1);
        animLayer.addView(dragView2);
        AnimatorSet animatorSet = new AnimatorSet();

        // translate
        int[] from1 = getCellCenter(fromPosition1);
        int[] from2 = getCellCenter(fromPosition2);
        int[] to1 = getCellCenter(toPosition1);
        int[] to2 = getCellCenter(toPosition2);
        ObjectAnimator translateXAnim1 = ObjectAnimator.ofFloat(dragView1, "translationX", 0, to1[0] - from1[0]);
        ObjectAnimator translateYAnim1 = ObjectAnimator.ofFloat(dragView1, "translationY", 0, to1[1] - from1[1]);
        ObjectAnimator translateXAnim2 = ObjectAnimator.ofFloat(dragView2, "translationX", 0, to2[0] - from2[0]);
        ObjectAnimator translateYAnim2 = ObjectAnimator.ofFloat(dragView2, "translationY", 0, to2[1] - from2[1]);

        animatorSet.playTogether(translateXAnim1, translateYAnim1, translateXAnim2, translateYAnim2);

        return animatorSet;
    }

    /**
     * Shows the cell's drop border while the finger is over it; clearStroke hides it again.
     */
    private void setStroke(int position) {
        View v = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        v.findViewById(R.id.drop_border).setVisibility(VISIBLE);
    }

    private void clearStroke(int position) {
        View v = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
        v.findViewById(R.id.drop_border).setVisibility(INVISIBLE);
    }

    /**
     * The screen and grid converters are inverse pairs that subtract and add the same offset, so a
     * point converted both ways comes back unchanged.
     */
    private float screenToGridX(float screenX) {
        return screenX - verticalSpacing;
    }

    private float gridToScreenX(float gridX) {
        return gridX + verticalSpacing;
    }

    private float screenToGridY(float screenY) {
        return screenY - gridTopOffset;
    }

    private float gridToScreenY(float gridY) {
        return gridY + gridTopOffset;
    }

    /**
     * Builds a cellWidth-square FrameLayout placed by margins at the cell's origin inside
     * animLayer; animator translations are relative to that spot.
     */
    private View createDragView(EmbattleSlot cell, int position) {
        int size = cellWidth;

        // view with layout parameters
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        int[] cellOrigin = getCellOrigin(position);
        lp.leftMargin = cellOrigin[0];
        lp.topMargin = cellOrigin[1];
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        frameLayout.setLayoutParams(lp);

        // cell ui
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_embattle_cell_larger, frameLayout, false);
        view.findViewById(R.id.hero).setVisibility(VISIBLE);
        ImageView ivHero = (ImageView) view.findViewById(R.id.icon);
        // The icon is forced to the cell size so the copy matches the grid cell.
        ivHero.getLayoutParams().width = cellWidth;
        ivHero.getLayoutParams().height = cellWidth;
        ImageLoaderHelper.getInstance().display(cell.hero.icon, ivHero);
        ((TextView) view.findViewById(R.id.name)).setText(cell.hero.name);
        view.findViewById(R.id.name).setBackgroundColor(Color.parseColor(cell.hero.color));
        frameLayout.addView(view);

        return frameLayout;
    }

    /**
     * Three columns: position 4 is row 1, column 1. With spacing 10, cellWidth 100, a 10 px left
     * offset and a 50 px top offset, the origin is (110 + 10, 110 + 50) = (120, 160).
     */
    private int[] getCellOrigin(int position) {
        int[] center = new int[2];
        int row = position / 3;
        int column = position % 3;
        center[0] = (int) gridToScreenX(column * (horizontalSpacing + cellWidth));
        center[1] = (int) gridToScreenY(row * (horizontalSpacing + cellWidth));
        return center;
    }

    /**
     * Adds half the cell width with integer division, so a width of 101 adds 50.
     */
    private int[] getCellCenter(int position) {
        int[] cellOrigin = getCellOrigin(position);
        cellOrigin[0] += cellWidth / 2;
        cellOrigin[1] += cellWidth / 2;
        return cellOrigin;
    }

    /**
     * A square frame holding the item_embattle_cell layout, used as the image drawn in onDraw.
     * getInstance keeps one static instance built with the first context passed in, while onDraw
     * creates its own with the constructor.
     */
    public static class HeroView extends SquareFrameLayout {

        private static HeroView instance;

        public static synchronized HeroView getInstance(Context context) {
            if (instance == null) {
                instance = new HeroView(context);
            }
            return instance;
        }

        public HeroView(Context context) {
            this(context, null, 0);
        }

        public HeroView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HeroView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            inflate(context, R.layout.item_embattle_cell, this);
        }
    }
}
