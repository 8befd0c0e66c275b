/*
 * Fetches the server's configuration, saves its notice, update, ad and package fields with SpUtil,
 * then passes the saved package list to the listener. handOver runs after every request, on
 * success or failure, and always reads the list back from storage. A failed or rejected request
 * therefore still yields the packages saved last time.
 */
package com.prirenia.yunxin2.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirenia.yunxin2.bean.BaseResult;
import com.prirenia.yunxin2.bean.GoodsBean;
import com.prirenia.yunxin2.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获取配置：公告、更新、广告、套餐，存入SpUtil后把套餐交给监听者
 */
public class ConfigManager {
    private final Context mContext;
    private final OnConfigListener listener;

    public interface OnConfigListener {
        void onConfig(List<GoodsBean> goods);
    }

    private static class ConfigResult extends BaseResult {
        String notice, update_flag, update_tips, ad_data;
        boolean has_new_version, sy_quhao;
        List<GoodsBean> goods;
    }

    private ConfigManager(Context context, OnConfigListener listener) {
        // Keeps only the application context, since the request callback holds this manager after
        // the call returns.
        mContext = context.getApplicationContext();
        this.listener = listener;
    }

    /**
     * Makes a new manager on each call; no instance is shared.
     */
    public static ConfigManager getInstance(Context context, OnConfigListener listener) {
        return new ConfigManager(context, listener);
    }

    public void getConfig() {
        RequestManager.getInstance(mContext).requestAsyn("get_config", 2, new HashMap<>(), new RequestManager.ReqCallBack<ConfigResult>() {
            @Override
            public void onReqSuccess(ConfigResult r) {
                // A non-zero code saves nothing and leaves the earlier values in place.
                if (r.code == 0) {
                    SpUtil.putString(mContext, "notice", r.notice);
                    SpUtil.putBoolean(mContext, "has_new_version", r.has_new_version);
                    SpUtil.putString(mContext, "update_flag", r.update_flag);
                    SpUtil.putString(mContext, "update_tips", r.update_tips);
                    SpUtil.putString(mContext, "ad_data", r.ad_data);
                    // A null goods list is saved as "[]", so handOver always parses a list.
                    SpUtil.putString(mContext, "meal", new Gson().toJson(r.goods == null ? new ArrayList<>() : r.goods));
                    SpUtil.putBoolean(mContext, "sy_quhao", r.sy_quhao);
                }
                handOver();
            }

            @Override
            public void onReqFailed(String errorMsg) {
                handOver();
            }
        });
    }

    // 交出保存的套餐（取不到配置时是上次的）
    private void handOver() {
        listener.onConfig(new Gson().fromJson(SpUtil.getString(mContext, "meal", "[]"), new TypeToken<List<GoodsBean>>() {}.getType()));
    }
}
