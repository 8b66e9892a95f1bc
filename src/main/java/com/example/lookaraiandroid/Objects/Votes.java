package com.example.lookaraiandroid.Objects;

/**
 * The vote of one user on a product, stored under the product's votes by userID.
 */
public class Votes
{
    private String userID;

    //Empty constructor
    public Votes()
    {
    }

    public String getUserID()
    {
        return userID;
    }
}
