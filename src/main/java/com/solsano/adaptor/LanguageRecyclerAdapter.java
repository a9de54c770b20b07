/*
 * Shows a fixed four-row list of languages and marks the one that ZLanguage reports as current.
 * RecyclerView calls onCreateViewHolder to inflate a row, and the holder's constructor binds the
 * title and icon views through ButterKnife. onBindViewHolder then picks the language label from
 * the row position and styles the row as selected or not by comparing ZLanguage's current code
 * with the code paired to that position. The list holds no data of its own, so setDataSource only
 * asks for a redraw.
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
import com.solsano.utils.ZLanguage;

public class LanguageRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;

    public LanguageRecyclerAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * Takes no data and only triggers a full rebind, so every row reads the current language
     * again; after a switch from "en" to "zh", row 0 becomes the marked one and row 1 loses its
     * mark.
     */
    public void setDataSource() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LanguageHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LanguageHolder languageHolder = (LanguageHolder) holder;
        ZLanguage.getInstance().getCurrentLanguage();
        // The position fixes both the label and the language code: 0 is "zh", 1 "en", 2 "ko" and 3
        // "vi". The row whose code equals the current one gets color_0072DB text and the
        // mine_language_ok icon. Every other row gets color_091C40 and mine_language_no, which
        // also resets a recycled holder that was selected before.
        switch (position) {
            case 0:
                languageHolder.titleTV.setText("简体中文");
                if (ZLanguage.getInstance().getCurrentLanguage().equals("zh")) {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_ok);
                } else {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            case 1:
                languageHolder.titleTV.setText("English");
                if (ZLanguage.getInstance().getCurrentLanguage().equals("en")) {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_ok);
                } else {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            case 2:
                languageHolder.titleTV.setText("한국어");
                if (ZLanguage.getInstance().getCurrentLanguage().equals("ko")) {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_ok);
                } else {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            case 3:
                languageHolder.titleTV.setText("Việt Nam");
                if (ZLanguage.getInstance().getCurrentLanguage().equals("vi")) {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_ok);
                } else {
                    languageHolder.titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    languageHolder.iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must match the four cases in onBindViewHolder, because a position past 3 reaches the
        // default case and keeps whatever the holder last showed.
        return 4;
    }

    class LanguageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.language_recycler_title)
        TextView titleTV;
        @BindView(R.id.language_recycler_image)
        ImageView iconImage;

        public LanguageHolder(@NonNull View itemView) {
            super(itemView);
            // Fills titleTV and iconImage from itemView, so both are set before onBindViewHolder
            // uses them.
            ButterKnife.bind(this, itemView);
        }
    }

}
