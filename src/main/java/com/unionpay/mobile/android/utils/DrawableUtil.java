/*
 * Builds button backgrounds and text colors in code: rounded shapes whose corners a bitmask picks,
 * gradient and outlined variants, and state lists that swap drawables or colors by view state. All
 * the shape builders get their radii from createCornerRadii. The state-list builders rely on
 * first-match order, so the order of entries decides which drawable or color wins.
 */
package com.unionpay.mobile.android.utils;

import android.content.res.ColorStateList;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;

import java.util.Arrays;

public final class DrawableUtil
{
	public static ColorStateList createColorStateList(int i, int j)
	{
		// Colors pair by index with the state sets below: sets 0, 1 and 3 take j, and sets 2, 4
		// and 5 take i.
		int ai[] =
			{ j, j, i, j, i, i };
		int ai1[][] = new int[6][];
		int ai2[] =
			{ 16842919, 16842910 };
		ai1[0] = ai2;
		int ai3[] =
			{ 16842910, 16842908 };
		ai1[1] = ai3;
		int ai4[] =
			{ 16842910 };
		ai1[2] = ai4;
		int ai5[] =
			{ 16842908 };
		ai1[3] = ai5;
		int ai6[] =
			{ 16842909 };
		ai1[4] = ai6;
		// The list takes the first set whose states all hold, and set 5 is empty and matches
		// anything, so i is the fallback. Sets 0 to 3 hold the same values as
		// STATE_ENABLED_PRESSED, STATE_ENABLED_FOCUSED, STATE_ENABLED and STATE_FOCUSED.
		int ai7[] = new int[0];
		ai1[5] = ai7;
		return new ColorStateList(ai1, ai);
	}

	public static Drawable createGradientDrawable(final int corners, final int[] colors, final float[] offsets,
			final float ax, final float ay, final float bx, final float by)
	{
		// The corners the mask picks get a fixed radius of 18.
		float aradii[] = createCornerRadii(corners, 18);
		RoundRectShape roundrectshape = new RoundRectShape(aradii,
				null, null);
		ShapeDrawable shapedrawable = new ShapeDrawable(roundrectshape);
		// LinearGradient needs at least two colors, and offsets must be null or as long as colors.
		// CLAMP repeats the end colors beyond the two points.
		Shader shader = new LinearGradient(ax, ay, bx, by,
				colors, offsets, Shader.TileMode.CLAMP);
		shapedrawable.getPaint().setShader(shader);
		return shapedrawable;
	}

	public static Drawable createPressableDrawable(Drawable drawable,
			Drawable drawable1)
	{
		// No disabled or checked drawable is passed, so only the pressed, focused and enabled
		// entries exist.
		return createStateListDrawable(drawable, drawable1, null, null);
	}

	public static Drawable createStateListDrawable(Drawable drawable,
			Drawable drawable1, Drawable drawable2, Drawable drawable3)
	{
		StateListDrawable statelistdrawable = new StateListDrawable();
		// The first matching entry wins, so pressed or focused comes before checked, and checked
		// comes before plain enabled.
		statelistdrawable.addState(STATE_ENABLED_PRESSED, drawable1);
		statelistdrawable.addState(STATE_ENABLED_FOCUSED, drawable1);
		if (drawable3 != null)
			statelistdrawable.addState(STATE_ENABLED_CHECKED, drawable3);
		statelistdrawable.addState(STATE_ENABLED, drawable);
		// STATE_ENABLED above catches every enabled view, so this entry applies only to a focused
		// view that is not enabled.
		statelistdrawable.addState(STATE_FOCUSED, drawable1);
		if (drawable2 != null)
			statelistdrawable.addState(STATE_DISABLED, drawable2);
		return statelistdrawable;
	}

	public static Drawable createDefaultButtonDrawable(boolean flag)
	{
		// Mask 15 sets all four corner bits, so every corner is rounded with radius 18.
		return createLayeredDrawable(flag ? -787971 : -12607521, 15);
	}

	public static ShapeDrawable createRoundedShape(int color, int corners,
			float radius)
	{
		float[] aradii = createCornerRadii(corners, radius);
		RoundRectShape roundrectshape = new RoundRectShape(aradii,
				null, null);
		ShapeDrawable shapedrawable = new ShapeDrawable(roundrectshape);
		shapedrawable.getPaint().setStrokeWidth(1F);
		shapedrawable.getPaint().setColor(color);
		shapedrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		return shapedrawable;
	}

	// Bits 1, 2, 4 and 8 select the top-left, top-right, bottom-right and bottom-left corners.
	private static float[] createCornerRadii(int corners, float radius)
	{
		// Each corner takes an x and y radius pair in RoundRectShape's order, and a cleared bit
		// leaves that corner square. For example, corners = 5 sets bits 1 and 4 and fills indices
		// 0, 1, 4 and 5.
		float aradii[] = new float[8];
		Arrays.fill(aradii, 0f);
		if (corners != 0)
		{
			if ((corners & 1) != 0)
			{
				aradii[1] = radius;
				aradii[0] = radius;
			}
			if ((corners & 2) != 0)
			{
				aradii[3] = radius;
				aradii[2] = radius;
			}
			if ((corners & 4) != 0)
			{
				aradii[5] = radius;
				aradii[4] = radius;
			}
			if ((corners & 8) != 0)
			{
				aradii[7] = radius;
				aradii[6] = radius;
			}
		}
		return aradii;
	}

	public static Drawable createLayeredDrawable(final int color,
			final int corners)
	{
		final ShapeDrawable shapedrawable;
		final RoundRectShape roundrectshape;
		float aradii[] = createCornerRadii(corners, 18);
		roundrectshape = new RoundRectShape(aradii, null,
				null);
		shapedrawable = new ShapeDrawable(roundrectshape);
		shapedrawable.getPaint().setStrokeWidth(1F);
		shapedrawable.getPaint().setColor(color);
		shapedrawable.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
		// The second shape reuses the same outline but strokes only its border in a fixed color.
		// LayerDrawable draws later layers on top, so this border sits over the fill.
		ShapeDrawable shapedrawable1 = new ShapeDrawable(roundrectshape);
		shapedrawable1.getPaint().setColor(-6958338);
		shapedrawable1.getPaint().setStrokeWidth(1F);
		shapedrawable1.getPaint().setStyle(Paint.Style.STROKE);
		return new LayerDrawable(new Drawable[] { shapedrawable,
				shapedrawable1 });
	}

	private static final int[] STATE_ENABLED =
		{ 16842910 };
	private static final int[] STATE_FOCUSED =
		{ 16842908 };
	private static final int[] STATE_DISABLED =
		{ -16842910 };
	private static final int[] STATE_ENABLED_PRESSED =
		{ 16842910, 16842919 };
	private static final int[] STATE_ENABLED_FOCUSED =
		{ 16842910, 16842908 };
	private static final int[] STATE_ENABLED_CHECKED =
		{ 16842910, 16842912 };

}
