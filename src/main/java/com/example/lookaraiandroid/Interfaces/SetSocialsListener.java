/*
 * Callback set with four hooks: a finished flag, a requested flag, a list of payment documents
 * with a success flag, and a Firestore listener registration for the receiver to keep.
 */
package com.example.lookaraiandroid.Interfaces;

import com.example.lookaraiandroid.Objects.PaymentDocument;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;

public interface SetSocialsListener {

     void finished(Boolean didItWork);

     void getPayment(ArrayList<PaymentDocument> paymentDocument, Boolean didItWork);

     void requested(Boolean didItWork);

     void setListener(ListenerRegistration listener);
}
