// Stand-in for a TRUE-chain raw transaction (a web3j fork class; no served web3j has it). Its
// fields are those the app passes in Web3jUtils.PaymentSignTx: the usual nonce, gasPrice, gasLimit,
// to, value and data, plus a transaction type and a text memo. A plain value holder; see
// TrueTransactionEncoder for the signing layout. Nothing is broadcast by it.
package org.web3j.crypto;

import java.math.BigInteger;

public class TrueRawTransaction {

    private final BigInteger nonce;
    private final BigInteger gasPrice;
    private final BigInteger gasLimit;
    private final String to;
    private final BigInteger value;
    private final String data;
    private final BigInteger type;
    private final String memo;

    protected TrueRawTransaction(BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit, String to,
                                 BigInteger value, String data, BigInteger type, String memo) {
        this.nonce = nonce;
        this.gasPrice = gasPrice;
        this.gasLimit = gasLimit;
        this.to = to;
        this.value = value;
        this.data = data;
        this.type = type;
        this.memo = memo;
    }

    public static TrueRawTransaction createTransaction(BigInteger nonce, BigInteger gasPrice, BigInteger gasLimit,
                                                       String to, BigInteger value, String data,
                                                       BigInteger type, String memo) {
        return new TrueRawTransaction(nonce, gasPrice, gasLimit, to, value, data, type, memo);
    }

    public BigInteger getNonce() {
        return nonce;
    }

    public BigInteger getGasPrice() {
        return gasPrice;
    }

    public BigInteger getGasLimit() {
        return gasLimit;
    }

    public String getTo() {
        return to;
    }

    public BigInteger getValue() {
        return value;
    }

    public String getData() {
        return data;
    }

    public BigInteger getType() {
        return type;
    }

    public String getMemo() {
        return memo;
    }
}
