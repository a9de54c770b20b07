/*
 * Read-only shape of one explorer record, filled only by deserialisation through its private
 * fields and read through getters.
 */
package com.solsano.model;

/**
 * One record of the TRUE explorer reply; value is a hex quantity for native transfers and a
 * decimal string for tokens, timestamp is unix seconds.
 */
public class AssetsTransferRecordTemp {
    private String txHash;
    private String from;
    private String to;
    private String gas;
    private String gasPrice;
    private int status;
    /**
     * Because the format depends on the kind of transfer, value stays a String and each caller
     * chooses hex or decimal parsing.
     */
    private String value;
    /**
     * The value is in seconds, not milliseconds, so multiply it by 1000 before passing it to Date
     * or Calendar.
     */
    private long timestamp;

    public String getTxHash() {
        return txHash;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getGas() {
        return gas;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public int getStatus() {
        return status;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
