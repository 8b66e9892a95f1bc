/*
 * Callback that reports only whether setting a player's time failed.
 */
package com.example.lookaraiandroid.Interfaces;

public interface SetPlayerTimeListener {

     void setTime(Boolean failed);

}
