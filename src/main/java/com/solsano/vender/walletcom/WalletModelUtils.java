/*
 * Offers static operations over the shared WalletModelJson store, and most of them call loadAll
 * first so they read what is in storage. Chains are told apart by lower-cased tags ("true", "eth",
 * "btc"), and entries are found by chain and address. loadAll hands back the store's own list, so
 * these methods change wallet objects in place and then call update to write the change out.
 */
package com.solsano.vender.walletcom;

import android.text.TextUtils;

import java.util.ArrayList;

public class WalletModelUtils {

    /**
     * Fetched once when the class is first used, and every method goes through this shared store.
     */
    public static WalletModelJson walletModelJson;

    static {
        walletModelJson = WalletModelJson.getInstance();
    }

    /**
     * Returns 1 when an entry with the same chain and address already exists. Otherwise it inserts
     * model as the only current wallet and returns 0. TextUtils.equals also treats two null values
     * as equal here.
     */
    public static int insertNewWallet(WalletModel model) {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        for (WalletModel wallet : wallets) {
            if (TextUtils.equals(wallet.getChain(), model.getChain()) && TextUtils.equals(wallet.getAddress(), model.getAddress())) {
                return 1;
            }
        }
        //将所有钱包设为非当前钱包
        updateCurrent(-1L);
        model.setCurrent(true);
        //插入当前钱包
        walletModelJson.insert(model);
        return 0;
    }

    /**
     * Passing -1 clears every flag and returns null. Example: with ids 4, 5, 6 and rowid 5, wallet
     * 5 is flagged and returned while 4 and 6 are cleared. Each wallet is saved through update, so
     * the list is written once per wallet.
     */
    public static WalletModel updateCurrent(long rowid) {
        WalletModel currentWallet = null;
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        for (WalletModel wallet : wallets) {
            if (rowid != -1 && wallet.getId() == rowid) {
                wallet.setCurrent(true);
                currentWallet = wallet;
            } else {
                wallet.setCurrent(false);
            }
            walletModelJson.update(wallet);
        }
        return currentWallet;
    }

    /**
     * Returns the first flagged wallet in stored order, or null when none is flagged.
     */
    public static WalletModel getCurrent() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        for (WalletModel wallet : wallets) {
            if (wallet.isCurrent()) {
                wallet.setCurrent(true);
                return wallet;
            }
        }
        return null;
    }

    public static ArrayList<WalletModel> loadAll() {
        return walletModelJson.loadAll();
    }

    public static boolean isHaveWallet() {
        return walletModelJson.loadAll().size() > 0;
    }

    /**
     * Lower-cases the stored chain before comparing, so "TRUE" and "true" both count. The eth and
     * btc checks below work the same way.
     */
    public static boolean isHaveTrueWallet() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        for (WalletModel wallet : wallets) {
            if (wallet.getChain().toLowerCase().equals("true")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHaveEthWallet() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        for (WalletModel wallet : wallets) {
            if (wallet.getChain().toLowerCase().equals("eth")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHaveBtcWallet() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        for (WalletModel wallet : wallets) {
            if (wallet.getChain().toLowerCase().equals("btc")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new list, so removing items from the result does not change the store. The wallet
     * objects in it are the store's own.
     */
    public static ArrayList<WalletModel> loadTrue() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        ArrayList<WalletModel> chainWallets = new ArrayList<>();
        for (WalletModel wallet : wallets) {
            if (wallet.getChain().toLowerCase().equals("true")) {
                chainWallets.add(wallet);
            }
        }
        return chainWallets;
    }

    public static ArrayList<WalletModel> loadEth() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        ArrayList<WalletModel> chainWallets = new ArrayList<>();
        for (WalletModel wallet : wallets) {
            if (wallet.getChain().toLowerCase().equals("eth")) {
                chainWallets.add(wallet);
            }
        }
        return chainWallets;
    }

    public static ArrayList<WalletModel> loadBtc() {
        ArrayList<WalletModel> wallets = walletModelJson.loadAll();
        ArrayList<WalletModel> chainWallets = new ArrayList<>();
        for (WalletModel wallet : wallets) {
            if (wallet.getChain().toLowerCase().equals("btc")) {
                chainWallets.add(wallet);
            }
        }
        return chainWallets;
    }

    //验证钱包地址是否存在于本地
    public static boolean walletAddressChecking(String address, String chain) {
        // A null address, or one of 10 characters or fewer, is rejected without a lookup. The
        // stored chain is lower-cased but chain is not, so callers must pass it in lower case,
        // such as "eth".
        if(address != null && address.length() > 10) {
            ArrayList<WalletModel> wallets = loadAll();
            for (WalletModel wallet : wallets) {
                if (TextUtils.equals(wallet.getAddress(), address)) {
                    if (wallet.getChain().toLowerCase().equals(chain)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    //获取本地保存的对应钱包
    public static WalletModel getWalletByWallet(WalletModel wallet) {
        // Looks up by chain and address in the store's list as last loaded, without reloading, and
        // returns null when nothing matches.
        return walletModelJson.load(wallet);
    }

    //更新某一项钱包属性
    public static void setIsBackup(WalletModel wallet) {
        // Uses the stored copy's mnemonic, so the passed wallet needs only chain and address.
        // Every stored wallet sharing that mnemonic is then marked backed up.
        WalletModel dbWallet = walletModelJson.load(wallet);
        if (dbWallet != null) {
            walletModelJson.updateBackup(dbWallet);
        }
    }

    //更新某一项钱包属性
    public static void setIsShowBackup(WalletModel wallet) {
        WalletModel dbWallet = walletModelJson.load(wallet);
        if (dbWallet != null) {
            dbWallet.setShowBackup(true);
            walletModelJson.update(dbWallet);
        }
    }

    //更新钱包名
    public static void updateWalletName(WalletModel wallet) {
        // Only the name is copied from the argument, and the stored entry keeps its other fields.
        WalletModel dbWallet = walletModelJson.load(wallet);
        if (dbWallet != null) {
            dbWallet.setName(wallet.getName());
            walletModelJson.update(dbWallet);
        }
    }

    //更新钱包tokenlist
    public static void updateWalletTokenList(String address, String chain, String tokenList) {
        // Null or short addresses and null or empty token lists are ignored. Chain is matched
        // without regard to case by upper-casing both sides, and only the first match is updated.
        if(address != null && address.length() > 10 && tokenList != null && tokenList.length() > 0) {
            ArrayList<WalletModel> wallets = loadAll();
            for (WalletModel wallet : wallets) {
                if (TextUtils.equals(wallet.getAddress(), address)) {
                    if (wallet.getChain().toUpperCase().equals(chain.toUpperCase())) {
                        wallet.setTokenList(tokenList);
                        walletModelJson.update(wallet);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Deletes by the wallet's chain and address and leaves the other wallets' current flags
     * unchanged.
     */
    public static void deleteByAddress(WalletModel wallet) {
        walletModelJson.deleteByAddress(wallet.getAddress(),wallet.getChain());
    }

}
