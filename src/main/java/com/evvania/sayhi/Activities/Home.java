/*
 * Home screen that lists the user's chat rooms. onCreate asks for notification and contacts
 * permissions. It also loads the saved contacts into the parallel lists all_numbers and all_names,
 * which map a phone number to a display name. Each onResume calls find_msgs, which reads the
 * user's chat-log node from Firebase Realtime Database once and sorts the rows with NameSorter. It
 * then inflates one chat_row per room. Tapping a row stores the partner's name, id and room key
 * through putShared and opens Chat. A long press offers to archive the room by deleting its log
 * entry.
 */
package com.evvania.sayhi.Activities;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.evvania.sayhi.Models.ContactsModel;
import com.evvania.sayhi.R;

import java.util.ArrayList;
import java.util.List;

public class Home extends MainActivity {

    /**
     * Set by find_msgs, which runs from onResume before any row exists, so it is assigned by the
     * time delete uses it.
     */
    DatabaseReference FB_Logs;
    List<ContactsModel> All_Contacts = new ArrayList<>();
    /**
     * Index-aligned with all_names: position i of each list comes from the same ContactsModel.
     */
    List<String> all_numbers = new ArrayList<>();
    List<String> all_names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        // The request code is only an identifier returned with the permission results.
        int PERMISSION_ALL = 5;
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_CONTACTS}, PERMISSION_ALL);

        // If ContactList has never saved contacts, the list is empty and chat rows show raw phone
        // numbers.
        All_Contacts = stringToContactsModel(getShared(ALL_CONTACTS,"[]"));
        for(ContactsModel model : All_Contacts){
            all_numbers.add(model.getPhoneNumber());
            all_names.add(model.getName());
        }

        findViewById(R.id.contacts).setOnClickListener(v -> startActivityFade(ContactList.class));

        findViewById(R.id.menu).setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(getApplicationContext(), findViewById(R.id.menu));
            popup.getMenuInflater().inflate(R.menu.menu_items, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.nav_1:
                        gotoUrl(getApplicationContext(), getShared("comp_developer"));
                        return true;
                    case R.id.nav_2:
                        gotoUrl(getApplicationContext(), getShared("comp_website"));
                        return true;
                    case R.id.nav_3:
                        gotoUrl(getApplicationContext(), PLAY_REFER_LINK);
                        return true;
                    case R.id.nav_4:
                        // Runs removeAll before opening AuthSplash.
                        removeAll();
                        startActivityFade(AuthSplash.class);
                        return true;
                    default:
                        return true;
                }
            });
            popup.show();
        });
    }

    void find_msgs() {
        List<String> All_Chats = new ArrayList<>();
        fill_my_online("Dead", 1);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout container = findViewById(R.id.ntcontainer);
        // The log node for this user is F_ChatLogs followed by the stored user phone. Each child
        // key is a room key.
        FB_Logs = FirebaseDatabase.getInstance().getReference(F_ChatLogs + getShared(USER_PHONE));
        // A single-value read gets one snapshot with no live updates; the list is refreshed only
        // when onResume calls this again.
        FB_Logs.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A child whose value is null throws on toString; the exception is logged and that
                // room is skipped.
                for(DataSnapshot snap : snapshot.getChildren()){
                    try {
                        // Each row becomes value + ";" + key. The room key is the part after the
                        // last ';'; before it, data[0] is the time, data[1] the sender and data[2]
                        // the message, which may hold ';'.
                        All_Chats.add(snap.getValue().toString()+";"+snap.getKey());
                    } catch (Exception e) {
                        log(e.getMessage());
                    }
                }
                All_Chats.sort(new NameSorter());
                // The container is cleared first because each onResume rebuilds it; without this,
                // rows would pile up on every return.
                container.removeAllViews();
                if(All_Chats.isEmpty()){
                    findViewById(R.id.start).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.start).setVisibility(View.GONE);
                }
                for (int i = 0; i < All_Chats.size(); i++) {
                    String row = All_Chats.get(i);
                    // Example: value "T;S;a;b" with key "R" gives row "T;S;a;b;R". The part before
                    // the last ';' splits with limit 3 into ["T","S","a;b"], and the room is "R".
                    // Each value therefore needs at least three ';'-separated fields.
                    String[] data = row.substring(0, row.lastIndexOf(';')).split(";", 3);
                    String C_ROOM = row.substring(row.lastIndexOf(';') + 1);
                    // replaceFirst treats the user's phone as a regex and removes its first match.
                    // A room "P-Q" or "Q-P", where P is the user's phone, becomes "-Q" or "Q-",
                    // and removing hyphens then leaves the partner number "Q".
                    String unfull_room = C_ROOM.replaceFirst(getShared(USER_PHONE), "");
                    String phone = unfull_room.replace("-", "");

                    String v_tick = "";
                    // This is a substring test on the stored verified string, not an exact match
                    // against a list entry.
                    if(getShared("comp_verified").contains(phone)){
                        v_tick = " \u2705";
                    }
                    String name = phone;
                    // Falls back to showing the raw number when it is not among the saved
                    // contacts.
                    if(all_numbers.contains(phone)){
                        name = all_names.get(all_numbers.indexOf(phone));
                    }
                    String umsg = name;
                    // data[1] is the sender, so the preview says "You" for the user's own last
                    // message.
                    if (data[1].equals(getShared(USER_PHONE))) {
                        umsg = "You";
                    }
                    View addView = layoutInflater.inflate(R.layout.chat_row, null);
                    TextView icon = addView.findViewById(R.id.icon);
                    icon.setText(nameid(name));
                    TextView title = addView.findViewById(R.id.username);
                    title.setText(name+v_tick);
                    TextView msg = addView.findViewById(R.id.message);
                    msg.setText(umsg + " : " + data[2]);
                    TextView time = addView.findViewById(R.id.time);
                    time.setText(time_status(data[0]));
                    TextView new_tag = addView.findViewById(R.id.newmsg);
                    String last_msg = getShared(phone+"LastMsg");
                    // The new-message tag shows when the latest message differs from the value
                    // stored under phone+"LastMsg" and was not sent by the user.
                    if(!last_msg.equals(data[2]) && !umsg.equals("You")){
                        new_tag.setVisibility(View.VISIBLE);
                    }
                    addView.findViewById(R.id.layout).setOnLongClickListener(v -> {
                        delete(C_ROOM);
                        return true;
                    });
                    // Copies into effectively final locals so the click lambda can capture them.
                    String finalName = name;
                    String finalV_tick = v_tick;
                    addView.findViewById(R.id.layout).setOnClickListener(v -> {
                        // The name, partner id and room key are stored before Chat is started.
                        putShared(Left_Name, finalName+finalV_tick);
                        putShared(Left_ID, phone);
                        putShared(Chat_Room, C_ROOM);
                        startActivityFadeNF(Chat.class);
                    });
                    container.addView(addView);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    void delete(String C_Room){
        new MaterialAlertDialogBuilder(Home.this, R.style.CurvedAlertDialog)
                .setTitle("Archive Chat")
                .setMessage("By archiving this chat, it will be hidden until you receive new message.")
                .setCancelable(true)
                .setPositiveButton("Archive", (dialog, which) -> {
                    // Removes only this room's child under the user's log node, then starts Home
                    // again so the list is rebuilt without it.
                    FB_Logs.child(C_Room).removeValue();
                    startActivityFade(Home.class);
                }).show();
    }

    protected void onResume() {
        super.onResume();
        // Rebuilds the chat list each time the screen becomes visible, for example after returning
        // from Chat.
        find_msgs();
    }

    public void onBackPressed() {
        alert_quit();
    }

    void alert_quit(){
        new MaterialAlertDialogBuilder(Home.this, R.style.CurvedAlertDialog)
                .setTitle("Exit")
                .setMessage("Do you want to exit the application ?")
                .setCancelable(true)
                .setPositiveButton("Yes", (dialog, which) -> finishAffinity())
                .setNegativeButton("No", (dialog, which) -> {
                }).show();
    }
}
