/* Stand-in for the android-wheel library (not served by any registry): told each change of a wheel's current item. */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
