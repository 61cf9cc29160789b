package com.ixvivio.k20;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.ixvivio.k20.data.CommentModel;
import com.ixvivio.k20.data.ProfileModel;
import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.UserModel;
import com.ixvivio.k20.frg.AdsFragment;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.database.ImageDatabase;
import app.items.ItemsFragment;
import app.items.ProfileFragment;
import app.support.Constants;
import app.support.Prefs;
import app.support.ProfileStore;
import app.sync.CommentActionReceiver;
import app.sync.CommentAddFailureListener;
import app.sync.CommentSaveFailureListener;
import app.sync.CommentsFailureListener;
import app.sync.CommentsSnapshotListener;
import app.sync.DocumentWrittenListener;
import app.sync.FontArrayAdapter;
import app.sync.FontSelectListener;
import app.sync.NoOpDialogClickListener;
import app.sync.ProfileLoadListener;
import app.sync.SendOnEnterListener;
import app.sync.SubmitClickListener;
import app.sync.VoidSuccessListener;

/**
 * The comments of one image (intent extra "image_id"): the list, kept up to date by a snapshot
 * listener, the comment box with its font, and the profile screen while there is no profile yet;
 * then the user's own row at the top of the list edits the profile.
 */
public class CommentsActivity extends AppCompatActivity {
    /** ItemsFragment list type of the comment list; CommentsActivity fills it. */
    public static final int LIST_TYPE = 12;
    /** Fonts under assets/fonts a comment can be written in. */
    public static final List<String> FONTS = Arrays.asList("font2.otf", "1_roman.ttf", "BoutrosJazirahTextLight.ttf");

    public ItemsFragment itemsFragment;
    public ProfileFragment profileFragment;
    public String imageId;
    public EditText commentInput;
    public View sendButton;
    public ProfileModel profile;
    public boolean waitingForAd;
    public BroadcastReceiver actionReceiver;
    public ListenerRegistration commentsListener;
    public ListenerRegistration profileListener;

    /** The comments of an image: Items/<imageId>/Comments. */
    public static CollectionReference getComments(String imageId) {
        // A null imageId still yields a path, "Items/null/Comments".
        return FirebaseFirestore.getInstance().collection("Items/" + imageId + "/Comments");
    }

    public static void setWaitingForAd(CommentsActivity activity, boolean waiting) {
        activity.waitingForAd = waiting;
    }

    /**
     * Adds the box's text as a comment written with the profile's name, logo, font and colour,
     * then clears the box. The snapshot listener brings it into the list.
     */
    public static void submitComment(CommentsActivity activity) {
        // Whitespace-only text sends nothing and leaves the box as it is.
        final String text = activity.commentInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        final CommentModel comment = new CommentModel();
        comment.item_text = text;
        // Needs profile to be set; with profile null this throws.
        comment.user_id = activity.profile.user_id;
        comment.user_name = activity.profile.user_name;
        comment.user_logo = activity.profile.user_logo;
        comment.font = activity.profile.preferred_font;
        comment.color = activity.profile.preferred_comment_color;

        final Map<String, Object> data = comment.getData();
        // The list reads likes and orders by create_date, which getData leaves out.
        data.put("likes", 0L);
        data.put("create_date", Timestamp.now());
        getComments(activity.imageId).add(data)
                .addOnSuccessListener(new DocumentWrittenListener(activity))
                .addOnFailureListener(new CommentAddFailureListener(activity));
        // The box is cleared before the write completes, so a failed add does not bring the text
        // back.
        activity.commentInput.setText("");
    }

    /** Writes the loaded profile (with its font) back to its document. */
    public static void saveProfile(CommentsActivity activity) {
        // Overwrites the whole document under the stored profile id with the profile's fields.
        ImageDatabase.getProfilesRoot().document(ProfileStore.getProfileId())
                .set(activity.profile.getData())
                .addOnSuccessListener(new VoidSuccessListener(activity))
                .addOnFailureListener(new CommentSaveFailureListener(activity));
    }

    /** Adds a Reports document naming the comment; its row is already gone from the list. */
    public static void reportComment(CommentsActivity activity, CommentModel comment, int position) {
        final Map<String, Object> report = comment.getData();
        // item_id and image_id are added on top of the fields getData returns.
        report.put("item_id", comment.item_id);
        report.put("image_id", comment.image_id);
        FirebaseFirestore.getInstance().collection("Reports").add(report)
                .addOnSuccessListener(new DocumentWrittenListener(activity))
                .addOnFailureListener(new CommentsFailureListener(activity));
    }

    /** Deletes the comment's document; its row is already gone from the list. */
    public static void deleteComment(CommentsActivity activity, CommentModel comment, int position) {
        getComments(activity.imageId).document(comment.item_id).delete()
                .addOnSuccessListener(new VoidSuccessListener(activity))
                .addOnFailureListener(new CommentsFailureListener(activity));
    }

    /**
     * Called once ProfileFragment has written the profile document: the profile screen closes and
     * the box follows the profile from now on.
     */
    public void onProfileSaved() {
        if (profileFragment != null) {
            // commit() is asynchronous; the fragment leaves on a later frame, but the field is
            // dropped at once.
            getSupportFragmentManager().beginTransaction().remove(profileFragment).commit();
            profileFragment = null;
        }
        // A document just added still holds the empty USER_ID it was written with, which
        // ProfileLoadListener would store as the profile id.
        ImageDatabase.getProfilesRoot().document(ProfileStore.getProfileId())
                .update("USER_ID", ProfileStore.getProfileId())
                .addOnSuccessListener(new VoidSuccessListener(this))
                .addOnFailureListener(new CommentSaveFailureListener(this));
        // An edit from the user's row saves through here too, while the profile is already followed.
        if (profileListener == null) {
            listenProfile();
        }
    }

    public final void listenProfile() {
        profileListener = ImageDatabase.getProfilesRoot().document(ProfileStore.getProfileId())
                .addSnapshotListener(new ProfileLoadListener(this));
    }

    /**
     * The signed-in user's row heads the list and shows the stored profile; ProfileLoadListener
     * refreshes it on each load of the profile.
     */
    public final void showUserRow() {
        final List<RecyclerItem> items = itemsFragment.items;
        // Replaces the row when one already heads the list and inserts it otherwise, so this
        // method never stacks two user rows at the top.
        if (!items.isEmpty() && items.get(0) instanceof UserModel) {
            items.set(0, new UserModel());
            itemsFragment.adapter.notifyItemChanged(0);
        } else {
            items.add(0, new UserModel());
            itemsFragment.adapter.notifyItemInserted(0);
        }
    }

    /**
     * The user row's avatar (31) and name (32) change the profile through a ProfileFragment added
     * without a container: its logo click picks, crops and uploads the image, and its OK button
     * saves the name, which its field allows only two days after the last name change; an empty
     * name is refused.
     */
    public final void editProfile(int action, String name) {
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            // Added without a container and with commitNow, so logoView, nameInput and
            // submitButton are ready for the lines below.
            getSupportFragmentManager().beginTransaction().add(profileFragment, null).commitNow();
        }
        // Any action other than 31 is handled as a name change.
        if (action == 31) {
            profileFragment.logoView.performClick();
            return;
        }
        // The field's enabled state decides whether a rename is allowed at all.
        final boolean nameOpen = profileFragment.nameInput.isEnabled();
        if (nameOpen && !name.isEmpty()) {
            // The rename's time is what the save sends as LAST_UPDATE; an unchanged name keeps it.
            profile.setUserName(name);
            Prefs.putLong("last_username_update", profile.last_update.toDate().getTime());
        } else {
            // A refused name, too soon or empty: the profile's name, which the row stored over,
            // comes back.
            Prefs.putString(Constants.PrefKeys.userName, profile.user_name);
            showUserRow();
        }
        if (nameOpen) {
            // The save sends the name, or refuses an empty one with its toast.
            profileFragment.nameInput.setText(name);
            profileFragment.submitButton.performClick();
        }
    }

    /** Each font is shown in itself; the one chosen is applied to the box and saved with the profile. */
    public final void showFontDialog() {
        // The choice is stored in the profile, so it waits until the profile is loaded.
        if (profile == null) {
            return;
        }
        // The labels and FONTS share one order, so a picked position maps to its font file.
        final CharSequence[] names = FONTS.toArray(new CharSequence[0]);
        new AlertDialog.Builder(this)
                .setAdapter(new FontArrayAdapter(this, this, android.R.layout.simple_list_item_1,
                        android.R.id.text1, names, FONTS), new FontSelectListener(this, FONTS))
                .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this))
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Without the extra imageId is null, and the comment path then contains "null".
        imageId = getIntent().getStringExtra("image_id");

        commentInput = findViewById(R.id.comment_input);
        sendButton = findViewById(R.id.send_btn);
        sendButton.setOnClickListener(new SubmitClickListener(this));
        commentInput.setOnEditorActionListener(new SendOnEnterListener(this));
        findViewById(R.id.font_btn).setOnClickListener(v -> showFontDialog());

        // replace, so fragments restored after a configuration change are not doubled.
        itemsFragment = ItemsFragment.newInstance(LIST_TYPE, imageId);
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.comments_list, itemsFragment)
                .replace(R.id.ads_container, new AdsFragment());
        // The box stays disabled until a profile exists and allows comments.
        if (!ProfileStore.hasProfile()) {
            profileFragment = new ProfileFragment();
            transaction.replace(R.id.profile_container, profileFragment);
        }
        // commit() is asynchronous, so the fragments are not attached yet when the lines below
        // run.
        transaction.commit();

        actionReceiver = new CommentActionReceiver(this);
        final IntentFilter filter = new IntentFilter("ACTION_REPORT_COMMENT");
        // Report and delete broadcasts reach the same receiver, which onDestroy unregisters.
        filter.addAction("ACTION_DELETE_COMMENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);

        // Oldest first; CommentsSnapshotListener reverses each batch so the newest shows first.
        commentsListener = getComments(imageId).orderBy("create_date", Query.Direction.ASCENDING)
                .addSnapshotListener(new CommentsSnapshotListener(this));
        if (ProfileStore.hasProfile()) {
            listenProfile();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A send click held back for an interstitial is sent once the ad has closed.
        if (waitingForAd) {
            // The flag is cleared before sending, so a later resume does not send the same text
            // again.
            setWaitingForAd(this, false);
            submitComment(this);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
        // Always set in onCreate, so it needs no null check, unlike profileListener.
        commentsListener.remove();
        if (profileListener != null) {
            profileListener.remove();
        }
        super.onDestroy();
    }
}
