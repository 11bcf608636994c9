/*
 * Stand-in for the android-wheel library (kankan.wheel.widget), which no registry serves: own code
 * written from RGSet's calls. Told when a wheel's current item changes.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
