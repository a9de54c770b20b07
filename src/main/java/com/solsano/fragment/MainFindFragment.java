/*
 * Shows a paged list of dapps and opens the one the user taps. init loads the previously cached
 * list from shared preferences, initView shows it at once and starts an automatic refresh, and the
 * refresh and load-more listeners post delayed page requests through networkManager, passing this
 * fragment. postQueryDappListSuccess merges each page into dappModels according to currentPage,
 * updates the adapter and caches the list. A tapped item goes through itemTouchClick, which checks
 * its status and whether a wallet of its chain exists, then through showDappAction, which picks a
 * wallet and opens the dapp screen.
 */
package com.solsano.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solsano.R;
import com.solsano.adaptor.FindRecyclerAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseFragment;
import com.solsano.common.network.NetworkManager;
import com.solsano.data.CommonData;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.FindQueryDappListModel;
import com.solsano.model.FindQueryDappModel;
import com.solsano.utils.AppUtil;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZSerializeUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class MainFindFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = MainFindFragment.class.getName();

    @BindView(R.id.fragment_main_faq)
    ImageView faqIV;
    @BindView(R.id.fragment_main_help)
    TextView helpTV;

    @BindView(R.id.find_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.xlistview_footer_state)
    LinearLayout emptyLL;
    /**
     * Created by the first showListData call while recyclerView is bound; later calls only hand it
     * the current list.
     */
    FindRecyclerAdapter recyclerAdapter;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * List the adapter shows: it starts empty, is replaced by the cache in init and by a non-empty
     * first result page, and grows with each later page.
     */
    ArrayList<FindQueryDappModel> dappModels;
    FindQueryDappListModel findQueryDappListModel;

    /**
     * Page number the next request sends. A refresh resets it to 1, and each non-empty page, or an
     * empty first page, moves it up by one.
     */
    private int currentPage = 1;

    NetworkManager networkManager;


    @Override
    protected int getLayout() {
        return R.layout.fragment_main_find;
    }

    @Override
    protected void init() {
        super.init();

        networkManager = new NetworkManager();

        dappModels = new ArrayList<>();

        // The cached list is a serialized object read back and cast unchecked; a null or empty
        // result keeps the new empty list, so dappModels is not null after init.
        ArrayList<FindQueryDappModel> models = (ArrayList<FindQueryDappModel>) ZSerializeUtils.deserializeObject(SharedPreferencesManager.getZDappList());
        if (models != null && models.size() > 0) {
            dappModels = models;
        }
    }

    @Override
    protected void initView(LayoutInflater layoutInflater) {
        super.initView(layoutInflater);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);


        // Load-more may start on its own when the list is scrolled to its end, not only when
        // pulled.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The request runs one second later, posted on the refresh layout's view; the page
                // counter is reset inside that runnable, just before the parameters are built.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPage = 1;
                        HashMap<String, String> param = new HashMap<>();
                        param.put("pageIndex", currentPage + "");
                        param.put("uniqueID", AppUtil.getDeviceID());
                        param.put("account", AppUtil.getDeviceID());
                        networkManager.postQueryDappList(MainFindFragment.this, param);

                        // The refresh indicator is ended here, right after the request call, and
                        // not in postQueryDappListSuccess; resetNoMoreData lets load-more run
                        // again after a refresh.
                        refreshlayout.finishRefresh();
                        refreshlayout.resetNoMoreData();
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> param = new HashMap<>();
                        // Load-more sends currentPage as it stands, which the previous successful
                        // page already advanced.
                        param.put("pageIndex", currentPage + "");
                        param.put("uniqueID", AppUtil.getDeviceID());
                        param.put("account", AppUtil.getDeviceID());
                        networkManager.postQueryDappList(MainFindFragment.this, param);
                        refreshlayout.setEnableLoadMore(true);
                        refreshlayout.finishLoadMore();
                    }
                }, 1000);
            }
        });
        // autoRefresh starts the refresh listener above, so the first page is requested as soon as
        // the view is set up.
        refreshLayout.autoRefresh();

        // The cached list from init is shown at once, before any page has arrived.
        showListData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Both views go to onClick, which handles them alike.
        faqIV.setOnClickListener(this::onClick);
        helpTV.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Taps coming too soon after the previous one, as ClickHelper.isFastDoubleClick judges,
        // are dropped.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }

        if (v.getId() == R.id.fragment_main_help || v.getId() == R.id.fragment_main_faq) {
            MobclickAgent.onEvent(getContext(), "SolsaNo_And_FAQ");
            // The FAQ page is opened as a dapp model that carries only the address from
            // CommonData, through the dapp screen overload that takes no wallet.
            FindQueryDappModel faqDappModel = new FindQueryDappModel();
            faqDappModel.setAddress(CommonData.getInstance().getFAQ());
            UIShow.showFindDappActivity(getContext(), faqDappModel);
        }
    }

    /**
     * 单项被点击
     */
    public void itemTouchClick(FindQueryDappModel model) {
        if (model == null) {
            return;
        }
        // The analytics event name is built from the English name; a dapp named Demo logs
        // SolsaNo_And_Demo.
        MobclickAgent.onEvent(getContext(), String.format("SolsaNo_And_%s", model.getEnName()));
        // A missing status is written back to the model as "1", so the switch below and the
        // equals("5") checks in showDappAction work on a set status.
        if (model.getShowStatus() == null) {
            model.setShowStatus("1");
        }
        // Status "1" goes on to the wallet check; "2" and "3" only show a toast made of the dapp
        // name and a status message and stop here.
        switch (model.getShowStatus()) {
            case "1":
                break;
            case "2":
                ZToast.showShort(String.format("%s %s", model.getEnName(), getResources().getString(R.string.find_dapp_status_fix)));
                return;
            case "3":
                ZToast.showShort(String.format("%s %s", model.getEnName(), getResources().getString(R.string.find_dapp_status_goup)));
                return;
            case "4":
                ZToast.showShort(String.format("%s %s", model.getEnName(), getResources().getString(R.string.find_dapp_status_goup)));
        }


        // dapp needs a wallet of its chain
        if (model.getIsaddaccount() != null && model.getIsaddaccount().equals("1")) {
            // Chains are matched by upper-cased substring in the order TRUE, ETH, BTC, the same
            // order showDappAction uses, so a chain is checked against the wallet type it will
            // later be opened with. With no wallet of that chain a dialog offers to add one; its
            // second action opens the password screen when some wallet already exists and the
            // set-password screen otherwise.
            if (model.getChain().toUpperCase().contains("TRUE") && !WalletModelUtils.isHaveTrueWallet()) {
                UIShowAlert.showCommonDialogOne(getContext(),
                        getResources().getString(R.string.find_dapp_nowallet),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.find_dapp_add),
                        () -> {

                        }, () -> {
                            if (WalletModelUtils.isHaveWallet()) {
                                // The third argument differs by chain: 1 here for TRUE, 2 for ETH,
                                // 3 for BTC; the second is 1 in all three.
                                UIShow.showAssetsWalletPasswordActivity(getContext(), 1, 1);
                            } else {
                                UIShow.showAssetsSetPasswordActivity(getContext(), 1, 1);
                            }
                        });
                // The dapp is not opened on this path; neither dialog action opens it.
                return;
            } else if (model.getChain().toUpperCase().contains("ETH") && !WalletModelUtils.isHaveEthWallet()) {
                UIShowAlert.showCommonDialogOne(getContext(),
                        getResources().getString(R.string.find_dapp_nowallet),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.find_dapp_add),
                        () -> {

                        }, () -> {
                            if (WalletModelUtils.isHaveWallet()) {
                                UIShow.showAssetsWalletPasswordActivity(getContext(), 1, 2);
                            } else {
                                UIShow.showAssetsSetPasswordActivity(getContext(), 1, 2);
                            }
                        });
                return;
            } else if (model.getChain().toUpperCase().contains("BTC") && !WalletModelUtils.isHaveBtcWallet()) {
                UIShowAlert.showCommonDialogOne(getContext(),
                        getResources().getString(R.string.find_dapp_nowallet),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.find_dapp_add),
                        () -> {

                        }, () -> {
                            if (WalletModelUtils.isHaveWallet()) {
                                UIShow.showAssetsWalletPasswordActivity(getContext(), 1, 3);
                            } else {
                                UIShow.showAssetsSetPasswordActivity(getContext(), 1, 3);
                            }
                        });
                return;
            }
        }
        // Reached when the dapp needs no wallet, when its chain matches none of the three names,
        // or when a wallet of the matched chain exists.
        showDappAction(model);
    }

    /**
     * The chain name is matched upper-cased, as the wallet check does. Status "5" opens the Fox
     * variant of the dapp page. Exactly one wallet of the chain opens directly; any other count,
     * including zero, goes through the selection dialog.
     */
    private void showDappAction(FindQueryDappModel model) {
        if (model.getChain().toUpperCase().contains("TRUE")) {
            ArrayList<WalletModel> trueModels = WalletModelUtils.loadTrue();
            if (trueModels.size() == 1) {
                // Foxdapp
                if (model.getShowStatus().equals("5")) {
                    UIShow.showFindFoxDappActivity(getContext(), model, trueModels.get(0));
                } else {
                    UIShow.showFindDappActivity(getContext(), model, trueModels.get(0));
                }
            } else {
                // The dialog's callback gets the chosen WalletModel and applies the same status
                // "5" choice as the direct branch above.
                UIShowAlert.showSelectWalletDialog(
                        getContext(),
                        getResources().getString(R.string.find_dapp_select_true),
                        trueModels,
                        walletModel -> {
                            // Foxdapp
                            if (model.getShowStatus().equals("5")) {
                                UIShow.showFindFoxDappActivity(getContext(), model, walletModel);
                            } else {
                                UIShow.showFindDappActivity(getContext(), model, walletModel);
                            }
                        });
            }
        } else if (model.getChain().toUpperCase().contains("ETH")) {
            ArrayList<WalletModel> ethModels = WalletModelUtils.loadEth();
            if (ethModels.size() == 1) {
                if (model.getShowStatus().equals("5")) {
                    UIShow.showFindFoxDappActivity(getContext(), model, ethModels.get(0));
                } else {
                    UIShow.showFindDappActivity(getContext(), model, ethModels.get(0));
                }
            } else {
                UIShowAlert.showSelectWalletDialog(
                        getContext(),
                        getResources().getString(R.string.find_dapp_select_eth),
                        ethModels,
                        walletModel -> {
                            if (model.getShowStatus().equals("5")) {
                                UIShow.showFindFoxDappActivity(getContext(), model, walletModel);
                            } else {
                                UIShow.showFindDappActivity(getContext(), model, walletModel);
                            }
                        });
            }
        } else if (model.getChain().toUpperCase().contains("BTC")) {
            ArrayList<WalletModel> btcModels = WalletModelUtils.loadBtc();
            if (btcModels.size() == 1) {
                if (model.getShowStatus().equals("5")) {
                    UIShow.showFindFoxDappActivity(getContext(), model, btcModels.get(0));
                } else {
                    UIShow.showFindDappActivity(getContext(), model, btcModels.get(0));
                }
            } else {
                UIShowAlert.showSelectWalletDialog(
                        getContext(),
                        getResources().getString(R.string.find_dapp_select_btc),
                        btcModels,
                        walletModel -> {
                            // FoxDapp
                            if (model.getShowStatus().equals("5")) {
                                UIShow.showFindFoxDappActivity(getContext(), model, walletModel);
                            } else {
                                UIShow.showFindDappActivity(getContext(), model, walletModel);
                            }
                        });
            }
        } else {
            // 未知 不添加钱包
            UIShow.showFindDappActivity(getContext(), model);
        }
    }

    /**
     * Creates and attaches the adapter on first use and afterwards passes it the current
     * dappModels; it does nothing while recyclerView is null, as after the views are unbound.
     */
    private void showListData() {
        if (recyclerView != null) {
            if (recyclerAdapter == null) {
                recyclerAdapter = new FindRecyclerAdapter(getContext(), this, dappModels);
                recyclerView.setAdapter(recyclerAdapter);
            } else {
                recyclerAdapter.setDataSource(dappModels);
            }
        }
    }

    /**
     * Network listener process
     */
    public void postQueryDappListSuccess(FindQueryDappListModel queryDappListModel, String msg) {
        this.findQueryDappListModel = queryDappListModel;

        // The page is applied according to currentPage at the time this runs. Example: after a
        // refresh currentPage is 1; a page of 10 dapps replaces the list and sets it to 2; the
        // next load-more sends 2, and a page of 5 is appended, giving 15 dapps and currentPage 3.
        if (currentPage == 1) {
            if (findQueryDappListModel.getDappList().size() > 0) {
                // The first page replaces the list outright, dropping the cached entries.
                dappModels = findQueryDappListModel.getDappList();
                currentPage++;
                showListData();
            } else {
                // An empty first page keeps the old list, cached entries included, but still
                // advances the page so load-more asks for page 2.
                currentPage++;
            }
        } else {
            // An empty later page changes nothing, so currentPage stays and the next load-more
            // asks for the same page again.
            if (findQueryDappListModel.getDappList().size() > 0) {
                dappModels.addAll(findQueryDappListModel.getDappList());
                currentPage++;
                showListData();
            }
        }
        // emptyLL is null once views are unbound, which skips caching too. A non-empty list
        // is saved for the next start and hides the footer; an empty one shows it.
        if (emptyLL != null) {
            if (dappModels.size() > 0) {
                SharedPreferencesManager.setZDappList(ZSerializeUtils.serializeObject(dappModels));
                emptyLL.setVisibility(View.GONE);
            } else {
                emptyLL.setVisibility(View.VISIBLE);
            }
        }
    }

    public void postQueryDappListFailed(String errorMsg) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // networkManager is assigned only in init, so it is null only if init never ran; otherwise
        // the dapp-list call is cancelled when the fragment is destroyed.
        if (networkManager != null) {
            networkManager.cancelQueryDappListCall();
        }
    }
}
