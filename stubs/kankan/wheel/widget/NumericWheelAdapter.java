/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: own code
 * written from RGSet's calls. Items min to max, each formatted with format.
 */
package kankan.wheel.widget;

public class NumericWheelAdapter implements WheelAdapter {
	private final int min, max;
	private final String format;

	public NumericWheelAdapter(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	public int getItemsCount() {
		return max - min + 1;
	}

	public String getItem(int index) {
		// Unlike the library, there is no range check (the library gives null) and no fallback for
		// a null format.
		return String.format(format, min + index);
	}
}
