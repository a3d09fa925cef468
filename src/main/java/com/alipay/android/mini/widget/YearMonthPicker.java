/*
 * A year and month selector whose four arrow buttons step the displayed year and month, wrapping
 * at the ends. Holding a button keeps stepping through RepeatRunnable until TouchReleaseListener
 * clears the repeat flags. The displayed text is the only stored date, and the getters parse it
 * back. Year bounds start as a window around the current century and can be narrowed by
 * restrictToCurrentYear or setMinYear.
 */
package com.alipay.android.mini.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import app.payment.net.ResourceUtils;
import text.codec.StringDecoder;

public class YearMonthPicker extends RelativeLayout {
	protected Button yearUpButton;
	protected Button yearDownButton;
	protected TextView yearView;
	
	protected Button monthUpButton;
	protected Button monthDownButton;
	protected TextView monthView;

	protected final int yearRange = 100;

	protected int minYear;
	protected int maxYear;
	private int currentYear;
	
	/**
	 * The Handler is created on the thread that constructs the view, so repeats run on that
	 * thread's looper.
	 */
	protected Handler handler = new Handler();
	
	private boolean allowPastYears = true;
	
	public YearMonthPicker(Context context) {
		super(context);		
	}

	/**
	 * Only this constructor inflates the child layout into the picker; the one-argument
	 * constructor leaves the picker empty.
	 */
	public YearMonthPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(ResourceUtils
				.getLayoutId(StringDecoder
						.decode("")),
						this, true);
	}
	
	@Override
	protected void onFinishInflate() {		
		super.onFinishInflate();
	
		yearUpButton = (Button) findViewById(ResourceUtils.getViewId(StringDecoder
				.decode("")));
		yearDownButton = (Button) findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		yearView = (TextView) findViewById(ResourceUtils.getViewId(StringDecoder
				.decode("")));

		monthUpButton = (Button) findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		monthDownButton = (Button) findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));
		monthView = (TextView) findViewById(ResourceUtils
				.getViewId(StringDecoder.decode("")));

		bindButton(yearUpButton, true, true);
		bindButton(yearDownButton, true, false);
		bindButton(monthUpButton, false, true);
		bindButton(monthDownButton, false, false);
		
		resetYearRange();
	}
	
	/**
	 * For a current year of 1234 the base is 1200, so years run from 1100 to 1300. Math.max keeps
	 * the minimum at 0 for current years under 100.
	 */
	protected void resetYearRange() {
		Calendar c = Calendar.getInstance();
		currentYear = c.get(Calendar.YEAR);
		int yearBase = (currentYear / 100) * 100;
		minYear = Math.max(0, yearBase - yearRange);
		maxYear = yearBase + yearRange;
	}
	
	public void setToToday() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		
		setDate(year, month);
	}
	
	public void allowPastYears() {
		allowPastYears = true;
	}
	
	public void restrictToCurrentYear() {
		allowPastYears = false;
		// Raises only the lower bound; a minimum that is already above the current year is kept.
		minYear = (minYear < currentYear) ? currentYear : minYear;
	}
	
	public void setMinYear(int minYear) {
		if(!allowPastYears) {
			// With past years disallowed, a requested minimum below the current year is raised to
			// the current year.
			this.minYear = Math.max(currentYear, minYear);
		}
		else {
			this.minYear = minYear;
		}
	}
	
	public void setMaxYear(int maxYear) {
		this.maxYear = maxYear;
	}

	public void setDate(int year, int month) {
		// Clamps the year into the range from minYear to maxYear; the month is shown as given,
		// without any check.
		year = Math.max(year, minYear);
		year = Math.min(maxYear, year);
		yearView.setText(String.valueOf(year));
		monthView.setText(formatMonth(month));
	}
	
	/**
	 * Parses the displayed text, so setDate or setToToday must have filled it first.
	 */
	public int getYear() {
		return Integer.valueOf(yearView.getText().toString());
	}
	
	public int getMonth() {
		return Integer.valueOf(monthView.getText().toString());
	}
	
	public String getFormattedDate(boolean fullDigits) {
		String month = monthView.getText().toString();
		// Returns only the month: either the displayed text as is, or that text parsed and printed
		// back as a plain number.
		return (fullDigits) ? month : String.valueOf(Integer.valueOf(month));
	}
	
	boolean repeatingUp = false;
	boolean repeatingDown = false;
	
	boolean repeatYear = false;
	boolean repeatMonth = false;
	
	// keeps stepping while a button is held down
	class RepeatRunnable implements Runnable {
		public void run() {
			
			// Each run steps once, for the year and month as flagged, and posts a fresh instance
			// 100 ms later. Clearing the flag ends the chain at the next run.
			if(repeatingUp) {				
				if(repeatYear) incrementYear();
				if(repeatMonth) incrementMonth();
				
				handler.postDelayed(new RepeatRunnable(), 100);
			}
			
			if(repeatingDown) {				
				if(repeatYear) decrementYear();
				if(repeatMonth) decrementMonth();
				
				handler.postDelayed(new RepeatRunnable(), 100);
			}
		}
	}
	
	/**
	 * The click and long-click listeners receive the same two flags in opposite argument order.
	 */
	protected void bindButton(Button button, boolean year, boolean up) {
		button.setOnClickListener(
				new PickerArrowClickListener(this, up, year));			
		
		button.setOnLongClickListener(
				new PickerLongClickListener(this, year, up));
		
		button.setOnTouchListener(
				new TouchReleaseListener(this));
	}

	protected void stepUp(boolean year) {
		if(year) {
			incrementYear();
		}
		else {
			incrementMonth();
		}
	}
	
	protected void incrementYear() {
		String yearText = yearView.getText().toString();
		int year = Integer.valueOf(yearText) + 1;		
		// Going past maxYear wraps to minYear, so with the range above 1300 + 1 becomes 1100;
		// decrementYear wraps the other way.
		if(year > maxYear) year = minYear;
		
		yearView.setText(String.valueOf(year));
	}
	
	protected void incrementMonth() {
		String monthText = monthView.getText().toString();
		int month = Integer.valueOf(monthText) + 1;		
		// Months wrap from 12 to 1 here, and decrementMonth wraps them from 1 to 12.
		if(month > 12) month = 1;
		
		monthView.setText(formatMonth(month));
	}
	
	public void stepDown(boolean year) {
		if(year) {
			decrementYear();
		}
		else {
			decrementMonth();
		}
	}
	
	protected void decrementYear() {
		String yearText = yearView.getText().toString();
		int year = Integer.valueOf(yearText) - 1;		
		if(year < minYear) year = maxYear;
		
		yearView.setText(String.valueOf(year));
	}
	
	protected void decrementMonth() {
		String monthText = monthView.getText().toString();
		int month = Integer.valueOf(monthText) - 1;		
		if(month < 1) month = 12;
		
		monthView.setText(formatMonth(month));
	}
	
	private String formatMonth(int month) {
		String monthStr = String.valueOf(month);
		// Values of 9 or less, including zero and negatives, get the decoded prefix; values of 10
		// and above are returned unchanged.
		return (month <= 9) ? StringDecoder.decode("") + monthStr : monthStr;
	}
}
