/*
 * Shows the callee's name (or the number when no name is passed) and formatted number, then sends
 * an async "call" request and puts the server's reply message, or a fixed network-failure text,
 * into tvMsg. The hang-up button only finishes this screen and sends no request of its own.
 */
package com.prirenia.yunxin2.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.BaseResult;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.PhoneUtil;
import com.prirenia.yunxin2.utils.SpUtil;

import java.util.HashMap;

/**
 * 回拨等待：请服务器呼叫对方，显示服务器的答复
 */
public class DialWaitActivity extends BaseActivity {
    private TextView tvMsg;

    @Override
    public int initLayoutId() {
        return R.layout.activity_dial_wait;
    }

    @Override
    public void initView() {
        super.initView();
        // callNum and name arrive as intent extras, and an empty or missing name falls back to the
        // number on the name line.
        String callNum = getIntent().getStringExtra("callNum");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(name) ? callNum : name);
        ((TextView) findViewById(R.id.tv_number)).setText(PhoneUtil.phoneSubsection(callNum));
        tvMsg = findViewById(R.id.tv_msg);
        findViewById(R.id.btn_hangup).setOnClickListener(v -> finish());

        // The request carries the stored user id and password together with the callee number.
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        map.put("callee", callNum);
        RequestManager.getInstance(mContext).requestAsyn("call", 2, map, new RequestManager.ReqCallBack<BaseResult>() {
            @Override
            public void onReqSuccess(BaseResult result) {
                // The server's msg is shown as it comes, with no check of a result code, so a
                // refusal and an acceptance are displayed the same way.
                tvMsg.setText(result.msg);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                tvMsg.setText("呼叫失败，请检查网络");
            }
        });
    }
}
