package com.example.lookaraiandroid.Objects;

/**
 * The answer of a player for each of the three pictures of a game: "correct", "wrong" or
 * "Skipped".
 */
public class PlayerResult
{
    private String result1;
    private String result2;
    private String result3;

    //Empty constructor
    public PlayerResult()
    {
    }

    public String getResult1()
    {
        return result1;
    }

    public void setResult1(String result1)
    {
        this.result1 = result1;
    }

    public String getResult2()
    {
        return result2;
    }

    public void setResult2(String result2)
    {
        this.result2 = result2;
    }

    public String getResult3()
    {
        return result3;
    }

    public void setResult3(String result3)
    {
        this.result3 = result3;
    }
}
