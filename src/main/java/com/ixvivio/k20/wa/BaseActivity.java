/*
 * Gives the sticker screens shared up-arrow handling and a reusable one-button message dialog
 * whose title and text travel in the fragment's arguments.
 */
package com.ixvivio.k20.wa;

import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * Base of the sticker screens: the up arrow goes back.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the action bar gives its up arrow; returning true marks it
        // handled, and every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A titled message with one OK button.
     */
    public static class MessageDialogFragment extends DialogFragment {
        private static final String ARG_TITLE_ID = "title_id";
        private static final String ARG_MESSAGE = "message";

        /**
         * The title and text go into the arguments bundle rather than fields, because the fragment
         * manager recreates the fragment through its empty constructor after a configuration
         * change and keeps only the arguments.
         */
        public static MessageDialogFragment newInstance(int titleResId, String message) {
            MessageDialogFragment fragment = new MessageDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_TITLE_ID, titleResId);
            args.putString(ARG_MESSAGE, message);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // requireArguments throws if the fragment was built without newInstance; the null
            // button listener means OK just closes the dialog.
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(requireArguments().getInt(ARG_TITLE_ID))
                    .setMessage(requireArguments().getString(ARG_MESSAGE))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
