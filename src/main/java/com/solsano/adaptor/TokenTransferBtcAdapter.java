/*
 * Shows BTC transfer records in a RecyclerView, one row per record, each inflated from
 * item_recycler_token_transfer and held by a TokenTransferHolder. For each row, onBindViewHolder
 * picks an outgoing or incoming icon by comparing addresses with the wallet's, shows an address,
 * shows the time, and shows the value cut to five decimals with a sign. Tapping a row opens the
 * BTC transfer detail screen through UIShow, with the record, token model and wallet.
 * setDataSource swaps in a new list and redraws every row.
 */
package com.solsano.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferBtcRecordModel;
import com.solsano.vender.walletcom.WalletModel;

import java.math.BigDecimal;
import java.util.List;

public class TokenTransferBtcAdapter extends RecyclerView.Adapter {


    /**
     * Backs getItemCount and onBindViewHolder, so its size is the row count and positions index
     * straight into it.
     */
    private List<AssetsTransferBtcRecordModel> recordList;
    private Context context;
    private AssetsTokenBalanceRateModel tokenModel;
    private WalletModel walletModel;

    public TokenTransferBtcAdapter(Context context,  AssetsTokenBalanceRateModel tokenModel, List<AssetsTransferBtcRecordModel> recordList ,WalletModel walletModel) {
        this.context = context;
        this.tokenModel = tokenModel;
        this.recordList = recordList;
        this.walletModel =  walletModel;
    }

    /**
     * Stores the given list reference itself and then redraws all rows, not just the ones that
     * changed.
     */
    public void setDataSource(List<AssetsTransferBtcRecordModel> recordList) {

        this.recordList = recordList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TokenTransferHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_token_transfer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        AssetsTransferBtcRecordModel model = recordList.get(position);
        TokenTransferHolder tokenHolder = (TokenTransferHolder) holder;

        // The listener captures this position's record, and rebinding a recycled holder replaces
        // it, so a tap always opens the record currently shown.
        tokenHolder.itemLL.setOnClickListener(view -> {
            UIShow.showAssetsTransferInfoBtcActivity(context, model, tokenModel, walletModel);
        });

        // Recycled holders keep whatever state they had, so the status view is hidden on every
        // bind.
        tokenHolder.statusTV.setVisibility(View.GONE);

        // Case-insensitive match, so "ABC" from the record equals "abc" from the wallet; a sender
        // equal to the wallet gets the transfer-out icon, any other sender gets the receipt icon.
        if (model.getFromAddress().toLowerCase().equals(walletModel.getAddress().toLowerCase())){
            tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_transfer);
        }else {
            tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_receipt);
        }

        // Shows the recipient, or the sender when the record has no recipient (null or empty).
        if (TextUtils.isEmpty(model.getToAddress())) {
            tokenHolder.addressTV.setText(model.getFromAddress());
        } else {
            tokenHolder.addressTV.setText(model.getToAddress());
        }

        tokenHolder.timeTV.setText(model.getTime());

        BigDecimal value = model.getValue();


        // Sign rule: "+" when the recipient is this wallet; no sign when the value is zero;
        // otherwise "-". ROUND_DOWN truncates toward zero, e.g. 0.123456789 received prints
        // "+0.12345".
        if (model.getToAddress() != null && model.getToAddress().toLowerCase().equals(walletModel.getAddress().toLowerCase())){
            tokenHolder.amountTV.setText("+" + value.setScale(5, BigDecimal.ROUND_DOWN).toString());
        } else {
            // compareTo ignores scale, so 0.00 counts as zero here, while equals would not.
            if (model.getValue().compareTo(BigDecimal.ZERO)== 0){
                tokenHolder.amountTV.setText(value.setScale(5, BigDecimal.ROUND_DOWN).toString());
            }else {
                tokenHolder.amountTV.setText("-" + value.setScale(5, BigDecimal.ROUND_DOWN).toString());
            }
        }

    }

    /**
     * ButterKnife.bind fills these annotated fields by id right after the view is inflated, so
     * they are ready before the first bind.
     */
    class TokenTransferHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_token_transfer_item)
        LinearLayout itemLL;
        @BindView(R.id.item_token_transfer_icon)
        ImageView iconImage;
        @BindView(R.id.item_token_transfer_address)
        TextView addressTV;
        @BindView(R.id.item_token_transfer_time)
        TextView timeTV;
        @BindView(R.id.item_token_transfer_amount)
        TextView amountTV;
        @BindView(R.id.item_token_transfer_status)
        TextView statusTV;

        public TokenTransferHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
