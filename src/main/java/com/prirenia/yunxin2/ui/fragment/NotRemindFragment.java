/*
 * Shows the list of reminders not yet sent (push_status "n"), with an add button in the list
 * footer. The add button and each row open AddPhoneRemindActivity with request code 1000, and a
 * row passes its fields to that screen for editing. When that screen returns RESULT_OK, the list
 * is reloaded. A reload can also come from pull-to-refresh, from the first fetchData, or from
 * RemindFragment calling refresh.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.NotRemindAdapter;
import com.prirenia.yunxin2.bean.RemindList;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.ui.activity.AddPhoneRemindActivity;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//未提醒
public class NotRemindFragment extends BasePageFragment{

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Created in initView and used by initListener, so initView must come first.
     */
    private NotRemindAdapter adapter;
    /**
     * Holds the last server result; each reload replaces its contents rather than appending.
     */
    private List<RemindList.DataBean> list= new ArrayList<>();

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_page_not_remind,null);
    }

    @Override
    protected void initView() {
        super.initView();
        View foot = View.inflate(mContext,R.layout.foot_add_layout,null);
        foot.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1000 is the one onActivityResult checks, and the row click reuses
                // it, so adding and editing both trigger a reload.
                startActivityForResult(new Intent(mContext,AddPhoneRemindActivity.class),1000);
            }
        });
        adapter = new NotRemindAdapter();
        adapter.addFooterView(foot);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.addItemDecoration(new DividerItemDecoration(mContext,DividerItemDecoration.VERTICAL));
        recy.setAdapter(adapter);
    }


    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getList();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's name, phone, message, time and id are passed as extras, so the
                // activity can open with that reminder filled in.
                RemindList.DataBean bean = list.get(position);
                Intent intent = new Intent(mContext,AddPhoneRemindActivity.class);
                intent.putExtra("name",bean.push_name);
                intent.putExtra("phone",bean.push_mobile);
                intent.putExtra("msg",bean.push_msg);
                intent.putExtra("time",bean.push_time);
                intent.putExtra("id",bean.id);
                startActivityForResult(intent,1000);
            }
        });
    }

    @Override
    public void fetchData() {
        getList();
    }
    //获取未提醒列表
    private void getList(){
        HashMap<String, String> map = new HashMap<>();
        map.put("uid",SpUtil.getString(mContext,"user_id"));
        map.put("pwd",SpUtil.getString(mContext,"user_account_pwd"));
        map.put("push_status","n");
        map.put("push_mobile","");
        RequestManager.getInstance(mContext).requestAsyn("get_remind", 2, map, new RequestManager.ReqCallBack<RemindList>()
        {
            @Override
            public void onReqSuccess(RemindList result) {
                hideLoading();
                // Clear then addAll swaps in the new result in one pass, so repeated refreshes
                // never duplicate rows.
                list.clear();
                list.addAll(result.data);
                adapter.setNewData(list);
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the old rows stay on screen; only the refresh animation is stopped,
                // and no error is shown.
                hideLoading();
            }
        });
    }

    /**
     * Reloads only for request 1000 with RESULT_OK, so backing out of the add or edit screen
     * leaves the list as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1000){
            if(resultCode == Activity.RESULT_OK){
                getList();
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mRefreshLayout.finishRefresh();
    }
    /**
     * Public entry point that RemindFragment calls when it receives the "refresh" event.
     */
    public void refresh() {
        getList();
    }
}
