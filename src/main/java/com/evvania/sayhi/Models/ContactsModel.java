package com.evvania.sayhi.Models;

/**
 * A phone contact: its display name and its normalised number. Cached as JSON with Gson.
 */
public class ContactsModel {

    String name;
    String phoneNumber;

    public ContactsModel(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
