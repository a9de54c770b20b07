package com.solsano.fragment;

import static com.solsano.Ui.next;
import static com.solsano.Ui.tap;
import static com.solsano.Ui.tapRow;
import static com.solsano.Ui.text;
import static com.solsano.Ui.type;
import static com.solsano.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.solsano.LocalServer;
import com.solsano.R;
import com.solsano.activity.CommonPdfActivity;
import com.solsano.activity.MainActivity;
import com.solsano.activity.MineAboutusActivity;
import com.solsano.activity.MineAttentionusActivity;
import com.solsano.activity.MineFeedbackActivity;
import com.solsano.data.SharedPreferencesManager;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The Me tab: J45 follow us, J47 the agreement, J48 feedback. */
@RunWith(RobolectricTestRunner.class)
public class MainMineFragmentTest {

    private static <T extends Activity> T openRow(MainActivity main, int row, Class<T> screen) {
        tap(main.findViewById(R.id.my_layout));
        tapRow(main.findViewById(R.id.mine_recyclerView), row);
        return next(main, screen);
    }

    @Test
    public void aChannelTapCopiesItsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineAttentionusActivity follow = openRow(main, 1, MineAttentionusActivity.class);
        RecyclerView rows = follow.findViewById(R.id.mine_attention_recycler);
        tapRow(rows, 0);
        ClipboardManager clipboard = (ClipboardManager) follow.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attention_recycler_content)),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(follow.getString(R.string.common_already_copy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAgreementIsTheServersPdf() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the dictionary", () -> !SharedPreferencesManager.getZCommonData().isEmpty());
        MineAboutusActivity about = openRow(main, 2, MineAboutusActivity.class);
        tap(about.findViewById(R.id.mine_about_property));
        CommonPdfActivity agreement = next(about, CommonPdfActivity.class);
        assertEquals(LocalServer.start() + "/static/privacy-en.pdf", agreement.getIntent().getStringExtra("ZUrl"));
        PDFView view = agreement.findViewById(R.id.pdfView);
        waitFor("the document", () -> view.getPageCount() > 0);
        assertEquals(1, view.getPageCount());
    }

    @Test
    public void emptyFeedbackIsRefusedAndSentFeedbackIsKept() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFeedbackActivity feedback = openRow(main, 3, MineFeedbackActivity.class);
        waitFor("the categories", () -> text(feedback.findViewById(R.id.mine_feedback_btn_1)).length() > 0
                && text(feedback.findViewById(R.id.mine_feedback_nice_spinner)).length() > 0);
        tap(feedback.findViewById(R.id.mine_feedback_submit));
        assertEquals(feedback.getString(R.string.mine_feedback_empty), ShadowToast.getTextOfLatestToast());

        File photo = new File(feedback.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(feedback.findViewById(R.id.mine_feedbac_photo_Add));
        Intent pick = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the upload", () -> text(feedback.findViewById(R.id.mine_feedback_photo_count)).startsWith("1"));

        type(feedback.findViewById(R.id.mine_feedback_et_msg), "The receive screen could show the amount larger.");
        LocalServer.hold("/api/saveFeedBack", 0, 500);
        tap(feedback.findViewById(R.id.mine_feedback_submit));
        waitFor("the failure", () -> feedback.getString(R.string.common_network_error).equals(ShadowToast.getTextOfLatestToast()));
        tap(feedback.findViewById(R.id.mine_feedback_submit));
        waitFor("the server's copy", () -> LocalServer.call("GET", "/admin/state", null).getAsJsonArray("feedback").size() > 0);
        JsonArray kept = LocalServer.call("GET", "/admin/state", null).getAsJsonArray("feedback");
        assertEquals("The receive screen could show the amount larger.", kept.get(kept.size() - 1).getAsJsonObject().get("content").getAsString());
        assertEquals(1, kept.get(kept.size() - 1).getAsJsonObject().getAsJsonArray("images").size());
    }
}
