package com.ixvivio.k20.wa;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvivio.k20.R;

/**
 * Sends a pack to WhatsApp. WhatsApp's answer is handed on unchanged as this screen's own result,
 * so the sticker list that opened it (request 200) can mark its row or show a message.
 */
public abstract class AddStickerPackActivity extends BaseActivity {
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    public static final int ADD_PACK = 200;

    public final void addStickerPackToWhatsApp(String identifier, String name) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        // WhatsApp reads the pack named by sticker_pack_id through the provider under this
        // authority.
        intent.putExtra("sticker_pack_authority", WhitelistCheck.CONTENT_PROVIDER_AUTHORITY);
        intent.putExtra("sticker_pack_name", name);
        try {
            // This throws ActivityNotFoundException when no installed app handles the action, and
            // the message dialog shows instead.
            startActivityForResult(intent, ADD_PACK);
        } catch (android.content.ActivityNotFoundException e) {
            new StickerPackNotAddedMessageFragment().show(getSupportFragmentManager(), "sticker_pack_not_added");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_PACK) {
            // The result is handed on unchanged, including RESULT_CANCELED and a null data intent.
            // The screen closes whatever the answer.
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Told when WhatsApp did not add the pack, for example because it is missing or too old.
     */
    public static class StickerPackNotAddedMessageFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(R.string.title_validation_error)
                    .setMessage(R.string.add_pack_fail_prompt_update_whatsapp)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }
    }
}
