/*
 * Runs the management screen for one wallet, offering rename, mnemonic backup, private-key backup
 * and deletion. init reads the WalletModel from the launching intent and binds the views, initView
 * fills in the name and decides whether the backup row appears, and initEvent sends all four rows
 * to onClick. Each action in onClick runs only after the user is verified. When the stored touch
 * setting is "1" and the device can prompt, a biometric prompt is tried first; every other outcome
 * falls back to a typed password whose hash must equal the stored wallet password value. The
 * verified work then edits or deletes the shared walletModel, or opens a backup screen with it.
 */
package com.solsano.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.data.SharedPreferencesManager;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZCommonUtils;
import com.solsano.utils.ZToast;
import com.solsano.vender.biometric.BiometricPromptManager;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * The activity is its own click listener, so every bound row ends up in onClick, which branches on
 * the clicked view's id.
 */
public class AssetsWalletManageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields from here to deleteBtn are assigned by ButterKnife.bind in init and stay
     * null until then, so nothing may touch them before init has run.
     */
    @BindView(R.id.assets_wallet_manage_name)
    LinearLayout nameLL;
    @BindView(R.id.assets_wallet_manage_name_tv)
    TextView nameTV;
    /**
     * Container of the backup row; initView hides it entirely when the wallet has no mnemonic,
     * while its icon and text below are toggled separately to mark the backed-up state.
     */
    @BindView(R.id.assets_wallet_manage_buckup)
    LinearLayout buckupLL;
    @BindView(R.id.assets_wallet_manage_buckup_iv)
    ImageView buckupIV;
    @BindView(R.id.assets_wallet_manage_buckup_tv)
    TextView buckupTV;
    /**
     * Divider that initView hides together with the backup row, so no stray separator is left
     * where the row was.
     */
    @BindView(R.id.assets_wallet_manage_line)
    View lineV;
    @BindView(R.id.assets_wallet_manage_privatekey)
    LinearLayout keyLL;
    @BindView(R.id.assets_wallet_manage_delete)
    Button deleteBtn;

    /**
     * Wallet received from the caller and shared by every handler. Rename changes its name in
     * place before persisting it, so the label and the stored record both come from this one
     * object. The rename and delete handlers check it for null; the backup screens receive it as
     * it is.
     */
    WalletModel walletModel;
    /**
     * Built in init from this activity and reused for every verification prompt started from
     * onClick.
     */
    private BiometricPromptManager biometricPromptManager;

    /**
     * Runs before initView and initEvent, which both rely on the bound views and on walletModel
     * set here.
     */
    @Override
    protected void init() {
        super.init();
        // The layout is set before ButterKnife.bind because binding looks the ids up in this
        // activity's window, and a required id that is not found makes binding throw.
        setContentView(R.layout.activity_assets_wallet_manage);
        setBackView(getResources().getString(R.string.assets_wallet_manage));
        ButterKnife.bind(this);
        // The wallet arrives as a Serializable extra stored under the UIShow.ZWalletModel key and
        // is cast back to WalletModel.
        Bundle bundle = this.getIntent().getExtras();
        walletModel = (WalletModel) bundle.getSerializable(UIShow.ZWalletModel);
        biometricPromptManager = BiometricPromptManager.from(this);
    }

    @Override
    protected void initView() {
        super.initView();
        // If walletModel is null, the name and backup row keep whatever the layout shows by
        // default.
        if (walletModel != null) {
            nameTV.setText(walletModel.getName());
            // The backup row is kept only when the mnemonic is non-null and non-empty; for
            // example, a mnemonic of "" has length 0 and takes the else branch that removes the
            // row and its divider.
            if (walletModel.getMnemonic() != null && walletModel.getMnemonic().length() > 0) {
                // A backed-up wallet hides only the icon and text marker, so the row stays
                // clickable and the mnemonic can still be shown again.
                if (walletModel.isBackup()) {
                    buckupIV.setVisibility(View.GONE);
                    buckupTV.setVisibility(View.GONE);
                } else {
                    buckupIV.setVisibility(View.VISIBLE);
                    buckupTV.setVisibility(View.VISIBLE);
                }
            } else {
                // With no mnemonic there is nothing to back up from this row, so the row and the
                // divider are both set to GONE rather than INVISIBLE, which also frees their
                // space.
                buckupLL.setVisibility(View.GONE);
                lineV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // All four rows share onClick; the method reference behaves the same as registering the
        // activity itself.
        nameLL.setOnClickListener(this::onClick);
        buckupLL.setOnClickListener(this::onClick);
        keyLL.setOnClickListener(this::onClick);
        deleteBtn.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too soon after the previous one are dropped, so one quick double tap
        // cannot open two prompts or dialogs.
        if (ClickHelper.isFastDoubleClick()) {
            return;
        }
        // Read once per tap and captured by the callbacks below. Only the exact string "1" selects
        // the biometric path; any other value goes straight to the password dialog. For delete, it
        // is read at tap time, before the confirm dialog.
        String touch = SharedPreferencesManager.getZTouchEnable();
        switch (view.getId()) {
            // Rename: after verification a name dialog opens, and its result is written to
            // walletModel, shown in nameTV and persisted with WalletModelUtils.updateWalletName.
            case R.id.assets_wallet_manage_name:
                // 修改名称
                if (touch.equals("1")) {
                    // Biometric setting on but no usable prompt on the device: the user only sees
                    // a toast, and no password dialog is offered for this tap.
                    if (biometricPromptManager.isBiometricPromptEnable()) {
                        // Outcomes of the prompt: onUsePassword, onFailed and onError all fall
                        // back to the same password dialog, onSucceeded checks the stored payment
                        // password instead, and onCancel ends the action with nothing shown.
                        biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                            @Override
                            public void onUsePassword() {
                                // The user chose to type the password instead of using the
                                // biometric prompt.
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        // The typed text is hashed with ZCommonUtils.md5 and
                                        // compared with the stored wallet password value. A
                                        // mismatch, including an empty entry, shows the
                                        // wrong-password toast, and the action ends there.
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShowAlert.showChangeNameDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnChangeNameListener() {
                                                @Override
                                                public void getChangeName(String name) {
                                                    // The name is set on the model before persisting, so
                                                    // updateWalletName writes the new value. The label
                                                    // is updated directly, without reloading the wallet.
                                                    if (walletModel != null) {
                                                        walletModel.setName(name);
                                                        nameTV.setText(name);
                                                        WalletModelUtils.updateWalletName(walletModel);
                                                    }
                                                }
                                            });
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSucceeded() {
                                String password;
                                String key;
                                // A biometric success supplies no typed password, so the stored
                                // payment password is decrypted with ZAESUtils and run through the
                                // same hash check. A biometric success therefore still ends in the
                                // wrong-password toast if that stored password no longer matches
                                // the wallet password.
                                password = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                                key = SharedPreferencesManager.getZWalletPSD();
                                if (ZCommonUtils.md5(password).equals(key)) {
                                    UIShowAlert.showChangeNameDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnChangeNameListener() {
                                        @Override
                                        public void getChangeName(String name) {
                                            if (walletModel != null) {
                                                walletModel.setName(name);
                                                nameTV.setText(name);
                                                WalletModelUtils.updateWalletName(walletModel);
                                            }
                                        }
                                    });
                                } else {
                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                }
                            }

                            @Override
                            public void onFailed() {
                                // The biometric was rejected; the user can still go on by typing
                                // the password.
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShowAlert.showChangeNameDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnChangeNameListener() {
                                                @Override
                                                public void getChangeName(String name) {
                                                    if (walletModel != null) {
                                                        walletModel.setName(name);
                                                        nameTV.setText(name);
                                                        WalletModelUtils.updateWalletName(walletModel);
                                                    }
                                                }
                                            });
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(int error, String reason) {
                                // The error code and reason are not inspected; any error leads to
                                // the same password fallback.
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShowAlert.showChangeNameDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnChangeNameListener() {
                                                @Override
                                                public void getChangeName(String name) {
                                                    if (walletModel != null) {
                                                        walletModel.setName(name);
                                                        nameTV.setText(name);
                                                        WalletModelUtils.updateWalletName(walletModel);
                                                    }
                                                }
                                            });
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            // Cancelling the prompt ends the action with no dialog and no toast.
                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                    }
                } else {
                    // Touch setting is not "1": the typed password is the only check.
                    UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                        @Override
                        public void getPassword(String password) {
                            String key;
                            key = SharedPreferencesManager.getZWalletPSD();
                            if (ZCommonUtils.md5(password).equals(key)) {
                                UIShowAlert.showChangeNameDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnChangeNameListener() {
                                    @Override
                                    public void getChangeName(String name) {
                                        if (walletModel != null) {
                                            walletModel.setName(name);
                                            nameTV.setText(name);
                                            WalletModelUtils.updateWalletName(walletModel);
                                        }
                                    }
                                });
                            } else {
                                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                            }
                        }
                    });
                }
                break;
            // Mnemonic backup: after verification, the password and walletModel are handed to the
            // mnemonic backup screen.
            case R.id.assets_wallet_manage_buckup:
                // 备份助记词
                MobclickAgent.onEvent(this, "SolsaNo_And_BackupMne");
                if (touch.equals("1")) {
                    if (biometricPromptManager.isBiometricPromptEnable()) {
                        biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                            @Override
                            public void onUsePassword() {
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            // The password passed on is the plain text the user
                                            // typed, not its hash, together with the wallet.
                                            UIShow.showAssetsBackupMnemonicActivity(AssetsWalletManageActivity.this, password, walletModel);
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSucceeded() {
                                String password;
                                String key;
                                password = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                                key = SharedPreferencesManager.getZWalletPSD();
                                if (ZCommonUtils.md5(password).equals(key)) {
                                    // Here the password handed to the backup screen is the
                                    // decrypted stored payment password, since nothing was typed.
                                    UIShow.showAssetsBackupMnemonicActivity(AssetsWalletManageActivity.this, password, walletModel);
                                } else {
                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                }
                            }

                            @Override
                            public void onFailed() {
                                // The same password fallback as onUsePassword, used when the
                                // biometric was rejected.
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShow.showAssetsBackupMnemonicActivity(AssetsWalletManageActivity.this, password, walletModel);
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(int error, String reason) {
                                // Errors from the prompt also fall back to the typed password.
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShow.showAssetsBackupMnemonicActivity(AssetsWalletManageActivity.this, password, walletModel);
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                    }
                } else {
                    // Without the biometric setting, the typed password alone opens the mnemonic
                    // backup screen.
                    UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                        @Override
                        public void getPassword(String password) {
                            String key;
                            key = SharedPreferencesManager.getZWalletPSD();
                            if (ZCommonUtils.md5(password).equals(key)) {
                                UIShow.showAssetsBackupMnemonicActivity(AssetsWalletManageActivity.this, password, walletModel);
                            } else {
                                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                            }
                        }
                    });
                }
                break;
            // Private-key backup follows the same verification flow as mnemonic backup, but ends
            // in showAssetsBackupPrivatekeyActivity.
            case R.id.assets_wallet_manage_privatekey:
                // Logged on every tap, before verification, like the mnemonic backup event.
                MobclickAgent.onEvent(this, "SolsaNo_And_BackupKey");
                // 备份私钥
                if (touch.equals("1")) {
                    if (biometricPromptManager.isBiometricPromptEnable()) {
                        biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                            @Override
                            public void onUsePassword() {
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShow.showAssetsBackupPrivatekeyActivity(AssetsWalletManageActivity.this, password, walletModel);
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSucceeded() {
                                String password;
                                String key;
                                password = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                                key = SharedPreferencesManager.getZWalletPSD();
                                if (ZCommonUtils.md5(password).equals(key)) {
                                    // After a biometric success, the decrypted stored payment
                                    // password is what the private-key screen receives.
                                    UIShow.showAssetsBackupPrivatekeyActivity(AssetsWalletManageActivity.this, password, walletModel);
                                } else {
                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                }
                            }

                            @Override
                            public void onFailed() {
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShow.showAssetsBackupPrivatekeyActivity(AssetsWalletManageActivity.this, password, walletModel);
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(int error, String reason) {
                                UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                    @Override
                                    public void getPassword(String password) {
                                        String key;
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            UIShow.showAssetsBackupPrivatekeyActivity(AssetsWalletManageActivity.this, password, walletModel);
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                    }
                } else {
                    // Touch setting not "1": the password dialog is the only gate before the
                    // private-key screen.
                    UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                        @Override
                        public void getPassword(String password) {
                            String key;
                            key = SharedPreferencesManager.getZWalletPSD();
                            if (ZCommonUtils.md5(password).equals(key)) {
                                UIShow.showAssetsBackupPrivatekeyActivity(AssetsWalletManageActivity.this, password, walletModel);
                            } else {
                                ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                            }
                        }
                    });
                }
                break;
            // Delete: a confirm dialog comes first, and verification starts only from its
            // onConfirm. Cancelling that dialog does nothing.
            case R.id.assets_wallet_manage_delete:
                MobclickAgent.onEvent(this, "SolsaNo_And_WalletDel");
                // 删除钱包
                UIShowAlert.showCommonDeleteDialog(AssetsWalletManageActivity.this, R.layout.dialog_common_delete, getResources().getString(R.string.common_dialog_safe_tip), new UIShowAlert.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The touch value is the one read when the button was tapped, captured
                        // from onClick.
                        if (touch.equals("1")) {
                            if (biometricPromptManager.isBiometricPromptEnable()) {
                                biometricPromptManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                                    @Override
                                    public void onUsePassword() {
                                        UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                            @Override
                                            public void getPassword(String password) {
                                                String key;
                                                key = SharedPreferencesManager.getZWalletPSD();
                                                if (ZCommonUtils.md5(password).equals(key)) {
                                                    if (walletModel != null) {
                                                        // The wallet is removed by deleteByAddress and the
                                                        // screen is then finished. If walletModel is null, a
                                                        // correct password removes nothing and leaves the
                                                        // screen open.
                                                        WalletModelUtils.deleteByAddress(walletModel);
                                                        // 删除后关闭当前页面
                                                        finish();
                                                    }
                                                } else {
                                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onSucceeded() {
                                        String password;
                                        String key;
                                        // With a biometric success, deletion depends on the
                                        // decrypted stored payment password matching the wallet
                                        // password value.
                                        password = ZAESUtils.decrypt(SharedPreferencesManager.getZPaymentPsd(), "SolsaNoAndroid");
                                        key = SharedPreferencesManager.getZWalletPSD();
                                        if (ZCommonUtils.md5(password).equals(key)) {
                                            if (walletModel != null) {
                                                WalletModelUtils.deleteByAddress(walletModel);
                                                // 删除后关闭当前页面
                                                finish();
                                            }
                                        } else {
                                            ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                        }
                                    }

                                    @Override
                                    public void onFailed() {
                                        // A rejected biometric falls back to the typed password
                                        // before deleting.
                                        UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                            @Override
                                            public void getPassword(String password) {
                                                String key;
                                                key = SharedPreferencesManager.getZWalletPSD();
                                                if (ZCommonUtils.md5(password).equals(key)) {
                                                    if (walletModel != null) {
                                                        WalletModelUtils.deleteByAddress(walletModel);
                                                        // 删除后关闭当前页面
                                                        finish();
                                                    }
                                                } else {
                                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int error, String reason) {
                                        UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                            @Override
                                            public void getPassword(String password) {
                                                String key;
                                                key = SharedPreferencesManager.getZWalletPSD();
                                                if (ZCommonUtils.md5(password).equals(key)) {
                                                    if (walletModel != null) {
                                                        WalletModelUtils.deleteByAddress(walletModel);
                                                        // 删除后关闭当前页面
                                                        finish();
                                                    }
                                                } else {
                                                    ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            } else {
                                // Same outcome as the other actions: without a usable prompt only
                                // a toast appears, and nothing is deleted.
                                ZToast.showShort(getResources().getString(R.string.touch_vertify_device));
                            }
                        } else {
                            // Without the biometric setting, the typed password alone authorises
                            // deletion.
                            UIShowAlert.showPasswordDialog(AssetsWalletManageActivity.this, new UIShowAlert.OnPasswordListener() {
                                @Override
                                public void getPassword(String password) {
                                    String key;
                                    key = SharedPreferencesManager.getZWalletPSD();
                                    if (ZCommonUtils.md5(password).equals(key)) {
                                        if (walletModel != null) {
                                            WalletModelUtils.deleteByAddress(walletModel);
                                            // 删除后关闭当前页面
                                            finish();
                                        }
                                    } else {
                                        ZToast.showShort(getResources().getString(R.string.assets_transfer_error_password));
                                    }
                                }
                            });
                        }
                    }
                }, new UIShowAlert.OnCancelListener() {
                    // Dismissing the confirm dialog leaves the wallet untouched.
                    @Override
                    public void onCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Closes any loading dialog UIShowAlert may still be showing, so it does not stay attached to
     * this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UIShowAlert.dismissLoadingDialog();
    }
}
