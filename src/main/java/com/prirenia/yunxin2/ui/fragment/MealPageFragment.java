/*
 * Shows recharge packages cached in preferences, below a header that holds the target account
 * field and an ad banner, and takes the user from picking a package to paying for it with Alipay
 * or WeChat. Tapping an item marks it selected and opens a bottom payment-type dialog. Confirming
 * calls thirdPay, which posts a "card_pay" request and, on code 0, hands the returned keys and ids
 * to aliPay or wxPay. The list field is shared by initData, the refresh listener and the adapter,
 * and oldSelect indexes into it, so both are reset together on refresh. Alipay runs on a worker
 * thread and reports back through mHandler as a toast.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.BalanceAdapter;
import com.prirenia.yunxin2.bean.AdBean;
import com.prirenia.yunxin2.bean.GoodsBean;
import com.prirenia.yunxin2.bean.PayResult;
import com.prirenia.yunxin2.bean.PayResultBean;
import com.prirenia.yunxin2.net.ConfigManager;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.utils.AppUtils;
import com.prirenia.yunxin2.utils.GlideImageLoader;
import com.prirenia.yunxin2.utils.MD5;
import com.prirenia.yunxin2.utils.SignUtils;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.ToastUtil;
import com.prirenia.yunxin2.wxapi.WXPayEntryActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 套餐充值
 */
public class MealPageFragment extends BaseFragment {
    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout mRefreshLayout;
    private BalanceAdapter adapter;
    private List<AdBean> bannerList = new ArrayList<>();
    private List<GoodsBean> list = new ArrayList<>();
    /**
     * Index into list of the currently selected package, or -1 when none; it is reset to -1
     * whenever list is refilled so it never points at an entry of an older list.
     */
    private int oldSelect = -1;
    private Banner banner;
    private TextView etPhone;
    private Dialog mDialog;
    /**
     * Message.what used by the Alipay worker thread so mHandler can tell its result apart from
     * other messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    String result = String.valueOf(msg.obj);
                    ToastUtil.showShort(mContext,result);
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void initData() {
        super.initData();
        // Cleared first so a repeated initData call replaces the entries instead of appending
        // duplicates.
        list.clear();
        String json = SpUtil.getString(mContext, "meal", "");
        Gson gson = new Gson();
        List<GoodsBean> list1 = gson.fromJson(json, new TypeToken<List<GoodsBean>>() {
        }.getType());
        // fromJson can yield null when nothing usable is cached, and the list then stays empty.
        if (list1 != null) {
            list.addAll(list1);
        }
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.simple_refresh_recy_layout, null);
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new BalanceAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        // The header view owns both the account field and the banner, so initBanner must run after
        // these lookups because it shows or hides that banner.
        View headView = View.inflate(mContext, R.layout.head_input_center, null);
        etPhone = headView.findViewById(R.id.edit_phone);
        banner = headView.findViewById(R.id.banner);
        adapter.addHeaderView(headView);
        adapter.setNewData(list);
        initBanner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the stored user_id into the account field on every resume, so a user_id saved
        // while the fragment was paused is shown on return.
        etPhone.setText(SpUtil.getString(mContext, "user_id"));
    }

    @Override
    protected void initListener() {
        super.initListener();
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Pull-to-refresh fetches the package config; the callback refills list, clears the
            // selection index and only then stops the refresh animation.
            ConfigManager.getInstance(mContext, configList -> {
                list.clear();
                list.addAll(configList);
                oldSelect = -1;
                adapter.setNewData(list);
                mRefreshLayout.finishRefresh();
            }).getConfig();
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The previous item's flag is cleared before the new one is set, so at most one
            // package is marked selected at a time; tapping the same item again reselects it and
            // reopens the dialog.
            if (oldSelect != -1) {
                list.get(oldSelect).isSelect = false;
            }
            list.get(position).isSelect = true;
            oldSelect = position;
            adapter1.notifyDataSetChanged();
            showSelectPaytype(list.get(position));
        });
    }

    /**
     * 初始化轮播图
     */
    private void initBanner() {
        // Rebuilds bannerList from the "ad_data" JSON, reading only the array under key "014"; a
        // missing url or img becomes "". A parse error is caught and logged, keeping any entries
        // added before it, and the banner is shown only when at least one entry exists.
        bannerList.clear();
        String data = SpUtil.getString(mContext, "ad_data");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (!jsonObject.isNull("014")) {
                    JSONArray bnnArray = jsonObject.getJSONArray("014");
                    if (bnnArray != null && bnnArray.length() > 0) {
                        int length = bnnArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject1 = bnnArray.getJSONObject(i);
                            AdBean bean = new AdBean();
                            bean.url = jsonObject1.isNull("url") ? "" : jsonObject1.getString("url");
                            bean.img = jsonObject1.isNull("img") ? "" : jsonObject1.getString("img");
                            bannerList.add(bean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!bannerList.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    private void showSelectPaytype(GoodsBean bean) {
        // A new dialog is built on every item tap, with Alipay preselected; the two rows act as a
        // radio pair, each tap selecting one checkbox and clearing the other.
        mDialog = new Dialog(getContext(), R.style.fullHeightDialog);
        View mContentView = LayoutInflater.from(getContext()).inflate(R.layout.select_paytype_layout, null);
        ImageView wxCheckbox = mContentView.findViewById(R.id.checkbox1);//微信
        ImageView aliCheckbox = mContentView.findViewById(R.id.checkbox);//支付宝
        aliCheckbox.setSelected(true);
        mContentView.findViewById(R.id.rl_wx).setOnClickListener(v -> {
            wxCheckbox.setSelected(true);
            aliCheckbox.setSelected(false);
        });
        mContentView.findViewById(R.id.rl_zfb).setOnClickListener(v -> {
            wxCheckbox.setSelected(false);
            aliCheckbox.setSelected(true);
        });
        mContentView.findViewById(R.id.ok).setOnClickListener(v -> {
            // Users who are not logged in are sent to LoginActivity instead of paying. The type
            // strings passed here become the paytype request field and are compared again in
            // thirdPay's callback, so both places must use the same values.
            if (AppUtils.isLogin(mContext)) {
                if (wxCheckbox.isSelected()) {
                    thirdPay("wechatApp1", bean);
                } else if (aliCheckbox.isSelected()) {
                    thirdPay("alipay_wallet1", bean);
                } else {
                    ToastUtil.showShort(mContext, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f");
                }
            } else {
                startActivity(new Intent(mContext, LoginActivity.class));
            }
        });
        mContentView.findViewById(R.id.imag_back).setOnClickListener(v -> {
            mDialog.dismiss();
        });
        mDialog.setContentView(mContentView);
        // Bottom gravity together with full width and wrapped height makes the dialog sit as a
        // sheet along the bottom edge.
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        mDialog.show();
    }

    private void thirdPay(String typeId, GoodsBean bean) {
        // The trimmed field text is sent as frd_uid, the account being recharged, which can differ
        // from the logged-in uid; empty input stops here before the loading indicator appears.
        String s = etPhone.getText().toString().trim();
        if (s.isEmpty()) {
            ToastUtil.showShort(mContext, "\u8bf7\u8f93\u5165\u5145\u503c\u8d26\u53f7");
            return;
        }
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", SpUtil.getString(mContext, "user_id"));
        map.put("pwd", SpUtil.getString(mContext, "user_account_pwd"));
        map.put("paytype", typeId);
        map.put("goods_id", bean.goodsid);
        map.put("frd_uid", s);
        RequestManager.getInstance(mContext).requestAsyn("card_pay", 2, map, new RequestManager.ReqCallBack<PayResultBean>() {
            @Override
            public void onReqSuccess(PayResultBean result) {
                hideLoading();
                // Code 0 means the server created the order; any other code shows the server's msg
                // and no payment starts.
                if (result.code == 0) {
                    if (typeId.equals("wechatApp1")) {
                        wxPay(result.pay_data.appid, result.pay_data.mch_id, result.pay_data.prepay_id, result.privateKey);
                    } else if (typeId.equals("alipay_wallet1")) {
                        // The price is stored in cents and converted to yuan text, e.g. "1990"
                        // gives 1990 / 100 = 19.9 and then "19.9"; acctId goes in as partner,
                        // sellerId as seller and orderid as the trade number.
                        aliPay(result.privateKey, result.acctId, result.sellerId, result.orderid, Float.parseFloat(bean.price) / 100 + "", "alipay", result.callback);
                    }
                } else {
                    ToastUtil.showShort(mContext, result.msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request only hides the loading indicator and shows no message.
                hideLoading();
            }
        });
    }

    /**
     * Builds the quoted key=value order string, signs it, URL-encodes the signature and appends it
     * with the sign type, e.g. ...&sign="ab%2Bc"&sign_type="RSA". If encoding throws, the
     * unencoded signature is used. Both subject and body end up as "alipay".
     */
    private void aliPay(String privateKey, String partner, String seller, String tradeNo, String price, String body, String callbackUrl) {
        String orderInfo = getOrderInfo(partner, seller, tradeNo, "alipay", body, price, callbackUrl);
        String sign = sign(privateKey, orderInfo);
        try {
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String payInfo = orderInfo + "&sign=" + "\"" + sign + "\"" + "&"
                + getSignType();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // pay blocks until the Alipay flow ends, which is why this runs on its own thread;
                // the raw result is turned into a localized message before being posted to
                // mHandler.
                String result = result(mContext, alipay.pay(payInfo, true));
                Message msg = mHandler.obtainMessage();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * sign the order info. 对订单信息进行签名
     *
     * @param content 待签名订单信息
     */
    public static String sign(String priKey, String content) {
        return SignUtils.sign(content, priKey);
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo(String account, String seller, String trade, String subject, String body, String price, String callback) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + account + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + seller + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + trade + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + callback + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    public static String getSignType() {
        return "sign_type=" + "\"" + "RSA" + "\"";
    }

    /**
     * Any status other than 9000 or 8000, including a null status, maps to the failure message,
     * because TextUtils.equals accepts nulls.
     */
    private static String result(Context context, String result) {
        PayResult payResult = new PayResult(result);
        String resultInfo = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultInfo, "9000")) {
            return context.getString(R.string.pay_result_success);
        } else if (TextUtils.equals(resultInfo, "8000")) {
            // 支付结果确认中
            return context.getString(R.string.pay_sure);
        } else {
            return context.getString(R.string.pay_fail);
        }

    }

    /**
     * 微信支付
     */
    private void wxPay(String appId, String partnerId, String prepayId, String mykey) {
        // 创建微信API实例
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId, true);
        // Every field the signature covers is filled in before getWeiXinPaySign reads them; the
        // timestamp is in seconds, e.g. 1700000000123 ms gives "1700000000".
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        request.packageValue = "Sign=WXPay";
        request.nonceStr = genNonceStr();
        request.sign = getWeiXinPaySign(request, mykey);
        // When sendReq returns false, WXPayEntryActivity is opened with a message extra under
        // request code 3000.
        if (api.sendReq(request) == false) {
            Intent intent = new Intent(mContext, WXPayEntryActivity.class);
            intent.putExtra("message", "\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            getActivity().startActivityForResult(intent, 3000);
        }
    }

    /**
     * Nonce is the MD5 digest of a random integer from 0 to 9999 written as decimal text.
     */
    private String genNonceStr() {
        Random random = new Random();
        return MD5.getMessageDigest(String.valueOf(random.nextInt(10000))
                .getBytes());
    }

    private String getWeiXinPaySign(PayReq payReq, String mykey) {
        if (payReq == null) {
            return null;
        }
        // The TreeMap sorts keys ascending, so fields are signed in the order appid, extdata,
        // noncestr, package, partnerid, prepayid, timestamp; empty fields are left out.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        if (!TextUtils.isEmpty(payReq.appId)) {
            signParams.put("appid", payReq.appId);
        }
        if (!TextUtils.isEmpty(payReq.extData)) {
            signParams.put("extdata", payReq.extData);
        }
        if (!TextUtils.isEmpty(payReq.nonceStr)) {
            signParams.put("noncestr", payReq.nonceStr);
        }
        if (!TextUtils.isEmpty(payReq.packageValue)) {
            signParams.put("package", payReq.packageValue);
        }
        if (!TextUtils.isEmpty(payReq.partnerId)) {
            signParams.put("partnerid", payReq.partnerId);
        }
        if (!TextUtils.isEmpty(payReq.prepayId)) {
            signParams.put("prepayid", payReq.prepayId);
        }
        if (!TextUtils.isEmpty(payReq.timeStamp)) {
            signParams.put("timestamp", payReq.timeStamp);
        }
        return genAppSign(signParams, mykey);
    }

    /**
     * Joins the sorted pairs as key=value& and appends key=mykey before hashing, e.g. {appid=a,
     * noncestr=n} with key k hashes "appid=a&noncestr=n&key=k".
     */
    private String genAppSign(SortedMap<String, String> params, String mykey) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key);
            sb.append('=');
            sb.append(value);
            sb.append('&');
        }
        sb.append("key=");
        sb.append(mykey);
        return MD5.getMessageDigest(sb.toString().getBytes());
    }

}
