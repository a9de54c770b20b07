/*
 * Lists wallets for the user to pick from. Each row shows a WalletModel's name and address, and
 * tapping a row hands that model to the abstract selectItemAction for a subclass to act on. The
 * list is held by reference and replaced whole through setDataSource, which redraws every row.
 */
package com.solsano.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.vender.walletcom.WalletModel;

import java.util.ArrayList;

public abstract class SelectWalletAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Package-private and possibly null; null counts as an empty list in getItemCount.
     */
    ArrayList<WalletModel> walletArray;

    public SelectWalletAdapter(Context context, ArrayList<WalletModel> walletArray) {

        this.context = context;
        this.walletArray = walletArray;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to it show only after another
     * notify call.
     */
    public void setDataSource(ArrayList<WalletModel> walletArray) {

        this.walletArray = walletArray;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {

        if (walletArray != null) {

            return walletArray.size();
        } else {

            return 0;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new SelectWalletHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_select_wallet, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        SelectWalletHolder walletHolder = (SelectWalletHolder) holder;
        WalletModel model = walletArray.get(position);
        walletHolder.nameTV.setText(model.getName());
        walletHolder.contentTV.setText(model.getAddress());
        // The model is captured at each bind, so a reused holder's listener is replaced and
        // reports the wallet at the position last bound.
        walletHolder.selectLL.setOnClickListener(view -> selectItemAction(model));
    }

    public abstract void selectItemAction(WalletModel model);

    class SelectWalletHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_recycler_select_wallet_ll)
        LinearLayout selectLL;
        @BindView(R.id.item_recycler_select_wallet_name)
        TextView nameTV;
        @BindView(R.id.item_recycler_select_wallet_content)
        TextView contentTV;

        public SelectWalletHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
