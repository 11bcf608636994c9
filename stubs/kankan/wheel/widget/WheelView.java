/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: own code
 * written from RGSet's calls. Shows its current item and label; a tap above the middle turns it
 * back one item, below it forward. A cyclic wheel wraps at its ends, a non-cyclic one stops there.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A TextView here, where the library's wheel is a View that draws its own items.
 */
public class WheelView extends TextView {
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * Cyclic by default here; the library's wheel starts non-cyclic.
	 */
	private boolean cyclic = true;
	private String label = "";

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
		show();
	}

	public void setLabel(String label) {
		this.label = label;
		show();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// A non-cyclic index out of range is clamped here; the library ignores such a call.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			show();
			for (OnWheelChangedListener listener : listeners) {
				listener.onChanged(this, old, index);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			setCurrentItem(currentItem + (event.getY() < getHeight() / 2f ? -1 : 1));
		}
		return true;
	}

	private void show() {
		setText(adapter == null ? "" : (adapter.getItem(currentItem) + " " + label).trim());
	}
}
