/*
 * Shows the transfer history of one token for one wallet. onBindViewHolder takes an
 * AssetsTransferRecord per row and stamps it with the wallet and token name. From it, the method
 * derives an icon, a counterparty address, the time and a signed amount, comparing addresses
 * without regard to case. Tapping a row passes record, token and wallet to
 * UIShow.showAssetsTransferInfoActivity. Token and wallet are fixed at construction, while
 * setDataSource swaps in a new record list and redraws.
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
import com.solsano.model.AssetsTransferRecord;
import com.solsano.utils.ZLogger;
import com.solsano.vender.walletcom.WalletModel;

import java.math.BigDecimal;
import java.util.List;

// 币种交易记录
public class TokenTransferAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<AssetsTransferRecord> recordList;

    private WalletModel walletModel;

    private AssetsTokenBalanceRateModel tokenModel;

    public TokenTransferAdapter(Context context,
                                AssetsTokenBalanceRateModel tokenModel,
                                List<AssetsTransferRecord> recordList,
                                WalletModel walletModel) {


        this.context = context;
        this.tokenModel = tokenModel;
        this.recordList = recordList;
        this.walletModel = walletModel;
    }

    /**
     * Keeps the given list by reference; getItemCount reads its size directly, so it must not be
     * null.
     */
    public void setDataSource(List<AssetsTransferRecord> recordList) {

        this.recordList = recordList;
        notifyDataSetChanged();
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

        AssetsTransferRecord record = recordList.get(position);
        // Each bind writes the wallet and token name into the record, so the record passed on
        // click and getTokenName below carry them.
        record.setWalletModel(walletModel);
        record.setTokenName(tokenModel.getName());
        TokenTransferHolder tokenHolder = (TokenTransferHolder) holder;

        tokenHolder.itemLL.setOnClickListener(view -> {

            UIShow.showAssetsTransferInfoActivity(context, record, tokenModel,walletModel);
        });

        // 交易状态 成功  转账
        tokenHolder.statusTV.setVisibility(View.GONE);
        // statusTV is hidden first so a reused row does not keep it. It becomes visible only when
        // status is 2, for sent non-contract records or for contract records whose token name is
        // eth.
        if ((record.isSend() && !record.isContract()) ||
                (record.isContract() &&
                        !record.getTokenName().toLowerCase().equals("true")
                        &&
                        record.getTokenName().toLowerCase().equals("eth"))) {

            switch (record.getStatus()){
                case 0:
                    break;
                case 1:{
                    tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_transfer);
                }
                break;
                case 2:{
                    tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_transfer);
                    tokenHolder.statusTV.setVisibility(View.VISIBLE);
                }
                break;
            }
        }

        // 非发送且非合约交易为收款，否则为转账
        if (!record.isSend() && !record.isContract()) {

            // The icon blocks run in order and a later match replaces the background set before,
            // so the last matching block decides. Here it is the receipt icon for records that are
            // neither sent nor contract, and the transfer icon otherwise.
            tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_receipt);
        } else {

            tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_transfer);
        }

        // 合约交易 名字是 TRUE ETH 并且 是合约交易/交易值Value是0  合约交易
        if ((record.isContract() || Double.valueOf(record.getValue()) == 0 )&&
                (tokenModel.getName().toLowerCase().equals("eth") ||
                tokenModel.getName().toLowerCase().equals("true") )) {

            // For eth and true tokens, a contract call or a zero-value record overrides that with
            // the contract icon; Double.valueOf throws if the value string is not a number.
            tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_contract);
        }

        if (!(tokenModel.getName().toLowerCase().equals("true") ||
                tokenModel.getName().toLowerCase().equals("eth"))) {

            ZLogger.e(String.format("%s %s %s",
                    record.getFrom(), record.getTo() , walletModel.getAddress()));

            // For all other tokens the icon depends only on the receiver: receipt when to equals
            // the wallet address ignoring case, transfer otherwise, replacing anything set above.
            if (record.getTo() != null && record.getTo().toLowerCase().equals(walletModel.getAddress().toLowerCase())) {

                    tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_receipt);
            } else {

                tokenHolder.iconImage.setBackgroundResource(R.mipmap.assets_transfer);
            }
        }

        // The address shown is the other party. With no to, it is the contract address if present,
        // else from; when to is this wallet it is from; otherwise it is to.
        if (TextUtils.isEmpty(record.getTo())) {

            if (TextUtils.isEmpty(record.getContractAddress())) {

                tokenHolder.addressTV.setText(record.getFrom());
            } else {

                tokenHolder.addressTV.setText(record.getContractAddress());
            }
        } else {

            if (record.getTo().toLowerCase().equals(walletModel.getAddress().toLowerCase())) {

                tokenHolder.addressTV.setText(record.getFrom());
            } else {

                tokenHolder.addressTV.setText(record.getTo());
            }
        }

        tokenHolder.timeTV.setText(record.getTimeStamp());


        // Amounts are cut, not rounded, to five decimals: "1.2345678" becomes 1.23456. Received
        // records get "+", outgoing nonzero ones "-", and a zero value gets no sign and shows as
        // 0.00000. A non-numeric value string makes this constructor throw.
        BigDecimal value = new BigDecimal(record.getValue());
        // 只要转入，那么数字肯定是+
        if (record.getTo() != null && record.getTo().toLowerCase().equals(walletModel.getAddress().toLowerCase())) {

            tokenHolder.amountTV.setText("+" + value.setScale(5, BigDecimal.ROUND_DOWN).toString());
        } else {

            if (record.isContract()) {

                if (Double.valueOf(record.getValue()) == 0){

                    tokenHolder.amountTV.setText(value.setScale(5, BigDecimal.ROUND_DOWN).toString());
                }else {

                    tokenHolder.amountTV.setText("-" + value.setScale(5, BigDecimal.ROUND_DOWN).toString());
                }
            } else {

                if (Double.valueOf(record.getValue()) == 0){

                    tokenHolder.amountTV.setText(value.setScale(5, BigDecimal.ROUND_DOWN).toString());
                }else{

                    tokenHolder.amountTV.setText("-" + value.setScale(5, BigDecimal.ROUND_DOWN).toString());
                }
            }
        }
    }

    /**
     * Holds the six views of one transfer row, filled by ButterKnife.bind through the matching
     * binding class.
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
