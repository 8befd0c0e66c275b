/*
 * Shows one number's call history. The title is the matching contact's name if there is one, else
 * the entry's name or number, and two fragments are added for the number and its records.
 */
package com.prirenia.yunxin2.ui.activity;

import android.text.TextUtils;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.CallLogData;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.fragment.CallLogDetailFragment;
import com.prirenia.yunxin2.ui.fragment.PhoneDetailFragment;
import com.prirenia.yunxin2.utils.ContactManager;

/**
 * 通话记录详情：号码（或联系人的号码）和每次通话
 */
public class CallLogDetailActivity extends BaseActivity {
    public CallLogData data;
    public ContactBean mContactInfo;

    @Override
    public int initLayoutId() {
        return R.layout.activity_calllog_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // The data extra is required; without it, getFilterPhone throws.
        data = (CallLogData) getIntent().getSerializableExtra("data");
        String phone = data.getFilterPhone();
        // ContactManager keeps each contact's numbers filtered the same way
        for (ContactBean contact : ContactManager.CONTACTLIST) {
            // The loop does not stop at a match, so when several contacts hold the number, the
            // last one wins.
            if (contact.phoneNumList.contains(phone)) {
                mContactInfo = contact;
            }
        }
    }

    @Override
    public void initView() {
        super.initView();
        String title = mContactInfo != null ? mContactInfo.mContactName : TextUtils.isEmpty(data.name) ? data.phone : data.name;
        setTitleBarTitle(R.drawable.back, title, "");
        // Both fragments are added in one transaction, into fl_phone and fl_records.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_phone, new PhoneDetailFragment())
                .add(R.id.fl_records, new CallLogDetailFragment())
                .commit();
    }
}
