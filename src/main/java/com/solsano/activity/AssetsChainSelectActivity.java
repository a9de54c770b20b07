/*
 * Lets the user pick a chain from a list, opens the matching password screen and closes itself.
 * The adapter reports the picked chain name. If a wallet already exists, the wallet-password
 * screen opens; otherwise the set-password screen does. Both get the type read from the Intent and
 * a chain number. type is read in init and used only when an item is picked.
 */
package com.solsano.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.AssetsChainAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ClickHelper;
import com.solsano.vender.walletcom.WalletModelUtils;

public class AssetsChainSelectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.assets_chain_selector_recycler)
    RecyclerView recyclerView;
    AssetsChainAdapter assetsChainAdapter;

    /**
     * Passed through unchanged to the next screen.
     */
    private int type = 1;

    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_chain_select);
        setBackView(getResources().getString(R.string.assets_chain_select_title));
        ButterKnife.bind(this);
        // getInt returns 1 when the extras have no ZType entry.
        type = getIntent().getExtras().getInt(UIShow.ZType,1);
    }

    protected void initView() {
        super.initView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, a scrolling parent handles the scroll instead of the list.
        recyclerView.setNestedScrollingEnabled(false);
        assetsChainAdapter = new AssetsChainAdapter(this) {
            @Override
            public void selectItemAction(String chain) {
                // chain ids: 1 = TRUE, 2 = ETH, 3 = BTC
                switch (chain){
                    case "TRUE":{
                        // Example: picking "ETH" with a wallet already stored opens the
                        // wallet-password screen with chain 2. With none stored, it opens the
                        // set-password screen with chain 2.
                        if(WalletModelUtils.isHaveWallet()){
                            UIShow.showAssetsWalletPasswordActivity(AssetsChainSelectActivity.this,type,1);
                        }else {
                            UIShow.showAssetsSetPasswordActivity(AssetsChainSelectActivity.this,type,1);
                        }
                        break;
                    }
                    case "ETH":{
                        if(WalletModelUtils.isHaveWallet()){
                            UIShow.showAssetsWalletPasswordActivity(AssetsChainSelectActivity.this,type,2);
                        }else {
                            UIShow.showAssetsSetPasswordActivity(AssetsChainSelectActivity.this,type,2);
                        }
                        break;
                    }
                    case "BTC":{
                        if(WalletModelUtils.isHaveWallet()){
                            UIShow.showAssetsWalletPasswordActivity(AssetsChainSelectActivity.this,type,3);
                        }else {
                            UIShow.showAssetsSetPasswordActivity(AssetsChainSelectActivity.this,type,3);
                        }
                        break;
                    }
                }
                // Finishing after the next screen starts takes this picker off the back stack, so
                // back does not return to it.
                AssetsChainSelectActivity.this.finish();
            }
        };
        // The adapter is attached only when the view was bound.
        if (recyclerView != null) {
            recyclerView.setAdapter(assetsChainAdapter);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

    }

    @Override
    public void onClick(View v) {
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        v.getId();
    }
}
