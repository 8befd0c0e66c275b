/*
 * Lays out header views, then data items, then footer views in one list. getItemViewType encodes
 * the kind and index: data items share TYPE_ITEM, while each header and footer gets its own type,
 * TYPE_HEADER or TYPE_FOOTER plus its index, so onCreateViewHolder can take the exact stored view
 * back out. Subclasses implement convert, which onBindViewHolder calls only for data rows, with
 * positions counted from the first data item.
 */
package com.prirenia.yunxin2.widget.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 适配器：头部、数据项（layoutId）、尾部；点击数据项回调数据下标（不计头部）。
 */
public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The types are 0x10000 apart. With 2 headers, 3 items and 1 footer, positions 0 and 1 give
     * 0x10000 and 0x10001, positions 2 to 4 give 0, and position 5 gives 0x20000.
     */
    private static final int TYPE_ITEM = 0, TYPE_HEADER = 0x10000, TYPE_FOOTER = 0x20000;
    protected Context mContext;
    private final int layoutId;
    private List<T> data = new ArrayList<>();
    private final List<View> headers = new ArrayList<>(), footers = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    protected abstract void convert(VH helper, T item, int position);

    public void addHeaderView(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void setNewData(List<T> data) {
        // null becomes an empty list. The given list is kept, not copied, so later changes to it
        // need another notify.
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) return TYPE_HEADER + position;
        position -= headers.size();
        return position < data.size() ? TYPE_ITEM : TYPE_FOOTER + position - data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        } else {
            view = viewType >= TYPE_FOOTER ? footers.get(viewType - TYPE_FOOTER) : headers.get(viewType - TYPE_HEADER);
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        // The holder is always a plain BaseViewHolder, so VH must be BaseViewHolder itself.
        final VH holder = (VH) new BaseViewHolder(view);
        if (viewType == TYPE_ITEM) {
            view.setOnClickListener(v -> {
                // The position is read at click time, minus the headers. A holder with no adapter
                // position (-1) gives a negative value and is ignored.
                int position = holder.getAdapterPosition() - headers.size();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            convert(holder, data.get(position - headers.size()), position - headers.size());
        }
    }
}
