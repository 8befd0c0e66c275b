/*
 * loadContactData reads contacts on a background thread, then swaps the static CONTACTLIST and
 * posts "load_contact_finish" on the main thread. The search methods scan whatever CONTACTLIST
 * holds at call time. setPinyin gives each contact a word list and a parallel pinyin list. These
 * feed the sort key, the T9 strings and the word-by-word matching in matchFrom. Results are new
 * beans tagged with how they matched, with name hits listed before number hits.
 */
package com.prirenia.yunxin2.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Intents.Insert;
import android.text.TextUtils;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.bean.ContactBean.SearchByType;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录：读取手机联系人到 CONTACTLIST（带拼音、首字母和它们的 T9 数字），按名字、拼音、首字母、号码或 T9 搜索。
 */
public class ContactManager {
    /**
     * Replaced as a whole, only on the main thread, by loadContactData. search reads it without
     * locking, so searches see a consistent list when they run on the main thread as well.
     */
    public static ArrayList<ContactBean> CONTACTLIST = new ArrayList<>();
    private static final int[] HEADS = {R.drawable.contact_head_1, R.drawable.contact_head_2, R.drawable.contact_head_3, R.drawable.contact_head_4};
    /**
     * T9 keypad digit for each letter, indexed by letter minus 'a': 'a' gives '2', 's' gives '7',
     * 'z' gives '9'.
     */
    private static final String T9 = "22233344455566677778889999";
    private static ContactManager instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
    private Context mContext;

    private ContactManager() {
        // Pinyin comes without tone marks and with ü written as v, so every syllable is plain a to
        // z letters that toT9 can map.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManager();
        }
        // The context is replaced on every call but always reduced to the application context, so
        // the singleton holds no activity.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    /** 子线程读取联系人，完成后在主线程替换 CONTACTLIST 并发出 "load_contact_finish" */
    public void loadContactData() {
        // Captured before the thread starts, so a later getInstance call does not change the
        // context this load uses.
        final Context context = mContext;
        new Thread(() -> {
            ArrayList<ContactBean> list = readContacts(context);
            // Swapping on the main looper means main-thread readers never see a half-built list,
            // and the event is posted only after the new list is in place.
            new Handler(Looper.getMainLooper()).post(() -> {
                CONTACTLIST = list;
                EventBus.getDefault().post("load_contact_finish");
            });
        }).start();
    }

    private ArrayList<ContactBean> readContacts(Context context) {
        LinkedHashMap<String, ContactBean> map = new LinkedHashMap<>();
        String[] cols = {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_ID};
        try (Cursor c = context.getContentResolver().query(Phone.CONTENT_URI, cols, null, null, null)) {
            while (c != null && c.moveToNext()) {
                String number = PhoneUtil.filterPhone(c.getString(2));
                // Phone rows come one per number, so they are merged by contact id. The first row
                // creates the bean and sets its primary number, name and pinyin; later rows only
                // add numbers.
                ContactBean bean = map.get(c.getString(0));
                if (bean == null) {
                    bean = new ContactBean();
                    bean.mContactId = c.getString(0);
                    // A contact with no display name is named after the filtered number of its
                    // first row.
                    bean.mContactName = TextUtils.isEmpty(c.getString(1)) ? number : c.getString(1);
                    bean.mContactPhoneNumber = number;
                    bean.photoId = c.getLong(3);
                    setPinyin(bean);
                    map.put(bean.mContactId, bean);
                }
                // Empty and repeated numbers are skipped. localNameList gets one area entry for
                // each kept number, so it stays index-aligned with phoneNumList.
                if (!number.isEmpty() && !bean.phoneNumList.contains(number)) {
                    bean.phoneNumList.add(number);
                    bean.localNameList.add(LocatHelper.getInstance(context).getArea(number));
                }
            }
        }
        ArrayList<ContactBean> list = new ArrayList<>(map.values());
        // 按首字母 A-Z 排序，# 排最后（'[' 在 'Z' 之后），同字母按拼音
        Collections.sort(list, (a, b) -> sortKey(a).compareTo(sortKey(b)));
        return list;
    }

    private static String sortKey(ContactBean bean) {
        // Example keys: 张三 gives "Zzhangsan". A name like "123" gets letter "#" and the key
        // "[123", which sorts after every letter key.
        return ("#".equals(bean.mContactFirstLetter) ? "[" : bean.mContactFirstLetter) + bean.mContactPY;
    }

    /** 名字拆成词：每个汉字一个词（取第一个读音），其余连续字符一个词 */
    private void setPinyin(ContactBean bean) {
        // Trace for "Tom 李". "Tom" is flushed at the space as one word with pinyin "tom", and 李
        // becomes its own word "li". That gives pyList [tom, li], mContactPY "tomli",
        // mContactFirstUpper "TL", and T9 forms "86654" and "85".
        StringBuilder word = new StringBuilder();
        // The appended space forces the last run of non-Chinese characters to be flushed as a
        // word.
        for (char ch : (bean.mContactName + " ").toCharArray()) {
            String[] pys = null;
            try {
                pys = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (BadHanyuPinyinOutputFormatCombination ignored) {
            }
            // A character pinyin4j can't convert leaves pys null, so it counts as non-Chinese and
            // joins the current word. A character with several readings uses the first one.
            boolean hanzi = pys != null && pys.length > 0;
            if (hanzi || Character.isWhitespace(ch)) {
                if (word.length() > 0) {
                    bean.wordList.add(word.toString());
                    bean.pyList.add(word.toString().toLowerCase());
                    word.setLength(0);
                }
                if (hanzi) {
                    bean.wordList.add(String.valueOf(ch));
                    bean.pyList.add(pys[0]);
                }
            } else {
                word.append(ch);
            }
        }
        StringBuilder py = new StringBuilder(), first = new StringBuilder();
        for (String p : bean.pyList) {
            py.append(p);
            // pyList entries are never empty, so charAt(0) always has a character to take.
            first.append(p.charAt(0));
        }
        bean.mContactPY = py.toString();
        bean.mContactFirstUpper = first.toString().toUpperCase();
        bean.mContactPYToNumber = toT9(bean.mContactPY);
        bean.mContactFirstUpperToNumber = toT9(bean.mContactFirstUpper);
        // An empty or all-whitespace name has no words and gets "#". So does a name whose first
        // word starts with anything other than A to Z.
        char letter = bean.mContactFirstUpper.isEmpty() ? '#' : bean.mContactFirstUpper.charAt(0);
        bean.mContactFirstLetter = letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    private static String toT9(String s) {
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toLowerCase().toCharArray()) {
            // Non-letters pass through unchanged, so digits in a name stay digits in its T9 form:
            // "a1" becomes "21".
            sb.append(ch >= 'a' && ch <= 'z' ? T9.charAt(ch - 'a') : ch);
        }
        return sb.toString();
    }

    /** 按名字、拼音、首字母或号码搜索 */
    public ArrayList<ContactBean> searchByKeyword(String key) {
        // The key is lowercased to match the lowercased name and the lowercased pyList. A keyword
        // that is a plain substring of the name is checked before any pinyin matching.
        return search(key.trim().toLowerCase(), false);
    }

    /** 拨号盘：按拼音或首字母的 T9 数字，或号码搜索 */
    public ArrayList<ContactBean> t9Search(String digits) {
        // The digits are matched against the T9 form of each pinyin word and against phone
        // numbers. The plain name substring check is skipped.
        return search(digits, true);
    }

    private ArrayList<ContactBean> search(String key, boolean t9) {
        ArrayList<ContactBean> byName = new ArrayList<>(), byNumber = new ArrayList<>();
        for (ContactBean contact : CONTACTLIST) {
            // The cut uses the original name, so a direct hit keeps its case. An empty keyword
            // hits every contact at index 0 with an empty match. In T9 mode an empty key makes
            // matchWords return null, so every contact that has a number becomes a number hit
            // instead.
            int at = t9 ? -1 : contact.mContactName.toLowerCase().indexOf(key);
            String words = at >= 0 ? contact.mContactName.substring(at, at + key.length()) : matchWords(contact, key, t9);
            if (words != null) {
                byName.add(hit(contact, SearchByType.SearchByName, words, contact.mContactPhoneNumber));
                continue;
            }
            // Only the first number containing the key is reported, and the hit shows that number
            // instead of the primary one.
            for (String phone : contact.phoneNumList) {
                if (phone.contains(key)) {
                    byNumber.add(hit(contact, SearchByType.SearchByPhoneNumber, key, phone));
                    break;
                }
            }
        }
        // Name hits come first, then number hits, each group in CONTACTLIST order.
        byName.addAll(byNumber);
        return byName;
    }

    private static ContactBean hit(ContactBean contact, SearchByType type, String keywords, String phone) {
        // The match type, keywords and phone are set on a bean built by new ContactBean(contact),
        // not on the CONTACTLIST entry itself.
        ContactBean bean = new ContactBean(contact);
        bean.setSearchByType(type);
        bean.setMatchKeywords(keywords);
        bean.mContactPhoneNumber = phone;
        return bean;
    }

    /** 从某个词起，key 能依次拼出的词（整个拼音、首字母，最后一个可只拼开头）在名字中的原样片段，没有则 null */
    private static String matchWords(ContactBean bean, String key, boolean t9) {
        // Example: "li" against "Tom 李" fails at word 0 and matches word 1, so end is 2. The loop
        // then finds "Tom" at 0 and 李 at 4, giving "李".
        for (int i = 0; i < bean.pyList.size(); i++) {
            int end = matchFrom(bean.pyList, i, key, t9);
            if (end > i) {
                int pos = 0, start = 0;
                for (int w = 0; w < end; w++) {
                    // Each word is searched from the end of the previous one, which skips spaces
                    // between words. start records where word i begins, and pos ends just after
                    // word end-1.
                    pos = bean.mContactName.indexOf(bean.wordList.get(w), pos);
                    if (w == i) {
                        start = pos;
                    }
                    pos += bean.wordList.get(w).length();
                }
                return bean.mContactName.substring(start, pos);
            }
        }
        return null;
    }

    /**
     * Returns the index after the last word used, or -1. Word i can end the match when its pinyin
     * starts with the key. It can also use its whole pinyin or just its first letter and continue
     * with the rest of the key. Example: "zs" on [zhang, san] fails the first two tests, takes
     * 'z', then "s" is a prefix of "san", so the result is 2.
     */
    private static int matchFrom(List<String> pyList, int i, String key, boolean t9) {
        // The key is used up through word i-1, so i is returned. At the first call this equals the
        // start index, which matchWords treats as no match.
        if (key.isEmpty()) {
            return i;
        }
        // Key left over but no words left, so this path fails.
        if (i >= pyList.size()) {
            return -1;
        }
        String py = t9 ? toT9(pyList.get(i)) : pyList.get(i);
        if (py.startsWith(key)) {
            return i + 1;
        }
        int end = key.startsWith(py) ? matchFrom(pyList, i + 1, key.substring(py.length()), t9) : -1;
        // The first-letter path is tried only when the whole-syllable path failed, so a match on
        // full syllables wins.
        return end < 0 && py.charAt(0) == key.charAt(0) ? matchFrom(pyList, i + 1, key.substring(1), t9) : end;
    }

    /** 打开系统新建联系人页面 */
    public void addNewContact(String name, String phone) {
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(Insert.NAME, name);
        intent.putExtra(Insert.PHONE, phone);
        start(intent);
    }

    /** 打开系统添加到已有联系人页面：纯数字作号码，否则作名字 */
    public void addOldContact(String value) {
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
        // isDigitsOnly decides the field: "12345" goes in as a phone and "Li" as a name. An empty
        // string also counts as digits.
        intent.putExtra(TextUtils.isDigitsOnly(value) ? Insert.PHONE : Insert.NAME, value);
        start(intent);
    }

    private void start(Intent intent) {
        // NEW_TASK is needed because mContext is the application context, which can only start an
        // activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public int getDefaultHead(int position) {
        // Cycles through the four head drawables by position: position 5 gives index 1, which is
        // contact_head_2.
        return HEADS[position % HEADS.length];
    }
}
