/*
 * Shows one contact passed as the data extra: a head badge, the full name and a list of its
 * numbers built by ContactDetailAdapter.
 */
package com.prirenia.yunxin2.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.ContactDetailAdapter;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.utils.ContactManager;

/**
 * 联系人详情：名字和各个号码（归属地、拨打、短信邀请）
 */
public class ContactDetailActivity extends BaseWhiteBarActivity {

    @Override
    public int initLayoutId() {
        return R.layout.activity_contact_detail;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "联系人详情", "");
        ContactBean bean = (ContactBean) getIntent().getSerializableExtra("data");
        String name = bean.mContactName;
        TextView head = findViewById(R.id.tv_detail_head);
        // The position extra, 0 if absent, picks the badge background.
        head.setBackgroundResource(ContactManager.getInstance(this).getDefaultHead(getIntent().getIntExtra("position", 0)));
        // The badge shows the name's last two characters: "ABCD" gives "CD", a one-character name
        // shows whole and an empty one shows nothing.
        head.setText(name.substring(name.length() < 2 ? 0 : name.length() - 2));
        ((TextView) findViewById(R.id.tv_detail_name)).setText(name);
        ContactDetailAdapter adapter = new ContactDetailAdapter();
        adapter.onDataChanged(this, bean);
        ((ListView) findViewById(R.id.lv_detail_phone)).setAdapter(adapter);
    }
}
