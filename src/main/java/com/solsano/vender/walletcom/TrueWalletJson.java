/*
 * Keeps a list of TrueWallet entries in memory and stores it as one Gson JSON array in
 * ZSharedPreferences, along with a pointer to the entry flagged as current. loadAll and
 * getCurretWallet pull the stored array into memory. The other lookups and edits work on the
 * in-memory list, and every edit writes the whole list back. changeCurrent, deleteByKey and remove
 * keep each entry's current flag and the curretWallet field in step.
 */
package com.solsano.vender.walletcom;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.utils.ZSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TrueWalletJson {

    /**
     * Single shared instance, created lazily on the first getInstance call, so all callers see the
     * same list and current pointer.
     */
    private static TrueWalletJson self;

    /**
     * Working copy of the stored wallets. It starts empty and only loadData fills it from storage,
     * so the other methods see stored wallets only after loadAll or getCurretWallet has run.
     */
    private List<TrueWallet> TrueWallets = new ArrayList<>();
    private TrueWallet curretWallet;

    /**
     * Preferences key under which the whole list is stored as one JSON array.
     */
    private String DataName="True_Wallet_Json";

    public static TrueWalletJson getInstance(){
        if (self==null){
            self = new TrueWalletJson();
        }
        return self;
    }

    /**
     * Replaces the list rather than clearing it, so a list returned earlier by loadAll keeps its
     * old contents. The empty array is then written over the stored one.
     */
    public void clearData(){
        TrueWallets = new ArrayList<>();
        curretWallet=null;
        saveData();
    }

    private boolean loadData(){
        String json = ZSharedPreferences.getInstance().getString(DataName,"");
        Gson gson = new Gson();
        // An empty string means nothing has been stored yet. The in-memory list is then kept as it
        // is instead of being parsed.
        if (!json.equals("")){
            TrueWallets = gson.fromJson(json, new TypeToken<List<TrueWallet>>() {}.getType());
        }
        // curretWallet is only overwritten here, never cleared. If no stored wallet is flagged it
        // keeps its earlier value, and if several are flagged the last one wins.
        for (TrueWallet model: TrueWallets) {
            if (model.getIsCurrent())
                curretWallet=model;
        }
        return true;
    }

    /**
     * Serialises the full list each time, so every change rewrites the whole stored array.
     */
    private boolean saveData() {
        Gson gson = new Gson();
        String json = gson.toJson(TrueWallets);
        ZSharedPreferences.getInstance().put(DataName,json);
        return true;
    }

    public List<TrueWallet> loadAll(){
        loadData();
        return TrueWallets;
    }

    /**
     * Matches by id and puts the given object in place whole, so every field of model replaces the
     * stored one. Returns false and saves nothing when no id matches.
     */
    public boolean update(TrueWallet model) {
        for (int i = 0; i<TrueWallets.size(); i++) {
            TrueWallet wallet = TrueWallets.get(i);
            if (Objects.equals(wallet.getId(), model.getId())){
                TrueWallets.set(i,model);
                saveData();
                return true;
            }
        }
        return false;
    }

    public boolean checkName(String name){
        for (int i = 0; i<TrueWallets.size(); i++) {
            if (TrueWallets.get(i).getName().equals(name))
                return true;
        }
        return false;
    }

    /**
     * Matches on address instead of id, and the first wallet with an equal address is replaced by
     * model.
     */
    public boolean updateForChangePassword(TrueWallet model) {
        for (int i = 0; i<TrueWallets.size(); i++) {
            TrueWallet wallet = TrueWallets.get(i);
            if (wallet.getAddress().equals(model.getAddress())){
                TrueWallets.set(i,model);
                saveData();
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves exactly one wallet flagged, or none if id is unknown, and curretWallet follows it.
     */
    public void changeCurrent( long id){
        curretWallet = null;
        for (int i = 0; i<TrueWallets.size(); i++) {
            TrueWallet wallet = TrueWallets.get(i);
            wallet.setCurrent(wallet.getId() == id);
            TrueWallets.set(i,wallet);
            if (wallet.isCurrent())
                curretWallet = wallet;
        }
        saveData();
    }

    public void setBackuped( long id){
        for (int i = 0; i<TrueWallets.size(); i++) {
            TrueWallet wallet = TrueWallets.get(i);
            if (wallet.getId() == id) {
                wallet.setBackup(true);
                TrueWallets.set(i,wallet);
                saveData();
                return;
            }
        }
    }


    public TrueWallet load(long id) {
        for (int i = 0; i<TrueWallets.size(); i++) {
            TrueWallet wallet = TrueWallets.get(i);
            if (wallet.getId() == id) {
                return  wallet;
            }
        }
        return null;
    }

    /**
     * Unlike remove, this never hands the current flag to another wallet; a deleted current wallet
     * leaves none.
     */
    public boolean deleteByKey(long id) {
        for (int i = 0; i<TrueWallets.size(); i++) {
            if (TrueWallets.get(i).getId() == id) {
                if (curretWallet != null && curretWallet.getId() == id)
                    curretWallet = null;
                TrueWallets.remove(i);
                saveData();
                return true;
            }
        }
        return false;
    }

    public boolean checkWallet(TrueWallet model) {
        for (TrueWallet wallet : TrueWallets) {
            if (wallet.getAddress().equals(model.getAddress())){
                return true;
            }
        }
        return false;
    }

    public boolean isHaveData(){
        return TrueWallets.size()>0;
    }

    /**
     * If the removed wallet was current, the first remaining wallet becomes current. If the list
     * ends up empty, there is no current wallet.
     */
    public void remove(long id) {
        // Taken from the removed wallet's own flag, not from curretWallet, so the hand-over below
        // depends on the stored flag.
        boolean isDeleteCurrent=false;
        for (int i = 0; i<TrueWallets.size(); i++) {
            TrueWallet item = TrueWallets.get(i);
            if(item.getId() == id){
                isDeleteCurrent = item.isCurrent();
                if (curretWallet != null && curretWallet.getId() == id)
                    curretWallet = null;
                TrueWallets.remove(i);
                saveData();
                break;
            }
        }
        // Example: with [A, B(current), C], removing B leaves [A, C]. A is then flagged and
        // becomes curretWallet, and the list is saved a second time.
        if (isDeleteCurrent && TrueWallets.size()>0){
            TrueWallet item = TrueWallets.get(0);
            item.setCurrent(true);
            curretWallet=item;
            TrueWallets.set(0,item);
            saveData();
        }
    }

    /**
     * Reloads from storage only when no current wallet is held. After the reload it can still be
     * null if no stored wallet is flagged.
     */
    public TrueWallet getCurretWallet() {
        if(curretWallet==null){
            loadAll();
        }
        return curretWallet;
    }

    /**
     * Reads the in-memory curretWallet without reloading, so it relies on getCurretWallet, loadAll
     * or changeCurrent having set a current wallet first.
     */
    public String getAddress() {
        return curretWallet.getAddress();
    }
}
