/*
 * Wrapper whose single nested object holds a hash or an error; getTransferResult is null when the
 * reply lacks that object.
 */
package com.solsano.model;

import java.io.Serializable;

/**
 * Broadcast reply: the transaction hash, or the error when the chain rejected it.
 */
public class WebTransferResult implements Serializable {
    private TransferResult transferResult;

    public TransferResult getTransferResult() {
        return transferResult;
    }

    public static class TransferResult implements Serializable {
        private String txHash;
        /**
         * txHash and error are read separately, so a caller checks both rather than assuming one
         * excludes the other.
         */
        private String error;

        public String getTxHash() {
            return txHash;
        }

        public String getError() {
            return error;
        }
    }
}
