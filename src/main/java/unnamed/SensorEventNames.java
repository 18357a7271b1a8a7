/*
 * Holds the event names for orientation, size, network, heading, keyboard, location, screen,
 * state, tilt and shake changes in private static fields, with an enabled flag, all set once when
 * the class loads. The constructor taking a BannerResponseParser does not store it, so owner stays
 * null.
 */
package unnamed;

public class SensorEventNames {
    private static boolean enabled;
    private static String ORIENTATION_EVENT;
    private static String SIZE_EVENT;
    private static String NETWORK_EVENT;
    private static String HEADING_EVENT;
    private static String KEYBOARD_EVENT;
    private static String LOCATION_EVENT;
    private static String SCREEN_EVENT;
    private static String STATE_EVENT;
    private static String TILT_EVENT;
    private static String SHAKE_EVENT;
    


    static {
        enabled = true;
        ORIENTATION_EVENT = "orientationChange";
        SIZE_EVENT = "sizeChange";
        NETWORK_EVENT = "networkChange";
        HEADING_EVENT = "headingChange";
        KEYBOARD_EVENT = "keyboardChange";
        LOCATION_EVENT = "locationChange";
        SCREEN_EVENT = "screenChange";
        STATE_EVENT = "stateChange";
        TILT_EVENT = "tiltChange";
        SHAKE_EVENT = "shake";
    }

    private BannerResponseParser owner;

    public SensorEventNames() {
    }

    private SensorEventNames(final BannerResponseParser owner) {
   
    }
}
