/*
 * Tests the contact list fragment, the contact detail screen and the contact picker against
 * FakeContacts, registered under the ContactsContract authority. setUp re-enables clicks, grants
 * READ_CONTACTS, inserts three phone rows and replaces ContactManager.CONTACTLIST with an empty
 * list, so no contacts are carried over from an earlier test. loaded waits until the list adapter
 * holds all three contacts, row inflates a single row through the adapter to read its views, and
 * assertHighlighted checks which part of a text the first colour span covers.
 */
package com.prirenia.yunxin2.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.prirenia.yunxin2.R;
import com.prirenia.yunxin2.TestSupport;
import com.prirenia.yunxin2.adapter.ContactAdapter;
import com.prirenia.yunxin2.bean.ContactBean;
import com.prirenia.yunxin2.ui.activity.ContactDetailActivity;
import com.prirenia.yunxin2.ui.activity.LoginActivity;
import com.prirenia.yunxin2.ui.activity.SelectContactActivity;
import com.prirenia.yunxin2.ui.fragment.ContactPageFragment;
import com.prirenia.yunxin2.utils.ContactManager;
import com.prirenia.yunxin2.utils.LocatHelper;
import com.prirenia.yunxin2.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The w360dp-h240dp qualifier fixes the screen size, and with it the height the letter ruler is
 * measured against.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h240dp")
public class ContactsTest {
    /** The system contacts provider's stand-in: keeps inserted rows, answers any projection. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Rows keep insertion order. Every query returns all of them, ignoring selection,
         * arguments and sort order, and a column a row lacks comes back as null, since
         * ContentValues.get returns null for a missing key.
         */
        final List<ContentValues> rows = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Each insert is appended, and the given URI is returned unchanged, with no row id.
         */
        public Uri insert(Uri u, ContentValues v) { rows.add(v); return u; }
        public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            for (ContentValues v : rows) {
                MatrixCursor.RowBuilder row = c.newRow();
                for (String col : cols) row.add(v.get(col));
            }
            return c;
        }
        public String getType(Uri u) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetClicks();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under ContactsContract.AUTHORITY routes the app's queries on
        // Phone.CONTENT_URI to FakeContacts.
        Robolectric.setupContentProvider(FakeContacts.class, ContactsContract.AUTHORITY);
        // Two Chinese names, one Latin name and one number written with spaces, so letter
        // grouping, pinyin search and number normalising are all exercised.
        for (String[] p : new String[][]{{"1", "张三", "13800138000"}, {"2", "李四", "139 0013 9000"}, {"3", "Bob Wang", "15000150000"}}) {
            ContentValues v = new ContentValues();
            v.put(Phone.CONTACT_ID, p[0]);
            v.put(Phone.DISPLAY_NAME, p[1]);
            v.put(Phone.NUMBER, p[2]);
            app.getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        ContactManager.CONTACTLIST = new ArrayList<>();
    }

    private static ListView loaded(View root) throws Exception {
        ListView lv = root.findViewById(R.id.lv_contact);
        // Fails the test unless all three contacts load within 10 s.
        assertTrue(TestSupport.idleUntil(() -> lv.getAdapter().getCount() == 3));
        return lv;
    }

    private static TextView row(ListView lv, int i, int id) {
        // A null convertView makes the adapter inflate a fresh row, so the views belong to
        // position i even if the list never laid that row out.
        return lv.getAdapter().getView(i, null, lv).findViewById(id);
    }

    private static void assertHighlighted(TextView v, String text, String part) {
        Spanned s = (Spanned) v.getText();
        // Only the first ForegroundColorSpan is checked. Its start and end index the plain text,
        // for example 0 to 3 for 139 in 13900139000.
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        assertEquals(text, s.toString());
        assertEquals(part, text.substring(s.getSpanStart(span), s.getSpanEnd(span)));
    }

    private static View showList() {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before returning, so its views can be found at once;
        // ll_item is used only to reach the root view.
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ContactPageFragment.getInstance("")).commitNow();
        return act.findViewById(R.id.ll_item).getRootView();
    }

    @Test
    public void listGroupsByLetterJumpsAndSearches() throws Exception {
        View root = showList();
        ListView lv = loaded(root);
        // Sorted by initial letter: Bob Wang under B, 李四 (li) under L, 张三 (zhang) under Z.
        String[] letters = {"B", "L", "Z"}, names = {"Bob Wang", "李四", "张三"};
        for (int i = 0; i < 3; i++) {
            assertEquals(letters[i], row(lv, i, R.id.tv_letter).getText().toString());
            assertEquals(names[i], row(lv, i, R.id.tv_contact_name).getText().toString());
        }

        View ruler = root.findViewById(R.id.alpha);
        // The ruler is split evenly into 27 cells, A to Z and then #. L is index 11, so 11.5/27 of
        // the height touches the middle of its cell; with a height of 270 px, y is 115.
        float y = ruler.getHeight() * 11.5f / 27; // L: 12th of A-Z#
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Position 1 is 李四, the first entry under L.
        TestSupport.idleUntil(() -> lv.getFirstVisiblePosition() == 1);
        assertEquals("L", ((TextView) root.findViewById(R.id.tv_alpha)).getText().toString());
        assertEquals(1, lv.getFirstVisiblePosition());

        EditText search = root.findViewById(R.id.et_search);
        // Initials, a Chinese character and a number prefix each narrow the list to 李四 alone.
        for (String key : new String[]{"ls", "李", "139"}) {
            search.setText(key);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, lv.getAdapter().getCount());
            assertEquals("李四", ((ContactBean) lv.getAdapter().getItem(0)).mContactName);
        }
        // After the last key, 139, the phone shows without spaces and only its 139 prefix is
        // coloured.
        assertHighlighted(row(lv, 0, R.id.tv_contact_phone), "13900139000", "139");
        search.setText("ls");
        shadowOf(Looper.getMainLooper()).idle();
        // Matching by initials colours the whole name, not just the matched letters.
        assertHighlighted(row(lv, 0, R.id.tv_contact_name), "李四", "李四");
        search.setText("bw");
        shadowOf(Looper.getMainLooper()).idle();
        assertHighlighted(row(lv, 0, R.id.tv_contact_name), "Bob Wang", "Bob Wang");
        root.findViewById(R.id.bt_search_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, lv.getAdapter().getCount());

        // On the phone keypad, 5 is jkl, 4 is ghi and 7 is pqrs. So 57 spells the initials l s,
        // and 5474 spells the full pinyin li si.
        for (String digits : new String[]{"57", "5474"}) {
            List<ContactBean> hits = ContactManager.getInstance(app).t9Search(digits);
            assertEquals(1, hits.size());
            assertEquals("李四", hits.get(0).mContactName);
            assertEquals("李四", hits.get(0).getMatchKeywords().toString());
        }

        ContactAdapter adapter = (ContactAdapter) lv.getAdapter();
        // Filter results are computed off the main thread and posted back, hence the wait; 999
        // matches nothing, leaving the adapter empty.
        adapter.getFilter().filter("139");
        assertTrue(TestSupport.idleUntil(() -> adapter.getCount() == 1));
        adapter.getFilter().filter("999");
        assertTrue(TestSupport.idleUntil(() -> adapter.getCount() == 0));
    }

    @Test
    public void listViewRebuiltInPlaceStillLoads() throws Exception {
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment list = ContactPageFragment.getInstance("");
        act.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Detaching and then attaching destroys the fragment's view and builds a new one while the
        // fragment object stays, so loading must also work on the new view.
        act.getSupportFragmentManager().beginTransaction().detach(list).commitNow();
        act.getSupportFragmentManager().beginTransaction().attach(list).commitNow();
        loaded(list.getView());
    }

    @Test
    public void tapOpensDetailWithNumberAndArea() throws Exception {
        ListView lv = loaded(showList());
        // Position 1 is 李四 in the sorted list.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), next.getComponent().getClassName());

        // The recorded intent is replayed to build the detail screen, so it gets exactly the
        // extras the tap set.
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, next).setup().get();
        assertEquals("李四", ((TextView) detail.findViewById(R.id.tv_detail_name)).getText().toString());
        ListView phones = detail.findViewById(R.id.lv_detail_phone);
        View item = phones.getAdapter().getView(0, null, phones);
        assertEquals("13900139000", ((TextView) item.findViewById(R.id.tv_phone)).getText().toString());
        // The expected area comes from LocatHelper itself, so this checks that the detail row
        // shows it, not what the lookup returns; it only has to be non-empty.
        String area = LocatHelper.getInstance(app).getArea("13900139000");
        assertTrue(!area.isEmpty());
        assertEquals(area, ((TextView) item.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void selectContactReturnsNameAndPhone() throws Exception {
        Activity act = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        // Position 2 is 张三; the picker finishes with RESULT_OK and puts the name and number in the
        // result.
        loaded(act.findViewById(R.id.container)).performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        assertEquals("张三", result.getStringExtra("name"));
        assertEquals("13800138000", result.getStringExtra("phone"));
    }

    @Test
    public void numberTapNeedsSignInAndAValidNumber() {
        ContactBean bean = new ContactBean();
        bean.mContactName = "坏号";
        bean.phoneNumList.add("12345");
        // The contact goes in directly under the data extra, bypassing the provider, with a
        // 5-digit number.
        Intent intent = new Intent(app, ContactDetailActivity.class).putExtra("data", bean);
        Activity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        ListView phones = detail.findViewById(R.id.lv_detail_phone);
        View item = phones.getAdapter().getView(0, null, phones);

        // With no stored password the user counts as signed out, so the tap opens the login
        // screen.
        item.findViewById(R.id.rlyt_item).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Any non-empty stored password passes the sign-in check, after which the 5-digit number
        // itself is refused.
        SpUtil.putString(app, "user_account_pwd", "signed-in");
        item.findViewById(R.id.rlyt_item).performClick();
        assertEquals(app.getString(R.string.tip_errorphone), ShadowToast.getTextOfLatestToast());
    }
}
