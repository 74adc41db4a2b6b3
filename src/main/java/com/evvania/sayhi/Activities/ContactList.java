/*
 * Shows the phone's contacts as a searchable list. On create it reads the contact list saved under
 * ALL_CONTACTS. If that list is empty it queries the contacts provider through getContactList.
 * getContactList drops duplicate numbers, saves the result as JSON and renders it. setuprecycler
 * filters All_Contacts by the search text and builds a fresh adapter on each call. The search box
 * runs that filter after every edit, and the refresh button queries the provider again, replacing
 * both the in-memory list and the saved copy.
 */
package com.evvania.sayhi.Activities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvania.sayhi.Adapters.ContactsAdapter;
import com.evvania.sayhi.Models.ContactsModel;
import com.evvania.sayhi.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactList extends MainActivity {

    /**
     * Holds every contact, either loaded from the saved JSON or rebuilt by getContactList;
     * setuprecycler only filters this list and never changes it.
     */
    List<ContactsModel> All_Contacts = new ArrayList<>();
    /**
     * getContactList looks up columns by name with getColumnIndex, so the order of this projection
     * does not matter to it.
     */
    public String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactlist);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.neo));
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorAccent));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        // An empty result, from either the "[]" default or an earlier query that found no
        // contacts, sends the screen to the provider query instead of rendering.
        All_Contacts = stringToContactsModel(getShared(ALL_CONTACTS,"[]"));
        if(All_Contacts.size()==0){
            getContactList();
        }
        else{
            setuprecycler("ALL");
        }

        findViewById(R.id.refresh).setOnClickListener(v -> {
            sendToast("Contacts Refreshed");
            getContactList();
        });

        findViewById(R.id.back).setOnClickListener(v -> goback());

        edt(R.id.search).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any exception while filtering falls back to showing the full list.
                try {
                    setuprecycler(s.toString());
                } catch (Exception e) {
                    setuprecycler("ALL");
                }
            }
        });

    }

    void setuprecycler(String check){
        RecyclerView recyclerView = findViewById(R.id.recycler);
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        List<ContactsModel> Final_Contacts = new ArrayList<>();
        for(int i=0;i<All_Contacts.size();i++){
            // The match is a case-sensitive substring test, so "an" matches "Dana" but not "ANN".
            // An empty search string is contained in every name, so clearing the box shows
            // everyone, just like the "ALL" sentinel.
            if(All_Contacts.get(i).getName().contains(check) || check.equals("ALL")){
                Final_Contacts.add(All_Contacts.get(i));
            }
        }
        // A new adapter and layout manager are attached on each call rather than updating the old
        // adapter, so every keystroke rebuilds the list.
        ContactsAdapter mAdapter = new ContactsAdapter(Final_Contacts, ContactList.this);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    public void getContactList() {
        try {
            All_Contacts = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            // Rows come sorted by display name. When two contacts share a number, the first name
            // alphabetically is the one kept.
            Cursor cur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            if (cur != null) {
                Set<String> contactnumbers = new HashSet<>();
                try {
                    int NAME_INDEX = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    int PHONE_NUM_INDEX = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    while (cur.moveToNext()) {
                        String name = cur.getString(NAME_INDEX);
                        String phonenumber = cur.getString(PHONE_NUM_INDEX);
                        // Spaces, hyphens and every "+91" anywhere in the number are removed, so
                        // "+91 12345-67890" becomes "1234567890". Duplicates are compared in this
                        // normalized form.
                        phonenumber = phonenumber.replace(" ","").replace("-","").replace("+91","");
                        if(!contactnumbers.contains(phonenumber)){
                            All_Contacts.add(new ContactsModel(name,phonenumber));
                            contactnumbers.add(phonenumber);
                        }
                    }
                    // The list is saved before rendering, so the next launch skips the provider
                    // query.
                    putShared(ALL_CONTACTS, gson.toJson(All_Contacts));
                    setuprecycler("ALL");
                } finally {
                    // The cursor is closed in finally even when reading a row throws.
                    cur.close();
                }
            }
        } catch (Exception e) {
            // Every failure lands here, including a query refused for lack of contacts permission,
            // and shows the same permission toast.
            sendToast("Accept Contacts Permission");
        }
    }

    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * Goes back by starting Home instead of finishing this activity.
     */
    public void goback() {
        startActivityFade(Home.class);
    }
}
