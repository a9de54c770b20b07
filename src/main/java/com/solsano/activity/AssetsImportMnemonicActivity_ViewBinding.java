/*
 * ButterKnife binding for AssetsImportMnemonicActivity: it resolves the two tab rows, their
 * underline views and labels, the input field and the import button from a source view, and
 * assigns them to the activity's package-visible fields. All lookups happen in the constructor, so
 * the activity's layout must already be in place. unbind() clears the fields and can be called
 * only once.
 */
package com.solsano.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsano.R;

public class AssetsImportMnemonicActivity_ViewBinding implements Unbinder {
  private AssetsImportMnemonicActivity target;

  @UiThread
  public AssetsImportMnemonicActivity_ViewBinding(AssetsImportMnemonicActivity target) {
    // Falls back to the window's decor view as the lookup root, which works only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws with the quoted field description when the id is absent or has the
   * wrong view class.
   */
  @UiThread
  public AssetsImportMnemonicActivity_ViewBinding(AssetsImportMnemonicActivity target, View source) {
    this.target = target;

    target.privatekeyLL = Utils.findRequiredViewAsType(source, R.id.assets_wallet_mnemonic_privatekey, "field 'privatekeyLL'", LinearLayout.class);
    // The underline views are bound with the untyped lookup because the fields are plain View.
    target.privatekeyV = Utils.findRequiredView(source, R.id.assets_wallet_mnemonic_privatekey_v, "field 'privatekeyV'");
    target.privatekeyT = Utils.findRequiredViewAsType(source, R.id.assets_wallet_mnemonic_privatekey_t, "field 'privatekeyT'", TextView.class);
    target.mnemonicLL = Utils.findRequiredViewAsType(source, R.id.assets_wallet_mnemonic_mnemonic, "field 'mnemonicLL'", LinearLayout.class);
    target.mnemonicV = Utils.findRequiredView(source, R.id.assets_wallet_mnemonic_mnemonic_v, "field 'mnemonicV'");
    target.mnemonicT = Utils.findRequiredViewAsType(source, R.id.assets_wallet_mnemonic_mnemonic_t, "field 'mnemonicT'", TextView.class);
    target.mnemonicET = Utils.findRequiredViewAsType(source, R.id.assets_import_mnemonic_content, "field 'mnemonicET'", EditText.class);
    target.importBtn = Utils.findRequiredViewAsType(source, R.id.assets_import_mnemonic_import, "field 'importBtn'", Button.class);
  }

  /**
   * Nulls the target before clearing the fields; a repeated call finds it null and throws
   * "Bindings already cleared."
   */
  @Override
  @CallSuper
  public void unbind() {
    AssetsImportMnemonicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privatekeyLL = null;
    target.privatekeyV = null;
    target.privatekeyT = null;
    target.mnemonicLL = null;
    target.mnemonicV = null;
    target.mnemonicT = null;
    target.mnemonicET = null;
    target.importBtn = null;
  }
}
