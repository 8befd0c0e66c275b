/*
 * Shows one row per call with a number: its date and time, whether it came in, went out or was
 * missed, and how long it lasted.
 */
package com.prirenia.yunxin2.adapter;

import android.content.Context;
import android.provider.CallLog.Calls;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.CallLogData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** 通话记录详情：每次通话的时间、类型、时长 */
public class CalllogDetailAdapter extends ArrayAdapter<CallLogData.Record> {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public CalllogDetailAdapter(Context context, List<CallLogData.Record> records) {
        super(context, 0, records);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_calllog_detail, parent, false);
        }
        // duration is in seconds: 125 gives 125/60 = 2 and 125%60 = 5, shown as 2分5秒.
        CallLogData.Record record = getItem(position);
        // Only INCOMING_TYPE and OUTGOING_TYPE get their own label; every other Calls type, such
        // as missed or rejected, shows as 未接.
        String type = record.type == Calls.INCOMING_TYPE ? "呼入" : record.type == Calls.OUTGOING_TYPE ? "呼出" : "未接";
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(format.format(new Date(record.date)));
        ((TextView) convertView.findViewById(R.id.tv_type)).setText(type);
        ((TextView) convertView.findViewById(R.id.tv_duration)).setText(record.duration / 60 + "分" + record.duration % 60 + "秒");
        return convertView;
    }
}
