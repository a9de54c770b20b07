/*
 * Gives a lazily created shared instance and a static helper that turns an address into its EIP-55
 * mixed-case checksum form using web3j.
 */
package com.solsano.vender.walletcom;

import org.web3j.crypto.Keys;

public class WalletCommon {

    private static WalletCommon instance = null;


    public static WalletCommon getInstance() {
        if (instance == null) {
            synchronized (WalletCommon.class) {
                if (instance == null) {
                    instance = new WalletCommon();
                }
            }
        }
        return instance;
    }

    public static String getCommonAddress(String address){
             return Keys.toChecksumAddress(address);
    }
}
