/*
 * Shows a fixed list of ten contact channels, each a title and an address or handle, and copies
 * the shown text to the clipboard when a row is tapped. No data comes from outside:
 * onBindViewHolder picks the texts by position, so getItemCount and the switch cases must stay in
 * step. The context given to the constructor supplies the inflater, the resource titles and the
 * clipboard and toast calls.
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
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZToast;

public class AttentionRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;

    public AttentionRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes no data, because the rows are fixed. It only makes the RecyclerView rebind every row.
     */
    public void setDataSource() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is passed
        // only for layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_recycler_attention, parent, false);
        return new AttentionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AttentionHolder attentionHolder = (AttentionHolder) holder;

        // Positions 0, 1 and 6 to 9 take titles from string resources, so they follow the app
        // language, while the rest use fixed text. A position outside 0 to 9 matches no case and
        // would leave a recycled holder's earlier text in place.
        switch (position) {
            case 0:
                attentionHolder.titleTV.setText(context.getResources().getString(R.string.mine_attention_offical));
                attentionHolder.contentTV.setText("https://www.project.example");
                break;
            case 1:
                attentionHolder.titleTV.setText(context.getResources().getString(R.string.mine_attention_weibo));
                attentionHolder.contentTV.setText("ExampleProject微博");
                break;
            case 2:
                attentionHolder.titleTV.setText("Twitter");
                attentionHolder.contentTV.setText("@examplegroup");
                break;
            case 3:
                attentionHolder.titleTV.setText("Facebook");
                attentionHolder.contentTV.setText("@examplegroup");
                break;
            case 4:
                attentionHolder.titleTV.setText("Reddit");
                attentionHolder.contentTV.setText("r/exampleproject");
                break;
            case 5:
                attentionHolder.titleTV.setText("Medium");
                attentionHolder.contentTV.setText("@examplegroup");
                break;
            case 6:
                attentionHolder.titleTV.setText(context.getResources().getString(R.string.mine_attention_telgram_china));
                attentionHolder.contentTV.setText("https://t.me/examplegroup");
                break;
            case 7:
                attentionHolder.titleTV.setText(context.getResources().getString(R.string.mine_attention_telgram_en));
                attentionHolder.contentTV.setText("https://t.me/exampleglobal");
                break;
            case 8:
                attentionHolder.titleTV.setText(context.getResources().getString(R.string.mine_attention_telgram_vi));
                attentionHolder.contentTV.setText("https://t.me/examplevietnam");
                break;
            case 9:
                attentionHolder.titleTV.setText(context.getResources().getString(R.string.mine_attention_telgram_ko));
                attentionHolder.contentTV.setText("https://open.kakao.com/o/exampleChat");
                break;
        }

        //点击复制文本内容
        attentionHolder.linearLayout.setOnClickListener(view -> {
            ZClipBoardUtils.SetClipboard(attentionHolder.contentTV.getText().toString(), context);
            ZToast.showShort(context.getResources().getString(R.string.common_already_copy));
        });
    }

    @Override
    public int getItemCount() {
        // Must equal the number of switch cases in onBindViewHolder, which cover positions 0
        // through 9.
        return 10;
    }

    class AttentionHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.attention_recycler_item)
        LinearLayout linearLayout;
        @BindView(R.id.attention_recycler_title)
        TextView titleTV;
        @BindView(R.id.attention_recycler_content)
        TextView contentTV;

        public AttentionHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
