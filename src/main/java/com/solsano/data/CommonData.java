/*
 * Keeps the app-wide dictionary of server-supplied settings, which is a list of entries each
 * tagged with a numeric type, and offers one getter per type. initCommonData first restores the
 * last dictionary saved in SharedPreferences so the getters can answer at once, then asks
 * NetworkManager for a fresh copy. postQueryBdDictionarySuccess installs a new copy, saves it, and
 * pushes selected values into static fields of UrlManager and Web3jUtils. Until a dictionary is
 * present, every getter returns its default.
 */
package com.solsano.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.common.network.NetworkManager;
import com.solsano.common.network.UrlManager;
import com.solsano.model.CommonBdDictionaryListModel;
import com.solsano.model.CommonBdDictionaryModel;
import com.solsano.vender.walleteth.Web3jUtils;

import java.util.HashMap;

public class CommonData {

    /**
     * Created lazily by getInstance; the static initialisers of UrlManager also reach this same
     * object.
     */
    private static CommonData commonData;
    private NetworkManager networkManager;

    /**
     * Stays null until either the cached JSON parses or a server reply arrives; the getters treat
     * null or an empty list as having no entry.
     */
    private CommonBdDictionaryListModel bdDictionaryListModel;

    public static CommonData getInstance() {
        if (commonData == null) {
            commonData = new CommonData();
        }
        return commonData;
    }

    public void initCommonData() {
        // A missing or empty saved string skips parsing and leaves the current dictionary as it
        // is.
        String zData = SharedPreferencesManager.getZCommonData();
        if (!TextUtils.isEmpty(zData)) {
            try {
                // Malformed cached JSON is only logged, so the getters fall back to their defaults
                // until a server reply is installed.
                bdDictionaryListModel = new Gson().fromJson(zData, new TypeToken<CommonBdDictionaryListModel>(){}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Each call creates a new NetworkManager and sends the query with this instance and an
        // empty parameter map.
        networkManager = new NetworkManager();
        HashMap<String,String> params = new HashMap<>();
        networkManager.postQueryBdDictionary(this,params);
    }

    /**
     * Scans the list in order and returns the description of the first entry with type 13, so with
     * duplicates the earliest one wins. With no match or no dictionary it returns "". The getters
     * below repeat this scan and differ only in the type number and the default.
     */
    public String getTrueScan() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 13) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 14; returns "" when that type is absent.
     */
    public String getTrueScanERC20() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 14) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 15. Unlike the scan getters above, this one falls back to a fixed explorer address, so
     * callers get a usable default before any dictionary loads.
     */
    public String getEthTransaction() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 15) {
                    return model != null ? model.getDescription() : "https://scanapi.explorer.example/api-eth";
                }
            }
        }
        return "https://scanapi.explorer.example/api-eth";
    }
    /**
     * Type 16, with the same fixed fallback address as getEthTransaction.
     */
    public String getEthTransactionERC20() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 16) {
                    return model != null ? model.getDescription() : "https://scanapi.explorer.example/api-eth";
                }
            }
        }
        return "https://scanapi.explorer.example/api-eth";
    }

    /**
     * The four share getters read types 17 to 20, in the order ZH, ZHBack, EN, ENBack, and each
     * returns "" when its type is absent.
     */
    public String getShareZH() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 17) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    public String getShareZHBack() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 18) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    public String getShareEN() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 19) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    public String getShareENBack() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 20) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 21; its value is copied into Web3jUtils.UriWeb3jTrue whenever a dictionary reply is
     * installed.
     */
    public String getTRUE() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 21) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 22; copied into Web3jUtils.UriWeb3jEth on each installed reply.
     */
    public String getETH() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 22) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 23, copied into UrlManager.ServiceAndPrivacyZH; type 24 below feeds
     * ServiceAndPrivacyEN.
     */
    public String getPrivacyPolicyZH() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 23) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    public String getPrivacyPolicyEN() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 24) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 29; types 25 to 28 have no getter in this class.
     */
    public String getFAQ() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 29) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 30; returns "" when that type is absent.
     */
    public String getInvite() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 30) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }
    /**
     * Type 31; "" when absent.
     */
    public String getChainService() {
        if (bdDictionaryListModel != null && bdDictionaryListModel.getDictionaryList() != null && bdDictionaryListModel.getDictionaryList().size() > 0) {
            for (int i = 0; i < bdDictionaryListModel.getDictionaryList().size(); i++) {
                CommonBdDictionaryModel model = bdDictionaryListModel.getDictionaryList().get(i);
                if (model.getType() == 31) {
                    return model != null ? model.getDescription() : "";
                }
            }
        }
        return "";
    }

    /**
     * A null reply is ignored, so the loaded dictionary stays. A non-null one replaces it, is
     * saved as JSON for the next initCommonData, and refreshes the copies that UrlManager and
     * Web3jUtils took when they loaded.
     */
    public void postQueryBdDictionarySuccess(CommonBdDictionaryListModel bdDictionaryListModel, String message) {
        if (bdDictionaryListModel != null) {
            // The field must be assigned before the getter calls below, because each getter reads
            // this field.
            this.bdDictionaryListModel = bdDictionaryListModel;
            // Saving the whole model lets the next initCommonData start from this reply even if
            // the network is unavailable at that time.
            SharedPreferencesManager.setZCommonData(new Gson().toJson(this.bdDictionaryListModel));
            UrlManager.ServiceAndPrivacyZH = getPrivacyPolicyZH();
            UrlManager.ServiceAndPrivacyEN = getPrivacyPolicyEN();
            UrlManager.TrueScan = getTrueScan();
            UrlManager.TrueScanERC20 = getTrueScanERC20();
            UrlManager.EthTransaction = getEthTransaction();
            UrlManager.EthTransactionERC20 = getEthTransactionERC20();
            // A reply that lacks type 21 or 22 still overwrites these fields, in that case with
            // the getter's default.
            Web3jUtils.UriWeb3jTrue = getTRUE();
            Web3jUtils.UriWeb3jEth = getETH();
        }
    }

    /**
     * A failed query changes nothing, so whatever initCommonData loaded from the cache stays in
     * use.
     */
    public void postQueryBdDictionaryFailed(String message) {

    }

}
