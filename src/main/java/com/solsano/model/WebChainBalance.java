/*
 * Serializable wrapper for one list of WebChainBalanceModel entries, stored and returned as given
 * by its getter and setter.
 */
package com.solsano.model;

import java.io.Serializable;
import java.util.ArrayList;

public class WebChainBalance implements Serializable {
    private ArrayList<WebChainBalanceModel> balanceOfList;

    public ArrayList<WebChainBalanceModel> getBalanceOfList() {
        return balanceOfList;
    }

    public void setBalanceOfList(ArrayList<WebChainBalanceModel> balanceOfList) {
        this.balanceOfList = balanceOfList;
    }
}
