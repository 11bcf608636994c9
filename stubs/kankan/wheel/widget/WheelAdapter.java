/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: own code
 * written from RGSet's calls. The items that a WheelView shows.
 */
package kankan.wheel.widget;

/**
 * Lacks the library's getMaximumLength.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
