/*
 * Holds the endpoint addresses the app calls. Fixed URLs are built by prefixing paths with one of
 * two base hosts. Mutable fields are filled from the server-side dictionary kept by CommonData and
 * are reassigned when CommonData installs a new dictionary.
 */
package com.solsano.common.network;

import com.solsano.data.CommonData;

public class UrlManager {

    /**
     * 基础host
     */


    public static final String Host = "https://api.appserver.example/";

    public static final String HostWeb = "https://chainapi.nodeserver.example/";


    /**
     * A String.format pattern: the %s slot must be filled with an address before the URL is used.
     */
    public static final String BtcRecordList = "https://chain.api.btc.com/v3/address/%s/tx";

    /**
     * 用户
     */
    public static final String InsertOrUpdateUser = "user/insertOrUpdateUser";

    public static final String AddUserWalletAddressRecord = Host + "api/addUserWalletAddressRecord";

    /**
     * 资产首页
     */
    public static final String AssetsIndex = Host + "api/20/assetsIndex";

    /**
     * 新增用户消息拉取次数
     */
    public static final String SaveOrUpdateUserMessagePull = Host + "api/saveOrUpdateUserMessagePull";




    public static final String QueryDappList = Host + "api/queryDappList";

    public static final String UpdateAppVersion = Host + "api/updateAppVersion";

    public static final String queryBdDictionary = Host + "api/queryBdDictionary";

    /**
     * feedback  反馈
     */
    public static final String Feedback = Host + "api/initFeedBack";
    public static final String FeedBackUpload = Host + "api/uploadFile";
    public static final String FeedBackSave = Host + "api/saveFeedBack";

    /**
     * These are read from CommonData when this class is first loaded, and again whenever a new
     * dictionary arrives. With no dictionary loaded they hold "" or the built-in fallback.
     */
    public static String ServiceAndPrivacyZH = CommonData.getInstance().getPrivacyPolicyZH();
    public static String ServiceAndPrivacyEN = CommonData.getInstance().getPrivacyPolicyEN();
    public static String TrueScan = CommonData.getInstance().getTrueScan();
    public static String TrueScanERC20 = CommonData.getInstance().getTrueScanERC20();
    public static String EthTransaction = CommonData.getInstance().getEthTransaction();
    public static String EthTransactionERC20 = CommonData.getInstance().getEthTransactionERC20();


    /**
     * 获取true当前gas price
     */
    public static final String GasPrice = HostWeb + "api/getGasPrice";
    /**
     * Every constant in this group is built on HostWeb, so changing HostWeb moves all of them
     * together.
     */
    public static final String GetNonce = HostWeb + "api/getNonce";
    public static final String SendTransfer = HostWeb + "api/sendTransfer";
    public static final String GetBtcTransactions = HostWeb + "api/getBtcTransactions";
    public static final String GetBtcTransactionsServer = HostWeb + "api/getBtcTransactionsServer";
    public static final String GetBtcBalance = HostWeb + "api/getBtcBalance";
    public static final String GetGetOutput = HostWeb + "api/getGetOutput";
    public static final String PostChainBalance = HostWeb + "api/balanceOfWithAccounts";
    public static final String PostChainInfo = HostWeb + "api/chain/getChainInfo";

}
