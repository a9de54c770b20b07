/*
 * Shows one token's balance and its paged transfer history for a wallet, with buttons to send,
 * receive or view help. init reads the token, wallet and chain type from the intent extras and
 * fills in the amount and fiat price. initView wires pull-to-refresh and load-more, and its
 * autoRefresh call starts the first load. Each load runs getRecordList, which refreshes the
 * balance through NetworkManager and asks a chain-specific endpoint for one page of records.
 * onResult parses the reply on the UI thread, merges it into recordList, advances currentPage, and
 * showListData hands the list to the adapter; currentPage and currentChain are shared between the
 * request and reply sides.
 */
package com.solsano.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solsano.R;
import com.solsano.adaptor.TokenTransferAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.network.NetworkManager;
import com.solsano.common.network.OkHttpUtils;
import com.solsano.common.network.UrlManager;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferRecord;
import com.solsano.model.AssetsTransferRecordTemp;
import com.solsano.model.WebChainBalance;
import com.solsano.model.WebChainBalanceModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZDateUtils;
import com.solsano.vender.walletcom.WalletCommon;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walleteth.Web3jUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

public class AssetsTokenTransferActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "com.solsano.activity.AssetsTokenTransferActivity";

    @BindView(R.id.assets_token_transfer_recycler)
    RecyclerView recyclerView;

    @BindView(R.id.assets_token_transfer_amount)
    TextView amountTV;
    @BindView(R.id.assets_token_transfer_price)
    TextView priceTV;
    @BindView(R.id.assets_token_transfer_help)
    RelativeLayout helpBtn;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.assets_token_transfer_transfer)
    TextView transferBtn;
    @BindView(R.id.assets_token_transfer_receipt)
    TextView receiptBtn;

    /**
     * Created on the first showListData call and reused after that; later calls only swap its data
     * source.
     */
    TokenTransferAdapter tokenTransferAdapter;

    /**
     * Passed in through the intent. When null, the screen shows "--" and getRecordList starts no
     * requests. After a successful balance call, getRecordList overwrites its token balance.
     */
    AssetsTokenBalanceRateModel tokenModel;
    //wallet
    WalletModel walletModel;
    String index;
    /**
     * Chain selector read from the intent. getRecordList compares it with "TRUE", "ETH" and "BTC"
     * to choose the endpoint and paging scheme; any other value loads no records.
     */
    String type;

    private LinearLayoutManager layoutManager;
    /**
     * Records gathered across pages. The first TRUE page clears it, the first ETH page replaces
     * the reference, and later pages append to it.
     */
    private List<AssetsTransferRecord> recordList = new ArrayList<>();
    /**
     * TRUE requests send it as-is, starting at 0. ETH and BTC requests raise 0 to 1 before
     * sending. onResult increments it after every successful reply, unless the page came back
     * empty.
     */
    private int currentPage = 0; //从零开始
    NetworkManager networkManager;

    /**
     * Set by getRecordList before each record request, so onResult can tell that a reply belongs
     * to a BTC request.
     */
    private int currentChain = 0;//哪个链 1 ture 2 eth 3 btc

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_token_transfer);

        ButterKnife.bind(this);
        setBackView("");
        // The getString and getSerializable calls below expect the activity to be started with a
        // non-null extras bundle.
        Bundle bundle = this.getIntent().getExtras();
        this.index = bundle.getString(UIShow.ZTid);
        this.type = bundle.getString(UIShow.ZTokenType);
        this.walletModel = (WalletModel) bundle.getSerializable(UIShow.ZWalletModel);
        this.tokenModel = (AssetsTokenBalanceRateModel) bundle.getSerializable(UIShow.ZTokenModel);
        if (tokenModel != null && tokenModel.getName() != null) {
            // The title becomes the token name when there is one; otherwise it stays at the empty
            // title set just above.
            setBackView(tokenModel.getName());
        }

        networkManager = new NetworkManager();

        if (tokenModel != null) {
            // The balance is cut, not rounded, to 5 decimal places: 1.234567 shows as 1.23456. The
            // price gets the same cut, a ≈ prefix and the currency symbol from ZCommonUtils.
            amountTV.setText(tokenModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
            String priceString = String.format("\u2248%s%s", ZCommonUtils.getCurrencyCoinType(), tokenModel.getTotalBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
            priceTV.setText(priceString);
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
        recyclerView.setNestedScrollingEnabled(false);

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh waits one second, resets to the first page and reissues the load.
                // finishRefresh runs right after the asynchronous request starts, not when the
                // reply arrives. resetNoMoreData lets load-more fire again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 0;
                        getRecordList();
                        refreshLayout.finishRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more also waits one second. It requests whatever page currentPage holds
                // after the last successful reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecordList();
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishLoadMore();
                    }
                }, 1000);
            }
        });

        // Fires the refresh listener above, which performs the first load of balance and records.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // All three buttons share onClick, which tells them apart by view id.
        helpBtn.setOnClickListener(this::onClick);
        transferBtn.setOnClickListener(this::onClick);
        receiptBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickHelper reports as rapid repeats are dropped, so a double tap cannot open
        // a screen twice.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.assets_token_transfer_help:
                UIShowAlert.showTipsDialog(this, R.layout.dialog_token_transfer_help, "");
                break;
            case R.id.assets_token_transfer_receipt:
                // Receipt and transfer both do nothing while there is no token model.
                if (tokenModel != null) {
                    UIShow.showAssetsReceiptActivity(this, tokenModel, walletModel);
                }
                break;
            case R.id.assets_token_transfer_transfer:
                if (tokenModel != null) {
                    // The chain name is compared in lower case, so "BTC" and "btc" both open the
                    // BTC transfer screen. Every other chain opens the generic transfer screen.
                    if (tokenModel.getChain().toLowerCase().equals("btc")) {
                        UIShow.showAssetsTransferBtcActivity(this, tokenModel, walletModel, 1);
                    } else {
                        UIShow.showAssetsTransferActivity(this, tokenModel, walletModel, 1);
                    }
                }
                break;
        }
    }

    private void showListData() {
        // Posted to the UI thread because network callbacks call this. Passing recordList to
        // setDataSource on each later call matters, since the first ETH page replaces the
        // recordList reference the adapter was built with.
        runOnUiThread(() -> {
            // After unbind the bound views are null; in that case nothing is drawn.
            if (recyclerView != null) {
                if (tokenTransferAdapter == null) {
                    tokenTransferAdapter = new TokenTransferAdapter(AssetsTokenTransferActivity.this, tokenModel, recordList, walletModel);
                    if (tokenTransferAdapter != null) {
                        recyclerView.setAdapter(tokenTransferAdapter);
                    }
                } else {
                    tokenTransferAdapter.setDataSource(recordList);
                }
            }
        });
    }

    private void getRecordList() {
        // Two independent asynchronous requests start here: a balance refresh and one page of
        // transfer records. Neither waits for the other.
        if (tokenModel != null && walletModel != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("address", walletModel.getAddress());
            map.put("chain", tokenModel.getChain().toUpperCase());
            map.put("contractAddress", tokenModel.getContractAddr());
            // For a contract token, tokenType is sent empty. For a native coin it is the
            // upper-cased chain name, so chain "eth" with no contract address sends tokenType
            // "ETH".
            if (tokenModel.getContractAddr() != null && tokenModel.getContractAddr().length() > 0) {
                map.put("tokenType", "");
            } else {
                map.put("tokenType", tokenModel.getChain().toUpperCase());
            }
            networkManager.postChainBalance(this, map, (response, error) -> {
                if (response != null && response instanceof WebChainBalance) {
                    WebChainBalance chainBalance = (WebChainBalance) response;
                    if (chainBalance != null && chainBalance.getBalanceOfList() != null) {
                        List<WebChainBalanceModel> list = chainBalance.getBalanceOfList();
                        if (list != null && list.size() > 0) {
                            // Only the first balance entry is used. Its balance string is parsed
                            // into a BigDecimal.
                            WebChainBalanceModel balanceModel = list.get(0);
                            tokenModel.setTokenBalance(new BigDecimal(balanceModel.getBalance()));
                        }
                    }
                    // Redraws amount and price with the same 5-place truncation as init. The empty
                    // error callback below leaves the shown values unchanged when the balance call
                    // fails.
                    if (tokenModel != null) {
                        amountTV.setText(tokenModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
                        String priceString = String.format("\u2248%s%s", ZCommonUtils.getCurrencyCoinType(), tokenModel.getTotalBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
                        priceTV.setText(priceString);
                    } else {
                        amountTV.setText("--");
                        priceTV.setText("--");
                    }
                }
            }, error -> {
            });
        }


        if (tokenModel != null) {
            // TRUE paging starts at page 0 with size 20. With a missing wallet an empty address is
            // sent.
            if (type.equals("TRUE")) {
                currentChain = 1;
                HashMap<String, Object> param = new HashMap<String, Object>();
                if (walletModel != null) {
                    param.put("address", walletModel.getAddress());
                } else {
                    param.put("address", "");
                }
                String requestApi = UrlManager.TrueScan;
                param.put("page", currentPage);
                param.put("size", 20);
                // Contract tokens switch to the ERC20 scan endpoint, sending the contract address
                // after WalletCommon.getCommonAddress converts it.
                if (tokenModel.getContractAddr() != null && tokenModel.getContractAddr().length() > 0) {
                    param.put("contract", WalletCommon.getCommonAddress(tokenModel.getContractAddr()));
                    requestApi = UrlManager.TrueScanERC20;
                }
                if (requestApi != null && requestApi.length() > 0) {
                    // The endpoint string is also given as the third argument. onResult compares
                    // the url it receives with the endpoint constants to choose a parser.
                    OkHttpUtils.getInstance().getRequestString(requestApi, param, requestApi, (success, status, response, url) -> {
                        onResult(success, status, response, url);
                    });
                }
            } else if (type.equals("ETH")) {
                currentChain = 2;
                HashMap<String, Object> param = new HashMap<String, Object>();
                if (walletModel != null) {
                    param.put("address", walletModel.getAddress());
                } else {
                    param.put("address", "");
                }
                String requestApi = UrlManager.TrueScan;
                // ETH pages start at 1, so a page reset to 0 by refresh is moved to 1 before
                // sending. The page size goes in "offset".
                if (currentPage == 0) {
                    currentPage++;
                }
                param.put("page", currentPage);
                param.put("offset", 20);
                if (tokenModel.getContractAddr() != null && tokenModel.getContractAddr().length() > 0) {
                    requestApi = UrlManager.EthTransactionERC20;
                    param.put("contractaddress", WalletCommon.getCommonAddress(tokenModel.getContractAddr()));
                } else {
                    requestApi = UrlManager.EthTransaction;
                }
                if (requestApi != null && requestApi.length() > 0) {
                    OkHttpUtils.getInstance().getRequestString(requestApi, param, requestApi, (success, status, response, url) -> {
                        onResult(success, status, response, url);
                    });
                }
            } else if (type.equals("BTC")) {
                currentChain = 3;
                HashMap<String, Object> param = new HashMap<String, Object>();
                // The BTC endpoint has the wallet address formatted into the URL, so this branch
                // needs a non-null walletModel, unlike the other two.
                String requestApi = String.format(UrlManager.BtcRecordList, walletModel.getAddress());
                if (currentPage == 0) {
                    currentPage++;
                }
                param.put("page", currentPage);
                param.put("pagesize", 20);

                if (requestApi != null && requestApi.length() > 0) {
                    OkHttpUtils.getInstance().getRequestString(requestApi, param, requestApi, (success, status, response, url) -> {
                        onResult(success, status, response, url);
                    });
                }
            }
        }

    }

    private void onResult(boolean success, int status, Object response, Object url) {
        // An empty body or url returns without redrawing or advancing the page. A failed request
        // only redraws the current list.
        runOnUiThread(() -> {
            if (success) {
                String result = (String) response;
                String apiUrl = (String) url;
                if (TextUtils.isEmpty(result) || TextUtils.isEmpty(apiUrl)) {
                    return;
                }
                // BTC replies are not parsed here. The page still advances below and the list is
                // redrawn unchanged.
                if (currentChain == 3) {
                    //btc
                } else if (apiUrl.equals(UrlManager.TrueScan) || apiUrl.equals(UrlManager.TrueScanERC20)) {
                    //true
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // TRUE replies hold a "data" array whose first element is itself the array
                        // of record objects.
                        JSONArray array = jsonObject.optJSONArray("data");
                        if (array != null) {
                            array = array.optJSONArray(0);
                        }
                        if (array != null) {
                            List<AssetsTransferRecordTemp> assetsTransferRecordTempList = new Gson().fromJson(array.toString(), new TypeToken<List<AssetsTransferRecordTemp>>() {
                            }.getType());
                            // An empty page redraws and returns before the page counter moves, so
                            // the next load-more asks for the same page again.
                            if (assetsTransferRecordTempList.size() == 0) {
                                showListData();
                                return;
                            }
                            // The first TRUE page (page 0) drops old records before new ones are
                            // added.
                            if (currentPage == 0) {
                                recordList.clear();
                            }
                            for (AssetsTransferRecordTemp recordTemp : assetsTransferRecordTempList) {
                                AssetsTransferRecord assetsTransferRecord = new AssetsTransferRecord();
                                assetsTransferRecord.setWalletModel(walletModel);
                                assetsTransferRecord.setHash(recordTemp.getTxHash());
                                assetsTransferRecord.setFrom(recordTemp.getFrom());
                                assetsTransferRecord.setTo(recordTemp.getTo());
                                assetsTransferRecord.setGas(recordTemp.getGas() + "");
                                assetsTransferRecord.setGasPrice(recordTemp.getGasPrice());
                                assetsTransferRecord.setStatus(recordTemp.getStatus());
                                double value = 0;
                                try {
                                    // Native TrueScan values are hex quantities. A bare "0x" is
                                    // replaced with "0x0" so it decodes to zero. ERC20 values are
                                    // decimal strings and go straight to fromWei.
                                    if (apiUrl.equals(UrlManager.TrueScan)) {
                                        if (tokenModel.getDecimalPoint() != null && tokenModel.getDecimalPoint().length() > 0) {
                                            // The decimal count is the length of the decimal-point
                                            // string minus one: "1000000" (7 characters) gives 6,
                                            // which is passed to Web3jUtils.getUnit. Without it
                                            // the value is converted from wei to ether.
                                            int point = tokenModel.getDecimalPoint().length() - 1;
                                            String valueTemp = "0x0";
                                            if (!recordTemp.getValue().equals("0x")) {
                                                valueTemp = recordTemp.getValue();
                                            }
                                            BigDecimal recordValue = new BigDecimal(Numeric.decodeQuantity(valueTemp));
                                            value = Convert.fromWei(recordValue, Web3jUtils.getInstance().getUnit(point)).doubleValue();

                                        } else {
                                            String valueTemp = "0x0";
                                            if (!recordTemp.getValue().equals("0x")) {
                                                valueTemp = recordTemp.getValue();
                                            }
                                            BigDecimal recordValue = new BigDecimal(Numeric.decodeQuantity(valueTemp));
                                            value = Convert.fromWei(recordValue, Convert.Unit.ETHER).doubleValue();
                                        }
                                    } else {
                                        if (tokenModel.getDecimalPoint() != null && tokenModel.getDecimalPoint().length() > 0) {
                                            int point = tokenModel.getDecimalPoint().length() - 1;
                                            value = Convert.fromWei(recordTemp.getValue(), Web3jUtils.getInstance().getUnit(point)).doubleValue();

                                        } else {
                                            value = Convert.fromWei(recordTemp.getValue(), Convert.Unit.ETHER).doubleValue();
                                        }
                                    }
                                } catch (Exception e) {
                                    // If conversion fails, the record is still added, with value
                                    // 0.
                                    e.printStackTrace();
                                }
                                assetsTransferRecord.setValue(value + "");
                                assetsTransferRecord.setTimeStamp(ZDateUtils.getTimeLocal(recordTemp.getTimestamp()));
                                assetsTransferRecord.setType(0);
                                recordList.add(assetsTransferRecord);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    //eth
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // ETH replies keep records under "result", and Gson maps them straight
                        // into AssetsTransferRecord. Values are converted from wei in the same way
                        // as ERC20 values, and timestamps go through ZDateUtils.getTimeLocal.
                        JSONArray array = jsonObject.optJSONArray("result");
                        if (array != null) {
                            List<AssetsTransferRecord> assetsTransferRecordList = new Gson().fromJson(array.toString(), new TypeToken<List<AssetsTransferRecord>>() {
                            }.getType());
                            if (assetsTransferRecordList.size() == 0) {
                                showListData();
                                return;
                            }
                            // The first ETH page is page 1.
                            if (currentPage == 1) {
                                recordList.clear();
                            }
                            for (int i = 0; i < assetsTransferRecordList.size(); i++) {
                                AssetsTransferRecord temp = assetsTransferRecordList.get(i);
                                if (tokenModel.getDecimalPoint() != null && tokenModel.getDecimalPoint().length() > 0) {
                                    int point = tokenModel.getDecimalPoint().length() - 1;
                                    temp.setValue(Convert.fromWei(temp.getValue(), Web3jUtils.getInstance().getUnit(point)).doubleValue() + "");

                                } else {
                                    temp.setValue(Convert.fromWei(temp.getValue(), Convert.Unit.ETHER).doubleValue() + "");
                                }
                                temp.setTimeStamp(ZDateUtils.getTimeLocal(temp.getTimeStamp()));
                                assetsTransferRecordList.set(i, temp);
                            }

                            // The first page replaces the recordList reference with the parsed
                            // list; later pages are appended to it.
                            if (currentPage == 1) {
                                recordList = assetsTransferRecordList;
                            } else {
                                recordList.addAll(assetsTransferRecordList);
                            }
                        }
                    } catch (JSONException e) {
                        // JSON errors are only logged. The page counter still advances and the
                        // list is redrawn.
                        e.printStackTrace();
                    }
                }
                // Either branch adds one: TRUE page 0 becomes 1, and ETH page 1 becomes 2.
                if (currentPage == 0) {
                    currentPage++;
                } else {
                    currentPage++;
                }
                showListData();
            } else {
                showListData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkManager != null) {
            // Only the pending balance call is cancelled through NetworkManager.
            networkManager.cancelChainBalanceCall();
        }
    }
}
