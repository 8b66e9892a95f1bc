/*
 * Callback that delivers three lists in a single call: the players, all products and the group's
 * games.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.Objects.Games;
import com.example.lookaraiandroid.Objects.Player;
import com.example.lookaraiandroid.Objects.Product;

import java.util.ArrayList;

public interface GetPlayerStatsListener {

    abstract void getGamesStats(ArrayList<Player> playerList, ArrayList<Product> allProducts, ArrayList<Games> groupGamesList);
}
