/*
 * Callback through which DoSync hands each background result back to its caller.
 */
package com.solsano.vender.walleteth;

public interface Web3jResultIF {
    public void Web3jResult(Web3jUtils.Web3jSyncType type, Object handle, Object result);
}
