/*
 * Keeping balance as text avoids the rounding a double would add to large or long-fraction
 * amounts.
 */
package com.solsano.model;

import java.io.Serializable;

/**
 * One balance entry, a decimal string in token units.
 */
public class WebChainBalanceModel implements Serializable {
    private String balance;

    public String getBalance() {
        return balance;
    }
}
