/*
 * Vertical stack of single-choice filter rows, one RadioGroup per addResourceFilter call. Each
 * radio button carries its FilterItem as a tag. When a button becomes checked, the shared listener
 * stores the item's value in mValues under the item's group index and notifies the
 * OnConditionChangeListener. getCurrentValue exposes that same map, so callers read the current
 * selection after each change. Touch-down events ask the parent not to intercept.
 */
package com.cyvetor.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvetor.R;

import java.util.ArrayList;
import java.util.List;

public class FilterHeader extends LinearLayout {

	private List<RadioGroup> mRadios = new ArrayList<RadioGroup>();
	private OnConditionChangeListener mListener;
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button reports, so the button a RadioGroup unchecks does not
			// cause a second notification.
			if (isChecked) {
				FilterItem item = (FilterItem) buttonView.getTag();
				mValues.put(item.groupIndex, item.value);
				if (mListener != null) {
					mListener.onConditionChange();
				}
			}
		}
	};
	/**
	 * Maps group index to the value of its selected item; a group with no checked item has no
	 * entry.
	 */
	private SparseIntArray mValues = new SparseIntArray();

	public FilterHeader(Context context) {
		super(context);
		init(context);
	}

	public FilterHeader(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public FilterHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public FilterHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);

		if (action == MotionEvent.ACTION_DOWN) {
			// keep the parent from intercepting touch events
			requestDisallowInterceptTouchEvent(true);
		}

		return super.dispatchTouchEvent(ev);
	}

	public void addResourceFilter(List<FilterItem> items) {
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// The row's RadioGroup comes from this layout; only the inflated root view is added to
		// this header.
		View view = inflater.inflate(R.layout.view_radio_group_cate, null);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

		if (!items.isEmpty()) {
			for (FilterItem item : items) {
				if (item == null) {
					continue;
				}
				// The index equals the number of groups kept so far, so the first kept group's
				// items get 0 and the next group's get 1. A list with only null items adds no
				// group and uses up no index.
				item.groupIndex = getFilterCount();
				RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.view_radio_cate, null);
				radioButton.setText(item.name);
				radioButton.setTag(item);
				radioGroup.addView(radioButton);

				// The listener is attached before setChecked, so items created as checked enter
				// mValues and notify the listener while the row is being built.
				radioButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
				radioButton.setChecked(item.checked);
			}
		}

		// Rows with no buttons are dropped so mRadios positions stay in step with the assigned
		// group indices.
		if (radioGroup.getChildCount() > 0) {
			mRadios.add(radioGroup);
			addView(view);
		}
	}

	public void setGroupEnabled(int groupIndex, boolean enabled) {
		// Indices at or beyond the number of groups are ignored.
		if (mRadios.size() > groupIndex) {
			RadioGroup group = mRadios.get(groupIndex);
			group.setEnabled(enabled);

			// Disabling a RadioGroup does not disable its buttons, so each child is set as well.
			for (int i = 0; i < group.getChildCount(); ++i) {
				View child = group.getChildAt(i);
				child.setEnabled(enabled);
			}
		}
	}

	public SparseIntArray getCurrentValue() {
		// Returns the live map rather than a copy, so later selections show through it.
		return mValues;
	}

	public int getFilterCount() {
		return mRadios.size();
	}

	public void setConditionChangeListener(OnConditionChangeListener listener) {
		mListener = listener;
	}

	public void addFooter() {
		// Inflating against this layout without attaching gives the divider proper layout params;
		// it is not added to mRadios, so group indices are unaffected.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_res_block_divider, this, false);
		addView(view);
	}

	public interface OnConditionChangeListener {
		void onConditionChange();
	}

	public static class FilterItem {
		public String name;
		public int value;
		/**
		 * Set by addResourceFilter, overwriting whatever the caller stored.
		 */
		public int groupIndex;
		public boolean checked;

		public FilterItem(String name, int value, boolean checked) {
			this.name = name;
			this.value = value;
			this.checked = checked;
		}
	}
}
