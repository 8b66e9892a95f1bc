/*
 * Callback that delivers a list of game pictures plus a flag saying whether loading failed.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.Objects.GamePictures;

import java.util.ArrayList;

public interface CreateGameCompleteListener {

    public abstract void getPictures(ArrayList<GamePictures> listOfPictures, Boolean failed);

}
