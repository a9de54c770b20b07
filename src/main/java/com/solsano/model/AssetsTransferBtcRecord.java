/*
 * Serializable wrapper around one list of AssetsTransferBtcRecordModel transactions; the list
 * stays null until setTransactions is called.
 */
package com.solsano.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AssetsTransferBtcRecord implements Serializable {
   private ArrayList<AssetsTransferBtcRecordModel> transactions;

    public ArrayList<AssetsTransferBtcRecordModel> getTransactions() {
        return transactions;
    }

    public void setTransactions(ArrayList<AssetsTransferBtcRecordModel> transactions) {
        this.transactions = transactions;
    }
}
