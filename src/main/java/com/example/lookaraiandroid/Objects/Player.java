/*
 * Carries one player's entry in a game: identity, the game's product, dates, state, permission
 * and, once played, the time and three results. The same object is written twice, under the game's
 * players and under the user's Games, so the two copies agree only while every change is written
 * to both. The long constructor fills the thirteen fields known at joining. totalTime, results,
 * gameID, productID and the two social names stay null until their setters run.
 */
package com.example.lookaraiandroid.Objects;

/**
 * One player of a game, stored under the game's players and under the user's Games.
 * permissionGranted is "Pending", "Granted" or "Denied"; gameState follows the game's state.
 */
public class Player
{
    private String playerID;
    private String playerName;
    private String playerLastName;
    /**
     * True once the player has started the game; GameTest reads it back as true as soon as the
     * game screen has loaded.
     */
    private boolean played;
    private String date;
    private int maxPlayers;
    private String expirationDate;
    private String imageURL;
    private String gameState;
    private String productName;
    private String permissionGranted;
    private String statusFailed;
    private String message;
    /**
     * Seconds held as text, such as "42.0" for a time of 42.0 handed to the result screen; null
     * while not played.
     */
    private String totalTime;
    /**
     * Null until set. In CurrentGamesTest's ranking, a player without results comes last.
     */
    private PlayerResult results;
    private String gameID;
    private String productID;
    private String instaName;
    private String faceBookName;

    //Empty constructor
    public Player()
    {
    }

    public Player(String playerID, String playerName, String playerLastName, boolean played, String date, int maxPlayers,
                  String expirationDate, String imageURL, String gameState, String productName, String permissionGranted,
                  String statusFailed, String message)
    {
        this.playerID = playerID;
        this.playerName = playerName;
        this.playerLastName = playerLastName;
        this.played = played;
        this.date = date;
        this.maxPlayers = maxPlayers;
        this.expirationDate = expirationDate;
        this.imageURL = imageURL;
        this.gameState = gameState;
        this.productName = productName;
        this.permissionGranted = permissionGranted;
        this.statusFailed = statusFailed;
        this.message = message;
    }

    public String getPlayerID()
    {
        return playerID;
    }

    public String getPlayerName()
    {
        return playerName;
    }

    public String getPlayerLastName()
    {
        return playerLastName;
    }

    public boolean getPlayed()
    {
        return played;
    }

    public String getDate()
    {
        return date;
    }

    public int getMaxPlayers()
    {
        return maxPlayers;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public String getImageURL()
    {
        return imageURL;
    }

    public String getGameState()
    {
        return gameState;
    }

    /**
     * The only setter for a constructor field, so gameState can follow the game's state without
     * rebuilding the player.
     */
    public void setGameState(String gameState)
    {
        this.gameState = gameState;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getPermissionGranted()
    {
        return permissionGranted;
    }

    public String getStatusFailed()
    {
        return statusFailed;
    }

    public String getMessage()
    {
        return message;
    }

    public String getTotalTime()
    {
        return totalTime;
    }

    public void setTotalTime(String totalTime)
    {
        this.totalTime = totalTime;
    }

    public PlayerResult getResults()
    {
        return results;
    }

    public void setResults(PlayerResult results)
    {
        this.results = results;
    }

    public String getGameID()
    {
        return gameID;
    }

    /**
     * CurrentGamesTest.join sets this and productID before each write, so both stored copies name
     * their game and product.
     */
    public void setGameID(String gameID)
    {
        this.gameID = gameID;
    }

    public String getProductID()
    {
        return productID;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public String getInstaName()
    {
        return instaName;
    }

    public void setInstaName(String instaName)
    {
        this.instaName = instaName;
    }

    public String getFaceBookName()
    {
        return faceBookName;
    }

    public void setFaceBookName(String faceBookName)
    {
        this.faceBookName = faceBookName;
    }
}
