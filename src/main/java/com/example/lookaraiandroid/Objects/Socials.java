/*
 * Pairs a Facebook name with an Instagram name. The single constructor requires both, and each can
 * be replaced through its setter.
 */
package com.example.lookaraiandroid.Objects;

public class Socials {

    /**
     * Spelled faceBookName, unlike the facebookName used elsewhere, so its accessors are
     * getFaceBookName and setFaceBookName.
     */
    private String faceBookName;
    private String instagramName;

    public Socials(String faceBookName, String instagramName) {
        this.faceBookName = faceBookName;
        this.instagramName = instagramName;
    }

    public String getFaceBookName() {
        return faceBookName;
    }

    public void setFaceBookName(String faceBookName) {
        this.faceBookName = faceBookName;
    }

    public String getInstagramName() {
        return instagramName;
    }

    public void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }
}
