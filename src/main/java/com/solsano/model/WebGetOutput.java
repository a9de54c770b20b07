/*
 * Serializable result pairing one WebGetOutputFee with a list of WebGetOutputTransaction entries;
 * both are stored references that stay null until their setters run.
 */
package com.solsano.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WebGetOutput implements Serializable {
    private WebGetOutputFee fee;
    private ArrayList<WebGetOutputTransaction> transactions;

    public WebGetOutputFee getFee() {
        return fee;
    }

    public void setFee(WebGetOutputFee fee) {
        this.fee = fee;
    }

    public ArrayList<WebGetOutputTransaction> getTransactions() {
        return transactions;
    }

    public void setTransactions(ArrayList<WebGetOutputTransaction> transactions) {
        this.transactions = transactions;
    }
}
