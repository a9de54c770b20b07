/*
 * Builds and shows the app's modal dialogs: confirm prompts, a tips box, bottom sheets for backup,
 * wallet choice, password, renaming, amount entry and transfer confirmation, a right-edge wallet
 * menu, an update notice and a blocking loading spinner. Each show method inflates a layout, wires
 * click and text listeners, and reports the user's choice through one of the nested callback
 * interfaces, usually just before dismissing the dialog. Most sheets are a Dialog whose window is
 * pinned to an edge, stretched to full width and animated. The only shared state is the static
 * loading dialog, so showLoadingDialog and dismissLoadingDialog must be paired. Every method
 * touches views and so must run on the UI thread.
 */
package com.solsano.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solsano.R;
import com.solsano.SolsaNoApplication;
import com.solsano.adaptor.MenuRecyclerAdapter;
import com.solsano.adaptor.SelectWalletAdapter;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.model.AssetsTokenBalanceRateModel;
import com.solsano.model.AssetsTransferRecord;
import com.solsano.model.CheckVisionModel;
import com.solsano.model.FindDappJsonModel;
import com.solsano.model.FindQueryDappModel;
import com.solsano.model.WebChainInfo;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZLanguage;
import com.solsano.vender.walletcom.WalletModel;
import com.wang.avi.AVLoadingIndicatorView;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.web3j.utils.Convert;

/**
 * Has only static members: show methods that each build a fresh dialog, and the callback
 * interfaces those dialogs report through.
 */
public class UIShowAlert {

    /**
     * Loading dialog shared by showLoadingDialog and dismissLoadingDialog; it keeps the context it
     * was built with until a later call replaces it.
     */
    private static AlertDialog alertDialog;

    /**
     * Shows a centred two-button prompt from the given layout, which must contain
     * dialog_common_safe_content, dialog_common_safe_cancel and dialog_common_safe_confirm. Both
     * listeners must be non-null because each tap calls its listener. Closing by back press or
     * outside touch, where the style allows it, calls neither listener.
     */
    public static void showCommonDialog(Context context, int layout, String dialogContent, OnLeftClick leftClick, OnRightClick rightClick) {
        final Dialog commonDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        commonDialog.setContentView(view);
        TextView content = view.findViewById(R.id.dialog_common_safe_content);

        content.setText(dialogContent);

        // Each handler calls the listener first and dismisses after, so a listener that opens
        // another dialog does so while this one is still up.
        view.findViewById(R.id.dialog_common_safe_cancel).setOnClickListener(v ->
            {
                leftClick.onLeftClick();
                commonDialog.dismiss();
            }
        );

        view.findViewById(R.id.dialog_common_safe_confirm).setOnClickListener(v ->
        {
            rightClick.onRightClick();
            commonDialog.dismiss();
        }
    );

        commonDialog.show();
    }

    /**
     * Same button wiring as showCommonDialog but with no lookup of a content view, so the layout
     * only needs the cancel and confirm ids.
     */
    public static void showCommonDeleteDialog(Context context, int layout, String dialogContent, OnLeftClick leftClick, OnRightClick rightClick) {
        final Dialog commonDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        commonDialog.setContentView(view);

        view.findViewById(R.id.dialog_common_safe_cancel).setOnClickListener(v ->
            {
                leftClick.onLeftClick();
                commonDialog.dismiss();
            }
        );

        view.findViewById(R.id.dialog_common_safe_confirm).setOnClickListener(v ->
            {
                rightClick.onRightClick();
                commonDialog.dismiss();
            }
        );

        commonDialog.show();
    }

    /**
     * The same dialog with the confirm listener first: confirm stays on the confirm button.
     */
    public static void showCommonDeleteDialog(Context context, int layout, String dialogContent, OnConfirmListener confirm, OnCancelListener cancel) {
        // The casts pick the other overload; without them the method references would match both
        // overloads, since every one of these interfaces is a no-argument void method, and the
        // call would be ambiguous.
        showCommonDeleteDialog(context, layout, dialogContent, (OnLeftClick) cancel::onCancel, (OnRightClick) confirm::onConfirm);
    }

    /**
     * Two-button prompt on the fixed dialog_common_alertone layout, with captions from the caller;
     * the left button maps to leftClick and the right one to rightClick.
     */
    public static void showCommonDialogOne(Context context, String dialogContent, String leftButton, String rightButton, OnLeftClick leftClick, OnRightClick rightClick) {
        final Dialog commonDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_alertone, null);
        commonDialog.setContentView(view);
        TextView content = view.findViewById(R.id.dialog_common_alertone_content);

        content.setText(dialogContent);

        TextView leftBtn = view.findViewById(R.id.dialog_common_alertone_leftbtn);
        leftBtn.setText(leftButton);

        TextView rigthBtn =  view.findViewById(R.id.dialog_common_alertone_rightbtn);
        rigthBtn.setText(rightButton);

        view.findViewById(R.id.dialog_common_alertone_leftbtn).setOnClickListener(v ->
                {
                    leftClick.onLeftClick();
                    commonDialog.dismiss();
                }
        );

        view.findViewById(R.id.dialog_common_alertone_rightbtn).setOnClickListener(v ->
                {
                    rightClick.onRightClick();
                    commonDialog.dismiss();
                }
        );

        commonDialog.show();
    }

    /**
     * Shows a tip from the given layout as it stands; only the common_tips_dialog_close view has a
     * handler, and it just dismisses.
     */
    public static void showTipsDialog(Context context, int layout, String dialogContent) {
        final Dialog commonDialog = new Dialog(context, R.style.dialog);
        View view = LayoutInflater.from(context).inflate(layout, null);
        commonDialog.setContentView(view);

        view.findViewById(R.id.common_tips_dialog_close).setOnClickListener(v ->
                commonDialog.dismiss()
        );

        commonDialog.show();
    }

    /**
     * Bottom sheet asking whether to back up now; complete receives "NOW" or "LATER" according to
     * the button. Closing by back press or outside touch calls nothing.
     */
    public static void showBackupDialog(Context context, OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        // getWindow() can return null, in which case the method returns and nothing is shown;
        // every bottom sheet below has the same guard.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_backup, null);

        contentView.findViewById(R.id.assets_backup_safe_later).setOnClickListener(v ->
                {

                    complete.onConfirm("LATER");
                    // The callback runs before dismissal, and the isShowing check skips dismiss if
                    // the callback already closed the sheet.
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.assets_backup_safe_now).setOnClickListener(v ->
                {
                    complete.onConfirm("NOW");
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        window.setContentView(contentView);
        // Content and size go on the window after inflation so the sheet spans the full screen
        // width while its height wraps the content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }

    /**
     * Side sheet entering at the right edge that lists wallets through MenuRecyclerAdapter.
     * Tapping a wallet closes the sheet and hands its model to selectWallet; the create and import
     * rows send "CREATE" or "IMPORT" to complete and then close.
     */
    public static void showMenuRightDialog(final Context context, final WalletModel curModel, final OnInputComplete complete, final OnSelectWallet selectWallet) {

        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.RIGHT);
        window.setWindowAnimations(R.style.left_animation);

        final View contentView = View.inflate(context, R.layout.dialog_menu_right, null);

        contentView.findViewById(R.id.dialog_menu_right_cancel).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        (contentView.findViewById(R.id.assets_select_back)).setBackgroundColor(Color.WHITE);

        RecyclerView mRecyclerView = contentView.findViewById(R.id.menu_recycler);
        // The anonymous subclass overrides selectItemAction so that one row tap both closes this
        // sheet and reaches the caller's callback.
        final MenuRecyclerAdapter selectAdapter = new MenuRecyclerAdapter(context, curModel) {
            @Override
            public void selectItemAction(WalletModel model) {

                // Dismisses before the callback, the reverse of the create and import rows, so
                // selectWallet runs with the sheet already closing.
                if (mBottomDialog != null && mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
                selectWallet.onSelectWallet(model);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(selectAdapter);
            // setDataSources runs after setAdapter, so the adapter is attached to the list before
            // it loads its rows.
            selectAdapter.setDataSources(false);
        }

        contentView.findViewById(R.id.assets_select_create).setOnClickListener(v ->
                {
                    complete.onConfirm("CREATE");
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.assets_select_import).setOnClickListener(v ->
                {
                    complete.onConfirm("IMPORT");
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }


    /**
     * Bottom sheet titled with tips that lists the given wallets. The cancel and close views only
     * dismiss; a row tap dismisses and then calls selectWallet with that row's model.
     */
    public static void showSelectWalletDialog(final Context context, String tips, ArrayList<WalletModel> sourcers, final OnSelectWallet selectWallet) {

        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_select_wallet, null);
        (contentView.findViewById(R.id.assets_select_back)).setBackgroundColor(Color.WHITE);

        contentView.findViewById(R.id.dialog_select_wallet_cancel).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.dialog_select_wallet_close).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );


        ((TextView)contentView.findViewById(R.id.dialog_select_wallet_title)).setText(tips);



        RecyclerView mRecyclerView = contentView.findViewById(R.id.select_wallet_recycler);
        final SelectWalletAdapter selectAdapter = new SelectWalletAdapter(context, sourcers) {
            @Override
            public void selectItemAction(WalletModel model) {

                if (mBottomDialog != null && mBottomDialog.isShowing()) {
                    mBottomDialog.dismiss();
                }
                selectWallet.onSelectWallet(model);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(selectAdapter);
            // The list reaches the adapter twice: through its constructor and again through
            // setDataSource.
            selectAdapter.setDataSource(sourcers);
        }


        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }

    /**
     * Shows one blocking spinner kept in the static field. A call while one is already showing
     * returns at once and keeps the old dialog and its text. The dialog ignores back, search and
     * outside touches, so only dismissLoadingDialog closes it.
     */
    public static void showLoadingDialog(Context context, String tips) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // A new dialog replaces the field once the previous one is gone, so only the latest dialog
        // is tracked.
        alertDialog = new AlertDialog.Builder(context).create();
        // A ColorDrawable with no colour is transparent, so only the inflated layout shows instead
        // of the default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        alertDialog.setCancelable(false);
        // Returning true consumes back and search key events so the user cannot close the spinner;
        // all other keys fall through.
        alertDialog.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        });
        // show() comes before setContentView because an AlertDialog installs its own content when
        // first shown, which would replace a view set earlier.
        alertDialog.show();

        final View view = LayoutInflater.from(context).inflate(R.layout.alert_loading, null);
        // With tips text the indicator is made visible and the title shows the text; with null or
        // empty tips the title is hidden but keeps its space, and the indicator keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(tips)) {
            AVLoadingIndicatorView loadingView = view.findViewById(R.id.alert_loading_avi);
            loadingView.setVisibility(View.VISIBLE);
            TextView alertTips = view.findViewById(R.id.alert_loading_title);
            alertTips.setText(tips);
        } else {
            view.findViewById(R.id.alert_loading_title).setVisibility(View.INVISIBLE);
        }

        alertDialog.setContentView(view);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Closes the shared spinner if one is showing; does nothing when none was created or it is
     * already closed.
     */
    public static void dismissLoadingDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Bottom sheet for entering a password. The confirm button is enabled from the start, so
     * complete can receive an empty string; the text is passed as typed, and the sheet closes
     * after the callback. The close view only dismisses.
     */
    public static void showPasswordDialog(final Context context, final OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_input_password, null);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.color_F3F4F6));

        final EditText passowrdText = contentView.findViewById(R.id.dialog_input_password_edit);

        final Button confirmButton = contentView.findViewById(R.id.dialog_input_password_confirm);
        confirmButton.setEnabled(true);

        confirmButton.setOnClickListener(v ->
                {
                    complete.onConfirm(passowrdText.getText().toString());


                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.dialog_input_password_close).setOnClickListener(v ->
                {

                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        // Each tap flips the selected state of the root content view; the edit text's input type
        // is not changed in this method.
        contentView.findViewById(R.id.dialog_input_password_show).setOnClickListener(v ->
                {

                    if (contentView.isSelected()) {
                        contentView.setSelected(false);

                    } else {
                        contentView.setSelected(true);
                    }
                }
        );

        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }

    /**
     * Bottom sheet that asks for the wallet password. Outside touches do not close it, though back
     * does. complete gets the typed text from confirm, or the literal "Import" from the import
     * view, and the sheet closes afterwards.
     */
    public static void showWalletVertifyDialog(final Context context, final OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(false);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_wallet_vertify, null);

        final EditText passowrdText = contentView.findViewById(R.id.dialog_wallet_password_edit);

        final Button confirmButton = contentView.findViewById(R.id.dialog_wallet_password_confirm);
        // Confirm starts disabled; the watcher below enables it once the field holds at least one
        // character, spaces included, and disables it again when the field empties.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(v ->
                {

                    complete.onConfirm(passowrdText.getText().toString());

                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.dialog_wallet_password_import).setOnClickListener(v ->
                {
                    complete.onConfirm("Import");
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        passowrdText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (passowrdText.getText().toString().length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });

        // Same selected-state toggle on the root view as in showPasswordDialog.
        contentView.findViewById(R.id.dialog_wallet_password_show).setOnClickListener(v ->
                {
                    if (contentView.isSelected()) {
                        contentView.setSelected(false);
                    } else {
                        contentView.setSelected(true);
                    }
                }
        );

        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }

    /**
     * Bottom sheet for a receive amount with two linked fields: a token quantity on the left and
     * its value in the chosen currency on the right, tied together by model.getRate(). Editing
     * either field rewrites the other, and confirm passes only the quantity text to complete.
     */
    public static void showInputValueDialog(final Context context, final AssetsTokenBalanceRateModel model, final OnInputComplete complete) {
        // Focus flags record which field the user is in. Each watcher acts only while its own
        // field is focused, so the text it writes into the other field does not start the reverse
        // conversion and loop back.
        final AtomicBoolean etQuantityOnFocus = new AtomicBoolean(false);
        final AtomicBoolean etAmountOnfocus = new AtomicBoolean(false);

        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_receipt_input, null);

        final EditText etQuantity = contentView.findViewById(R.id.dialog_receipt_input_leftamount);
        final EditText etAmount = contentView.findViewById(R.id.dialog_receipt_input_rightamount);

        contentView.findViewById(R.id.dialog_receipt_input_close).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        final Button confirmButton = contentView.findViewById(R.id.dialog_receipt_input_confirm);
        // Disabled until the first numeric value is typed into either field; the watchers below
        // enable it.
        confirmButton.setEnabled(false);

        confirmButton.setOnClickListener(v ->
                {
                    // Passes the quantity field, not the currency amount, whichever field the user
                    // typed in.
                    complete.onConfirm(etQuantity.getText().toString());
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        ((TextView)contentView.findViewById(R.id.dialog_receipt_input_leftname)).setText(model.getName());
        // Unit 0 labels the amount USD and unit 4 labels it TRY. Any other unit keeps the label
        // from the layout.
        switch (SharedPreferencesManager.getZCurrencyUnit()) {
            case 0:
                ((TextView)contentView.findViewById(R.id.dialog_receipt_input_rightname)).setText("USD");
                break;
            case 4:
                ((TextView)contentView.findViewById(R.id.dialog_receipt_input_rightname)).setText("TRY");
                break;
            default:
                break;
        }

        // The rate is read once when the sheet opens and used by both watchers.
        final BigDecimal rate = model.getRate();

        // A zero rate hides the right and middle sections, leaving only the quantity field;
        // compareTo is used so that a zero with any scale, such as 0.00, also counts.
        contentView.findViewById(R.id.dialog_receipt_input_right).setVisibility(model.getRate().compareTo(BigDecimal.ZERO) == 0 ? View.GONE : View.VISIBLE);
        contentView.findViewById(R.id.dialog_receipt_input_mid).setVisibility(model.getRate().compareTo(BigDecimal.ZERO) == 0 ? View.GONE : View.VISIBLE);

        etQuantity.setOnFocusChangeListener((v, hasFocus) -> {

            etQuantityOnFocus.set(hasFocus);
        });

        etAmount.setOnFocusChangeListener((v, hasFocus) -> {

            etAmountOnfocus.set(hasFocus);
        });

        etQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!etQuantityOnFocus.get()) return;
                String text = etQuantity.getText().toString();
                // Clearing the quantity clears the amount too; that write is ignored by the amount
                // watcher because the amount field is not focused.
                if (TextUtils.isEmpty(text)) {
                    etAmount.setText("");
                    return;
                }

                // Text that ZCommonUtils.isNumeric rejects leaves the amount unchanged. Example:
                // quantity 1.5 at rate 2.345 gives 3.5175, cut down to two places as 3.51.
                if (ZCommonUtils.isNumeric(text)) {
                    confirmButton.setEnabled(true);
                    BigDecimal quantity = new BigDecimal(text);
                    BigDecimal result = quantity.multiply(rate);

                    etAmount.setText(String.format("%s", result.setScale(2, BigDecimal.ROUND_DOWN).toString()));
                }
            }
        });
        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!etAmountOnfocus.get()) return;
                String text = etAmount.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    etQuantity.setText("");
                    return;
                }

                // Converts back by dividing to five decimals, rounding toward zero: amount 10 at
                // rate 3 gives 3.33333, and the later setScale(5) keeps that value.
                if (ZCommonUtils.isNumeric(text)) {
                    confirmButton.setEnabled(true);
                    BigDecimal amount = new BigDecimal(text);
                    BigDecimal result = amount.divide(rate, 5, BigDecimal.ROUND_DOWN);
                    etQuantity.setText(result.setScale(5, BigDecimal.ROUND_DOWN).toString());
                }
            }
        });

        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }


    /**
     * Bottom sheet summarising an outgoing transfer: amount, token name, recipient, sender and
     * fee. complete receives the fixed text "string" on confirm, so the callback only signals
     * confirmation; the close view just dismisses.
     */
    public static void showConfirmTransferDialog(final Context context, final AssetsTransferRecord tx, final OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_confirm_transfer, null);

        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_amount)).setText(tx.getValue());
        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_coin)).setText(tx.getTokenName());
        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_receipt)).setText(tx.getTo());

        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_payment)).setText(tx.getFrom());
        TextView gas = contentView.findViewById(R.id.dialog_confirm_transfer_gas);
        // The fee in wei is gas times gas price, computed as a double; a non-numeric or null
        // string makes parseDouble throw before the sheet is shown. Example: gas 21000 at price
        // 20000000000 gives 4.2E14 wei, which Convert.fromWei turns into 0.00042 ether.
        double gasFee = Double.parseDouble(tx.getGas()) * Double.parseDouble(tx.getGasPrice());
        // Only the exact symbol "TRUE" selects ToGweiTrueString; any other symbol uses
        // ToGweiEthString, and a null symbol throws here.
        if (tx.getTokenSymbol().equals("TRUE")) {
            gas.setText(ZCommonUtils.ToGweiTrueString(Convert.fromWei(Double.toString(gasFee), Convert.Unit.ETHER).doubleValue()));
        } else {
            gas.setText(ZCommonUtils.ToGweiEthString(Convert.fromWei(Double.toString(gasFee), Convert.Unit.ETHER).doubleValue()));
        }


        contentView.findViewById(R.id.dialog_confirm_transfer_close).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.dialog_confirm_transfer_confirm).setOnClickListener(v ->
        {
            complete.onConfirm("string");
            if (mBottomDialog != null && mBottomDialog.isShowing()) {
                mBottomDialog.dismiss();
            }
        }
    );



        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }

    /**
     * Same sheet and layout as showConfirmTransferDialog, but the fee line shows tx.getGas() as
     * given, with no multiplication or unit conversion.
     */
    public static void showBtcConfirmTransferDialog(final Context context, final AssetsTransferRecord tx, final OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_confirm_transfer, null);

        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_amount)).setText(tx.getValue());
        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_coin)).setText(tx.getTokenName());
        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_receipt)).setText(tx.getTo());

        ((TextView)contentView.findViewById(R.id.dialog_confirm_transfer_payment)).setText(tx.getFrom());
        TextView gas = contentView.findViewById(R.id.dialog_confirm_transfer_gas);
        gas.setText(tx.getGas());


        contentView.findViewById(R.id.dialog_confirm_transfer_close).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.dialog_confirm_transfer_confirm).setOnClickListener(v ->
                {
                    complete.onConfirm("string");
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );


        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }

    /**
     * Bottom sheet confirming a transaction requested by a web page: recipient, data and a fee the
     * user can raise with a slider. The chosen gas price is stored with webChainInfo.setCurPrice,
     * so the caller reads the final price from webChainInfo after complete fires with the fixed
     * text "string".
     */
    public static void showDappConfirmTransferDialog(final Context context, final FindQueryDappModel
            tx, final WebChainInfo webChainInfo, final FindDappJsonModel json, final OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final BigInteger originGasPrice = webChainInfo.getPrice();
        // curPrice starts at the base price, so confirming without touching the slider uses the
        // base price unchanged.
        webChainInfo.setCurPrice(webChainInfo.getPrice());
        final BigInteger gasLimit = webChainInfo.getGasLimit();
        final View contentView = View.inflate(context, R.layout.dialog_confirm_transfer_dapp, null);

        final TextView gas = contentView.findViewById(R.id.dialog_confirm_dapp_gas);
        // The first fee is base price times gas limit in wei, converted to ether and shown through
        // addCommaDots7. The chain test ignores case and checks TRUE before ETH; a chain matching
        // neither keeps the layout's text.
        Double fee = Convert.fromWei(originGasPrice.multiply(gasLimit).toString(), Convert.Unit.ETHER).doubleValue();
        if(tx.getChain().toUpperCase().contains("TRUE")){
            gas.setText(ZCommonUtils.addCommaDots7( fee,false) + " TRUE");
        }else if(tx.getChain().toUpperCase().contains("ETH")){
            gas.setText(ZCommonUtils.addCommaDots7( fee,false) + " ETH");
        }

        ((TextView)contentView.findViewById(R.id.dialog_confirm_dapp_type)).setText("transfer");
        ((TextView)contentView.findViewById(R.id.dialog_confirm_dapp_receipt)).setText(json.getTo());
        ((TextView)contentView.findViewById(R.id.dialog_confirm_dapp_sign)).setText(json.getData());


        // Starting slider position: the percent by which originGasPrice exceeds the current base
        // price. When getPrice() still returns the value read at the start, this is 0.
        int Percent = (int) ((originGasPrice.subtract(webChainInfo.getPrice()).doubleValue())/webChainInfo.getPrice().doubleValue()*100);

        // The listener is attached after setProgress, so the starting position does not run
        // changeProgress and the fee set above stays until the slider moves.
        SeekBar seekbar = contentView.findViewById(R.id.dialog_confirm_dapp_seekbar);
        // 设置初始进度
        seekbar.setProgress(Percent);
        // 设置最大值
        seekbar.setMax(100);
        // 设置进度改变监听器
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 获取当前seekbar的值
                // fromUser is not checked, so a progress change made in code also recomputes the
                // fee and curPrice.
                changeProgress(progress);
            }

            // Raises the base price by current percent in integer arithmetic: 20000000000 wei at
            // progress 50 gives 20000000000 * 150 / 100 = 30000000000. With gas limit 21000 the
            // fee is 630000000000000 wei, shown as 0.00063. This path formats with addCommaDots5,
            // not the seven-place formatter used for the first display.
            void changeProgress(int current) {
                BigInteger gasPrice = webChainInfo.getPrice().multiply(new BigInteger(String.valueOf(current+100)))
                        .divide(new BigInteger(String.valueOf(100)));
                Double fee = Convert.fromWei(gasPrice.multiply(gasLimit).toString(), Convert.Unit.ETHER).doubleValue();
                if(tx.getChain().toUpperCase().contains("TRUE")){
                    gas.setText( ZCommonUtils.addCommaDots5(fee,false) + " TRUE");
                }else if(tx.getChain().toUpperCase().contains("ETH")){
                    gas.setText( ZCommonUtils.addCommaDots5(fee,false) + " ETH");
                }
                // Stores the adjusted price for the caller; the base price in webChainInfo is not
                // written here, so every step is computed from the same base, not from the
                // previous step.
                webChainInfo.setCurPrice(gasPrice);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        contentView.findViewById(R.id.dialog_confirm_dapp_close).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        contentView.findViewById(R.id.dialog_confirm_dapp_confirm).setOnClickListener(v ->
                {
                    complete.onConfirm("string");
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );


        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }


    /**
     * Non-cancellable update notice: the subtitle comes from model.getAddress(), and the body is a
     * JSON array of lines chosen by language. Only the later and update buttons close it, sending
     * "later" or "update" to complete before dismissing.
     */
    public static void showUpdateDialog(Context context, CheckVisionModel model, OnInputComplete complete) {
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setCancelable(false);


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update, null);
        dialog.setContentView(view);
        TextView subtitle = view.findViewById(R.id.dialog_update_subtitle);

        subtitle.setText(model.getAddress());

        TextView content = view.findViewById(R.id.dialog_update_content);
        try {
            // A Chinese locale reads getContent and stores the parsed lines with setContentA;
            // other locales read getConten and store them with setContentENA. Each array element
            // becomes one line through optString.
            if (ZLanguage.getInstance().isCn()) {
                JSONArray array = new JSONArray(model.getContent());
                String[] contentA = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    contentA[i] = array.optString(i);
                }
                model.setContentA(contentA);

                content.setText(arrayToString(model.getContentA()));
            } else {
                JSONArray array = new JSONArray(model.getConten());
                String[] contentA = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    contentA[i] = array.optString(i);
                }
                model.setContentENA(contentA);


                content.setText(arrayToString(model.getContentENA()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        view.findViewById(R.id.dialog_update_later).setOnClickListener(v ->
                {
                    complete.onConfirm("later");
                    dialog.dismiss();
                }
        );
        view.findViewById(R.id.dialog_update_update).setOnClickListener(v ->
                {
                    complete.onConfirm("update");
                    dialog.dismiss();


                });

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Width is the screen width from the application's appManager less 80 pixels, leaving a
        // margin on the sides.
        lp.width = SolsaNoApplication.getInstance().appManager.getScreenWidth() - 80;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Appends each element followed by a newline, then turns every literal backslash-and-n pair
     * inside the text into a real line break. Example: elements a\nb (backslash and n as two
     * characters) and c become a, b and c on three lines with a trailing newline; an empty array
     * yields an empty string.
     */
    private static String arrayToString(String[] array) {
        String str = "";
        for (int i = 0; i < array.length; i++) {
            str += array[i] + "\n";
        }
        return str.replace("\\n", "\n");
    }

    /**
     * Bottom sheet for renaming. OK enables only when the trimmed text is non-empty, yet complete
     * receives the text untrimmed; the close view only dismisses.
     */
    public static void showChangeNameDialog(final Context context, final OnInputComplete complete) {
        final Dialog mBottomDialog = new Dialog(context, R.style.dialog_bottom_full);
        mBottomDialog.setCanceledOnTouchOutside(true);
        mBottomDialog.setCancelable(true);

        final Window window = mBottomDialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);

        final View contentView = View.inflate(context, R.layout.dialog_change_name, null);
        contentView.setBackgroundColor(context.getResources().getColor(R.color.color_F3F4F6));

        final EditText nameET = contentView.findViewById(R.id.dialog_change_name_et);
        final Button ok = contentView.findViewById(R.id.dialog_change_name_ok);
        ok.setEnabled(false);

        nameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (nameET.getText().toString().trim().length() > 0) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });

        contentView.findViewById(R.id.dialog_change_name_close).setOnClickListener(v ->
                {
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        ok.setOnClickListener(v ->
                {
                    complete.onConfirm(nameET.getText().toString());
                    if (mBottomDialog != null && mBottomDialog.isShowing()) {
                        mBottomDialog.dismiss();
                    }
                }
        );

        window.setContentView(contentView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mBottomDialog.show();
    }


    /**
     * General result callback; each dialog decides which strings it sends, such as "NOW",
     * "CREATE", "Import" or the typed text.
     */
    public interface OnInputComplete {
        void onConfirm(String str);
    }

    public interface OnSelectWallet {
        void onSelectWallet(WalletModel model);
    }

    public interface OnRightClickB {
        void onRightClick(String str);
    }

    public interface OnRightClick {
        void onRightClick();
    }

    public interface OnLeftClick {
        void onLeftClick();
    }

    /**
     * Lets a caller supply only getPassword, for example as a lambda, and still pass it where an
     * OnInputComplete is expected, because onConfirm forwards to it.
     */
    public interface OnPasswordListener extends OnInputComplete {
        void getPassword(String password);

        default void onConfirm(String str) {
            getPassword(str);
        }
    }

    /**
     * Same adapter pattern as OnPasswordListener, forwarding onConfirm to getChangeName.
     */
    public interface OnChangeNameListener extends OnInputComplete {
        void getChangeName(String name);

        default void onConfirm(String str) {
            getChangeName(str);
        }
    }

    /**
     * No-argument callback for the showCommonDeleteDialog overload, which maps it to the
     * right-hand confirm button and OnCancelListener to the left one.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
