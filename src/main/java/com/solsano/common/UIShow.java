/*
 * Starts each screen of the app from one place, through static helpers. Each helper builds an
 * explicit Intent for its activity, stores its arguments as extras under the shared Z-prefixed
 * keys, and starts it. The receiving screen must read each extra with the same key constant and
 * the same type. A few helpers also set task flags, start for a result, open the system share
 * chooser, or restart the whole process.
 */
package com.solsano.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solsano.activity.AssetsBackupMnemonicActivity;
import com.solsano.activity.AssetsBackupPrivatekeyActivity;
import com.solsano.activity.AssetsChainSelectActivity;
import com.solsano.activity.AssetsCreateWalletActivity;
import com.solsano.activity.AssetsImportMnemonicActivity;
import com.solsano.activity.AssetsReceiptActivity;
import com.solsano.activity.AssetsScanTransferActivity;
import com.solsano.activity.AssetsSelectWalletActivity;
import com.solsano.activity.AssetsSetPasswordActivity;
import com.solsano.activity.AssetsTokenTransferActivity;
import com.solsano.activity.AssetsTokenTransferBtcActivity;
import com.solsano.activity.AssetsTransferActivity;
import com.solsano.activity.AssetsTransferBtcActivity;
import com.solsano.activity.AssetsTransferFinishActivity;
import com.solsano.activity.AssetsTransferInfoActivity;
import com.solsano.activity.AssetsTransferInfoBtcActivity;
import com.solsano.activity.AssetsVertifyMnemonicActivity;
import com.solsano.activity.AssetsVertifyPasswordActivity;
import com.solsano.activity.AssetsWalletManageActivity;
import com.solsano.activity.AssetsWalletPasswordActivity;
import com.solsano.activity.CommonPdfActivity;
import com.solsano.activity.CommonScanCodeActivity;
import com.solsano.activity.FindDappActivity;
import com.solsano.activity.FindFoxDappActivity;
import com.solsano.activity.MainActivity;
import com.solsano.activity.MineAboutusActivity;
import com.solsano.activity.MineAttentionusActivity;
import com.solsano.activity.MineCurrencyActivity;
import com.solsano.activity.MineFeedbackActivity;
import com.solsano.activity.MineLanguageActivity;
import com.solsano.activity.MineSetActivity;
import com.solsano.guide.GuideScreenActivity;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferBtcRecordModel;
import com.solsano.model.AssetsTransferRecord;
import com.solsano.model.FindQueryDappModel;
import com.solsano.vender.walletcom.WalletModel;

public class UIShow {
    public final static int ResultOk = 100;
    //bundle
    public static String ZType = "ZType";
    /**
     * Each key's text equals its field name. These fields are public, non-final statics, so
     * assigning one changes the key for every later sender and reader.
     */
    public static String ZTokenModel = "ZTokenModel";
    /**
     * Carries an AssetsTransferRecord for the plain finish and detail screens, but an
     * AssetsTransferBtcRecordModel for the BTC detail screen, so each reader must cast to its own
     * type.
     */
    public static String ZRecord = "ZRecord";
    public static String ZWalletModel = "ZWalletModel";
    public static String ZPassWord = "ZPassWord";
    /**
     * Also carries a WalletModel, but for the backup and mnemonic-verify screens, while the other
     * screens read ZWalletModel; passing a wallet under the wrong key leaves the reader with null.
     */
    public static String ZWallet = "ZWallet";
    public static String ZChain = "ZChain";
    public static String ZAddress = "ZAddress";
    public static String ZTokenType = "ZTokenType";
    public static String ZTid = "ZTid";
    public static String ZId = "ZId";
    public static String ZDapp = "ZDapp";
    public static String ZUrl = "ZUrl";
    public static String ZTitle = "ZTitle";

    /**
     * NEW_TASK together with CLEAR_TASK removes every activity in the existing task, so the guide
     * becomes the only screen and Back cannot reach earlier ones.
     */
    public static void showGuideScreenActivity(Context context) {
        Intent intent = new Intent(context, GuideScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * If a MainActivity is already in the task, every activity above it is finished and that
     * instance comes to the front; otherwise a new one is started.
     */
    public static void showMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * The password-set and wallet-password screens take the same two int extras, ZType and ZChain;
     * their meaning is decided by the screens that read them.
     */
    public static void showAssetsSetPasswordActivity(Context context, int type, int chain) {
        Intent intent = new Intent(context, AssetsSetPasswordActivity.class);
        intent.putExtra(ZType, type);
        intent.putExtra(ZChain, chain);
        context.startActivity(intent);
    }

    public static void showAssetsWalletPasswordActivity(Context context, int type, int chain) {
        Intent intent = new Intent(context, AssetsWalletPasswordActivity.class);
        intent.putExtra(ZType, type);
        intent.putExtra(ZChain, chain);
        context.startActivity(intent);
    }

    /**
     * The WalletModel is marshalled into the Intent, so the started screen works on its own copy,
     * and changes it makes do not reach the caller's object.
     */
    public static void showAssetsWalletManageActivity(Context context, WalletModel walletModel) {
        Intent intent = new Intent(context, AssetsWalletManageActivity.class);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    public static void showAssetsVertifyPasswordActivity(Context context, WalletModel walletModel) {
        Intent intent = new Intent(context, AssetsVertifyPasswordActivity.class);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    public static void showAssetsSelectWalletActivity(Context context) {
        Intent intent = new Intent(context, AssetsSelectWalletActivity.class);
        context.startActivity(intent);
    }

    /**
     * Create and import take the same extras: the password as a String and the chain as an int.
     */
    public static void showAssetsCreateWalletActivity(Context context, String password, int chain) {
        Intent intent = new Intent(context, AssetsCreateWalletActivity.class);
        intent.putExtra(ZPassWord, password);
        intent.putExtra(ZChain, chain);
        context.startActivity(intent);
    }

    public static void showAssetsImportMnemonicActivity(Context context, String password, int chain) {
        Intent intent = new Intent(context, AssetsImportMnemonicActivity.class);
        intent.putExtra(ZPassWord, password);
        intent.putExtra(ZChain, chain);
        context.startActivity(intent);
    }

    public static void showAssetsBackupMnemonicActivity(Context context, String password, WalletModel walletModel) {
        Intent intent = new Intent(context, AssetsBackupMnemonicActivity.class);
        intent.putExtra(ZPassWord, password);
        intent.putExtra(ZWallet, walletModel);
        context.startActivity(intent);
    }

    public static void showAssetsBackupPrivatekeyActivity(Context context, String password, WalletModel walletModel) {
        Intent intent = new Intent(context, AssetsBackupPrivatekeyActivity.class);
        intent.putExtra(ZPassWord, password);
        intent.putExtra(ZWallet, walletModel);
        context.startActivity(intent);
    }

    /**
     * Same extras as the backup screens, plus the int type under ZType.
     */
    public static void showAssetsVertifyMnemonicActivity(Context context, String password, int type, WalletModel walletModel) {
        Intent intent = new Intent(context, AssetsVertifyMnemonicActivity.class);
        intent.putExtra(ZPassWord, password);
        intent.putExtra(ZType, type);
        intent.putExtra(ZWallet, walletModel);
        context.startActivity(intent);
    }

    /**
     * Takes the same three extras as the BTC helper below; only the target activity differs.
     */
    public static void showAssetsTransferActivity(Context context, AssetsTokenBalanceRateModel tokenModel, WalletModel walletModel, int type) {
        Intent intent = new Intent(context, AssetsTransferActivity.class);
        intent.putExtra(ZTokenModel, tokenModel);
        intent.putExtra(ZWalletModel, walletModel);
        intent.putExtra(ZType, type);
        context.startActivity(intent);
    }

    public static void showAssetsTransferBtcActivity(Context context, AssetsTokenBalanceRateModel tokenModel, WalletModel walletModel, int type) {
        Intent intent = new Intent(context, AssetsTransferBtcActivity.class);
        intent.putExtra(ZTokenModel, tokenModel);
        intent.putExtra(ZWalletModel, walletModel);
        intent.putExtra(ZType, type);
        context.startActivity(intent);
    }

    public static void showAssetsReceiptActivity(Context context, AssetsTokenBalanceRateModel tokenModel, WalletModel walletModel) {
        Intent intent = new Intent(context, AssetsReceiptActivity.class);
        intent.putExtra(ZTokenModel, tokenModel);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    /**
     * The token type and tid are Strings, passed with the wallet and token model to the token
     * transfer list screen.
     */
    public static void showAssetsTokenTransferActivity(Context context, String tokenType, String tid,
                                                       WalletModel walletModel, AssetsTokenBalanceRateModel tokenModel) {
        Intent intent = new Intent(context, AssetsTokenTransferActivity.class);
        intent.putExtra(ZTokenType, tokenType);
        intent.putExtra(ZTid, tid);
        intent.putExtra(ZWalletModel, walletModel);
        intent.putExtra(ZTokenModel, tokenModel);
        context.startActivity(intent);
    }


    public static void showAssetsTokenTransferBtcActivity(Context context, String tokenType, String tid,
                                                          WalletModel walletModel, AssetsTokenBalanceRateModel tokenModel) {
        Intent intent = new Intent(context, AssetsTokenTransferBtcActivity.class);
        intent.putExtra(ZTokenType, tokenType);
        intent.putExtra(ZTid, tid);
        intent.putExtra(ZWalletModel, walletModel);
        intent.putExtra(ZTokenModel, tokenModel);
        context.startActivity(intent);
    }

    /**
     * Gets only the record and token model; no wallet is passed.
     */
    public static void showAssetsTransferFinishActivity(Context context, AssetsTransferRecord record, AssetsTokenBalanceRateModel tokenModel) {
        Intent intent = new Intent(context, AssetsTransferFinishActivity.class);
        intent.putExtra(ZRecord, record);
        intent.putExtra(ZTokenModel, tokenModel);
        context.startActivity(intent);
    }

    public static void showAssetsTransferInfoActivity(Context context, AssetsTransferRecord record, AssetsTokenBalanceRateModel tokenModel,
                                                      WalletModel walletModel) {

        Intent intent = new Intent(context, AssetsTransferInfoActivity.class);
        intent.putExtra(ZRecord, record);
        intent.putExtra(ZTokenModel, tokenModel);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    /**
     * Opened by a row tap in TokenTransferBtcAdapter, with that row's record, the adapter's token
     * model and its wallet.
     */
    public static void showAssetsTransferInfoBtcActivity(Context context, AssetsTransferBtcRecordModel record, AssetsTokenBalanceRateModel tokenModel,
                                                      WalletModel walletModel) {

        Intent intent = new Intent(context, AssetsTransferInfoBtcActivity.class);
        intent.putExtra(ZRecord, record);
        intent.putExtra(ZTokenModel, tokenModel);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    public static void showAssetsChainSelectActivity(Context context, int type) {
        Intent intent = new Intent(context, AssetsChainSelectActivity.class);
        intent.putExtra(ZType, type);
        context.startActivity(intent);
    }

    /**
     * Without a wallet argument, no ZWalletModel extra is set, so the dapp screen reads null for
     * it.
     */
    public static void showFindDappActivity(Context context, FindQueryDappModel dappModel) {
        Intent intent = new Intent(context, FindDappActivity.class);
        intent.putExtra(ZDapp, dappModel);
        context.startActivity(intent);
    }

    public static void showFindDappActivity(Context context, FindQueryDappModel dappModel, WalletModel walletModel) {
        Intent intent = new Intent(context, FindDappActivity.class);
        intent.putExtra(ZDapp, dappModel);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    /**
     * Same extras as the second FindDappActivity overload, sent to FindFoxDappActivity.
     */
    public static void showFindFoxDappActivity(Context context, FindQueryDappModel dappModel, WalletModel walletModel) {
        Intent intent = new Intent(context, FindFoxDappActivity.class);
        intent.putExtra(ZDapp, dappModel);
        intent.putExtra(ZWalletModel, walletModel);
        context.startActivity(intent);
    }

    /**
     * These settings screens take no extras.
     */
    public static void showMineSetActivity(Context context) {
        Intent intent = new Intent(context, MineSetActivity.class);
        context.startActivity(intent);
    }

    public static void showMineLanguageActivity(Context context) {
        Intent intent = new Intent(context, MineLanguageActivity.class);
        context.startActivity(intent);
    }

    public static void showMineCurrencyActivity(Context context) {
        Intent intent = new Intent(context, MineCurrencyActivity.class);
        context.startActivity(intent);
    }

    public static void showMineAttentionusActivity(Context context) {
        Intent intent = new Intent(context, MineAttentionusActivity.class);
        context.startActivity(intent);
    }

    public static void showMineAboutusActivity(Context context) {
        Intent intent = new Intent(context, MineAboutusActivity.class);
        context.startActivity(intent);
    }

    public static void showMineFeedbackActivity(Context context) {
        Intent intent = new Intent(context, MineFeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * The start request is handed to the system before the process is killed, so MainActivity
     * comes up in a fresh task in a new process and everything held in memory is rebuilt. No
     * caller code after this call runs.
     */
    public static void RestartForLanguageChange(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Needs an Activity, not a Context, because startActivityForResult delivers the answer to that
     * activity's onActivityResult with the same requestCode; ZType is always 1.
     */
    public static void showAssetsScanTransferActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AssetsScanTransferActivity.class);
        intent.putExtra(ZType, 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same shape as the scan-transfer helper: ZType is 1 and the result comes back under
     * requestCode.
     */
    public static void showCommonScanCodeActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CommonScanCodeActivity.class);
        intent.putExtra(ZType, 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes the document URL and the screen title as String extras.
     */
    public static void showCommonPdf(Context context, String url, String title) {
        Intent intent = new Intent(context, CommonPdfActivity.class);
        intent.putExtra(ZUrl, url);
        intent.putExtra(ZTitle, title);
        context.startActivity(intent);
    }

    public static void showShareDialog(Context context, Uri appUri, String shareTitle) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, appUri);
        context.startActivity(Intent.createChooser(shareIntent, shareTitle));
    }

    /**
     * Plain-text variant: the message travels as EXTRA_TEXT, under the same kind of chooser.
     */
    public static void showShareContentDialog(Context context, String shareTitle, String appMessage) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, appMessage);
        context.startActivity(Intent.createChooser(shareIntent, shareTitle));
    }



}
