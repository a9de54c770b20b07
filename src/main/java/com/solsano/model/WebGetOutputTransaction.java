/*
 * One entry of an unspent-output list, read-only after parsing. txid and vout together identify
 * the output, and scriptPubKey is its locking script.
 */
package com.solsano.model;

import java.io.Serializable;

/**
 * One unspent BTC output; amount is in BTC, satoshis the same value in satoshi.
 */
public class WebGetOutputTransaction implements Serializable {
    private String address;
    private String txid;
    private int vout;
    private String scriptPubKey;
    /**
     * amount is a double, so use satoshis for exact sums; for example, 0.001 BTC is 100000
     * satoshi.
     */
    private double amount;
    private long satoshis;

    public String getAddress() {
        return address;
    }

    public String getTxid() {
        return txid;
    }

    public int getVout() {
        return vout;
    }

    public String getScriptPubKey() {
        return scriptPubKey;
    }

    public double getAmount() {
        return amount;
    }

    public long getSatoshis() {
        return satoshis;
    }
}
