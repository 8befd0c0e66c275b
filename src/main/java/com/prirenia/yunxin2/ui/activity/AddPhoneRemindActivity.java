/*
 * Edits a phone reminder, new or existing, and saves it with add_remind. Intent extras prefill the
 * fields, and an id extra is sent along with the save. Picking a contact starts
 * SelectContactActivity and copies back its name and number. On code 0 the page returns RESULT_OK
 * and closes; otherwise it stays open with the server's message.
 */
package com.prirenia.yunxin2.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.BaseResult;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.StringUtils;
import com.prirenia.yunxin2.utils.ToastUtil;

import java.util.HashMap;

/**
 * 添加/修改电话提醒
 */
public class AddPhoneRemindActivity extends BaseActivity {
    private EditText etName, etPhone, etMsg, etTime;
    /**
     * Null when the page is opened without an id extra, which is how a new reminder is told apart
     * from an edit.
     */
    private String id;

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_phone_remind;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "电话提醒", "");
        etName = findViewById(R.id.et_name);
        etPhone = findViewById(R.id.et_phone);
        etMsg = findViewById(R.id.et_msg);
        etTime = findViewById(R.id.et_time);
        Intent it = getIntent();
        id = it.getStringExtra("id");
        etName.setText(it.getStringExtra("name"));
        etPhone.setText(it.getStringExtra("phone"));
        etMsg.setText(it.getStringExtra("msg"));
        etTime.setText(it.getStringExtra("time"));
        // Request code 1001 is the one onActivityResult checks for.
        findViewById(R.id.btn_pick).setOnClickListener(v -> startActivityForResult(new Intent(mContext, SelectContactActivity.class), 1001));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick without a non-blank phone leaves both fields unchanged.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null && !StringUtils.isBlank(data.getStringExtra("phone"))) {
            etName.setText(data.getStringExtra("name"));
            etPhone.setText(data.getStringExtra("phone"));
        }
    }

    private void save() {
        String phone = etPhone.getText().toString().trim();
        // Only the number is required; the name, message and time may be empty.
        if (StringUtils.isBlank(phone)) {
            ToastUtil.showShort(mContext, "请输入提醒的手机号码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        map.put("push_name", etName.getText().toString().trim());
        map.put("push_mobile", phone);
        map.put("push_msg", etMsg.getText().toString().trim());
        map.put("push_time", etTime.getText().toString().trim());
        // id is added only when editing; a new reminder sends no id key.
        if (id != null) {
            map.put("id", id);
        }
        showLoading();
        RequestManager.getInstance(mContext).requestAsyn("add_remind", 2, map, new RequestManager.ReqCallBack<BaseResult>() {
            @Override
            public void onReqSuccess(BaseResult result) {
                hideLoading();
                ToastUtil.showShort(mContext, result.msg);
                if (result.code == 0) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                hideLoading();
                // Network failures show a fixed message rather than the exception text.
                ToastUtil.showShort(mContext, "网络异常，请稍后重试");
            }
        });
    }
}
