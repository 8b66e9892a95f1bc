/*
 * Holds one game picture: its ID, picture number, picture URLs with and without the answer,
 * correct letter and color, random letters and colors, and correct, wrong and skipped counters. On
 * top of these it carries extras: a delete mark, related product IDs, a loaded Drawable and a
 * DatabaseReference. The full constructor fills only the eleven picture attributes, leaving
 * productID, drawable and ref null and delete false. The empty constructor leaves every reference
 * null and the counters at 0. Every field has a plain getter and setter.
 */
package com.example.lookaraiandroid.Objects;

import android.graphics.drawable.Drawable;

import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class GamePictures
{
    //Marks whether this picture should be deleted
    private boolean delete = false;

    //Beginning of the attributte of a picture
    private String ID;
    /**
     * The picture number is stored as a String, not a number, so nothing here checks that it is
     * numeric.
     */
    private String pictureNumber;
    private String pictureWithAnswerURL;
    private String pictureWithoutAnswerURL;
    private String correctLetter;
    private String correctColor;
    /**
     * These hold references to other objects, not copies, so a caller that changes one of them
     * later also changes this picture.
     */
    private RandomLetters randomLetters;
    private RandomColors randomColors;
    /**
     * Plain int counters, 0 after the empty constructor; the setters store any int, negatives
     * included.
     */
    private int TimesCorrect;
    private int TimesWrong;
    private int TimesSkipped;
    //End of the attributte of a picture

    //The IDs of the products
    private ArrayList<String> productID;

    //Drawable of the picture
    private Drawable drawable;

    //Database reference of the picture
    private DatabaseReference ref;

    //Empty constuctor
    public GamePictures()
    {

    }

    public GamePictures(String ID, String pictureNumber, String pictureWithAnswerURL, String pictureWithoutAnswerURL, String correctLetter, String correctColor, RandomLetters randomLetters, RandomColors randomColors, int timesCorrect, int timesWrong, int timesSkipped)
    {
        this.ID = ID;
        this.pictureNumber = pictureNumber;
        this.pictureWithAnswerURL = pictureWithAnswerURL;
        this.pictureWithoutAnswerURL = pictureWithoutAnswerURL;
        this.correctLetter = correctLetter;
        this.correctColor = correctColor;
        this.randomLetters = randomLetters;
        this.randomColors = randomColors;
        // The counter fields are capitalised, so the lowercase parameters do not shadow them and
        // no this. prefix is needed.
        TimesCorrect = timesCorrect;
        TimesWrong = timesWrong;
        TimesSkipped = timesSkipped;
    }

    public Drawable getDrawable()
    {
        return drawable;
    }

    public void setDrawable(Drawable drawable)
    {
        this.drawable = drawable;
    }

    public DatabaseReference getRef()
    {
        return ref;
    }

    public void setRef(DatabaseReference ref)
    {
        this.ref = ref;
    }

    public boolean isDelete()
    {
        return delete;
    }

    /**
     * Only records the mark; this class removes nothing by itself.
     */
    public void setDelete(boolean delete)
    {
        this.delete = delete;
    }

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getPictureNumber()
    {
        return pictureNumber;
    }

    public void setPictureNumber(String pictureNumber)
    {
        this.pictureNumber = pictureNumber;
    }

    public String getPictureWithAnswerURL()
    {
        return pictureWithAnswerURL;
    }

    public void setPictureWithAnswerURL(String pictureWithAnswerURL)
    {
        this.pictureWithAnswerURL = pictureWithAnswerURL;
    }

    public String getPictureWithoutAnswerURL()
    {
        return pictureWithoutAnswerURL;
    }

    public void setPictureWithoutAnswerURL(String pictureWithoutAnswerURL)
    {
        this.pictureWithoutAnswerURL = pictureWithoutAnswerURL;
    }

    public String getCorrectLetter()
    {
        return correctLetter;
    }

    public void setCorrectLetter(String correctLetter)
    {
        this.correctLetter = correctLetter;
    }

    public String getCorrectColor()
    {
        return correctColor;
    }

    public void setCorrectColor(String correctColor)
    {
        this.correctColor = correctColor;
    }

    public RandomLetters getRandomLetters()
    {
        return randomLetters;
    }

    public void setRandomLetters(RandomLetters randomLetters)
    {
        this.randomLetters = randomLetters;
    }

    public RandomColors getRandomColors()
    {
        return randomColors;
    }

    public void setRandomColors(RandomColors randomColors)
    {
        this.randomColors = randomColors;
    }

    public ArrayList<String> getProductID()
    {
        return productID;
    }

    /**
     * Stores the caller's list itself, so later edits to that list show through getProductID.
     */
    public void setProductID(ArrayList<String> productID)
    {
        this.productID = productID;
    }

    public int getTimesCorrect()
    {
        return TimesCorrect;
    }

    public void setTimesCorrect(int timesCorrect)
    {
        TimesCorrect = timesCorrect;
    }

    public int getTimesWrong()
    {
        return TimesWrong;
    }

    public void setTimesWrong(int timesWrong)
    {
        TimesWrong = timesWrong;
    }

    public int getTimesSkipped()
    {
        return TimesSkipped;
    }

    public void setTimesSkipped(int timesSkipped)
    {
        TimesSkipped = timesSkipped;
    }
}
