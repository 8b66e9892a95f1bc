/*
 * Callback that hands a product display dialog instance back to whoever implements it.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.MainApp.ProductPage.ProductDisplayDialog;

public interface GetDialogForResult {

     void getDialog(ProductDisplayDialog  productDisplayDialog);
}
