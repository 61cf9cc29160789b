package app.support;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.util.Map;

/**
 * The app's notifications (new images, a saved image, a pushed message) and its theme colour list.
 */
public final class NotificationsAndColors {
    private static final String CHANNEL = "k20";

    /** The theme's secondary text colour, which the rows tint their icons and texts with. */
    public static ColorStateList secondaryTextColor(Context context) {
        // The TypedArray must be recycled; finally does it after the colour is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorSecondary});
        try {
            return a.getColorStateList(0);
        } finally {
            a.recycle();
        }
    }

    /** The notification for a saved image; a tap opens the image. */
    public static void notifyImageSaved(Context context, String message, Uri uri, File file) {
        // The "$" in message becomes the file's folder name, or nothing when there is no parent.
        // For example "Saved to $" with Pictures/K20/x.gif gives "Saved to K20".
        String text = message.replace("$", file.getParentFile() != null ? file.getParentFile().getName() : "");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The id is the file name's hash, so saving a file with the same name replaces its
        // notification.
        notify(context, file.getName().hashCode(), file.getName(), text, view);
    }

    /** The notification for a pushed message; a tap shows it in the main screen's message dialog. */
    public static void notifyPushMessage(Map data, Context context) {
        notifyOpenMainScreen(context, (String) data.get("title"), (String) data.get("msg"), "ACTION_VIEW_MESSAGE", null);
    }

    /** A notification that opens the main screen with the given action and category. */
    public static void notifyOpenMainScreen(Context context, String title, String message, String action, String catId) {
        // One action always maps to one id, so a new notification replaces the old one.
        // String.valueOf lets a null action hash as "null".
        int id = String.valueOf(action).hashCode();
        // not_id lets the main screen cancel the notification that opened it.
        Intent open = new Intent(action).setClassName(context.getPackageName(), "com.ixvivio.k20.StartupActivity")
                .putExtra("cat_id", catId).putExtra(Intent.EXTRA_TITLE, title).putExtra(Intent.EXTRA_TEXT, message)
                .putExtra("not_id", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        notify(context, id, title, message, open);
    }

    private static void notify(Context context, int id, String title, String text, Intent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The sound chosen in the settings, the default one until then; an empty choice is silence.
        String chosen = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("notifications_new_message_ringtone", Settings.System.DEFAULT_NOTIFICATION_URI.toString());
        Uri sound = chosen.isEmpty() ? null : Uri.parse(chosen);
        // A channel keeps the sound it was made with, so each sound has a channel of its own.
        String channel = CHANNEL + chosen.hashCode();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel made = new NotificationChannel(channel, "K20", NotificationManager.IMPORTANCE_DEFAULT);
            made.setSound(sound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            // Creating a channel that already exists only updates its name. Its sound stays, which
            // is why the id depends on the sound.
            manager.createNotificationChannel(made);
        }
        // The notification id doubles as request code, so each id keeps its own PendingIntent.
        // FLAG_UPDATE_CURRENT refreshes the extras of one reused for the same id.
        PendingIntent tap = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setSound matters only before Android 8. From Android 8 the channel's sound is used.
        manager.notify(id, new NotificationCompat.Builder(context, channel)
                .setSound(sound)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
