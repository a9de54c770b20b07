/*
 * Plain data holder for one legacy wallet record. Gson fills its fields by name from the old
 * store, so renaming a field stops that value from being read. getIsCurrent and isCurrent return
 * the same flag.
 */
package com.solsano.vender.walletcom;

/**
 * Legacy wallet record, read with Gson from the old store and migrated to WalletModel.
 */
public class TrueWallet {
    private long id;
    private String name;
    private String address;
    private String mnemonic;
    private boolean isBackup;
    private boolean isCurrent;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public boolean getIsBackup() {
        return isBackup;
    }

    public void setBackup(boolean backup) {
        isBackup = backup;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }
}
