/*
 * Main screen that hosts four fragments in a NoScrollViewPager driven by a bottom bar. initData
 * builds the fragment array and reads the stored notice. initView wires the adapter and bottom
 * bar, opens NoticeActivity when the notice is not blank, and shows an update dialog when
 * preferences flag a new version. Tapping the first tab while it is already selected toggles the
 * DialFragment keypad and swaps the tab icon, and selecting any other tab resets the icon and the
 * keypad state.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.presenter.OnDialogClick;
import com.prirenia.yunxin2.ui.fragment.DialFragment;
import com.prirenia.yunxin2.ui.fragment.RemindFragment;
import com.prirenia.yunxin2.ui.fragment.MealPageFragment;
import com.prirenia.yunxin2.ui.fragment.MineFragment;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.StringUtils;
import com.prirenia.yunxin2.utils.ToastUtil;
import com.prirenia.yunxin2.widget.NoScrollViewPager;
import com.prirenia.yunxin2.widget.bottombar.BottomBarItem;
import com.prirenia.yunxin2.widget.bottombar.BottomBarLayout;

/**
 * 主界面
 * 更新、公告、Tab切换、
 */
public class MainActivity extends BaseActivity {
    @BindView(R.id.bbl)
    BottomBarLayout mBottomBarLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager viewPager;

    @BindView(R.id.tab_dial)
    BottomBarItem dialItem;

    /**
     * Holds the current fragment for each page, and the adapter replaces entries with the
     * fragments the pager actually uses.
     */
    private Fragment[] mFragments;
    private String notice;

    @Override
    public void initData() {
        super.initData();
        initNotice();
        // notice is read here and used later by showNotice.
        notice = SpUtil.getString(mContext,"notice");
        mFragments = new Fragment[]
                {
                        new DialFragment(),
                        new RemindFragment(),
                        new MealPageFragment(),
                        new MineFragment()
                };
    }

    @Override
    public void initView() {
        super.initView();
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // A limit of 4 with four pages keeps every page in the pager while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        mBottomBarLayout.setViewPager(viewPager);

        showNotice();
        showUpdate();
    }

    @Override
    public void initListener() {
        super.initListener();
        mBottomBarLayout.setOnItemSelectedListener(new BottomBarLayout.OnItemSelectedListener() {
            @Override
            public void onItemSelected(BottomBarItem bottomBarItem, int position) {
                // preSelect tracks the last selected tab: selecting tab 0 from another tab only
                // records it, and selecting tab 0 again toggles the keypad.
                if (position==0) {
                    if (preSelect!=position) {
                        preSelect=position;
                    }else {
                        // Index 0 holds the DialFragment built in initData, or the restored one
                        // written back by instantiateItem, so the cast holds.
                        DialFragment fragment = (DialFragment) mFragments[0];

                        // Each repeat tap flips boardUp and passes keypadAnim true when boardUp
                        // was set and false when it was clear.
                        if (boardUp) {
                            //键盘收缩
                            boardUp = false;
                            dialItem.setIconNormalResourceId(R.drawable.ic_tab_dial_p_up);
                            fragment.keypadAnim(true);

                        }else {
                            //键盘展开
                            boardUp = true;
                            dialItem.setIconNormalResourceId(R.drawable.ic_tab_dial_p_down);

                            fragment.keypadAnim(false);
                        }

                    }
                }else {
                    // Leaving tab 0 clears boardUp, so after returning, the first repeat tap takes
                    // the false branch: boardUp becomes true, the down icon is shown and
                    // keypadAnim(false) runs.
                    dialItem.setIconNormalResourceId(R.drawable.ic_tab_dial_n);
                    boardUp = false;
                    preSelect = position;
                }
            }
        });
    }
    /**
     * Keypad state of the first tab, flipped on each repeat tap of that tab and cleared when
     * another tab is chosen.
     */
    public boolean boardUp;
    private int preSelect=0;

    private void showUpdate() {
        boolean hasNewVersion = SpUtil.getBoolean(mContext, "has_new_version");
        String flag = SpUtil.getString(mContext, "update_flag");
        String tips = SpUtil.getString(mContext, "update_tips");

        String cancel;
        // An update_flag of "y" passes an empty cancel label to the dialog, and any other value
        // passes a cancel label.
        if (flag.equals("y")) {
            cancel = "";
        } else {
            cancel = "取消";
        }

        if (hasNewVersion) {
            baseTipDialog(
                    tips,
                    cancel,
                    "确定", false, new OnDialogClick() {
                        @Override
                        public void onOkClick() {
                            //跳转应用市场
                            Intent it = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getPackageName()));
                            // resolveActivity checks that some app handles the market: link,
                            // because without that check startActivity would throw
                            // ActivityNotFoundException.
                            if (it.resolveActivity(getPackageManager()) != null) {
                                startActivity(it);
                            } else {
                                ToastUtil.showShort(mContext, "您的系统中没有安装应用市场,请前往应用市场更新最新版本。");
                            }
                        }
                    });
        }
    }

    private void showNotice() {
        // A blank or absent notice opens nothing.
        if (!StringUtils.isBlank(notice)) {
            Intent it = new Intent(mContext, NoticeActivity.class);
            startActivity(it);
        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_main;
    }

    private void initNotice() {
    }

    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance from the array, and FragmentPagerAdapter calls getItem only for
            // pages its fragment manager does not already hold.
            return mFragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager hands back the fragment it restored, not the one getItem made.
            mFragments[position] = (Fragment) super.instantiateItem(container, position);
            return mFragments[position];
        }

        @Override
        public int getCount() {
            // The page count follows the array, which initData builds with four entries.
            return mFragments.length;
        }
    }


}
