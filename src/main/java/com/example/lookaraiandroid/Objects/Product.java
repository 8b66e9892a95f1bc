/*
 * Holds one product record as plain mutable state, with a public no-argument constructor, a wide
 * positional constructor and a getter and setter for each field except productID, whose setter and
 * getter sit apart. There is no validation and no derived value, so every field holds exactly what
 * was last assigned. The three maps are stored and returned by reference, so a caller that changes
 * a map from a getter changes this product's state. Two construction paths leave different fields
 * null, which callers must allow for when reading.
 */
package com.example.lookaraiandroid.Objects;

import java.util.Map;

public class Product {
    private String productID;
    private String productName;
    private String productImageURL;
    /**
     * Kept as a String, so no numeric parsing, rounding or currency handling happens here; code
     * that compares or adds prices must parse it itself.
     */
    private String productPrice;
    private String productDescription;
    /**
     * Neither constructor sets this, so it stays null until setProductDescriptionEN is called.
     */
    private String productDescriptionEN;
    private String entranceFree;
    /**
     * The three int fields below default to 0 after the no-argument constructor, so 0 can mean
     * either unset or a real zero.
     */
    private int maxPlayers;
    private int daysOpen;
    private String productState;
    private String uploadDate;
    private String companyID;
    private String companyName;
    private String instagramName;
    private String facebookName;
    private String instagramURL;
    private String facebookURL;
    private String freeText;
    /**
     * Like productDescriptionEN, the constructor leaves this null; only setFreeTextEN fills it.
     */
    private String freeTextEN;
    /**
     * Plain counters with no bounds check: setters accept negatives, and nothing here increments
     * them, so callers must read, add and set back themselves.
     */
    private int timesSuccessful;
    private int timesFailed;
    private String currentGameID;

    /**
     * Both maps are keyed by String and start null after the no-argument constructor; votes also
     * stays null after the wide constructor, since that constructor takes no votes argument.
     */
    private Map<String, Games> games;
    private Map<String, Votes> votes;
    /**
     * Held by reference as passed in, with no copy, so the map passed to the constructor or setter
     * remains shared with the caller.
     */
    private Map<String, String> usedPictureID;

    /**
     * Leaves every object field null and every int 0; fields are then filled one by one through
     * setters.
     */
    public Product(){

    }

    /**
     * Parameters are positional and many adjacent ones are Strings, so swapping, say,
     * instagramName and instagramURL still compiles but stores values in the wrong fields. It
     * fills every field except productDescriptionEN, freeTextEN and votes. Assignment order below
     * differs from parameter order, which is harmless because each line writes a distinct field.
     */
    public Product(String productID, String productName, String productImageURL, String productPrice, String productDescription,
                   String entranceFree, int maxPlayers, int daysOpen, String productState, String uploadDate, String companyID,
                   String companyName, String instagramName, String facebookName, String instagramURL, String facebookURL,
                   String freeText, int timesSuccessful, int timesFailed, String currentGameID, Map<String, String> usedPictureID,
                   Map<String, Games> games){

        this.productID = productID;
        this.productName = productName;
        this.productImageURL = productImageURL;
        this.productPrice = productPrice;
        this.productDescription = productDescription;
        this.entranceFree = entranceFree;
        this.maxPlayers = maxPlayers;
        this.daysOpen = daysOpen;
        this.productState = productState;
        this.uploadDate = uploadDate;
        this.companyID = companyID;
        this.instagramURL = instagramURL;
        this.facebookURL = facebookURL;
        this.companyName = companyName;
        this.instagramName = instagramName;
        this.facebookName = facebookName;
        this.freeText = freeText;
        this.timesSuccessful = timesSuccessful;
        this.timesFailed = timesFailed;
        this.currentGameID = currentGameID;
        this.usedPictureID = usedPictureID;
        this.games = games;
    }

    public String getProductDescriptionEN() {
        return productDescriptionEN;
    }

    public void setProductDescriptionEN(String productDescriptionEN) {
        this.productDescriptionEN = productDescriptionEN;
    }

    public String getFreeTextEN() {
        return freeTextEN;
    }

    public void setFreeTextEN(String freeTextEN) {
        this.freeTextEN = freeTextEN;
    }

    public void setInstagramURL(String instagramURL) {
        this.instagramURL = instagramURL;
    }

    public void setFacebookURL(String facebookURL) {
        this.facebookURL = facebookURL;
    }

    public String getInstagramURL() {
        return instagramURL;
    }

    public String getFacebookURL() {
        return facebookURL;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    /**
     * Returns the stored map itself, not a copy, so edits through it change this product.
     */
    public Map<String, String> getUsedPictureID() {
        return usedPictureID;
    }

    public void setUsedPictureID(Map<String, String> usedPictureID) {
        this.usedPictureID = usedPictureID;
    }

    public String getProductID() {
        return productID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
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

    public String getFreeText() {
        return freeText;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImageURL() {
        return productImageURL;
    }

    public void setProductImageURL(String productImageURL) {
        this.productImageURL = productImageURL;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getEntranceFree() {
        return entranceFree;
    }

    public void setEntranceFree(String entranceFree) {
        this.entranceFree = entranceFree;
    }

    public int getMaxPlayers() {
        return maxPlayers;
    }

    public void setMaxPlayers(int maxPlayers) {
        this.maxPlayers = maxPlayers;
    }

    public int getDaysOpen() {
        return daysOpen;
    }

    public void setDaysOpen(int daysOpen) {
        this.daysOpen = daysOpen;
    }

    public String getProductState() {
        return productState;
    }

    public void setProductState(String productState) {
        this.productState = productState;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public int getTimesSuccessful() {
        return timesSuccessful;
    }

    public void setTimesSuccessful(int timesSuccessful) {
        this.timesSuccessful = timesSuccessful;
    }

    public int getTimesFailed() {
        return timesFailed;
    }

    public void setTimesFailed(int timesFailed) {
        this.timesFailed = timesFailed;
    }

    public String getCurrentGameID() {
        return currentGameID;
    }

    public void setCurrentGameID(String currentGameID) {
        this.currentGameID = currentGameID;
    }

    /**
     * Returns the live map, which is null if neither the wide constructor nor setGames supplied
     * one.
     */
    public Map<String, Games> getGames() {
        return games;
    }

    public void setGames(Map<String, Games> games) {
        this.games = games;
    }

    /**
     * Returns null unless setVotes was called, because no constructor assigns votes.
     */
    public Map<String, Votes> getVotes() {
        return votes;
    }

    public void setVotes(Map<String, Votes> votes) {
        this.votes = votes;
    }
}
