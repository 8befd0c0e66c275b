/*
 * Lists reminders already sent in a pull-to-refresh RecyclerView. The first visible showing
 * (through fetchData), a pull gesture and an outside call to refresh all run getList. getList
 * posts a "get_remind" request with the stored credentials and push_status "y". On success the
 * adapter gets the returned data; on failure only the refresh animation stops.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.RemindAdapter;
import com.prirenia.yunxin2.bean.RemindList;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.utils.SpUtil;

import java.util.HashMap;

//已提醒
public class RemindPageFragment extends BasePageFragment {
    private SmartRefreshLayout mRefreshLayout;
    private final RemindAdapter adapter = new RemindAdapter();

    @Override
    protected View initLayout() {
        View view = View.inflate(mContext, R.layout.fragment_page_not_remind, null);
        RecyclerView recy = view.findViewById(R.id.recy);
        mRefreshLayout = view.findViewById(R.id.refresh);
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        recy.setAdapter(adapter);
        // A pull runs the same getList as the first load and refresh, so all three paths send an
        // identical request.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> getList());
        return view;
    }

    @Override
    public void fetchData() {
        getList();
    }

    //获取已提醒列表
    private void getList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        map.put("push_status", "y");
        map.put("push_mobile", "");
        // Each call sends a new request; nothing here cancels or merges an earlier one still in
        // flight.
        RequestManager.getInstance(mContext).requestAsyn("get_remind", 2, map, new RequestManager.ReqCallBack<RemindList>() {
            @Override
            public void onReqSuccess(RemindList result) {
                // finishRefresh runs on both outcomes, so the pull-down indicator stops whether or
                // not the request worked.
                mRefreshLayout.finishRefresh();
                adapter.setNewData(result.data);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // On failure the adapter is left unchanged, so the previously loaded reminders
                // stay visible.
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Public entry for the hosting screen to reload the list; it sends the same request a pull
     * does.
     */
    public void refresh() {
        getList();
    }
}
