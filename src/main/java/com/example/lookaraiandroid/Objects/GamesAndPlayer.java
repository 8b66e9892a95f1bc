/*
 * Pairs a list of players with a list of games, both fixed at construction with no setters, though
 * each getter returns the stored list itself, so callers can still change its contents.
 */
package com.example.lookaraiandroid.Objects;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GamesAndPlayer
{
    private ArrayList<Player> playerArrayList;
    private ArrayList<Games> gamesArrayList;

    public GamesAndPlayer(ArrayList<Player> playerArrayList, ArrayList<Games> gamesArrayList)
    {
        this.playerArrayList = playerArrayList;
        this.gamesArrayList = gamesArrayList;
    }

    public ArrayList<Player> getPlayerArrayList()
    {
        return playerArrayList;
    }

    public ArrayList<Games> getGamesArrayList()
    {
        return gamesArrayList;
    }
}
