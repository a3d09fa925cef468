/*
 * Arranges up to five round role avatars of a game on a circle, with the selected role at the top
 * and the rest fanned around the bottom, over a tinted rounded background, a gradient square and a
 * hover square. setGame builds or reuses the avatar children and stores each one's slot, angle and
 * scale in its RoleLayoutParams, and onLayout turns those values into positions on the circle.
 * Tapping a lower avatar animates every avatar's angle and scale so the tapped one rotates to the
 * top, then refreshes the caller-supplied text views. setRoleInfoViews must be called before
 * setGame, since setGame writes into those views.
 */
package com.netease.nieapp.view.userhomepage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.netease.nieapp.R;
import com.netease.nieapp.activity.userhomepage.MoreRolesActivity;
import com.netease.nieapp.model.userhomepage.Game;
import com.netease.nieapp.model.userhomepage.Role;
import com.netease.nieapp.util.ColorUtils;
import com.netease.nieapp.util.MathUtils;
import com.netease.nieapp.util.ViewUtils2;
import com.netease.nieapp.view.HeadIconImageView;
import com.netease.nieapp.widget.AppImageLoader;
import com.netease.nieapp.widget.ThrottledClickListener;

import java.util.ArrayList;

public class MultiRoleLayout extends ViewGroup{

    /**
     * Shared avatar display options, fetched once when the class loads.
     */
    private static final DisplayImageOptions avatarOptions = AppImageLoader.getInstance().getAvatarOptions();
    private float cornerRadius;
    /**
     * Side of the gradient square; half of it is the radius of the circle the avatar centres lie
     * on.
     */
    private int gradientSize;
    private int iconSize;
    /**
     * Side of the hover square drawn centred behind the avatars.
     */
    private int hoverSize;
    private GradientDrawable gradientDrawable;
    private GradientDrawable backgroundDrawable;
    private GradientDrawable hoverDrawable;

    /**
     * Number of avatar children shown, 0 to 5 after setGame; angleForIndex spreads the lower
     * avatars according to this count.
     */
    private int roleCount;
    /**
     * Caller-supplied text views: 0 name, 1 level, 2 server, 3 a view shown only when the role is
     * on board; at least four entries are read.
     */
    private TextView[] roleTextViews;

    public MultiRoleLayout(Context context) {
        this(context, null);
    }

    public MultiRoleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiRoleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = getResources().getDimensionPixelSize(R.dimen.radius_huge);
        gradientSize = getResources().getDimensionPixelSize(R.dimen.user_homepage_roles_gradient_size);
        hoverSize = getResources().getDimensionPixelSize(R.dimen.user_homepage_roles_hover_size);
        iconSize = getResources().getDimensionPixelSize(R.dimen.user_homepage_roles_icon_size);
        // Only the hover square exists before setGame; the gradient and background stay null, and
        // dispatchDraw skips them, until a game is set.
        hoverDrawable = new GradientDrawable();
        hoverDrawable.setColor(getResources().getColor(R.color.user_homepage_roles_hover));
        hoverDrawable.setShape(GradientDrawable.RECTANGLE);
        hoverDrawable.setCornerRadius(cornerRadius);
    }

    private Drawable createMoreRolesDrawable(int color) {
        // mutate() gives this LayerDrawable its own state, so tinting layer 0 does not recolour
        // other users of the same resource; layer 0 must be a GradientDrawable or the cast fails.
        LayerDrawable moreRolesDrawable = (LayerDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.user_homepage_roles_more, getContext().getTheme()).mutate();
        GradientDrawable shape = (GradientDrawable) moreRolesDrawable.getDrawable(0);
        shape.setColor(color);
        return moreRolesDrawable;
    }

    // the first role sits on top, the others are spread 50 degrees apart around the bottom
    private int angleForIndex(int index) {
        if (index == 0) {
            return 90;
        } else {
            // With roleCount 5, lower slots 1 to 4 get 195, 245, 295 and 345 degrees, centred on
            // 270; with roleCount 2 the only lower slot sits at 270, straight down. Angles grow
            // counter-clockwise on screen because computeOffset subtracts the sine from y.
            return 270 - (roleCount - 2) * 50 / 2 + (index - 1) * 50;
        }
    }

    private OnClickListener moreRolesClickListener(final Game game) {
        return new ThrottledClickListener() {

            @Override
            protected void onThrottledClick(View view) {
                // This local count is all roles of the game, not the clamped field; the more icon
                // exists only with over five roles, so the check mirrors setGame.
                int roleCount = game.gameRoles.size();
                if (roleCount > 5) {
                    ArrayList<Game> games = new ArrayList<Game>();
                    // Roles from index 4 on, the ones not shown as avatars because slot 4 holds
                    // the more icon, are each wrapped in a copy of the game holding just that
                    // role; 7 roles give 3 single-role games.
                    for (int i = 4; i < roleCount; i++) {
                        Game g = game.copy();
                        g.gameRoles = new ArrayList<Role>();
                        g.gameRoles.add(game.gameRoles.get(i));
                        games.add(g);
                    }
                    MoreRolesActivity.start(getContext(), games);
                }
            }
        };
    }

    private OnClickListener roleClickListener(final HeadIconImageView headIcon, final Role role) {
        return new ThrottledClickListener() {

            @Override
            protected void onThrottledClick(View view) {
                RoleLayoutParams layoutParams = (RoleLayoutParams) headIcon.getLayoutParams();
                // Tapping the avatar already at the top does nothing.
                if (layoutParams.position != 0) {
                    for (View v : roleTextViews) {
                        v.setVisibility(View.GONE);
                    }
                    // Adding roleCount minus the tapped slot to every slot, wrapped below
                    // roleCount, sends the tapped avatar to slot 0 and keeps the others in order.
                    // With 5 avatars and slot 3 tapped, the change is 2, so slots 0 to 4 become 2,
                    // 3, 4, 0, 1.
                    final int positionChange = roleCount - layoutParams.position;
                    // Stops any rotation still running on this layout before the new one starts.
                    clearAnimation();
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.setDuration(400);
                    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
                    for (int i = 0; i < roleCount; i++) {
                        final RoleLayoutParams roleLayoutParams = (RoleLayoutParams) getChildAt(i).getLayoutParams();
                        int targetPosition = roleLayoutParams.position + positionChange;
                        while (targetPosition > roleCount - 1) {
                            targetPosition -= roleCount;
                        }
                        final int targetAngle = angleForIndex(targetPosition);
                        int startAngle = roleLayoutParams.angle;
                        // Lowering the start angle by whole turns until it is at most the target
                        // makes every avatar move forward in angle, never backward; going from 345
                        // to 90, the start becomes -15, a 105-degree move.
                        while (startAngle > targetAngle) {
                            startAngle -= 360;
                        }
                        final int fromAngle = startAngle;
                        final float fromScale = roleLayoutParams.scale;
                        final int finalTargetPosition = targetPosition;
                        final float toScale = finalTargetPosition == 0 ? 1f : 0.75f;
                        // The animation transforms nothing itself: each frame it writes an
                        // interpolated angle and scale into the child's layout params and requests
                        // a layout, so onLayout does the moving and scaling.
                        Animation animation = new Animation() {

                            @Override
                            protected void applyTransformation(float interpolatedTime, Transformation t) {
                                roleLayoutParams.angle = (int) (fromAngle + (targetAngle - fromAngle) * interpolatedTime);
                                roleLayoutParams.scale = fromScale + (toScale - fromScale) * interpolatedTime;
                                requestLayout();
                            }
                        };
                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The slot index is committed only when the animation ends, so
                                // during the rotation position still holds the old slot.
                                roleLayoutParams.position = finalTargetPosition;
                            }
                        });
                        animationSet.addAnimation(animation);
                    }
                    animationSet.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The texts hidden when the rotation began are filled with the tapped
                            // role and faded back in; view 3 stays hidden unless the role is on
                            // board.
                            setRoleText(role);
                            for (int i = 0, k = roleTextViews.length; i < k; i++) {
                                if (i != 3 || role.onBoard) {
                                    TextView view = roleTextViews[i];
                                    Animation fadeInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.abc_fade_in);
                                    view.startAnimation(fadeInAnim);
                                    view.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                    });
                    startAnimation(animationSet);
                }
            }
        };
    }

    /**
     * Resets the border, placeholder image and background, undoing what setMoreIcon may have set
     * on a reused child, before the avatar image loads.
     */
    private void setDefaultIcon(HeadIconImageView headIcon) {
        if (headIcon != null) {
            headIcon.setBorderColor(getResources().getColor(R.color.user_homepage_roles_border));
            headIcon.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.spacing_tinier));
            headIcon.setImageResource(R.drawable.img_default_avatar_big);
            headIcon.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Turns an avatar into the more-roles button: no border, a transparent image, and the more
     * drawable, tinted with the given colour, as background.
     */
    private void setMoreIcon(HeadIconImageView headIcon, int color) {
        if (headIcon != null) {
            headIcon.setBorderColor(Color.TRANSPARENT);
            headIcon.setBorderWidth(0);
            headIcon.setImageResource(R.color.transparent);
            ViewUtils2.setBackgroundCompat(headIcon, createMoreRolesDrawable(color));
        }
    }

    // top-left corner of an icon centred on a circle of the given radius at the given angle
    private int[] computeOffset(int angle, int radius) {
        int halfIcon = iconSize / 2;
        double radian = Math.toRadians(angle);
        // The circle's centre is (radius, radius) and y grows downward, so the sine is subtracted.
        // With radius 100, iconSize 40 and angle 90: x = 0 + 100 - 20 = 80 and y = 100 - 100 - 20
        // = -20, so the icon straddles the top edge.
        int offsetX = (int) (Math.cos(radian) * radius + radius - halfIcon);
        int offsetY = (int) (radius - Math.sin(radian) * radius - halfIcon);
        return new int[] {offsetX, offsetY};
    }

    private void setRoleText(Role role) {
        roleTextViews[0].setText(role.name);
        roleTextViews[1].setText(role.levelStr);
        roleTextViews[2].setText(role.server);
    }

    /**
     * Reached through generateDefaultLayoutParams when addView gets a child without params; the
     * child count, read before the child is added, becomes its slot, so slots follow insertion
     * order.
     */
    protected RoleLayoutParams createLayoutParams() {
        RoleLayoutParams layoutParams = new RoleLayoutParams(iconSize, iconSize);
        layoutParams.position = getChildCount();
        layoutParams.angle = angleForIndex(layoutParams.position);
        if (layoutParams.position == 0) {
            layoutParams.scale = 1f;
        } else {
            layoutParams.scale = 0.75f;
        }
        return layoutParams;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw so the background, gradient square and hover square, in
        // that order, lie under the avatars; both squares are centred on the view.
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
            backgroundDrawable.draw(canvas);
        }
        if (gradientDrawable != null) {
            gradientDrawable.setBounds((getWidth() - gradientSize) / 2, (getHeight() - gradientSize) / 2,
                    (getWidth() + gradientSize) / 2, (getHeight() + gradientSize) / 2);
            gradientDrawable.draw(canvas);
        }
        if (hoverDrawable != null) {
            hoverDrawable.setBounds((getWidth() - hoverSize) / 2, (getHeight() - hoverSize) / 2, (getWidth() + hoverSize) / 2,
                    (getHeight() + hoverSize) / 2);
            hoverDrawable.draw(canvas);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int radius = gradientSize / 2;
        // The offset centres the circle's square within the user_homepage_roles_layout_size
        // dimension, not within the measured size of this view.
        int offset = getResources().getDimensionPixelSize(R.dimen.user_homepage_roles_layout_size) / 2 - radius;

        for (int i = 0, k = getChildCount(); i < k; i++) {
            View child = getChildAt(i);
            RoleLayoutParams layoutParams = (RoleLayoutParams) child.getLayoutParams();
            int[] offsets = computeOffset(layoutParams.angle, radius);
            child.layout(offsets[0] + offset, offsets[1] + offset, offsets[0] + child.getMeasuredWidth() + offset,
                    offsets[1] + child.getMeasuredHeight() + offset);
            // Scaling is about the child's centre because onMeasure sets the pivot there; the top
            // avatar is at 1 and the others at 0.75.
            child.setScaleX(layoutParams.scale);
            child.setScaleY(layoutParams.scale);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0, k = getChildCount(); i < k; i++) {
            View child = getChildAt(i);
            RoleLayoutParams layoutParams = (RoleLayoutParams) child.getLayoutParams();
            // Each avatar is measured to exactly its params width and height, which
            // createLayoutParams sets to iconSize.
            child.measure(MeasureSpec.makeMeasureSpec(layoutParams.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(layoutParams.height, MeasureSpec.EXACTLY));
            child.setPivotX(layoutParams.width / 2);
            child.setPivotY(layoutParams.height / 2);
        }
        // The layout's own size comes from the specs and minimums only, not from its children.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public void setGame(Game game) {
        // An empty role list leaves the avatars, drawables and texts as they were.
        if (game.gameRoles.size() == 0) return;
        int startColor = 0;
        int endColor = 0;
        // Colours are hex strings without a leading #; with no colours both stay 0, which is fully
        // transparent.
        if (game.gameColors != null) {
            startColor = Color.parseColor("#" + game.gameColors[0]);
            endColor = Color.parseColor("#" + game.gameColors[1]);
        }
        gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {startColor, endColor});
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        // The background is the end colour at alpha 25, combined through ColorUtils.
        int backgroundColor = ColorUtils.combineAlphaAndColor(25, endColor);
        // The background drawable is created once and only recoloured on later calls, while the
        // gradient is rebuilt on every call.
        if (backgroundDrawable == null) {
            backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(backgroundColor);
            backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
            backgroundDrawable.setCornerRadius(cornerRadius);
        } else {
            backgroundDrawable.setColor(backgroundColor);
        }

        // At most five avatars are shown; with over five roles the fifth becomes the more button.
        roleCount = MathUtils.clampInt(game.gameRoles.size(), 0, 5);
        int childCount = getChildCount();
        // Surplus avatars left from a previous game are removed from the end.
        if (childCount > roleCount) {
            removeViews(roleCount, childCount - roleCount);
            childCount = getChildCount();
        }
        // Reused avatars return to their default slot, angle and scale, undoing any earlier
        // rotation, and are rebound to this game's roles.
        for (int i = 0; i < childCount; i++) {
            HeadIconImageView headIcon = (HeadIconImageView) getChildAt(i);
            RoleLayoutParams layoutParams = (RoleLayoutParams) headIcon.getLayoutParams();
            layoutParams.position = i;
            layoutParams.angle = angleForIndex(layoutParams.position);
            if (layoutParams.position == 0) {
                layoutParams.scale = 1f;
            } else {
                layoutParams.scale = 0.75f;
            }

            if (game.gameRoles.size() > 5 && i == 4) {
                setMoreIcon(headIcon, endColor);
                headIcon.setOnClickListener(moreRolesClickListener(game));
            } else {
                setDefaultIcon(headIcon);
                AppImageLoader.getInstance().displayImage(game.gameRoles.get(i).icon, headIcon, avatarOptions);
                headIcon.setOnClickListener(roleClickListener(headIcon, game.gameRoles.get(i)));
            }
        }
        for (; childCount < roleCount; childCount++) {
            // Stops after index 4, the last slot.
            if (childCount > 4) {
                break;
            }
            HeadIconImageView headIcon = new HeadIconImageView(getContext());
            if (game.gameRoles.size() > 5 && childCount == 4) {
                setMoreIcon(headIcon, endColor);
                headIcon.setOnClickListener(moreRolesClickListener(game));
            } else {
                setDefaultIcon(headIcon);
                AppImageLoader.getInstance().displayImage(game.gameRoles.get(childCount).icon, headIcon, avatarOptions);
                headIcon.setOnClickListener(roleClickListener(headIcon, game.gameRoles.get(childCount)));
            }
            // addView without params goes through generateDefaultLayoutParams, so the new avatar
            // gets slot childCount.
            addView(headIcon);
        }
        // The texts start on the first role, the one placed at the top.
        setRoleText(game.gameRoles.get(0));
        roleTextViews[3].setVisibility(game.gameRoles.get(0).onBoard ? View.VISIBLE : View.GONE);
    }

    /**
     * Must be called before setGame and before any avatar tap, since both read this array.
     */
    public void setRoleInfoViews(TextView[] views) {
        this.roleTextViews = views;
    }

    /**
     * Per-avatar state: position is the current slot, with 0 at the top; angle is in degrees on
     * the circle; scale is applied by onLayout.
     */
    public static class RoleLayoutParams extends ViewGroup.LayoutParams {

        public int position, angle;
        public float scale;

        public RoleLayoutParams(int width, int height) {
            super(width, height);
        }

    }
}
