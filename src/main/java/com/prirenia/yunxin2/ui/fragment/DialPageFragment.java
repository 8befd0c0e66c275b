/*
 * Runs the dial pad page of the main screen, below a parent DialFragment that owns the number
 * field. Key taps edit that field through the parent, play an optional key sound, and lead to
 * dialing or adding a contact. The list under the pad shows the call log while the number is empty
 * and switches to T9 contact matches once digits are typed (filterContact). Reading the call log
 * needs the READ_CALL_LOG permission, which is checked on each resume. The loaded log arrives
 * later as an EventBus string event. A banner is built from ad JSON saved in preferences and hides
 * while the pad animates away.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.youth.banner.Banner;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.CallLogAdapter;
import com.prirenia.yunxin2.adapter.ContactAdapter;
import com.prirenia.yunxin2.bean.AdBean;
import com.prirenia.yunxin2.bean.CallLogData;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.activity.CallLogDetailActivity;
import com.prirenia.yunxin2.ui.activity.ContactDetailActivity;
import com.prirenia.yunxin2.ui.activity.DialWaitActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.ui.activity.MainActivity;
import com.prirenia.yunxin2.ui.activity.SettingActivity;
import com.prirenia.yunxin2.ui.activity.WebViewActivity;
import com.prirenia.yunxin2.utils.AppUtils;
import com.prirenia.yunxin2.utils.CallLogManager;
import com.prirenia.yunxin2.utils.ContactManager;
import com.prirenia.yunxin2.utils.GlideImageLoader;
import com.prirenia.yunxin2.utils.KeyVoiceUtil;
import com.prirenia.yunxin2.utils.LogUtil;
import com.prirenia.yunxin2.utils.PhoneUtil;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.ToastUtil;
import com.prirenia.yunxin2.widget.CustomNormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 拨号
 */
public class DialPageFragment extends BaseFragment {

    /**
     * Request code passed to AndPermission for the call log request.
     */
    public static final int READ_CALL_LOGS = 1000;

    @BindView(R.id.bt_one_key)
    TextView btn;
    @BindView(R.id.ll_item)
    LinearLayout ll_add_contact;
    @BindView(R.id.lv_calllog)
    ListView lvCallLogs;
    @BindView(R.id.ll_no_permission)
    LinearLayout ll_no_permission;
    @BindView(R.id.ll_tip)
    LinearLayout ll_tip;
    @BindView(R.id.dialpad)
    FrameLayout vDialPad;
    @BindView(R.id.ll_dial_del)
    LinearLayout ll_delete;
    @BindView(R.id.banner)
    Banner banner;

    /**
     * True while the list shows call logs, false while it shows contact search results. The item
     * click handler reads it to pick the source list and the detail screen, so it must change
     * together with the adapter in filterContact.
     */
    private boolean listCallLog = true;
    /**
     * Fragment-held copy of CallLogManager's data, refilled in place so the adapter and item
     * clicks see the same list.
     */
    private List<CallLogData> callLogList = new ArrayList<>();
    /**
     * Result of the latest T9 search. It is replaced, not refilled, inside the posted search.
     */
    private List<ContactBean> filterList = new ArrayList<>();

    /**
     * Set in initView. The key handlers and animation use its etCallNumber, updateEdit and
     * vMeetCall, so they work only after initView.
     */
    private DialFragment parent;

    private CallLogAdapter mCallLogAdapter;
    private ContactAdapter contactAdapter;
    private MainActivity activity;

    private List<AdBean> bannerList = new ArrayList<>();

    private Dialog mDialog;

    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.frament_dial, null);
    }

    @Override
    protected void init() {
        super.init();
        activity = ((MainActivity) getActivity());
        // Registration here is paired with unregister in onDestroyView. Both must stay in the same
        // lifecycle pair, or events reach a destroyed fragment or stop arriving.
        EventBus.getDefault().register(this);
        // Sound resources are set up here and released in onDestroyView.
        KeyVoiceUtil.getInstance().init();
    }

    @Override
    protected void initView() {
        super.initView();
        parent = (DialFragment) this.getParentFragment();
        contactAdapter = new ContactAdapter(mContext);
        mCallLogAdapter = new CallLogAdapter(getActivity());
        // The call log adapter is the starting mode, which matches listCallLog starting as true.
        lvCallLogs.setAdapter(mCallLogAdapter);
        lvCallLogs.setOnTouchListener(onTouchLis);
        callLogList.clear();
        // Shows whatever CallLogManager already holds. Fresh data comes later through getInfo.
        callLogList.addAll(CallLogManager.getInstance(mContext).getCallLogData());
        mCallLogAdapter.onDataChanged(callLogList);
        initBanner();
    }

    @Override
    protected void initListener() {
        super.initListener();

        // position indexes whichever list matches listCallLog, and that list is sent as the "data"
        // extra.
        lvCallLogs.setOnItemClickListener((adapterView, itemView, position, id) -> {
            if (listCallLog) {
                Intent intent = new Intent(mContext, CallLogDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("data", callLogList.get(position));
                startActivity(intent);
            } else {//通讯录跳转
                Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("data", filterList.get(position));
                startActivity(intent);
            }
        });

        // Returning true consumes the long press, so the short-click delete in click() does not
        // also run. The whole number is cleared and the add-contact row is hidden.
        ll_delete.setOnLongClickListener(view -> {
            parent.etCallNumber.setText("");
            ll_add_contact.setVisibility(View.GONE);
            return true;
        });

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallLogPermission();
            }
        });

        ll_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", "https://app.example/mobile/article/detail?merid=8&source=app&id=212");
                startActivity(intent);
            }
        });
    }

    /**
     * Runs on every resume, so a permission granted in system settings takes effect on return: the
     * notice hides and the log reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED) {
            ll_no_permission.setVisibility(View.GONE);
            readCallLog();
            LogUtil.i("DialPageFragment", ".....有权限");
        } else {
            ll_no_permission.setVisibility(View.VISIBLE);
            LogUtil.i("DialPageFragment", ".....没有权限");
        }
    }

    private void readCallLog() {
        LogUtil.i("DialPageFragment", ".....readCallLog");
        // Nothing is returned here; the list refreshes in getInfo when the "load_calllog_finish"
        // event arrives.
        CallLogManager.getInstance(mContext).getCallLog();//读取通话记录
    }

    /**
     * 申请读取通话记录权限
     */
    private void requestCallLogPermission() {
        // Below API 23 the permission is granted at install, so the log is read with no runtime
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission(DialPageFragment.READ_CALL_LOGS);
        } else {
            readCallLog();
        }
    }
    public void checkPermission(int permissionCode) {
        if (!AndPermission.hasPermission(mContext, Manifest.permission.READ_CALL_LOG)) {
            // The result goes to permissionListener. Whatever permissionCode is passed,
            // READ_CALL_LOGS is used as the request code.
            AndPermission.with(this).requestCode(READ_CALL_LOGS).permission(Manifest.permission.READ_CALL_LOG)
                    .callback(permissionListener).start();
        } else {
            readCallLog();
        }
    }

    /**
     * The success and failure callbacks set the no-permission notice to match the outcome.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            ll_no_permission.setVisibility(View.GONE);
            readCallLog();
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            ll_no_permission.setVisibility(View.VISIBLE);
            reTipDialog();
        }
    };
    /**
     * The right button calls checkPermission again, so each new denial shows this dialog again
     * until the user picks the left button.
     */
    private void reTipDialog() {
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext, "权限获取失败，是否重新授权", "残忍拒绝", "重新授权", true);
        dialog.inite();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {
            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                dialog.dismiss();
                checkPermission(READ_CALL_LOGS);
            }
        });
        dialog.show();
    }

    /**
     * 设置banner
     */
    private void initBanner() {

        bannerList.clear();
        // The ad JSON is read from preferences under "ad_data". Each entry of its "001" array
        // becomes one AdBean. A missing url or img is stored as an empty string.
        String ad_data = SpUtil.getString(mContext, "ad_data");
        if (!TextUtils.isEmpty(ad_data)) {
            try {
                JSONObject jsInfo = new JSONObject(ad_data);
                if (!jsInfo.isNull("001")) {
                    JSONArray jsonArray = jsInfo.getJSONArray("001");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        int length = jsonArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject jSong = jsonArray.getJSONObject(i);
                            AdBean adBean = new AdBean();
                            adBean.url = jSong.isNull("url") ? "" : jSong.getString("url");
                            adBean.img = jSong.isNull("img") ? "" : jSong.getString("img");
                            bannerList.add(adBean);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The banner is visible only when at least one ad was parsed. keypadAnim uses the same
        // rule when the pad reopens.
        if (!bannerList.isEmpty()) {
            banner.setVisibility(View.VISIBLE);
            banner.setImages(bannerList).setImageLoader(new GlideImageLoader()).start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread because it changes the adapter. Every other posted String is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String json) {//加载通话记录完成
        if (json.equals("load_calllog_finish")) {
            callLogList.clear();
            callLogList.addAll(CallLogManager.getInstance(mContext).getCallLogData());
            mCallLogAdapter.onDataChanged(callLogList);
        }
    }

    @OnClick({R.id.ll_dial_1, R.id.ll_dial_2, R.id.ll_dial_3, R.id.ll_dial_4, R.id.ll_dial_5, R.id.ll_dial_6,
            R.id.ll_dial_7, R.id.ll_dial_8, R.id.ll_dial_9, R.id.ll_dial_0, R.id.ll_dial_del, R.id.ll_dial_set,
            R.id.iv_dialout, R.id.add_new_contact, R.id.add_contact})
    public void click(View v) {
        // -1 marks keys that play no sound. Only the ten digit keys set 0 to 9, which is used as
        // the sound index below.
        int soundIndex = -1;
        switch (v.getId()) {
            case R.id.ll_dial_1:
                soundIndex = 1;
                parent.updateEdit("1");
                break;
            case R.id.ll_dial_2:
                soundIndex = 2;
                parent.updateEdit("2");
                break;
            case R.id.ll_dial_3:
                soundIndex = 3;
                parent.updateEdit("3");
                break;
            case R.id.ll_dial_4:
                soundIndex = 4;
                parent.updateEdit("4");
                break;
            case R.id.ll_dial_5:
                soundIndex = 5;
                parent.updateEdit("5");
                break;
            case R.id.ll_dial_6:
                soundIndex = 6;
                parent.updateEdit("6");
                break;
            case R.id.ll_dial_7:
                soundIndex = 7;
                parent.updateEdit("7");
                break;
            case R.id.ll_dial_8:
                soundIndex = 8;
                parent.updateEdit("8");
                break;
            case R.id.ll_dial_9:
                soundIndex = 9;
                parent.updateEdit("9");
                break;
            case R.id.ll_dial_0:
                soundIndex = 0;
                parent.updateEdit("0");
                break;
            case R.id.ll_dial_del:
                String call_num1 = parent.etCallNumber.getText().toString();
                // Spaces are removed first so only a digit is deleted. Example: "138 1234" becomes
                // "1381234", then "138123", which phoneSubsection formats again. An empty field is
                // left as it is.
                call_num1 = call_num1.replaceAll(" ", "");
                int length = call_num1.length();
                if (length > 0) {
                    String number = call_num1.substring(0, length - 1);
                    parent.etCallNumber.setText(PhoneUtil.phoneSubsection(number));
                }
                break;
            case R.id.ll_dial_set:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.iv_dialout:
                String call = parent.etCallNumber.getText().toString().trim();
                call = call.replaceAll(" ", "");//去掉空格
                // Login is checked before the empty check, so a logged-out user goes to
                // LoginActivity even with no number typed.
                if (!AppUtils.isLogin(mContext)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                if (call.isEmpty()) {
                    ToastUtil.showShort(mContext, "请输入电话");
                    return;
                }

                // The stored "dialtype" defaults to 1, which opens DialWaitActivity at once. 4
                // lets the user choose in a dialog. Any other value does nothing.
                int dialType = SpUtil.getInt(mContext, "dialtype", 1);
                if (dialType == 1) {
                    Intent intent = new Intent(mContext, DialWaitActivity.class);
                    intent.putExtra("callNum", call);
                    startActivity(intent);
                } else if (dialType == 4) {
                    showSelectDialtype(call);
                }
                break;
            case R.id.add_contact:
                String addNumber = parent.etCallNumber.getText().toString();
                addNumber = addNumber.replaceAll(" ", "");
                // The number without spaces is handed to ContactManager to be added to an existing
                // contact.
                ContactManager.getInstance(mContext).addOldContact(addNumber);
                break;
            case R.id.add_new_contact:
                String addNew = parent.etCallNumber.getText().toString();
                addNew = addNew.replaceAll(" ", "");
                // Creates a new contact from the number without spaces, passing an empty string as
                // the first argument.
                ContactManager.getInstance(mContext).addNewContact("", addNew);
                break;
            default:
                break;
        }
        // A sound plays only for digit keys, and only when the "key_sound_open" preference is
        // true.
        if (soundIndex != -1 && SpUtil.getBoolean(mContext, "key_sound_open")) {
            KeyVoiceUtil.getInstance().play(soundIndex);
        }
    }

    /**
     * 选择拨号类型
     */
    private void showSelectDialtype(String number) {
        // Builds a fresh dialog on each call and keeps it in mDialog so the button listeners can
        // dismiss it.
        mDialog = new Dialog(getContext(), R.style.fullHeightDialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_dialtype_layout, null);
        ImageView callBackCheck = view.findViewById(R.id.i1);
        ImageView directCheck = view.findViewById(R.id.i2);
        TextView ok = view.findViewById(R.id.ok);
        // Tapping one icon gives the other this icon's old state, then flips this one. So once one
        // is selected, exactly one stays selected. With callBackCheck on and directCheck off, a tap
        // on callBackCheck leaves it off and directCheck on.
        callBackCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directCheck.setSelected(callBackCheck.isSelected());
                callBackCheck.setSelected(!callBackCheck.isSelected());
            }
        });

        directCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBackCheck.setSelected(directCheck.isSelected());
                directCheck.setSelected(!directCheck.isSelected());
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option goes through DialWaitActivity, the same path as dialtype 1. The
                // second opens the system dialer via ACTION_DIAL with the number filled in, which
                // places no call by itself.
                if (callBackCheck.isSelected()) {
                    Intent intent = new Intent(mContext, DialWaitActivity.class);
                    intent.putExtra("callNum", number);
                    startActivity(intent);
                } else if (directCheck.isSelected()) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                } else {
                    // With neither option selected the dialog stays open and nothing starts.
                    return;
                }
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.imag_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        // Pins the dialog to the bottom of the screen at full width and content height.
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        mDialog.show();
    }

    /**
     * Touching the list while the pad is visible sets activity.boardUp and slides the pad away.
     * Returning false lets the list still scroll and take item clicks from the same touch.
     */
    View.OnTouchListener onTouchLis = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (vDialPad.getVisibility() == View.VISIBLE) {
                activity.boardUp = true;
                keypadAnim(false);
            }
            return false;
        }
    };

    /**
     * Opening shows the pad when the animation starts, so the slide-in is visible, and shows the
     * banner only at the end. Closing hides the banner at once and hides the pad only at the end,
     * so the slide-out can play.
     */
    public void keypadAnim(final boolean isOpen) {
        int anim = isOpen ? R.anim.keypad_show : R.anim.keypad_hidden;
        Animation animUP = AnimationUtils.loadAnimation(getActivity(), anim);
        vDialPad.startAnimation(animUP);
        animUP.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isOpen) {
                    // The number field is shown, and vMeetCall hidden, only when a number is
                    // already typed. With an empty field the parent's views stay as they are.
                    if (parent.etCallNumber.length() > 0) {
                        parent.etCallNumber.setVisibility(View.VISIBLE);
                        parent.vMeetCall.setVisibility(View.GONE);
                    }
                    vDialPad.setVisibility(View.VISIBLE);
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isOpen) {
                    banner.setVisibility(bannerList.isEmpty() ? View.GONE : View.VISIBLE);
                } else {
                    vDialPad.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void filterContact(final String number) {
        // An empty number switches back to the call log. Any digits switch to contact matches, for
        // example "23" lists the contacts T9Search finds for 2 and 3.
        listCallLog = number.isEmpty() ? true : false;//true显示通话记录，false显示联系人
        // Guards calls made before the view is bound or after it is destroyed. In those cases only
        // the mode flag changes.
        if (lvCallLogs != null) {
            if (number.isEmpty()) {//显示通话记录列表
                lvCallLogs.setAdapter(mCallLogAdapter);
                mCallLogAdapter.onDataChanged(callLogList);
                lvCallLogs.setSelection(0);
                ll_add_contact.setVisibility(View.GONE);
            } else {//拨号
                lvCallLogs.setAdapter(contactAdapter);
                // The search is posted to the list's message queue, so it runs after the current
                // call returns. filterList and the add-contact row are updated there, not at once.
                lvCallLogs.post(() -> {
                    filterList = ContactManager.getInstance(mContext).t9Search(number);
                    contactAdapter.setSearchMode(number);
                    contactAdapter.onDataChanged(filterList);
                    lvCallLogs.setSelection(0);

                    // With no matches the add-contact row appears, offering to save the typed
                    // number.
                    if (filterList == null || filterList.isEmpty()) {
                        ll_add_contact.setVisibility(View.VISIBLE);
                    } else {
                        ll_add_contact.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The key sounds are released and EventBus unregistered, undoing the two steps in init().
        KeyVoiceUtil.getInstance().destroy();
        EventBus.getDefault().unregister(this);
    }
}
