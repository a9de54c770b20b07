/*
 * Drives the feedback form. initView draws empty types and photos, then asks NetworkManager for
 * the category and type lists. The answer comes back through postFeedbackInitSuccess, which fills
 * the spinner and the type buttons. Picking a photo copies it into the cache and uploads it, with
 * only one upload in flight at a time. A photo joins the form only once its URL returns. submit
 * sends the chosen ids, the text and the comma-joined URLs, and closes the screen on success.
 * onDestroy cancels all three calls.
 */
package com.solsano.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solsano.R;
import com.solsano.common.UIShowAlert;
import com.solsano.common.base.BaseActivity;
import com.solsano.common.network.NetworkManager;
import com.solsano.model.MineFeedbackCategoryModel;
import com.solsano.model.MineFeedbackInitModel;
import com.solsano.model.MineFeedbackSaveModel;
import com.solsano.model.MineFeedbackTypeModel;
import com.solsano.model.MineFeedbackUploadModel;
import com.solsano.utils.ClickHelper;
import com.solsano.utils.ZToast;

import org.angmarch.views.NiceSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 意见反馈 activity. Category (spinner) and type (three buttons) come from the feedback
 * init request; the text has a live character count; up to three photos are picked from the
 * gallery, each uploaded at once; submit sends category, type, text and the uploaded URLs.
 */
public class MineFeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that lets onActivityResult tell the photo picker's result apart from other
     * results.
     */
    private static final int REQUEST_PICK_PHOTO = 301;
    /**
     * Photo cap, checked in pickPhoto and onActivityResult and used by showPhotos to hide the add
     * button.
     */
    private static final int MAX_PHOTOS = 3;
    /**
     * Text cap, enforced by the input filter and shown as the counter's denominator, for example
     * "57/200".
     */
    private static final int MAX_TEXT = 200;

    @BindView(R.id.mine_feedback_nice_spinner)
    NiceSpinner spinner;
    @BindView(R.id.mine_feedback_btn_1)
    Button typebtn1;
    @BindView(R.id.mine_feedback_btn_2)
    Button typebtn2;
    @BindView(R.id.mine_feedback_btn_3)
    Button typebtn3;
    @BindView(R.id.mine_feedback_et_msg)
    EditText etMsg;
    @BindView(R.id.mine_feedback_word_count)
    TextView tvCountTxt;
    @BindView(R.id.mine_feedback_photo_count)
    TextView tvCount;
    @BindView(R.id.mine_feedback_photo1)
    ImageView ivPhoto1;
    @BindView(R.id.mine_feedback_photo2)
    ImageView ivPhoto2;
    @BindView(R.id.mine_feedback_photo3)
    ImageView ivPhoto3;
    @BindView(R.id.mine_feedbac_photo_Add)
    ImageView ivPhotoAdd;
    @BindView(R.id.mine_feedback_submit)
    Button submitBtn;

    NetworkManager networkManager;
    /**
     * Filled only from the init response. The spinner shows these items in the same order, so the
     * spinner index maps straight back into this list.
     */
    private final List<MineFeedbackCategoryModel> categoryList = new ArrayList<>();
    private final List<MineFeedbackTypeModel> typeList = new ArrayList<>();
    /**
     * -1 means no type is selected, and then submit leaves typeId out of the request.
     */
    private int typeIndex = -1;
    /** Local copies of the uploaded photos (shown as thumbnails) and their URLs, in the same order. */
    private final List<String> photoPaths = new ArrayList<>();
    /**
     * Grows together with photoPaths, and only after a successful upload, so index i in both lists
     * describes the same photo.
     */
    private final List<String> photoUrls = new ArrayList<>();
    /** The photo being uploaded; one upload at a time, the loading dialog blocks the screen meanwhile. */
    private String uploadingPath;

    @Override
    protected void init() {
        super.init();
        setContentView(R.layout.activity_mine_feedback);
        setBackView(getResources().getString(R.string.mine_feedback));
        ButterKnife.bind(this);
        // Created before initView needs it. Its requests report back through this activity's
        // public post...Success and post...Failed methods.
        networkManager = new NetworkManager();
    }

    @Override
    protected void initView() {
        super.initView();
        // LengthFilter truncates typed or pasted input past 200 characters, so the counter never
        // shows more than 200.
        etMsg.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_TEXT)});
        // Sets the counter once before the watcher exists, so it reads "0/200" from the start.
        updateWordCount();
        // The type list is still empty here, so all three buttons are hidden and typeIndex becomes
        // -1 until the init response arrives.
        showTypes();
        showPhotos();
        // The request runs asynchronously, and the form stays usable without categories or types
        // until it answers.
        networkManager.postFeedbackInit(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        typebtn1.setOnClickListener(this::onClick);
        typebtn2.setOnClickListener(this::onClick);
        typebtn3.setOnClickListener(this::onClick);
        ivPhotoAdd.setOnClickListener(this::onClick);
        submitBtn.setOnClickListener(this::onClick);
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including filter truncation, so the counter always
                // matches the text.
                updateWordCount();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_feedback_btn_1:
                // Type buttons are not debounced, because selecting the same type twice changes
                // nothing.
                selectType(0);
                break;
            case R.id.mine_feedback_btn_2:
                selectType(1);
                break;
            case R.id.mine_feedback_btn_3:
                selectType(2);
                break;
            case R.id.mine_feedbac_photo_Add:
                // Debounced so a double tap cannot open two pickers.
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                pickPhoto();
                break;
            case R.id.mine_feedback_submit:
                if (ClickHelper.isFastDoubleClick()) {
                    return;
                }
                submit();
                break;
            default:
                break;
        }
    }

    private void updateWordCount() {
        // length() counts UTF-16 units, so a character outside the basic plane counts as 2.
        tvCountTxt.setText(etMsg.getText().length() + "/" + MAX_TEXT);
    }

    private Button[] typeButtons() {
        return new Button[]{typebtn1, typebtn2, typebtn3};
    }

    /** One button per type (at most three); buttons without a type are hidden. */
    private void showTypes() {
        Button[] buttons = typeButtons();
        for (int i = 0; i < buttons.length; i++) {
            if (i < typeList.size()) {
                buttons[i].setText(typeList.get(i).getName());
                buttons[i].setVisibility(View.VISIBLE);
            } else {
                buttons[i].setVisibility(View.GONE);
            }
        }
        // A non-empty list preselects its first type, and an empty one clears the selection.
        selectType(typeList.isEmpty() ? -1 : 0);
    }

    private void selectType(int index) {
        // Ignores indexes past the list. -1 gets through and deselects every button, because no i
        // equals -1.
        if (index >= typeList.size()) {
            return;
        }
        typeIndex = index;
        Button[] buttons = typeButtons();
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == index);
        }
    }

    private void pickPhoto() {
        // Also guarded in onActivityResult, since a result can arrive after the cap is reached.
        if (photoPaths.size() >= MAX_PHOTOS) {
            return;
        }
        // Tries the gallery pick first and falls back to GET_CONTENT. If neither app exists, only
        // a stack trace is printed and the user sees nothing.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(content, REQUEST_PICK_PHOTO);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled pick, or a result without a URI.
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A pick that arrives while an upload is pending, or at the cap, is dropped without a
        // message.
        if (photoPaths.size() >= MAX_PHOTOS || uploadingPath != null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            ZToast.showShort(R.string.mine_feedback_photo_error);
            return;
        }
        // Stored before the request so the success callback knows which file belongs to the
        // returned URL.
        uploadingPath = path;
        UIShowAlert.showLoadingDialog(this, getResources().getString(R.string.mine_feedback_uploading));
        networkManager.postFeedbackUpload(this, path);
    }

    /**
     * The upload reads a file path, so the picked content is copied into the cache folder first.
     */
    private String copyToCache(Uri uri) {
        String extension = null;
        // Example: "image/png" gives "png". An unknown or missing MIME type falls back to "jpg".
        String mime = getContentResolver().getType(uri);
        if (mime != null) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
        }
        if (TextUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + "." + extension);
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // A null stream returns null, which onActivityResult shows as the photo error toast.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            // A read or write failure deletes the partial copy and returns null.
            e.printStackTrace();
            file.delete();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * Fills the first photoPaths.size() thumbnails and hides the rest. The add button shows only
     * below the cap, and the counter reads like "2/3".
     */
    private void showPhotos() {
        ImageView[] views = new ImageView[]{ivPhoto1, ivPhoto2, ivPhoto3};
        for (int i = 0; i < views.length; i++) {
            if (i < photoPaths.size()) {
                views[i].setImageBitmap(decodeThumbnail(photoPaths.get(i)));
                views[i].setVisibility(View.VISIBLE);
            } else {
                views[i].setImageDrawable(null);
                views[i].setVisibility(View.GONE);
            }
        }
        ivPhotoAdd.setVisibility(photoPaths.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
        tvCount.setText(photoPaths.size() + "/" + MAX_PHOTOS);
    }

    /**
     * First reads only the bounds, then doubles the sample while half the longest side is still at
     * least 240. Example: 4000x3000 gives sample 16 (4000/32 is 125), decoding at about 250x187.
     * Unreadable bounds come back negative, so the sample stays 1.
     */
    private static Bitmap decodeThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        int longest = Math.max(options.outWidth, options.outHeight);
        while (longest / (sample * 2) >= 240) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void submit() {
        // Trimmed, so whitespace-only text counts as empty and is rejected.
        String content = etMsg.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ZToast.showShort(R.string.mine_feedback_empty);
            return;
        }
        Map<String, String> map = new HashMap<>();
        int categoryIndex = spinner.getSelectedIndex();
        // The categoryId and typeId keys are added only for an in-range index with a non-null id,
        // so an absent key means nothing was chosen.
        if (categoryIndex >= 0 && categoryIndex < categoryList.size() && categoryList.get(categoryIndex).getId() != null) {
            map.put("categoryId", categoryList.get(categoryIndex).getId());
        }
        if (typeIndex >= 0 && typeIndex < typeList.size() && typeList.get(typeIndex).getId() != null) {
            map.put("typeId", typeList.get(typeIndex).getId());
        }
        map.put("content", content);
        // Joined in upload order. With no photos this is an empty string rather than a missing
        // key.
        map.put("images", TextUtils.join(",", photoUrls));
        // The dialog is dismissed in both postFeedbackSave callbacks.
        UIShowAlert.showLoadingDialog(this, getResources().getString(R.string.mine_feedback_submitting));
        networkManager.postFeedbackSave(this, map);
    }

    private void showMessage(String msg) {
        // An empty server message falls back to the generic network error text.
        if (TextUtils.isEmpty(msg)) {
            ZToast.showShort(R.string.common_network_error);
        } else {
            ZToast.showShort(msg);
        }
    }

    public void postFeedbackInitSuccess(MineFeedbackInitModel data) {
        // Cleared first, so a repeated response replaces the lists instead of appending to them.
        categoryList.clear();
        typeList.clear();
        if (data != null) {
            if (data.getCategoryList() != null) {
                categoryList.addAll(data.getCategoryList());
            }
            if (data.getTypeList() != null) {
                typeList.addAll(data.getTypeList());
            }
        }
        List<String> names = new ArrayList<>();
        for (MineFeedbackCategoryModel category : categoryList) {
            names.add(category.getName());
        }
        // The names follow categoryList order, which keeps spinner positions aligned with submit's
        // lookup.
        spinner.attachDataSource(names);
        // Rebuilds the type buttons and resets the selection to the first type.
        showTypes();
    }

    public void postFeedbackInitFailed(String msg) {
        showMessage(msg);
    }

    public void postFeedbackUploadSuccess(MineFeedbackUploadModel data, String msg) {
        UIShowAlert.dismissLoadingDialog();
        // The pending path is taken and cleared before any check, so a new pick is allowed
        // whatever the outcome.
        String path = uploadingPath;
        uploadingPath = null;
        // No upload was pending, so there is no photo to attach the URL to.
        if (path == null) {
            return;
        }
        // A response without a URL counts as failure: the cached copy is not added, and the server
        // message or the generic error is shown.
        if (data == null || TextUtils.isEmpty(data.getUrl())) {
            showMessage(msg);
            return;
        }
        // Path and URL are appended together, which keeps the two lists parallel.
        photoPaths.add(path);
        photoUrls.add(data.getUrl());
        showPhotos();
    }

    public void postFeedbackUploadFailed(String msg) {
        UIShowAlert.dismissLoadingDialog();
        // Clears the pending upload so the user can pick again. The failed photo never enters the
        // form.
        uploadingPath = null;
        showMessage(msg);
    }

    public void postFeedbackSaveSuccess(MineFeedbackSaveModel data) {
        UIShowAlert.dismissLoadingDialog();
        ZToast.showShort(R.string.mine_feedback_success);
        // Closes the form only after a successful save. A failure keeps the text and photos for a
        // retry.
        finish();
    }

    public void postFeedbackSaveFailed(String msg) {
        UIShowAlert.dismissLoadingDialog();
        showMessage(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (networkManager != null) {
            // Cancels every request so no callback runs against this destroyed activity, and
            // dismisses any loading dialog it left showing.
            networkManager.cancelFeedbackInitCall();
            networkManager.cancelUploadFeedBackCall();
            networkManager.cancelSaveFeedBackCall();
        }
        UIShowAlert.dismissLoadingDialog();
    }
}
