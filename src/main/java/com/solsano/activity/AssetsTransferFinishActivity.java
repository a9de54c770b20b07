package com.solsano.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.base.BaseActivity;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferRecord;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZToast;

import org.web3j.utils.Convert;

import java.math.BigDecimal;

/**
 * Shown right after a TRUE/ETH/token transfer was broadcast (AssetsTransferActivity.transferSuccess).
 * The record carries the negative amount, time, addresses, gas limit, gas price (wei) and hash; no
 * wallet is passed.
 */
public class AssetsTransferFinishActivity extends BaseActivity implements View.OnClickListener {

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

    private AssetsTransferRecord record;
    private AssetsTokenBalanceRateModel tokenModel;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_assets_transfer_finish);
        setBackView(getResources().getString(R.string.assets_transfer_finish_detail));
        ButterKnife.bind(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            record = (AssetsTransferRecord) bundle.getSerializable(UIShow.ZRecord);
            tokenModel = (AssetsTokenBalanceRateModel) bundle.getSerializable(UIShow.ZTokenModel);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (record == null || tokenModel == null) return;
        iconImage.setBackgroundResource(R.mipmap.icon_transfer_big);
        // 用户转出
        statusTV.setText(getResources().getString(R.string.assets_transfer_status_1));

        String amount;
        try {
            // The value is already signed ("-" + amount entered).
            amount = new BigDecimal(record.getValue()).setScale(5, BigDecimal.ROUND_DOWN).toString();
        } catch (Exception e) {
            amount = record.getValue();
        }
        amountTV.setText(amount + " " + coinName());

        timeTV.setText(record.getTimeStamp());
        receiptTV.setText(record.getTo());
        paymentTV.setText(record.getFrom());
        gasTV.setText(gasText());
        transferTV.setText(record.getHash());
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
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.assets_transfer_finish_payment:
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

    private String coinName() {
        if (!TextUtils.isEmpty(record.getTokenName())) return record.getTokenName();
        if (!TextUtils.isEmpty(tokenModel.getName())) return tokenModel.getName();
        return tokenModel.getChain() == null ? "" : tokenModel.getChain();
    }

    /**
     * Miner fee = gas limit x gas price (wei), shown in the chain's native coin like the confirm
     * dialog.
     */
    private String gasText() {
        try {
            double gasFee = Double.parseDouble(record.getGas()) * Double.parseDouble(record.getGasPrice());
            double fee = Convert.fromWei(Double.toString(gasFee), Convert.Unit.ETHER).doubleValue();
            if ("TRUE".equalsIgnoreCase(tokenModel.getChain())) {
                return ZCommonUtils.ToGweiTrueString(fee);
            }
            return ZCommonUtils.ToGweiEthString(fee);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
