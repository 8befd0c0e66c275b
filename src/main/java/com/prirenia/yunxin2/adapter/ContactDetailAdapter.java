/*
 * Lists one row per phone number of a single contact, with the area looked up for each number,
 * tap-to-call, and an SMS invite button. onDataChanged must run before rows are bound because it
 * supplies mContext, which getView and the click handlers use. Tapping a row checks login and
 * number format, then acts on the stored "dialtype" value: 1 opens DialWaitActivity, and 4 opens a
 * bottom dialog offering either that screen or the system dialer.
 */
package com.prirenia.yunxin2.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.activity.DialWaitActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.utils.AppUtils;
import com.prirenia.yunxin2.utils.LocatHelper;
import com.prirenia.yunxin2.utils.SpUtil;
import com.prirenia.yunxin2.utils.StringUtils;

import java.util.ArrayList;

// 通讯录详情adapter
public class ContactDetailAdapter extends BaseAdapter {

    /**
     * One item per entry of the contact's phoneNumList, in the same order.
     */
    private ArrayList<ViewItem> mItems;
    private Context mContext;
    public ContactBean mContactInfo;

    public ContactDetailAdapter() {
        super();
        mItems = new ArrayList<>();
    }

    /**
     * 数据填充
     */
    public void onDataChanged(Context context, ContactBean contactInfo) {
        // The context is stored before the null check, so a null contact still replaces mContext
        // but leaves the previous rows on screen.
        this.mContext = context;
        if (null == contactInfo) {
            return;
        }

        this.mContactInfo = contactInfo;
        mItems.clear();

        for (String phone : contactInfo.phoneNumList) {
            ViewItem item = new ViewItem();
            item.phone = phone;
            // Every item holds the same localNameList reference; the row's area text is computed
            // from LocatHelper in getView instead.
            item.area = mContactInfo.localNameList;
            mItems.add(item);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = RelativeLayout.inflate(parent.getContext(), R.layout.item_list_contact_detail_phone, null);
            holder = new ViewHolder();
            holder.tvPhone = convertView.findViewById(R.id.tv_phone);
            holder.tvArea = convertView.findViewById(R.id.tv_area);
            holder.rlItem = convertView.findViewById(R.id.rlyt_item);
            holder.ivMsg = convertView.findViewById(R.id.iv_msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ViewItem item = mItems.get(position);
        // The number is stored as the row's tag, and the click handler reads it back from the view
        // that was clicked.
        holder.rlItem.setTag(item.phone);
        holder.tvPhone.setText(item.phone); // 呼出电话号码
        holder.tvArea.setText(LocatHelper.getInstance(mContext).getArea(item.phone));
        holder.rlItem.setOnClickListener(v -> {
            // A user who is not logged in is sent to LoginActivity, and no call is made.
            if (!AppUtils.isLogin(mContext)) {
                v.getContext().startActivity(new Intent(mContext, LoginActivity.class));
                return;
            }
            String callNum = String.valueOf(v.getTag());
            if (!StringUtils.isPhoneNumber(callNum)) {
                Toast.makeText(v.getContext(), R.string.tip_errorphone, Toast.LENGTH_SHORT).show();
                return;
            }

            // A missing preference counts as 1; any value other than 1 or 4 makes the tap do
            // nothing.
            switch (SpUtil.getInt(mContext, "dialtype", 1)) {
                case 1:
                    Intent intent = new Intent(mContext, DialWaitActivity.class);
                    intent.putExtra("callNum", callNum);
                    v.getContext().startActivity(intent);
                    break;
                case 4:
                    showSelectDialtype(mContext, callNum);
                    break;
            }
        });
        // Opens an SMS composer addressed to this number, with the stored invite message prefilled
        // through the sms_body extra.
        holder.ivMsg.setOnClickListener(v -> {
            String inviteMsg = SpUtil.getString(mContext, "invite_msg");
            Uri smsToUri = Uri.parse("smsto:" + item.phone);
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", inviteMsg);
            v.getContext().startActivity(intent);
        });

        return convertView;
    }

    /**
     * Two check images behave as an exclusive pair: tapping one gives the other its old state and
     * then flips itself. From both unselected, tapping the first selects only the first; tapping
     * the second then selects only the second; tapping a selected one swaps the selection to the
     * other. The parameter shadows the field of the same name.
     */
    private void showSelectDialtype(Context mContext, String phone) {

        final Dialog mDialog = new Dialog(mContext, R.style.fullHeightDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_dialtype_layout, null);
        final ImageView callBackCheck = view.findViewById(R.id.i1);
        final ImageView directCheck = view.findViewById(R.id.i2);
        TextView ok = view.findViewById(R.id.ok);

        //处理事件，返回按钮，确认按钮，弹窗选中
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
                // Pressing OK with neither option selected returns without dismissing, so the
                // dialog stays open.
                if (callBackCheck.isSelected()) {
                    Intent intent = new Intent(mContext, DialWaitActivity.class);
                    intent.putExtra("callNum", phone);
                    v.getContext().startActivity(intent);
                } else if (directCheck.isSelected()) {
                    // ACTION_DIAL opens the system dialer with the number filled in; the user
                    // still has to place the call.
                    v.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                } else {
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
        // The dialog is pinned to the bottom of the screen at full width, with its height fitted
        // to the content.
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        mDialog.show();
    }

    private static class ViewHolder {
        View rlItem;
        TextView tvPhone;
        TextView tvArea;
        ImageView ivMsg;
    }

    class ViewItem {
        String phone;
        ArrayList<String> area;
    }
}
