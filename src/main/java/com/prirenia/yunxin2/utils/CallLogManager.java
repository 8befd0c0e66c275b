/*
 * A process-wide singleton holds the latest grouped result. getCallLog queries on a new thread and
 * builds one CallLogData per filtered number, with one Record per call. It then swaps the list in
 * whole and posts "load_calllog_finish" on EventBus, so listeners know to call getCallLogData.
 * Until the first load completes, getCallLogData returns an empty list.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog.Calls;

import com.prirenia.yunxin2.bean.CallLogData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads the phone's call log, grouped by number, newest first. */
public class CallLogManager {
    private static CallLogManager instance;
    private final Context context;
    /**
     * volatile so the list assigned on the worker thread is visible to readers on other threads.
     * Each load builds a new list and replaces the reference.
     */
    private volatile List<CallLogData> callLogData = new ArrayList<>();

    private CallLogManager(Context context) {
        this.context = context;
    }

    public static synchronized CallLogManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton does not hold on to an
            // activity.
            instance = new CallLogManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Reads CallLog.Calls on a thread of its own, then posts "load_calllog_finish". */
    public void getCallLog() {
        new Thread(() -> {
            Map<String, CallLogData> groups = new LinkedHashMap<>();
            String[] columns = {Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE, Calls.DURATION, Calls.TYPE};
            // Rows come newest first. So the first row for a number sets the group's raw phone and
            // cached name, each group's records stay in descending date order, and the
            // LinkedHashMap orders groups by their latest call.
            try (Cursor c = context.getContentResolver().query(Calls.CONTENT_URI, columns, null, null, Calls.DATE + " DESC")) {
                // A null cursor skips the loop and publishes an empty result.
                while (c != null && c.moveToNext()) {
                    CallLogData row = new CallLogData();
                    row.phone = c.getString(0);
                    // Grouping uses the filtered form of the number, while the group keeps the raw
                    // phone string of its newest row.
                    String number = row.getFilterPhone();
                    CallLogData group = groups.get(number);
                    if (group == null) {
                        row.name = c.getString(1);
                        groups.put(number, group = row);
                    }
                    CallLogData.Record record = new CallLogData.Record();
                    record.date = c.getLong(2);
                    record.duration = c.getLong(3);
                    record.type = c.getInt(4);
                    group.getRecordList().add(record);
                }
            }
            // Published even when no rows were read, so an empty query replaces earlier data with
            // an empty list.
            callLogData = new ArrayList<>(groups.values());
            EventBus.getDefault().post("load_calllog_finish");
        }).start();
    }

    /** The result of the last getCallLog. */
    public List<CallLogData> getCallLogData() {
        return callLogData;
    }
}
