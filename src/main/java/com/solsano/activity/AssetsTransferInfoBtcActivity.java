/*
 * Shows the details of one BTC transfer record passed in through the launching intent, and lets
 * the user copy its addresses and transaction hash. init inflates the layout, binds the views and
 * reads the record, token and wallet models from the extras. initView fills the views from those
 * models, and initEvent wires the copy rows to onClick. The status text depends on the amount and
 * on whether the record's sender matches the wallet address. All copying reads back the text that
 * initView placed in the views.
 */
package com.solsano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferBtcRecordModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.walletcom.WalletModel;

import java.math.BigDecimal;

public class AssetsTransferInfoBtcActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.assets_transfer_finish_icon)
    ImageView iconImage;
    @BindView(R.id.assets_transfer_finish_amount)
    TextView amountTV;
    @BindView(R.id.assets_transfer_finish_status)
    TextView statusTV;
    @BindView(R.id.assets_transfer_finish_time)
    TextView timeTV;
    @BindView(R.id.assets_transfer_finish_receipt)
    TextView receiptTV;
    @BindView(R.id.assets_transfer_finish_payment)
    TextView paymentTV;
    @BindView(R.id.assets_transfer_finish_gas)
    TextView gasTV;
    @BindView(R.id.assets_transfer_finish_transfer)
    TextView transferTV;

    /**
     * Filled in init from the extras under the UIShow keys, so those keys must match what the
     * launching code stored.
     */
    private AssetsTransferBtcRecordModel record;
    private AssetsTokenBalanceRateModel tokenModel;
    private WalletModel walletModel;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_transfer_finish);
        setBackView(getResources().getString(R.string.assets_transfer_finish_detail));
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        record = (AssetsTransferBtcRecordModel) bundle.getSerializable(UIShow.ZRecord);
        tokenModel = (AssetsTokenBalanceRateModel) bundle.getSerializable(UIShow.ZTokenModel);
        walletModel = (WalletModel)bundle.getSerializable(UIShow.ZWalletModel);
    }


    @Override
    protected void initView() {
        super.initView();
        // Without the record or the token model nothing is filled in, and the views keep their
        // layout defaults.
        if(record==null || tokenModel==null)return;
        // compareTo is used rather than equals, so a zero with any scale, such as 0.00000, still
        // counts as zero. A zero-amount record gets this status whatever its direction.
        if (record.getValue().compareTo(BigDecimal.ZERO)==0) {
            statusTV.setText(getResources().getString(R.string.assets_transfer_status_1_2));
        }else{
            // Both addresses are lower-cased, so addresses that differ only in letter case, such
            // as "1AbC" and "1abc", still match.
            if (record.getFromAddress().toLowerCase().equals(walletModel.getAddress().toLowerCase())){
                // 用户转出
                statusTV.setText(getResources().getString(R.string.assets_transfer_status_1));
            }else{
                // 用户转入
                statusTV.setText(getResources().getString(R.string.assets_recipt_success));
            }

        }
        iconImage.setBackgroundResource(R.mipmap.icon_transfer_big);
        try {
            // The literal "+0800" is appended to whatever string the record holds; the time value
            // itself is not converted.
            timeTV.setText(record.getTime()+"+0800");
            receiptTV.setText(record.getToAddress());
            paymentTV.setText(record.getFromAddress());
            gasTV.setText(String.format("%.5f BTC", record.getFee()));
            transferTV.setText(record.getTxHash());

            // "%.5f" rounds to five decimals, so a value of 1.234567 shows as "1.23457 BTC" and a
            // zero value as "0.00000 BTC".
            amountTV.setText(String.format("%.5f BTC", record.getValue()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        receiptTV.setOnClickListener(this::onClick);
        paymentTV.setOnClickListener(this::onClick);
        transferTV.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive too soon after a previous one are dropped.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.assets_transfer_finish_payment:
                // Copies the text currently shown, which is the sender address set in initView,
                // then confirms with a toast.
                ZClipBoardUtils.SetClipboard(paymentTV.getText().toString(), this);
                ZToast.showShort(R.string.common_already_copy);
                break;
            case R.id.assets_transfer_finish_receipt:
                ZClipBoardUtils.SetClipboard(receiptTV.getText().toString(), this);
                ZToast.showShort(R.string.common_already_copy);
                break;

            case R.id.assets_transfer_finish_transfer:
                ZClipBoardUtils.SetClipboard(transferTV.getText().toString(), this);
                ZToast.showShort(R.string.common_already_copy);
                break;

            default:
                break;
        }
    }
}
