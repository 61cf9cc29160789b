/*
 * Shows a long, centered toast built from the toast_item layout, with the message in its title
 * view and a red card background when the type is ERROR. setContext must be called first.
 * showStyledToast and showToast share the same body, and any failure, including a missing context,
 * is printed and no toast appears.
 */
package app.support;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.ixvivio.k20.R;

public class Toaster {
    public static Context context;

    public static void setContext(Context context) {
        Toaster.context = context;
    }

    public static void showStyledToast(String message, int type){
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with no parent means the root's layout attributes from the XML are not
            // applied.
            View layout = inflater.inflate(R.layout.toast_item,
                    null);

            TextView text = (TextView) layout.findViewById(R.id.item_title);
            text.setText(message);

            toast.setGravity(Gravity.CENTER, 0, 0);
            // Only ERROR changes the background; INFO or any other number leaves the inflated
            // layout as it is.
            if(type==ToastConstants.ERROR){
                layout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_red));
            }
            toast.setView(layout);
            toast.show();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * An enum with no constants, used only to hold the int codes; the lone semicolon is required
     * before its members.
     */
    public enum ToastConstants {
        ;
        public static final int ERROR=1;
        public static final int INFO=2;
        /**
         * This field is not final, so callers may change which type counts as the default; nothing
         * in this class reads it.
         */
        public static int defaultType=INFO;
    }

    /**
     * Type codes for successful actions; they keep the layout's own background.
     */
    public static final class Style {
        public static final int SUCCESS = 3;
    }

    public static void showToast(String message, int type){
        try {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.toast_item,
                    null);

            TextView text = (TextView) layout.findViewById(R.id.item_title);
            text.setText(message);

            toast.setGravity(Gravity.CENTER, 0, 0);
            if(type==ToastConstants.ERROR){
                layout.setBackground(ContextCompat.getDrawable(context,R.drawable.card_red));
            }
            toast.setView(layout);
            toast.show();

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
