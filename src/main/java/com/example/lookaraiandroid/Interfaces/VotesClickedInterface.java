/*
 * Callback that passes a list of vote counts together with a list of voted products.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.Objects.Product;

import java.util.ArrayList;

public interface VotesClickedInterface {

    abstract void votesClicked(ArrayList<Integer> votesList, ArrayList<Product> votedProductList);
}
