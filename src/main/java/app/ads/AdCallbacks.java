/*
 * Empty open and close hooks on one shared instance.
 */
package app.ads;

public class AdCallbacks {
    public static final AdCallbacks instance = new AdCallbacks();

    public void onOpened() {
    }

    public void onClosed() {
    }
}
