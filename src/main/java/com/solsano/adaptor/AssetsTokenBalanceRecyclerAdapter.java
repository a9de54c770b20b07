/*
 * Shows one row per token in a balance list model: logo, name, rate with a currency prefix, held
 * amount and total value. The model comes from the constructor or from setDataSource, which
 * redraws every row, and a null model gives an empty list. Amounts are masked with asterisks
 * whenever the show-balance preference is off. That preference is read at bind time, so toggling
 * it only takes effect once rows are rebound.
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

public class AssetsTokenBalanceRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private AssetsTokenBalanceRateListModel tokenListModel;

    public AssetsTokenBalanceRecyclerAdapter(Context context, AssetsTokenBalanceRateListModel tokenListModel) {
        this.context = context;
        this.tokenListModel = tokenListModel;
    }

    public void setDataSource(AssetsTokenBalanceRateListModel tokenListModel) {
        this.tokenListModel = tokenListModel;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(tokenListModel != null){
            // Only the model is null-checked. Its token list is used directly here and in
            // onBindViewHolder.
            return tokenListModel.getTokenRes().size();
        }else{
            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssetsTokenBalanceHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_assets_token, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Reads the same list that getItemCount counts, so the model should be swapped through
        // setDataSource to keep the count and this index in step.
        AssetsTokenBalanceRateModel tokenBalanceRateModel = tokenListModel.getTokenRes().get(position);
        GlideImageLoader.loadImage(((AssetsTokenBalanceHolder) viewHolder).tokenImage, tokenBalanceRateModel.getLogo(), 10, -1);
        ((AssetsTokenBalanceHolder) viewHolder).nameTV.setText(tokenBalanceRateModel.getName());
        // Only a positive rate is shown, cut to two decimals rather than rounded. For example,
        // 1.239 becomes "≈" plus the currency prefix plus 1.23, while zero or a negative rate
        // shows "--".
        if(tokenBalanceRateModel.getRate().compareTo(BigDecimal.ZERO) > 0){
            String unitString = String.format("≈%s%s",ZCommonUtils.getCurrencyCoinType(),tokenBalanceRateModel.getRate().setScale(2, BigDecimal.ROUND_DOWN).toString());
            ((AssetsTokenBalanceHolder) viewHolder).unitTV.setText(unitString);
        }else{
            ((AssetsTokenBalanceHolder) viewHolder).unitTV.setText("--");
        }
        // Balances are truncated to five decimals, for example 0.1234567 shows as 0.12345.
        if(SharedPreferencesManager.getZShowBlance()){
            ((AssetsTokenBalanceHolder) viewHolder).countTV.setText(tokenBalanceRateModel.getTokenBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
        }else{
            ((AssetsTokenBalanceHolder) viewHolder).countTV.setText("*****");
        }
        if(SharedPreferencesManager.getZShowBlance()){
            // The token balance, not the total, decides this branch. A zero or negative holding
            // shows "--", while a positive one shows the total cut to five decimals.
            if(tokenBalanceRateModel.getTokenBalance().compareTo(BigDecimal.ZERO) > 0){
                ((AssetsTokenBalanceHolder) viewHolder).amountTV.setText(tokenBalanceRateModel.getTotalBalance().setScale(5, BigDecimal.ROUND_DOWN).toString());
            }else{
                ((AssetsTokenBalanceHolder) viewHolder).amountTV.setText("--");
            }
        }else{
            ((AssetsTokenBalanceHolder) viewHolder).amountTV.setText("*****");
        }
    }

    class AssetsTokenBalanceHolder extends RecyclerView.ViewHolder {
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
        public AssetsTokenBalanceHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
