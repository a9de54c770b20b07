/*
 * Offers a choice between creating and importing a wallet. Either tap opens the chain selection
 * screen, with mode 1 for create or 2 for import, and then finishes this screen so Back skips past
 * it.
 */
package com.solsano.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.utils.ClickHelper;

public class AssetsSelectWalletActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.assets_select_create)
    TextView createBtn;
    @BindView(R.id.assets_select_import)
    TextView importBtn;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_select);
        setBackView(getResources().getString(R.string.assets_create));
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

    }


    @Override
    protected void initEvent() {
        super.initEvent();
        createBtn.setOnClickListener(this::onClick);
        importBtn.setOnClickListener(this::onClick);

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        // Taps inside the ClickHelper window are dropped, so a double tap cannot open the chain
        // screen twice.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.assets_select_create:
                UIShow.showAssetsChainSelectActivity(this,1);
                finish();
                break;
            case R.id.assets_select_import:
                UIShow.showAssetsChainSelectActivity(this,2);

                finish();
                break;
        }
    }


}
