/*
 * Drives the sign-in flow end to end, through the intro, register, login, Google sign-in and
 * splash activities. Each test seeds data with the AppTest helpers and acts through tap, type and
 * google. It then checks the toast text, the values under Users, the stored preferences and which
 * activity opened next. Accounts are keyed by email with '.' replaced by ','. The tests that
 * compare hour stamps call hour() first, so that they do not cross an hour boundary.
 */
package com.evvania.sayhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.evvania.sayhi.Activities.*;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AuthTest extends AppTest {

    static String tap(Activity a, int id) {
        // Clears the last toast first, so a toast left from an earlier action is never returned.
        // The result is null if the click shows none.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        idle();
        return toast();
    }

    static void type(Activity a, String... texts) {
        int[] ids = {R.id.col1, R.id.col2, R.id.col3, R.id.col4};
        for (int i = 0; i < texts.length; i++) ((EditText) a.findViewById(ids[i])).setText(texts[i]);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // The current hour as the app stamps it, waiting out the last 20 s of an hour.
    static String hour() throws Exception {
        // At 14:59:45 the stamp 20 s later reads hour 15, so the loop sleeps until 15:00:00, when
        // both stamps agree. It then returns the "…15" stamp.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHH", Locale.US);
        while (!f.format(new Date()).equals(f.format(new Date(new Date().getTime() + 20000)))) Thread.sleep(1000);
        return f.format(new Date());
    }

    String pref(String key) {
        // Null when absent, which loginErrors relies on to show that nothing was stored.
        return prefs.getString(key, null);
    }

    void account() {
        db("Users/jane@x,com/name").setValue("Jane Doe");
        db("Users/jane@x,com/phone").setValue("9876543210");
        // Hashed with a fresh salt, as registration does, so login has to rehash "secret1" with
        // this salt to match.
        db("Users/jane@x,com/password").setValue(MainActivity.hashPassword("secret1", null));
        db("Users/jane@x,com/registered").setValue("01 Jan 2025, 10:00 AM");
    }

    // Three slides in order, dots follow, auto-advance 0,1,2,0 every 5 s, APP_INTRO=Y, Login opens AuthLogin.
    @Test
    public void introSlidesAdvanceAndWrap() throws Exception {
        int[] raws = {R.raw.sayhi, R.raw.fast, R.raw.cloud};
        Object[] comps = new Object[3];
        // The compositions are loaded before the activity starts. assertSame below then needs the
        // slides to hold these same objects for the same raw resources.
        for (int s = 0; s < 3; s++) comps[s] = LottieCompositionFactory.fromRawResSync(RuntimeEnvironment.getApplication(), raws[s]).getValue();
        AuthIntroduction intro = start(AuthIntroduction.class);
        assertEquals("Y", pref("APP_INTRO"));
        ViewPager pager = intro.findViewById(R.id.slider);
        LinearLayout dots = intro.findViewById(R.id.slider_dots);
        assertEquals(3, dots.getChildCount());
        // Drawables loaded from the same resource share one constant state, so comparing by
        // identity shows whether a dot shows dot_active.
        Object active = intro.getDrawable(R.drawable.dot_active).getConstantState();
        List<Integer> pages = new ArrayList<>();
        for (int step = 0; step < 4; step++) {
            // Step 0 reads the first page without waiting. Steps 1 to 3 each wait 5 s, so a
            // correct wrap gives 0, 1, 2, 0.
            if (step > 0) idleFor(5000);
            pages.add(pager.getCurrentItem());
            for (int d = 0; d < 3; d++)
                assertEquals(d == pager.getCurrentItem(), ((ImageView) dots.getChildAt(d)).getDrawable().getConstantState() == active);
            // On page 1, ViewPager's default offscreen limit of one keeps all three pages as
            // children. They are sorted by left edge because child order need not be page order.
            if (step == 1) {
                List<android.view.View> slides = new ArrayList<>();
                for (int c = 0; c < pager.getChildCount(); c++) slides.add(pager.getChildAt(c));
                slides.sort((a, b) -> a.getLeft() - b.getLeft());
                String[] heads = {"Say Hi", "Fast", "Cloud-Based"};
                String[] subs = {"Saying Hi is now easier than before.", "SayHi delivers messages faster than other apps.",
                        "Access your messages from multiple devices at a time."};
                assertEquals(3, slides.size());
                for (int s = 0; s < 3; s++) {
                    assertEquals(heads[s], ((TextView) slides.get(s).findViewById(R.id.head)).getText().toString());
                    assertEquals(subs[s], ((TextView) slides.get(s).findViewById(R.id.subhead)).getText().toString());
                    assertSame(comps[s], ((LottieAnimationView) slides.get(s).findViewById(R.id.lottie)).getComposition());
                }
            }
        }
        assertEquals(List.of(0, 1, 2, 0), pages);
        tap(intro, R.id.login);
        assertEquals(".Activities.AuthLogin", nextActivity(intro));
    }

    // From AuthLogin's sign-up link, a new account is written under the ','-keyed email (the password hashed) and AuthLogin opens.
    @Test
    public void registerWritesAccountAndOpensLogin() throws Exception {
        AuthLogin login = start(AuthLogin.class);
        tap(login, R.id.nav_signup);
        // The sign-up link must start AuthRegister; follow builds it from that intent.
        Activity reg = follow(login);
        assertTrue(reg instanceof AuthRegister);
        type(reg, "jane@x.com", "Jane Doe", "secret1", "9876543210");
        assertEquals("Registration Complete", tap(reg, R.id.register));
        assertEquals("Jane Doe", read("Users/jane@x,com/name"));
        assertEquals("9876543210", read("Users/jane@x,com/phone"));
        // Only shows that the plain password was not stored; the hash format itself is not
        // checked.
        assertFalse(((String) read("Users/jane@x,com/password")).contains("secret1"));
        // Matches the "dd MMM yyyy, hh:mm a" form that genDateEncDec uses.
        assertTrue(((String) read("Users/jane@x,com/registered")).matches("\\d\\d \\w{3} \\d{4}, \\d\\d:\\d\\d [AP]M"));
        Activity back = follow(reg);
        assertTrue(back instanceof AuthLogin);
        type(back, "jane@x.com", "secret1");
        // Logging in with the typed dotted email and the same password shows that the ','-keyed
        // record and its hash can be used.
        assertEquals("Welcome Back, Jane Doe", tap(back, R.id.login));
    }

    // Each check in order with its message, an existing account, Back.
    @Test
    public void registerChecksAndExistingAccount() {
        account();
        // Kept so the failed sign-up can be shown to have left the stored hash untouched.
        Object kept = read("Users/jane@x,com/password");
        AuthRegister reg = start(AuthRegister.class);
        type(reg, "jane.x.com", "Jane", "12345", "987654321");
        assertEquals("Please Enter Email", tap(reg, R.id.register));
        // Each rejected check must also move focus to its field, col1 to col4 in turn.
        assertTrue(reg.findViewById(R.id.col1).isFocused());
        type(reg, "jane@x.com");
        assertEquals("Please Enter Name", tap(reg, R.id.register));
        assertTrue(reg.findViewById(R.id.col2).isFocused());
        type(reg, "jane@x.com", "Janet");
        assertEquals("Please Create Password", tap(reg, R.id.register));
        assertTrue(reg.findViewById(R.id.col3).isFocused());
        type(reg, "jane@x.com", "Janet", "123456");
        assertEquals("Please Enter Phone Number", tap(reg, R.id.register));
        assertTrue(reg.findViewById(R.id.col4).isFocused());
        assertNull(nextActivity(reg));
        type(reg, "jane@x.com", "Janet", "123456", "1112223334");
        // A new name, phone and password are still refused, because the email key already exists.
        assertEquals("Account Already Exist", tap(reg, R.id.register));
        assertEquals("Jane Doe", read("Users/jane@x,com/name"));
        assertEquals(kept, read("Users/jane@x,com/password"));
        // After the refused attempt the button must be usable again and labelled "Signup".
        assertTrue(reg.findViewById(R.id.register).isEnabled());
        assertEquals("Signup", text(reg, R.id.register));
        assertNull(nextActivity(reg));
        reg.onBackPressed();
        assertEquals(".Activities.AuthLogin", nextActivity(reg));
    }

    // The helptext links open Information with the title and the company's HTML text copied by AuthSplash.
    @Test
    public void termsAndPrivacyLinksShowCompanyText() throws Exception {
        db("AppHome/Company/terms").setValue("<b>Our</b> terms");
        db("AppHome/Company/privacy").setValue("Our <i>privacy</i> policy");
        // AuthSplash runs first so that the company terms and privacy text are in place when
        // AuthRegister builds its links.
        start(AuthSplash.class);
        AuthRegister reg = start(AuthRegister.class);
        TextView help = reg.findViewById(R.id.helptext);
        Spanned text = (Spanned) help.getText();
        // Each row gives a span's start, its end, the expected Information title and the expected
        // plain text. The HTML tags are dropped when the content is rendered.
        Object[][] links = {{44, 61, "Terms & Conditions", "Our terms"}, {66, 80, "Privacy Policy", "Our privacy policy"}};
        for (Object[] link : links) {
            ClickableSpan[] spans = text.getSpans((int) link[0], (int) link[1], ClickableSpan.class);
            // getSpans returns the spans that overlap the range, so exactly one is expected, with
            // exactly these bounds.
            assertEquals(1, spans.length);
            assertEquals(link[0], text.getSpanStart(spans[0]));
            assertEquals(link[1], text.getSpanEnd(spans[0]));
            // Calls onClick directly instead of touching the text.
            spans[0].onClick(help);
            Activity info = follow(reg);
            assertTrue(info instanceof Information);
            assertEquals(link[2], text(info, R.id.title));
            assertEquals(link[3], text(info, R.id.content));
        }
    }

    // Fields prefilled from the last login; the right password stores the account, AuthSplash then Home.
    @Test
    public void loginStoresAccountAndOpensSplashThenHome() throws Exception {
        // Taken before seeding, so LOGIN_CACHE can be compared with the stamp the login writes
        // within the same hour.
        String now = hour();
        account();
        prefs.edit().putString("APP_INTRO", "Y").putString("email", "jane@x,com").putString("password", "secret1").apply();
        AuthLogin login = start(AuthLogin.class);
        // The stored ','-keyed email is shown in the field as it was stored, and logging in with
        // it works.
        assertEquals("jane@x,com", text(login, R.id.col1));
        assertEquals("secret1", text(login, R.id.col2));
        assertEquals("Welcome Back, Jane Doe", tap(login, R.id.login));
        assertEquals("secret1", pref("password"));
        assertEquals("Jane Doe", pref("name"));
        assertEquals("9876543210", pref("phone"));
        assertEquals("01 Jan 2025, 10:00 AM", pref("registered"));
        // Manage_Snapshot stamps LOGIN_CACHE with genDate("yyyyMMddHH"), the same form that hour()
        // returns.
        assertEquals(now, pref("LOGIN_CACHE"));
        Activity splash = follow(login);
        assertTrue(splash instanceof AuthSplash);
        // The splash waits 2 s before opening Home; the within-hour test checks both sides of that
        // mark.
        idleFor(2000);
        assertEquals(".Activities.Home", nextActivity(splash));
    }

    // Empty fields, wrong password, unknown account, Facebook/Twitter.
    @Test
    public void loginErrors() {
        account();
        AuthLogin login = start(AuthLogin.class);
        // The message for an empty email field reads "Number".
        assertEquals("Please Enter Number", tap(login, R.id.login));
        type(login, "jane@x.com");
        assertEquals("Please Enter Password", tap(login, R.id.login));
        type(login, "jane@x.com", "secret2");
        assertEquals("Entered Password is Incorrect", tap(login, R.id.login));
        type(login, "bob@x.com", "secret1");
        assertEquals("No Account Found", tap(login, R.id.login));
        assertEquals("Coming Soon", tap(login, R.id.fsign));
        assertEquals("Coming Soon", tap(login, R.id.tsign));
        assertNull(nextActivity(login));
        // A failed login must store nothing, so name is still absent.
        assertNull(pref("name"));
    }

    String google(AuthLogin login, Intent data) {
        // The tap fires the sign-in intent, which is then answered. Null data is sent back as
        // RESULT_CANCELED and any other data as RESULT_OK. The toast is reset in between, so only
        // the toast from handling the result is returned.
        tap(login, R.id.gsign);
        Intent signIn = shadowOf(login).getNextStartedActivity();
        ShadowToast.reset();
        shadowOf(login).receiveResult(signIn, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        idle();
        return toast();
    }

    // An unknown Google account opens AuthRegister with its email and name filled in.
    @Test
    public void googleUnknownAccountCompletesProfile() throws Exception {
        AuthLogin login = start(AuthLogin.class);
        // The result carries "email" and "name" extras. An email without an account leads to
        // AuthRegister with both fields filled in.
        assertEquals("Please Complete Your Profile", google(login, new Intent().putExtra("email", "bob@x.com").putExtra("name", "Bob Smith")));
        Activity reg = follow(login);
        assertTrue(reg instanceof AuthRegister);
        assertEquals("bob@x.com", text(reg, R.id.col1));
        assertEquals("Bob Smith", text(reg, R.id.col2));
    }

    // A known Google account logs in; a cancelled sign-in.
    @Test
    public void googleKnownAccountAndCancelled() {
        account();
        AuthLogin login = start(AuthLogin.class);
        assertEquals("Cancelled", google(login, null));
        assertNull(nextActivity(login));
        assertEquals("Welcome Back, Jane Doe", google(login, new Intent().putExtra("email", "jane@x.com").putExtra("name", "Jane")));
        // The Google email is stored in its ','-keyed form.
        assertEquals("jane@x,com", pref("email"));
        assertEquals("9876543210", pref("phone"));
        assertEquals(".Activities.AuthSplash", nextActivity(login));
        // An old LOGIN_CACHE makes the splash check the account against the database again. The
        // account exists, so Home still opens.
        prefs.edit().putString("APP_INTRO", "Y").putString("LOGIN_CACHE", "2000010100").apply();
        assertEquals(".Activities.Home", nextActivity(start(AuthSplash.class)));
    }

    // Returning user past the hour is checked again and opens Home; company copied; stored token written.
    @Test
    public void returningStartPastHourChecksLoginAndCopiesCompany() throws Exception {
        String now = hour();
        loggedIn("jane@x,com", "Jane Doe", "9876543210", "secret1");
        db("Users/jane@x,com/registered").setValue("01 Jan 2025, 10:00 AM");
        db("AppHome/Company/terms").setValue("T");
        // Old stamps in both caches make the splash check the login and copy the company text. The
        // stored token "tok-1" is kept and also written under FCM/<phone>.
        prefs.edit().putString("LOGIN_CACHE", "2000010100").putString("SPLASH_CACHE", "2000010100").putString("user_fcm_token", "tok-1").apply();
        AuthSplash splash = start(AuthSplash.class);
        assertEquals(".Activities.Home", nextActivity(splash));
        assertEquals("01 Jan 2025, 10:00 AM", pref("registered"));
        assertEquals(now, pref("LOGIN_CACHE"));
        assertEquals("T", pref("terms"));
        assertEquals(now, pref("SPLASH_CACHE"));
        assertEquals("tok-1", pref("user_fcm_token"));
        assertEquals("tok-1", read("FCM/9876543210"));
    }

    // Within the hour Home after 2 s without the database or a company copy; token made; changed password.
    @Test
    public void returningStartWithinHourAndChangedPassword() throws Exception {
        // The database password no longer matches the stored "secret1".
        loggedIn("jane@x,com", "Jane Doe", "9876543210", "secret1");
        db("Users/jane@x,com/password").setValue("changed");
        db("AppHome/Company/terms").setValue("T");
        String now = hour();
        // With both stamps set to the current hour, the splash neither checks the database nor
        // copies the company text. The changed password therefore goes unnoticed: Home opens at
        // 2000 ms with no toast.
        prefs.edit().putString("LOGIN_CACHE", now).putString("SPLASH_CACHE", now).apply();
        ShadowToast.reset();
        AuthSplash splash = start(AuthSplash.class);
        idleFor(1900);
        assertNull(nextActivity(splash));
        idleFor(100);
        assertEquals(".Activities.Home", nextActivity(splash));
        assertNull(toast());
        assertNull(pref("terms"));
        // No token was stored, so the splash must make one.
        assertTrue(pref("user_fcm_token").startsWith("fcm-"));
        // An old LOGIN_CACHE forces the database check. The mismatch shows "Session Expired",
        // opens AuthLogin and leaves the stale stamp unchanged.
        prefs.edit().putString("LOGIN_CACHE", "2000010100").apply();
        splash = start(AuthSplash.class);
        assertEquals("Session Expired", toast());
        assertEquals(".Activities.AuthLogin", nextActivity(splash));
        assertEquals("2000010100", pref("LOGIN_CACHE"));
    }
}
