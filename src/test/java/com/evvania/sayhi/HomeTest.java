/*
 * Exercises the Home chat list and the ContactList screen under Robolectric. Home tests seed each
 * room's last message under ChatLogs/<me>/<room> plus cached preferences, then check row order,
 * labels, tap and long-press results, the back dialog and the overflow menu. ContactList tests
 * install the Contacts provider at the contacts authority with chosen rows and permission, then
 * check what is cached in all_contacts, listed, searched and opened. Opening a chat is checked
 * through the Left_Name, Left_ID and Chat_Room preferences and the next started activity.
 */
package com.evvania.sayhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.sayhi.Activities.ContactList;
import com.evvania.sayhi.Activities.Home;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * Rooms put the smaller number first, so ME is first against 7777777777 but second against
     * 1111111111.
     */
    static final String ME = "5555555555";

    /** The phone's contacts provider: rows (name, number), refused without READ_CONTACTS. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so contacts() can fill it before Robolectric creates the provider; cleared on
         * each call.
         */
        static List<String[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String order) {
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
                throw new SecurityException("READ_CONTACTS");
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) cursor.addRow(new Object[]{i, rows.get(i)[0], rows.get(i)[1]});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Takes name, number pairs; an odd count throws when the missing number is read. The provider
     * is registered under com.android.contacts, the authority the platform contacts API uses, and
     * the permission is granted or denied to match.
     */
    void contacts(boolean granted, String... nameNumber) {
        Contacts.rows.clear();
        for (int i = 0; i < nameNumber.length; i += 2) Contacts.rows.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Presses a button of the latest AlertDialog, then idles so its handler's work finishes.
     */
    static void clickDialog(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /**
     * Returns no names when no adapter is set. Measuring and laying out at 1000×5000 binds every
     * row, so each index has a view holder.
     */
    static List<String> names(ContactList list) {
        RecyclerView recycler = list.findViewById(R.id.recycler);
        if (recycler.getAdapter() == null) return List.of();
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 5000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++)
            names.add(text(recycler.findViewHolderForAdapterPosition(i).itemView, R.id.username));
        return names;
    }

    /**
     * Next activity started on the application, where the menu's browser intents land.
     */
    static Intent nextUrl() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Chats newest first; cached name or number, tick, initials, "You", time text, new tag; tap opens Chat.
    @Test
    public void homeListsChatsNewestFirstAndOpensChat() {
        loggedIn("me@x.com", "Me", ME, "pw");
        // all_contacts names 7777777777 as jane doe; comp_verified marks numbers with the check
        // mark; 1111111111LastMsg holds "Seen", the same text as that room's last message.
        prefs.edit().putString("all_contacts", "[{\"name\":\"jane doe\",\"phoneNumber\":\"7777777777\"}]")
                .putString("comp_verified", "7777777777,8888888888").putString("1111111111LastMsg", "Seen").apply();
        // Values are key;sender;text, and the text keeps its own ';'.
        db("ChatLogs/" + ME + "/5555555555-7777777777").setValue("202001020304050;7777777777;Hi;all");
        db("ChatLogs/" + ME + "/1111111111-5555555555").setValue("202103040506070;1111111111;Seen");
        db("ChatLogs/" + ME + "/5555555555-9999999999").setValue("202205060708090;" + ME + ";Yo");
        Home home = start(Home.class);
        ViewGroup list = home.findViewById(R.id.ntcontainer);
        // Rows sort newest key first: 2022 (mine), 2021, then 2020 (jane).
        assertEquals(3, list.getChildCount());
        assertEquals(View.GONE, home.findViewById(R.id.start).getVisibility());
        View own = list.getChildAt(0), old = list.getChildAt(1), jane = list.getChildAt(2);
        // A number with no cached name shows as is, with its first digit as the icon.
        assertEquals("9999999999", text(own, R.id.username));
        assertEquals("9", text(own, R.id.icon));
        assertEquals("You : Yo", text(own, R.id.message));
        // Key 20220506… shows as 06 May; a message from me is prefixed You and never flagged new.
        assertEquals("06 May", text(own, R.id.time));
        assertEquals(View.GONE, own.findViewById(R.id.newmsg).getVisibility());
        // The cached LastMsg equals this room's text, so it is not flagged new.
        assertEquals("1111111111 : Seen", text(old, R.id.message));
        assertEquals(View.GONE, old.findViewById(R.id.newmsg).getVisibility());
        // jane doe gets the check mark from comp_verified and the initials JD from her two words.
        assertEquals("jane doe \u2705", text(jane, R.id.username));
        assertEquals("JD", text(jane, R.id.icon));
        assertEquals("jane doe : Hi;all", text(jane, R.id.message));
        assertEquals("02 Jan", text(jane, R.id.time));
        // Her message came from her with no cached LastMsg for her number, so the new tag shows.
        assertEquals(View.VISIBLE, jane.findViewById(R.id.newmsg).getVisibility());
        jane.findViewById(R.id.layout).performClick();
        assertEquals(".Activities.Chat", nextActivity(home));
        assertEquals("jane doe \u2705", prefs.getString("Left_Name", null));
        assertEquals("7777777777", prefs.getString("Left_ID", null));
        assertEquals("5555555555-7777777777", prefs.getString("Chat_Room", null));
    }

    // No chats shows the hint; long-press archives the room and reopens Home; back asks, Yes exits.
    @Test
    public void homeEmptyArchiveAndExit() {
        loggedIn("me@x.com", "Me", ME, "pw");
        Home empty = start(Home.class);
        // No ChatLogs under my number shows the start hint.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.start).getVisibility());
        db("ChatLogs/" + ME + "/5555555555-7777777777").setValue("202001020304050;7777777777;Hi");
        db("ChatLogs/" + ME + "/5555555555-8888888888").setValue("202001020304060;8888888888;Ho");
        Home home = start(Home.class);
        ViewGroup list = home.findViewById(R.id.ntcontainer);
        // Row 1 is the older 7777777777 room, since the 8888888888 key is newer.
        list.getChildAt(1).findViewById(R.id.layout).performLongClick();
        idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Only the pressed room's entry goes; Home then starts itself again and finishes.
        assertNull(read("ChatLogs/" + ME + "/5555555555-7777777777"));
        assertEquals("202001020304060;8888888888;Ho", read("ChatLogs/" + ME + "/5555555555-8888888888"));
        assertEquals(".Activities.Home", nextActivity(home));
        assertTrue(home.isFinishing());
        Home again = start(Home.class);
        // Back asks first: No keeps Home open, Yes finishes it.
        again.onBackPressed();
        idle();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(!again.isFinishing());
        again.onBackPressed();
        idle();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(again.isFinishing());
    }

    // Menu items open developer, website, Play link; logout clears preferences and opens AuthSplash.
    @Test
    public void homeMenu() {
        loggedIn("me@x.com", "Me", ME, "pw");
        // Developer and website links come from preferences; the Play link is fixed to the app's
        // package id.
        prefs.edit().putString("comp_developer", "https://dev.example/").putString("comp_website", "https://site.example/").apply();
        Home home = start(Home.class);
        String[] urls = {"https://dev.example/", "https://site.example/", "https://play.google.com/store/apps/details?id=com.evvania.sayhi"};
        int[] items = {R.id.nav_1, R.id.nav_2, R.id.nav_3};
        for (int i = 0; i < 3; i++) {
            home.findViewById(R.id.menu).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            // The popup's listener is called directly with each item, as a tap would.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(items[i]));
            Intent view = nextUrl();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(urls[i], view.getDataString());
        }
        home.findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // nav_4 logs out: every preference is cleared and AuthSplash opens.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.nav_4));
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(".Activities.AuthSplash", nextActivity(home));
        assertTrue(home.isFinishing());
    }

    // Contacts read, normalised, de-duplicated, cached; tap opens Chat with the ordered room; back opens Home.
    @Test
    public void contactsReadCachedAndOpenChat() {
        loggedIn("me@x.com", "Me", ME, "pw");
        // Numbers are reduced to ten digits: +91 12345-67890 becomes 1234567890, the same as
        // Bob's, so only the first of the two, Amy, is kept; 98765 43210 becomes 9876543210.
        contacts(true, "Amy", "+91 12345-67890", "Bob", "1234567890", "Cara Lee", "98765 43210");
        ContactList list = start(ContactList.class);
        assertEquals("[{\"name\":\"Amy\",\"phoneNumber\":\"1234567890\"},{\"name\":\"Cara Lee\",\"phoneNumber\":\"9876543210\"}]",
                prefs.getString("all_contacts", null));
        assertEquals(List.of("Amy", "Cara Lee"), names(list));
        RecyclerView recycler = list.findViewById(R.id.recycler);
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(".Activities.Chat", nextActivity(list));
        assertEquals("Amy", prefs.getString("Left_Name", null));
        assertEquals("1234567890", prefs.getString("Left_ID", null));
        // 1234567890 is below 5555555555, so it leads the room; 9876543210 goes after it.
        assertEquals("1234567890-5555555555", prefs.getString("Chat_Room", null));
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("5555555555-9876543210", prefs.getString("Chat_Room", null));
        // Consumes the Chat start so the next check sees only the back navigation.
        nextActivity(list);
        list.findViewById(R.id.back).performClick();
        assertEquals(".Activities.Home", nextActivity(list));
        // The hardware back key, like the back button, opens Home.
        list.onBackPressed();
        assertEquals(".Activities.Home", nextActivity(list));
    }

    // The cache is shown without reading the phone; search is a case-sensitive substring; refresh re-reads.
    @Test
    public void contactsCacheSearchAndRefresh() {
        loggedIn("me@x.com", "Me", ME, "pw");
        // With a cached list, ContactList shows it without querying the provider.
        prefs.edit().putString("all_contacts", "[{\"name\":\"Old Friend\",\"phoneNumber\":\"2222222222\"}]").apply();
        contacts(true, "Amy", "1234567890", "Cara Lee", "9876543210", "Dan Carr", "3333333333");
        ContactList list = start(ContactList.class);
        assertEquals(List.of("Old Friend"), names(list));
        // Refresh re-reads the provider, replaces the cache and shows a toast.
        list.findViewById(R.id.refresh).performClick();
        idle();
        assertEquals("Contacts Refreshed", toast());
        assertEquals(List.of("Amy", "Cara Lee", "Dan Carr"), names(list));
        assertTrue(prefs.getString("all_contacts", "").contains("Dan Carr"));
        // Filtering keeps case: Car matches Cara Lee and Dan Carr, car matches neither.
        list.<TextView>findViewById(R.id.search).setText("Car");
        assertEquals(List.of("Cara Lee", "Dan Carr"), names(list));
        list.<TextView>findViewById(R.id.search).setText("car");
        assertEquals(List.of(), names(list));
    }

    // Without the contacts permission the provider refuses: toast, nothing cached.
    @Test
    public void contactsWithoutPermission() {
        loggedIn("me@x.com", "Me", ME, "pw");
        // With the permission denied the provider throws, so ContactList shows a toast and caches
        // nothing.
        contacts(false, "Amy", "1234567890");
        ContactList list = start(ContactList.class);
        assertEquals("Accept Contacts Permission", toast());
        assertNull(prefs.getString("all_contacts", null));
        assertEquals(List.of(), names(list));
    }
}
