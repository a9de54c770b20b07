/*
 * One transfer shown in a record list, for native coins and for tokens. Explorer fields stay the
 * strings they were parsed as, so value, gas and gasPrice must be converted before any arithmetic.
 * walletModel, status and type are set by the app after parsing. isSend compares against the
 * wallet, so the direction is known only after setWalletModel has been called; with no wallet,
 * isSend returns false for every record.
 */
package com.solsano.model;

import com.solsano.vender.walletcom.WalletModel;

import java.io.Serializable;

/**
 * One transfer record. Gson fills it from etherscan-style explorer records (hash, from, to, value,
 * gas, gasPrice, timeStamp, contractAddress, tokenName, tokenSymbol); the app sets the rest.
 */
public class AssetsTransferRecord implements Serializable {
    private WalletModel walletModel;
    private String hash;
    private String from;
    private String to;
    /**
     * value, gas and gasPrice are decimal text from the reply; parse them with BigDecimal or
     * BigInteger, since they can exceed a long.
     */
    private String value;
    private String gas;
    private String gasPrice;
    private String timeStamp;
    /**
     * contractAddress has no setter, so only parsing can make isContract true.
     */
    private String contractAddress;
    private String tokenName;
    private String tokenSymbol;
    /**
     * status and type are plain ints and read as 0 until they are set.
     */
    private int status;
    private int type;

    public WalletModel getWalletModel() {
        return walletModel;
    }

    public void setWalletModel(WalletModel walletModel) {
        this.walletModel = walletModel;
    }

    // sent by the wallet set with setWalletModel (addresses compared ignoring case)
    public boolean isSend() {
        // Example: a from of "0xAbC1..." against a wallet address of "0xabc1..." gives true. A
        // null from or a missing wallet gives false instead of throwing.
        return walletModel != null && from != null && from.equalsIgnoreCase(walletModel.getAddress());
    }

    public boolean isContract() {
        // An empty string counts the same as null, so both give false.
        return contractAddress != null && contractAddress.length() > 0;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGas() {
        return gas;
    }

    public void setGas(String gas) {
        this.gas = gas;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(String gasPrice) {
        this.gasPrice = gasPrice;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getContractAddress() {
        return contractAddress;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getTokenSymbol() {
        return tokenSymbol;
    }

    public void setTokenSymbol(String tokenSymbol) {
        this.tokenSymbol = tokenSymbol;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
