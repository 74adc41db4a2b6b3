/*
 * Holds one chat message as five strings, with a getter and a setter for each field and no other
 * logic; every field stays null until it is set.
 */
package com.evvania.sayhi.Models;

/**
 * One chat message: its key (the send time), sender, seen state, text and row type.
 */
public class ChatModel {

    /**
     * All five fields are package-private and text: time, seen and type are strings, not dates or
     * numbers.
     */
    String time, sender, seen, message, type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSeen() {
        return seen;
    }

    public void setSeen(String seen) {
        this.seen = seen;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
