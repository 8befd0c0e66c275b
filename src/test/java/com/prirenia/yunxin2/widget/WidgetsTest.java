package com.prirenia.yunxin2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.widget.bottombar.BottomBarItem;
import com.prirenia.yunxin2.widget.bottombar.BottomBarLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bottomBarTapMovesPagerAndReportsEveryTap() {
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 3; }
            public boolean isViewFromObject(View v, Object o) { return v == o; }
            public Object instantiateItem(ViewGroup c, int p) { View v = new View(activity); c.addView(v); return v; }
            public void destroyItem(ViewGroup c, int p, Object o) { c.removeView((View) o); }
        });
        BottomBarLayout bar = new BottomBarLayout(activity);
        for (int i = 0; i < 3; i++) {
            bar.addView(new BottomBarItem(activity));
        }
        LinearLayout root = new LinearLayout(activity);
        root.addView(pager, 100, 100);
        root.addView(bar);
        activity.setContentView(root);
        bar.setViewPager(pager);
        List<Integer> taps = new ArrayList<>();
        bar.setOnItemSelectedListener((item, position) -> {
            assertEquals(bar.getChildAt(position), item);
            taps.add(position);
        });

        bar.getChildAt(2).performClick();
        bar.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(List.of(2, 2), taps);
        assertEquals(activity.getColor(R.color.theme_color), itemText(bar, 2).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_gray), itemText(bar, 0).getCurrentTextColor());

        pager.setCurrentItem(1, false);
        assertEquals(activity.getColor(R.color.theme_color), itemText(bar, 1).getCurrentTextColor());
        assertEquals(activity.getColor(R.color.text_gray), itemText(bar, 2).getCurrentTextColor());
    }

    private static TextView itemText(BottomBarLayout bar, int i) {
        return (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1);
    }

    @Test
    public void alphaViewReportsLetterUnderTouchAndEnd() {
        AlphaView alpha = new AlphaView(activity);
        alpha.layout(0, 0, 20, 270); // 27 rows of 10 px: A..Z, #
        List<String> events = new ArrayList<>();
        alpha.setOnRulerChangedListener(new AlphaView.OnRulerChangedListener() {
            public void onSearchPressed() { events.add("search"); }
            public void onTextChanged(char letter) { events.add("" + letter); }
            public void onActionChanged(boolean isActivity) { events.add("" + isActivity); }
        });
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 25, 0));
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5, 28, 0));
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_MOVE, 5, 265, 0));
        alpha.dispatchTouchEvent(MotionEvent.obtain(0, 3, MotionEvent.ACTION_UP, 5, 265, 0));
        assertEquals(List.of("true", "C", "#", "false"), events);
    }

    @Test
    public void colorTextMarksKeywordInThemeColor() {
        ColorTextView view = new ColorTextView(activity);
        view.setShortText("Zhang San", "SAN");
        ForegroundColorSpan[] spans = ((Spanned) view.getText()).getSpans(0, 9, ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(activity.getColor(R.color.theme_color), spans[0].getForegroundColor());
        assertEquals(6, ((Spanned) view.getText()).getSpanStart(spans[0]));
        assertEquals(9, ((Spanned) view.getText()).getSpanEnd(spans[0]));

        view.setShortText("Zhang San", "li");
        assertEquals("Zhang San", view.getText().toString());
        assertFalse(view.getText() instanceof Spanned && ((Spanned) view.getText()).getSpans(0, 9, ForegroundColorSpan.class).length > 0);
    }
}
