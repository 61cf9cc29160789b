/*
 * Click handler for the profile logo. Unless both storage permissions are granted, it asks for
 * them (on Android M and later) and stops; otherwise it opens a content picker for any image type.
 * The permission result and the picked image come back to ProfileFragment under codes 10213 and
 * 31, which must match the codes checked there.
 */
package app.items;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;

public class LogoPickListener implements View.OnClickListener {
    public final ProfileFragment fragment;

    public LogoPickListener(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        if (!ProfileFragment.hasStoragePermission(fragment)) {
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                            10213);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        fragment.startActivityForResult(i, 31, null);
    }

}
