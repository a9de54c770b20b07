/*
 * Serializable bundle of values with plain accessors: nonce and function as strings, and five
 * BigInteger amounts named for prices and limits. Nothing here is computed or checked, and each
 * getter returns what its setter last stored, or null.
 */
package com.solsano.model;

import java.io.Serializable;
import java.math.BigInteger;

public class WebChainInfo implements Serializable {
    private String nonce;
    private String function;
    /**
     * price and curPrice are kept separately; nothing in this class links or converts one to the
     * other.
     */
    private BigInteger price;
    /**
     * Two limits, one for transfers and one for tokens, sit alongside gasLimit; this class does
     * not choose among them.
     */
    private BigInteger limitTransfer;
    private BigInteger limitToken;
    private BigInteger gasLimit;
    private BigInteger curPrice;

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public BigInteger getPrice() {
        return price;
    }

    public void setPrice(BigInteger price) {
        this.price = price;
    }

    public BigInteger getLimitTransfer() {
        return limitTransfer;
    }

    public void setLimitTransfer(BigInteger limitTransfer) {
        this.limitTransfer = limitTransfer;
    }

    public BigInteger getLimitToken() {
        return limitToken;
    }

    public void setLimitToken(BigInteger limitToken) {
        this.limitToken = limitToken;
    }

    public BigInteger getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(BigInteger gasLimit) {
        this.gasLimit = gasLimit;
    }

    public BigInteger getCurPrice() {
        return curPrice;
    }

    public void setCurPrice(BigInteger curPrice) {
        this.curPrice = curPrice;
    }
}
