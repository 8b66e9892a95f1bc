/*
 * Stores one user's profile as a Realm model, so instances can be persisted in a local Realm
 * database. Identity and address fields come in through the constructor or through setUser, while
 * social names and practice statistics have their own setters. For a managed instance, Realm
 * requires every setter, setUser included, to run inside a write transaction.
 */
package com.example.lookaraiandroid.Objects;

import io.realm.RealmObject;

public class RealmUser extends RealmObject {
    private String userID;
    private String name;
    private String lastName;
    /**
     * Realm derives column names from field names, so renaming this capitalized field or
     * Streetname_number changes the stored schema and needs a migration.
     */
    private String DateOfBirth;
    private String email;
    private String number;
    private String country;
    private String placeOfResidence;
    private String postalCode;
    private String Streetname_number;
    private String instagramName;
    private String facebookName;
    /**
     * These int fields default to 0, while totalTime is a boxed Double that stays null until set,
     * so unboxing getTotalTime() on a fresh user throws a NullPointerException.
     */
    private int practiceProgress;
    private int totalPics;
    private Double totalTime;

    /**
     * Realm needs this public no-argument constructor to create instances when reading from the
     * database.
     */
    public RealmUser(){

    }
    /**
     * Fills only the ten identity and address fields; social names and practice statistics keep
     * their defaults of null or 0.
     */
    public RealmUser(String userID, String name, String lastName, String dateOfBirth, String email,
                     String number, String country, String placeOfResidence, String postalCode,
                     String streetname_number){
        this.userID = userID;
        this.name = name;
        this.lastName = lastName;
        this.DateOfBirth = dateOfBirth;
        this.email = email;
        this.number = number;
        this.country = country;
        this.placeOfResidence = placeOfResidence;
        this.postalCode = postalCode;
        this.Streetname_number = streetname_number;
    }
    /**
     * Overwrites the same ten fields as the constructor on an existing instance, leaving social
     * names and practice statistics untouched. This is the only way to change userID, name,
     * lastName or DateOfBirth after construction, since those fields have no setters of their own.
     */
    public void setUser(String userID, String name, String lastName, String dateOfBirth, String email,
                        String number, String country, String placeOfResidence, String postalCode,
                        String streetname_number){
        this.userID = userID;
        this.name = name;
        this.lastName = lastName;
        this.DateOfBirth = dateOfBirth;
        this.email = email;
        this.number = number;
        this.country = country;
        this.placeOfResidence = placeOfResidence;
        this.postalCode = postalCode;
        this.Streetname_number = streetname_number;
    }

    /**
     * May return null, because no constructor or setUser call assigns totalTime.
     */
    public Double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(Double totalTime) {
        this.totalTime = totalTime;
    }

    public int getTotalPics() {
        return totalPics;
    }

    public void setTotalPics(int totalPics) {
        this.totalPics = totalPics;
    }

    public int getPracticeProgress() {
        return practiceProgress;
    }

    public void setPracticeProgress(int practiceProgress) {
        this.practiceProgress = practiceProgress;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public String getInstagramName() {
        return instagramName;
    }

    public void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }

    public String getUserID() {
        return userID;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDateOfBirth() {
        return DateOfBirth;
    }

    public String getEmail() {
        return email;
    }

    public String getNumber() {
        return number;
    }

    public String getCountry() {
        return country;
    }

    public String getPlaceOfResidence() {
        return placeOfResidence;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getStreetname_number() {
        return Streetname_number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPlaceOfResidence(String placeOfResidence) {
        this.placeOfResidence = placeOfResidence;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setStreetname_number(String streetname_number) {
        Streetname_number = streetname_number;
    }
}
