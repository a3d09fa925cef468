/*
 * Draws a hero being dragged over a three-column formation grid and animates the other heroes as
 * they make room. init must run after the grid has laid out its first child. It snapshots the
 * adapter's slots into staticCells, the layout at gesture start, and into a working copy,
 * currentCells, which each hover change edits and pushes back with setSlots. Touch down lifts a
 * hero in a short pick-up animation on the anim layer, after which onDraw paints it at dragX and
 * dragY. Moves swap or return displaced heroes, and release or cancel drops the hero on the cell
 * under the finger or back on its source, then rebuilds both snapshots from the adapter.
 */
package com.netease.nieapp.view.game.zgmh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nieapp.R;
import com.netease.nieapp.activity.game.zgmh.EmbattleActivity;
import com.netease.nieapp.model.zgmh.herodb.Hero;
import com.netease.nieapp.view.SquareFrameLayout;
import com.netease.nieapp.widget.AppImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Touches that start on an empty or off-grid cell are refused on ACTION_DOWN, so only drags that
 * begin on a hero reach the move and up handling.
 */
public class EmbattleAnimView extends View {

    /**
     * Shared drag image built lazily in onDraw; set to null on release so the next drag binds it
     * again for the new hero.
     */
    private HeroView dragHeroView;
    /**
     * Top-left of the drag image in this view's coordinates: centred on the touch point on
     * ACTION_DOWN, then shifted by each move delta.
     */
    private float dragX;
    private float dragY;
    /**
     * Side of the drag image, 1.2 times cellSize during a drag; zero means no drag and stops
     * onDraw from painting it.
     */
    private int dragSize;

    private float lastTouchX;
    private float lastTouchY;
    /**
     * Grid position under the finger at the last event, or GridView.INVALID_POSITION outside the
     * grid; compared on each move to detect entering a new cell.
     */
    private int hoverPosition;
    private Hero hero;

    private int verticalSpacing;
    private int horizontalSpacing;
    /**
     * Distance from this view's top to the grid's first row; stays zero until setGridTopOffset is
     * called.
     */
    private int gridTopOffset;
    /**
     * Width of the grid's first child, read once in init and used as both width and height of
     * every cell.
     */
    private int cellSize;
    private GridView gridView;
    private EmbattleActivity.EmbattleCellAdapter cellAdapter;
    /**
     * Holds the short-lived cell copies that the pick-up, drop, move and swap animations run on;
     * each builder clears it first, so only the newest animation's copies stay on it.
     */
    private FrameLayout animLayer;
    /**
     * Last copy added to animLayer by the pick-up, drop or move code; end listeners call
     * clearAnimation on whatever this field holds when they fire.
     */
    private View dragView;
    /**
     * Slots as they were at gesture start; tells each hovered cell which hero originally belonged
     * there.
     */
    private EmbattleActivity.EmbattleSlot[] staticCells;
    /**
     * Working copy edited while dragging, without the dragged hero until it is dropped; pushed to
     * the adapter after each edit.
     */
    private EmbattleActivity.EmbattleSlot[] currentCells;

    /**
     * Cell the dragged hero was lifted from; displaced heroes are parked here, and a drop outside
     * the grid returns here.
     */
    private int sourcePosition;

    // Below API 11 the grid is refreshed by resetting its adapter instead of animating cells back
    private boolean noAnimation = false;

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
     * Looks up the grid and anim layer through the hosting Activity, so the context must be that
     * Activity, and the grid must already have a laid-out first child for the cell size to be
     * read.
     */
    public void init() {
        verticalSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.embattle_grid_vertical_spacing);
        horizontalSpacing = getContext().getResources().getDimensionPixelSize(R.dimen.embattle_grid_horizontal_spacing);
        gridView = (GridView) ((Activity) getContext()).findViewById(R.id.embattle);
        cellSize = gridView.getChildAt(0).getWidth();
        cellAdapter = (EmbattleActivity.EmbattleCellAdapter) gridView.getAdapter();
        staticCells = cellAdapter.getSlots();
        currentCells = copyCells(staticCells);
        animLayer = (FrameLayout) ((Activity) getContext()).findViewById(R.id.anim_layer);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            noAnimation = true;
    }

    /**
     * New slot objects are made so position edits in the copy leave the source array untouched;
     * the hero objects themselves are shared.
     */
    public EmbattleActivity.EmbattleSlot[] copyCells(EmbattleActivity.EmbattleSlot[] cells) {
        EmbattleActivity.EmbattleSlot[] newCells = new EmbattleActivity.EmbattleSlot[cells.length];
        for (int i = 0; i < cells.length; i++) {
            EmbattleActivity.EmbattleSlot newSlot = new EmbattleActivity.EmbattleSlot();
            newSlot.position = cells[i].position;
            newSlot.hero = cells[i].hero;
            newCells[i] = newSlot;
        }
        return newCells;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // 153 of 255 is about 60 percent opacity, matching the 0.6 alpha the pick-up animation
        // ends on, so the hand-off from the anim layer to this drawing does not jump.
        canvas.saveLayerAlpha(0f, 0f, width, height, 153, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        if (dragSize == 0 || hero == null)
            return;
        canvas.save();
        canvas.translate(dragX, dragY);
        // Built once per drag: measured to exactly dragSize and laid out at the origin, so the
        // canvas translation alone places it at dragX, dragY on every frame.
        if (dragHeroView == null) {
            dragHeroView = HeroView.getInstance(getContext());
            dragHeroView.findViewById(R.id.hero).setVisibility(VISIBLE);
            ((TextView) dragHeroView.findViewById(R.id.name)).setText(hero.name);
            // Color.parseColor throws IllegalArgumentException if alias is not a colour string it
            // accepts.
            dragHeroView.findViewById(R.id.name).setBackgroundColor(Color.parseColor(hero.alias));
            int dragViewWidthSpec = MeasureSpec.makeMeasureSpec(dragSize, MeasureSpec.EXACTLY);
            int dragViewHeightSpec = MeasureSpec.makeMeasureSpec(dragSize, MeasureSpec.EXACTLY);
            dragHeroView.measure(dragViewWidthSpec, dragViewHeightSpec);
            dragHeroView.layout(0, 0, dragHeroView.getMeasuredWidth(), dragHeroView.getMeasuredHeight());
            ImageView icon = (ImageView) dragHeroView.findViewById(R.id.icon);
            AppImageLoader.getInstance().displayImage(hero.icon, icon);
        }
        dragHeroView.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                final float touchX = event.getX();
                final float touchY = event.getY();
                lastTouchX = touchX;
                lastTouchY = touchY;
                // Grid offsets are removed from the touch point before asking the grid which
                // position it hits.
                final int position = gridView.pointToPosition((int) fromGridX(touchX), (int) fromGridY(touchY));
                // Returning false declines the gesture, so no later move or up events arrive for
                // it.
                if (position == GridView.INVALID_POSITION)
                    return false;
                hoverPosition = position;
                final EmbattleActivity.EmbattleSlot item = (EmbattleActivity.EmbattleSlot) gridView.getItemAtPosition(position);
                // An empty cell yields no item and cannot be picked up.
                if (item == null)
                    return false;
                dragView = createCellView(item, position);
                animLayer.removeAllViews();
                animLayer.addView(dragView);
                AnimatorSet animatorSet = new AnimatorSet();
                int[] positionCenter = getCellCenter(position);
                // Translation is the touch point minus the cell centre, so the copy ends centred
                // under the finger at 1.2 times size and 0.6 alpha, the same place, size and alpha
                // onDraw then uses.
                animatorSet.playTogether(
                        ObjectAnimator.ofFloat(dragView, "alpha", 1f, 0.6f),
                        ObjectAnimator.ofFloat(dragView, "scaleX", 1f, 1.2f),
                        ObjectAnimator.ofFloat(dragView, "scaleY", 1f, 1.2f),
                        ObjectAnimator.ofFloat(dragView, "translationX", 0, touchX - positionCenter[0]),
                        ObjectAnimator.ofFloat(dragView, "translationY", 0, touchY - positionCenter[1])
                );
                animatorSet.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Hiding at start keeps the grid cell's hero visible until the copy
                        // covering it is on screen.
                        hideHeroAt(position);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dragView.clearAnimation();
                        animLayer.removeAllViews();
                    }
                });
                animatorSet.setDuration(100);
                animatorSet.start();

                // Removing the hero by id makes its source cell read as empty to currentCellAt, so
                // hovering back over it can tell whether another hero was parked there.
                removeCurrentCell(item);
                cellAdapter.setSlots(currentCells);


                hero = item.hero;
                // Example: cellSize 100 gives dragSize 120, and a touch at (250, 300) gives a
                // top-left of (190, 240), centring the image on the finger.
                dragSize = (int) (cellSize * 1.2);
                dragX = touchX - dragSize / 2f;
                dragY = touchY - dragSize / 2f;
                sourcePosition = position;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                final float touchX2 = event.getX();
                final float touchY2 = event.getY();
                final float dx = touchX2 - lastTouchX;
                final float dy = touchY2 - lastTouchY;
                // Adding deltas keeps the image at the same offset from the finger as on
                // ACTION_DOWN.
                dragX += dx;
                dragY += dy;
                final int position2 = gridView.pointToPosition((int)fromGridX(touchX2), (int)fromGridY(touchY2));
                if (position2 != hoverPosition) {
                    // Order matters: swapWithHovered reports whether the new cell's hero was moved
                    // aside, and in that case the swap already sent the hero parked at the source
                    // back home, so moveCellHome only clears the old cell's border.
                    boolean ret = swapWithHovered(position2);
                    moveCellHome(hoverPosition, ret);
                }
                lastTouchX = touchX2;
                lastTouchY = touchY2;
                hoverPosition = position2;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is handled as leaving the grid and then releasing outside it.
                moveCellHome(hoverPosition, false);
                hoverPosition = GridView.INVALID_POSITION;
            case MotionEvent.ACTION_UP:
                final float touchX3 = event.getX();
                final float touchY3 = event.getY();
                // A cancel ignores the final touch point and is handled as a release outside the
                // grid.
                int position3 = event.getAction() == MotionEvent.ACTION_CANCEL
                        ? GridView.INVALID_POSITION
                        : gridView.pointToPosition((int)fromGridX(touchX3), (int)fromGridY(touchY3));
                // A release outside the grid drops the hero back on its source cell.
                if (position3 == GridView.INVALID_POSITION)
                    position3 = sourcePosition;
                // The dragged hero's slot is taken from staticCells, since currentCells no longer
                // holds it; addCurrentCell later rewrites its position in place.
                final EmbattleActivity.EmbattleSlot item2 = cellAt(sourcePosition);
                final int position4 = position3;
                dragView = createCellView(item2, position3);
                // Kept invisible until the drop animation starts, so the new copy is not shown at
                // the cell before its start values apply.
                animLayer.setVisibility(INVISIBLE);
                cellAdapter.setSlots(currentCells);
                animLayer.removeAllViews();
                animLayer.addView(dragView);
                AnimatorSet animatorSet2 = new AnimatorSet();
                int[] position3Center = getCellCenter(position3);
                // Start translation is the drag image's centre minus the target centre, because
                // dragX plus 0.6 cellSize is dragX plus half of dragSize: dragX 190 with cellSize
                // 100 gives 250, the finger's x. The copy then shrinks from 1.2 to 1 and fades up
                // into the cell.
                animatorSet2.playTogether(
                        ObjectAnimator.ofFloat(dragView, "alpha", 0.6f, 1f),
                        ObjectAnimator.ofFloat(dragView, "scaleX", 1.2f, 1f),
                        ObjectAnimator.ofFloat(dragView, "scaleY", 1.2f, 1f),
                        ObjectAnimator.ofFloat(dragView, "translationX", dragX + cellSize * 0.6f - position3Center[0], 0),
                        ObjectAnimator.ofFloat(dragView, "translationY", dragY + cellSize * 0.6f - position3Center[1], 0)
                );
                animatorSet2.setDuration(100);
                animatorSet2.addListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        animLayer.setVisibility(View.VISIBLE);
                        hideHeroAt(position4);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        dragView.clearAnimation();
                        animLayer.removeAllViews();
                        if (noAnimation) {
                            gridView.setAdapter(cellAdapter);
                        } else {
                            showHeroAt(position4);
                            hideDropBorder(position4);
                        }

                    }
                });
                // The hero rejoins the working copy at the drop cell, and that copy becomes the
                // adapter's data.
                addCurrentCell(item2, position3);
                cellAdapter.setSlots(currentCells);
                if(!noAnimation)
                    cellAdapter.notifyDataSetChanged();
                // The adapter's slots become the baseline for the next gesture, with a fresh
                // working copy.
                staticCells = cellAdapter.getSlots();
                currentCells = copyCells(staticCells);
                // Clearing these stops onDraw from painting the drag image, and the invalidate
                // below repaints without it.
                dragHeroView = null;
                hero = null;
                dragSize = 0;
                animatorSet2.start();


                invalidate();
                break;
        }
        // Every action except a refused ACTION_DOWN is consumed.
        return true;
    }

    /**
     * Wraps the larger cell layout in a cellSize square placed by margins at the cell's offset, so
     * zero translation puts it exactly over that grid cell and animations move it from or toward
     * there; item must hold a hero.
     */
    private View createCellView(EmbattleActivity.EmbattleSlot item, int position) {
        int cellSize2 = cellSize;
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellSize2, cellSize2);
        int[] offset = getCellOffset(position);
        params.leftMargin = offset[0];
        params.topMargin = offset[1];
        params.gravity = Gravity.LEFT | Gravity.TOP;
        frameLayout.setLayoutParams(params);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_embattle_cell_larger, frameLayout, false);
        view.findViewById(R.id.hero).setVisibility(VISIBLE);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        icon.getLayoutParams().width = cellSize;
        icon.getLayoutParams().height = cellSize;
        AppImageLoader.getInstance().displayImage(item.hero.icon, icon);
        ((TextView) view.findViewById(R.id.name)).setText(item.hero.name);
        view.findViewById(R.id.name).setBackgroundColor(Color.parseColor(item.hero.alias));
        frameLayout.addView(view);
        return frameLayout;
    }

    /**
     * Slot occupying position in the working copy, or null if that cell is empty now.
     */
    private EmbattleActivity.EmbattleSlot currentCellAt(int position) {
        for (EmbattleActivity.EmbattleSlot slot : currentCells)
            if (position == slot.position)
                return slot;
        return null;
    }

    /**
     * Slot that occupied position at gesture start, or null if that cell was empty.
     */
    private EmbattleActivity.EmbattleSlot cellAt(int position) {
        for (EmbattleActivity.EmbattleSlot slot : staticCells)
            if (position == slot.position)
                return slot;
        return null;
    }

    // Moves the hero that originally stood at the previously hovered cell back to it
    private void moveCellHome(final int position, boolean negative) {
        if (position == GridView.INVALID_POSITION)
            return;
        // The border is cleared even when no hero has to move.
        hideDropBorder(position);
        if (negative)
            return;
        if (position != sourcePosition) {
            EmbattleActivity.EmbattleSlot cell = cellAt(position);
            if (cell == null)
                return;
            // Looked up by hero id, so this is where the hero is parked now, the cell the slide
            // starts from.
            final int sourcePosition2 = indexInCurrent(cell);
            AnimatorSet animatorSet = buildMoveAnimation(sourcePosition2, cell, position);
            animatorSet.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    hideHeroAt(position);
                    hideHeroAt(sourcePosition2);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    showHeroAt(position);
                }
            });
            animatorSet.start();
            // The working copy is updated at once, before the animation ends, so a further hover
            // sees the new layout.
            setCurrentPosition(cell, position);
            cellAdapter.setSlots(currentCells);
        }
    }



    // Returns true if the hovered cell held a hero that was moved aside
    private boolean swapWithHovered(final int position) {
        boolean negative = false;
        if (position != GridView.INVALID_POSITION) {
            EmbattleActivity.EmbattleSlot cell = currentCellAt(position);
            if (cell == null) {
                setStroke(position);
            } else {
                setStroke(position);
                if (position == sourcePosition) {
                    // indexInStatic gives the cell this hero held at gesture start.
                    final int position2 = indexInStatic(cell);
                    AnimatorSet animatorSet = buildMoveAnimation(position, cell, position2);
                    animatorSet.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            hideHeroAt(position);
                            hideHeroAt(position2);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            showHeroAt(position2);
                        }
                    });
                    animatorSet.start();
                    setCurrentPosition(cell, position2);
                    cellAdapter.setSlots(currentCells);
                } else {
                    // anotherCell is the hero currently parked on the source by an earlier hover,
                    // if any.
                    EmbattleActivity.EmbattleSlot anotherCell = currentCellAt(sourcePosition);
                    if (anotherCell == null) {
                        AnimatorSet animatorSet = buildMoveAnimation(position, cell, sourcePosition);
                        animatorSet.addListener(new AnimatorListenerAdapter() {

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                hideHeroAt(position);
                                hideHeroAt(sourcePosition);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                showHeroAt(sourcePosition);
                            }
                        });
                        animatorSet.start();
                        setCurrentPosition(cell, sourcePosition);
                        cellAdapter.setSlots(currentCells);
                    } else {
                        final int position2 = indexInStatic(anotherCell);
                        // The hovered hero's copy travels to the source while the parked hero's
                        // copy travels from the source to its static home.
                        AnimatorSet animatorSet = buildSwapAnimation(position, cell, sourcePosition, sourcePosition, anotherCell, position2);
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                hideHeroAt(position);
                                hideHeroAt(sourcePosition);
                                hideHeroAt(position2);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                showHeroAt(sourcePosition);
                                showHeroAt(position2);
                            }
                        });
                        animatorSet.start();
                        setCurrentPosition(cell, sourcePosition);
                        setCurrentPosition(anotherCell, position2);
                        cellAdapter.setSlots(currentCells);
                    }
                }
                negative = true;
            }
        }
        return negative;
    }

    private void addCurrentCell(final EmbattleActivity.EmbattleSlot slot, final int position2) {
        // Returns a new array with the slot appended; the slot's own position field is
        // overwritten, so the object passed in changes too.
        List<EmbattleActivity.EmbattleSlot> slots = new ArrayList<EmbattleActivity.EmbattleSlot>(Arrays.asList(currentCells));
        slot.position = position2;
        slots.add(slot);
        currentCells = slots.toArray(new EmbattleActivity.EmbattleSlot[0]);
    }

    /**
     * Matches by hero id and updates only the first match; nothing changes if the hero is absent.
     */
    private void setCurrentPosition(EmbattleActivity.EmbattleSlot slot, int position) {
        for (EmbattleActivity.EmbattleSlot s : currentCells)
            if (s.hero.heroId.equals(slot.hero.heroId)) {
                s.position = position;
                break;
            }
    }

    /**
     * Rebuilds the working copy without every slot whose hero id equals the given one.
     */
    private void removeCurrentCell(final EmbattleActivity.EmbattleSlot slot) {
        List<EmbattleActivity.EmbattleSlot> slots = new ArrayList<EmbattleActivity.EmbattleSlot>();
        for (EmbattleActivity.EmbattleSlot s : currentCells) {
            if (!s.hero.heroId.equals(slot.hero.heroId))
                slots.add(s);
        }
        currentCells = slots.toArray(new EmbattleActivity.EmbattleSlot[0]);
    }

    /**
     * Gesture-start position of the same hero, matched by id, or -1 if absent.
     */
    private int indexInStatic(final EmbattleActivity.EmbattleSlot cell2) {
        for (EmbattleActivity.EmbattleSlot slot : staticCells)
            if (slot.hero.heroId.equals(cell2.hero.heroId))
                return slot.position;
        return -1;
    }

    /**
     * Same lookup in the working copy, giving the hero's present cell.
     */
    private int indexInCurrent(final EmbattleActivity.EmbattleSlot cell2) {
        for (EmbattleActivity.EmbattleSlot slot : currentCells)
            if (slot.hero.heroId.equals(cell2.hero.heroId))
                return slot.position;
        return -1;
    }


    /**
     * view moves from position to position2 and view2 from the sourcePosition argument to
     * position22, each by the difference of cell centres; the layer is cleared first so only these
     * two copies show.
     */
    private AnimatorSet buildSwapAnimation(final int position, final EmbattleActivity.EmbattleSlot cell, final int position2, final int sourcePosition, final EmbattleActivity.EmbattleSlot anotherCell, final int position22) {
        final View view = createCellView(cell, position);
        final View view2 = createCellView(anotherCell, sourcePosition);
        animLayer.removeAllViews();
        animLayer.addView(view);
        animLayer.addView(view2);
        AnimatorSet animatorSet = new AnimatorSet();
        int[] positionCenter = getCellCenter(position);
        int[] positionCenter2 = getCellCenter(sourcePosition);
        int[] position2Center = getCellCenter(position2);
        int[] position22Center = getCellCenter(position22);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, position2Center[0] - positionCenter[0]),
                ObjectAnimator.ofFloat(view, "translationY", 0, position2Center[1] - positionCenter[1]),
                ObjectAnimator.ofFloat(view2, "translationX", 0, position22Center[0] - positionCenter2[0]),
                ObjectAnimator.ofFloat(view2, "translationY", 0, position22Center[1] - positionCenter2[1])
        );
        return animatorSet;
    }

    /**
     * Replaces dragView and clears the layer, so a copy left by an earlier animation disappears.
     * No duration is set, so the animators' default applies rather than the 100 ms used for
     * pick-up and drop.
     */
    private AnimatorSet buildMoveAnimation(final int sourcePosition, final EmbattleActivity.EmbattleSlot cell, final int position) {
        dragView = createCellView(cell, sourcePosition);
        animLayer.removeAllViews();
        animLayer.addView(dragView);
        AnimatorSet animatorSet = new AnimatorSet();
        int[] positionCenter = getCellCenter(sourcePosition);
        int[] positionCenter2 = getCellCenter(position);
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(dragView, "translationX", 0, positionCenter2[0] - positionCenter[0]),
                ObjectAnimator.ofFloat(dragView, "translationY", 0, positionCenter2[1] - positionCenter[1])
        );
        return animatorSet;
    }

    private void hideDropBorder(final int position) {
        // Grid children are indexed from the first visible position, so these helpers only reach
        // cells on screen; an off-screen cell has no child to change.
        gridView.getChildAt(position - gridView.getFirstVisiblePosition()).findViewById(R.id.drop_border).setVisibility(INVISIBLE);
    }

    private void setStroke(int position) {
        gridView.getChildAt(position - gridView.getFirstVisiblePosition()).findViewById(R.id.drop_border).setVisibility(VISIBLE);
    }

    private void hideHeroAt(int position) {
        gridView.getChildAt(position - gridView.getFirstVisiblePosition()).findViewById(R.id.hero).setVisibility(INVISIBLE);
    }

    private void showHeroAt(int position) {
        // Cells whose adapter item is null stay hidden, so an emptied cell does not show a hero.
        if (cellAdapter.getItem(position) != null)
            gridView.getChildAt(position - gridView.getFirstVisiblePosition()).findViewById(R.id.hero).setVisibility(VISIBLE);
    }

    /**
     * Example: an offset of (228, 150) with cellSize 100 gives a centre of (278, 200).
     */
    private int[] getCellCenter(int position) {
        int[] offset = getCellOffset(position);
        offset[0] += cellSize / 2;
        offset[1] += cellSize / 2;
        return offset;
    }

    // Grid has three columns
    private int[] getCellOffset(int position) {
        int[] offset = new int[2];
        int row = position / 3;
        int column = position % 3;
        offset[0] = (int) toGridX(column * (cellSize + horizontalSpacing));
        offset[1] = (int) toGridY(row * (cellSize + horizontalSpacing));
        return offset;
    }

    /**
     * fromGrid and toGrid undo each other: x is shifted by verticalSpacing and y by gridTopOffset
     * between this view's coordinates and the grid's.
     */
    private float fromGridX(float x) {
        return x - verticalSpacing;
    }

    private float toGridX(float x) {
        return x + verticalSpacing;
    }

    private float fromGridY(float y) {
        return y - gridTopOffset;
    }

    private float toGridY(float y) {
        return y + gridTopOffset;
    }

    /**
     * Must be set before touches arrive for hit tests and cell offsets to line up with the grid.
     */
    public void setGridTopOffset(int gridTopOffset) {
        this.gridTopOffset = gridTopOffset;
    }

    /**
     * Square cell view used as the drag image; a single instance is shared by all callers of
     * getInstance.
     */
    public static class HeroView extends SquareFrameLayout {

        private static HeroView instance;

        public HeroView(Context context) {
            this(context, null, 0);
        }

        public HeroView(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
            // Inflates the normal cell layout into itself, so its children are found through this
            // view.
            inflate(context, R.layout.item_embattle_cell, this);
        }

        /**
         * Only the first caller's application context is used. Later calls return that same view.
         */
        public static synchronized HeroView getInstance(Context context) {
            if (instance == null) {
                instance = new HeroView(context.getApplicationContext());
            }
            return instance;
        }
    }
}
