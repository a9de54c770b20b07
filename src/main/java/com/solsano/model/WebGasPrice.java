/*
 * Keeps a gas price as a BigDecimal even though it is set from a BigInteger.
 */
package com.solsano.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

public class WebGasPrice implements Serializable {
   private BigDecimal gasPrice;


    public BigDecimal getGasPrice() {
        return gasPrice;
    }

    /**
     * Converts exactly with scale 0; a null argument throws NullPointerException.
     */
    public void setGasPrice(BigInteger price) {
        this.gasPrice = new BigDecimal(price);
    }
}
