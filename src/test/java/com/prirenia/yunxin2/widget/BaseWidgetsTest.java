/*
 * Checks that BasePageFragment calls fetchData once per page, at the moment that page is first
 * shown in a ViewPager. Page counts its fetchData calls. A FragmentPagerAdapter built with the
 * single-argument constructor serves two pages. That pager creates the neighbouring page ahead of
 * time, so the test requires that creating a page does not fetch. Switching back and forth with
 * pause and resume in between must not fetch again.
 */
package com.prirenia.yunxin2.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.yunxin2.ui.fragment.BasePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    /**
     * Each test instance gets its own activity, already resumed by setup().
     */
    private final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = controller.get();

    /**
     * Public and static with an implicit no-argument constructor, so the FragmentManager can
     * create it again if it restores the page.
     */
    public static class Page extends BasePageFragment {
        int fetches;

        @Override
        protected View initLayout() {
            // Only the fetch count matters here, so an empty FrameLayout is the page's whole view.
            return new FrameLayout(mContext);
        }

        @Override
        public void fetchData() {
            fetches++;
        }
    }

    @Test
    public void pageFetchesOnceWhenFirstShown() {
        Page first = new Page(), second = new Page();
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter adds its fragments into the pager by its id, so the pager must have
        // one.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? first : second;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, first.fetches);
        // The default offscreen limit of 1 has already created page 1 at this point, yet it has
        // not fetched.
        assertEquals(0, second.fetches);

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.fetches);
        for (int i = 0; i < 3; i++) {
            // Shows pages 0, 1, 0 in turn, with a pause and resume after each switch; neither
            // count may rise.
            pager.setCurrentItem(i % 2, false);
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, first.fetches);
        assertEquals(1, second.fetches);
    }
}
