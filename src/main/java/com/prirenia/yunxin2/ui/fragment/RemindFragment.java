/*
 * Hosts two reminder pages in a CustomViewPager, with the not-sent list at index 0 and the other
 * page at index 1, switched by two tab texts. It listens on the default EventBus for the string
 * "refresh" and reloads both pages. Registration happens in initData and is undone in
 * onDestroyView.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.statusbar.ImmersionBar;
import com.prirenia.yunxin2.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 电话提醒
 */
public class RemindFragment extends BaseFragment{
    @BindView(R.id.v_meetcall)
    LinearLayout vMeetCall;
    @BindView(R.id.tv_calllog)
    TextView vCallLog;
    @BindView(R.id.tv_contact)
    TextView vContact;
    @BindView(R.id.viewpager)
    CustomViewPager viewPager;
    @BindView(R.id.rlt_dial)
    RelativeLayout rlt_dial;
    /**
     * The order is fixed: getInfo casts index 0 to NotRemindFragment and index 1 to
     * RemindPageFragment. Reordering the pages breaks those casts.
     */
    private List<Fragment> pageList = new ArrayList<>();
    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_remind,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(),rlt_dial);
    }

    @Override
    protected void initData() {
        super.initData();
        // Any String posted on the default bus reaches getInfo, but only the value "refresh" does
        // anything.
        EventBus.getDefault().register(this);
        pageList.add(new NotRemindFragment());
        pageList.add(new RemindPageFragment());
    }

    @Override
    protected void initView() {
        super.initView();
        vCallLog.setSelected(true);
        vContact.setSelected(false);
        MyAdapter adapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
    }

    /**
     * Runs on the main thread because both pages update their views. Pages that have not loaded
     * their views yet may fail in refresh, since their fields are still null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String msg){
        if(msg.equals("refresh")){
            NotRemindFragment notRemindFragment = (NotRemindFragment) pageList.get(0);
            RemindPageFragment remindFragment = (RemindPageFragment)pageList.get(1);
            notRemindFragment.refresh();
            remindFragment.refresh();
        }
    }

    /**
     * Each tab sets the selected state of both texts and of the outer layout, then shows page 1
     * for the contact tab or page 0 for the call-log tab.
     */
    @OnClick({R.id.tv_contact, R.id.tv_calllog})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_contact:
                vMeetCall.setSelected(true);
                vCallLog.setSelected(false);
                vContact.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_calllog:
                vMeetCall.setSelected(false);
                vCallLog.setSelected(true);
                vContact.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private class MyAdapter extends FragmentPagerAdapter {
        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made in initData; instantiateItem may later swap in the one the
            // pager restored.
            return pageList.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreation the pager hands back the page it restored, not the one getItem made.
            pageList.set(position, (Fragment) super.instantiateItem(container, position));
            return pageList.get(position);
        }

        @Override
        public int getCount() {
            return pageList.size();
        }
    }
}
