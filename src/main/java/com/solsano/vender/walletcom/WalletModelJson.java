/*
 * Stores WalletModel entries as one Gson JSON array under a preferences key of SolsaNoApplication,
 * and treats the pair of chain and address as each entry's identity. loadAll reloads that array
 * into walletArray. The lookup and edit methods work on the in-memory list and write the whole
 * list back after each change. insert keeps a single entry flagged current by clearing the others,
 * while changeCurrent sets the flag by id.
 */
package com.solsano.vender.walletcom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.SolsaNoApplication;

import java.util.ArrayList;

public class WalletModelJson {

    private static WalletModelJson walletModelJson;
    /**
     * loadAll returns this list directly, so callers that change its elements change this list
     * too. WalletModelUtils depends on that before it calls update.
     */
    private ArrayList<WalletModel> walletArray = new ArrayList<>();

    private WalletModel currentWallet;

    private String DataName="Marco_Wallet_Json";

    public static WalletModelJson getInstance(){
        if (walletModelJson==null){
            walletModelJson = new WalletModelJson();
        }
        return walletModelJson;
    }

    public void clearData(){
        walletArray = new ArrayList<>();
        currentWallet=null;
        saveData();
    }

    private boolean loadData(){
        String json = SolsaNoApplication.sharedPreferences.getString(DataName,"");
        Gson gson = new Gson();
        // When nothing has been stored yet, the current list is left untouched.
        if (!json.equals("")){
            walletArray = gson.fromJson(json, new TypeToken<ArrayList<WalletModel>>() {}.getType());
        }
        // currentWallet is only reassigned when a flagged entry is found. If several entries are
        // flagged, the last one wins.
        for (WalletModel model: walletArray) {
            if (model.isCurrent())
                currentWallet=model;
        }
        return true;
    }

    private boolean saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(walletArray);
        SolsaNoApplication.sharedPreferences.put(DataName,json);
        return true;
    }

    public ArrayList<WalletModel> loadAll(){
        loadData();
        return walletArray;
    }

    /**
     * Identity is chain plus address, not id. The first entry matching both is replaced by model
     * as a whole, and false means nothing was saved.
     */
    public boolean update(WalletModel model) {
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel wallet = walletArray.get(i);
            if (wallet.getChain().equals(model.getChain()) && wallet.getAddress().equals(model.getAddress())){
                walletArray.set(i,model);
                saveData();
                return true;
            }
        }

        return false;
    }

    /**
     * Matches by mnemonic, so every entry sharing the same mnemonic is marked backed up, for
     * example an ETH and a BTC wallet made from one phrase. A null mnemonic on model matches none,
     * and the result is true whether or not anything changed.
     */
    public boolean updateBackup(WalletModel model) {
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel wallet = walletArray.get(i);
            if (model.getMnemonic() != null && model.getMnemonic().equals(wallet.getMnemonic())){
                wallet.setBackup(true);
                walletArray.set(i, wallet);
                // Saves once for each matching entry rather than once at the end.
                saveData();
            }
        }

        return true;
    }

    public boolean checkName(String name){
        for (int i = 0; i<walletArray.size(); i++) {
            if (walletArray.get(i).getName().equals(name))
                return true;
        }
        return false;
    }

    public boolean updateForChangePassword(WalletModel model) {
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel wallet = walletArray.get(i);
            if (wallet.getAddress().equals(model.getAddress()) && wallet.getChain().equals(model.getChain())){
                walletArray.set(i,wallet);
                saveData();
                return true;
            }
        }
        return false;
    }

    /**
     * Example: with ids 1, 2, 3 and id 2, entry 2 is flagged and entries 1 and 3 are cleared,
     * while an unknown id clears all of them. Only the flags change; the currentWallet field is
     * not touched.
     */
    public void changeCurrent( long id){
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel wallet = walletArray.get(i);
            wallet.setCurrent(wallet.getId() == id);
            walletArray.set(i,wallet);
        }
        saveData();
    }

    public void setBackuped( long id){
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel wallet = walletArray.get(i);
            if (wallet.getId() == id) {
                wallet.setBackup(true);
                walletArray.set(i,wallet);
                saveData();
                return;
            }
        }
    }


    public WalletModel load(WalletModel model) {
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel wallet = walletArray.get(i);
            if (wallet.getAddress().equals(model.getAddress()) && wallet.getChain().equals(model.getChain())) {
                return  wallet;
            }
        }
        return null;
    }

    /**
     * A duplicate chain and address is rejected with false before anything changes. Otherwise
     * every flag is cleared, model is appended as the only current entry, and the list is saved.
     */
    public boolean insert(WalletModel model) {

        for (WalletModel wallet : walletArray) {
            if (wallet.getAddress().equals(model.getAddress()) && wallet.getChain().equals(model.getChain())) {
                return false;
            }
        }
        for (WalletModel wallet : walletArray) {
            wallet.setCurrent(false);
        }
        model.setCurrent(true);
        walletArray.add(model);
        saveData();
        currentWallet = model;
        return true;
    }

    /**
     * Removes only the first entry with this chain and address and leaves the other entries' flags
     * as they are, so deleting the current entry leaves none flagged.
     */
    public boolean deleteByAddress(String address, String chain) {
        for (int i = 0; i<walletArray.size(); i++) {
            WalletModel item = walletArray.get(i);
            if (item.getAddress().equals(address) && item.getChain().equals(chain)) {
                walletArray.remove(i);
                saveData();
                return true;
            }
        }
        return false;
    }

    public boolean checkWallet(WalletModel model) {
        for (WalletModel wallet : walletArray) {
            if (wallet.getAddress().equals(model.getAddress()) && wallet.getChain().equals(model.getChain())){
                return true;
            }
        }
        return false;
    }

    public boolean isHaveData(){
        return walletArray.size()>0;
    }

}
