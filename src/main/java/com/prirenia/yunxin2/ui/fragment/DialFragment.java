/*
 * Runs the home dial screen: a number box above a two-page ViewPager holding the dial page and the
 * contact page, with two tab labels that switch pages and set selected states. Each edit of the
 * number strips spaces, passes the result to the dial page's filterContact, and toggles the
 * vMeetCall panel and the area label. updateEdit appends input and reformats it with
 * PhoneUtil.phoneSubsection. keypadAnim and the text watcher both reach the dial page as pageList
 * index 0, so that list must stay in step with the pager's pages.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.utils.PhoneUtil;
import com.prirenia.yunxin2.utils.statusbar.ImmersionBar;
import com.prirenia.yunxin2.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页拨打电话
 */
public class DialFragment extends BaseFragment {

    @BindView(R.id.tv_calllog)//通话记录
            TextView vCallLog;
    @BindView(R.id.tv_contact)//通讯录
            TextView vContact;
    @BindView(R.id.v_meetcall)
    LinearLayout vMeetCall;
    @BindView(R.id.et_call_num)
    public EditText etCallNumber;
    @BindView(R.id.tv_area_dial)
    TextView tvArea;

    @BindView(R.id.rlt_dial)
    RelativeLayout rlt_dial;

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    private List<Fragment> pageList = new ArrayList<>();


    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.framgent_index, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base setup, so rlt_dial is already bound when it is passed to
        // ImmersionBar.
        ImmersionBar.setTitleBar(getActivity(),rlt_dial);
    }

    @Override
    protected void initView() {
        super.initView();
        vCallLog.setSelected(true);
        vContact.setSelected(false);
        etCallNumber.setCursorVisible(false);
        // The order fixes the indexes. Index 0 is the page that keypadAnim and the watcher cast to
        // DialPageFragment, and index 1 is the contacts page.
        pageList.add(new DialPageFragment());
        pageList.add(new ContactPageFragment());

        // The child fragment manager keeps both pages owned by this fragment.
        MyAdapter myAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(myAdapter);

    }

    @Override
    protected void initListener() {
        super.initListener();
        etCallNumber.addTextChangedListener(watcher);
    }

    @OnClick({R.id.tv_calllog,R.id.tv_contact})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_calllog:
                // Each branch sets all three selected states, so the tabs never stay
                // half-switched.
                vMeetCall.setSelected(false);
                vCallLog.setSelected(true);
                vContact.setSelected(false);
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_contact:
                vMeetCall.setSelected(true);
                vCallLog.setSelected(false);
                vContact.setSelected(true);
                viewPager.setCurrentItem(1);
                break;
        }
    }


    private class MyAdapter extends FragmentPagerAdapter {

        MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the instances created in initView. After a recreation the pager restores its
            // own pages instead, and instantiateItem puts those in pageList, so pageList.get(0) is
            // the page actually shown.
            return pageList.get(i);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int i) {
            pageList.set(i, (Fragment) super.instantiateItem(container, i));
            return pageList.get(i);
        }

        @Override
        public int getCount() {
            return pageList.size();
        }
    }

    public void keypadAnim(boolean is_show){
        DialPageFragment fragment = (DialPageFragment) pageList.get(0);
        fragment.keypadAnim(is_show);
    }

    public void updateEdit(String num){
        // For example, box text "138 0013" with num "8" becomes "1380013" once spaces are removed,
        // then "13800138", and phoneSubsection regroups that before it is written back.
        String s = etCallNumber.getText().toString().replaceAll(" ", "");
        etCallNumber.setText(PhoneUtil.phoneSubsection(s + num));
    }

    private TextWatcher watcher = new TextWatcher(){
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // setText from updateEdit also triggers this, so the spaced text is stripped again
            // before filtering.
            String num = etCallNumber.getText().toString().replaceAll(" ", "");
            DialPageFragment fragment = (DialPageFragment) pageList.get(0);
            fragment.filterContact(num);
            // Moves the cursor to the end after every change, including the reformatting done by
            // updateEdit.
            etCallNumber.setSelection(etCallNumber.length());
            try {
                // count is the number of characters just inserted, so zero means a deletion or
                // clearing. That shows the vMeetCall panel and clears and hides the area label,
                // while any insertion hides the panel.
                if (count == 0) {
                    vMeetCall.setVisibility(View.VISIBLE);
                    tvArea.setText("");
                    tvArea.setVisibility(View.GONE);
                }else {
                    vMeetCall.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };



}
