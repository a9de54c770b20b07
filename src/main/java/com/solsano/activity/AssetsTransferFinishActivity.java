/*
 * Reuses the transfer detail screen, then overwrites the status the parent derived with the sent
 * status, whatever the record's direction or value.
 */
package com.solsano.activity;

import com.solsano.R;

/**
 * Shown right after a TRUE/ETH/token transfer was broadcast (AssetsTransferActivity.transferSuccess):
 * the details of the sent record, which comes with no wallet, so its status is set to sent.
 */
public class AssetsTransferFinishActivity extends AssetsTransferInfoActivity {

    @Override
    protected void initView() {
        super.initView();
        statusTV.setText(getResources().getString(R.string.assets_transfer_status_1));
    }
}
