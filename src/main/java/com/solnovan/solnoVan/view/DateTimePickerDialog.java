/*
 * Shows either one NumberPicker of localized weekday names or two of two-digit hours and minutes,
 * preset from the given TimeInfo. The positive button writes the picked display strings back into
 * that same TimeInfo and then calls the listener, if one is set; cancel leaves the TimeInfo
 * untouched.
 */
package com.solnovan.solnoVan.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.solnovan.solnoVan.R;
import com.solnovan.solnoVan.entity.TimeInfo;

import java.util.Arrays;

/** Picks a day of the week, or an hour and a minute, into a TimeInfo. */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	public interface OnDateTimeSetListener {
		void OnDateTimeSet(AlertDialog dialog, TimeInfo info);
	}

	/**
	 * Sunday first, so picker index 0 is Sunday and index 1 Monday.
	 */
	private static final int[] DAYS = { R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
			R.string.thursday, R.string.friday, R.string.saturday };

	private final TimeInfo mInfo;
	private final boolean mIsWeek;
	private final LinearLayout mPickers;
	private OnDateTimeSetListener mListener;

	public DateTimePickerDialog(Context context, TimeInfo info, boolean isWeek) {
		super(context);
		mInfo = info;
		mIsWeek = isWeek;
		mPickers = new LinearLayout(context);
		mPickers.setGravity(Gravity.CENTER);
		if (isWeek) {
			String[] days = new String[DAYS.length];
			for (int i = 0; i < days.length; i++) {
				days[i] = context.getString(DAYS[i]);
			}
			addPicker(days, info.week);
		} else {
			addPicker(twoDigits(24), info.hour);
			addPicker(twoDigits(60), info.mimute);
		}
		setView(mPickers);
		setButton(BUTTON_POSITIVE, context.getText(R.string.sure), this);
		// A null listener makes cancel only dismiss, so onClick here runs for the positive button
		// alone.
		setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
	}

	public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
		mListener = listener;
	}

	/**
	 * For example twoDigits(24) gives "00" through "23", the form TimeInfo holds, like "08".
	 */
	private static String[] twoDigits(int count) {
		String[] values = new String[count];
		for (int i = 0; i < count; i++) {
			values[i] = String.format("%02d", i);
		}
		return values;
	}

	private void addPicker(String[] values, String start) {
		NumberPicker picker = new NumberPicker(getContext());
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		// indexOf gives -1 for a null or unknown start value, which max turns into the first
		// entry.
		picker.setValue(Math.max(0, Arrays.asList(values).indexOf(start)));
		mPickers.addView(picker);
	}

	/**
	 * Child 0 is the day or hour picker and child 1 the minute picker, in the order addPicker
	 * added them; the displayed string is returned, so hour 8 comes back as "08".
	 */
	private String picked(int index) {
		NumberPicker picker = (NumberPicker) mPickers.getChildAt(index);
		return picker.getDisplayedValues()[picker.getValue()];
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (mIsWeek) {
			mInfo.week = picked(0);
		} else {
			mInfo.hour = picked(0);
			mInfo.mimute = picked(1);
		}
		if (mListener != null) {
			mListener.OnDateTimeSet(this, mInfo);
		}
	}
}
