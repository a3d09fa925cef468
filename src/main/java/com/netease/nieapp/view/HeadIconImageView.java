/*
 * A circular avatar built on CircleImageView with three extra layers drawn in onDraw, from bottom
 * to top: an optional rounded cover bitmap with adjustable alpha, a badge in the bottom-right
 * corner, and a hover drawable that follows the pressed state. The badge and border colour are
 * chosen from either a forum permission string or a head-icon tag string. Both setters write the
 * same badge field, so whichever one runs last wins. The hover drawable is registered as a
 * callback and accepted in verifyDrawable and invalidateDrawable so that its state changes redraw
 * the view.
 */
package com.netease.nieapp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;

import com.netease.nieapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadIconImageView extends CircleImageView {

	/**
	 * Built in setCoverBitmap at the size of the circle inside the border.
	 */
	private RoundedBitmapDrawable coverDrawable;
    private Drawable badgeDrawable = null;
    /**
     * Stays null until setForumPerm runs; afterwards it is never null.
     */
    private String forumPerm;
    private String headIconTag = "";
    /**
     * Side length in pixels of the square badge.
     */
    private int tagSize;
    /**
     * Alpha from 0 to 255, applied to the cover each time it is drawn.
     */
    private int coverAlpha = 0xFF;

    private void init() {
		// Every hoverDrawable use is null-checked, which covers calls made before init has run and
		// a drawable that fails to load.
		hoverDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.headicon_hover, getContext().getTheme());
        if(hoverDrawable != null)
            hoverDrawable.setCallback(this);
        tagSize = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if(hoverDrawable != null)
            hoverDrawable.setHotspot(x, y);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Pressed and hover states are shown only while the view is clickable.
        if(hoverDrawable != null && isClickable()) {
            hoverDrawable.setState(getDrawableState());
            invalidate();
        }
    }

	private void updateHoverBounds() {
            if(hoverDrawable != null)
                hoverDrawable.setBounds(getBorderWidth(), getBorderWidth(), getWidth() - getBorderWidth(), getHeight() - getBorderWidth());
	}

	public String getForumPerm() {
		return forumPerm;
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		// Any hover change redraws the whole view; other drawables go to the default handling.
		if(drawable == hoverDrawable) {
			invalidate();
		}else
			super.invalidateDrawable(drawable);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
            if(hoverDrawable != null && isClickable())
                hoverDrawable.jumpToCurrentState();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(coverDrawable != null){
			canvas.save();
			final int b = getBorderWidth();
			// Moves the origin inside the border so the cover's (0,0) bounds line up with the
			// inner circle.
			canvas.translate(b, b);
			coverDrawable.setAlpha(coverAlpha);
			coverDrawable.draw(canvas);
			canvas.restore();
		}
		if(badgeDrawable != null) {
			// Square in the bottom-right corner: an 80px view with tagSize 16 gives bounds
			// (64,64,80,80).
			final int left = getWidth() - tagSize;
			final int top = getHeight() - tagSize;
			badgeDrawable.setBounds(left, top, getWidth(), getHeight());
			badgeDrawable.draw(canvas);
		}
            // Drawn last so the hover sits above the cover and the badge.
            if(hoverDrawable != null)
                hoverDrawable.draw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateHoverBounds();
	}

	@Override
	public void setBorderWidth(int borderWidth) {
		super.setBorderWidth(borderWidth);
		updateHoverBounds();
	}

	public void setCoverAlpha(int coverAlpha) {
		this.coverAlpha = coverAlpha;
		invalidate();
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		if(coverBitmap == null) {
			coverDrawable = null;
			invalidate();
		}else{
			// Sized from the width alone, so a square view is assumed, and the view must already
			// be laid out wider than twice the border. With width 100 and border 4, size is 92 and
			// the radius is 50-4 = 46, exactly half of 92, so the cover is a full circle.
			final int size = getWidth() - this.getBorderWidth() * 2;
			coverBitmap = Bitmap.createScaledBitmap(coverBitmap, size, size, true);
			coverDrawable = RoundedBitmapDrawableFactory.create(getResources(), coverBitmap);
			coverDrawable.setAlpha(coverAlpha);
			final float rx = (float)getWidth() / 2 - getBorderWidth();
			coverDrawable.setCornerRadius(rx);
			coverDrawable.setBounds(0, 0, getWidth() - getBorderWidth() * 2, getWidth() - getBorderWidth() * 2);
			invalidate();
		}
	}

	public void setForumPerm(String perm) {
		// A null permission is treated as empty; any value other than senior or junior removes the
		// badge and makes the border transparent.
		this.forumPerm = perm == null ? "" : perm;
		switch(forumPerm) {
			case "senior":
				badgeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.badge_admin_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_admin_color));
				break;
			case "junior":
				badgeDrawable = ContextCompat.getDrawable(getContext(), R.drawable.badge_viceadmin_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_admin_color));
				break;
			case "":
			default:
				badgeDrawable = null;
				setBorderColor(Color.TRANSPARENT);
				break;
		}
	}

	public void setHeadIconTag(String headIconTag) {
        // A null tag becomes empty; unknown tags clear the badge and border, including one set
        // earlier by setForumPerm.
        this.headIconTag = headIconTag == null ? "" : headIconTag;
        switch(this.headIconTag){
            case "on_flower_rank":
				badgeDrawable = ContextCompat.getDrawable(getContext(),R.drawable.badge_champion_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_celebrity_color));
                break;
            case "editor":
				badgeDrawable = ContextCompat.getDrawable(getContext(),R.drawable.badge_editor_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_editor_color));
                break;
            case "senior_forum_admin":
				badgeDrawable = ContextCompat.getDrawable(getContext(),R.drawable.badge_admin_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_admin_color));
                break;
            case "junior_forum_admin":
				badgeDrawable = ContextCompat.getDrawable(getContext(),R.drawable.badge_viceadmin_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_admin_color));
                break;
            case "expert":
				badgeDrawable = ContextCompat.getDrawable(getContext(),R.drawable.badge_master_small);
				setBorderColor(ContextCompat.getColor(getContext(), R.color.tag_expert_color));
                break;
            case "":
			default:
                badgeDrawable = null;
				setBorderColor(Color.TRANSPARENT);
                break;
        }
	}

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Drawables without an intrinsic size are ignored
        if(drawable != null && (drawable.getIntrinsicWidth() == -1 || drawable.getIntrinsicHeight() == -1))
            ;
        else
            super.setImageDrawable(drawable);
    }

    public void setTagSize(int tagSize) {
		this.tagSize = tagSize;
		invalidate();
	}

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Needed so the hover drawable may schedule and run its state animations on this view.
        return who == hoverDrawable || super.verifyDrawable(who);
    }
	
	public HeadIconImageView(Context context) {
		super(context);
		init();
	}

	public HeadIconImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HeadIconImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    /**
     * Declared without an initializer, so the value assigned in init is kept.
     */
    private Drawable hoverDrawable;

}
