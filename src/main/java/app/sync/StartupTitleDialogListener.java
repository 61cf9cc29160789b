/*
 * Dialog button handler that reads the held EditText and passes non-empty text to
 * StartupActivity.callSendContactEmail; empty input does nothing. Text of only spaces is not
 * empty, so it is sent.
 */
package app.sync;

import android.content.DialogInterface;
import android.widget.EditText;

import com.ixvivio.k20.StartupActivity;

public class StartupTitleDialogListener implements DialogInterface.OnClickListener
{
    public final StartupActivity activity;
    public final EditText text;

    public StartupTitleDialogListener(StartupActivity _activity, EditText _text)
    {
        activity = _activity;
        text = _text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String title = text.getText().toString();
        if (!title.isEmpty()) {
            StartupActivity.callSendContactEmail(activity, title);
        }
    }
}
