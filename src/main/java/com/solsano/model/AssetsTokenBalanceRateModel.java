/*
 * Serializable token record that carries a token's identity, balance and rate between screens,
 * together with a pending transfer target (to and toQuantity). Most fields have only getters and
 * come from deserialisation. env, contractAddr, tokenBalance, to and toQuantity can be set
 * afterwards.
 */
package com.solsano.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class AssetsTokenBalanceRateModel implements Serializable {
    private String name;
    private String chain;
    private String logo;
    private String env;
    private String contractAddr;
    /**
     * The number of decimals is a String, not a number, so it must be parsed before it is used to
     * scale an amount.
     */
    private String decimalPoint;
    /**
     * rate, tokenBalance and totalBalance are null when the source omits them; only toQuantity
     * starts at zero.
     */
    private BigDecimal rate;
    private BigDecimal tokenBalance;
    private BigDecimal totalBalance;
    private String to;
    // zero by default: callers compare it without a null check
    private BigDecimal toQuantity = BigDecimal.ZERO;

    public String getName() {
        return name;
    }

    public String getChain() {
        return chain;
    }

    public String getLogo() {
        return logo;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getContractAddr() {
        return contractAddr;
    }

    public void setContractAddr(String contractAddr) {
        this.contractAddr = contractAddr;
    }

    public String getDecimalPoint() {
        return decimalPoint;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public BigDecimal getTokenBalance() {
        return tokenBalance;
    }

    public void setTokenBalance(BigDecimal tokenBalance) {
        this.tokenBalance = tokenBalance;
    }

    public BigDecimal getTotalBalance() {
        return totalBalance;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public BigDecimal getToQuantity() {
        return toQuantity;
    }

    /**
     * Passing null here undoes the zero default, which breaks the no-null-check comparison.
     */
    public void setToQuantity(BigDecimal toQuantity) {
        this.toQuantity = toQuantity;
    }
}
