/*
 * Read-only parse target. to, value and data are all text, so value must be decoded from hex
 * before any arithmetic.
 */
package com.solsano.model;

/**
 * Transaction asked for by a dapp page; value is a hex quantity ("0x...").
 */
public class FindDappJsonModel {
    private String to;
    private String value;
    private String data;

    public String getTo() {
        return to;
    }

    public String getValue() {
        return value;
    }

    public String getData() {
        return data;
    }
}
