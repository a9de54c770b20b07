/*
 * Runs the settings screen: a vertical list whose row actions open the language or currency
 * screens, plus a password check that can turn on biometric unlock. The list adapter is built once
 * and then reloaded on every onResume, so settings changed on screens opened from the list show
 * when the user returns. showPasswordView compares the md5 of the typed password with the stored
 * value and saves the ZAESUtils.encrypt result of it. Only then does it ask the biometric manager
 * to authenticate, and a success stores the touch flag and reloads the list.
 */
package com.solsano.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.adaptor.MineSetRecyclerAdapter;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.biometric.BiometricPromptManager;

public class MineSetActivity extends BaseActivity {

    @BindView(R.id.mine_recyclerView)
    RecyclerView recyclerView;
    MineSetRecyclerAdapter mineSetRecyclerAdapter;
    private BiometricPromptManager biometricPromptManager;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_mine_set);
        setBackView(getResources().getString(R.string.mine_set));
        ButterKnife.bind(this);
        // Created in init so it already exists when showPasswordView uses it.
        biometricPromptManager = BiometricPromptManager.from(this);
    }

    @Override
    protected void initView() {
        super.initView();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MineSetActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        showListData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        setListener();
    }

    private void setListener(){
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the adapter already exists, this only reloads its data, picking up settings changed
        // on screens opened from the list.
        showListData();
    }

    public void showPasswordView(){
        UIShowAlert.showPasswordDialog(MineSetActivity.this, password -> {
            closeKeyboard();
            String zWalletPSD = SharedPreferencesManager.getZWalletPSD();
            // The stored value is compared with the md5 of the typed text, so a wrong password
            // never reaches the save or biometric steps below.
            if(ZCommonUtils.md5(password).equals(zWalletPSD)){
                SharedPreferencesManager.setZPaymentPsd(ZAESUtils.encrypt(password, "SolsaNoAndroid"));
                // Authentication is attempted only when the manager reports it enabled. Otherwise
                // only a toast is shown, and the payment password saved just above stays stored.
                if(biometricPromptManager.isBiometricPromptEnable()){
                    biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                        @Override
                        public void onUsePassword() { }
                        @Override
                        public void onSucceeded() {
                            // The flag is stored as the string "1", and the reload lets the list
                            // show the new state.
                            SharedPreferencesManager.setZTouchEnable("1");
                            mineSetRecyclerAdapter.setDataSource();
                        }
                        @Override
                        public void onFailed() { }
                        @Override
                        public void onError(int code, String reason) {
                            ZToast.showShort(MineSetActivity.this.getResources().getString(R.string.touch_vertify_noset));
                        }
                        @Override
                        public void onCancel() { }
                    });
                }else{
                    ZToast.showShort(MineSetActivity.this.getResources().getString(R.string.touch_vertify_device));
                }
            }else{
                ZToast.showShort(MineSetActivity.this.getResources().getString(R.string.assets_transfer_error_password));
            }
        });
    }

    private void showListData(){
        if(mineSetRecyclerAdapter == null){
            // An anonymous subclass supplies the row actions. Rows report their position as a
            // string, and "0" or any unknown value does nothing here.
            mineSetRecyclerAdapter = new MineSetRecyclerAdapter(MineSetActivity.this) {
                @Override
                public void selectItemAction(String positionStr) {
                    switch (positionStr){
                        case "0":
                            break;
                        case "1":
                            UIShow.showMineLanguageActivity(MineSetActivity.this);
                            break;
                        case "2":
                            UIShow.showMineCurrencyActivity(MineSetActivity.this);
                            break;
                        default:
                            break;
                    }
                }
            };
            recyclerView.setAdapter(mineSetRecyclerAdapter);
        }else{
            mineSetRecyclerAdapter.setDataSource();
        }
    }

}
