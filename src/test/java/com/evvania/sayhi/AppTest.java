/*
 * Base of the Robolectric tests. Before each test it resets the database and reopens the
 * preferences file named after the package, the same file MainActivity.onCreate opens, so tests
 * can seed and read what the activities store. Helpers seed an account, read database paths
 * synchronously and start activities or follow the intents they fire. Asynchronous work completes
 * only when idle or idleFor runs the main looper.
 */
package com.evvania.sayhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the tests share: a fresh database and preferences, and the app's activities as Android starts them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected SharedPreferences prefs;

    @Before
    public void freshInstall() {
        // Runs before every test, so no database value is carried over from one test into the
        // next.
        FirebaseDatabase.reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.evvania.sayhi", Context.MODE_PRIVATE);
    }

    /** A user who has logged in before, as AuthLogin stores one; the database keeps the password's hash. */
    protected void loggedIn(String email, String name, String phone, String password) {
        // Puts the plain password in the preferences under the MainActivity key names. APP_INTRO
        // "Y" is the value the intro activity stores.
        prefs.edit().putString("APP_INTRO", "Y").putString("email", email).putString("name", name)
                .putString("phone", phone).putString("password", password).apply();
        db("Users/" + email + "/name").setValue(name);
        db("Users/" + email + "/phone").setValue(phone);
        // The database gets a salted hash with a fresh salt, so a login can match it only by
        // rehashing with the stored salt.
        db("Users/" + email + "/password").setValue(com.evvania.sayhi.Activities.MainActivity.hashPassword(password, null));
    }

    protected static com.google.firebase.database.DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    /** The value stored at a path, or null. */
    protected static Object read(String path) {
        // The one-element array lets the anonymous listener hand back its value. It stays null if
        // onCancelled runs or the listener does not fire during idle().
        Object[] value = new Object[1];
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    /** Starts the activity that this one opened last, as Android would, and returns it. */
    protected static Activity follow(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a second call gives the next
        // intent or null. follow and nextActivity therefore each consume what they inspect.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Builds the started class with the very intent, so its extras reach the new activity.
        Activity started = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return started;
    }

    protected static String nextActivity(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The short name is relative to the package, such as ".Activities.AuthLogin". It is null
        // when nothing was started or the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getShortClassName();
    }

    protected static String toast() {
        // Gives null when no toast was shown since the last ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast();
    }
}
