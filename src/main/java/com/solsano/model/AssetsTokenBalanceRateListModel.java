/*
 * Serializable holder for an address, a chain name and that address's token entries, with a helper
 * that sums the entries' balances.
 */
package com.solsano.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class AssetsTokenBalanceRateListModel implements Serializable {
    private String address;

    private String chain;

    private ArrayList<AssetsTokenBalanceRateModel> tokenRes;

    public ArrayList<AssetsTokenBalanceRateModel> getTokenRes() {
        return tokenRes;
    }

    public void setTokenRes(ArrayList<AssetsTokenBalanceRateModel> tokenRes) {
        this.tokenRes = tokenRes;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }


    /**
     * Adds each entry's getTotalBalance() to a running total that starts at zero, and a null list
     * gives 0. For example, balances 1.5 and 2.25 give 3.75. A null element in the list throws.
     */
    public BigDecimal getTotalAmount() {
        BigDecimal total = BigDecimal.ZERO;
        if (tokenRes != null) {
            for (int i = 0; i < tokenRes.size(); i++) {
                total = total.add(tokenRes.get(i).getTotalBalance());
            }
        }
        return total;
    }
}
