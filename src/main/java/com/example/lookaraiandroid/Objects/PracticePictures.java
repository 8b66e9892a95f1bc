package com.example.lookaraiandroid.Objects;

/**
 * Progress of a practice run: progress counts the pictures already played, out of totalPictures.
 * There are no setters; the empty constructor leaves 0, 0 and null.
 */
public class PracticePictures
{
    //Number of pictures
    private int totalPictures;

    //The number of pictures you did play
    private int progress;

    //The total time
    private String totalTime;

    public PracticePictures()
    {
        //Empty contructor
    }

    //Contructor to set all the fields manually
    public PracticePictures(int totalPictures, int progress, String totalTime)
    {
        this.totalPictures = totalPictures;
        this.progress = progress;
        this.totalTime = totalTime;
    }

    public int getTotalPictures()
    {
        return totalPictures;
    }

    public int getProgress()
    {
        return progress;
    }

    public String getTotalTime()
    {
        return totalTime;
    }
}
