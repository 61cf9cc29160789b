/*
 * Replaces the standard tabs of a TabLayout bound to a ViewPager with inflated icon tabs.
 * setupWithViewPager first lets the base class bind to the pager. It then removes the base tabs
 * and adds one custom tab per adapter page, choosing an icon by page index for the first five
 * positions. Each icon gets a ColorStateList tint, so its colour follows the tab's selected,
 * focused and pressed states. AppFlags.FLAG_OFF switches between a per-tab palette and one shared
 * colour scheme.
 */
package com.ixvivio.k20.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.widget.ImageViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivio.k20.R;

import com.google.android.material.tabs.TabLayout;
import app.sync.AppFlags;

public class CustomTabLayout extends TabLayout {
    /**
     * Kept from the constructor and used only to open the font asset.
     */
    public final Context appContext;

    public CustomTabLayout(Context context) {
        super(context);
        this.appContext = context;
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        // Passes Material's tabStyle attribute as the default style, so XML-inflated instances
        // still receive the theme's tab styling.
        super(context, attrs, com.google.android.material.R.attr.tabStyle);
        this.appContext = context;
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appContext = context;
    }

    /**
     * The pager must already have an adapter, since its page count drives how many tabs are
     * rebuilt.
     */
    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        // The base setup runs first, and its default tabs are then removed and rebuilt with custom
        // views.
        // No auto refresh: a later notifyDataSetChanged would rebuild plain tabs over the custom ones.
        setupWithViewPager(viewPager, false);


        // get the typeface
        Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), "fonts/font2.otf");

        // If no typeface is returned, the plain tabs from the base setup are kept.
        if (typeface == null) {
            return;
        }

        // remove the tabs
        removeAllTabs();

        // Tabs are rebuilt from the adapter's count. With a count of 0, the layout is left empty
        // after removeAllTabs.
        PagerAdapter adapter = viewPager.getAdapter();

        int N = adapter.getCount(); // number of pages in the adapter

        // add each of the tabs
        for (int i = 0; i < N; i++) {
            // create the tab
            TabLayout.Tab tab = newTab();
            // Inflated with this view as parent for layout params but not attached, because the
            // tab attaches it as its custom view.
            ConstraintLayout tabLayout = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.new_tab, this, false);
            ImageView imageView = tabLayout.findViewById(R.id.tab_icon);

            // set the tab icon
            switch (i) {
                // Positions past 4 keep whatever icon the new_tab layout defines.
                case 0:
                    // From KitKat on, the first tab uses the emoticon drawable; older versions
                    // fall back to ic_favorite.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        imageView.setImageResource(R.drawable.emoticon_wink);
                    } else {
                        imageView.setImageResource(R.drawable.ic_favorite);
                    }
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.ic_star);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.ic_new);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.folder_image);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.home_outline);
                    break;
            }

            if (AppFlags.FLAG_OFF) {
                // ColorStateList uses the first row whose conditions all hold, so the order
                // matters. A selected, unfocused, unpressed tab fails rows 0 and 1 and takes row
                // 2. Any pressed tab fails row 0 and takes row 1.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, // default state
                        new int[]{android.R.attr.state_pressed}, // pressed

                        new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, // not focused with selected
                        new int[]{android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, // focused
                        new int[]{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, // focused and selected


                };

                // One colour per tab position, picked below by the tab index i.
                int[] colorTabs = {
                        ContextCompat.getColor(getContext(), R.color.tab_color1),
                        ContextCompat.getColor(getContext(), R.color.tab_color2),
                        ContextCompat.getColor(getContext(), R.color.tab_color3),
                        ContextCompat.getColor(getContext(), R.color.tab_color4),
                        ContextCompat.getColor(getContext(), R.color.tab_color5),
                };

                // This value fills the default, focused, and focused-and-selected rows.
                int white = ContextCompat.getColor(getContext(), R.color.app_color21);


                // set the initial colors
                int[] color = new int[]{
                        white,
                        colorTabs[i],
                        colorTabs[i],
                        white,
                        white,
                };

                // With this list, tab 2 shows tab_color3 when selected or pressed and the white
                // value in the other states.
                ColorStateList myList = new ColorStateList(states, color);
                ImageViewCompat.setImageTintList(imageView, myList);
            } else {
                // Same state order as the other branch, so the colours below map to it row by row.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, // default state
                        new int[]{android.R.attr.state_pressed}, // pressed

                        new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, // not focused with selected
                        new int[]{android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, // focused
                        new int[]{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, // focused and selected


                };

                // Every tab shares this scheme: white when pressed or selected without focus, and
                // app_color38 in the other three states.
                int[] color2 = {
                        ContextCompat.getColor(getContext(), R.color.app_color38),
                        ContextCompat.getColor(getContext(), R.color.white),
                        ContextCompat.getColor(getContext(), R.color.white),
                        ContextCompat.getColor(getContext(), R.color.app_color38),
                        ContextCompat.getColor(getContext(), R.color.app_color38)
                };

                ColorStateList myList = new ColorStateList(states, color2);
                ImageViewCompat.setImageTintList(imageView, myList);
            }


            // The custom view must be set before the tab is added.
            tab.setCustomView(tabLayout);

            // Tabs are appended in adapter order, so tab i lines up with page i.
            addTab(tab);
        }
    }

}
