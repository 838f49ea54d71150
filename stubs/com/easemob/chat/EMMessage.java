// Stand-in for the easemob chat SDK's message: a text from one account to an account or a group.
package com.easemob.chat;

public class EMMessage {
    public final String from, to, text;

    EMMessage(String from, String to, String text) {
        this.from = from;
        this.to = to;
        this.text = text;
    }
}
