/*
 * Shows one token's balance with its value in the chosen currency, plus a paged, pull-to-refresh
 * list of BTC transactions for the wallet address. The data comes from the launching intent's
 * extras. init reads the extras and fills the header. initView then wires the refresh and
 * load-more gestures; each calls getRecordList after a one-second delay. getRecordList sends a
 * request carrying the sinceId cursor, then replaces or extends recordList. showListData passes
 * that list to the adapter on the UI thread. sinceId is the shared state: empty means "first
 * page", and each non-empty reply moves it to the last record loaded.
 */
package com.solsano.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solsano.R;
import com.solsano.adaptor.TokenTransferBtcAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.config.Constants;
import com.solsano.common.network.NetworkManager;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferBtcRecord;
import com.solsano.model.AssetsTransferBtcRecordModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.walletcom.WalletModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsTokenTransferBtcActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.assets_token_transfer_amount)
    TextView amountTV;
    @BindView(R.id.assets_token_transfer_price)
    TextView priceTV;
    @BindView(R.id.assets_token_transfer_help)
    RelativeLayout helpBtn;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.assets_token_transfer_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.assets_token_transfer_transfer)
    TextView transferBtn;
    @BindView(R.id.assets_token_transfer_receipt)
    TextView receiptBtn;

    /**
     * Holds the most recent successful reply; it is overwritten on every response of the expected
     * type.
     */
    private AssetsTransferBtcRecord assetsTransferBtcRecord;
    NetworkManager networkManager;
    TokenTransferBtcAdapter tokenTransferBtcAdapter;
    WalletModel walletModel;
    AssetsTokenBalanceRateModel tokenModel;
    private LinearLayoutManager layoutManager;
    /**
     * The single list shown by the adapter. It is cleared only when a first-page request returns
     * records, otherwise appended to.
     */
    private List<AssetsTransferBtcRecordModel> recordList = new ArrayList<>();
    String index, type;
    /**
     * Paging cursor sent as "since"; the empty string requests the first page and makes the next
     * non-empty reply replace the list.
     */
    private String sinceId = "";

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_token_transfer);
        ButterKnife.bind(this);
        setBackView("");
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras() returning null would make this
        // call throw.
        index = bundle.getString(UIShow.ZTid);
        type = bundle.getString(UIShow.ZTokenType);
        walletModel = (WalletModel) bundle.getSerializable(UIShow.ZWalletModel);
        tokenModel = (AssetsTokenBalanceRateModel) bundle.getSerializable(UIShow.ZTokenModel);

        if (tokenModel != null && tokenModel.getName() != null) {
            setBackView(tokenModel.getName());
        }
        networkManager = new NetworkManager();
        if (tokenModel != null) {
            // setScale(5, ROUND_DOWN) truncates rather than rounds, so a balance of 1.234567 shows
            // as "1.23456"; the balance must be non-null.
            amountTV.setText(tokenModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
            // The converted value is prefixed with "≈" and the currency string from ZCommonUtils,
            // then truncated to five decimals like the balance.
            String price = "≈" + ZCommonUtils.getCurrencyCoinType() + tokenModel.getTotalBalance().setScale(5, BigDecimal.ROUND_DOWN).toString();
            priceTV.setText(price);
        } else {
            amountTV.setText("--");
            priceTV.setText("--");
        }

    }

    @Override
    protected void initView() {
        super.initView();
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the list does not pass its scroll to nested-scrolling
        // parents.
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting the cursor first makes getRecordList fetch page one and
                        // replace the list instead of appending.
                        sinceId = "";
                        getRecordList();
                        // The spinner stops right after the request is sent; the list itself
                        // changes later, in the network callback.
                        refreshLayout.finishRefresh();
                        // Clears any "no more data" state so load-more works again after a fresh
                        // start.
                        refreshLayout.resetNoMoreData();
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Keeps the current sinceId, so the request continues after the last
                        // record already shown.
                        getRecordList();
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });
        // Triggers the refresh listener once, so the first page loads when the screen opens.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        helpBtn.setOnClickListener(this::onClick);
        transferBtn.setOnClickListener(this::onClick);
        receiptBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickHelper reports as a fast repeat are dropped, so one tap opens at most one
        // screen or dialog.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.assets_token_transfer_help:
                UIShowAlert.showTipsDialog(this, R.layout.dialog_token_transfer_help, "");
                break;
            case R.id.assets_token_transfer_transfer:
                if (tokenModel != null) {
                    // The chain is compared in lower case, so "BTC" or "Btc" opens the BTC
                    // transfer screen and any other chain opens the general one; a null chain
                    // would throw here.
                    String chainName = tokenModel.getChain().toLowerCase();
                    if (chainName.equals("btc")) {
                        UIShow.showAssetsTransferBtcActivity(this, tokenModel, walletModel, 1);
                    } else {
                        UIShow.showAssetsTransferActivity(this, tokenModel, walletModel, 1);
                    }
                }
                break;
            case R.id.assets_token_transfer_receipt:
                if (tokenModel != null)
                    UIShow.showAssetsReceiptActivity(this, tokenModel, walletModel);
                break;
        }
    }


    /**
     * Wrapped in runOnUiThread so adapter work happens on the main thread whichever thread calls
     * this. The adapter is built on first use and later only handed the same recordList again. The
     * recyclerView check skips the update once the views are unbound.
     */
    private void showListData() {
        runOnUiThread(() -> {
            if (recyclerView != null) {
                if (tokenTransferBtcAdapter == null) {
                    tokenTransferBtcAdapter = new TokenTransferBtcAdapter(this, tokenModel, recordList, walletModel);
                    if (tokenTransferBtcAdapter != null)
                        recyclerView.setAdapter(tokenTransferBtcAdapter);
                } else {
                    tokenTransferBtcAdapter.setDataSource(recordList);
                }
            }
        });
    }


    /**
     * Does nothing without tokenModel. The request asks for up to 10 transactions for the wallet
     * address on the BTC chain constant, starting after sinceId.
     */
    private void getRecordList() {
        if (tokenModel != null) {
            Map<String, String> map = new HashMap<>();
            map.put("address", walletModel.getAddress());
            map.put("limit", "10");
            map.put("chain", Constants.ChainBtcPro);
            map.put("since", sinceId);
            networkManager.postGetBtcTransactionsServer(this, map,
                    (result, resultDesc) -> {
                        // Replies of any other type, and null, are ignored, leaving the list and
                        // cursor unchanged.
                        if (result != null && result instanceof AssetsTransferBtcRecord) {
                            assetsTransferBtcRecord = (AssetsTransferBtcRecord) result;
                            if (assetsTransferBtcRecord != null && assetsTransferBtcRecord.getTransactions() != null && assetsTransferBtcRecord.getTransactions().size() > 0) {
                                // Example: a refresh gets 10 records, so the list holds 10 and the
                                // cursor becomes the 10th record's since. A load-more then appends
                                // the next 10 for 20 in total.
                                if (sinceId.equals("")) {
                                    recordList.clear();
                                    recordList.addAll(assetsTransferBtcRecord.getTransactions());
                                } else {
                                    recordList.addAll(assetsTransferBtcRecord.getTransactions());
                                }
                                // the next page starts after the last loaded record
                                sinceId = recordList.get(recordList.size() - 1).getSince();
                                showListData();
                            } else {
                                // An empty page leaves the list and cursor as they were and only
                                // redraws.
                                showListData();
                            }
                        }
                    }, error -> {
                        // Failures show a short toast with the error text and leave the list
                        // untouched.
                        if (error != null) {
                            ZToast.showShort(error);
                        }
                    });
        }
    }


}
