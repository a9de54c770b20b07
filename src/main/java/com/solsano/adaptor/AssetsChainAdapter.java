/*
 * Lists exactly three fixed chain rows and reports which one is tapped through the abstract
 * selectItemAction, which callers implement. Every row uses the same layout and holder.
 * onBindViewHolder picks the icon, labels and click code from the position alone, so the adapter
 * holds no data beyond its context. getItemViewType gives row 0 a separate type, but
 * onCreateViewHolder does not read the type, so every row is built the same way.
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

public abstract class AssetsChainAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;  //说明是带有Header的
    private static final int TYPE_NORMAL = 1;

    private Context context;

    public AssetsChainAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match cases 0 to 2 in onBindViewHolder. A larger count would bind rows
        // through the default branch, with no content or listener.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AssetsChainHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_assets_chain, parent, false));
    }

    /**
     * Receives the code shown in the row's name label, for example "TRUE" when row 1 is tapped.
     */
    abstract public void selectItemAction(String chainType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (position) {
            case 0:
                ((AssetsChainHolder) holder).itemLL.setOnClickListener(view -> {
                    selectItemAction("ETH");
                });
                ((AssetsChainHolder) holder).iconImage.setImageResource(R.mipmap.assets_chain_eth);
                ((AssetsChainHolder) holder).nameTV.setText("ETH");
                ((AssetsChainHolder) holder).contentTV.setText("Ethereum");
                break;
            case 1:
                ((AssetsChainHolder) holder).itemLL.setOnClickListener(view -> {
                    selectItemAction("TRUE");
                });
                ((AssetsChainHolder) holder).iconImage.setImageResource(R.mipmap.assets_chain_map);
                ((AssetsChainHolder) holder).nameTV.setText("TRUE");
                ((AssetsChainHolder) holder).contentTV.setText("Solsano");
                break;
            case 2:
                ((AssetsChainHolder) holder).itemLL.setOnClickListener(view -> {
                    selectItemAction("BTC");
                });
                ((AssetsChainHolder) holder).iconImage.setImageResource(R.mipmap.assets_chain_btc);
                ((AssetsChainHolder) holder).nameTV.setText("BTC");
                ((AssetsChainHolder) holder).contentTV.setText("Bitcoin");
                break;
            default:
                break;
        }
    }

    class AssetsChainHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_recycler_assets_chain_ll)
        LinearLayout itemLL;
        @BindView(R.id.item_recycler_assets_chain_icon)
        ImageView iconImage;
        @BindView(R.id.item_recycler_assets_chain_name)
        TextView nameTV;
        @BindView(R.id.item_recycler_assets_chain_content)
        TextView contentTV;
        public AssetsChainHolder(@NonNull View itemView) {
            super(itemView);
            // Binding in the constructor fills the four fields once per inflated row, and later
            // binds reuse them.
            ButterKnife.bind(this, itemView);
        }
    }

}
