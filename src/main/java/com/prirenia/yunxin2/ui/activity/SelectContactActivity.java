/*
 * Hosts a ContactPageFragment in the container, and on any finish returns the name and phone held
 * in its public fields as a RESULT_OK result.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.ui.fragment.ContactPageFragment;

public class SelectContactActivity extends BaseWhiteBarActivity {

    /**
     * Public so other code can set the choice; if nothing sets them, finish returns null extras.
     */
    public String name;
    public String phone;

    @Override
    public int initLayoutId() {
        return R.layout.activity_select_contact;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "选择提醒联系人", "");
        getSupportFragmentManager().beginTransaction().replace(R.id.container, ContactPageFragment.getInstance("100")).commit();
    }

    @Override
    public void finish() {
        Intent mIntent = new Intent();
        mIntent.putExtra("name", this.name);
        mIntent.putExtra("phone", this.phone);
        // Each call to finish reports RESULT_OK, even when no contact was picked.
        setResult(RESULT_OK, mIntent);
        super.finish();
    }
}
