/*
 * Holds one game: its ID, start, close and expiration dates as strings, the number of times it was
 * extended, game and prize messages, winner ID, practitioner, prize and game status strings,
 * display pictures, and maps of requests and players keyed by string. The full constructor sets
 * everything except the request and players maps, which stay null until their setters run. The
 * empty constructor leaves every reference null and timesExtended at 0.
 */
package com.example.lookaraiandroid.Objects;

import java.util.Map;

@SuppressWarnings("unused")
public class Games
{
    private String gameID;
    /**
     * Dates are Strings, so this class neither checks nor compares them, and readers must parse
     * whatever format the writer used.
     */
    private String expirationDate;
    private String dateStarted;
    private String dateClosed;

    /**
     * Plain counter, 0 by default; the setter stores any int.
     */
    private int timesExtended;
    private String gameMessage;
    private String prizeMessage;
    private String winnerID;
    private String practitioner;

    private String statusPrize;
    private String statusGame;

    private DisplayPictures displayPictures;

    /**
     * Both maps are stored by reference and their getters return the same map, so edits made
     * through a getter change this game.
     */
    private Map<String,Requests> request;
    private Map<String,Player> players;

    public Games()
    {

    }

    /**
     * Arguments are assigned in a different order from the parameter list, but each goes to the
     * field of the same name, so the order makes no difference.
     */
    public Games(String gameID, String expirationDate, String dateStarted, String dateClosed, int timesExtended, String gameMessage, String prizeMessage, String winnerID, String practitioner, String statusPrize, String statusGame, DisplayPictures displayPictures)
    {
        this.gameID = gameID;
        this.expirationDate = expirationDate;
        this.timesExtended = timesExtended;
        this.gameMessage = gameMessage;
        this.prizeMessage = prizeMessage;
        this.winnerID = winnerID;
        this.practitioner = practitioner;
        this.statusPrize = statusPrize;
        this.statusGame = statusGame;
        this.dateClosed = dateClosed;
        this.dateStarted = dateStarted;
        this.displayPictures = displayPictures;
    }

    public String getDateStarted()
    {
        return dateStarted;
    }

    public void setDateStarted(String dateStarted)
    {
        this.dateStarted = dateStarted;
    }

    public String getDateClosed()
    {
        return dateClosed;
    }

    public void setDateClosed(String dateClosed)
    {
        this.dateClosed = dateClosed;
    }

    public Map<String, Requests> getRequest()
    {
        return request;
    }

    public void setRequest(Map<String, Requests> request)
    {
        this.request = request;
    }

    public String getGameID()
    {
        return gameID;
    }

    public void setGameID(String gameID)
    {
        this.gameID = gameID;
    }

    public String getExpirationDate()
    {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate)
    {
        this.expirationDate = expirationDate;
    }

    public int getTimesExtended()
    {
        return timesExtended;
    }

    public void setTimesExtended(int timesExtended)
    {
        this.timesExtended = timesExtended;
    }

    public String getGameMessage()
    {
        return gameMessage;
    }

    public void setGameMessage(String gameMessage)
    {
        this.gameMessage = gameMessage;
    }

    public String getPrizeMessage()
    {
        return prizeMessage;
    }

    public void setPrizeMessage(String prizeMessage)
    {
        this.prizeMessage = prizeMessage;
    }

    public String getWinnerID()
    {
        return winnerID;
    }

    public void setWinnerID(String winnerID)
    {
        this.winnerID = winnerID;
    }

    public String getPractitioner()
    {
        return practitioner;
    }

    public void setPractitioner(String practitioner)
    {
        this.practitioner = practitioner;
    }

    public String getStatusPrize()
    {
        return statusPrize;
    }

    public void setStatusPrize(String statusPrize)
    {
        this.statusPrize = statusPrize;
    }

    public String getStatusGame()
    {
        return statusGame;
    }

    public void setStatusGame(String statusGame)
    {
        this.statusGame = statusGame;
    }

    public DisplayPictures getDisplayPictures()
    {
        return displayPictures;
    }

    public void setDisplayPictures(DisplayPictures displayPictures)
    {
        this.displayPictures = displayPictures;
    }

    public Map<String, Player> getPlayers()
    {
        return players;
    }

    /**
     * Stores the caller's map itself rather than a copy.
     */
    public void setPlayers(Map<String, Player> players)
    {
        this.players = players;
    }
}
