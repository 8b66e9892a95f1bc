/*
 * Callback set with three results, each carrying a failure flag: a list of pictures, one picture,
 * and the outcome of setting a practice picture.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.Objects.GamePictures;

import java.util.ArrayList;

public interface GetPracticePicturesListener {

    abstract void getPictures(ArrayList<GamePictures> listOfPictures, Boolean failed);

    abstract void getImage(GamePictures gamePictures, Boolean failed);

    abstract void setPracticePicture(Boolean failed);
}
