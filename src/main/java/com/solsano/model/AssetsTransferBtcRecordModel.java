/*
 * Serializable record of one BTC transfer: its hash, the two addresses, value and fee as
 * BigDecimal, and time values kept as text. Every field except since has a setter, so a record can
 * be built by hand as well as parsed.
 */
package com.solsano.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class AssetsTransferBtcRecordModel implements Serializable {
    private String txHash;
    private String fromAddress;
    private String toAddress;
    /**
     * value and fee are BigDecimal, so sums stay exact; both are null until set or parsed.
     */
    private BigDecimal value;
    private BigDecimal fee;
    private String time;
    /**
     * since has no setter and is only filled by deserialisation.
     */
    private String since;

    public String getTxHash() {
        return txHash;
    }

    public void setTxHash(String txHash) {
        this.txHash = txHash;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSince() {
        return since;
    }
}
