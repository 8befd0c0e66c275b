/*
 * Lists the phone details of one call-log entry inside CallLogDetailActivity. It shows the host's
 * saved contact if there is one; otherwise it builds a contact holding just the filtered number.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.ContactDetailAdapter;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.activity.CallLogDetailActivity;

/**
 * 通话记录：该fragment专门给详情用
 */
public class PhoneDetailFragment extends BaseFragment
{
    @BindView(R.id.listview)
    ListView listview;
    private ContactDetailAdapter adapter;//联系人适配器
    /**
     * Host activity cast in initData; initView reads it, so initData must run before initView.
     */
    private CallLogDetailActivity activity;
    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_list_detail,null);
    }

    /**
     * The cast assumes the host is CallLogDetailActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    protected void initData() {
        super.initData();
        activity = (CallLogDetailActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new ContactDetailAdapter();
        // A number with no saved contact still gets one row: the filtered number becomes both the
        // only list entry and the contact's main number.
        if(activity.mContactInfo == null){
            ContactBean bean = new ContactBean();
            bean.phoneNumList.add(activity.data.getFilterPhone());
            bean.mContactPhoneNumber = activity.data.getFilterPhone();
            adapter.onDataChanged(mContext, bean);
        }else {
            adapter.onDataChanged(mContext, activity.mContactInfo);
        }
        listview.setAdapter(adapter);
    }
}
