package com.ixvivio.k20;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivio.k20.data.RecyclerItem;
import com.ixvivio.k20.data.TopicModel;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ContentAdapter;
import app.database.ImageDatabase;
import app.listener.ItemClickListener;
import app.support.Constants;
import app.sync.SetupContinueClickListener;
import app.sync.SetupDelayedRunnable;
import app.sync.SetupWaitClickListener;

/**
 * Lets the user choose the categories (topics) to follow: on the first run, and from the menu's
 * follow item (setup_mode 2). Each tap toggles a topic; continue saves the choice as the
 * categories' visibility and closes the screen.
 */
public class SetupActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * This is the number of selected topics. onCreate and each toggle in onItemClick keep it in
     * step with the selected flags.
     */
    public int selectedCount = 0;
    public List<RecyclerItem> topics;
    public ContentAdapter adapter;
    public AlertDialog progressDialog;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The dialog is built once per activity and reused. Text and font are set after show(),
     * because the custom layout's views can only be found once the dialog is shown.
     */
    public static void showProgress(SetupActivity activity, String message) {
        if (activity.progressDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_ThemeDark_Dialog_Alert);
            builder.setView(R.layout.dialog_progress);
            activity.progressDialog = builder.create();
            // The dialog is not cancelable, so back or an outside tap can't hide it while setup
            // waits.
            activity.progressDialog.setCancelable(false);
        }
        activity.progressDialog.show();
        TextView progressText = activity.progressDialog.findViewById(R.id.progress_text);
        if (progressText != null) {
            progressText.setText(message);
            progressText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/font2.otf"));
        }
    }

    /** Checks app_ready again after delayMs. */
    public static void postDismiss(SetupActivity activity, int delayMs) {
        // Posted on the main-looper handler, so the check runs on the UI thread.
        activity.handler.postDelayed(new SetupDelayedRunnable(activity), delayMs);
    }

    public static void dismissDialogFor(SetupActivity activity) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    /** Shows the chosen categories, hides the others, and closes the screen. */
    public static void finishSetup(SetupActivity activity) {
        List<String> chosen = new ArrayList<>();
        List<String> unchosen = new ArrayList<>();
        // Every topic ends in exactly one list, so categories not chosen are hidden rather than
        // left as they were.
        for (RecyclerItem item : activity.topics) {
            TopicModel topic = (TopicModel) item;
            (topic.selected ? chosen : unchosen).add(topic.topic_id);
        }
        ImageDatabase.setCatVisibility(chosen, unchosen);
        // Dismissed before finish() so the dialog doesn't outlive its window.
        dismissDialogFor(activity);
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);

        // Categories already followed start selected.
        topics = ImageDatabase.getTopics();
        // Counting from the stored selections gives the toggles below the right starting value.
        for (RecyclerItem item : topics) {
            if (((TopicModel) item).selected) {
                selectedCount++;
            }
        }
        adapter = new ContentAdapter(topics, this);
        adapter.clickListener = this;
        RecyclerView list = findViewById(R.id.topics_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);

        // From the menu the app is already running, so continue finishes at once when it is
        // ready; on the first run the wait dialog shows while the app gets ready.
        View next = findViewById(R.id.continue_btn);
        // Any other mode, including a missing extra read as 0, takes the wait path.
        if (getIntent().getIntExtra(Constants.PrefKeys.setupMode, 0) == 2) {
            next.setOnClickListener(new SetupContinueClickListener(this));
        } else {
            next.setOnClickListener(new SetupWaitClickListener(this));
        }
    }

    @Override
    public void onItemClick(int position, int viewType) {
    }

    @Override
    public void onItemClick(int position, int viewType, String action) {
        // Only view type 23 toggles a topic. Taps of any other type do nothing.
        if (viewType == 23) {
            TopicModel topic = (TopicModel) topics.get(position);
            topic.selected = !topic.selected;
            // The count moves with the flag, so it stays equal to the number of selected topics.
            selectedCount += topic.selected ? 1 : -1;
            // A payload makes the adapter refresh only the selection mark.
            adapter.notifyItemChanged(position, topic);
        }
    }
}
