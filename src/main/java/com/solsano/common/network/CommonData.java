/*
 * Holds one untyped value from a kernel call; callers cast data to the type they expect.
 */
package com.solsano.common.network;

/**
 * Result of a JS kernel call; data holds the value (e.g. a signed transaction as a String).
 * Not the settings dictionary com.solsano.data.CommonData.
 */
public class CommonData {
    private Object data;

    public Object getData() {
        return data;
    }
}
