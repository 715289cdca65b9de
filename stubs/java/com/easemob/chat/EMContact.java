/* Stand-in for the Easemob chat SDK (com.easemob.chat), which no registry serves here: a contact
   with the username and nick fields the app's User subclass uses. */
package com.easemob.chat;

public class EMContact {

    protected String username;
    protected String nick;

    public EMContact() {
    }

    public EMContact(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }
}
