/*
 * Builds the "mine" tab: a list of seven fixed menu rows, with a header holding the avatar,
 * account and nickname, and a footer holding the logout button. On each resume a logged-in user's
 * profile is requested with the stored uid and password, and pull-to-refresh repeats that request.
 * On success many response fields are cached through SpUtil for other screens, and the header is
 * filled in. Without a login the header shows the logo, a login prompt and a toast instead. Row,
 * header and footer clicks open other activities, and most of them send a user who is not logged
 * in to registration or login.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.MineAdapter;
import com.prirenia.yunxin2.bean.MineMenuItem;
import com.prirenia.yunxin2.bean.UserInfo;
import com.prirenia.yunxin2.net.RequestManager;
import com.prirenia.yunxin2.presenter.OnDialogClick;
import com.prirenia.yunxin2.ui.activity.AboutUsActivity;
import com.prirenia.yunxin2.ui.activity.BalanceActivity;
import com.prirenia.yunxin2.ui.activity.ChangePwdActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.ui.activity.QrCodeActivity;
import com.prirenia.yunxin2.ui.activity.RechargeActivity;
import com.prirenia.yunxin2.ui.activity.RegistActivity;
import com.prirenia.yunxin2.ui.activity.SelfInfoActivity;
import com.prirenia.yunxin2.ui.activity.SettingActivity;
import com.prirenia.yunxin2.ui.activity.WebViewActivity;
import com.prirenia.yunxin2.utils.AppUtils;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.StringUtils;
import com.prirenia.yunxin2.utils.ToastUtil;
import com.prirenia.yunxin2.utils.statusbar.ImmersionBar;
import com.prirenia.yunxin2.widget.baseAdapter.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的页面
 */

public class MineFragment extends BasePageFragment implements View.OnClickListener{

    @BindView(R.id.recy)
    RecyclerView recy;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Created in initView; the listeners set in initListener use it, so initView must run before
     * initListener.
     */
    private MineAdapter adapter;
    /**
     * Menu rows added by fetchData; the item click handler reads itemId from this list by
     * position.
     */
    private List<MineMenuItem> list = new ArrayList<>();
    /**
     * Header views found in initView; onResume and getUserInfo write to them, so they must exist
     * before the first resume.
     */
    private ImageView ivHead;
    private TextView tvAccount,tvNickName;
    /**
     * Hands the title view to ImmersionBar.setTitleBar once the view exists, so the title bar is
     * fitted to the immersive status bar.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), tvTitle);
    }

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.framgent_mine,null);
    }

    /**
     * Runs on every return to this tab, so profile changes made on other screens are picked up.
     * When logged out, it resets the header to the logo and the placeholder texts and shows the
     * login tip.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(AppUtils.isLogin(mContext)){
            getUserInfo();
        }else{
            Glide.with(mContext).load(R.drawable.ic_logo)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
            tvAccount.setText("点击登录");
            tvNickName.setText(getString(R.string.setting_nickname));
            ToastUtil.showShort(mContext,getString(R.string.tip_login));
        }
    }


    /**
     * Header and footer are inflated without a parent and attached through the adapter, so they
     * scroll with the rows. The header's code icon and profile row and the footer's button all
     * route to onClick here.
     */
    @Override
    protected void initView() {
        super.initView();
        adapter = new MineAdapter();
        recy.setLayoutManager(new LinearLayoutManager(mContext));
        recy.setAdapter(adapter);
        View head = View.inflate(mContext,R.layout.head_mine,null);
        ivHead = head.findViewById(R.id.ic_user_icon);
        tvAccount = head.findViewById(R.id.tv_phone);
        tvNickName = head.findViewById(R.id.nickName);
        head.findViewById(R.id.ic_code).setOnClickListener(this);
        head.findViewById(R.id.rl_item).setOnClickListener(this);
        View foot = View.inflate(mContext,R.layout.foot_mine,null);
        foot.findViewById(R.id.tv_btn).setOnClickListener(this);
        adapter.addHeaderView(head);
        adapter.addFooterView(foot);
    }

    /**
     * Each row carries an icon, a title, the itemId that the click switch matches on, and a
     * boolean flag. The flag is true for rows "1" and "5"; MineAdapter decides what it means.
     */
    @Override
    public void fetchData() {
        list.add(new MineMenuItem(R.drawable.ic_balacne,"我的话费","1",true));
        list.add(new MineMenuItem(R.drawable.ic_recharge,"账户充值","2",false));
        list.add(new MineMenuItem(R.drawable.ic_pwd_set,"修改密码","3",false));
        list.add(new MineMenuItem(R.drawable.ic_dial_set,"功能设置","4",false));
        list.add(new MineMenuItem(R.drawable.ic_recommend_info,"帮助与反馈","5",true));
        list.add(new MineMenuItem(R.drawable.ic_about,"关于我们","6",false));
        list.add(new MineMenuItem(R.drawable.ic_contact_us,"联系我们","7",false));
        adapter.setNewData(list);
    }

    /**
     * Pull-to-refresh only re-requests the profile. hideLoading stops the refresh animation on
     * both success and failure.
     */
    @Override
    protected void initListener() {
        super.initListener();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getUserInfo();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows "1" to "5" need a login and otherwise open RegistActivity, not
                // LoginActivity. Rows "6" and "7" open without any check.
                switch (list.get(position).itemId){
                    case "1"://我的话费
                        if(!AppUtils.isLogin(mContext)){
                            startActivity(new Intent(mContext, RegistActivity.class));
                        }else {
                            startActivity(new Intent(mContext, BalanceActivity.class));
                        }
                        break;
                    case "2"://账户充值
                        if(!AppUtils.isLogin(mContext)){
                            startActivity(new Intent(mContext, RegistActivity.class));
                        }else {
                            startActivity(new Intent(mContext, RechargeActivity.class));
                        }
                        break;
                    case "3"://修改密码
                        if(!AppUtils.isLogin(mContext)){
                            startActivity(new Intent(mContext, RegistActivity.class));
                        }else {
                            startActivity(new Intent(mContext, ChangePwdActivity.class));
                        }
                        break;
                    case "4"://功能设置
                        if(!AppUtils.isLogin(mContext)){
                            startActivity(new Intent(mContext, RegistActivity.class));
                        }else {
                            startActivity(new Intent(mContext, SettingActivity.class));
                        }
                        break;
                    case "5"://帮助与反馈
                        if(!AppUtils.isLogin(mContext)){
                            startActivity(new Intent(mContext, RegistActivity.class));
                        }else {
                            Intent intent1 = new Intent(mContext,WebViewActivity.class);
                            // Passes the help address cached by the last successful getUserInfo as
                            // help_desc; before any success the stored value is whatever SpUtil
                            // returns for a missing key.
                            intent1.putExtra("url",SpUtil.getString(mContext,"recommand_url"));
                            startActivity(intent1);
                        }
                        break;
                    case "6"://关于我们
                        startActivity(new Intent(mContext,AboutUsActivity.class));
                        break;
                    case "7"://联系我们
                        // Unlike row "5", this page uses a fixed address written into the code, so
                        // it opens even when no profile has been loaded.
                        Intent intent1 = new Intent(mContext,WebViewActivity.class);
                        intent1.putExtra("url","https://portal.example/mobile/article/detail?merid=8&source=app&id=292");
                        startActivity(intent1);
                        break;
                }
            }
        });
    }

    /**
     * Posts the stored uid and password to "get_user_stat" and handles the UserInfo reply in
     * callbacks. It both caches fields for other screens and fills this tab's header.
     */
    private void getUserInfo() {
        HashMap<String,String> map = new HashMap<>();
        map.put("uid",SpUtil.getString(mContext,"user_id"));
        map.put("pwd",SpUtil.getString(mContext,"user_account_pwd"));
        RequestManager.getInstance(mContext).requestAsyn("get_user_stat", 2, map, new RequestManager.ReqCallBack<UserInfo>() {
            @Override
            public void onReqSuccess(UserInfo result) {
                hideLoading();
                // A code of 0 means success. Any other code shows the server's msg and leaves the
                // cached values and the header unchanged.
                if(result.code == 0){
                    // Other screens read these preference keys by the exact names written here,
                    // including "reg_tow". Renaming a key on only one side makes its reader lose
                    // the value.
                    SpUtil.putString(mContext,"nick_name",result.nickname);
                    SpUtil.putString(mContext,"wx_account",result.wechat);
                    SpUtil.putString(mContext,"head_url",result.head);
                    SpUtil.putString(mContext,"account_tips",result.tips);
                    SpUtil.putString(mContext,"friend_detail_url",result.stat_detail);
                    SpUtil.putString(mContext,"recommand_url",result.help_desc);

                    //分享相关
                    SpUtil.putString(mContext,"invite_url",result.invite_url);
                    SpUtil.putString(mContext,"invite_msg",result.invite_msg);
                    SpUtil.putInt(mContext,"reg_one",result.reg_one);
                    SpUtil.putInt(mContext,"reg_tow",result.reg_two);
                    SpUtil.putInt(mContext,"reg_three",result.reg_three);
                    SpUtil.putInt(mContext,"pay_one",result.pay_one);
                    SpUtil.putInt(mContext,"pay_two",result.pay_two);
                    SpUtil.putInt(mContext,"pay_three",result.pay_three);
                    // The account line shows the phone number stored at login, not a field from
                    // this response.
                    tvAccount.setText(SpUtil.getString(mContext,"user_phone"));
                    // A blank nickname, or a blank head url, falls back to the placeholder string
                    // or the bundled logo, so the header never keeps old content from a previous
                    // user.
                    if(StringUtils.isBlank(result.nickname)){
                        tvNickName.setText(getString(R.string.setting_nickname));
                    }else {
                        tvNickName.setText(result.nickname);
                    }
                    if(StringUtils.isBlank(result.head)){
                        Glide.with(mContext).load(R.drawable.ic_logo)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                    }else {
                        Glide.with(mContext).load(result.head)
                                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
                    }
                }else {
                    ToastUtil.showShort(mContext,result.msg);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Failure still calls hideLoading so the pull-to-refresh spinner stops, then shows
                // the error text.
                hideLoading();
                ToastUtil.showShort(mContext, errorMsg);
            }
        });
    }
    /**
     * Ends the refresh animation whenever loading is hidden, so each request callback that calls
     * it also releases the pull gesture.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        refresh.finishRefresh();
    }

    /**
     * Every header and footer click is gated on login; a logged-out tap on any of them opens
     * LoginActivity.
     */
    @Override
    public void onClick(View view) {

        if(AppUtils.isLogin(mContext)){
            switch (view.getId()){
                case R.id.ic_code:
                    startActivity(new Intent(mContext,QrCodeActivity.class));
                    break;
                case R.id.rl_item:
                    startActivity(new Intent(mContext,SelfInfoActivity.class));
                    break;
                case R.id.tv_btn:
                    // Logout runs only after the user confirms in the dialog; cancelling does
                    // nothing.
                    baseTipDialog("是否确认退出登录？", getString(R.string.cancel), getString(R.string.ok),
                            new OnDialogClick() {
                                @Override
                                public void onOkClick() {
                                    // Only the stored password is blanked; the user id and the
                                    // cached profile keys stay in preferences. LoginActivity is
                                    // then opened on top.
                                    SpUtil.putString(mContext,"user_account_pwd","");
                                    startActivity(new Intent(mContext, LoginActivity.class));
                                }
                            });

                    break;
            }
        }else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }
}
