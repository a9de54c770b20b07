/*
 * Declares the Retrofit endpoints the app posts to. Each method returns a Call whose response body
 * is converted into a BaseModel wrapping that endpoint's data type, which BaseCallBack or
 * FragmentCallBack then unwraps. Most requests send a String-to-String map as the body, the nonce
 * query takes Map<String, Object>, and the feedback upload sends multipart parts. Only the first
 * endpoint has a relative path resolved against the Retrofit base URL; every other path is
 * absolute, so Retrofit sends it to the host written in the annotation regardless of the base URL.
 * The doc comments number nonce, gas price and output as steps 1 to 3 of the parameters a transfer
 * needs.
 */
package com.solsano.common.network;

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

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * Retrofit.create builds the implementation, and nothing is sent until a returned Call is executed
 * or enqueued. A Call can run only once, so it must be cloned to send the same request again.
 */
public interface ApiService {
    //注册登陆
    @POST("user/insertOrUpdateUser")
    Call<BaseModel<InsertOrUpdateUserModel>> postInsertOrUpdateUser(@Body Map<String, String> data);

    @Multipart
    @POST("https://api.service.example/api/uploadFile")
    Call<BaseModel<MineFeedbackUploadModel>> postFeedBackUpload(@PartMap Map<String, RequestBody> params);//上传文件: 反馈 部分

    /**
     * The whole map is serialized as the request body, so every entry the caller adds is sent.
     */
    @POST("https://api.service.example/api/initFeedBack")
    Call<BaseModel<MineFeedbackInitModel>> postFeedbackInit(@Body Map<String, String> data);

    @POST("https://api.service.example/api/saveFeedBack")
    Call<BaseModel<MineFeedbackSaveModel>> postFeedBackSave(@Body Map<String, String> data); //保存反馈信息

    /**
     * The type argument of BaseModel decides what the data field is converted into. EmptyData is
     * used where the response payload is not read.
     */
    @POST("https://api.service.example/api/updateAppVersion")
    Call<BaseModel<CheckVisionData>> postUpdateAppVersion(@Body Map<String, String> data);//检查更新

// ********************************************************身份************************************************************

    /**
     * 登陆或者修改消息初始化；
     */
    @POST("https://api.service.example/api/saveOrUpdateUserMessagePull")
    Call<BaseModel<LoginSaveOrUpdateMessageModel>> postSaveOrUpdateUserMessagePull(@Body Map<String, String> data);

    /**
     * 查询资产数据
     */
    @POST("https://api.service.example/api/20/assetsIndex")
    Call<BaseModel<AssetsTokenBalanceRateListModel>> postAssetsIndex(@Body Map<String, String> data);

    /**
     * 查询支持的字典集合
     */
    @POST("https://api.service.example/api/queryBdDictionary")
    Call<BaseModel<CommonBdDictionaryListModel>> postQueryBdDictionary(@Body Map<String, String> data);

    /**
     * 查询dapp
     */
    @POST("https://api.service.example/api/queryDappList")
    Call<BaseModel<FindQueryDappListModel>> postQueryDappList(@Body Map<String, String> data);

// ********************************************************钱包************************************************************

    /**
     * 添加用户钱包记录
     */
    @POST("https://api.service.example/api/addUserWalletAddressRecord")
    Call<BaseModel<EmptyData>> postAddUserWalletAddressRecord(@Body Map<String, String> data);//用户地址操作

    //BTC逻辑
    /**
     * 获取余额
     */
    @POST("https://chain.service.example/api/getBtcBalance")
    Call<BaseModel<WebTransferResult>> postGetBtcBalance(@Body Map<String, String> data);

    /**
     * 获取转账记录
     */
    @POST("https://chain.service.example/api/getBtcTransactions")
    Call<BaseModel<WebTransferResult>> postGetBtcTransactions(@Body Map<String, String> data);

    /**
     * 获取转账记录
     */
    @POST("https://chain.service.example/api/getBtcTransactionsServer")
    Call<BaseModel<AssetsTransferBtcRecord>> postGetBtcTransactionsServer(@Body Map<String, String> data);

    /**
     * 查询余额
     */
    @POST("https://chain.service.example/api/balanceOfWithAccounts")
    Call<BaseModel<WebChainBalance>> postChainBalance(@Body Map<String, String> data);

    /**
     * 查询链状态
     */
    @POST("https://chain.service.example/api/chain/getChainInfo")
    Call<BaseModel<WebChainInfo>> postChainInfo(@Body Map<String, String> data);

    /**
     * 转账
     */
    @POST("https://chain.service.example/api/sendTransfer")
    Call<BaseModel<WebTransferResult>> postSendTransfer(@Body Map<String, String> data);

    /**
     * 转账需要参数查询：1 nonce
     */
    @POST("https://chain.service.example/api/getNonce")
    Call<BaseModel<WebNonce>> postGetNonce(@Body Map<String, Object> data);

    /**
     * 转账需要参数查询：2 gas指定
     */
    @POST("https://chain.service.example/api/getGasPrice")
    Call<BaseModel<WebGasPrice>> postGetGasPrice(@Body Map<String, String> data);

    /**
     * 转账需要参数查询：3 output
     */
    @POST("https://chain.service.example/api/getGetOutput")
    Call<BaseModel<WebGetOutput>> postGetGetOutput(@Body Map<String, String> data);
}
