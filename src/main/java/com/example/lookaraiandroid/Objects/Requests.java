/*
 * Holds one request entry: a user ID, a name, two social account names and an accepted flag. The
 * only constructor requires all five values, and every field can be replaced later through its
 * setter.
 */
package com.example.lookaraiandroid.Objects;

public class Requests {

    private String userID;
    private String Name;
    private String instaName;
    private String facebookName;
    /**
     * A boxed Boolean, so it can hold null besides true and false; unboxing getAccepted() in a
     * condition throws a NullPointerException when it is null.
     */
    private Boolean accepted;

    /**
     * There is no no-argument constructor, so this is the only way to create an instance.
     */
    public Requests(String userID, String name, String instaName, String facebookName, Boolean accepted) {
        this.userID = userID;
        this.Name = name;
        this.instaName = instaName;
        this.facebookName = facebookName;
        this.accepted = accepted;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getInstaName() {
        return instaName;
    }

    public void setInstaName(String instaName) {
        this.instaName = instaName;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public Boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }
}
