package com.evvania.sayhi.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.evvania.sayhi.Models.ContactsModel;
import com.evvania.sayhi.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The base of every activity: the keys of the stored values and of the database nodes, and the
 * helpers the activities and (statically) the adapters share.
 */
public class MainActivity extends AppCompatActivity {

    // Stored values. The account fields double as the child names of an account in the database.
    public static final String USER_EMAIL = "email";
    public static final String USER_NAME = "name";
    public static final String USER_PHONE = "phone";
    public static final String USER_PASSWORD = "password";
    public static final String USER_REGISTERED = "registered";
    public static final String USER_DP = "user_dp";
    public static final String GOOGLE_TEMP_EMAIL = "google_temp_email";
    public static final String GOOGLE_TEMP_NAME = "google_temp_name";
    public static final String ALL_CONTACTS = "all_contacts";
    public static final String Left_Name = "Left_Name";
    public static final String Left_ID = "Left_ID";
    public static final String Chat_Room = "Chat_Room";
    public static final String LeftOnline = "LeftOnline";
    public static final String LeftWhom = "LeftWhom";
    public static final String LeftStatus = "LeftStatus";
    public static final String ChatOpened = "ChatOpened";
    public static final String App_Location = "App_Location";
    public static final String DestinyFile = "DestinyFile";
    public static final String AudioFilePath = "AudioFilePath";

    // Database nodes
    public static final String COMPANY = "Company";
    public static final String F_FCM = "FCM/";
    public static final String F_ChatLogs = "ChatLogs/";
    public static final String F_ChatMessages = "ChatMessages/";
    public static final String F_Online = "Online/";

    public static final String PLAY_REFER_LINK = "https://play.google.com/store/apps/details?id=com.evvania.sayhi";
    // Where pushes are sent; the system property fcm.url points it elsewhere
    public static final String FCM_URL = "https://fcm.googleapis.com/fcm/send";

    public DatabaseReference FirebaseLogin = FirebaseDatabase.getInstance().getReference("Users");
    public DatabaseReference FirebaseAppHome = FirebaseDatabase.getInstance().getReference("AppHome");
    public static Random r = new Random();
    public static Gson gson = new Gson();
    static SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    public static String getShared(String key) {
        return getShared(key, "");
    }

    public static String getShared(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putShared(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void removeAll() {
        preferences.edit().clear().apply();
    }

    /** Opens the activity with a fade and closes this one. */
    public void startActivityFade(Class<?> activity) {
        startActivityFadeNF(activity);
        finish();
    }

    /** Opens the activity with a fade and keeps this one below it. */
    public void startActivityFadeNF(Class<?> activity) {
        startActivityFadeNF(this, activity);
    }

    public static void startActivityFadeNF(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
        if (context instanceof Activity) ((Activity) context).overridePendingTransition(R.anim.fadein, 0);
    }

    public void Finish() {
        finish();
        overridePendingTransition(R.anim.fadein, 0);
    }

    public TextView tv(int id) {
        return findViewById(id);
    }

    public TextView tv(TextView view) {
        return view;
    }

    /** The text view, made visible. */
    public TextView vtv(int id) {
        TextView view = tv(id);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    public EditText edt(int id) {
        return findViewById(id);
    }

    public ImageView imv(View view) {
        return (ImageView) view;
    }

    public void sendToast(String message) {
        sendToast(this, message);
    }

    public static void sendToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        log("SayHi", message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String genDate(String format) {
        return new SimpleDateFormat(format, Locale.US).format(new Date());
    }

    /** A "yyyyMMddHHmmss" stamp as a date to read, e.g. "17 Dec 2026, 02:45 PM". */
    public static String genDateEncDec(String stamp) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.US).format(firebase_time(stamp));
    }

    /** Stores the logged-in account: its key, every field, and the hour it was checked. */
    public void Manage_Snapshot(DataSnapshot account) {
        putShared(USER_EMAIL, account.getKey());
        for (DataSnapshot field : account.getChildren()) putShared(field.getKey(), field.getValue().toString());
        putShared("LOGIN_CACHE", genDate("yyyyMMddHH"));
    }

    /**
     * A password as the database keeps it, "salt:hash" (PBKDF2): with a new random salt when kept is
     * null, else with the salt of the kept value, so that an equal result means the password matches.
     */
    public static String hashPassword(String password, String kept) {
        String salt = kept == null ? UUID.randomUUID().toString() : kept.split(":")[0];
        try {
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 256)).getEncoded();
            return salt + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void generateFCM() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> putShared("user_fcm_token", token));
    }

    /**
     * Writes "time;whom;status" under the user's Online node. The time ends in 99, so it compares
     * with message keys (a time and a number below 100) sent in the same second as later.
     */
    public static void fill_my_online(String whom, int status) {
        FirebaseDatabase.getInstance().getReference(F_Online + getShared(USER_PHONE))
                .setValue(genDate("yyyyMMddHHmmss") + "99;" + whom + ";" + status);
    }

    /**
     * The other side's status from its stored Online value. It refreshes every minute, so an older
     * value means the other side has left.
     */
    public static String online_status() {
        Date last = firebase_time(getShared(LeftOnline));
        if (last.getTime() == 0) return "Offline";
        if (System.currentTimeMillis() - last.getTime() > 120000) return "Last seen " + intime(last);
        if (!getShared(LeftWhom).equals(getShared(USER_PHONE))) return "Online";
        switch (getShared(LeftStatus)) {
            case "2":
                return "typing...";
            case "3":
                return "recording audio...";
            case "4":
                return "sending image...";
            default:
                return "Conversing with You";
        }
    }

    /** Sends a notification to the device with this FCM token, off the main thread. */
    public static void sendPushNotification(String token, String title, String body) {
        new Thread(() -> {
            try {
                String message = new JSONObject().put("to", token)
                        .put("notification", new JSONObject().put("title", title).put("body", body)).toString();
                HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("fcm.url", FCM_URL)).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(message.getBytes("UTF-8"));
                }
                log("push", connection.getResponseCode() + "");
                connection.disconnect();
            } catch (Exception e) {
                log("push", e.getMessage());
            }
        }).start();
    }

    public static void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String secToMin(int seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The time of day, with the date when it is not today. */
    public static String intime(Date date) {
        String time = new SimpleDateFormat("hh:mm a", Locale.US).format(date);
        if (new SimpleDateFormat("yyyyMMdd", Locale.US).format(date).equals(genDate("yyyyMMdd"))) return time;
        return new SimpleDateFormat("dd MMM", Locale.US).format(date) + ", " + time;
    }

    /** A message key or log time ("yyyyMMddHHmmss" and a number) as a date; the epoch if it is none. */
    public static Date firebase_time(String time) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(time.substring(0, 14));
        } catch (Exception e) {
            return new Date(0);
        }
    }

    /** The tick colour of a text ("txt") or image ("img") row: sent (1), delivered (2) and seen (3) each its own, readable on green_100. */
    public static String seen_color(String kind, String seen) {
        if (kind.equals("img")) return seen.equals("3") ? "#0D47A1" : seen.equals("2") ? "#AD1457" : "#424242";
        return seen.equals("3") ? "#2196F3" : seen.equals("2") ? "#6A1B9A" : "#757575";
    }

    public static void ShareImage(Context context, String path) {
        Uri uri = FileProvider.getUriForFile(context, "com.evvania.sayhi.provider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(share, "Share Image"));
    }

    /** The initials of the first two words, e.g. "Jane Doe" gives "JD". */
    public static String nameid(String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && initials.length() < 2) initials.append(word.charAt(0));
        }
        return initials.toString().toUpperCase(Locale.US);
    }

    /** How long ago a log time was, in short. */
    public static String time_status(String time) {
        Date date = firebase_time(time);
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) return "Just now";
        if (minutes < 60) return minutes + " min ago";
        if (minutes < 24 * 60) return minutes / 60 + " hr ago";
        return new SimpleDateFormat("dd MMM", Locale.US).format(date);
    }

    public static void gotoUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static List<ContactsModel> stringToContactsModel(String json) {
        return gson.fromJson(json, new TypeToken<List<ContactsModel>>() {}.getType());
    }

    /** The room of the user and another number: both numbers in order, so either side gets the same. */
    public static String getChatRoom(String phone) {
        String mine = getShared(USER_PHONE);
        return mine.compareTo(phone) < 0 ? mine + "-" + phone : phone + "-" + mine;
    }

    /** Orders chat log rows ("time;sender;message;room") newest first. */
    public static class NameSorter implements Comparator<String> {
        @Override
        public int compare(String a, String b) {
            return b.split(";")[0].compareTo(a.split(";")[0]);
        }
    }
}
