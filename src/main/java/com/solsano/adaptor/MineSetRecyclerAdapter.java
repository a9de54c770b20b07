/*
 * Feeds a fixed three-row settings list: a biometric on/off row, a language row and a currency
 * row. Each row uses the one row layout and is filled from values held in
 * SharedPreferencesManager. onBindViewHolder picks the row by position, sets icon, title and
 * content text, and shows either the switch image or the arrow. Row taps go to the abstract
 * selectItemAction with "0", "1" or "2", so a subclass decides what each does. The switch in the
 * first row runs its own flow through BiometricPromptManager and the owning MineSetActivity.
 */
package com.solsano.adaptor;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.activity.MineSetActivity;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ZToast;
import com.solsano.vender.biometric.BiometricPromptManager;

// 设置
public abstract class MineSetRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * The activity is kept, not just a Context, because the touch row calls its showPasswordView;
     * it also supplies the inflater and the resources for the toast.
     */
    private MineSetActivity context;

    /**
     * Obtained once in the constructor; the switch click checks it for null before use.
     */
    private BiometricPromptManager biometricPromptManager;

    public MineSetRecyclerAdapter(MineSetActivity context) {

        this.context = context;
        this.biometricPromptManager = BiometricPromptManager.from(context);
    }

    /**
     * Takes no data, since every row reads its text from SharedPreferencesManager during binding;
     * calling this rebinds all three rows so changed preferences show up.
     */
    public void setDataSource() {

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        // Always three rows, matched one to one by the position cases 0, 1 and 2 in
        // onBindViewHolder.
        return 3;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // All rows share one layout and one holder type.
        return new MineSetHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_set, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each case sets icon, title, switch and arrow visibility and the row listener, so a
        // reused holder takes on the look of whichever position it is bound to.
        switch (position) {
            case 0:
                {
                    MineSetHolder mineHolder = (MineSetHolder) holder;
                    mineHolder.iconImage.setImageResource(R.mipmap.mine_touchid);
                    mineHolder.titleTV.setText(R.string.mine_set_touchid);
                    // The touch row has no content text; clearing it stops text from another row
                    // showing here.
                    mineHolder.contentTV.setText("");
                    mineHolder.switchIV.setVisibility(View.VISIBLE);
                    mineHolder.arrowIV.setVisibility(View.GONE);
                    // Read once per bind and captured by the click listener below, so the listener
                    // acts on the value stored when the row was bound; notifyDataSetChanged after
                    // a change rebinds the row and refreshes both this value and the switch image.
                    // "1" shows mine_switch_on; any other string shows the off image.
                    final String zTouchEnable = SharedPreferencesManager.getZTouchEnable();
                    if (zTouchEnable.equals("1")) {
                        mineHolder.switchIV.setImageResource(R.mipmap.mine_switch_on);
                    } else {
                        mineHolder.switchIV.setImageResource(R.mipmap.mine_switch_off);
                    }
                    mineHolder.switchIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no manager the tap is dropped without feedback.
                            if (biometricPromptManager == null) {
                                return;
                            }

                            // Three outcomes: biometrics usable and setting on leads to
                            // authentication, usable and off hands over to the activity, not
                            // usable shows a toast.
                            if (biometricPromptManager.isBiometricPromptEnable()) {

                                // Turning the setting off needs a successful biometric check
                                // first. Only onSucceeded changes state, writing "0" and rebinding
                                // so the switch shows off; failure, error, cancel and the password
                                // option leave the setting as it was.
                                if (zTouchEnable.equals("1")) {

                                    biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                                        @Override
                                        public void onUsePassword() {

                                        }

                                        @Override
                                        public void onSucceeded() {

                                            SharedPreferencesManager.setZTouchEnable("0");
                                            notifyDataSetChanged();
                                        }

                                        @Override
                                        public void onFailed() {

                                        }

                                        @Override
                                        public void onError(int code, String reason) {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                } else {
                                    // Turning the setting on is left to
                                    // MineSetActivity.showPasswordView. This adapter never writes
                                    // "1", so the switch shows on only after other code stores it
                                    // and the list is rebound.
                                    if (context != null) {

                                        context.showPasswordView();
                                    }
                                }
                            } else {
                                // Device without usable biometrics: a short toast explains, and
                                // nothing is stored.
                                ZToast.showShort(context.getResources().getString(R.string.touch_vertify_device));
                            }
                        }
                    });
                    // Tapping the row outside the switch reports "0" to selectItemAction; the
                    // switch image has its own listener, so its taps take the biometric path
                    // instead.
                    mineHolder.rl.setOnClickListener(view -> selectItemAction("0"));
                }
                break;
            case 1:
                {
                    MineSetHolder mineHolder = (MineSetHolder) holder;
                    mineHolder.iconImage.setImageResource(R.mipmap.mine_language);
                    mineHolder.titleTV.setText(R.string.mine_language);
                    // Maps the stored language code to a display string; "tr" uses a literal
                    // rather than a resource. A code with no case sets no text, so contentTV keeps
                    // whatever it held before.
                    String zLangueage = SharedPreferencesManager.getZLangueage();
                    switch (zLangueage) {
                        case "en":
                            mineHolder.contentTV.setText(R.string.mine_language_en);
                            break;
                        case "th":
                            mineHolder.contentTV.setText(R.string.mine_language_th);
                            break;
                        case "vi":
                            mineHolder.contentTV.setText(R.string.mine_language_vi);
                            break;
                        case "ko":
                            mineHolder.contentTV.setText(R.string.mine_language_ko);
                            break;
                        case "tr":
                            mineHolder.contentTV.setText("Türk dili");
                            break;
                        case "ru":
                            mineHolder.contentTV.setText(R.string.mine_language_ru);
                            break;
                        case "hi":
                            mineHolder.contentTV.setText(R.string.mine_language_hi);
                            break;
                        case "bn":
                            mineHolder.contentTV.setText(R.string.mine_language_bn);
                            break;
                        case "in":
                            mineHolder.contentTV.setText(R.string.mine_language_in);
                            break;
                        case "pt":
                            mineHolder.contentTV.setText(R.string.mine_language_pt);
                            break;
                        case "uk":
                            mineHolder.contentTV.setText(R.string.mine_language_uk);
                            break;
                        case "de":
                            mineHolder.contentTV.setText(R.string.mine_language_de);
                            break;
                        case "es":
                            mineHolder.contentTV.setText(R.string.mine_language_es);
                            break;
                        case "mg":
                            mineHolder.contentTV.setText(R.string.mine_language_mg);
                            break;
                        case "fr":
                            mineHolder.contentTV.setText(R.string.mine_language_fr);
                            break;
                        case "sw":
                            mineHolder.contentTV.setText(R.string.mine_language_sw);
                            break;
                    }
                    // Language and currency rows show the arrow instead of the switch, and tapping
                    // them reports "1" or "2" to selectItemAction.
                    mineHolder.switchIV.setVisibility(View.GONE);
                    mineHolder.arrowIV.setVisibility(View.VISIBLE);
                    mineHolder.rl.setOnClickListener(view -> selectItemAction("1"));
                }
                break;
            case 2:
                {
                    MineSetHolder mineHolder = (MineSetHolder) holder;
                    mineHolder.iconImage.setImageResource(R.mipmap.mine_currency);
                    mineHolder.titleTV.setText(R.string.mine_price);

                    // The stored currency setting is an index from 0 to 23, each selecting one
                    // string resource; as with language, an index outside that range sets no
                    // content text.
                    int zCurrencyUnit = SharedPreferencesManager.getZCurrencyUnit();
                    switch (zCurrencyUnit) {
                        case 0:
                            mineHolder.contentTV.setText(R.string.mine_currency_my);
                            break;
                        case 1:
                            mineHolder.contentTV.setText(R.string.mine_currency_tz);
                            break;
                        case 2:
                            mineHolder.contentTV.setText(R.string.mine_currency_ynd);
                            break;
                        case 3:
                            mineHolder.contentTV.setText(R.string.mine_currency_hy);
                            break;
                        case 4:
                            mineHolder.contentTV.setText(R.string.mine_currency_try);
                            break;
                        case 5:
                            mineHolder.contentTV.setText(R.string.mine_currency_oy);
                            break;
                        case 6:
                            mineHolder.contentTV.setText(R.string.mine_currency_rmb);
                            break;
                        case 7:
                            mineHolder.contentTV.setText(R.string.mine_currency_IDR);
                            break;
                        case 8:
                            mineHolder.contentTV.setText(R.string.mine_currency_BDT);
                            break;
                        case 9:
                            mineHolder.contentTV.setText(R.string.mine_currency_INR);
                            break;
                        case 10:
                            mineHolder.contentTV.setText(R.string.mine_currency_PKR);
                            break;
                        case 11:
                            mineHolder.contentTV.setText(R.string.mine_currency_NGN);
                            break;
                        case 12:
                            mineHolder.contentTV.setText(R.string.mine_currency_PHP);
                            break;
                        case 13:
                            mineHolder.contentTV.setText(R.string.mine_currency_GBP);
                            break;
                        case 14:
                            mineHolder.contentTV.setText(R.string.mine_currency_BRL);
                            break;
                        case 15:
                            mineHolder.contentTV.setText(R.string.mine_currency_RUB);
                            break;
                        case 16:
                            mineHolder.contentTV.setText(R.string.mine_currency_UAH);
                            break;
                        case 17:
                            mineHolder.contentTV.setText(R.string.mine_currency_MXN);
                            break;
                        case 18:
                            mineHolder.contentTV.setText(R.string.mine_currency_MYR);
                            break;
                        case 19:
                            mineHolder.contentTV.setText(R.string.mine_currency_SGD);
                            break;
                        case 20:
                            mineHolder.contentTV.setText(R.string.mine_currency_AUD);
                            break;
                        case 21:
                            mineHolder.contentTV.setText(R.string.mine_currency_XOF);
                            break;
                        case 22:
                            mineHolder.contentTV.setText(R.string.mine_currency_ZAR);
                            break;
                        case 23:
                            mineHolder.contentTV.setText(R.string.mine_currency_EGP);
                            break;
                    }

                    mineHolder.switchIV.setVisibility(View.GONE);
                    mineHolder.arrowIV.setVisibility(View.VISIBLE);
                    mineHolder.rl.setOnClickListener(view -> selectItemAction("2"));
                }
                break;
        }
    }

    /**
     * Called with "0", "1" or "2" for the touch, language and currency rows; the subclass decides
     * what each tap opens or changes.
     */
    public abstract void selectItemAction(String type);

    /**
     * Holds the six views of one row. ButterKnife.bind fills the annotated fields through the
     * MineSetHolder_ViewBinding lookups, which throw if an id is missing from item_recycler_set.
     */
    class MineSetHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.set_recycler_rl)
        RelativeLayout rl;
        @BindView(R.id.set_recycler_icon)
        ImageView iconImage;
        @BindView(R.id.set_recycler_title)
        TextView titleTV;
        @BindView(R.id.set_recycler_content)
        TextView contentTV;
        @BindView(R.id.set_recycler_switch)
        ImageView switchIV;
        @BindView(R.id.set_recycler_arrow)
        ImageView arrowIV;

        public MineSetHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
