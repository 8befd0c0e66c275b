/*
 * Binds contacts to a list with letter group headers and runs the contact search. onDataChanged
 * turns a contact list into rows, marking the first contact of each run of equal first letters as
 * a header and recording its position in alphaIndexer, which getAlphaIndexed returns for jumping
 * to a letter. getFilter ranks matches from the shared ContactManager.CONTACTLIST and hands them
 * back through onDataChanged. setSearchMode sets a flag that getView reads at bind time, so it
 * must be set before filtered rows are drawn for highlighting and hidden headers to apply.
 */
package com.prirenia.yunxin2.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.utils.ContactManager;
import com.prirenia.yunxin2.utils.LogUtil;
import com.prirenia.yunxin2.widget.ColorTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

// 通讯录adapter
public class ContactAdapter extends BaseAdapter implements Filterable {
    /**
     * Maps a one-character letter string to the position of the first row with that letter;
     * cleared and rebuilt on every onDataChanged.
     */
    private HashMap<String, Integer> alphaIndexer;
    /**
     * Stays null until the first onDataChanged, which is why getCount guards against null.
     */
    private ArrayList<ViewItem> mItems;
    private Context mContext;
    /**
     * True while the last keyword was non-empty; in this mode getView hides headers and highlights
     * matched text.
     */
    private boolean mIsSearch;

    public ContactAdapter(Context context) {
        super();
        alphaIndexer = new HashMap<>();
        this.mContext = context;
    }

    /**
     * Headers appear only where the first letter changes, so the input must already be grouped by
     * letter. For first letters A, A, B the rows are ALPHA, INFO, ALPHA and alphaIndexer becomes
     * {A:0, B:2}. An unsorted A, B, A gives two A headers, and the index keeps the later A
     * position. Null input leaves an empty list and still notifies the view.
     */
    public void onDataChanged(List<ContactBean> contactArray) {
        mItems = new ArrayList<>();
        alphaIndexer.clear();

        if (contactArray != null) {

            // A space as the starting value makes the first contact a header unless its first
            // letter is itself a space.
            char preAlphaWord = ' ';
            char newAlphaWord;
            ViewItem vitem;
            int size = contactArray.size();
            for (int i = 0; i < size; i++) {
                ContactBean info = contactArray.get(i);
                // charAt(0) throws if mContactFirstLetter is empty.
                newAlphaWord = info.mContactFirstLetter.charAt(0);
                if (newAlphaWord != preAlphaWord) {
                    alphaIndexer.put(String.valueOf(newAlphaWord), i);
                    vitem = new ViewItem(info, ViewItem.TYPE_ALPHA);
                } else {
                    vitem = new ViewItem(info, ViewItem.TYPE_INFO);
                    newAlphaWord = preAlphaWord;
                }
                mItems.add(vitem);
                preAlphaWord = newAlphaWord;
            }
        }

        this.notifyDataSetChanged();
    }

    public void setSearchMode(String keyword) {
        mIsSearch = !TextUtils.isEmpty(keyword);
    }

    /**
     * 通过字母获取数据
     */
    public int getAlphaIndexed(String sID) {
        if ((alphaIndexer != null) && (alphaIndexer.containsKey(sID))) {
            return alphaIndexer.get(sID);
        }
        // -10 means no contact starts with that letter; it is not a valid position, so check for a
        // negative value before scrolling.
        return -10;
    }

    public int getCount() {
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    public ContactBean getItem(int position) {
        return mItems.get(position).info;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through the ViewHolder tag, so every visibility and text is set again on
     * each call; skipping one would leak state from the row previously shown in this view.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_contact, null);
            holder = new ViewHolder();
            holder.alphaTextView = convertView.findViewById(R.id.tv_letter);
            holder.lineLetter = convertView.findViewById(R.id.line_letter);
            holder.lineList = convertView.findViewById(R.id.line_list);
            holder.photoImageView = convertView.findViewById(R.id.iv_contact_photo);
            holder.nameTextView = convertView.findViewById(R.id.tv_contact_name);
            holder.phoneTextView = convertView.findViewById(R.id.tv_contact_phone);
            holder.sortName = convertView.findViewById(R.id.tv_contact_sortname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViewItem item = mItems.get(position);
        ContactBean info = item.info;
        // In search mode every row is drawn as a plain row, even one marked as a header. The
        // divider is hidden on row 0 so the list has no line above its first item.
        if (mIsSearch || item.viewType == ViewItem.TYPE_INFO) {
            holder.lineLetter.setVisibility(View.GONE);
            holder.alphaTextView.setVisibility(View.GONE);
            if (position == 0) {
                holder.lineList.setVisibility(View.GONE);
            } else {
                holder.lineList.setVisibility(View.VISIBLE);
            }
        } else {
            holder.lineLetter.setVisibility(View.VISIBLE);
            holder.alphaTextView.setVisibility(View.VISIBLE);
            holder.lineList.setVisibility(View.GONE);
            holder.alphaTextView.setText(String.valueOf(info.mContactFirstLetter.charAt(0)));
        }
        holder.nameTextView.setText(info.mContactName);
        holder.phoneTextView.setText(info.mContactPhoneNumber);
        try {
            // With a photo, Glide loads the contact's photo from the Contacts URI built from
            // mContactId and crops it to a circle. parseLong throws on a non-numeric id, and the
            // catch below then leaves the rest of the row unbound.
            if (info.photoId > 0) {
                holder.photoImageView.setVisibility(View.VISIBLE);
                Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(info.mContactId));
                Glide.with(mContext).load(uri.toString()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(holder.photoImageView);
                holder.sortName.setText("");
                holder.sortName.setBackgroundResource(0);
            } else {
                holder.photoImageView.setVisibility(View.GONE);
                // Without a photo, the row shows a default head chosen by position, with the
                // name's last two characters on it: "张小明" shows "小明", and a one-character name is
                // shown whole.
                holder.sortName.setBackgroundResource(ContactManager.getInstance(mContext).getDefaultHead(position));
                holder.sortName.setText(info.mContactName.substring(info.mContactName.length() < 2 ? 0 : info.mContactName.length() - 2));
            }
            // setShortText highlights the matched keywords in the name or the number, depending on
            // what the search matched; the number row is shown only in search mode.
            if (mIsSearch) {
                switch (info.getSearchByType()) {
                    case SearchByNull:
                        holder.nameTextView.setText(info.mContactName);
                        holder.phoneTextView.setText(info.mContactPhoneNumber);
                        break;
                    case SearchByName:
                        holder.nameTextView.setShortText(info.mContactName, info.getMatchKeywords().toString());
                        holder.phoneTextView.setText(info.mContactPhoneNumber);
                        break;
                    case SearchByPhoneNumber:
                        holder.nameTextView.setText(info.mContactName);
                        holder.phoneTextView.setShortText(info.mContactPhoneNumber, info.getMatchKeywords().toString());
                        break;
                    default:
                        break;
                }
                holder.phoneTextView.setVisibility(View.VISIBLE);
            } else {
                holder.nameTextView.setText(info.mContactName);
                holder.phoneTextView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            // 定义过滤规则
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                FilterResults result = new FilterResults();

                // 采用ArrayList，有add（）方法，方便添加
                ArrayList<ContactBean> newValues = new ArrayList<>(200);

                String key = constraint.toString();
                for (ContactBean contact : ContactManager.CONTACTLIST) {
                    // 先来个更精细的搜索匹配：
                    // 1，首字母完全匹配，并且不重复添加
                    contact.mInput = key;
                    // An exact match ranks 0, ahead of every partial match.
                    if (contact.mContactFirstUpperToNumber.equals(key) && !newValues.contains(contact)) {
                        contact.mIndex = 0;
                        newValues.add(contact);
                        continue;
                    }

                    // 2.名称首字母有包含关系，并且不重复添加
                    if (contact.mContactFirstUpperToNumber.contains(key) && !newValues.contains(contact)) {
                        contact.mIndex = 1;
                        // mMatchIndex records where the key starts, so among equal ranks an
                        // earlier match sorts first.
                        contact.mMatchIndex = contact.mContactFirstUpperToNumber.indexOf(key);
                        newValues.add(contact);
                        continue;
                    }
                    // 3.名称首字母完全匹配，并且不重复添加
                    if (contact.mContactFirstUpper.equals(key.toUpperCase()) && !newValues.contains(contact)) {
                        contact.mIndex = 6;
                        newValues.add(contact);
                        continue;
                    }

                    // 3.名称首字母有包含关系，并且不重复添加 ,根据下标比较
                    if (contact.mContactFirstUpper.contains(key.toUpperCase()) && !newValues.contains(contact)) {
                        contact.mIndex = 7;
                        contact.mMatchIndex = contact.mContactFirstUpper.indexOf(key.toUpperCase());
                        newValues.add(contact);
                        continue;
                    }

                    // 5.数字首拼比较
                    if (contact.mContactPYToNumber.contains(key) && !newValues.contains(contact)) {
                        char[] p = contact.mContactFirstUpperToNumber.toCharArray();
                        for (char c : p) {
                            if (c == key.toCharArray()[0] && !newValues.contains(contact)) {
                                contact.mIndex = 2;
                                contact.mMatchIndex = contact.mContactPYToNumber.indexOf(key);
                                newValues.add(contact);
                            }
                        }
                        continue;
                    }

                    // 4.拼音全拼比较
                    if (contact.mContactPY.toLowerCase().contains(key.toLowerCase()) && !newValues.contains(contact)) {
                        contact.mIndex = 4;
                        newValues.add(contact);
                        continue;
                    }

                    // 5.名称对比
                    if (contact.mContactName.contains(key) && !newValues.contains(contact)) {

                        contact.mIndex = 5;
                        newValues.add(contact);
                        continue;
                    }

                    // 6.号码对比
                    if (contact.phoneNumList.size() > 1) {
                        for (int i = 0; i < contact.phoneNumList.size(); i++) {
                            if (contact.phoneNumList.get(i).contains(key) && !newValues.contains(contact)) {
                                contact.mIndex = 9;
                                ContactBean temp = new ContactBean(contact);
                                temp.mIndex = 10;
                                temp.mContactPhoneNumber = contact.phoneNumList.get(i);
                                newValues.add(temp);
                            }
                        }
                    } else {
                        if (contact.mContactPhoneNumber.contains(key) && !newValues.contains(contact)) {
                            contact.mIndex = 3;
                            newValues.add(contact);
                        }
                    }
                }
                // Sorts by rank, then by match position; for two rank-1 entries matching at 0 and
                // 2, the one at 0 comes first. Collections.sort is stable, so full ties keep
                // CONTACTLIST order.
                Collections.sort(newValues, new Comparator<ContactBean>() {
                    @Override
                    public int compare(ContactBean o1, ContactBean o2) {
                        int result = o1.mIndex - o2.mIndex;
                        if (result == 0) {
                            result = o1.mMatchIndex - o2.mMatchIndex;
                        }
                        return result;
                    }
                });
                // 将得到的联系人和数目保存到FilterResults对象并返回
                result.values = newValues;
                result.count = newValues.size();
                return result;
            }

            // 重新生成自动补全数据
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // 重新添加到适配器的数据中
                ArrayList<ContactBean> mDataFilter = (ArrayList<ContactBean>) results.values;
                // Runs on the UI thread. The ranked list goes through onDataChanged, so headers
                // and alphaIndexer are rebuilt from the ranked order rather than the alphabetical
                // one.
                if (null != mDataFilter) {
                    LogUtil.d("publishResults", "publishResults: " + mDataFilter.size());
                    onDataChanged(mDataFilter);
                }
            }
        };
    }

    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private static class ViewHolder {
        TextView alphaTextView;
        View lineLetter, lineList;
        ImageView photoImageView;
        ColorTextView nameTextView;
        ColorTextView phoneTextView;
        TextView sortName;
    }

    /**
     * Pairs a contact with whether its row opens a letter group.
     */
    private static class ViewItem {

        static final int TYPE_ALPHA = 0x01;
        static final int TYPE_INFO = 0x02;

        ContactBean info;
        int viewType;

        ViewItem(ContactBean info, int viewType) {
            this.info = info;
            this.viewType = viewType;
        }
    }
}
