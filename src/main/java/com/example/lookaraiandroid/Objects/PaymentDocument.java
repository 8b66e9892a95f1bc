/*
 * Holds one payment record: product ID and name, game ID, customer ID, a paid flag, an ID, a
 * transaction ID, and resource and payer maps. The five-argument constructor sets only the
 * product, game, customer and paid values, so id, transactionId, resource and payer stay null
 * until their setters run. The empty constructor leaves everything null.
 */
package com.example.lookaraiandroid.Objects;

import java.util.HashMap;

public class PaymentDocument
{
    //Variables
    private String id;
    private String productID;
    private String productName;
    private String gameID;
    private String customerID;
    /**
     * A Boolean object rather than a boolean, so it can be null as well as true or false; unboxing
     * a null value into a boolean throws a NullPointerException.
     */
    private Boolean isPaid;
    /**
     * Untyped maps from String to Object, so callers must cast each value they read.
     */
    private HashMap<String,Object> resource;
    private HashMap<String,Object> payer;
    private String transactionId;

    //Empty constructor
    public PaymentDocument()
    {

    }

    public PaymentDocument(String productID,String productName, String gameID, String customerID, Boolean isPaid)
    {
        this.productID = productID;
        this.productName = productName;
        this.gameID = gameID;
        this.customerID = customerID;
        this.isPaid = isPaid;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public HashMap<String, Object> getResource()
    {
        return resource;
    }

    public void setResource(HashMap<String, Object> resource)
    {
        this.resource = resource;
    }

    public String getProductID()
    {
        return productID;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    /**
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, Object> getPayer()
    {
        return payer;
    }

    public void setPayer(HashMap<String, Object> payer)
    {
        this.payer = payer;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public void setProductID(String productID)
    {
        this.productID = productID;
    }

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public String getGameID()
    {
        return gameID;
    }

    public void setGameID(String gameID)
    {
        this.gameID = gameID;
    }

    public String getCustomerID()
    {
        return customerID;
    }

    public void setCustomerID(String customerID)
    {
        this.customerID = customerID;
    }

    public Boolean getPaid()
    {
        return isPaid;
    }

    public void setIsPaid(Boolean isPaid)
    {
        this.isPaid = isPaid;
    }
}
