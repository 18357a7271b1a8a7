/* Stand-in for the MADNET ad SDK's OrientationListener (ad service, not rebuilt). */
package unnamed;

interface OrientationListener {

	void onHeadingChange(float heading);

	void onShake();

	void onTilt(float x, float y, float z);
}
