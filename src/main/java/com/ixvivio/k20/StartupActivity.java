/*
 * Hosts the app's main screen: a five-page tab pager of image and sticker lists under a toolbar
 * with a navigation drawer, an ad banner, and overlay list screens pushed onto the fragment back
 * stack. onCreate builds the views and wires the drawer, tab, back-stack and header listeners,
 * most of them small listener classes that are handed this activity. It then routes the launch
 * intent and, unless that intent already picked a tab, posts a delayed tab selection. Tab
 * fragments are created lazily and cached in public fields, which the pager adapter, onResume and
 * the static accessors all share. Back presses unwind in a fixed order: the drawer, then the back
 * stack, then the last tab, then an exit confirmation. A local broadcast receiver registered in
 * onStart and a WorkManager job started from the update menu item connect the screen to background
 * refreshes, and dismissProgress closes the progress dialog that job opens.
 */
package com.ixvivio.k20;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.crashlytics.android.Crashlytics;
import com.google.android.material.navigation.NavigationView;
import com.ixvivio.k20.frg.AdsFragment;
import com.ixvivio.k20.views.CustomTabLayout;
import com.ixvivio.k20.wrk.UpdateNowWorker;

import app.sync.StartupDrawerToggle;
import app.sync.StartupBackClickListener;
import app.sync.StartupNavListener;
import app.sync.StartupNoDialogListener;
import app.sync.StartupConfirmListener;
import app.sync.StartupExitListener;
import app.common.main.StartupExitAnimListener;
import app.sync.StartupUpdateReceiver;
import app.sync.StartupSelectTabRunnable;
import app.sync.StartupNoopRunnable;
import app.sync.ViewHideRunnable;
import app.sync.StartupTabListener;
import app.sync.StartupTitleDialogListener;
import app.sync.StartupCancelListener;
import app.sync.StartupDismissListener;
import app.sync.StartupBackStackListener;
import app.database.ImageDatabase;
import app.items.StickersListFragment;
import app.items.ItemsFragment;
import app.support.Prefs;
import app.support.Logger;
import app.support.Toaster;
import app.support.Constants;
import app.sync.AppFlags;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements View.OnClickListener for the three drawer header buttons, which onCreate registers
 * with this activity as their listener.
 */
public class StartupActivity extends AppCompatActivity implements LifecycleOwner, View.OnClickListener
{
    /**
     * Records the last title set by setAppTitle when a toolbar exists, and can also be written
     * through setAppTitleValue; getAppTitle reads it back.
     */
    public String appTitle = "";
    public BroadcastReceiver updateReceiver;
    public NavigationView navigationView;
    public CustomTabLayout tabLayout;
    public Toolbar toolbar;
    /**
     * Key read from the update worker's output data once the work finishes; if the key is absent,
     * 0 is logged.
     */
    public String countKey = "tot";
    public ViewPager viewPager;
    /**
     * Non-empty text is shown as a toast at the next onResume and then cleared; the empty string
     * means nothing is pending. It is set through setPendingMessage.
     */
    public String pendingMessage = "";
    /**
     * Built on the first update request that passes the hours check, then reused for later
     * requests; dismissProgress closes it.
     */
    public AlertDialog progressDialog;
    /**
     * Each tab fragment stays null until its getter, or onResume, first builds it, and after that
     * the same instance is returned on every call.
     */
    public ItemsFragment catsFragment = null;
    public ItemsFragment newImagesFragment = null;
    public ItemsFragment homeFragment = null;
    public ItemsFragment popularFragment = null;
    /**
     * Page 0 on KitKat and later; getMainFragment creates it.
     */
    public StickersListFragment mainFragment = null;
    public TabPagerAdapter pagerAdapter;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    /**
     * Gravity.START, so the drawer side follows layout direction.
     */
    public int drawerGravity = Gravity.START;
    public int[] tabColors = null;

    /**
     * Adds a titled list over main_content with no animation and puts it on the back stack so Back
     * removes it, then shows the same text as the toolbar title. The type picks the list kind
     * passed to ItemsFragment: 4 for a category, 10 for an extra category and 5 for the GIF list
     * in this file.
     */
    public final void showListFragment(String id, String mTitle, int type) {
        ItemsFragment list = ItemsFragment.newInstanceWithTitle(type, id, mTitle);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();

        // add rather than replace keeps the pager underneath; the overlay uses the shared items
        // list tag.
        ft.add(R.id.main_content, list, Prefs.itemsListTag());
        ft.addToBackStack(null);
        // Plain commit throws if state has already been saved, so this must run while the activity
        // is active.
        ft.commit();
        setAppTitle(mTitle);
    }

    /**
     * Slides a drawer screen in over main_content and pushes it onto the back stack.
     */
    public final void slideInFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right, R.animator.slide_in_left, R.animator.slide_out_right);
        ft.add(R.id.main_content, fragment, Prefs.itemsListTag());
        ft.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction go through even after onSaveInstanceState,
        // at the cost of it being lost if the state is later restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * Back works as a priority chain: an open drawer closes first, then the top overlay on the
     * fragment back stack is popped, then the pager returns to its last tab. Only from the last
     * tab, with nothing stacked, does the exit dialog appear.
     */
    @Override
    public void onBackPressed()
    {
        try {
            if(drawerLayout.isDrawerOpen(drawerGravity))
            {
                try {
                    drawerLayout.closeDrawer(drawerGravity);
                    // Brings the toolbar drawer icon in line with the closed drawer; the return
                    // stops this Back press from also popping a fragment.
                    drawerToggle.syncState();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int cnt = getSupportFragmentManager().getBackStackEntryCount();
        // With at least one entry, super pops the top overlay, which fires the back-stack listener
        // added in onCreate.
        if(cnt>0)
        {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if(viewPager.getCurrentItem() != pagerAdapter.getCount()-1)
        {
            // getCount is 5, so this moves to index 4, the home tab and the page onCreate starts
            // on.
            viewPager.setCurrentItem(pagerAdapter.getCount()-1);
        }
        else
        {
            // Exit confirmation; the positive, neutral and negative buttons each get their own
            // listener bound to this activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_ThemeDark_Dialog_Alert);
            Crashlytics.log("showExitConfirm");
            builder.setMessage(getString(R.string.exit_confirm_text));
            builder.setTitle(getString(R.string.exit_confirm_title));
            builder.setIcon(R.drawable.emoticon_cool_outline);
            builder.setPositiveButton(getString(R.string.dialog_yes), new StartupExitListener(this));
            // neutral button
            builder.setNeutralButton(getString(R.string.need_your_support), new StartupConfirmListener(this));
            // negative button
            builder.setNegativeButton(getString(R.string.dialog_no), new StartupNoDialogListener(this));
            AlertDialog dialog = builder.create();
            dialog.show();
            // The dialog's buttons exist only once it is shown, which is why the button is looked
            // up and animated after show.
            final Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            // The up_rotate animator runs on the neutral button, and StartupExitAnimListener is
            // given that same button.
            Animator animator = AnimatorInflater.loadAnimator(this, R.animator.up_rotate);
            animator.setTarget(neutralButton);
            animator.addListener(new StartupExitAnimListener(this, neutralButton));
            animator.start();
            neutralButton.setTextColor(ContextCompat.getColor(this, R.color.app_color18));
        }
    }

    /**
     * Opens a free-text dialog. Send passes the EditText to StartupTitleDialogListener, and Cancel
     * has its own listener.
     */
    public void showContactDialog()
    {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_ThemeDark_Dialog_Alert);

        dialogBuilder.setTitle(getString(R.string.action_contactus));

        // MULTIPLY tints the mail icon with the accent colour.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(this,R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
        // A missing drawable resource is caught, so the dialog still opens without its icon.
        try {
            VectorDrawableCompat d = VectorDrawableCompat.create(this.getResources(), R.drawable.ic_action_mail, this.getTheme());
            if(d != null)
            {
                d.setColorFilter(filter);
            }
            dialogBuilder.setIcon(d);
        } catch ( Resources.NotFoundException e) {
            e.printStackTrace();
        }

        EditText editText = new EditText(this);
        editText.setHint(getString(R.string.write_to_us));
        // Accepts several lines of plain text.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        dialogBuilder.setView(editText);

        dialogBuilder.setPositiveButton(R.string.dialog_send, new StartupTitleDialogListener(this, editText));
        dialogBuilder.setNegativeButton(R.string.dialog_cancel, new StartupCancelListener(this));

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked header button's id; any other id does nothing.
        switch (v.getId())
        {
            case R.id.play_btn:
            Crashlytics.log("onDrawerHeaderClick, play");
            Intent launchIntent = new Intent(Intent.ACTION_VIEW);
            try {
                // The market scheme opens the store listing; if no app handles it, startActivity
                // throws and the click is dropped after the trace is printed.
                launchIntent.setData(Uri.parse("market://details?id=com.ixvivio.k20"));
                startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

            case R.id.friends_btn:
                Crashlytics.log("onDrawerHeaderClick, friends");
                shareApp();
                break;

            case R.id.facebook_btn3:
                Crashlytics.log("onDrawerHeaderClick, fb");
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
                try {
                    // Tries the native app first: among the activities that resolve the page URI,
                    // the first whose package name contains facebook.katana is launched explicitly
                    // through its component.
                    facebookIntent.setData(Uri.parse("fb://page/100000000000000"));
                    PackageManager packageManager = getPackageManager();
                    List<ResolveInfo> list = packageManager.queryIntentActivities(facebookIntent, 0);
                    boolean found = false;
                    for (ResolveInfo resolveInfo : list) {
                        if (!resolveInfo.activityInfo.packageName.contains("facebook.katana")) continue;

                        ComponentName cn = new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name);
                        facebookIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        facebookIntent.setComponent(cn);
                        startActivity(facebookIntent);
                        found = true;
                        break;
                    }
                    // No matching app was found, so the same intent is pointed at the web page for
                    // a browser to open.
                    if(!found)
                    {
                        facebookIntent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(facebookIntent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception on the app path retries once with the web page; a second
                    // failure is only printed.
                    try {
                        facebookIntent.setData(Uri.parse("https://www.facebook.com/examplepage/"));
                        facebookIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(facebookIntent);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Setup order matters: the content view comes before any findViewById, the adapter is set
     * before setupWithViewPager so the tabs come from its five pages, and setSupportActionBar runs
     * before getSupportActionBar. The drawer wiring sits in a try, so drawerLayout, drawerToggle
     * or navigationView can stay null if any step there throws.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each start counts down the starts left before the image lists show the rating card; a
        // new user is asked on the third start.
        int supportWait = Prefs.getInt("show_support_us", 3);
        // A null savedInstanceState skips the decrement when the activity is recreated, for
        // example on rotation, and the counter stops at 0. For example, the stored value goes 3,
        // 2, 1, 0 over three fresh starts and then stays at 0.
        if (savedInstanceState == null && supportWait > 0) {
            Prefs.putInt("show_support_us", supportWait - 1);
        }
        setContentView(R.layout.activity_startup);
        // From API 23, if AppTheme asks for light status bar icons, the bar is painted white so
        // the dark icons stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TypedArray a = obtainStyledAttributes(R.style.AppTheme, new int[] {android.R.attr.windowLightStatusBar});
            boolean valueLightStatusBar = a.getBoolean(0, false);
            if (valueLightStatusBar) {
                final Window window = getWindow();
                window.setStatusBarColor(Color.WHITE);
            }
            // The TypedArray must be recycled once its value has been read.
            a.recycle();
        }
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // The banner under the tabs; replace, so a restored one is not doubled.
        getSupportFragmentManager().beginTransaction().replace(R.id.ads_container, new AdsFragment()).commit();
        // FLAG_OFF only changes the tab indicator colour.
        if(AppFlags.FLAG_OFF)
        {
            this.tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.tab_color5));
        }
        // Starts on the last page, index 4, the same page Back returns to.
        viewPager.setCurrentItem(pagerAdapter.getCount()-1);
        // FLAG_SHOWN makes the header bar above the content visible; otherwise it keeps its layout
        // visibility.
        if(AppFlags.FLAG_SHOWN) {
            LinearLayout header = findViewById(R.id.header_bar);
            header.setVisibility(View.VISIBLE);
        }
            tabLayout.addOnTabSelectedListener(new StartupTabListener(this));
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // Shows the navigation icon that the drawer toggle then controls.
            actionbar.setDisplayHomeAsUpEnabled(true);
        }

        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            StartupBackStackListener backStackListener = new StartupBackStackListener(this);
            fragmentManager.addOnBackStackChangedListener(backStackListener);

            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            // The shadow is drawn on the drawerGravity side, the same side every open and close
            // call in this class uses.
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, drawerGravity);
            // ActionBarDrawerToggle ties together the proper interactions
            // between the sliding drawer and the action bar app icon
            drawerToggle = new StartupDrawerToggle(this,
                    this,
                    drawerLayout,
                    toolbar,
                    R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close
            );
            // ActionBarDrawerToggle only uses this listener while its drawer indicator is disabled
            // (see setDrawerOpen), so the navigation icon then acts as a back button instead of
            // opening the drawer.
            drawerToggle.setToolbarNavigationClickListener(new StartupBackClickListener(this));
            drawerLayout.addDrawerListener(drawerToggle);
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(new StartupNavListener(this));
            // All three header buttons route to onClick in this class.
            View header = navigationView.getHeaderView(0);
            header.findViewById(R.id.play_btn).setOnClickListener(this);
            header.findViewById(R.id.facebook_btn3).setOnClickListener(this);
            header.findViewById(R.id.friends_btn).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created here because onStart, which runs next, registers it.
        updateReceiver = new StartupUpdateReceiver(this);
        // Both titles start blank until setAppTitle sets one.
        toolbar.setTitle("");
        getSupportActionBar().setTitle("");
        // When the intent did not select a tab, a runnable is posted 100 ms later on the main
        // thread to choose one.
        if(!handleLaunchIntent()) {
            (new Handler()).postDelayed(new StartupSelectTabRunnable(this), 100);
        }
    }

    /**
     * Maps pager positions to the cached fragments: 0 is the main list, 1 popular (type 11), 2 new
     * images (type 3), 3 categories (type 1) and 4 home (type 2). Any other position falls back to
     * categories.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter
    {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE tells the pager on each notifyDataSetChanged that no page kept its
            // place, so every page is instantiated again.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position)
            {
                case 0:
                    return callGetMainFragment(StartupActivity.this);
                case 1:
                    return getPopularFragment(StartupActivity.this);
                case 2:
                    return getNewImagesFragment(StartupActivity.this);
                case 3:
                    return getCatsFragment(StartupActivity.this);
                case 4:
                    return getHomeFragment(StartupActivity.this);
            }
            return getCatsFragment(StartupActivity.this);
        }


        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The adapter supplies no titles, so setupWithViewPager creates tabs without text
            // labels.
            return null;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        try {
            // The try covers a drawerToggle that is still null because the drawer setup in
            // onCreate threw.
            drawerToggle.syncState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the launch intent's action and returns true only for ACTION_SHOW_NEW, which
     * selects tab 2 itself. The other actions open a list, a dialog, a permission request or the
     * settings screen but still return false, so onCreate also posts its delayed tab selection.
     */
    public boolean handleLaunchIntent() {
        boolean done = false;
        Intent i = this.getIntent();
        String action = i.getAction();
        // A not_id extra cancels that notification first; the default of -1 means no notification
        // is cancelled.
        final int not_id = i.getIntExtra("not_id", -1);
        if(not_id!=-1)
        {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(not_id);
        }
        if("ACTION_SHOW_NEW".equals(action))
        {
            viewPager.setCurrentItem(2);
            done = true;
        }
        else if(Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action))
        {
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Both storage permissions must be held, otherwise both are requested with request
            // code 1.
            boolean has_permission = writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED;
            if (!has_permission) {
                try {
                    String[] s = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                    // The result comes back through the activity's permission callback with
                    // request code 1; a failed request is only printed.
                    ActivityCompat.requestPermissions(this, s, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if("ACTION_SHOW_CATEGORY".equals(action))
        {
            String id = i.getStringExtra("cat_id");
            String mTitle = i.getStringExtra(Intent.EXTRA_TITLE);
            // Type 4 list over the pager, using the cat_id extra and titled from EXTRA_TITLE.
            showListFragment(id, mTitle, 4);
        }
        else if("ACTION_SHOW_EXTRA_CATEGORY".equals(action))
        {
            String id = i.getStringExtra("cat_id");
            String mTitle = i.getStringExtra(Intent.EXTRA_TITLE);
            // The same as the category case, but with list type 10.
            showListFragment(id, mTitle, 10);
        }
        else if("ACTION_VIEW_MESSAGE".equals(action))
        {
            // Title and body of the dialog come straight from the intent extras.
            String title = i.getStringExtra(Intent.EXTRA_TITLE);
            String message = i.getStringExtra(Intent.EXTRA_TEXT);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_ThemeDark_Dialog_Alert);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            try {
                VectorDrawableCompat d = VectorDrawableCompat.create(getResources(), R.drawable.ic_action_mail, getTheme());
                if(d != null)
                {
                    d.setColorFilter(filter);
                }
                builder.setIcon(d);
            } catch ( Resources.NotFoundException e) {
                e.printStackTrace();
            }
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.dialog_thanks), new StartupDismissListener(this));
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/1_roman.ttf");
            AlertDialog dialog = builder.create();
            dialog.show();
            // The asset typeface is applied to the positive button after show, because only then
            // does the button exist.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(font);
        }
        else if("ACTION_SHOW_SETTINGS".equals(action))
        {
            Intent intent = new Intent(this, SettingsActivity.class);
            // stype 1 is the same extra the settings menu item sends.
            intent.putExtra("stype", 1);
            startActivity(intent);
        }
        return done;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A pending message is shown once. The pager then jumps to tab 2, and the new-images and
     * category lists are refreshed, built first if they were never created.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if(pendingMessage.length() > 0)
            {
                Toaster.showToast(pendingMessage, Toaster.ToastConstants.defaultType);
                // Cleared right after the toast, so a later resume does not show it again even if
                // a step below throws.
                pendingMessage = "";
                if(viewPager != null && pagerAdapter != null) {
                    viewPager.setCurrentItem(2);
                }
                if(newImagesFragment== null){
                    newImagesFragment = ItemsFragment.newInstance(3, "1");
                }
                newImagesFragment.refreshSwipe();
                if(catsFragment== null){
                    catsFragment = ItemsFragment.newInstance(1, "1");
                }
                catsFragment.refreshSwipe();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_SUCCESS");
        filter.addAction("NO_UPDATE");
        filter.addAction("APP_TITLE_CHANGE");
        filter.addAction("FULLADS_LOADED");
        filter.addAction("FULLADS_FAILED");
        // The receiver is registered with the local broadcast manager on each start, for the five
        // actions listed; the earlier registration is dropped first, and the last one at destroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering before super means no local broadcast reaches the activity while it is
        // being destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    /**
     * Shares the invitation string followed by the store link as plain text through a chooser; any
     * failure is printed and ignored.
     */
    public final void shareApp()
    {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.invitation_message)+"\nhttps://play.google.com/store/apps/details?id=com.ixvivio.k20");
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.send_to_friends)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true shows the drawer icon and lets it open the drawer; false hides it, so the
     * navigation click goes to StartupBackClickListener. A null toggle is ignored, and exceptions
     * are silenced.
     */
    public void setDrawerOpen(boolean open) {
        try {
            if(drawerToggle == null)
            {
                return;
            }
            drawerToggle.setDrawerIndicatorEnabled(open);
            drawerToggle.syncState();
        } catch (Exception e) {
        }
    }

    /**
     * With a toolbar, sets both the toolbar and action bar titles and records appTitle. Without
     * one, only the action bar title changes and appTitle keeps its old value.
     */
    public final void setAppTitle(String title)
    {
        if(toolbar!=null) {
            Logger.log("setAppTitle", title);
            toolbar.setTitle(title);
            ActionBar actionbar = getSupportActionBar();
            actionbar.setTitle(title);
            appTitle = title;
        }
        else if(getSupportActionBar()!=null)
        {
            Logger.log("setAppTitle", title);
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Handles the contact, settings, packs, favourites, history, GIF, update and follow items.
     * Every case breaks out to super, and super's result is returned for handled items too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Crashlytics.log("MenuItem: "+item.getTitle());
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.contact_us_action:
                showContactDialog();
                // The drawer closes after the dialog is shown, so the dialog is already in place
                // as the drawer slides away.
                if(drawerLayout.isDrawerOpen(drawerGravity))
                {
                    drawerLayout.closeDrawer(drawerGravity);
                }
                break;
            case R.id.navigation_settings:
                intent = new Intent(this, SettingsActivity.class);
                intent.putExtra("stype", 1);
                startActivity(intent);
                if(drawerLayout.isDrawerOpen(drawerGravity))
                {
                    drawerLayout.closeDrawer(drawerGravity);
                }
                break;
            case R.id.show_packs_item:
                StickersListFragment packs = new StickersListFragment();
                Bundle packsArgs = new Bundle();
                // The packs screen is a stickers list of type 8, which slides in over the pager.
                packsArgs.putInt(Constants.PrefKeys.listType, 8);
                packs.setArguments(packsArgs);
                slideInFragment(packs);
                break;
            case R.id.show_fav_item:
                List<?> fav_list = ImageDatabase.getFavCats(this);
                // The favourites screen opens only when the database has favourite categories;
                // otherwise an error toast is shown.
                if(fav_list.isEmpty())
                {
                    Toaster.showStyledToast(getString(R.string.no_data_found), Toaster.ToastConstants.ERROR);
                }
                else
                {
                    // Type 7 list with category id 0, titled with the favourites string.
                    ItemsFragment list = ItemsFragment.newInstanceWithTitle(7, "0", getString(R.string.fav_title));
                    slideInFragment(list);
                }
                break;
            case R.id.show_hist_item:
                List<?> hist_list = ImageDatabase.loadRecentImages();
                // The history screen opens only when there are recent images; it is a type 14
                // list.
                if(hist_list.isEmpty())
                {
                    Toaster.showStyledToast(getString(R.string.no_hist_data_found), Toaster.ToastConstants.ERROR);
                }
                else
                {
                    ItemsFragment list = ItemsFragment.newInstanceWithTitle(14, "0", getString(R.string.hist_title));
                    slideInFragment(list);
                }
                break;
            case R.id.show_gif_item:
                // The GIF list goes through showListFragment, so it appears without the slide
                // animation and also sets the toolbar title.
                showListFragment("0", getString(R.string.gif_title), 5);
                break;
            case R.id.action_update:
                if(drawerLayout.isDrawerOpen(drawerGravity))
                {
                    drawerLayout.closeDrawer(drawerGravity);
                }
                // When Prefs.isAdBlockEnabled(true) is set, the update is refused with a toast and no work is
                // queued.
                if(Prefs.isAdBlockEnabled(true)) {
                    Toaster.showStyledToast(getString(R.string.adblocker_enabled), Toaster.ToastConstants.ERROR);
                } else {
                    // The update needs at least 3 hours since the last one. For example, 2 hours
                    // gives the no-new-images toast, while 5 hours opens the progress dialog and
                    // queues the work. FLAG_DEFAULT forces hrs to 3, so the check passes.
                    long hrs = Prefs.hoursSinceLastUpdate();
                    Crashlytics.setLong("getLastUpdateHours", hrs);
                    if(AppFlags.FLAG_DEFAULT) {
                        hrs = 3;
                    }
                    if(hrs >= 3) {
                        String updateMessage = getString(R.string.please_wait_update);

                        // The isFinishing guard keeps a dialog window from being added to an
                        // activity that is closing.
                        if (!this.isFinishing()) {
                            if (progressDialog == null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_ThemeDark_Dialog_Alert);
                                builder.setView(R.layout.dialog_progress);
                                progressDialog = builder.create();
                            }
                            // Cancelable, so Back can close the dialog while the work keeps
                            // running.
                            progressDialog.setCancelable(true);
                            progressDialog.show();
                            // Looked up after show, because the dialog's layout is inflated only
                            // then; the null check covers a layout without this view.
                            TextView textView = (TextView) progressDialog.findViewById(R.id.progress_text);
                            if (textView != null) {
                                textView.setText(updateMessage);
                                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/font2.otf");
                                textView.setTypeface(font);
                            }
                        }

                        // one-time update request that needs a network connection
                        WorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(UpdateNowWorker.class);
                        Constraints.Builder constraintsBuilder = new Constraints.Builder();
                        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
                        requestBuilder.setConstraints(constraintsBuilder.build());
                        requestBuilder.addTag("update_now_worker");
                        WorkRequest request = requestBuilder.build();
                        // Any earlier request with the same tag is cancelled before the new one is
                        // queued, so at most one update job is pending.
                        WorkManager.getInstance().cancelAllWorkByTag("update_now_worker");
                        WorkManager.getInstance().enqueue(request);
                    UUID id = request.getId();
                    // Observing with this activity as the lifecycle owner removes the observer
                    // when the activity is destroyed. isFinished is true for succeeded, failed and
                    // cancelled work, and the count logged is the worker's output under countKey.
                    WorkManager.getInstance().getWorkInfoByIdLiveData(id).observe(this, workInfo -> {
                            if (workInfo != null && workInfo.getState().isFinished()) {
                            Logger.log("myDefaultValue", workInfo.getOutputData().getInt(countKey, 0));
                        }
                        });
                    } else {
                        try {
                            if (!this.isFinishing()) {
                                Toaster.showStyledToast(getString(R.string.no_new_images), Toaster.ToastConstants.ERROR);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case R.id.action_follow:
                {
                    intent = new Intent(this, SetupActivity.class);
                    // setupMode 2 is passed to SetupActivity, which reads it.
                    intent.putExtra(Constants.PrefKeys.setupMode, 2);
                    startActivity(intent);
                    break;
                }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so that any code holding the activity can close the update dialog; it does nothing
     * while the activity is finishing or if the dialog was never built.
     */
    public static void dismissProgress(StartupActivity activity) {
        if(!activity.isFinishing() && activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
    }

    /**
     * The static methods from here on pass through to fields and methods of the activity they are
     * given.
     */
    public static Fragment callGetMainFragment(StartupActivity activity) {
        return activity.getMainFragment();
    }

    public static void callAnimateHeader(StartupActivity activity) {
        activity.animateHeaderItems();
    }

    public static DrawerLayout getDrawerLayout(StartupActivity activity) {
        return activity.drawerLayout;
    }

    /**
     * Sets the message that onResume will show and returns the same value.
     */
    public static String setPendingMessage(StartupActivity activity, String pendingMessage) {
        activity.pendingMessage = pendingMessage;
        return pendingMessage;
    }

    public static String getAppTitle(StartupActivity activity) {
        return activity.appTitle;
    }

    public static ActionBarDrawerToggle getDrawerToggle(StartupActivity activity) {
        return activity.drawerToggle;
    }

    public static ViewPager getViewPager(StartupActivity activity) {
        return activity.viewPager;
    }

    /**
     * Also the adapter's fallback for an unknown position, so position 3 and any out-of-range
     * position share one instance.
     */
    public static Fragment getCatsFragment(StartupActivity inst) {
        if(inst.catsFragment == null) {
            inst.catsFragment = ItemsFragment.newInstance(1, "1");
        }
        return inst.catsFragment;
    }

    /**
     * Home list of type 2 for page 4, built on the first call and cached after that.
     */
    public static Fragment getHomeFragment(StartupActivity inst) {
        if(inst.homeFragment == null) {
            inst.homeFragment = ItemsFragment.newInstance(2, "1");
        }
        return inst.homeFragment;
    }

    /**
     * New-images list of type 3 for page 2; onResume refreshes this same instance.
     */
    public static Fragment getNewImagesFragment(StartupActivity inst) {
        if(inst.newImagesFragment == null) {
            inst.newImagesFragment = ItemsFragment.newInstance(3, "1");
        }
        return inst.newImagesFragment;
    }

    /**
     * Popular list of type 11 for page 1.
     */
    public static Fragment getPopularFragment(StartupActivity inst) {
        if(inst.popularFragment == null) {
            inst.popularFragment = ItemsFragment.newInstance(11, "1");
        }
        return inst.popularFragment;
    }

    public static CustomTabLayout getTabLayout(StartupActivity inst) {
        return inst.tabLayout;
    }

    public static void callShareApp(StartupActivity activity) {
        activity.shareApp();
    }

    /**
     * Only stores the value and returns it; unlike setAppTitle, it does not change the toolbar.
     */
    public static String setAppTitleValue(StartupActivity inst, String appTitle) {
        inst.appTitle = appTitle;
        return appTitle;
    }

    /**
     * Staggered entrance for the header buttons, each animation lasting 500 ms. The play button
     * scales to full size after 300 ms, with ViewHideRunnable at its start and StartupNoopRunnable
     * at its end, and the other two fade in from alpha 0 after 600 and 900 ms. Any failure, such
     * as a null navigationView, is printed and ignored.
     */
    public final void animateHeaderItems()
    {
        try {
            View header = navigationView.getHeaderView(0);
            View playButton = header.findViewById(R.id.play_btn);
            playButton.animate()
                    .setDuration(500)
                    .setStartDelay(300)
                    .scaleX(1f)
                    .scaleY(1f)
                    .withStartAction(new ViewHideRunnable(this, playButton))
                    .withEndAction(new StartupNoopRunnable(this))
                    .start();

            View fbButton = header.findViewById(R.id.facebook_btn3);
            // Alpha is set to 0 before animating, so the fade always starts from invisible, even
            // if the button was showing.
            fbButton.setAlpha(0);
            fbButton.animate()
                    .setDuration(500)
                    .setStartDelay(600)
                    .alpha(1f)
                    .start();

            View friendsButton = header.findViewById(R.id.friends_btn);
            friendsButton.setAlpha(0);
            friendsButton.animate()
                    .setDuration(500)
                    .setStartDelay(900)
                    .alpha(1f)
                    .start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void callSetAppTitle(StartupActivity inst, String title_msg) {
        inst.setAppTitle(title_msg);
    }

    /**
     * On KitKat and later, page 0 is a stickers list with list type 11 and category 1, built once.
     * On older versions it is instead a favourites items list of type 7, kept in favCatsFragment.
     */
    public final Fragment getMainFragment()
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mainFragment == null) {
                mainFragment = new StickersListFragment();
                Bundle args = new Bundle();
                args.putInt(Constants.PrefKeys.listType, 11);
                args.putString(Constants.PrefKeys.catId, "1");
                mainFragment.setArguments(args);
            }
            return mainFragment;
        }

        if(favCatsFragment == null) {
            favCatsFragment = ItemsFragment.newInstance(7, "1");
        }
        return favCatsFragment;
    }


    /**
     * Filled only on versions below KitKat, by getMainFragment.
     */
    public ItemsFragment favCatsFragment;

    /**
     * Builds a mail intent: the recipient comes from prefs with a default, the subject is fixed,
     * and the body is the user's text, then a dashed divider, then the device description.
     * message/rfc822 limits the chooser to apps that accept email, and any exception is ignored.
     */
    public final void sendContactEmail(String text) {
        try {
            String deviceString = Prefs.deviceDescription();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {Prefs.getString("contact_us_email", "support@mail.example")});
            intent.putExtra(Intent.EXTRA_SUBJECT, "راسلنا");
            intent.putExtra(Intent.EXTRA_TEXT, "\n"+text+"\n\n"+"--------------------"+"\n"+deviceString);
            startActivity(Intent.createChooser(intent, getString(R.string.action_contactus)));
        } catch (Exception ignored) {

        }
    }

    /**
     * The text passed in becomes the body of the mail, not its subject.
     */
    public static void callSendContactEmail(StartupActivity inst, String title){
        inst.sendContactEmail(title);
    }
}
