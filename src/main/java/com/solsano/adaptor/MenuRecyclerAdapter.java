/*
 * Builds a grouped wallet menu, a header row followed by wallet rows, and reports a tapped wallet
 * to the subclass through selectItemAction. setDataSources flattens everything into mItems, a
 * single list of Group and Child entries. RecyclerView reads each entry's getType to pick
 * HeadHolder or MenuHolder in onCreateViewHolder and to cast entry and holder in onBindViewHolder.
 * The walletModel passed to the constructor decides which row is highlighted.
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
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import java.util.ArrayList;

public abstract class MenuRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * Group and HeadHolder return TYPE_GROUP, Child and MenuHolder return TYPE_CHILD, so row
     * creation and binding agree on the row kind.
     */
    private final int TYPE_GROUP = 0x0A01;
    private final int TYPE_CHILD = 0x0A02;

    private Context context;
    /**
     * Holds only the assets_wallet_custom title, so after setDataSources mItems starts with
     * exactly one header.
     */
    private ArrayList<String> groupNames;
    //分组listview的数据源
    private ArrayList<Item> mItems;
    /**
     * The wallet to highlight; when null, every wallet row gets the plain background.
     */
    private WalletModel walletModel;

    /**
     * Called on a row tap with that row's wallet; subclasses decide what selecting it does.
     */
    public abstract void selectItemAction(WalletModel walletModel);

    public MenuRecyclerAdapter(Context context, WalletModel walletModel) {
        super();
        this.context = context;
        this.walletModel = walletModel;
    }

    /**
     * Must run before the list is shown, because mItems stays null until here and getItemCount
     * reads its size. When onlyTrueWallets is true, only wallets whose chain is "true" in any letter case
     * are listed; otherwise every stored wallet is. Each call rebuilds the list from scratch.
     */
    public void setDataSources(boolean onlyTrueWallets) {
        //初始化应用分组的数据
        groupNames = new ArrayList<>();
        groupNames.add(context.getResources().getString(R.string.assets_wallet_custom));
        mItems = new ArrayList<Item>();
        // Each group adds its Group entry first and then its Child entries, so a header sits right
        // before its wallets; with three stored wallets and no filter, mItems holds 4 entries at
        // positions 0 to 3.
        for (int i = 0; i < groupNames.size(); i++) {        //添加分组数据
            Group group = new Group();
            group.position = i;
            group.title = groupNames.get(i);
            mItems.add(group);
            //添加分组下的子项数据
            ArrayList<WalletModel> loadCustom = WalletModelUtils.loadAll();
            for (int j = 0; j < loadCustom.size(); j++) {
                WalletModel walletModel = loadCustom.get(j);

                if (onlyTrueWallets) {
                    // With wallets on chains "TRUE", "eth" and "btc", the filtered list is the
                    // header plus one row, while the unfiltered list is the header plus three.
                    if (walletModel.getChain().toLowerCase().equals("true")) {
                        Child item = new Child();
                        item.groupPos = i;
                        item.groupName = "CUSTOM";
                        item.customModel = walletModel;
                        mItems.add(item);
                    }
                } else {
                    Child item = new Child();
                    item.groupPos = i;
                    item.groupName = "CUSTOM";
                    item.customModel = walletModel;
                    mItems.add(item);
                }

            }
        }
        // A full refresh is needed because the whole list was replaced.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemVH holder = null;
        switch (viewType) {
            case TYPE_GROUP:
                holder = new HeadHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_menu_head, parent, false));
                break;
            case TYPE_CHILD:
                holder = new MenuHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_menu, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Item item = mItems.get(position);
        // The entry and the holder are cast by the same type value, so a Group always meets a
        // HeadHolder and a Child a MenuHolder.
        switch (getItemViewType(position)) {
            case TYPE_GROUP:
                Group group = (Group) item;
                HeadHolder headHolder = (HeadHolder) holder;
                headHolder.walletGroup.setText(group.title);
                break;
            case TYPE_CHILD:
                final Child child = (Child) item;
                MenuHolder menuHolder = (MenuHolder) holder;
                if (child.customModel != null) {
                    // The chain is lower-cased to choose label and icon; for a chain other than
                    // "true", "eth" or "btc", the name, chain text and icon are not set, so those
                    // views keep their previous content.
                    if (child.customModel.getChain().toLowerCase().equals("true")) {
                        menuHolder.walletName.setText(child.customModel.getName());
                        menuHolder.walletChain.setText("SolsaNo");
                        menuHolder.walletPay.setVisibility(View.INVISIBLE);
                        menuHolder.walletIcon.setImageResource(R.mipmap.assets_wallet_true);
                    } else if (child.customModel.getChain().toLowerCase().equals("eth")) {
                        menuHolder.walletName.setText(child.customModel.getName());
                        menuHolder.walletChain.setText("Ethereum");
                        menuHolder.walletPay.setVisibility(View.INVISIBLE);
                        menuHolder.walletIcon.setImageResource(R.mipmap.assets_wallet_eth);
                    } else if (child.customModel.getChain().toLowerCase().equals("btc")) {
                        menuHolder.walletName.setText(child.customModel.getName());
                        menuHolder.walletChain.setText("Bitcoin");
                        menuHolder.walletPay.setVisibility(View.INVISIBLE);
                        menuHolder.walletIcon.setImageResource(R.mipmap.assets_wallet_btc);
                    }

                    // The highlight needs both address and chain to match exactly, so the same
                    // address on another chain is not marked; this compare keeps letter case,
                    // unlike the label choice above.
                    if (walletModel != null && walletModel.getAddress().equals(child.customModel.getAddress()) &&
                            walletModel.getChain().equals(child.customModel.getChain())) {
                        menuHolder.menuLL.setBackground(context.getResources().getDrawable(R.drawable.shape_all_4_b66541));
                    } else {
                        menuHolder.menuLL.setBackground(context.getResources().getDrawable(R.drawable.shape_all_4_785d51));
                    }
                }

                // The listener captures this row's final child, so rebinding a recycled holder
                // replaces it with the new row's wallet; a row without a wallet ignores taps.
                menuHolder.menuLL.setOnClickListener(v -> {
                    if (child.customModel != null) {
                        selectItemAction(child.customModel);
                    }

                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // After setDataSources, getItemViewType(0) gives TYPE_GROUP and every later position gives
        // TYPE_CHILD.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    /**
     * Base of every mItems entry; position is set only on Group entries, where it holds the group
     * index.
     */
    private abstract class Item {
        public int position;

        public abstract int getType();
    }

    //分组信息数据实体类
    private class Group extends Item {
        public String title; //分组组名

        @Override
        public int getType() {
            return TYPE_GROUP;
        }
    }

    //分组数据项的数据实体类
    private class Child extends Item {

        public int groupPos; //分组的位置
        /**
         * The wallet this row shows and passes to selectItemAction; binding and tapping skip it
         * when it is null.
         */
        public WalletModel customModel;
        public String groupName; //组名称

        @Override
        public int getType() {
            return TYPE_CHILD;
        }
    }

    /**
     * Shared holder base so onCreateViewHolder can return either row holder from one variable.
     */
    private abstract class ItemVH extends RecyclerView.ViewHolder {

        public ItemVH(View itemView) {
            super(itemView);
        }

        public abstract int getType();
    }

    class HeadHolder extends ItemVH {
        @BindView(R.id.dialog_menu_wallet_group)
        public TextView walletGroup;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public int getType() {
            return TYPE_GROUP;
        }
    }

    class MenuHolder extends ItemVH {
        @BindView(R.id.dialog_menu_wallet_name)
        TextView walletName;
        @BindView(R.id.dialog_menu_wallet_chain)
        TextView walletChain;
        @BindView(R.id.dialog_menu_wallet_pay)
        ImageView walletPay;
        @BindView(R.id.dialog_menu_right_true)
        LinearLayout menuLL;
        @BindView(R.id.dialog_menu_wallet_icon)
        ImageView walletIcon;

        public MenuHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public int getType() {
            return TYPE_CHILD;
        }
    }

}
