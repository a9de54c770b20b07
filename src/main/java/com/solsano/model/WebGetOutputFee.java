/*
 * fastestFee is a boxed Long, so it is null when absent, and unboxing it then throws.
 */
package com.solsano.model;

import java.io.Serializable;

/**
 * BTC fee rate in satoshi per byte.
 */
public class WebGetOutputFee implements Serializable {
    private Long fastestFee;

    public Long getFastestFee() {
        return fastestFee;
    }
}
