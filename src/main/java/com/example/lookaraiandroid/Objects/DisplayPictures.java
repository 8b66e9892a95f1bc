/*
 * Holds ten picture IDs for one game, each read through its own getter. The class has no setters
 * and its empty constructor assigns nothing, so every field stays null until something fills the
 * fields directly, as a database mapper built on the empty constructor would.
 */
package com.example.lookaraiandroid.Objects;

/**
 * The ten pictures a game can show, each the ID of a picture in GamePictures.
 */
public class DisplayPictures
{
    /**
     * No slot is checked or defaulted here, so each getter can return null.
     */
    private String picture1;
    private String picture2;
    private String picture3;
    private String picture4;
    private String picture5;
    private String picture6;
    private String picture7;
    private String picture8;
    private String picture9;
    private String picture10;

    //Empty constructor
    public DisplayPictures()
    {
    }

    public String getPicture1()
    {
        return picture1;
    }

    public String getPicture2()
    {
        return picture2;
    }

    public String getPicture3()
    {
        return picture3;
    }

    public String getPicture4()
    {
        return picture4;
    }

    public String getPicture5()
    {
        return picture5;
    }

    public String getPicture6()
    {
        return picture6;
    }

    public String getPicture7()
    {
        return picture7;
    }

    public String getPicture8()
    {
        return picture8;
    }

    public String getPicture9()
    {
        return picture9;
    }

    public String getPicture10()
    {
        return picture10;
    }
}
