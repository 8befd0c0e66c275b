/*
 * Shows the phone's contacts in a ListView with a letter index bar and a search box. Tapping a
 * contact either opens its detail screen or, when a type argument was given, hands its name and
 * number back to the selecting activity. Contacts come from the shared ContactManager.CONTACTLIST:
 * onResume checks read permission and asks ContactManager to load, and the "load_contact_finish"
 * String posted on EventBus makes getInfo refresh the adapter. Searching swaps the adapter between
 * that full list and a keyword-filtered list. Without permission a panel is shown, whose button
 * requests access and offers a retry dialog after a refusal.
 */
package com.prirenia.yunxin2.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.adapter.ContactAdapter;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.activity.ContactDetailActivity;
import com.prirenia.yunxin2.ui.activity.SelectContactActivity;
import com.prirenia.yunxin2.utils.ContactManager;
import com.prirenia.yunxin2.utils.LogUtil;
import com.prirenia.yunxin2.utils.StringUtils;
import com.prirenia.yunxin2.widget.AlphaView;
import com.prirenia.yunxin2.widget.CustomNormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactPageFragment extends BaseFragment {

    private static final String TAG = "ContactPageFragment";
    @BindView(R.id.lv_contact)
    ListView lvContacts;

    @BindView(R.id.alpha)
    AlphaView alphaView;

    @BindView(R.id.tv_alpha)
    TextView tvLetter;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.bt_search_del)
    ImageView vDelSearch;

    @BindView(R.id.ll_item)
    LinearLayout ll_add_contact;

    @BindView(R.id.bt_one_key)
    TextView open;//开启手机权限

    @BindView(R.id.ll_no_permission)
    LinearLayout ll_no_permission;

    private ContactAdapter mContactAdapter;

    private ArrayList<ContactBean> mListFilter;

    public static final int READ_WRITE_CONTACTS = 1000;

    /**
     * The type is stored under the TAG key. In the item click, a type that StringUtils.isBlank
     * accepts opens the detail screen, and any other value turns clicks into selection for
     * SelectContactActivity.
     */
    public static Fragment getInstance(String type) {
        Fragment f = new ContactPageFragment();
        Bundle data = new Bundle();
        data.putString(TAG, type);
        f.setArguments(data);
        return f;
    }


    @Override
    protected View initLayout() {
        return View.inflate(mContext, R.layout.fragment_contact, null);
    }

    @Override
    protected void init() {
        super.init();
        // Registered here, from onViewCreated, and unregistered in onDestroyView. getInfo receives
        // the load-finished event.
        EventBus.getDefault().register(this);

    }

    private String type;

    @Override
    protected void initData() {
        super.initData();
        Bundle data = getArguments();
        if (data != null) {
            type = data.getString(TAG);
        }

    }

    @Override
    protected void initView() {
        super.initView();

        mContactAdapter = new ContactAdapter(mContext);
        lvContacts.setAdapter(mContactAdapter);

        // Shows whatever the shared list holds at this moment. The list is set again when the
        // load-finished event reaches getInfo.
        mContactAdapter.onDataChanged(ContactManager.CONTACTLIST);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so contacts are reread and the no-permission panel is updated
        // after the user returns from a permission prompt or from elsewhere.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            //具有读取联系人权限
            ll_no_permission.setVisibility(View.GONE);
            readContact();
        }else {
            ll_no_permission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        alphaView.setOnRulerChangedListener(rulerLis);
        etSearch.addTextChangedListener(searchWacher);
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // getItem reads the list the adapter currently holds, so during a search i is a
                // position in the filtered list.
                ContactBean bean = mContactAdapter.getItem(i);
                if (StringUtils.isBlank(type)) {
                    Intent intent = new Intent(getActivity(), ContactDetailActivity.class);
                    intent.putExtra("position", i);
                    intent.putExtra("data", bean);
                    startActivity(intent);

                } else {
                    // In select mode the host is cast to SelectContactActivity. The chosen name
                    // and number are written into its fields and the activity is finished. A null
                    // host skips all of this.
                    SelectContactActivity activity = (SelectContactActivity) getActivity();
                    if (activity != null) {
                        activity.name = bean.mContactName;
                        activity.phone = bean.mContactPhoneNumber;
                        activity.finish();
                    }

                }


            }
        });

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestContactPermission();
            }
        });

    }

    private void requestContactPermission() {
        // Below Android 6.0 permissions are not requested at runtime, so contacts are read
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //检查读取联系人权限
            checkPermission(READ_WRITE_CONTACTS);
        } else {
            readContact();
        }
    }

    AlphaView.OnRulerChangedListener rulerLis = new AlphaView.OnRulerChangedListener() {
        @Override
        public void onSearchPressed() {

        }

        @Override
        public void onTextChanged(char letter) {
            if (mContactAdapter != null) {
                String str = "" + letter;
                // getAlphaIndexed maps the letter to a list position. Only a result other than -10
                // shows the letter overlay and jumps the list there.
                int position = mContactAdapter.getAlphaIndexed("" + letter);

                if (position != -10) {
                    tvLetter.setText(str);
                    tvLetter.setVisibility(View.VISIBLE);
                    lvContacts.setSelection(position);
                }
            }
        }

        @Override
        public void onActionChanged(boolean isActivity) {
            // When touch on the index bar ends, the letter overlay is hidden 500 ms later rather
            // than at once.
            if (!isActivity) {
                tvLetter.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvLetter.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }
    };

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            readContact();
            ll_no_permission.setVisibility(View.GONE);
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            ll_no_permission.setVisibility(View.VISIBLE);
            // Each denial shows the panel and reTipDialog again, and its right button calls
            // checkPermission, so the user can retry as many times as they refuse.
            reTipDialog();
        }
    };

    /**
     * check权限
     */
    public void checkPermission(int requestCode) {
        // When access is already held, the prompt is skipped and contacts are read at once.
        // Otherwise AndPermission asks the user and reports the result to permissionListener.
        if (!AndPermission.hasPermission(mContext, Manifest.permission.READ_CONTACTS)) {
            AndPermission.with(this)
                    .requestCode(READ_WRITE_CONTACTS)
                    .permission(Manifest.permission.READ_CONTACTS)
                    .callback(permissionListener)
                    .start();
        } else {
            // 有读取联系人权限时，直接读取联系人数据
            readContact();
        }
    }


    private void reTipDialog() {
        // The left button only closes the dialog. The right button closes it and requests the
        // permission again.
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
                checkPermission(READ_WRITE_CONTACTS);
            }
        });
        dialog.show();
    }

    private TextWatcher searchWacher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            int len = editable.length();
            // The clear button is visible only while the box holds text. Every edit reruns the
            // search, including clearing the box to empty.
            vDelSearch.setVisibility(len == 0 ? View.GONE : View.VISIBLE);
            String word = editable.toString();
            searchText(word);
        }
    };

    @OnClick({R.id.bt_search_del, R.id.add_new_contact,R.id.add_contact})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.bt_search_del:
                etSearch.setText("");
                break;
            case R.id.add_new_contact:
                // Both add actions take the trimmed search text as the name, so what the user
                // typed in the search box becomes the new contact's name.
                String name = etSearch.getText().toString().trim();
                ContactManager.getInstance(mContext).addNewContact(name,"");

                break;

            case R.id.add_contact:
                String name2 = etSearch.getText().toString().trim();
                ContactManager.getInstance(mContext).addOldContact(name2);

                break;
        }
    }

    private void readContact() {
        LogUtil.i("ContactManager", "读取联系人数据.....readContact");
        ContactManager.getInstance(mContext).loadContactData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInfo(String data) {
        // EventBus delivers every posted String to this method, and any string other than the
        // load-finished one is ignored.
        if (data.equals("load_contact_finish")) {
            LogUtil.i("ContactManager", "刷新联系人列表");
            mContactAdapter.onDataChanged(ContactManager.CONTACTLIST);
        }
    }

    private void searchText(String key) {
        if (mContactAdapter != null) {
            // The adapter is given the key, even an empty one, before its data is replaced.
            mContactAdapter.setSearchMode(key);
            if (!TextUtils.isEmpty(key)) {
                // A non-empty key is searched in a runnable posted to the list's queue, and the
                // filtered result then replaces the adapter data and scrolls to the top. An empty
                // key restores the full shared list right away.
                lvContacts.post(() -> {
                    mListFilter = ContactManager.getInstance(mContext).searchByKeyword(key);
                    mContactAdapter.onDataChanged(mListFilter);
                    lvContacts.setSelection(0);
                });
            } else {
                mContactAdapter.onDataChanged(ContactManager.CONTACTLIST);
                lvContacts.setSelection(0);
            }
        }
    }
}
