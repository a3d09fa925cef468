package com.netease.nieapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.netease.nieapp.R;

import java.util.HashMap;

/**
 * A layout that arranges its children in a grid. The size of the grid is set
 * by the {@link #setGridSize(int, int)} method and a view can be
 * placed in cells by calling {@link #addGridCell(android.view.View, int, int, int, int)}.
 */
public class OperationGridLayout extends FrameLayout {
	
	/**
	 * Every non-GONE child is looked up here during measure, layout and draw, so children are
	 * expected to come from addGridCell.
	 */
	protected HashMap<View, GridCell> cells = new HashMap<View, GridCell>();
	
	protected Paint gridPaint;
	
	protected int rowCount = 1;
	protected int columnCount = 4;
	
	protected int strokeColor;
	protected int strokeWidth;
	
	public OperationGridLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public OperationGridLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}
	
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.getTheme().obtainStyledAttributes(
			attrs,
			R.styleable.OperationGridLayout,
			0, 0);
		strokeColor = a.getColor(1,
			android.graphics.Color.BLACK);
		strokeWidth = a.getDimensionPixelSize(0, 0);
		a.recycle();
		
		gridPaint = new Paint();
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setColor(strokeColor);
		gridPaint.setStrokeWidth(strokeWidth);
		// Anti-aliasing is off so thin grid lines keep hard pixel edges.
		gridPaint.setAntiAlias(false);

		// The layout editor preview shows a 2×3 grid.
		if(this.isInEditMode()) {
			rowCount = 2;
			columnCount = 3;
		}
	}
	
	/**
	 * Set the size of the grid that view cells should be placed in.
	 * @param rows the number of rows in the grid.
	 * @param columns the number of columns in the grid.
	 */
	public void setGridSize(int rows, int columns) {
		// No requestLayout is made here, so the new size applies on the next layout pass.
		rowCount = rows;
		columnCount = columns;
	}

	/**
	 * Add a view to be displayed in the layout.
	 * @param view the view to add.
	 * @param columnSpec the first column that the view should be placed in.
	 * @param columnCount the column the view ends before.
	 * @param rowSpec the first row that the view should be placed in.
	 * @param rowCount the row the view ends before.
	 */
	public void addGridCell(View view, int columnSpec, int columnCount, int rowSpec, int rowCount) {
		// The second and fourth arguments are exclusive end indexes, and they shadow the fields.
		// The grid grows to fit, so a column end of 5 in a 4-column grid makes 5 columns.
		addView(view);
		GridCell cell = new GridCell(columnSpec, columnCount, rowSpec, rowCount);
		cells.put(view, cell);
		if(columnCount > this.columnCount) this.columnCount = columnCount;
		if(rowCount > this.rowCount) this.rowCount = rowCount;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Without an exact height, the height follows the grid's aspect ratio. For example, width
		// 400 with 1 row and 4 columns gives 100.
		if(MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
			height = width * rowCount / columnCount;
		
		int paddedWidth = width - getPaddingLeft() - getPaddingRight();
		int paddedHeight = height - getPaddingTop() - getPaddingBottom();
		
		int childCount = getChildCount();
		for(int i=0; i<childCount; i++) {
			View child = getChildAt(i);
			if(child.getVisibility() == View.GONE)
				continue;
			GridCell cell = cells.get(child);
			int cellWidth = computeCellSize(paddedWidth, columnCount, cell.columnStart, cell.columnEnd);
			int cellHeight = computeCellSize(paddedHeight, rowCount, cell.rowStart, cell.rowEnd);
			child.measure(
				MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
		}
		
		setMeasuredDimension(width, height);
	}
	
	// Size of the span [startIndex, endIndex); leaves room for the border unless it reaches the last cell.
	private int computeCellSize(int parentSize, int totalCount, int startIndex, int endIndex) {
		int borderWith = strokeWidth;
		int cellSize;
		// Edges are computed per index, so adjacent spans share boundaries and rounding never
		// accumulates. For example, 400 split in 3 gives [0,1)=133 and [1,3)=267.
		cellSize = (parentSize * endIndex / totalCount)
			- (parentSize * (startIndex) / totalCount);
	    if(endIndex < totalCount)
	        cellSize -= borderWith;
	    return cellSize;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Guards the divisions below.
		if(rowCount==0 || columnCount==0)
			return;
		int childCount = getChildCount();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int w = right - left - paddingRight;
		int h = bottom - top - paddingBottom;
		w -= paddingLeft;
		h -= paddingTop;
		
		for(int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			GridCell cell = cells.get(child);
			if(child.getVisibility() == View.GONE)
				continue;
			
		    // Uses the same edge formula as computeCellSize, so each cell starts exactly where the
		    // previous one's span ends.
		    int l = w * cell.columnStart / columnCount + paddingLeft;
		    int t = h * cell.rowStart / rowCount + paddingTop;
		    int width = computeCellSize(w, columnCount, cell.columnStart, cell.columnEnd);
		    int height = computeCellSize(h, rowCount, cell.rowStart, cell.rowEnd);
		    int r = l + width;
		    int b = t + height;
		    child.layout(l, t, r, b);
		}
	}
	
	@Override
	public void removeView(View view) {
		// Drops the mapping so the removed view is not kept in cells.
		cells.remove(view);
		super.removeView(view);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		int paddedWidth = width - getPaddingLeft() - getPaddingRight();
		int paddedHeight = height - getPaddingTop() - getPaddingBottom();
		int childCount = getChildCount();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		// Lines are centred in the strokeWidth gap left after a cell's edge. For example, stroke 4
		// draws at r+2, covering r to r+4.
		int border = strokeWidth / 2;
		
		for(int i=0; i<childCount; i++) {
			View child = getChildAt(i);
			if(child.getVisibility() == View.GONE)
				continue;
			GridCell cell = cells.get(child);
			int l = paddingLeft + paddedWidth * cell.columnStart / columnCount;
			int cellWidth = computeCellSize(paddedWidth, columnCount, cell.columnStart, cell.columnEnd);
			int r = l + cellWidth;
			int t = paddingTop + paddedHeight * cell.rowStart / rowCount;
			int cellHeight = computeCellSize(paddedHeight, rowCount, cell.rowStart, cell.rowEnd);
			int b = t + cellHeight;
			
		    // Only inner edges are drawn. Cells ending at the last column or row get no outer
		    // border.
		    if(cell.columnEnd != columnCount)
		    	canvas.drawLine(r + border, t, r + border, b, gridPaint);
		    if(cell.rowEnd != rowCount)
		    	canvas.drawLine(l, b + border, r, b + border, gridPaint);
		}
	}
	
	protected static class GridCell {
		public int columnStart;
		public int columnEnd;
		public int rowStart;
		public int rowEnd;
		
		public GridCell(int columnStart, int columnEnd, int rowStart, int rowEnd) {
			this.columnStart = columnStart;
			this.columnEnd = columnEnd;
			this.rowStart = rowStart;
			this.rowEnd = rowEnd;
		}
	}

}
