/*
 * Serializable wallet record made of plain get and set pairs, plus a lookup of the chain's native
 * coin in the cached token list. getSolsaNoToken and getEthChainToken both go through
 * getNativeToken, which deserializes tokenList again on every call. Nothing keeps the encrypted
 * fields in sync with address or chain; callers set each one.
 */
package com.solsano.vender.walletcom;

import com.solsano.model.AssetsTokenBalanceRateListModel;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.utils.ZSerializeUtils;

import java.io.Serializable;

/**
 * A wallet of one chain ("true", "eth" or "btc"). mnemonic and privateKey are AES-encrypted;
 * tokenList is a serialized AssetsTokenBalanceRateListModel (the last asset index reply).
 */
public class WalletModel implements Serializable {
    private long id;
    private String name;
    private String chain;
    private String address;
    private String mnemonic;
    private String privateKey;
    private boolean backup;
    private boolean showBackup;
    private boolean current;
    private String tokenList;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMnemonic() {
        return mnemonic;
    }

    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public boolean isShowBackup() {
        return showBackup;
    }

    public void setShowBackup(boolean showBackup) {
        this.showBackup = showBackup;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public String getTokenList() {
        return tokenList;
    }

    public void setTokenList(String tokenList) {
        this.tokenList = tokenList;
    }

    /**
     * The native TRUE coin entry of the cached token list, or null if the list holds none.
     */
    public AssetsTokenBalanceRateModel getSolsaNoToken() {
        return getNativeToken("TRUE");
    }

    /**
     * The native ETH coin entry of the cached token list, or null if the list holds none.
     */
    public AssetsTokenBalanceRateModel getEthChainToken() {
        return getNativeToken("ETH");
    }

    // the native coin is the entry of that chain without a contract address
    private AssetsTokenBalanceRateModel getNativeToken(String nativeChain) {
        // A null or empty list means no reply has been cached yet.
        if (tokenList == null || tokenList.length() == 0) {
            return null;
        }
        // Anything that is not the list model, including a null result, counts as no entry.
        Object object = ZSerializeUtils.deserializeObject(tokenList);
        if (!(object instanceof AssetsTokenBalanceRateListModel)) {
            return null;
        }
        AssetsTokenBalanceRateListModel listModel = (AssetsTokenBalanceRateListModel) object;
        if (listModel.getTokenRes() == null) {
            return null;
        }
        // The first match wins. chain is compared ignoring case. An entry with a contract address
        // is a token on that chain, not its coin: for "ETH", an entry with chain "eth" and
        // contractAddr "" is returned, while an "ETH" entry with a non-empty contract address is
        // skipped.
        for (AssetsTokenBalanceRateModel token : listModel.getTokenRes()) {
            if (token != null && nativeChain.equalsIgnoreCase(token.getChain())
                    && (token.getContractAddr() == null || token.getContractAddr().length() == 0)) {
                return token;
            }
        }
        // Reached when the list holds no coin entry for that chain, including an empty list.
        return null;
    }
}
