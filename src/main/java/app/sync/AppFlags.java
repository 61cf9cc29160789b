/*
 * Holds app-wide constant flags and limits. FLAG_ENABLED and FLAG_SHOWN resolve through
 * FLAG_DEFAULT to FLAG_OFF, so every Boolean here is false.
 */
package app.sync;

public final class AppFlags {

    public static final Boolean FLAG_OFF = false;

    public static final Boolean FLAG_DEFAULT = FLAG_OFF;
    public static final Boolean FLAG_ENABLED;
    public static final Integer LIMIT_SIZE;
    public static final Boolean FLAG_SHOWN;
    public static final Integer LIMIT_TOTAL;
    public static final Boolean showValidationErrors = FLAG_OFF;

    static {
        // The static block runs after the field initializers above it, so FLAG_DEFAULT is already
        // set when it is copied here.
        FLAG_ENABLED = FLAG_DEFAULT;
        LIMIT_SIZE = 16;
        FLAG_SHOWN = FLAG_ENABLED;
        LIMIT_TOTAL = 1000;
    }
}
