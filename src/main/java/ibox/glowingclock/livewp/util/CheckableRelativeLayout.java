/*
 * RelativeLayout that behaves as one checkable item: once inflated it records every Checkable view
 * in its subtree, and setChecked copies the state onto each of them before notifying the
 * registered listener. Only views present at inflation are tracked.
 */
package ibox.glowingclock.livewp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckableRelativeLayout extends RelativeLayout implements
		Checkable {

	private boolean checked;
	private List<Checkable> checkables;
	private OnCheckedChangeListener listener;

	public CheckableRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initialize(attrs);
	}

	public CheckableRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	public CheckableRelativeLayout(Context context, int defStyle) {
		super(context);
		initialize(null);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		// Children receive the same value, so after this call all tracked views agree with the
		// layout.
		for (Checkable checkable : checkables) {
			checkable.setChecked(checked);
		}

		if (listener != null) {
			listener.onCheckedChanged(this, checked);
		}
	}

	@Override
	public void toggle() {
		this.checked = !checked;
		// Each child flips its own state, so a child that differed from the layout before still
		// differs afterwards.
		for (Checkable checkable : checkables) {
			checkable.toggle();
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Collection runs here, after the XML children exist; views added later in code are not
		// tracked.
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			collectCheckables(getChildAt(i));
		}
	}

	private void initialize(AttributeSet attrs) {
		checked = false;
		checkables = new ArrayList<Checkable>(5);
	}

	private void collectCheckables(View v) {
		if (v instanceof Checkable) {
			checkables.add((Checkable) v);
		}

		// A Checkable that is also a ViewGroup is recorded, and its descendants are searched too.
		if (v instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) v;
			int childCount = viewGroup.getChildCount();
			for (int i = 0; i < childCount; i++) {
				collectCheckables(viewGroup.getChildAt(i));
			}
		}
	}
}
