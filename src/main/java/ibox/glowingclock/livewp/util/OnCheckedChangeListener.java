/*
 * Callback that CheckableRelativeLayout.setChecked invokes with the layout and its new checked
 * state.
 */
package ibox.glowingclock.livewp.util;

public interface OnCheckedChangeListener {
	public void onCheckedChanged(CheckableRelativeLayout v, boolean isChecked);
}
