/*
 * Drives the Chat activity under Robolectric and checks what it writes and shows: the room's
 * message log under ChatMessages/<room>, both users' ChatLogs entries, the Online presence
 * strings, and its views. Each test seeds database values through db(), opens Chat as one of two
 * fixed users via chat(), then acts through view clicks with idle() or idleFor() between steps so
 * posted work and listeners run. Results are then read back with read(), messages() or the v()
 * lookups. Before every test a PushReceiver is started and storage is pointed at a fresh temporary
 * folder through the firebase.storage.dir property, so outgoing pushes and uploaded files can be
 * inspected and nothing carries over.
 */
package com.evvania.sayhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.Display;
import android.view.View;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.evvania.sayhi.Activities.Chat;
import com.evvania.sayhi.Activities.MainActivity;
import com.google.firebase.database.*;
import com.google.firebase.messaging.PushReceiver;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

/**
 * The tall screen lets the RecyclerView lay out all seeded rows, so
 * findViewHolderForAdapterPosition, which only returns holders for laid-out rows, reaches each row
 * index the tests look up.
 */
@Config(qualifiers = "h2000dp")
public class ChatTest extends AppTest {
    /**
     * A sorts before B, so the room is written smaller number first; M + key addresses one message
     * in that room's log.
     */
    static final String A = "1111111111", B = "2222222222", ROOM = A + "-" + B, M = "ChatMessages/" + ROOM + "/";
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    PushReceiver push;
    Chat chat;

    /**
     * Runs before each test body, so the storage property is set before any Chat starts and each
     * test gets its own empty folder.
     */
    @Before public void local() {
        System.setProperty("firebase.storage.dir", tmp.getRoot().getPath());
        push = PushReceiver.start();
    }

    /**
     * Stops the receiver so the next test's start() begins with an empty received() list.
     */
    @After public void stop() { push.stop(); }

    /**
     * Writes the identity Chat reads from preferences (my phone and name, the other user's id and
     * display name, the room), then starts Chat and keeps it in the field the v() helpers search.
     * apply() updates the in-memory preferences at once, so start() already sees these values.
     */
    Chat chat(String me, String name, String other, String otherName) {
        prefs.edit().putString("phone", me).putString("name", name).putString("Left_Name", otherName)
                .putString("Left_ID", other).putString("Chat_Room", ROOM).apply();
        return chat = start(Chat.class);
    }

    /**
     * Opens as A (Ann) talking to B (Bob); swapping the arguments in chat() opens the same room
     * from B's side.
     */
    Chat open() { return chat(A, "Ann", B, "Bob"); }

    /**
     * The unchecked cast lets the caller choose the view type by the variable it assigns to.
     */
    @SuppressWarnings("unchecked") <T extends View> T v(int id) { return (T) chat.findViewById(id); }

    <T extends View> T v(int row, int id) { RecyclerView rv = v(R.id.chat_container); return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id); }

    <T extends View> T v(Dialog d, int id) { return d.findViewById(id); }

    /**
     * Resource id the image's current drawable was created from, so tick, play and stop icons
     * compare against R.drawable ids.
     */
    static int res(ImageView i) { return shadowOf(i.getDrawable()).getCreatedFromResId(); }

    String online() { return ((TextView) v(R.id.online)).getText().toString(); }

    /**
     * Idles before typing so pending listeners settle, and after the click so the send's database
     * writes have landed before assertions read them.
     */
    void say(String text) { idle(); ((EditText) v(R.id.text)).setText(text); v(R.id.send).performClick(); idle(); }

    /**
     * Current time as yyyyMMddHHmmss plus "99", the same shape presenceAndStatusTexts expects Chat
     * itself to write (\d{14}99).
     */
    static String now() { return MainActivity.genDate("yyyyMMddHHmmss") + "99"; }

    /**
     * An absent node reads as null and becomes an empty map, so isEmpty() works before the first
     * send.
     */
    static Map<?, ?> messages() { Object m = read(M); return m == null ? Collections.emptyMap() : (Map<?, ?>) m; }

    /**
     * Puts a three-byte object at name inside the storage folder, creating parent folders, for
     * Chat to download.
     */
    static File store(String name) throws Exception { File f = new File(System.getProperty("firebase.storage.dir"), name); f.getParentFile().mkdirs(); Files.write(f.toPath(), new byte[]{1, 2, 3}); return f; }

    /**
     * Registers a duration in ms for path with ShadowMediaPlayer so a MediaPlayer prepared on it
     * reports that length; the 0 is the preparation delay.
     */
    static void media(String path, int ms) { ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0)); }

    /**
     * Creates a one-byte file at the path Chat saved under AudioFilePath and registers 75000 ms
     * for it; 75000 ms is 1 min 15 s, which the sent row shows as 01:15.
     */
    File recorded() throws Exception { File f = new File(prefs.getString("AudioFilePath", "")); Files.write(f.toPath(), new byte[]{1}); media(f.getPath(), 75000); return f; }

    /**
     * Collects every value seen at path as a string, in arrival order, so a test can check the
     * last few presence writes; the listener stays attached for the rest of the test.
     */
    static List<String> watch(String path) {
        List<String> seen = new ArrayList<>();
        db(path).addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot s) { seen.add(String.valueOf(s.getValue())); }
            public void onCancelled(DatabaseError e) { }
        });
        return seen;
    }

    // An empty field sends nothing; a text (with ';') reaches both logs, the other user's Chat marks it seen whole, the sender sees tick 3
    @Test public void textIsSentSeenAndTicked() {
        open();
        say("");
        assertTrue(messages().isEmpty());
        say("hi;you");
        Map<?, ?> m = messages();
        assertEquals(1, m.size());
        String key = (String) m.keySet().iterator().next();
        // Keys are 15 or 16 digits; the value is sender;seen state;text, and the text's own ';' is
        // kept after the second separator.
        assertTrue(key.matches("\\d{15,16}"));
        assertEquals(A + ";1;hi;you", m.get(key));
        // Both users' ChatLogs entries for the room hold key;sender;text.
        assertTrue(((String) read("ChatLogs/" + A + "/" + ROOM)).matches("\\d{15,16};" + A + ";hi;you"));
        assertTrue(((String) read("ChatLogs/" + B + "/" + ROOM)).matches("\\d{15,16};" + A + ";hi;you"));
        assertEquals("", ((EditText) v(R.id.text)).getText().toString());
        // Leaving and reopening as B starts a new Chat; B displaying the message rewrites its seen
        // state from 1 to 3.
        v(R.id.back).performClick();
        chat(B, "Bob", A, "Ann");
        assertEquals("hi;you", ((TextView) v(0, R.id.message)).getText().toString());
        assertEquals(A + ";3;hi;you", read(M + key));
        v(R.id.back).performClick();
        open();
        // Reopened as A, the row reads seen 3 and so shows tick 3 tinted blue.
        ImageView seen = v(0, R.id.seen);
        assertEquals(R.drawable.chat_tick3, res(seen));
        assertEquals(Color.parseColor("#2196F3"), seen.getImageTintList().getDefaultColor());
    }

    // A delivered text or voice note (seen 1) shows tick 2 once the other side was online after it, else tick 1
    @Test public void seenStatesAndPromotion() {
        // B's presence is stamped now: later than the 2020 keys, earlier than the 2099 keys.
        db("Online/" + B).setValue(now() + ";" + A + ";1");
        db(M + "2020010100000010").setValue(A + ";1;old");
        // A message already at seen 2 shows tick 2 regardless of presence.
        db(M + "2020010100000011").setValue(A + ";2;two");
        db(M + "2020010100000012").setValue(A + ";1;[REC]old.3gp");
        db(M + "2099010100000010").setValue(A + ";1;new");
        db(M + "2099010100000011").setValue(A + ";1;[REC]new.3gp");
        open();
        // Rows sort by key: the three 2020 rows, text or voice, get tick 2 in purple, while the
        // two 2099 rows, newer than B's online time, stay tick 1 in grey.
        int[] ticks = {R.drawable.chat_tick2, R.drawable.chat_tick2, R.drawable.chat_tick2, R.drawable.chat_tick1, R.drawable.chat_tick1};
        for (int i = 0; i < ticks.length; i++) {
            ImageView seen = v(i, R.id.seen);
            assertEquals("row " + i, ticks[i], res(seen));
            assertEquals(Color.parseColor(ticks[i] == R.drawable.chat_tick2 ? "#6A1B9A" : "#757575"), seen.getImageTintList().getDefaultColor());
        }
    }

    // My presence on start, keyboard, every minute and on leaving; the other side's status texts
    @Test public void presenceAndStatusTexts() {
        open();
        // B has no presence yet, so the status reads Offline.
        assertEquals("Offline", online());
        // Starting Chat writes my presence as time;partner;state with state 1.
        assertTrue(((String) read("Online/" + A)).matches("\\d{14}99;" + B + ";1"));
        // Each case stamps B's presence now: talking to A in states 1 to 4 gives the matching
        // text, talking to another number gives plain Online.
        String[][] cases = {{A + ";1", "Conversing with You"}, {A + ";2", "typing..."}, {A + ";3", "recording audio..."},
                {A + ";4", "sending image..."}, {"3333333333;1", "Online"}};
        for (String[] c : cases) {
            db("Online/" + B).setValue(now() + ";" + c[0]);
            idle();
            assertEquals(c[1], online());
        }
        // A 2020 stamp is no longer current, so the status becomes Last seen with its 12:00 PM
        // time.
        db("Online/" + B).setValue("2020010112000099;" + A + ";1");
        idle();
        assertTrue(online().matches("Last seen .*12:00 PM"));
        // Halving the display height and firing a global layout makes Chat write state 2;
        // restoring the height brings back state 1.
        Display d = ShadowDisplay.getDefaultDisplay();
        int h = d.getHeight();
        shadowOf(d).setHeight(h / 2);
        chat.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(((String) read("Online/" + A)).endsWith(";" + B + ";2"));
        shadowOf(d).setHeight(h);
        chat.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(((String) read("Online/" + A)).endsWith(";" + B + ";1"));
        // With my presence removed, waiting 62 s, more than a minute, shows Chat rewrites it on
        // its own.
        db("Online/" + A).removeValue();
        idleFor(62000);
        assertTrue(((String) read("Online/" + A)).endsWith(";" + B + ";1"));
        // Leaving writes Dead in place of the partner's number.
        v(R.id.back).performClick();
        assertTrue(((String) read("Online/" + A)).endsWith(";Dead;1"));
    }

    // No push while the other side converses with me or types; a push with their token once they are elsewhere
    @Test public void pushOnlyWhenNotConversing() throws Exception {
        db("FCM/" + B).setValue("tokB");
        // B is in this chat (state 1), so "here" must not push.
        db("Online/" + B).setValue(now() + ";" + A + ";1");
        open();
        say("here");
        // B typing to A (state 2) also blocks the push.
        db("Online/" + B).setValue(now() + ";" + A + ";2");
        say("typing");
        // B talking to a third number counts as elsewhere, so "ping" pushes.
        db("Online/" + B).setValue(now() + ";3333333333;1");
        say("ping");
        // The request arrives asynchronously; poll up to 100 × 50 ms = 5 s for it.
        for (int i = 0; i < 100 && push.received().isEmpty(); i++) Thread.sleep(50);
        // Exactly one push shows that the first two sends were skipped.
        assertEquals(1, push.received().size());
        JSONObject j = new JSONObject(push.received().get(0));
        assertEquals("tokB", j.getString("to"));
        assertEquals("Ann sent you a message", j.getJSONObject("notification").getString("title"));
        assertEquals("ping", j.getJSONObject("notification").getString("body"));
    }

    // Emoji1 opens the picker 300 ms later; a tapped emoji is typed into the field
    @Test public void emojiPickerTypesIntoField() {
        open();
        v(R.id.emoji1).performClick();
        // Emoji1 hides itself at once; the popup shows only after 300 ms of idling.
        assertEquals(View.GONE, v(R.id.emoji1).getVisibility());
        idleFor(300);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        ((GridView) p.getContentView()).performItemClick(null, 0, 0);
        assertEquals("\uD83D\uDE00", ((EditText) v(R.id.text)).getText().toString());
    }

    // A picked image is copied into the app folder, compressed, uploaded, sent, shown, opened and shared; the other side downloads one
    @Test public void imageIsSentOpenedSharedAndDownloaded() throws Exception {
        open();
        List<String> me = watch("Online/" + A);
        // pick.png does not exist yet, so this first pick shows a missing file sends nothing.
        File pick = new File(chat.getCacheDir(), "pick.png");
        v(R.id.attach).performClick();
        v(ShadowDialog.getLatestDialog(), R.id.file).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        idle();
        assertTrue(messages().isEmpty());
        // A real 300×200 PNG is written for the second attempt.
        try (FileOutputStream out = new FileOutputStream(pick)) { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out); }
        v(R.id.attach).performClick();
        v(ShadowDialog.getLatestDialog(), R.id.file).performClick();
        ShadowActivity.IntentForResult f = shadowOf(chat).getNextStartedActivityForResult();
        // The picker is started for result with request code 3 through a chooser.
        assertEquals(3, f.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, f.intent.getAction());
        shadowOf(chat).receiveResult(f.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
        idle();
        // Chat names the copy <my number>_<14-digit time>.jpg and keeps the name under
        // DestinyFile.
        String name = prefs.getString("DestinyFile", "");
        assertTrue(name.matches(A + "_\\d{14}\\.jpg"));
        File copy = new File(chat.getFilesDir(), name), stored = new File(tmp.getRoot(), "Chats/" + name);
        // The app-folder copy and the uploaded object match byte for byte, yet differ from the
        // source PNG, so the image was re-encoded before upload.
        assertArrayEquals(Files.readAllBytes(copy.toPath()), Files.readAllBytes(stored.toPath()));
        assertFalse(Arrays.equals(Files.readAllBytes(pick.toPath()), Files.readAllBytes(stored.toPath())));
        assertEquals(A + ";1;[JPEG]" + name, messages().values().iterator().next());
        // The last two presence writes are state 4 while sending, then back to 1.
        assertTrue(me.get(me.size() - 2).endsWith(";4") && me.get(me.size() - 1).endsWith(";1"));
        assertEquals("File Sent", toast());
        v(0, R.id.message).performClick();
        // Tapping the image opens it through the app's content provider URI.
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.evvania.sayhi.provider/files/" + name, view.getData().toString());
        // Share wraps an ACTION_SEND intent in a chooser, read back through EXTRA_INTENT.
        v(0, R.id.share).performClick();
        Intent share = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // An incoming image that exists only in storage is downloaded into the app folder.
        store("Chats/bob.jpg");
        db(M + "2099010100000010").setValue(B + ";1;[JPEG]bob.jpg");
        idle();
        assertTrue(new File(chat.getFilesDir(), "bob.jpg").exists());
    }

    // Record (timer), stop, play and pause, delete, then record again and send; the row shows the length and plays
    @Test public void voiceNoteRecordStopPlayDeleteSend() throws Exception {
        open();
        List<String> me = watch("Online/" + A);
        v(R.id.attach).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Audio reveals the recorder panel inside the attach dialog.
        v(d, R.id.audio).performClick();
        assertEquals(View.VISIBLE, v(d, R.id.recpart).getVisibility());
        TextView timer = v(d, R.id.timer);
        ImageView rec = v(d, R.id.recrd), play = v(d, R.id.rec_play);
        rec.performClick();
        assertEquals("00:00", timer.getText().toString());
        assertEquals(R.drawable.chat_stop, res(rec));
        // Two idle seconds move the timer to 00:02, and my presence shows state 3 while recording.
        idleFor(2000);
        assertEquals("00:02", timer.getText().toString());
        assertTrue(me.get(me.size() - 1).endsWith(";3"));
        File file = recorded();
        // The recording path is the app folder plus the DestinyFile name.
        assertEquals(new File(chat.getFilesDir(), prefs.getString("DestinyFile", "")), file);
        // Stopping switches the panel to Manage with play and send shown.
        rec.performClick();
        idleFor(2000);
        assertEquals("Manage", timer.getText().toString());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, v(d, R.id.rec_send).getVisibility());
        // Play toggles between Playing with a stop icon and Stopped with a play icon.
        play.performClick();
        assertEquals("Playing", timer.getText().toString());
        assertEquals(R.drawable.chat_stop, res(play));
        play.performClick();
        assertEquals("Stopped", timer.getText().toString());
        assertEquals(R.drawable.chat_play, res(play));
        // Tapping record in the managed state deletes the file and resets the panel to its first
        // state.
        rec.performClick();
        assertFalse(file.exists());
        assertEquals("Tap to Start Recording", timer.getText().toString());
        assertEquals(View.GONE, play.getVisibility());
        // Record, stop and send again with a fresh recording.
        rec.performClick();
        file = recorded();
        rec.performClick();
        v(d, R.id.rec_send).performClick();
        idle();
        String name = file.getName();
        assertTrue(new File(tmp.getRoot(), "Chats/" + name).exists());
        assertEquals(A + ";1;[REC]" + name, messages().values().iterator().next());
        assertEquals("01:15", ((TextView) v(0, R.id.duration)).getText().toString());
        ImageView rowPlay = v(0, R.id.play);
        rowPlay.performClick();
        assertEquals(R.drawable.chat_pause, res(rowPlay));
        idleFor(1000);
        // The row's bar reads 1 after 1000 ms of playback.
        assertEquals(1, ((SeekBar) v(0, R.id.sbar)).getProgress());
        rowPlay.performClick();
        assertEquals(R.drawable.chat_play, res(rowPlay));
    }

    // Starting one voice row ends the other's progress loop; a row that leaves releases the player it never played
    @Test public void voiceRowsStopEachOtherAndReleaseUnplayedPlayers() throws Exception {
        open();
        for (int i = 0; i < 3; i++) {
            // Three local 9 s voice files from B, keyed …10 to …12, so none needs a download.
            Files.write(new File(chat.getFilesDir(), i + ".3gp").toPath(), new byte[]{1});
            media(new File(chat.getFilesDir(), i + ".3gp").getPath(), 9000);
            db(M + "202001010000001" + i).setValue(B + ";1;[REC]" + i + ".3gp");
        }
        idle();
        // Row 2's play button carries its MediaPlayer as a tag; that player is never started.
        MediaPlayer unplayed = (MediaPlayer) v(2, R.id.play).getTag();
        // Main looper queue size before any playback, the baseline both progress loops must return
        // to.
        int queued = ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize();
        v(0, R.id.play).performClick();
        // Starting row 1 while row 0 plays puts row 0's icon back to play.
        v(1, R.id.play).performClick();
        idleFor(2000);
        assertEquals(R.drawable.chat_play, res(v(0, R.id.play)));
        // Pausing row 1 as well must leave no progress callbacks queued.
        v(1, R.id.play).performClick();
        idleFor(2000);
        assertEquals(queued, ((ShadowPausedMessageQueue) shadowOf(Looper.getMainLooper().getQueue())).internalGetSize());
        // Adding a text message changes the list, after which the never-played row-2 player is in
        // state END.
        db(M + "20200101000000013").setValue(B + ";1;hi");
        idle();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(unplayed).getState());
    }

    // A missing voice note is downloaded, a failed download shows chat_cancel, a path outside the app folder is never downloaded
    @Test public void downloadsFailuresAndPathsOutsideTheAppFolder() throws Exception {
        open();
        store("Chats/bob.3gp");
        store("x.jpg");
        // bob.3gp's duration is registered at its app-folder path, where the download puts it.
        media(new File(chat.getFilesDir(), "bob.3gp").getPath(), 5000);
        db(M + "2020010100000010").setValue(B + ";1;[REC]bob.3gp");
        // gone.3gp has no stored object, so its download fails.
        db(M + "2020010100000011").setValue(B + ";1;[REC]gone.3gp");
        // ../x.jpg points out of the Chats folder; the row shows the not-found image and nothing
        // is fetched.
        db(M + "2020010100000012").setValue(B + ";1;[JPEG]../x.jpg");
        idle();
        assertEquals(R.drawable.chat_play, res(v(0, R.id.play)));
        assertEquals("00:05", ((TextView) v(0, R.id.duration)).getText().toString());
        assertEquals(R.drawable.chat_cancel, res(v(1, R.id.play)));
        // Glide's request tag on the row names ic_notfound as its model.
        assertTrue(String.valueOf(v(2, R.id.message).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag)).contains("model=" + R.drawable.ic_notfound + ","));
        // x.jpg must not appear next to the files folder, where ../x.jpg would resolve.
        assertFalse(new File(chat.getFilesDir().getParentFile(), "x.jpg").exists());
    }

    // A long press on my own message and "Delete" remove it from the database and the list
    @Test public void deleteOwnMessage() {
        db(M + "2020010100000010").setValue(A + ";1;bye");
        open();
        // A long press on my own row opens the dialog whose positive button deletes.
        v(0, R.id.layout).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(read(M + "2020010100000010"));
        assertEquals(0, ((RecyclerView) v(R.id.chat_container)).getAdapter().getItemCount());
    }
}
