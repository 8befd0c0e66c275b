package com.prirenia.yunxin2.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.ui.fragment.BasePageFragment;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;
import com.prirenia.yunxin2.widget.baseAdapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseWidgetsTest {
    private final ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
    private final FragmentActivity activity = controller.get();

    @Test
    public void quickAdapterShowsHeaderItemsFooterAndClicksGiveDataPosition() {
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.layout_title_bar) {
            @Override
            protected void convert(BaseViewHolder helper, String item, int position) {
                helper.setText(R.id.title_bar_title, item + position);
            }
        };
        View header = new TextView(activity), footer = new TextView(activity);
        adapter.addHeaderView(header);
        adapter.addFooterView(footer);
        adapter.setNewData(new ArrayList<>(Arrays.asList("a", "b")));
        List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener((a, view, position) -> clicked.add(position));
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);

        assertEquals(4, recycler.getChildCount());
        assertSame(header, recycler.getChildAt(0));
        assertSame(footer, recycler.getChildAt(3));
        assertEquals("b1", ((TextView) recycler.getChildAt(2).findViewById(R.id.title_bar_title)).getText().toString());
        recycler.getChildAt(2).performClick();
        recycler.getChildAt(1).performClick();
        header.performClick();
        assertEquals(Arrays.asList(1, 0), clicked);
    }

    @Test
    public void normalDialogButtonsReachListenerAndEmptyLeftIsHidden() {
        List<String> calls = new ArrayList<>();
        CustomNormalDialog dialog = new CustomNormalDialog(activity, "内容", "取消", "确定", true);
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                calls.add("left");
            }

            @Override
            public void doRight() {
                calls.add("right");
            }
        });
        dialog.show();
        assertEquals("内容", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        dialog.findViewById(R.id.dialog_left).performClick();
        dialog.findViewById(R.id.dialog_right).performClick();
        assertEquals(Arrays.asList("left", "right"), calls);

        CustomNormalDialog forced = new CustomNormalDialog(activity, "必须更新", "", "确定", false);
        forced.inite();
        assertEquals(View.GONE, forced.findViewById(R.id.dialog_left).getVisibility());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.dialog_right).getVisibility());
    }

    public static class Page extends BasePageFragment {
        int fetches;

        @Override
        protected View initLayout() {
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
        assertEquals(0, second.fetches);

        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, second.fetches);
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i % 2, false);
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, first.fetches);
        assertEquals(1, second.fetches);
    }
}
