/*
 * Lists call-log entries, one row per number. Each row shows the saved name or else the number,
 * the number's area and the time of its first record. onDataChanged replaces the whole list.
 */
package com.prirenia.yunxin2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.CallLogData;
import com.prirenia.yunxin2.utils.LocatHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 通话记录列表：名字或号码、次数、归属地、时间 */
public class CallLogAdapter extends ArrayAdapter<CallLogData> {
    private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public CallLogAdapter(Context context) {
        super(context, 0);
    }

    /**
     * Clears before adding, so the list is replaced rather than appended to.
     */
    public void onDataChanged(List<CallLogData> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_calllog, parent, false);
        }
        // Each entry needs at least one record, since the time comes from record 0, the newest.
        // The area is looked up with the filtered number, without spaces, dashes or +86.
        CallLogData data = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(data.name) ? data.phone : data.name);
        ((TextView) convertView.findViewById(R.id.tv_area)).setText(LocatHelper.getInstance(getContext()).getArea(data.getFilterPhone()));
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(data.getRecordList().get(0).date)));
        return convertView;
    }
}
