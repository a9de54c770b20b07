/*
 * Sends the app's HTTP requests through the Retrofit service from ZNetworkUtils.request() and
 * routes each outcome back to whoever asked for it. Every post method builds a Call, stores it in
 * the field for that endpoint and enqueues it, and the paired cancel method later reads that
 * field, so it reaches only the latest call of its kind. Apart from the feedback upload, which
 * sends only a file part, the requests whose results go to fixed CommonData, activity, fragment or
 * receiver methods first pass their map through ZParamsUtils.addCommon. The wallet-address record
 * and the user insert do the same but ignore their results. The chain and BTC requests send the
 * map as given and report to caller-supplied OnSuccess and OnFailed listeners, which get the data
 * as Object.
 */
package com.solsano.common.network;

import com.solsano.activity.MainActivity;
import com.solsano.activity.MineAboutusActivity;
import com.solsano.activity.MineFeedbackActivity;
import com.solsano.common.base.BaseActivity;
import com.solsano.data.CommonData;
import com.solsano.fragment.MainAssetsFragment;
import com.solsano.fragment.MainFindFragment;
import com.solsano.model.AssetsTokenBalanceRateListModel;
import com.solsano.model.AssetsTransferBtcRecord;
import com.solsano.model.CheckVisionData;
import com.solsano.model.CommonBdDictionaryListModel;
import com.solsano.model.FindQueryDappListModel;
import com.solsano.model.InsertOrUpdateUserModel;
import com.solsano.model.LoginSaveOrUpdateMessageModel;
import com.solsano.model.MineFeedbackInitModel;
import com.solsano.model.MineFeedbackSaveModel;
import com.solsano.model.MineFeedbackUploadModel;
import com.solsano.model.WebChainBalance;
import com.solsano.model.WebChainInfo;
import com.solsano.model.WebGasPrice;
import com.solsano.model.WebGetOutput;
import com.solsano.model.WebNonce;
import com.solsano.model.WebTransferResult;
import com.solsano.utils.ZNetworkUtils;
import com.solsano.utils.ZParamsUtils;
import com.solsano.vender.JPush.MyReceiver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class NetworkManager {

    /**
     * Each field holds the Call of the most recent request to one endpoint so that its cancel
     * method can reach it. A second request of the same kind overwrites the field, after which the
     * earlier call, if still running, can no longer be canceled through this class.
     */
    private Call<BaseModel<LoginSaveOrUpdateMessageModel>> SaveOrUpdateUserMessagePullCall;
    private Call<BaseModel<InsertOrUpdateUserModel>> InsertOrUpdateUserCall;
    private Call<BaseModel<CommonBdDictionaryListModel>> queryBdDictionaryCall;
    private Call<BaseModel<CheckVisionData>> updateAppVersionCall;
    private Call<BaseModel<FindQueryDappListModel>> queryDappListCall;

    //mine-feedback
    private Call<BaseModel<MineFeedbackInitModel>> feedbackInitCall;
    private Call<BaseModel<MineFeedbackSaveModel>> saveFeedBackCall;
    private Call<BaseModel<MineFeedbackUploadModel>> uploadFeedBackCall;

    //assets
    private Call<BaseModel<AssetsTokenBalanceRateListModel>> postAssetsIndexCall;
    private Call<BaseModel<EmptyData>> postAddUserWalletAddressRecordCall;

    /**
     * These are the calls for the chain requests. Their results go to listeners and are not
     * stored, so these fields serve only cancellation.
     */
    private Call<BaseModel<WebGasPrice>> postGetGasPriceCall;
    private Call<BaseModel<WebChainInfo>> postChainInfoCall;
    private Call<BaseModel<WebChainBalance>> postChainBalanceCall;
    private Call<BaseModel<WebNonce>> postGetNonceCall;
    private Call<BaseModel<WebTransferResult>> postSendTransferCall;

    /**
     * The first two BTC calls share the WebTransferResult type with postSendTransferCall, so a
     * listener cannot tell their data apart by class alone.
     */
    private Call<BaseModel<WebTransferResult>> postGetBtcTransactionsCall;
    private Call<BaseModel<WebTransferResult>> postGetBtcBalanceCall;
    private Call<BaseModel<WebGetOutput>> postGetGetOutputCall;
    private Call<BaseModel<AssetsTransferBtcRecord>> postGetBtcTransactionsServerCall;

    /**
     * Sends the dictionary query for a CommonData holder. ObjectCallBack maps a body code of 200
     * to postQueryBdDictionarySuccess, and any other code, HTTP error or transport failure to
     * postQueryBdDictionaryFailed on the same holder.
     */
    public void postQueryBdDictionary(CommonData commonData, Map<String, String> map) {
        // The map that addCommon returns replaces the local reference, so the request carries that
        // returned map, which need not be the caller's own instance.
        map = ZParamsUtils.addCommon(map, commonData);
        queryBdDictionaryCall = ZNetworkUtils.request().postQueryBdDictionary(map);
        queryBdDictionaryCall.enqueue(new ObjectCallBack<CommonBdDictionaryListModel>(commonData) {
            @Override
            protected void onSuccess(CommonBdDictionaryListModel data, String message) {
                commonData.postQueryBdDictionarySuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                commonData.postQueryBdDictionaryFailed(message);
            }
        });
    }

    /**
     * Returns without doing anything if this endpoint was never requested.
     */
    public void cancelQueryBdDictionaryCall() {
        if (queryBdDictionaryCall == null)
            return;
        // cancel() is skipped only when the call has not executed and is already canceled; every
        // other case, a finished call included, reaches cancel(). For calls built on
        // ObjectCallBack, canceling before the response arrives makes Retrofit call onFailure, so
        // the failure handler still runs with the generic network-error text. The other cancel
        // methods use the same guard.
        if (queryBdDictionaryCall.isExecuted() || !queryBdDictionaryCall.isCanceled())
            queryBdDictionaryCall.cancel();
    }

    /**
     * Dispatches on the runtime type of activity. Only MainActivity and MineAboutusActivity
     * receive either outcome; for any other BaseActivity, both outcomes are dropped here.
     */
    public void postUpdateAppVersion(BaseActivity activity, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, activity);
        updateAppVersionCall = ZNetworkUtils.request().postUpdateAppVersion(map);
        updateAppVersionCall.enqueue(new BaseCallBack<CheckVisionData>(activity) {

            @Override
            protected void onSuccess(CheckVisionData data, String message) {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).postUpdateAppVersionSuccess(data, message);
                else if (activity instanceof MineAboutusActivity)
                    ((MineAboutusActivity) activity).postUpdateAppVersionSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                if (activity instanceof MainActivity)
                    ((MainActivity) activity).postUpdateAppVersionFailed(message);
                else if (activity instanceof MineAboutusActivity)
                    ((MineAboutusActivity) activity).postUpdateAppVersionFailed(message);
            }
        });
    }

    public void cancelUpdateAppVersionCall() {
        if (updateAppVersionCall == null)
            return;
        if (updateAppVersionCall.isExecuted() || !updateAppVersionCall.isCanceled())
            updateAppVersionCall.cancel();
    }

    /**
     * Results go straight to the requesting MainFindFragment through a FragmentCallBack built from
     * that same fragment.
     */
    public void postQueryDappList(MainFindFragment fragment, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, fragment);
        queryDappListCall = ZNetworkUtils.request().postQueryDappList(map);
        queryDappListCall.enqueue(new FragmentCallBack<FindQueryDappListModel>(fragment) {

            @Override
            protected void onSuccess(FindQueryDappListModel data, String message) {
                fragment.postQueryDappListSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                fragment.postQueryDappListFailed(message);
            }
        });
    }

    public void cancelQueryDappListCall() {
        if (queryDappListCall == null)
            return;
        if (queryDappListCall.isExecuted() || !queryDappListCall.isCanceled())
            queryDappListCall.cancel();
    }

    /**
     * Takes no caller parameters. It starts from an empty TreeMap, so the request carries only
     * what addCommon puts in.
     */
    public void postFeedbackInit(MineFeedbackActivity activity) {
        Map<String, String> map = new TreeMap<>();
        map = ZParamsUtils.addCommon(map, activity);
        feedbackInitCall = ZNetworkUtils.request().postFeedbackInit(map);
        feedbackInitCall.enqueue(new BaseCallBack<MineFeedbackInitModel>(activity) {
            @Override
            protected void onSuccess(MineFeedbackInitModel data, String message) {
                // Only the data is forwarded here. The server message is dropped on success, while
                // the failure path passes its message on.
                activity.postFeedbackInitSuccess(data);
            }

            @Override
            protected void onFailed(String message) {
                activity.postFeedbackInitFailed(message);
            }
        });
    }

    public void cancelFeedbackInitCall() {
        if (feedbackInitCall == null)
            return;
        if (feedbackInitCall.isExecuted() || !feedbackInitCall.isCanceled())
            feedbackInitCall.cancel();
    }

    /**
     * Sends the caller's feedback fields along with the common parameters. As with
     * postFeedbackInit, success forwards only the data.
     */
    public void postFeedbackSave(MineFeedbackActivity activity, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, activity);
        saveFeedBackCall = ZNetworkUtils.request().postFeedBackSave(map);
        saveFeedBackCall.enqueue(new BaseCallBack<MineFeedbackSaveModel>(activity) {
            @Override
            protected void onSuccess(MineFeedbackSaveModel data, String message) {
                activity.postFeedbackSaveSuccess(data);
            }

            @Override
            protected void onFailed(String message) {
                activity.postFeedbackSaveFailed(message);
            }
        });
    }

    public void cancelSaveFeedBackCall() {
        if (saveFeedBackCall == null)
            return;
        if (saveFeedBackCall.isExecuted() || !saveFeedBackCall.isCanceled())
            saveFeedBackCall.cancel();
    }

    /**
     * Uploads the file at path as a single multipart part and adds no common parameters. The path
     * is used as given and is not checked for existence here.
     */
    public void postFeedbackUpload(MineFeedbackActivity activity, String path) {
        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(path);
        // The part's own content type is multipart/form-data, not the type of the file.
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The key closes a quoted name after file and appends a filename attribute. For the path
        // /sdcard/a.png the key is file";filename="a.png, which inside a form-data name="..."
        // header reads as the name file with the filename a.png.
        map.put("file\";filename=\"" + file.getName(), fileBody);
        uploadFeedBackCall = ZNetworkUtils.request().postFeedBackUpload(map);
        uploadFeedBackCall.enqueue(new BaseCallBack<MineFeedbackUploadModel>(activity) {
            @Override
            protected void onSuccess(MineFeedbackUploadModel data, String message) {
                activity.postFeedbackUploadSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                activity.postFeedbackUploadFailed(message);
            }
        });
    }

    public void cancelUploadFeedBackCall() {
        if (uploadFeedBackCall == null)
            return;
        if (uploadFeedBackCall.isExecuted() || !uploadFeedBackCall.isCanceled())
            uploadFeedBackCall.cancel();
    }

    /**
     * Takes the requester as a plain Object. Only a MainAssetsFragment gets the result, so any
     * other requester sends the query but sees neither outcome.
     */
    public void postAssetsIndex(Object object, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, object);
        postAssetsIndexCall = ZNetworkUtils.request().postAssetsIndex(map);
        postAssetsIndexCall.enqueue(new ObjectCallBack<AssetsTokenBalanceRateListModel>(object) {
            @Override
            protected void onSuccess(AssetsTokenBalanceRateListModel data, String message) {
                if (object instanceof MainAssetsFragment)
                    ((MainAssetsFragment) object).postAssetsIndexSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                if (object instanceof MainAssetsFragment)
                    ((MainAssetsFragment) object).postAssetsIndexFailed(message);
            }
        });
    }

    public void cancelAssetsIndexCall() {
        if (postAssetsIndexCall == null)
            return;
        if (postAssetsIndexCall.isExecuted() || !postAssetsIndexCall.isCanceled())
            postAssetsIndexCall.cancel();
    }

    /**
     * Records a wallet address with the common parameters added. Both handlers are empty, so the
     * caller gets no word of success or failure.
     */
    public void postAddUserWalletAddressRecord(Object object, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, object);
        postAddUserWalletAddressRecordCall = ZNetworkUtils.request().postAddUserWalletAddressRecord(map);
        postAddUserWalletAddressRecordCall.enqueue(new ObjectCallBack<EmptyData>(object) {
            @Override
            protected void onSuccess(EmptyData data, String message) {

            }

            @Override
            protected void onFailed(String message) {

            }
        });
    }

    public void cancelAddUserWalletAddressRecordCall() {
        if (postAddUserWalletAddressRecordCall == null)
            return;
        if (postAddUserWalletAddressRecordCall.isExecuted() || !postAddUserWalletAddressRecordCall.isCanceled())
            postAddUserWalletAddressRecordCall.cancel();
    }

    /**
     * Unlike the methods above, sends the map without addCommon, so the caller must supply every
     * parameter. The object goes only to ObjectCallBack. Results reach the two listeners, which
     * are called without a null check and so must both be non-null.
     */
    public void postGetGasPrice(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postGetGasPriceCall = ZNetworkUtils.request().postGetGasPrice(map);
        postGetGasPriceCall.enqueue(new ObjectCallBack<WebGasPrice>(object) {
            @Override
            protected void onSuccess(WebGasPrice data, String message) {
                // The WebGasPrice arrives widened to Object, so the listener must cast it back.
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelGetGasPriceCall() {
        if (postGetGasPriceCall == null)
            return;
        if (postGetGasPriceCall.isExecuted() || !postGetGasPriceCall.isCanceled())
            postGetGasPriceCall.cancel();
    }

    /**
     * Follows the same pattern as postGetGasPrice, but the map takes Object values, so non-string
     * parameters can be passed.
     */
    public void postGetNonce(Object object, Map<String, Object> map, OnSuccess onSuccess, OnFailed onFailed) {
        postGetNonceCall = ZNetworkUtils.request().postGetNonce(map);
        postGetNonceCall.enqueue(new ObjectCallBack<WebNonce>(object) {
            @Override
            protected void onSuccess(WebNonce data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelGetNonceCall() {
        if (postGetNonceCall == null)
            return;
        if (postGetNonceCall.isExecuted() || !postGetNonceCall.isCanceled())
            postGetNonceCall.cancel();
    }

    /**
     * Hands the listener a WebTransferResult. Like the other listener-based calls, it adds no
     * common parameters.
     */
    public void postSendTransfer(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postSendTransferCall = ZNetworkUtils.request().postSendTransfer(map);
        postSendTransferCall.enqueue(new ObjectCallBack<WebTransferResult>(object) {
            @Override
            protected void onSuccess(WebTransferResult data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelSendTransferCall() {
        if (postSendTransferCall == null)
            return;
        if (postSendTransferCall.isExecuted() || !postSendTransferCall.isCanceled())
            postSendTransferCall.cancel();
    }

    /**
     * Listener-based like postGetGasPrice. The data is a WebTransferResult, the same class that
     * postGetBtcBalance and postSendTransfer deliver.
     */
    public void postGetBtcTransactions(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postGetBtcTransactionsCall = ZNetworkUtils.request().postGetBtcTransactions(map);
        postGetBtcTransactionsCall.enqueue(new ObjectCallBack<WebTransferResult>(object) {
            @Override
            protected void onSuccess(WebTransferResult data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelGetBtcTransactionsCall() {
        if (postGetBtcTransactionsCall == null)
            return;
        if (postGetBtcTransactionsCall.isExecuted() || !postGetBtcTransactionsCall.isCanceled())
            postGetBtcTransactionsCall.cancel();
    }

    /**
     * Shares its result class with postGetBtcTransactions, so a listener reused for both must know
     * which request it served.
     */
    public void postGetBtcBalance(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postGetBtcBalanceCall = ZNetworkUtils.request().postGetBtcBalance(map);
        postGetBtcBalanceCall.enqueue(new ObjectCallBack<WebTransferResult>(object) {
            @Override
            protected void onSuccess(WebTransferResult data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelGetBtcBalanceCall() {
        if (postGetBtcBalanceCall == null)
            return;
        if (postGetBtcBalanceCall.isExecuted() || !postGetBtcBalanceCall.isCanceled())
            postGetBtcBalanceCall.cancel();
    }

    /**
     * Delivers a WebGetOutput to the listener, with the map sent as given.
     */
    public void postGetGetOutput(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postGetGetOutputCall = ZNetworkUtils.request().postGetGetOutput(map);
        postGetGetOutputCall.enqueue(new ObjectCallBack<WebGetOutput>(object) {
            @Override
            protected void onSuccess(WebGetOutput data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelGetGetOutputCall() {
        if (postGetGetOutputCall == null)
            return;
        if (postGetGetOutputCall.isExecuted() || !postGetGetOutputCall.isCanceled())
            postGetGetOutputCall.cancel();
    }

    /**
     * Delivers an AssetsTransferBtcRecord, whereas postGetBtcTransactions delivers a
     * WebTransferResult.
     */
    public void postGetBtcTransactionsServer(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postGetBtcTransactionsServerCall = ZNetworkUtils.request().postGetBtcTransactionsServer(map);
        postGetBtcTransactionsServerCall.enqueue(new ObjectCallBack<AssetsTransferBtcRecord>(object) {
            @Override
            protected void onSuccess(AssetsTransferBtcRecord data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelGetBtcTransactionsServerCall() {
        if (postGetBtcTransactionsServerCall == null)
            return;
        if (postGetBtcTransactionsServerCall.isExecuted() || !postGetBtcTransactionsServerCall.isCanceled())
            postGetBtcTransactionsServerCall.cancel();
    }


    /**
     * Only a MyReceiver requester receives the outcome. Any other object sends the request with
     * the common parameters and hears nothing back.
     */
    public void postSaveOrUpdateUserMessagePull(Object object, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, object);
        SaveOrUpdateUserMessagePullCall = ZNetworkUtils.request().postSaveOrUpdateUserMessagePull(map);
        SaveOrUpdateUserMessagePullCall.enqueue(new ObjectCallBack<LoginSaveOrUpdateMessageModel>(object) {
            @Override
            protected void onSuccess(LoginSaveOrUpdateMessageModel data, String message) {
                if (object instanceof MyReceiver)
                    ((MyReceiver) object).postSaveOrUpdateUserMessagePullSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                if (object instanceof MyReceiver)
                    ((MyReceiver) object).postSaveOrUpdateUserMessagePullFailed(message);
            }
        });
    }

    public void cancelSaveOrUpdateUserMessagePullCall() {
        if (SaveOrUpdateUserMessagePullCall == null)
            return;
        if (SaveOrUpdateUserMessagePullCall.isExecuted() || !SaveOrUpdateUserMessagePullCall.isCanceled())
            SaveOrUpdateUserMessagePullCall.cancel();
    }

    /**
     * Has the same shape as postAddUserWalletAddressRecord: the common parameters are added and
     * both handlers are empty. Its field and cancel method are named InsertOrUpdateUser, without
     * Pull.
     */
    public void postInsertOrUpdateUserPull(Object object, Map<String, String> map) {
        map = ZParamsUtils.addCommon(map, object);
        InsertOrUpdateUserCall = ZNetworkUtils.request().postInsertOrUpdateUser(map);
        InsertOrUpdateUserCall.enqueue(new ObjectCallBack<InsertOrUpdateUserModel>(object) {
            @Override
            protected void onSuccess(InsertOrUpdateUserModel data, String message) {

            }

            @Override
            protected void onFailed(String message) {

            }
        });
    }

    public void cancelInsertOrUpdateUserCall() {
        if (InsertOrUpdateUserCall == null)
            return;
        if (InsertOrUpdateUserCall.isExecuted() || !InsertOrUpdateUserCall.isCanceled())
            InsertOrUpdateUserCall.cancel();
    }

    /**
     * Listener-based like postGetGasPrice; the data passed on is a WebChainInfo.
     */
    public void postChainInfo(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postChainInfoCall = ZNetworkUtils.request().postChainInfo(map);
        postChainInfoCall.enqueue(new ObjectCallBack<WebChainInfo>(object) {
            @Override
            protected void onSuccess(WebChainInfo data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    /**
     * Carries a Post prefix, unlike the other cancel methods, but guards postChainInfoCall in the
     * same way.
     */
    public void cancelPostChainInfoCall() {
        if (postChainInfoCall == null)
            return;
        if (postChainInfoCall.isExecuted() || !postChainInfoCall.isCanceled())
            postChainInfoCall.cancel();
    }

    /**
     * Delivers a WebChainBalance to the listener, with the map sent unchanged.
     */
    public void postChainBalance(Object object, Map<String, String> map, OnSuccess onSuccess, OnFailed onFailed) {
        postChainBalanceCall = ZNetworkUtils.request().postChainBalance(map);
        postChainBalanceCall.enqueue(new ObjectCallBack<WebChainBalance>(object) {
            @Override
            protected void onSuccess(WebChainBalance data, String message) {
                onSuccess.onSuccess(data, message);
            }

            @Override
            protected void onFailed(String message) {
                onFailed.onFailed(message);
            }
        });
    }

    public void cancelChainBalanceCall() {
        if (postChainBalanceCall == null)
            return;
        if (postChainBalanceCall.isExecuted() || !postChainBalanceCall.isCanceled())
            postChainBalanceCall.cancel();
    }

    /**
     * Success listener for the chain and BTC requests. data is the request's model widened to
     * Object, so the listener casts it to the type of the method it was given to, for example
     * WebChainBalance for postChainBalance.
     */
    public interface OnSuccess {
        void onSuccess(Object data, String message);
    }

    /**
     * Receives either the server message for a body code other than 200 or the generic
     * network-error string that ObjectCallBack uses for HTTP and transport failures.
     */
    public interface OnFailed {
        void onFailed(String message);
    }

}
