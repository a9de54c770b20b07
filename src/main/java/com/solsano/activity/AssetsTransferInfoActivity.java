/*
 * Shows one transfer record taken from the intent extras, together with its token model and an
 * optional wallet model. init binds the views and unpacks the bundle. initView derives the status,
 * a signed amount, the coin name and the fee text from the record. initEvent makes the receiver,
 * sender and hash fields copy their text to the clipboard on tap. Direction comes from comparing
 * the wallet address with the record's from and to fields, ignoring case.
 */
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
import com.solsano.vender.walletcom.WalletModel;

import org.web3j.utils.Convert;

import java.math.BigDecimal;

/**
 * Details of one TRUE/ETH/token transfer, opened from a TokenTransferAdapter row. The BTC twin is
 * AssetsTransferInfoBtcActivity; both use the activity_assets_transfer_finish layout.
 */
public class AssetsTransferInfoActivity extends BaseActivity implements View.OnClickListener {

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
    private WalletModel walletModel;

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
            walletModel = (WalletModel) bundle.getSerializable(UIShow.ZWalletModel);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // coinName and gasText both dereference record and tokenModel, so without them the views
        // keep their layout defaults instead of crashing.
        if (record == null || tokenModel == null) return;
        iconImage.setBackgroundResource(R.mipmap.icon_transfer_big);

        // With no wallet model, incoming is false and any non-zero value falls through to the
        // received status below.
        String walletAddress = walletModel == null ? null : walletModel.getAddress();
        boolean incoming = walletAddress != null && walletAddress.equalsIgnoreCase(record.getTo());
        BigDecimal value = parseValue(record.getValue());

        // The zero check comes first, so a zero-value record gets the zero status even when the
        // wallet is its sender.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            statusTV.setText(getResources().getString(R.string.assets_transfer_status_1_2));
        } else if (walletAddress != null && walletAddress.equalsIgnoreCase(record.getFrom())) {
            // 用户转出
            statusTV.setText(getResources().getString(R.string.assets_transfer_status_1));
        } else {
            // 用户转入
            statusTV.setText(getResources().getString(R.string.assets_recipt_success));
        }

        // Same sign rule as the list row: "+" when the wallet received it, "-" for a non-zero
        // outgoing value, no sign for zero.
        String amount = value.abs().setScale(5, BigDecimal.ROUND_DOWN).toString();
        // Example: an incoming value of 1.234567 becomes "+1.23456", because ROUND_DOWN cuts the
        // sixth decimal. An outgoing 0.000004 shows as "-0.00000", since the sign test uses the
        // unscaled value.
        if (incoming) {
            amount = "+" + amount;
        } else if (value.compareTo(BigDecimal.ZERO) != 0) {
            amount = "-" + amount;
        }
        // The coin label comes from coinName, for example "1.00000 ETH".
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
        // All three fields share onClick, which tells them apart by view id.
        receiptTV.setOnClickListener(this::onClick);
        paymentTV.setOnClickListener(this::onClick);
        transferTV.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // A second tap that ClickHelper counts as too fast is ignored, so the copy and its toast
        // happen only once.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.assets_transfer_finish_payment:
                // This copies the text on screen rather than re-reading the record, so the
                // clipboard holds exactly what the user sees.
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

    private BigDecimal parseValue(String value) {
        try {
            // A null or non-numeric value throws here and becomes zero, which initView then shows
            // with the zero-value status and no sign.
            return new BigDecimal(value);
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private String coinName() {
        // Fallback order: the record's token name, then the token model's name, then its chain,
        // then an empty string.
        if (!TextUtils.isEmpty(record.getTokenName())) return record.getTokenName();
        if (!TextUtils.isEmpty(tokenModel.getName())) return tokenModel.getName();
        return tokenModel.getChain() == null ? "" : tokenModel.getChain();
    }

    /**
     * Miner fee = gas x gas price (wei), shown in the chain's native coin like the confirm dialog.
     */
    private String gasText() {
        try {
            // Example: gas "21000" times gas price "20000000000" gives 4.2E14 wei. Double.toString
            // yields "4.2E14", which BigDecimal accepts, and fromWei turns it into 0.00042 before
            // the chain-specific formatter runs. A missing or non-numeric gas field throws, and
            // the catch below shows an empty fee.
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
