/*
 * Shows a fixed four-row settings menu built only from resources, not from data.
 * onCreateViewHolder inflates item_recycler_mine for every row, and MineHolder binds its icon,
 * title and content views. onBindViewHolder then picks the icon and title by position, and
 * setDataSource just asks RecyclerView to rebind all rows.
 */
package com.solsano.adaptor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;

public class MineRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;

    public MineRecyclerAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Holds no data; the rebind reloads each title from its string resource in whatever locale is
     * active at that moment.
     */
    public void setDataSource() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MineHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_mine, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 shows mine_set, 1 mine_concertus with mine_concert, 2 mine_aboutus with
        // mine_about and 3 mine_feedback. contentTV is cleared on every row so a recycled holder
        // keeps no text from another row.
        switch (position){
            case 0:
                MineHolder setHolder = (MineHolder) holder;
                setHolder.iconImage.setImageResource(R.mipmap.mine_set);
                setHolder.titleTV.setText(R.string.mine_set);
                setHolder.contentTV.setText("");
                break;
            case 1:
                MineHolder concertHolder = (MineHolder) holder;
                concertHolder.iconImage.setImageResource(R.mipmap.mine_concertus);
                concertHolder.titleTV.setText(R.string.mine_concert);
                concertHolder.contentTV.setText("");
                break;
            case 2:
                MineHolder aboutHolder = (MineHolder) holder;
                aboutHolder.iconImage.setImageResource(R.mipmap.mine_aboutus);
                aboutHolder.titleTV.setText(R.string.mine_about);
                aboutHolder.contentTV.setText("");
                break;
            case 3:
                MineHolder feedbackHolder = (MineHolder) holder;
                feedbackHolder.iconImage.setImageResource(R.mipmap.mine_feedback);
                feedbackHolder.titleTV.setText(R.string.mine_feedback);
                feedbackHolder.contentTV.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must equal the number of cases in onBindViewHolder, because positions past 3 match no
        // case and are left unbound.
        return 4;
    }

    class MineHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mine_recycler_icon)
        ImageView iconImage;
        @BindView(R.id.mine_recycler_title)
        TextView titleTV;
        @BindView(R.id.mine_recycler_content)
        TextView contentTV;


        public MineHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
