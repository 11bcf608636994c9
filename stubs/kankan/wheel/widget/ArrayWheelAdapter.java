/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: own code
 * written from RGSet's calls. The items of an array.
 */
package kankan.wheel.widget;

public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public String getItem(int index) {
		// An index out of range throws here; the library's adapter returns null.
		return items[index].toString();
	}
}
