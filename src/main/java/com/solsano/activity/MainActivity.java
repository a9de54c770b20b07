/*
 * Hosts the app's three bottom tabs (assets, find, mine) as fragments that are added once and then
 * hidden or shown, and takes them back by tag after a recreation. On start it posts a version
 * check. It then branches on the launching intent: push-notification extras either show a plain
 * message dialog or open a dapp page, while an intent with no extras at all may lead to moving
 * wallets out of the older TrueWalletJson store. That move checks the typed password against a
 * stored digest, asks ZWebViewUtils for two private keys per wallet, and counts down the
 * outstanding callbacks before relaunching this screen. A local broadcast receiver shows pushed
 * messages while the activity lives.
 */
package com.solsano.activity;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solsano.R;
import com.solsano.SolsaNoApplication;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.base.BaseFragment;
import com.solsano.common.network.NetworkManager;
import com.solsano.data.CommonData;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.fragment.MainAssetsFragment;
import com.solsano.fragment.MainFindFragment;
import com.solsano.fragment.MainMineFragment;
import com.solsano.model.CheckVisionData;
import com.solsano.model.CheckVisionModel;
import com.solsano.model.FindQueryDappModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZSharedPreferences;
import com.solsano.utils.ZToast;
import com.solsano.utils.ZWebView;
import com.solsano.utils.ZWebViewUtils;
import com.solsano.vender.walletcom.TrueWallet;
import com.solsano.vender.walletcom.TrueWalletJson;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.assets_layout)
    RelativeLayout relativeLayoutAssets;
    @BindView(R.id.find_layout)
    RelativeLayout relativeLayoutFind;
    @BindView(R.id.my_layout)
    RelativeLayout relativeLayoutMine;
    @BindView(R.id.assets_layout_image)
    ImageView assetsImage;
    @BindView(R.id.assets_layout_text)
    TextView assetsText;
    @BindView(R.id.find_layout_image)
    ImageView findImage;
    @BindView(R.id.find_layout_text)
    TextView findText;
    @BindView(R.id.my_layout_image)
    ImageView myImage;
    @BindView(R.id.my_layout_text)
    TextView myText;

    /**
     * Obtained when the activity is constructed; every tab transaction and the tag lookups in
     * restored() go through this one manager.
     */
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Starts as a BaseFragment that is none of the three tabs, so the first switchContent always
     * runs its transaction; restored() may replace it with a visible restored tab.
     */
    private BaseFragment current = new BaseFragment();

    /**
     * One instance per tab; switchContent picks each tag by comparing against these references, so
     * restored() must swap in the framework's copies before any switch happens.
     */
    private MainAssetsFragment assetsFragment = new MainAssetsFragment();
    private MainFindFragment findFragment = new MainFindFragment();
    private MainMineFragment mineFragment = new MainMineFragment();

    /**
     * Title, body and extra payload are read from the launching intent's push extras in init.
     */
    private String title;
    private String content;
    //推送加入
    private MessageReceiver mMessageReceiver;
    private String extra;
    /**
     * The action the local receiver listens for; a broadcast with it and the KEY_TITLE and
     * KEY_MESSAGE extras pops up a dialog.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    NetworkManager networkManager;
    CheckVisionData checkVisionData;
    CheckVisionModel checkVisionModel;
    /**
     * Private-key callbacks still outstanding during migration; each result decrements it, and the
     * one that brings it to zero finishes the migration.
     */
    private int count = 0;
    /**
     * Set by any callback whose key could not be read, which keeps the old wallet store from being
     * cleared.
     */
    private boolean migrationFailed = false;
    /**
     * Password entered for migration; the asynchronous callbacks read it to encrypt each mnemonic
     * and private key.
     */
    private String passWord;

    /**
     * Static, so other classes can tell whether this activity is between onResume and onPause.
     */
    public static boolean isForeground = false;

    @Override
    protected void init() {
        super.init();
        // After a recreation the framework has restored the tabs' fragments by now (not yet in
        // initPre), under the tags switchContent gives them.
        assetsFragment = restored("assetsFragment", assetsFragment);
        findFragment = restored("findFragment", findFragment);
        mineFragment = restored("mineFragment", mineFragment);

        // Registered at the start of init and unregistered first thing in onDestroy.
        registerMessageReceiver();
        setContentView(R.layout.activity_main);
        // Binding searches the layout set just above; findRequiredViewAsType throws if an id is
        // missing.
        ButterKnife.bind(this);
        CommonData.getInstance().initCommonData();
        networkManager = new NetworkManager();
        HashMap<String,String> map = new HashMap<>();
        // The version-check body is platform "2" plus this build's version name, posted with this
        // activity passed along.
        map.put("platform","2");
        map.put("version", SolsaNoApplication.getInstance().appManager.getVerName());
        networkManager.postUpdateAppVersion(this,map);

        Bundle bundle = this.getIntent().getExtras();

        // Any extras at all send the launch down the push branch, so wallet migration is offered
        // only when the intent carries none.
        if(bundle != null){
            title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            content = bundle.getString("cn.jpush.android.MESSAGE");
            extra = bundle.getString("cn.jpush.android.EXTRA");
            // A push without an extra payload is shown as a plain dialog with its title and
            // message.
            if(extra == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(title);
                builder.setMessage(content);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (ClickHelper.isFastDoubleClick()) {
                        }
                    }
                });
                builder.show();
            }else {
                try {
                    JSONObject json = new JSONObject(extra);
                    // A missing key or a non-string "type" throws here; the catch below prints
                    // every exception and leaves the screen as it is.
                    String type = (String) json.get("type");
                    // Only type "1" is handled: its "dapp" value is itself a JSON string that Gson
                    // turns into a FindQueryDappModel. Any other type does nothing.
                    if(type.contentEquals("1")){
                        String strdata = (String) json.get("dapp");
                        Gson gson=new Gson();
                        Type dappType=new TypeToken<FindQueryDappModel>(){}.getType();
                        FindQueryDappModel data=gson.fromJson( strdata,dappType);
                        // Gson returns null for a null dapp string, and in that case init stops
                        // here.
                        if(data == null){
                            return;
                        }
                        //打开dapp地址 开始判断是否有钱包地址
                        if(data.getIsaddaccount() != null && data.getIsaddaccount().equals("1")
                                && !WalletModelUtils.isHaveWallet()){
                            //无钱包，需要添加钱包
                            UIShowAlert.showCommonDialogOne(this, getResources().getString(R.string.find_dapp_nowallet),
                                    getResources().getString(R.string.cancel),
                                    getResources().getString(R.string.find_dapp_add),
                                    () -> {
                                    }, () -> {
                                        // A dapp that needs an account is not opened while no
                                        // wallet exists; the user may go to wallet selection
                                        // instead, and cancel does nothing.
                                        UIShow.showAssetsSelectWalletActivity(this);
                                    });
                            return;
                        }
                        // Reached when the dapp needs no account or a wallet already exists.
                        UIShow.showFindDappActivity(this, data);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else{
            //进行数据迁移
            if(!TrueWalletJson.getInstance().loadAll().isEmpty()){
                // The dialog's callback receives either the text "Import" or the password the user
                // typed.
                UIShowAlert.showWalletVertifyDialog(this,psd ->{
                    closeKeyboard();
                    if(psd.equals("Import")){
                        // Choosing import leads to chain selection with mode 2 instead of
                        // migrating.
                        UIShow.showAssetsChainSelectActivity(this,2);
                    }else {
                        UIShowAlert.showLoadingDialog(this,"Loading...");
                        boolean isright = false;
                        String psdstr = ZSharedPreferences.getInstance().getString("CPassword","");
                        // The stored digest must be non-empty and equal to truemd5 of the input,
                        // so an empty or absent preference always counts as a wrong password.
                        if(psdstr.length() > 0 && ZCommonUtils.truemd5(psd).equals(psdstr)){
                            isright = true;
                        }

                        if(isright){
                            // Stored before transferWallet runs, because its callbacks encrypt
                            // with this field, not with the argument.
                            passWord = psd;
                            transferWallet(passWord);
                        }else {
                            // On a wrong password the loading dialog closes and nothing is
                            // migrated.
                            UIShowAlert.dismissLoadingDialog();
                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the app's passwords with ones derived from the migration password: an AES-encrypted
     * payment password and an MD5 digest. It then requests an eth and a true private key for every
     * wallet that has a mnemonic.
     */
    private void transferWallet(String psd){
        SharedPreferencesManager.setZPaymentPsd(ZAESUtils.encrypt(psd,"SolsaNoAndroid"));
        SharedPreferencesManager.setZWalletPSD(ZCommonUtils.md5(psd));
        List<TrueWallet> list = TrueWalletJson.getInstance().loadAll();
        if(list != null && list.size() > 0){
            // each wallet with a mnemonic triggers two callbacks (eth and true)
            count = list.size() * 2;
            // Example: three old wallets, one without a mnemonic. count starts at 6 and drops to 4
            // in the loop, and the fourth callback brings it to zero and finishes.
            for(int i = 0;i < list.size();i++){
                TrueWallet trueWallet = list.get(i);
                // A wallet without a mnemonic gets no new entries, but it still goes when the
                // whole store is cleared at the end.
                if(trueWallet.getMnemonic() != null && trueWallet.getMnemonic().length() > 0) {
                    initWallet(trueWallet, "eth");
                    initWallet(trueWallet, "true");
                }else {
                    count = count - 2;
                }
            }
            // no wallet had a mnemonic to derive from: nothing is pending
            if (count == 0) {
                TrueWalletJson.getInstance().clearData();
                UIShowAlert.dismissLoadingDialog();
                UIShow.showMainActivity(this);
            }
        }else {
            // With nothing to migrate, the store is cleared and the main screen relaunched.
            TrueWalletJson.getInstance().clearData();
            UIShowAlert.dismissLoadingDialog();
            UIShow.showMainActivity(this);
        }

    }

    /**
     * Requests the private key derived from the wallet's mnemonic for one chain. The answer
     * arrives in the JSCaller callback, which builds a WalletModel with the mnemonic and key
     * encrypted under passWord.
     */
    private void initWallet(TrueWallet trueWallet,String contract){

        ZWebViewUtils.getInstance().getPrivateKey(
                new ZWebViewUtils.Params().put("contract", contract).put("mnemonic", trueWallet.getMnemonic()),
                new ZWebView.JSCaller() {
                    @Override
                    public void result(JSONObject response) {
                        // Decremented before parsing, so a failed result still counts toward
                        // completion.
                        count = count - 1;
                        try {
                            String privateKey = response.getString("data");
                            // An empty key marks the migration as failed without a message; a
                            // missing "data" key does the same and also shows a toast.
                            if(privateKey != null && privateKey.length() > 0){
                                WalletModel walletModel = new WalletModel();
                                walletModel.setName(trueWallet.getName());
                                walletModel.setChain(contract);
                                walletModel.setMnemonic(ZAESUtils.encrypt(trueWallet.getMnemonic(),passWord));
                                walletModel.setAddress(trueWallet.getAddress());
                                walletModel.setPrivateKey(ZAESUtils.encrypt(privateKey,passWord));
                                walletModel.setBackup(trueWallet.getIsBackup());
                                walletModel.setShowBackup(false);
                                // One WalletModel per chain, so a migrated wallet yields two
                                // entries that share name and address, neither flagged to show the
                                // backup prompt.
                                WalletModelUtils.insertNewWallet(walletModel);
                            } else {
                                migrationFailed = true;
                            }
                        } catch (JSONException e) {
                            migrationFailed = true;
                            ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
                            e.printStackTrace();
                        }
                        if(count == 0){
                            // the old store is kept while a wallet in it could not be moved
                            if (!migrationFailed) {
                                TrueWalletJson.getInstance().clearData();
                            }
                            UIShowAlert.dismissLoadingDialog();
                            // The last callback relaunches the main screen whether or not every
                            // wallet was moved.
                            UIShow.showMainActivity(MainActivity.this);
                        }
                    }
                    });
    }

    @Override
    protected void initView() {
        super.initView();
        // The assets tab shows first; currentTap starts at 1, so its icon and label are the
        // selected ones.
        switchContent(assetsFragment);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        relativeLayoutAssets.setOnClickListener(this);
        relativeLayoutFind.setOnClickListener(this);
        relativeLayoutMine.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Selected tab: 1 is assets, 2 is find, 3 is mine. switchContent reads it to set the bottom
     * bar's state, so it must be updated before that call.
     */
    int currentTap = 1;

    @Override
    public void onClick(View view) {
        // Rapid repeat taps are dropped before any analytics event or switch.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        int i = view.getId();
        // Each tab logs its own analytics event, records its number and then switches.
        if (i == R.id.assets_layout) {
            MobclickAgent.onEvent(MainActivity.this, "SolsaNo_And_AssertPage");
            currentTap = 1;
            switchContent(assetsFragment);

        } else if (i == R.id.find_layout) {
            MobclickAgent.onEvent(MainActivity.this, "SolsaNo_And_FindPage");
            currentTap = 2;
            switchContent(findFragment);

        } else if (i == R.id.my_layout) {
            MobclickAgent.onEvent(MainActivity.this, "SolsaNo_And_MinePage");
            currentTap = 3;
            switchContent(mineFragment);

        }
    }
    @Override
    public void onResume() {
        // Set before the superclass and analytics calls and cleared the same way in onPause.
        isForeground = true;
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to a stopped activity calls the assets fragment's onResume directly, but only
        // while that tab is the selected one.
        if(currentTap == 1){
            if(assetsFragment != null){
                assetsFragment.onResume();
            }
        }
    }


    /** The tab's fragment restored under the tag, else the new one; a restored one that shows is the current one. */
    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T restored(String tag, T fresh) {
        // These tags must match the ones switchContent uses when it adds each tab.
        Fragment found = fragmentManager.findFragmentByTag(tag);
        // A visible restored tab becomes current, so the next switch hides it. Example: find was
        // showing before recreation, currentTap is back at 1, and initView's switch to assets
        // hides find.
        if (found != null && !found.isHidden()) {
            current = (BaseFragment) found;
        }
        return found != null ? (T) found : fresh;
    }

    private void switchContent(BaseFragment target) {
        // The bar state follows currentTap, not target, and is applied even when target is already
        // current.
        if(currentTap == 1){
            assetsImage.setSelected(true);
            assetsText.setSelected(true);
            findImage.setSelected(false);
            findText.setSelected(false);
            myImage.setSelected(false);
            myText.setSelected(false);
        }else if(currentTap == 2){
            assetsImage.setSelected(false);
            assetsText.setSelected(false);
            findImage.setSelected(true);
            findText.setSelected(true);
            myImage.setSelected(false);
            myText.setSelected(false);
        }else if(currentTap == 3){
            assetsImage.setSelected(false);
            assetsText.setSelected(false);
            findImage.setSelected(false);
            findText.setSelected(false);
            myImage.setSelected(true);
            myText.setSelected(true);
        }
        // Re-selecting the current tab skips the transaction.
        if (target != null && current != target) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (current != null) {
                transaction.hide(current);
            }
            // First visit adds the fragment under a tag chosen by identity, and any fragment that
            // is neither assets nor find is tagged mineFragment. commitAllowingStateLoss lets the
            // switch go through even after state was saved.
            if (!target.isAdded()) {
                transaction.add(R.id.main_content, target, target == assetsFragment ? "assetsFragment"
                        : target == findFragment ? "findFragment" : "mineFragment").commitAllowingStateLoss();
            } else {
                transaction.show(target).commitAllowingStateLoss();
            }
            // Runs the transaction at once, so isAdded and the hidden state are up to date for the
            // next switch and for restored().
            fragmentManager.executePendingTransactions();
            current = target;
        }
    }

    /**
     * Offers the update dialog only when the returned version's scope is "true"; otherwise this
     * screen stays silent.
     */
    public void postUpdateAppVersionSuccess(CheckVisionData data, String msg) {
        if(data != null){
            checkVisionData = data;
            checkVisionModel = checkVisionData.getVersion();
            if(checkVisionModel != null && checkVisionModel.getScope().equals("true")) {
                UIShowAlert.showUpdateDialog(this, checkVisionModel, content -> {
                    if (content.equals("later")) {
                        // With isForce 1, choosing later ends the process outright.
                        if (checkVisionModel.getIsForce() == 1) {
                            System.exit(0);
                        }
                    } else if (content.equals("update")) {
                        // A forced update opens the download address in a viewer when one is
                        // given, then exits the process even if no app could open it.
                        if (checkVisionModel.getIsForce() == 1) {
                            if (checkVisionModel.getAddress() != null && checkVisionModel.getAddress().length() > 0) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkVisionModel.getAddress()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            System.exit(0);
                        } else {
                            // An optional update only opens the address, and the app keeps
                            // running.
                            if (checkVisionModel.getAddress() != null && checkVisionModel.getAddress().length() > 0) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checkVisionModel.getAddress()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    public void postUpdateAppVersionFailed(String msg) {

    }



    @Override
    public void onDestroy() {
        // The receiver is removed before super.onDestroy, and the pending version request is
        // cancelled after it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
        if(networkManager != null){
            networkManager.cancelUpdateAppVersionCall();
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        {
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(MESSAGE_RECEIVED_ACTION);
            // Registered with the local broadcast manager, so only broadcasts sent inside this app
            // reach it.
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
        }
    }

    /**
     * Shows each matching broadcast's title and message in a dialog tied to this activity; any
     * exception while building it is printed and dropped.
     */
    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {

                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String title=intent.getStringExtra(KEY_TITLE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setTitle(title);
                    builder.setMessage(messge);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ClickHelper.isFastDoubleClick()) {
                            }
                        }
                    });
                    builder.show();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
