/*
 * Plain data holder for three picture answers plus loose values, all kept as strings. Each
 * numbered group has a picture URL with the answer, one without it, a correct letter and a correct
 * color; next to these sit three colors, three letters and a time. The class has only the implicit
 * no-argument constructor and a getter and setter for every field, so each value stays null until
 * its setter runs.
 */
package com.example.lookaraiandroid.Objects;

/**
 * Suppresses warnings about members that the project's own code never calls.
 */
@SuppressWarnings("unused")
public class Answers
{
    /**
     * The digit in each name ties four fields into a group: picture with answer, picture without,
     * correct letter and correct color; groups 2 and 3 below have the same shape.
     */
    private String pictureWithAnswer1URL;
    private String pictureWithoutAnswer1URL;
    private String correct1Letter;
    private String correct1Color;

    private String pictureWithAnswer2URL;
    private String pictureWithoutAnswer2URL;
    private String correct2Letter;
    private String correct2Color;

    private String pictureWithAnswer3URL;
    private String pictureWithoutAnswer3URL;
    private String correct3Letter;
    private String correct3Color;

    /**
     * Stored apart from correct1Color to correct3Color; this class does not check that these
     * values match or differ from them.
     */
    private String color1;
    private String color2;
    private String color3;

    private String letter1;
    private String letter2;
    private String letter3;

    /**
     * Kept as a String with no format enforced here, so readers must parse it themselves.
     */
    private String time;

    public String getPictureWithAnswer1URL()
    {
        return pictureWithAnswer1URL;
    }

    /**
     * Like every setter here, this stores any string, including null, without checking it.
     */
    public void setPictureWithAnswer1URL(String pictureWithAnswer1URL)
    {
        this.pictureWithAnswer1URL = pictureWithAnswer1URL;
    }

    public String getPictureWithoutAnswer1URL()
    {
        return pictureWithoutAnswer1URL;
    }

    public void setPictureWithoutAnswer1URL(String pictureWithoutAnswer1URL)
    {
        this.pictureWithoutAnswer1URL = pictureWithoutAnswer1URL;
    }

    public String getCorrect1Letter()
    {
        return correct1Letter;
    }

    public void setCorrect1Letter(String correct1Letter)
    {
        this.correct1Letter = correct1Letter;
    }

    public String getCorrect1Color()
    {
        return correct1Color;
    }

    public void setCorrect1Color(String correct1Color)
    {
        this.correct1Color = correct1Color;
    }

    public String getPictureWithAnswer2URL()
    {
        return pictureWithAnswer2URL;
    }

    public void setPictureWithAnswer2URL(String pictureWithAnswer2URL)
    {
        this.pictureWithAnswer2URL = pictureWithAnswer2URL;
    }

    public String getPictureWithoutAnswer2URL()
    {
        return pictureWithoutAnswer2URL;
    }

    public void setPictureWithoutAnswer2URL(String pictureWithoutAnswer2URL)
    {
        this.pictureWithoutAnswer2URL = pictureWithoutAnswer2URL;
    }

    public String getCorrect2Letter()
    {
        return correct2Letter;
    }

    public void setCorrect2Letter(String correct2Letter)
    {
        this.correct2Letter = correct2Letter;
    }

    public String getCorrect2Color()
    {
        return correct2Color;
    }

    public void setCorrect2Color(String correct2Color)
    {
        this.correct2Color = correct2Color;
    }

    public String getPictureWithAnswer3URL()
    {
        return pictureWithAnswer3URL;
    }

    public void setPictureWithAnswer3URL(String pictureWithAnswer3URL)
    {
        this.pictureWithAnswer3URL = pictureWithAnswer3URL;
    }

    public String getPictureWithoutAnswer3URL()
    {
        return pictureWithoutAnswer3URL;
    }

    public void setPictureWithoutAnswer3URL(String pictureWithoutAnswer3URL)
    {
        this.pictureWithoutAnswer3URL = pictureWithoutAnswer3URL;
    }

    public String getCorrect3Letter()
    {
        return correct3Letter;
    }

    public void setCorrect3Letter(String correct3Letter)
    {
        this.correct3Letter = correct3Letter;
    }

    public String getCorrect3Color()
    {
        return correct3Color;
    }

    public void setCorrect3Color(String correct3Color)
    {
        this.correct3Color = correct3Color;
    }

    public String getColor1()
    {
        return color1;
    }

    public void setColor1(String color1)
    {
        this.color1 = color1;
    }

    public String getColor2()
    {
        return color2;
    }

    public void setColor2(String color2)
    {
        this.color2 = color2;
    }

    public String getColor3()
    {
        return color3;
    }

    public void setColor3(String color3)
    {
        this.color3 = color3;
    }

    public String getLetter1()
    {
        return letter1;
    }

    public void setLetter1(String letter1)
    {
        this.letter1 = letter1;
    }

    public String getLetter2()
    {
        return letter2;
    }

    public void setLetter2(String letter2)
    {
        this.letter2 = letter2;
    }

    public String getLetter3()
    {
        return letter3;
    }

    public void setLetter3(String letter3)
    {
        this.letter3 = letter3;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }
}
