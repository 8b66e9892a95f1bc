/*
 * Callback contract that receives a state string together with the current-games view holder and
 * the player it concerns.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.MainApp.SettingsPage.CurrentGames.CurrentGamesAdapter;
import com.example.lookaraiandroid.Objects.Player;

public interface ChangeStateListener {
     void changeState(String state, CurrentGamesAdapter.CurrentGamesViewHolder currentGamesViewHolder, Player player);

}
