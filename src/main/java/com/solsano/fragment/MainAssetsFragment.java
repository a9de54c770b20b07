/*
 * Shows the assets screen for the selected wallet: a header with the wallet's name, address,
 * backup hint and total balance, and a list of token rows that open a transfer screen when tapped.
 * init and onResume choose the wallet, switch between the wallet panel and the create/import
 * panel, and call initWalletData. initWalletData first shows the token list cached on the wallet
 * record, then posts an assets request through NetworkManager, passing this fragment.
 * postAssetsIndexSuccess saves a reply on the wallet record and redraws only if the reply matches
 * the still-selected wallet. customWallet, tokenBalanceRateListModel and isOpen are the shared
 * state that every handler reads, and onDestroy cancels the pending request.
 */
package com.solsano.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solsano.R;
import com.solsano.adaptor.AssetsTokenRecyclerAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseFragment;
import com.solsano.common.listener.RecyclerItemClickListener;
import com.solsano.common.network.NetworkManager;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.AssetsTokenBalanceRateListModel;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZLogger;
import com.solsano.utils.ZSerializeUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fragment is its own click listener, so each view wired in initEvent arrives in onClick's
 * switch on the view id.
 */
public class MainAssetsFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "com.solsano.fragment.MainAssetsFragment";

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.assets_wallet_true)
    LinearLayout walletTrue;
    @BindView(R.id.assets_wallet_false)
    ScrollView walletFalse;

    @BindView(R.id.assets_host_left)
    LinearLayout leftBtn;
    @BindView(R.id.assets_host_right)
    LinearLayout rightBtn;

    @BindView(R.id.assets_host_manage)
    ImageView manageIV;
    @BindView(R.id.assets_wallet_nobackup)
    ImageView tipBackupIV;

    @BindView(R.id.assets_host_wallet)
    TextView walletTitleTV;

    @BindView(R.id.assets_host_address)
    TextView addressTV;
    @BindView(R.id.assets_host_copy)
    ImageView copyIV;

    @BindView(R.id.assets_host_balance)
    TextView balanceTV;
    @BindView(R.id.assets_host_balance_eye)
    ImageView balanceEyeIV;

    @BindView(R.id.assets_recycler_true)
    RecyclerView recyclerTrueView;

    /**
     * Created in showListData the first time a non-null model arrives, then reused through
     * setDataSource for later models.
     */
    AssetsTokenRecyclerAdapter trueRecyclerAdapter;
    AssetsTokenRecyclerAdapter ethRecyclerAdapter;

    @BindView(R.id.assets_create)
    LinearLayout createBtn;
    @BindView(R.id.assets_import)
    LinearLayout importBtn;

    @BindView(R.id.assets_host_wallet_tip)
    ImageView walletTipIV;

    NetworkManager networkManager;
    /**
     * Set to true at the end of init's setup, and onResume refreshes the wallet only once this
     * flag is true.
     */
    boolean isload = false;
    WalletModel customWallet;
    /**
     * Whether balances are visible. It is read from preferences in init, flipped and saved by the
     * eye button, and when false, updateViews shows asterisks instead of the total.
     */
    boolean isOpen = true;
    /**
     * The token list on screen. It comes from the wallet's cached token string or from a matching
     * network reply, and onItemClick indexes its getTokenRes by row position, so it must match the
     * data the adapter shows.
     */
    AssetsTokenBalanceRateListModel tokenBalanceRateListModel;

    @Override
    protected int getLayout() {
        return R.layout.fragment_main_assets;
    }

    @Override
    protected void init() {
        super.init();
        networkManager = new NetworkManager();
        isload = true;
        // Restores the saved show/hide balance choice before the first updateViews reads isOpen.
        isOpen = SharedPreferencesManager.getZShowBlance();
        // Must run before the visibility branch below, because that branch tests the customWallet
        // it sets.
        getCurrentWallet();

        if (customWallet != null) {
            updateViews();
            walletFalse.setVisibility(View.GONE);
            walletTrue.setVisibility(View.VISIBLE);
        } else {
            walletFalse.setVisibility(View.VISIBLE);
            walletTrue.setVisibility(View.GONE);
        }
        // Returns at once when no wallet was found, so the create/import panel appears with no
        // request sent.
        initWalletData();
    }

    /**
     * Sets customWallet by looking up the saved current wallet in the list from loadAll, matching
     * chain and address without regard to case, so the record used comes from that list rather
     * than from the deserialized copy. A match returns without writing to preferences. Only the
     * fallback below saves its choice.
     */
    private void getCurrentWallet() {
        ArrayList<WalletModel> all = WalletModelUtils.loadAll();
        WalletModel wallet = (WalletModel) ZSerializeUtils.deserializeObject(SharedPreferencesManager.getZWalletCurrent());

        //优先使用已保存的当前钱包
        if (wallet != null && wallet.getChain() != null && wallet.getAddress() != null) {
            for (int i = 0; i < all.size(); i++) {
                WalletModel item = all.get(i);
                if (item.getChain().toLowerCase().equals(wallet.getChain().toLowerCase())
                        && item.getAddress().toLowerCase().equals(wallet.getAddress().toLowerCase())) {
                    customWallet = item;
                    return;
                }
            }
        }
        // Fallback when no saved wallet matches: the first "eth" wallet in the list wins,
        // otherwise the first wallet. With an empty list there is no current wallet.
        customWallet = null;
        for (int i = 0; i < all.size(); i++) {
            WalletModel item = all.get(i);
            // Trace for chains [btc, true, eth]: i=0 picks btc provisionally, i=1 is skipped, i=2
            // picks eth and stops. For [btc, true] the result stays btc.
            if (i == 0) {
                if (item.getChain().toLowerCase().equals("eth")) {
                    customWallet = item;
                    break;
                } else {
                    customWallet = item;
                }
            } else if (item.getChain().toLowerCase().equals("eth")) {
                customWallet = item;
                break;
            }
        }
        // Saves the fallback choice, null included when the list is empty, so the next call's
        // first loop can match it.
        SharedPreferencesManager.setZWalletCurrent(ZSerializeUtils.serializeObject(customWallet));

    }

    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        // A vertical list of token rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerTrueView.setLayoutManager(linearLayoutManager);
        recyclerTrueView.setNestedScrollingEnabled(false);
        //RefreshLayout
        refreshLayout.setEnableAutoLoadMore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Waits 1000 ms and then starts a new request. finishRefresh runs right after
                // initWalletData returns, so the spinner closes before the reply, and the list
                // changes later in postAssetsIndexSuccess.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initWalletData();
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 1000);
            }
        });


        // The header stays hidden until updateViews calls showHeadView, which happens only once a
        // wallet is selected.
        hiddenHeadView();
    }

    /**
     * Leaves tipBackupIV alone, because updateViews sets it from the wallet's backup flag.
     */
    private void showHeadView() {
        walletTitleTV.setVisibility(View.VISIBLE);
        manageIV.setVisibility(View.VISIBLE);
        addressTV.setVisibility(View.VISIBLE);
        copyIV.setVisibility(View.VISIBLE);
        balanceTV.setVisibility(View.VISIBLE);
        balanceEyeIV.setVisibility(View.VISIBLE);
    }

    private void hiddenHeadView() {
        walletTitleTV.setVisibility(View.GONE);
        manageIV.setVisibility(View.GONE);
        tipBackupIV.setVisibility(View.GONE);
        addressTV.setVisibility(View.GONE);
        copyIV.setVisibility(View.GONE);
        balanceTV.setVisibility(View.GONE);
        balanceEyeIV.setVisibility(View.GONE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        createBtn.setOnClickListener(this::onClick);
        importBtn.setOnClickListener(this::onClick);
        leftBtn.setOnClickListener(this::onClick);
        rightBtn.setOnClickListener(this::onClick);
        manageIV.setOnClickListener(this::onClick);
        copyIV.setOnClickListener(this::onClick);
        balanceEyeIV.setOnClickListener(this::onClick);
        // Adds the row-tap handling for the token list.
        setListener();
    }

    /**
     * Each time the fragment resumes after init, it reloads the selected wallet. getWalletByWallet
     * gives the stored record for customWallet. If that returns null, or if no wallet was
     * selected, getCurrentWallet picks again, and when nothing is found the create/import panel is
     * shown instead.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isload == true) {
            WalletModel wallet;
            if (customWallet != null) {
                wallet = WalletModelUtils.getWalletByWallet(customWallet);
                if (wallet != null) {
                    customWallet = wallet;
                    updateViews();
                    initWalletData();
                } else {
                    getCurrentWallet();
                    if (customWallet != null) {
                        updateViews();
                        walletFalse.setVisibility(View.GONE);
                        walletTrue.setVisibility(View.VISIBLE);
                    } else {
                        walletFalse.setVisibility(View.VISIBLE);
                        walletTrue.setVisibility(View.GONE);
                    }
                    initWalletData();
                }
            } else {
                getCurrentWallet();
                if (customWallet != null) {
                    updateViews();
                    walletFalse.setVisibility(View.GONE);
                    walletTrue.setVisibility(View.VISIBLE);
                } else {
                    walletFalse.setVisibility(View.VISIBLE);
                    walletTrue.setVisibility(View.GONE);
                }
                initWalletData();
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Ignores a second tap that ClickHelper reports as a fast double click.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.assets_create:
                UIShow.showAssetsSetPasswordActivity(getContext(), 1, 0);
                break;
            case R.id.assets_import:
                UIShow.showAssetsChainSelectActivity(getContext(), 2);
                break;
            case R.id.assets_host_left:
                // The first callback gets a menu action: CREATE opens chain selection in mode 1,
                // IMPORT opens it in mode 2, and an empty string does nothing. The second callback
                // gets the chosen wallet, records an analytics event for its chain, makes it
                // current, saves it and reloads its data.
                UIShowAlert.showMenuRightDialog(getContext(), customWallet, s -> {
                    if (s.equals("CREATE")) {
                        UIShow.showAssetsChainSelectActivity(getContext(), 1);
                    } else if (s.equals("IMPORT")) {
                        UIShow.showAssetsChainSelectActivity(getContext(), 2);
                    } else if (s.equals("")) {

                    }
                }, wallet -> {
                    if (wallet != null) {
                        if (wallet.getChain().toLowerCase().equals("true")) {
                            MobclickAgent.onEvent(getContext(), "SolsaNo_And_Trueselect");
                        } else if (wallet.getChain().toLowerCase().equals("eth")) {
                            MobclickAgent.onEvent(getContext(), "SolsaNo_And_Ethselect");
                        } else if (wallet.getChain().toLowerCase().equals("btc")) {
                            MobclickAgent.onEvent(getContext(), "SolsaNo_And_Btcselect");
                        }
                        customWallet = wallet;
                        SharedPreferencesManager.setZWalletCurrent(ZSerializeUtils.serializeObject(customWallet));
                        // Shows the chosen wallet's cached token list at once, and its network
                        // reply replaces that list later.
                        initWalletData();
                    }
                });
                break;
            case R.id.assets_host_right:
                UIShow.showAssetsWalletManageActivity(getContext(), customWallet);
                break;
            case R.id.assets_host_manage:
                UIShow.showAssetsWalletManageActivity(getContext(), customWallet);
                break;
            case R.id.assets_host_copy:
                // Copies the address text as shown, which updateViews sets from
                // customWallet.getAddress.
                ZClipBoardUtils.SetClipboard(addressTV.getText().toString(), getContext());
                ZToast.showShort(R.string.common_already_copy);
                break;
            case R.id.assets_host_balance_eye:
                // Trace when turning the balance on with a total of 12.345: the text first becomes
                // "12.35" with no symbol, then updateViews at the end rewrites it as "$ 12.35" for
                // currency code 0. With no model, the "0" set here stays.
                if (isOpen) {
                    isOpen = false;
                    balanceEyeIV.setImageResource(R.mipmap.assets_show_eye_close);
                    SharedPreferencesManager.setZShowBlance(isOpen);
                    balanceTV.setText("*****");

                } else {
                    isOpen = true;
                    balanceEyeIV.setImageResource(R.mipmap.assets_show_eye_open);
                    SharedPreferencesManager.setZShowBlance(isOpen);
                    if (tokenBalanceRateListModel != null && tokenBalanceRateListModel.getTokenRes() != null) {
                        balanceTV.setText(String.format("%.2f", tokenBalanceRateListModel.getTotalAmount()));
                    } else {
                        balanceTV.setText("0");
                    }
                }
                // Rebinds the rows after the show/hide toggle.
                if (trueRecyclerAdapter != null) {
                    trueRecyclerAdapter.notifyDataSetChanged();
                }

                if (ethRecyclerAdapter != null) {
                    ethRecyclerAdapter.notifyDataSetChanged();
                }
                updateViews();
                break;
        }
    }

    /**
     * Starts a refresh for customWallet by posting its address, its chain upper-cased (for example
     * "eth" becomes "ETH") and the chosen currency coin name. It may also show the backup prompt,
     * which appears only when the wallet is not backed up and its isShowBackup flag is false.
     * setIsShowBackup runs before the dialog. NOW opens password verification, and LATER sets the
     * flag and saves it again.
     */
    private void initWalletData() {
        if (customWallet == null) {
            return;
        }
        // The token list cached on the wallet record is shown right away, and the network reply
        // then replaces it. An empty cache shows an empty list, so no other wallet's rows stay.
        String tokens = customWallet.getTokenList();
        if (tokens != null && tokens.length() > 0) {
            tokenBalanceRateListModel = (AssetsTokenBalanceRateListModel) ZSerializeUtils.deserializeObject(tokens);
            // If deserializing fails and gives null, the model is set to null and nothing is
            // redrawn from the cache, and updateViews skips the balance and list until a reply
            // arrives.
            if (tokenBalanceRateListModel != null) {
                updateViews();
            }
        } else {
            tokenBalanceRateListModel = new AssetsTokenBalanceRateListModel();
            tokenBalanceRateListModel.setTokenRes(new ArrayList<>());
            updateViews();
        }
        String address = customWallet.getAddress();
        String chain = customWallet.getChain().toUpperCase();
        String currency = ZCommonUtils.getCurrencyCoinName();
        HashMap<String, String> map = new HashMap<>();
        map.put("address", address);
        map.put("chain", chain);
        map.put("currency", currency);
        // The reply is handled by postAssetsIndexSuccess or postAssetsIndexFailed on this
        // fragment.
        networkManager.postAssetsIndex(this, map);

        if (customWallet.isBackup() == false) {
            if (customWallet.isShowBackup() == false) {
                WalletModelUtils.setIsShowBackup(customWallet);
                UIShowAlert.showBackupDialog(getContext(), s -> {
                    if (s.equals("NOW")) {
                        UIShow.showAssetsVertifyPasswordActivity(getContext(), customWallet);
                    } else if (s.equals("LATER")) {
                        customWallet.setShowBackup(true);
                        WalletModelUtils.setIsShowBackup(customWallet);
                    }
                });
            }
        }
    }

    /**
     * A tap on a row looks up the token at that position, but only if the position is within
     * getTokenRes. The row's chain picks the screen: true and eth open the token transfer screen
     * with "TRUE" or "ETH", and btc opens the BTC transfer screen. The position is passed as text,
     * so row 2 becomes "2". A row with any other chain does nothing.
     */
    private void setListener() {
        recyclerTrueView.addOnItemTouchListener(new RecyclerItemClickListener(this.getActivity(), recyclerTrueView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (tokenBalanceRateListModel != null && tokenBalanceRateListModel.getTokenRes() != null && tokenBalanceRateListModel.getTokenRes().size() > position) {
                    AssetsTokenBalanceRateModel selectModel = tokenBalanceRateListModel.getTokenRes().get(position);
                    if (selectModel.getChain().toLowerCase().equals("true")) {
                        UIShow.showAssetsTokenTransferActivity(getContext(), "TRUE", position + "", customWallet, selectModel);
                    } else if (selectModel.getChain().toLowerCase().equals("eth")) {
                        UIShow.showAssetsTokenTransferActivity(getContext(), "ETH", position + "", customWallet, selectModel);
                    } else if (selectModel.getChain().toLowerCase().equals("btc")) {
                        UIShow.showAssetsTokenTransferBtcActivity(getContext(), "BTC", position + "", customWallet, selectModel);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Does nothing when the list view is not bound or the model is null, so the rows shown before
     * stay.
     */
    private void showListData(AssetsTokenBalanceRateListModel model) {
        if (recyclerTrueView != null) {
            if (model != null) {
                if (trueRecyclerAdapter == null) {
                    trueRecyclerAdapter = new AssetsTokenRecyclerAdapter(getContext(), model);
                    recyclerTrueView.setAdapter(trueRecyclerAdapter);
                } else {
                    trueRecyclerAdapter.setDataSource(model);
                }
            }
        }
    }

    /**
     * Redraws the header and list from customWallet and tokenBalanceRateListModel. It returns
     * early when the views are not bound. Which panel is visible depends on whether any wallet
     * exists, and the chain picks the header icon.
     */
    private void updateViews() {
        if (walletTrue == null) {
            return;
        }
        showHeadView();
        String symbol = "";
        if (WalletModelUtils.isHaveWallet()) {
            walletFalse.setVisibility(View.GONE);
            walletTrue.setVisibility(View.VISIBLE);
        } else {
            walletFalse.setVisibility(View.VISIBLE);
            walletTrue.setVisibility(View.GONE);
        }
        //header
        if (customWallet.getChain().toLowerCase().equals("true")) {
            walletTipIV.setImageResource(R.mipmap.assets_wallet_tip_true);
        } else if (customWallet.getChain().toLowerCase().equals("eth")) {
            walletTipIV.setImageResource(R.mipmap.assets_wallet_tip_eth);
        } else if (customWallet.getChain().toLowerCase().equals("btc")) {
            walletTipIV.setImageResource(R.mipmap.assets_wallet_tip_btc);
        }

        // Maps the currency code to a prefix. For example, code 5 with a total of 1234.567 gives
        // "€ 1234.57". A code with no case gives an empty symbol, which leaves a leading space, as
        // in " 1234.57".
        int currency = ZCommonUtils.getCurrency();
        switch (currency) {
            case 0:
            case 17:
            case 19:
                symbol = "$";
                break;
            case 1:
                symbol = "฿";
                break;
            case 2:
                symbol = "₫";
                break;
            case 3:
                symbol = "₩";
                break;
            case 4:
                symbol = "₺";
                break;
            case 5:
                symbol = "€";
                break;
            case 6:
                symbol = "¥";
                break;
            case 7:
                symbol = "Rp";
                break;
            case 8:
                symbol = "Tk";
                break;
            case 9:
                symbol = "₹";
                break;
            case 10:
                symbol = "Rs";
                break;
            case 11:
                symbol = "₦";
                break;
            case 12:
                symbol = "₱";
                break;
            case 13:
            case 23:
                symbol = "£";
                break;
            case 14:
                symbol = "R$";
                break;
            case 15:
                symbol = "₽";
                break;
            case 16:
                symbol = "₴";
                break;
            case 18:
                symbol = "RM";
                break;
            case 20:
                symbol = "A$";
                break;
            case 21:
                symbol = "FCFA";
                break;
            case 22:
                symbol = "R";
                break;
            default:
                symbol = "";
        }

        // The backup tip icon is shown only while the wallet is not backed up.
        if (customWallet.isBackup() == false) {
            tipBackupIV.setVisibility(View.VISIBLE);
        } else {
            tipBackupIV.setVisibility(View.GONE);
        }
        String address = customWallet.getAddress();
        addressTV.setText(address);
        walletTitleTV.setText(customWallet.getName());
        // When there is no model or no token list, this whole block is skipped, so the balance
        // text and rows from before remain.
        if (tokenBalanceRateListModel != null && tokenBalanceRateListModel.getTokenRes() != null) {
            if (customWallet.getChain().toLowerCase().equals("true")) {
                // String.format without a Locale uses the device's default format locale, so the
                // decimal separator can be a comma.
                balanceTV.setText(String.format("%s %.2f", symbol, tokenBalanceRateListModel.getTotalAmount()));
                showListData(tokenBalanceRateListModel);
            } else if (customWallet.getChain().toLowerCase().equals("eth")) {
                balanceTV.setText(String.format("%s %.2f", symbol, tokenBalanceRateListModel.getTotalAmount()));
                showListData(tokenBalanceRateListModel);
            } else if (customWallet.getChain().toLowerCase().equals("btc")) {
                balanceTV.setText(String.format("%s %.2f", symbol, tokenBalanceRateListModel.getTotalAmount()));
                showListData(tokenBalanceRateListModel);
            }
            // The list was already fed above whatever isOpen is. This block only sets the eye icon
            // and decides whether the formatted total stays or is masked.
            if (isOpen) {
                balanceEyeIV.setImageResource(R.mipmap.assets_show_eye_open);
                if (customWallet.getChain().toLowerCase().equals("true")) {
                    balanceTV.setText(String.format("%s %.2f", symbol, tokenBalanceRateListModel.getTotalAmount()));
                    showListData(tokenBalanceRateListModel);
                } else if (customWallet.getChain().toLowerCase().equals("eth")) {
                    balanceTV.setText(String.format("%s %.2f", symbol, tokenBalanceRateListModel.getTotalAmount()));
                    showListData(tokenBalanceRateListModel);
                } else if (customWallet.getChain().toLowerCase().equals("btc")) {
                    balanceTV.setText(String.format("%s %.2f", symbol, tokenBalanceRateListModel.getTotalAmount()));
                    showListData(tokenBalanceRateListModel);
                }
            } else {
                balanceEyeIV.setImageResource(R.mipmap.assets_show_eye_close);
                balanceTV.setText("*****");
            }
        }


    }

    /**
     * For each token named true, eth or btc, the whole reply is serialized and written to the
     * wallet record keyed by the reply's own address and chain, even if the user has since
     * switched wallets. A reply with no tokens is not saved.
     */
    public void postAssetsIndexSuccess(AssetsTokenBalanceRateListModel model, String msg) {
        if (model != null) {
            if (model.getTokenRes() != null && model.getTokenRes().size() > 0) {
                for (int i = 0; i < model.getTokenRes().size(); i++) {
                    AssetsTokenBalanceRateModel rate = model.getTokenRes().get(i);
                    if (rate.getName().toLowerCase().equals("true")) {
                        WalletModelUtils.updateWalletTokenList(model.getAddress(), model.getChain(), ZSerializeUtils.serializeObject(model));
                    } else if (rate.getName().toLowerCase().equals("eth")) {
                        WalletModelUtils.updateWalletTokenList(model.getAddress(), model.getChain(), ZSerializeUtils.serializeObject(model));
                    } else if (rate.getName().toLowerCase().equals("btc")) {
                        WalletModelUtils.updateWalletTokenList(model.getAddress(), model.getChain(), ZSerializeUtils.serializeObject(model));
                    }
                }
            }

            // The screen takes the reply only when the response's address and chain match the
            // selected wallet, ignoring case. A reply for a wallet that was switched away from
            // changes neither the header, the list nor the rows a tap opens.
            if (customWallet != null
                    && customWallet.getAddress() != null
                    && model.getAddress() != null
                    && model.getChain() != null
                    && customWallet.getAddress().toLowerCase().equals(model.getAddress().toLowerCase())
                    && customWallet.getChain().toLowerCase().equals(model.getChain().toLowerCase())
                    ) {
                tokenBalanceRateListModel = model;
                // Also updates the in-memory record, so a later initWalletData on this same object
                // shows this reply from its cache.
                customWallet.setTokenList(ZSerializeUtils.serializeObject(model));
                updateViews();
            }
        }
    }

    /**
     * A failure is only logged, so the screen keeps the cached list it already shows.
     */
    public void postAssetsIndexFailed(String errorMsg) {
        ZLogger.d(errorMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(networkManager!=null){
            // Cancels the pending assets request so its result is not delivered to a destroyed
            // fragment.
            networkManager.cancelAssetsIndexCall();
        }

    }
}
