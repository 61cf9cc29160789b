/*
 * Profile editing screen where the user picks an image that is size-checked, cropped, uploaded to
 * Firebase Storage and then written as the profile logo, and types a name that is saved to
 * Firestore. A save either overwrites the stored profile document or adds a new one, and the
 * listener classes report back by closing the progress dialog and notifying the hosting
 * CommentsActivity. Upload outcomes arrive as local broadcasts, received only between onStart and
 * onStop. Most callbacks check isContextAlive first because they can arrive after the activity has
 * started finishing.
 */
package app.items;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.google.firebase.Timestamp;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.ixvivio.k20.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.database.ImageDatabase;
import app.support.Analytics;
import app.support.GlideRequestBuilder;
import app.support.GlideRequestManager;
import app.support.Logger;
import app.support.Prefs;
import app.support.ProfileStore;
import app.support.Toaster;

public class ProfileFragment extends Fragment {

    public Button submitButton;
    public EditText nameInput;
    public CircleImageView logoView;
    /**
     * Created on the first showProgress call and reused afterwards, so every show and dismiss acts
     * on the same dialog.
     */
    public AlertDialog progressDialog;
    /**
     * Built in onCreate, before onCreateView uses it, with a grey placeholder shown while the
     * image loads.
     */
    public GlideRequestBuilder<Bitmap> logoRequest;
    /**
     * A new receiver is created on each onStart, and onStop unregisters it.
     */
    public BroadcastReceiver updateReceiver;

    public static boolean isActive(ProfileFragment profileFragment) {
        return profileFragment.isContextAlive();
    }

    /**
     * Shows the progress dialog, then writes the current ProfileStore profile. With a stored
     * profile it overwrites that document by id with set; otherwise add creates a document with a
     * generated id, which DocumentAddSuccessListener then stores. Each path has its own success
     * and failure listeners, and those close the dialog.
     */
    public static void saveProfile(ProfileFragment fragment) {
        fragment.showProgress(fragment.getString(R.string.please_wait_create_profile));

        if (ProfileStore.hasProfile()) {
            ImageDatabase.getProfilesRoot()
                    .document(ProfileStore.getProfileId())
                    .set(ProfileStore.getProfile())
                    .addOnSuccessListener(new ProfileUpdateSuccessListener(fragment))
                    .addOnFailureListener(new ProfileUpdateFailureListener(fragment));
        } else {
            ImageDatabase.getProfilesRoot().add(ProfileStore.getProfile())
                    .addOnSuccessListener(new DocumentAddSuccessListener(fragment))
                    .addOnFailureListener(new DocumentAddFailureListener(fragment));
        }
    }

    /**
     * Both permissions must be granted.
     */
    public static boolean hasStoragePermission(ProfileFragment fragment) {
        final int writeResult = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final int readResult = ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return writeResult == PackageManager.PERMISSION_GRANTED && readResult == PackageManager.PERMISSION_GRANTED;
    }

    public static void hideProgress(ProfileFragment profileFragment) {
        profileFragment.dismissProgress();
    }

    /**
     * Called by UploadCompleteListener after a successful upload has stored the new logo URL.
     */
    public static void saveLogo(ProfileFragment fragment) {
        fragment.updateProfileLogo();
    }

    /**
     * Reloads the logo view from the logo URL currently held by ProfileStore.
     */
    public static void loadLogo(ProfileFragment fragment) {
        fragment.logoRequest.loadFromString(ProfileStore.getLogo());
        fragment.logoRequest.into(fragment.logoView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Assigned only for the crop request, and stays null when that result arrives without
        // data.
        CropImageView.CropResult result = null;
        // 31 is the picker request code that LogoPickListener starts with.
        if (requestCode == 31) {
            if (resultCode == Activity.RESULT_OK) {
                Uri sourceImage = null;
                // When the context is gone, the size checks are skipped, and the second
                // isContextAlive check below keeps the crop from starting.
                if (isContextAlive()) {
                    sourceImage = data.getData();
                    if (sourceImage == null) {
                        return;
                    }
                    // Reads the picked file's size from the content provider; a null cursor stops
                    // the flow.
                    final Cursor returnCursor = getActivity().getContentResolver().query(sourceImage, null, null, null, null);
                    if (returnCursor != null) {
                        final int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
                        returnCursor.moveToFirst();
                        // Bytes become whole kilobytes by integer division, so 512,000 bytes gives
                        // 500 and is refused, while 511,999 bytes gives 499 and passes.
                        final long size = returnCursor.getLong(sizeIndex) / 1024;
                        returnCursor.close();
                        if (size >= 500L) {
                            Logger.log("File size", size);
                            Toaster.showStyledToast(getString(R.string.image_is_big), Toaster.ToastConstants.ERROR);
                            return;
                        }
                    } else {
                        return;
                    }
                }

                if (isContextAlive()) {
                    // The cropper is started for this fragment, so its result returns to this
                    // method under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    CropImage.activity(sourceImage)
                            .setCropMenuCropButtonTitle(getString(R.string.use_image))
                            .start(getContext(), this);

                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (data != null) {
                result = CropImage.getActivityResult(data);
            }
            if (resultCode == Activity.RESULT_OK) {
                final Uri uri = result.getUri();
                // The cropped file is shown at once, before the upload finishes.
                logoView.setImageURI(uri);
                showProgress(getString(R.string.please_wait_create_profile));

                // The file name is profiles/<uid>_<yyyyMMddHHmmss>.jpg: the signed-in user's id and
                // the full 24-hour time, so no two users' uploads share a name.
                final String child = "profiles/$.jpg"
                        .replace("$", Prefs.getUid() + "_" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()));
                // Storage reference for the new profile image in the default bucket
                // The upload needs a configured storage bucket. Without one this throws instead of
                // uploading.
                final StorageReference childRef = FirebaseStorage.getInstance().getReference().child(child);

                final UploadTask putTask = childRef.putFile(uri);

                // UploadResultHandler continues the upload into a Task of Uri, which
                // UploadCompleteListener then handles.
                putTask.continueWithTask(new UploadResultHandler(this, childRef))
                        .addOnCompleteListener(new UploadCompleteListener(this));
                Logger.log(uri.toString());

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // Shows the cropper's own error message.
                Toaster.showStyledToast(result.getError().getMessage(), Toaster.ToastConstants.ERROR);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("PROFILE");

        this.logoRequest = ((GlideRequestManager) Glide.with(this)).asBitmap().setPlaceholder(new ColorDrawable(Color.GRAY));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.profile_fragment, container, false);

        // A user with no stored profile is prompted to register.
        if (!ProfileStore.hasProfile() && isContextAlive()) {
            Toaster.showStyledToast(getString(R.string.register), Toaster.ToastConstants.defaultType);
        }

        this.logoView = view.findViewById(R.id.user_logo);
        this.nameInput = view.findViewById(R.id.user_name);
        logoRequest.loadFromString(ProfileStore.getLogo());
        logoRequest.into(logoView);
        // The name field starts from the locally saved name, not from the Firestore document.
        nameInput.setText(Prefs.get("profile_name", ""));
        nameInput.addTextChangedListener(new ProfileTextWatcher(this));
        this.submitButton = view.findViewById(R.id.ok_btn);

        if (isContextAlive() && getContext() != null) {
            // The submit button starts disabled and shows the disabled background.
            submitButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.send_btn_disabled));
            submitButton.setEnabled(false);
        }

        submitButton.setOnClickListener(new ProfileSaveListener(this));

        // Tapping the separate image view acts like tapping the logo.
        view.findViewById(R.id.imageView).setOnClickListener(new LogoClickForwarder(this));
        logoView.setOnClickListener(new LogoPickListener(this));

        // The name can change only once at least two whole days have passed since the last
        // username update. Integer division floors the count, so 47 hours gives 1 day and keeps
        // the field disabled, while 48 hours gives 2 and enables it. Without a profile the field
        // stays enabled.
        if (ProfileStore.hasProfile()) {
            final Timestamp currentTime = Timestamp.now();
            final long lastTime = ProfileStore.getLastUsernameUpdate().toDate().getTime();
            final long daysPassed = (currentTime.toDate().getTime() - lastTime) / DateUtils.DAY_IN_MILLIS;
            final boolean canChangeName = daysPassed >= 2L;
            Logger.log("isTimeToUpdateName Days", daysPassed);
            nameInput.setEnabled(canChangeName);
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 10213 is the code LogoPickListener uses to request both storage permissions, and indexes
        // 0 and 1 follow that request's order, write then read. On a grant, performClick runs
        // LogoPickListener again, which now opens the picker.
        if (requestCode == 10213) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                logoView.performClick();
            } else {
                Toaster.showStyledToast(getString(R.string.permission_error),
                        Toaster.ToastConstants.ERROR);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listens for the two actions UploadCompleteListener broadcasts; it is registered in
        // onStart and unregistered in onStop, so it only receives while the fragment is started.
        updateReceiver = new ProfileUpdateReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_PROFILE_UPDATE_SUCCEED");
        filter.addAction("ACTION_PROFILE_UPDATE_FAIL");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(updateReceiver, filter);
    }

    @Override
    public void onStop() {
        // Unregistering needs the activity as the LocalBroadcastManager context.
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(updateReceiver);
        }
        super.onStop();
    }

    public final void showProgress(String message) {
        // Does nothing once the host is gone or finishing.
        if (!this.isContextAlive()) {
            return;
        }

        if (progressDialog == null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_ThemeDark_Dialog_Alert);
            builder.setView(R.layout.dialog_progress);
            progressDialog = builder.create();
        }

        // show must come before findViewById, because an AlertDialog only builds its content view
        // when it is first shown.
        progressDialog.show();
        final TextView progressText = progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
            // The font is loaded from assets again on every call.
            progressText.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/font2.otf"));
        }
    }

    public final boolean isContextAlive() {
        // The cast requires the fragment's context to be an Activity.
        return getContext() != null && !((Activity) getContext()).isFinishing();
    }

    public final void updateProfileLogo() {
        // Without a stored profile there is no document to update, so nothing is written.
        if (!ProfileStore.hasProfile()) {
            return;
        }

        // Updates only the USER_LOGO field and leaves the document's other fields as they are.
        ImageDatabase.getProfilesRoot()
                .document(ProfileStore.getProfileId())
                .update("USER_LOGO", ProfileStore.getLogo())
                .addOnSuccessListener(new ProfileImageUpdateListener(this))
                .addOnFailureListener(new ProfileImageUpdateFailureListener(this));
    }

    public final void dismissProgress() {
        // Any exception from dismissing is only printed.
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
