/*
 * Imports an existing wallet into local storage, either from a single private key or from a 12–24
 * word phrase, for the chain number passed in the intent. Two tabs switch importType and the input
 * hint. A text watcher enables the import button and offers to clear the clipboard when the input
 * matches it. On import, checkPrivateKey or checkMnemonic validates the text and copies it into
 * the shared mnemonic field. Then importPrivateAction or importMnemonicAction asks ZWebViewUtils
 * for the address (and, for a phrase, the private key), rejects known addresses, and stores a
 * WalletModel with its secrets encrypted by the intent's password. It also posts an address record
 * and finishes with data_return 1; leaving by back returns data_return 0.
 */
package com.solsano.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShow;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.network.NetworkManager;
import com.solsano.utils.AppUtil;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZAESUtils;
import com.solsano.utils.ZClipBoardUtils;
import com.solsano.utils.ZMessageManager;
import com.solsano.utils.ZToast;
import com.solsano.utils.ZWebView;
import com.solsano.utils.ZWebViewUtils;
import com.solsano.vender.walletcom.WalletModel;
import com.solsano.vender.walletcom.WalletModelUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AssetsImportMnemonicActivity extends BaseActivity implements View.OnClickListener {
  @BindView(R.id.assets_wallet_mnemonic_privatekey)
  LinearLayout privatekeyLL;
  @BindView(R.id.assets_wallet_mnemonic_privatekey_v)
  View privatekeyV;
  @BindView(R.id.assets_wallet_mnemonic_privatekey_t)
  TextView privatekeyT;
  @BindView(R.id.assets_wallet_mnemonic_mnemonic)
  LinearLayout mnemonicLL;
  @BindView(R.id.assets_wallet_mnemonic_mnemonic_v)
  View mnemonicV;
  @BindView(R.id.assets_wallet_mnemonic_mnemonic_t)
  TextView mnemonicT;
  @BindView(R.id.assets_import_mnemonic_content)
  EditText mnemonicET;
  @BindView(R.id.assets_import_mnemonic_import)
  Button importBtn;

  /**
   * Created in init; its pending address-record call is cancelled in onDestroy.
   */
  private NetworkManager networkManager;

  /**
   * Read from the intent and used as the key for every ZAESUtils.encrypt call in this activity.
   */
  private String password = "";
  /**
   * Chain selector from the intent: 1, 2 and 3 are mapped to chain names in the import actions,
   * and the value defaults to 1 when the extra is absent.
   */
  private int chain = 1;
  /**
   * Sent as "contract" to the address and key lookups, stored on the wallet, and upper-cased for
   * the network record (chain 2 gives "ETH").
   */
  private String chainName = "true";
  /**
   * Prefix of the stored wallet name, so chain 2 yields "Ethereum-Wallet".
   */
  private String namePre = "";
  //import type 1:private,2:mnemonic
  private int importType = 1;
  //private key or mnemonic
  private String mnemonic = "";

  /**
   * The layout must be set before ButterKnife.bind, because the binding looks up views in the
   * window's decor view.
   */
  @Override
  protected void init() {
    super.init();
    setContentView(R.layout.activity_assets_import_mnemonic);
    setBackView(getResources().getString(R.string.assets_import_wallets));
    ButterKnife.bind(this);

    //params
    password = this.getIntent().getExtras().getString(UIShow.ZPassWord);
    chain = this.getIntent().getIntExtra(UIShow.ZChain, 1);

    networkManager=new NetworkManager();
  }

  protected void initView() {
    super.initView();

    // Stays disabled until the text watcher sees non-empty input.
    importBtn.setEnabled(false);
  }

  protected void initEvent() {
    super.initEvent();

    //on click
    privatekeyLL.setOnClickListener(this::onClick);
    mnemonicLL.setOnClickListener(this::onClick);
    mnemonicET.addTextChangedListener(textWatcher);
    importBtn.setOnClickListener(this::onClick);
  }

  /**
   * Clicks that ClickHelper reports as a fast double click are dropped without effect.
   */
  @Override
  public void onClick(View v) {
    if (ClickHelper.isFastDoubleClick()) {

    } else {
      switch (v.getId()) {
        // The active tab shows its underline view and 15-size text, and the other tab hides its
        // view and drops to 12.
        case R.id.assets_wallet_mnemonic_privatekey:
          importType = 1;

          privatekeyV.setVisibility(View.VISIBLE);
          privatekeyT.setTextSize(15);
          mnemonicV.setVisibility(View.GONE);
          mnemonicT.setTextSize(12);

          mnemonicET.setHint(R.string.assets_wallet_import_private);
          break;
        case R.id.assets_wallet_mnemonic_mnemonic:
          importType = 2;

          privatekeyV.setVisibility(View.GONE);
          privatekeyT.setTextSize(12);
          mnemonicV.setVisibility(View.VISIBLE);
          mnemonicT.setTextSize(15);

          mnemonicET.setHint(R.string.assets_wallet_import_mnemonic);
          break;
        case R.id.assets_import_mnemonic_import:
          // Each check also copies the validated text into mnemonic, which the following import
          // action reads.
          closeKeyboard();
          if(importType == 1) {
            if (checkPrivateKey() == 1) {
              importPrivateAction();
            } else {
              ZToast.showShort(getResources().getString(R.string.assets_import_private_error));
            }
          } else if(importType == 2) {
            if(checkMnemonic() == 1){
              importMnemonicAction();
            } else{
              ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
            }
          } break;
        default: break;
      }
    }
  }

  /**
   * The result extra 0 tells the caller that no wallet was imported, in contrast to 1 after a
   * successful import.
   */
  public void onBackPressed(){
    Intent data = new Intent();
    data.putExtra("data_return", 0);
    setResult(RESULT_OK, data);
    finish();
    super.onBackPressed();
  }

  public void back() {
    Intent data = new Intent();
    data.putExtra("data_return", 0);
    setResult(RESULT_OK, data);
    super.back();
  }

  //TextWatcher
  TextWatcher textWatcher = new TextWatcher() {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // The button is enabled exactly when the field is non-empty, and the update is posted to the
    // main thread through ZMessageManager.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      ZMessageManager.getInstance().runOnMainThread(() -> {
        if (s.toString().equals("")) {
          importBtn.setEnabled(false);
        } else {
          importBtn.setEnabled(true);
        }
      });
    }

    // When the non-empty input equals the clipboard text exactly, a dialog offers to clear the
    // clipboard.
    @Override
    public void afterTextChanged(Editable editable) {
      ZMessageManager.getInstance().runOnMainThread(() -> {
        if(mnemonicET.getText().toString().length() > 0 &&
                ZClipBoardUtils.GetClipboard(AssetsImportMnemonicActivity.this).equals(mnemonicET.getText().toString())) {
          showSafeDialog();
        }
      });
    }
  };

  private void importPrivateAction() {
    // Any other chain value keeps the previous chainName and namePre, which start as "true" and "".
    switch (chain) {
      case 1:
        chainName = "true";
        namePre = "SolsaNo-";
        break;
      case 2:
        chainName = "eth";
        namePre = "Ethereum-";
        break;
      case 3:
        chainName = "btc";
        namePre = "Bitcoin-";
        break;
      default:
        break;
    }
    //get wallet address
    ZWebViewUtils.getInstance().getAddress(new ZWebViewUtils.Params().put("contract", chainName).put("privateKey", mnemonic), new ZWebView.JSCaller() {
      // Addresses shorter than 20 characters are treated as a failed derivation.
      public void result(final JSONObject json) {
        try {
          String address = json.getString("data");

          if(address == null || address.length() < 20) {
            ZToast.showShort(getResources().getString(R.string.assets_import_private_error));
          } else {
            if(WalletModelUtils.walletAddressChecking(address, chainName)) {
              ZToast.showShort(getResources().getString(R.string.assets_import_same_error));
            } else {
              //insert wallet
              WalletModel model = new WalletModel();
              model.setName(String.format("%sWallet", namePre));
              model.setChain(chainName);
              // Only the private key is stored, encrypted with the password, and the wallet is
              // marked as backed up.
              model.setPrivateKey(ZAESUtils.encrypt(mnemonic, password));
              model.setAddress(address);
              model.setBackup(true);
              int status = WalletModelUtils.insertNewWallet(model);
              //networks
              HashMap<String, String> map=new HashMap<>();
              map.put("uniqueId", AppUtil.getDeviceID());
              map.put("type",chainName.toUpperCase());
              map.put("address",address);
              // The record is posted before the insert status is checked, so it is sent even when
              // the insert reports a repeat.
              networkManager.postAddUserWalletAddressRecord(this,map);
              // Status 0 finishes with data_return 1 and status 1 shows the repeat toast; any
              // other status shows nothing and keeps the screen open.
              if(status == 0) {
                ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_success));

                Intent data = new Intent();
                data.putExtra("data_return", 1);
                setResult(RESULT_OK, data);
                finish();
              } else if(status == 1) {
                ZToast.showShort(getResources().getString(R.string.assets_import_repeat_error));
              }
            }
          }
        } catch (JSONException e) {
          ZToast.showShort(getResources().getString(R.string.assets_import_private_error));
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Uses the same chain mapping as importPrivateAction, but derives both the address and, in a
   * second web-view call, the private key from the phrase.
   */
  private void importMnemonicAction() {
    switch (chain) {
      case 1:
        chainName = "true";
        namePre = "SolsaNo-";
        break;
      case 2:
        chainName = "eth";
        namePre = "Ethereum-";
        break;
      case 3:
        chainName = "btc";
        namePre = "Bitcoin-";
        break;
      default:
        break;
    }
    //get wallet address
    ZWebViewUtils.getInstance().getAddress(new ZWebViewUtils.Params().put("contract", chainName).put("mnemonic", mnemonic), new ZWebView.JSCaller() {
      public void result(final JSONObject json) {
        try {
          String address = json.getString("data");

          if(address == null || address.length() < 20) {
            ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
          } else {
            if(WalletModelUtils.walletAddressChecking(address, chainName)) {
              ZToast.showShort(getResources().getString(R.string.assets_import_same_error));
            } else {
              //get private key
              ZWebViewUtils.getInstance().getPrivateKey(new ZWebViewUtils.Params().put("contract", chainName).put("mnemonic", mnemonic), new ZWebView.JSCaller() {
                public void result(final JSONObject json) {
                  try {
                    String privateKey = json.getString("data");

                    // An empty or missing key does nothing: there is no toast, no insert and the
                    // activity stays open.
                    if(privateKey != null && privateKey.length() > 0) {
                      //insert wallet
                      WalletModel model = new WalletModel();
                      model.setName(String.format("%sWallet", namePre));
                      model.setChain(chainName);
                      // Both the phrase and the derived private key are stored, each encrypted
                      // with the password.
                      model.setMnemonic(ZAESUtils.encrypt(mnemonic, password));
                      model.setPrivateKey(ZAESUtils.encrypt(privateKey, password));
                      model.setAddress(address);
                      model.setBackup(true);
                      // Unlike the private-key path, the returned status is not inspected, so the
                      // success toast and result always follow.
                      WalletModelUtils.insertNewWallet(model);

                      HashMap<String, String> map=new HashMap<>();
                      map.put("uniqueId", AppUtil.getDeviceID());
                      map.put("type",chainName.toUpperCase());
                      map.put("address",address);
                      networkManager.postAddUserWalletAddressRecord(this,map);
                      ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_success));

                      Intent data = new Intent();
                      data.putExtra("data_return", 1);
                      setResult(RESULT_OK, data);
                      finish();
                    }
                  } catch (JSONException e) {
                    ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
                    e.printStackTrace();
                  }
                }
              });
            }
          }
        } catch (JSONException e) {
          ZToast.showShort(getResources().getString(R.string.assets_import_mnemonic_error));
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Returns 1 and stores the raw text only when it splits into one whitespace token; "ab cd" gives
   * 2 tokens and -1, and empty input gives [""] with length 0 and -1. Trailing whitespace passes
   * ("abc " splits to ["abc"]) and is kept in the stored text.
   */
  private int checkPrivateKey(){
    String currContent = mnemonicET.getText().toString();
    String words[] = currContent.split("\\s+");

    if (words.length > 1) {
      return -1;
    } else if (currContent.length() > 0) {
      mnemonic = currContent;

      return 1;
    }

    return -1;
  }

  /**
   * Accepts 12 to 24 whitespace-separated tokens inclusive and rejoins them with single spaces, so
   * "a\n b" becomes "a b". A leading space yields an empty first token that counts toward the
   * range but adds nothing to the joined text.
   */
  private int checkMnemonic() {
    String currContent = mnemonicET.getText().toString();
    String words[] = currContent.split("\\s+");

    if (words.length < 12 || words.length > 24) {
      return -1;
    } else {
      String mnemoniccontent = "";
      for (int i=0; i<words.length; i++) {
        if (mnemoniccontent.length() > 0) {
          mnemoniccontent = mnemoniccontent + " " + words[i];
        } else {
          mnemoniccontent = words[i];
        }
      }
      mnemonic = mnemoniccontent;

      return 1;
    }
  }

  /**
   * Of the two dialog callbacks, the first does nothing and the second clears the clipboard.
   */
  private void showSafeDialog() {
    UIShowAlert.showCommonDialog(this, R.layout.dialog_common_safe, getResources().getString(R.string.common_dialog_safe_tip), () -> {}, () -> {
      ZClipBoardUtils.ClearClipboard(AssetsImportMnemonicActivity.this);
    });
  }


  /**
   * Dismisses any loading dialog and cancels the pending address-record request, so no callback
   * arrives after the activity is gone.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
    UIShowAlert.dismissLoadingDialog();
    networkManager.cancelAddUserWalletAddressRecordCall();
  }

}
