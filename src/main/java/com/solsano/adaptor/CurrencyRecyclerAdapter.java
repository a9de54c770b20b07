/*
 * Fills a fixed list of 24 currency rows, each with a title string and a check icon. Only the row
 * whose position equals the integer from SharedPreferencesManager.getZCurrencyUnit() is drawn as
 * selected. Rows hold no data of their own: the count is a constant, the title comes from the
 * position, and the selection is read again at each bind. Calling setDataSource after the stored
 * unit changes rebinds every row, which moves the mark to the new position. Each CurrencyHolder
 * gets its two views from its matching ViewBinding class when it is built.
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
import com.solsano.data.SharedPreferencesManager;

/**
 * Extends the raw RecyclerView.Adapter, so onBindViewHolder receives a plain ViewHolder and each
 * use casts it to CurrencyHolder. The casts hold because onCreateViewHolder only ever builds
 * CurrencyHolder.
 */
public class CurrencyRecyclerAdapter extends RecyclerView.Adapter{
    /**
     * Used both to inflate row layouts and to look up the two title colors at bind time, so it
     * must outlive the adapter's use.
     */
    private Context context;

    /**
     * The context must not be null, because onCreateViewHolder and every bind read it directly.
     */
    public CurrencyRecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Takes no data, because the rows depend only on their position and the stored unit. It asks
     * RecyclerView to rebind every row, and each bind calls getZCurrencyUnit again, so a changed
     * stored unit moves the highlight.
     */
    public void setDataSource(){
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attaching to RecyclerView.
        return new CurrencyHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_currency, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position is also the unit code: row N is drawn selected only when getZCurrencyUnit()
        // returns N. For example, if it returns 6, row 6 gets color_0072DB and mine_language_ok,
        // and the other 23 rows get color_091C40 and mine_language_no. A stored value outside 0 to
        // 23 matches no case comparison, so every row shows as unselected. Moving a title to
        // another case changes which stored unit selects it.
        switch (position){
            // Row 0 shows R.string.mine_currency_my and is the selected row when the stored unit
            // is 0.
            case 0:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_my);
                // Both branches set the color and the icon because holders are recycled. If only
                // the selected branch wrote them, a holder reused from the old selected row would
                // keep its highlight on a new row.
                if(SharedPreferencesManager.getZCurrencyUnit()==0){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                // Each case ends in break; without it the next case would run and overwrite the
                // title and color just set with the next row's.
                break;
            // Row 1 shows R.string.mine_currency_tz and is selected for a stored unit of 1. With 0
            // stored, it takes the unselected branch while row 0 is marked.
            case 1:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_tz);
                if(SharedPreferencesManager.getZCurrencyUnit()==1){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 2 pairs R.string.mine_currency_ynd with unit 2.
            case 2:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_ynd);
                if(SharedPreferencesManager.getZCurrencyUnit()==2){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 3 pairs R.string.mine_currency_hy with unit 3. The number in each comparison
            // must match its case label, or the highlight lands on a different row than the stored
            // unit.
            case 3:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_hy);
                if(SharedPreferencesManager.getZCurrencyUnit()==3){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 4 shows R.string.mine_currency_try and is selected only for unit 4.
            case 4:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_try);
                if(SharedPreferencesManager.getZCurrencyUnit()==4){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 5 shows R.string.mine_currency_oy and is selected only for unit 5.
            case 5:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_oy);
                if(SharedPreferencesManager.getZCurrencyUnit()==5){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 6 shows R.string.mine_currency_rmb and is selected when getZCurrencyUnit()
            // returns 6.
            case 6:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_rmb);
                if(SharedPreferencesManager.getZCurrencyUnit()==6){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 7 shows R.string.mine_currency_IDR and is selected for unit 7. From this row on,
            // the title resource names use upper-case suffixes.
            case 7:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_IDR);
                if(SharedPreferencesManager.getZCurrencyUnit()==7){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 8 shows R.string.mine_currency_BDT and is selected for unit 8.
            case 8:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_BDT);
                if(SharedPreferencesManager.getZCurrencyUnit()==8){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 9 shows R.string.mine_currency_INR and is selected for unit 9.
            case 9:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_INR);
                if(SharedPreferencesManager.getZCurrencyUnit()==9){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 10 shows R.string.mine_currency_PKR; the stored unit must be exactly 10 for this
            // row to be marked.
            case 10:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_PKR);
                if(SharedPreferencesManager.getZCurrencyUnit()==10){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 11 shows R.string.mine_currency_NGN and is selected for unit 11.
            case 11:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_NGN);
                if(SharedPreferencesManager.getZCurrencyUnit()==11){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 12 shows R.string.mine_currency_PHP and is selected for unit 12.
            case 12:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_PHP);
                if(SharedPreferencesManager.getZCurrencyUnit()==12){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 13 shows R.string.mine_currency_GBP and is selected for unit 13.
            case 13:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_GBP);
                if(SharedPreferencesManager.getZCurrencyUnit()==13){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 14 shows R.string.mine_currency_BRL and is selected for unit 14.
            case 14:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_BRL);
                if(SharedPreferencesManager.getZCurrencyUnit()==14){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 15 shows R.string.mine_currency_RUB and is selected for unit 15.
            case 15:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_RUB);
                if(SharedPreferencesManager.getZCurrencyUnit()==15){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 16 shows R.string.mine_currency_UAH and is selected for unit 16.
            case 16:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_UAH);
                if(SharedPreferencesManager.getZCurrencyUnit()==16){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 17 shows R.string.mine_currency_MXN and is selected for unit 17.
            case 17:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_MXN);
                if(SharedPreferencesManager.getZCurrencyUnit()==17){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 18 shows R.string.mine_currency_MYR and is selected for unit 18.
            case 18:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_MYR);
                if(SharedPreferencesManager.getZCurrencyUnit()==18){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 19 shows R.string.mine_currency_SGD and is selected for unit 19.
            case 19:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_SGD);
                if(SharedPreferencesManager.getZCurrencyUnit()==19){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 20 shows R.string.mine_currency_AUD and is selected for unit 20.
            case 20:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_AUD);
                if(SharedPreferencesManager.getZCurrencyUnit()==20){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 21 shows R.string.mine_currency_XOF and is selected for unit 21.
            case 21:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_XOF);
                if(SharedPreferencesManager.getZCurrencyUnit()==21){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 22 shows R.string.mine_currency_ZAR and is selected for unit 22.
            case 22:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_ZAR);
                if(SharedPreferencesManager.getZCurrencyUnit()==22){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;
            // Row 23 shows R.string.mine_currency_EGP and is the last row. Its index is
            // getItemCount() minus one, so adding a row means adding a case here and raising that
            // count together.
            case 23:
                ((CurrencyHolder)holder).titleTV.setText(R.string.mine_currency_EGP);
                if(SharedPreferencesManager.getZCurrencyUnit()==23){
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_0072DB));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_ok);
                }else{
                    ((CurrencyHolder)holder).titleTV.setTextColor(context.getResources().getColor(R.color.color_091C40));
                    ((CurrencyHolder)holder).iconImage.setImageResource(R.mipmap.mine_language_no);
                }
                break;

        }
    }

    /**
     * Fixed at 24 to match cases 0 through 23. A larger count would bind rows that match no case,
     * and those rows would keep whatever title and color their recycled holder last had, or the
     * inflated layout's defaults.
     */
    @Override
    public int getItemCount() {
        return 24;
    }

    /**
     * Inner holder whose two package-visible fields are set by
     * CurrencyRecyclerAdapter$CurrencyHolder_ViewBinding. onBindViewHolder relies on both fields
     * being set before it runs.
     */
    class CurrencyHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.currency_recycler_title)TextView titleTV;
        @BindView(R.id.currency_recycler_image)ImageView iconImage;
        public CurrencyHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the fields right after super, so they are ready before the first
            // onBindViewHolder. The returned Unbinder is dropped, so the views stay bound for the
            // holder's whole life.
            ButterKnife.bind(this, itemView);
        }
    }
}
