/*
 * Read-only pair from one reply. Both values are text, so nonce must be parsed before it is used
 * as a number.
 */
package com.solsano.model;

import java.io.Serializable;

/**
 * Pending nonce (decimal string) and the encoded call data (hex).
 */
public class WebNonce implements Serializable {
    private String nonce;
    private String function;

    public String getNonce() {
        return nonce;
    }

    public String getFunction() {
        return function;
    }
}
