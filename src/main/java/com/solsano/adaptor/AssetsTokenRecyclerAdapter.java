/*
 * Feeds a RecyclerView one row per token in an AssetsTokenBalanceRateListModel, showing its logo,
 * name, unit rate, held count and total value. The list model is kept in a field and replaced
 * through setDataSource, which redraws every row. getItemCount reads that same list, so binding
 * only asks for positions it holds. Each row's views reach AssetsTokenHolder through ButterKnife.
 * The show-balance preference is read on every bind, so a change to it appears only once rows are
 * rebound.
 */
package com.solsano.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.AssetsTokenBalanceRateListModel;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.utils.GlideImageLoader;
import com.solsano.utils.ZCommonUtils;

import java.math.BigDecimal;

public class AssetsTokenRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;

    private AssetsTokenBalanceRateListModel tokenBalanceRateListModel; /*token余额列表*/

    public AssetsTokenRecyclerAdapter(Context context, AssetsTokenBalanceRateListModel tokenBalanceRateListModel) {
        this.context = context;
        this.tokenBalanceRateListModel = tokenBalanceRateListModel;
    }

    /**
     * Null is accepted here, since getItemCount then reports zero rows.
     */
    public void setDataSource(AssetsTokenBalanceRateListModel tokenBalanceRateListModel) {
        this.tokenBalanceRateListModel = tokenBalanceRateListModel;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing attachToRoot as false lets the parent supply layout params while the
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_assets_token, parent, false);
        return new AssetsTokenHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AssetsTokenHolder assetsTokenHolder = (AssetsTokenHolder) holder;
        // The position stays within range because getItemCount reports that list's size.
        final AssetsTokenBalanceRateModel tokenRateModel = tokenBalanceRateListModel.getTokenRes().get(position);

        GlideImageLoader.loadImage(assetsTokenHolder.tokenImage, tokenRateModel.getLogo(), 10, -1);
        assetsTokenHolder.nameTV.setText(tokenRateModel.getName());

        // Balances are hidden with asterisks when the user has turned off balance display
        String unitText = tokenRateModel.getRate().compareTo(BigDecimal.ZERO) > 0 ? String.format("≈%s%s", ZCommonUtils.getCurrencyCoinType(), tokenRateModel.getRate().setScale(5, BigDecimal.ROUND_DOWN).toString()) : "--";
        assetsTokenHolder.unitTV.setText(unitText);
        String countText = SharedPreferencesManager.getZShowBlance() ? String.format("%s", tokenRateModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString()) : "*****";
        assetsTokenHolder.countTV.setText(countText);
        // The hidden-balance check comes first. When balances are shown, a total of zero or below
        // becomes --, and a positive total is truncated like the count, e.g. 0.0000049 gives
        // 0.00000.
        String amountText = SharedPreferencesManager.getZShowBlance() ? tokenRateModel.getTotalBalance().compareTo(BigDecimal.ZERO) > 0 ? String.format("%s", tokenRateModel.getTotalBalance().setScale(5, BigDecimal.ROUND_DOWN).toString()) : "--" : "*****";
        assetsTokenHolder.amountTV.setText(amountText);
    }

    @Override
    public int getItemCount() {
        // A null model and a null token list both mean no rows, so onBindViewHolder is never
        // reached with missing data.
        if (tokenBalanceRateListModel != null && tokenBalanceRateListModel.getTokenRes() != null) {
            return tokenBalanceRateListModel.getTokenRes().size();
        }
        return 0;
    }

    class AssetsTokenHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.assets_token)
        LinearLayout linearLayout;
        @BindView(R.id.assets_token_image)
        ImageView tokenImage;
        @BindView(R.id.assets_token_name)
        TextView nameTV;
        @BindView(R.id.assets_token_unit)
        TextView unitTV;
        @BindView(R.id.assets_token_count)
        TextView countTV;
        @BindView(R.id.assets_token_amount)
        TextView amountTV;

        public AssetsTokenHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
