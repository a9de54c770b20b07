/*
 * Shows a list of FindQueryDappModel entries. Each row shows a logo loaded through
 * GlideImageLoader plus a name and introduction chosen by the current language. The list is held
 * by reference and can be replaced through setDataSource, which redraws every row. A tap on a row
 * is passed to the MainFindFragment only when the adapter was built with one.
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
import com.solsano.fragment.MainFindFragment;
import com.solsano.model.FindQueryDappModel;
import com.solsano.utils.GlideImageLoader;
import com.solsano.utils.ZLanguage;

import java.util.ArrayList;

public class FindRecyclerAdapter extends RecyclerView.Adapter{
    private Context context;
    private ArrayList<FindQueryDappModel> dataSource;
    /**
     * Null when the two-argument constructor is used, and row taps then do nothing.
     */
    private MainFindFragment fragment;

    public FindRecyclerAdapter(Context context, ArrayList<FindQueryDappModel> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public FindRecyclerAdapter(Context context, MainFindFragment fragment, ArrayList<FindQueryDappModel> list) {
        this.context = context;
        this.fragment =fragment;
        this.dataSource = list;
    }

    /**
     * Keeps the given list as is, so later changes to that list show only after another notify
     * call.
     */
    public void setDataSource(ArrayList<FindQueryDappModel> dataSource){
        this.dataSource = dataSource;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FindHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_find, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The click lambda captures this row's model, so rebinding a recycled holder replaces its
        // listener with one for the new position.
        FindQueryDappModel model = dataSource.get(position);
        ((FindHolder) holder).linearLayout.setOnClickListener(v -> {
            if(fragment != null){
                fragment.itemTouchClick(model);
            }
        });

        GlideImageLoader.loadImage(((FindHolder)holder).iconImage,model.getLogo(),10,-1);
        // When isCn is true, getName and getIntroduce fill the two texts; otherwise getEnName and
        // getEnIntroduce do.
        if (ZLanguage.getInstance().isCn()) {
            ((FindHolder)holder).titleTV.setText(model.getName());
            ((FindHolder)holder).subtitleTV.setText(model.getIntroduce());
        } else {
            ((FindHolder)holder).titleTV.setText(model.getEnName());
            ((FindHolder)holder).subtitleTV.setText(model.getEnIntroduce());
        }
    }

    @Override
    public int getItemCount() {
        // dataSource must not be null, since the count and every bind read it directly.
        return dataSource.size();
    }

    class FindHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.find_recycler_title)TextView titleTV;
        @BindView(R.id.find_recycler_subtitle)TextView subtitleTV;
        @BindView(R.id.find_recycler_icon)ImageView iconImage;
        @BindView(R.id.item_find_dapp_item)LinearLayout linearLayout;
        public FindHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
