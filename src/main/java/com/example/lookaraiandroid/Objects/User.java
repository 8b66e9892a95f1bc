/*
 * Holds one user profile as plain mutable state, with a no-argument constructor and a
 * twelve-argument constructor. Name, birth date, gender and user ID are set only through that
 * constructor, since they have no setters. Contact, address, social, product and practice fields
 * can be changed later through setters.
 */
package com.example.lookaraiandroid.Objects;

import java.util.Map;

public class User {

    private String userID;
    private String name;
    private String lastName;
    private String DateOfBirth;
    /**
     * Stored as a bare int; nothing here limits its range or says what each value means. It has no
     * setter, so it stays 0 after the no-argument constructor.
     */
    private int gender;
    private String email;
    private String number;
    private String country;
    private String placeOfResidence;
    private String postalCode;
    private String streetname_number;

    private String instagramName;
    private String facebookName;

    /**
     * A nested map keyed by String, whose values are themselves String-to-String maps. It is null
     * until setProductID runs, because neither constructor assigns it.
     */
    private Map<String, Map<String, String>> productID;
    private PracticePictures practicePictures;

    /**
     * Leaves every object field null and gender at 0.
     */
    public User(){

    }
    /**
     * Assigns every field except instagramName, facebookName and productID, which stay null until
     * their setters run.
     */
    public User(String userID, String name, String lastName, String dateOfBirth, int gender, String email,
                String number, String country, String placeOfResidence, String postalCode, String streetname_number,
                PracticePictures practicePictures) {
        this.userID = userID;
        this.name = name;
        this.lastName = lastName;
        this.DateOfBirth = dateOfBirth;
        this.email = email;
        this.number = number;
        this.country = country;
        this.placeOfResidence = placeOfResidence;
        this.postalCode = postalCode;
        this.streetname_number = streetname_number;
        this.practicePictures = practicePictures;
        this.gender = gender;
    }

    public String getInstagramName() {
        return instagramName;
    }

    public void setInstagramName(String instagramName) {
        this.instagramName = instagramName;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public int getGender() {
        return gender;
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
        return streetname_number;
    }

    /**
     * Returns the stored nested map itself, so changes made through it change this user.
     */
    public Map<String, Map<String, String>> getProductID() {
        return productID;
    }

    public PracticePictures getPracticePictures() {
        return practicePictures;
    }

    public void setStreetname_number(String streetname_number) {
        this.streetname_number = streetname_number;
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



    /**
     * Stores the map by reference without copying, so the caller's map and this user stay linked.
     */
    public void setProductID(Map<String, Map<String, String>> productID) {
        this.productID = productID;
    }

    public void setPracticePictures(PracticePictures practicePictures) {
        this.practicePictures = practicePictures;
    }
}
