package com.netease.nieapp.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * 单行文本绘制工具：按像素对齐绘制，并以中日韩统一汉字的边界计算垂直居中
 */
public final class TextRenderer {

	private String text;

	private String cjkText;

	private Paint paint;

	/** Baseline 与绘制到区域底部的距离 (像素) */
	private int baselineOffsetY = 0;
	/** 起始点与绘制到区域左侧的距离 (像素) */
	private int leftOffsetX = 0;
	/** CJK文字高度 (像素) */
	private int textHeight = 0;

	/** 整个文本的尺寸 (像素) */
	private Point textSize = new Point();
	private Rect textBounds = new Rect();

	/**
	 * 构造 TextRenderer 实例
	 *
	 * @param text  需绘制的文本
	 * @param paint 绘制文本所用的 Paint
	 */
	public TextRenderer(String text, Paint paint) {
		this.text = text;
		// Cleared here; setTextAndPaint then recomputes it through setPaint and setText. text must
		// not be null.
		this.cjkText = "";
		this.paint = paint;
		setTextAndPaint(text, paint);
	}

	/**
	 * 把文本按照风格渲染到指定的 Canvas 上
	 *
	 * @param canvas      画布
	 * @param left        布局左
	 * @param top         布局上
	 * @param right       布局右
	 * @param bottom      布局下
	 * @param centerHorizontally 是否需要在水平方向上居中
	 * @param centerVertically   是否需要在垂直方向上居中
	 */
	public void draw(Canvas canvas, float left, float top, float right, float bottom,
					 boolean centerHorizontally, boolean centerVertically) {
		// Results are truncated to int for pixel alignment. leftOffsetX (-bounds.left) moves the
		// first glyph's ink onto left. Text 100 px wide in a box from 0 to 300 gives x = 100 +
		// leftOffsetX.
		float x = centerHorizontally ? (int) ((right - left - textSize.x) / 2 + left + leftOffsetX) : (int) (leftOffsetX + left);
		// y is the baseline. With top 0, bottom 60, textHeight 20 and a bounds bottom of 4: y = 60
		// - (60 - 0 - 20) / 2 - 4 = 36.
		float y = centerVertically ? (int) (bottom - (bottom - top - textHeight) / 2 + baselineOffsetY) : (int) (baselineOffsetY + top + textHeight);
		Paint.Align originalTextAlign = paint.getTextAlign();
		// The Paint's alignment is forced to LEFT only for this draw and then restored, so a
		// shared Paint keeps its own setting.
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(text, x, y, paint);
		paint.setTextAlign(originalTextAlign);
	}

	/**
	 * 使用新的 paint 重新计算全部尺寸
	 *
	 * @param paint Paint
	 */
	public void setPaint(Paint paint) {
		// Every size depends on the Paint, so the current text is measured again.
		this.paint = paint;
		setText(text);
	}

	/**
	 * 测量文本的大小
	 */
	public void measure(Point textSize) {
		if (this.textSize.x != -1 && this.textSize.y != -1) {
			textSize.x = this.textSize.x;
			textSize.y = this.textSize.y;
		}
		paint.getTextBounds(text, 0, text.length(), textBounds);
		this.textSize.x = textSize.x = textBounds.width();
		this.textSize.y = textSize.y = textBounds.height();
		this.leftOffsetX = -textBounds.left;

		// With no characters in the CJK ranges, the whole text's bounds set the height and
		// baseline.
		if (cjkText.equals("")) {
			baselineOffsetY = -textBounds.bottom;
			textHeight = textSize.y;
		} else {
			paint.getTextBounds(cjkText, 0, cjkText.length(), textBounds);
			this.baselineOffsetY = -textBounds.bottom;
			this.textHeight = textBounds.height();
		}
	}

	public void setText(String text) {
		this.text = text;
		// Keeps only the characters in the three listed ranges. Their bounds, not those of Latin
		// letters or symbols, drive vertical centring.
		this.cjkText = text.replaceAll("[^\\u4E00-\\u9FFF\\u3400-\\u4DFF\\uf900-\\ufaff]", "");
		// -1 marks the size as not yet measured.
		this.textSize.x = -1;
		this.textSize.y = -1;
		measure(this.textSize);
	}

	/**
	 * @param text  等待渲染的文本
	 * @param paint 渲染风格，向 {@link Canvas#drawText(String, float, float, Paint)} 传递的 {@code paint} 参数
	 * @see #draw(android.graphics.Canvas, float, float, float, float, boolean, boolean)
	 */
	public void setTextAndPaint(String text, Paint paint) {
		this.text = text;
		setPaint(paint);
	}

}
