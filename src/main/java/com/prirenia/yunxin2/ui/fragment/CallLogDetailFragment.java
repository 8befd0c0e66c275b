/*
 * Lists the call records of the hosting CallLogDetailActivity. initData casts the host before
 * initView builds the adapter from activity.data, so this relies on BaseFragment's hook order and
 * works only inside that activity.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.CalllogDetailAdapter;
import com.prirenia.yunxin2.ui.activity.CallLogDetailActivity;

public class CallLogDetailFragment extends BaseFragment {
    @BindView(R.id.listview)
    ListView listview;

    private CallLogDetailActivity activity;
    private CalllogDetailAdapter mAdapter;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_list_detail, null);
    }

    @Override
    protected void initData() {
        super.initData();
        activity = (CallLogDetailActivity) getActivity();
    }

    @Override
    protected void initView() {
        super.initView();
        mAdapter = new CalllogDetailAdapter(mContext, activity.data.getRecordList());
        listview.setAdapter(mAdapter);
    }
}
