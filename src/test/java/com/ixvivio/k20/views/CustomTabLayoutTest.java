package com.ixvivio.k20.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvivio.k20.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's tab bar: one custom tab with an icon for each page of its pager. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabLayoutTest {

    @Test
    public void makesOneIconTabPerPage() {
        // setup() takes the activity through create, start and resume, so the content set below
        // goes into a live window.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 5;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        CustomTabLayout tabs = new CustomTabLayout(host);
        LinearLayout screen = new LinearLayout(host);
        screen.addView(tabs);
        screen.addView(pager);
        host.setContentView(screen);

        // StartupActivity joins its pager the same way.
        tabs.setupWithViewPager(pager);

        // The main screen refreshes its pager just after it starts; the icon tabs stay.
        pager.getAdapter().notifyDataSetChanged();

        // Expected icons in tab order; there are five, one for each page of the adapter above.
        int[] icons = {R.drawable.emoticon_wink, R.drawable.ic_star, R.drawable.ic_new, R.drawable.folder_image,
                R.drawable.home_outline};
        assertEquals(5, tabs.getTabCount());
        for (int i = 0; i < 5; i++) {
            View custom = tabs.getTabAt(i).getCustomView();
            ImageView icon = custom.findViewById(R.id.tab_icon);
            // The drawable is matched by the resource it was loaded from, which Robolectric's
            // shadow records.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only the presence of a tint list is checked, not its colours.
            assertNotNull(icon.getImageTintList());
        }
        // The tabs still follow the pager.
        pager.setCurrentItem(2);
        // Selection is read from the tab, so this fails if the refresh above cut the tabs off from
        // the pager.
        assertTrue(tabs.getTabAt(2).isSelected());
    }
}
