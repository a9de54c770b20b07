/*
 * Signs and broadcasts transactions against two JSON-RPC nodes, one reached through web3jTrue and
 * one through web3jEth, and answers gas, nonce, decimals and receipt queries on them. Callers
 * build a positional String array with a Make* helper and pass it to DoSync, which runs the
 * matching transfer or signing chain on a new thread and gives the result to a Web3jResultIF
 * callback. Each chain runs from a varargs overload to a String overload that converts units, then
 * to a BigInteger overload that fetches the nonce, builds a RawTransaction, signs it and sends it.
 * Every signing method decrypts the private key held by the shared walletModel, so setWalletModel
 * must be called before any of them.
 */
package com.solsano.vender.walleteth;

import android.util.Log;

import com.solsano.common.network.NetworkManager;
import com.solsano.data.CommonData;
import com.solsano.utils.ZAESUtils;
import com.solsano.vender.walletcom.WalletModel;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.web3j.abi.FunctionEncoder;
import org.web3j.abi.FunctionReturnDecoder;
import org.web3j.abi.TypeReference;
import org.web3j.abi.datatypes.Address;
import org.web3j.abi.datatypes.Bool;
import org.web3j.abi.datatypes.Function;
import org.web3j.abi.datatypes.Type;
import org.web3j.abi.datatypes.generated.Uint256;
import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.TransactionEncoder;
import org.web3j.crypto.TrueRawTransaction;
import org.web3j.crypto.TrueTransactionEncoder;
import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.DefaultBlockParameterName;
import org.web3j.protocol.core.methods.request.Transaction;
import org.web3j.protocol.core.methods.response.EthCall;
import org.web3j.protocol.core.methods.response.EthEstimateGas;
import org.web3j.protocol.core.methods.response.EthGasPrice;
import org.web3j.protocol.core.methods.response.EthGetTransactionCount;
import org.web3j.protocol.core.methods.response.EthGetTransactionReceipt;
import org.web3j.protocol.core.methods.response.EthSendTransaction;
import org.web3j.protocol.http.HttpService;
import org.web3j.tx.ChainIdLong;
import org.web3j.utils.Convert;
import org.web3j.utils.Numeric;

public class Web3jUtils {
    /**
     * Read when the class loads, and again whenever a new dictionary arrives. The clients below
     * take the value when the singleton is built, so later assignments do not reach them.
     */
    public static String UriWeb3jTrue = CommonData.getInstance().getTRUE();
    public static String UriWeb3jEth = CommonData.getInstance().getETH();
    /**
     * Created lazily by getInstance; every caller then shares this one object, its two clients and
     * its walletModel.
     */
    private static Web3jUtils instance = null;
    NetworkManager networkManager;
    /**
     * Client for the node that the bTrue and bTrueNetwork flags select when they are true; its URI
     * is fixed when the instance is built.
     */
    private Web3j web3jTrue = Web3j.build(new HttpService(UriWeb3jTrue));
    /**
     * Client used when those flags are false; transfers through it are signed with
     * ChainIdLong.MAINNET.
     */
    private Web3j web3jEth = Web3j.build(new HttpService(UriWeb3jEth));
    private String TAG = "Web3jUtils";
    /**
     * Holds the encrypted private key that every signing method decrypts; stays null until
     * setWalletModel is called.
     */
    private WalletModel walletModel;

    public WalletModel getWalletModel() {
        return walletModel;
    }

    public void setWalletModel(WalletModel walletModel) {
        this.walletModel = walletModel;
    }

    /**
     * Builds the instance on the first call and attaches a NetworkManager afterwards; later calls
     * return the same object.
     */
    public static Web3jUtils getInstance() {
        if (instance == null) {
            instance = new Web3jUtils();
            instance.networkManager = new NetworkManager();
        }
        return instance;
    }

    /**
     * Asks the web3jTrue node to estimate gas for t. Returns zero both when the node answers with
     * an error and when the request throws IOException, so callers must read zero as no estimate
     * and not as a limit.
     */
    public BigInteger getTrueTransactionGasLimit(Transaction t) {
        BigInteger gasLimit = BigInteger.ZERO;
        try {
            EthEstimateGas ethEstimateGas = web3jTrue.ethEstimateGas(t).send();
            if (ethEstimateGas.getError() == null) {
                gasLimit = ethEstimateGas.getAmountUsed();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return gasLimit;
    }

    /**
     * Same contract as the SolsaNo variant, but against the Ethereum node.
     */
    public BigInteger getEthTransactionGasLimit(Transaction t) {
        BigInteger gasLimit = BigInteger.ZERO;
        try {
            EthEstimateGas ethEstimateGas = web3jEth.ethEstimateGas(t).send();
            if (ethEstimateGas.getError() == null) {
                gasLimit = ethEstimateGas.getAmountUsed();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return gasLimit;
    }


    //for sync
    public enum Web3jSyncType {
        /**
         * Chooses the DoSync branch: the first four differ by node and by ether versus token
         * transfer, and signTx only signs. The same value is passed back to the callback.
         */
        sendTransfer, sendTransferEth, sendTransferErc20, sendTransferEthErc20,
        signTx
    }

    public interface OnSuccess {
        public void onSuccess(Object handle, String code);
    }

    public interface OnFailed {
        public void onFailed(String out);
    }

    /**
     * Starts a new thread for each call and returns at once, so the callback runs on that worker
     * thread. Transfer types deliver an EthSendTransaction, which may carry a node error instead
     * of a hash, and signTx delivers the hex String. argv must follow the matching Make* layout.
     * Any exception, including one from a short argv, is only printed, and then the callback is
     * never called, so the caller gets no notice of the failure.
     */
    public void DoSync(Web3jSyncType type, Object handle, Web3jResultIF web3jResultIF, String... argv) {
        new Thread(() -> {
            switch (type) {
                case sendTransfer:
                    try {
                        EthSendTransaction ethSendTransaction = TransferTo(web3jTrue, true, argv);
                        web3jResultIF.Web3jResult(type, handle, ethSendTransaction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case sendTransferEth:
                    try {
                        EthSendTransaction ethSendTransaction = TransferTo(web3jEth, false, argv);
                        web3jResultIF.Web3jResult(type, handle, ethSendTransaction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case sendTransferErc20:
                    try {
                        EthSendTransaction ethSendTransaction = TransferERC20To(web3jTrue, true, argv);
                        web3jResultIF.Web3jResult(type, handle, ethSendTransaction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case sendTransferEthErc20:
                    try {
                        EthSendTransaction ethSendTransaction = TransferERC20To(web3jEth, false, argv);
                        web3jResultIF.Web3jResult(type, handle, ethSendTransaction);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case signTx:
                    try {
                        // Signs only; this hex is not broadcast here, and sendTransfer can send it
                        // later.
                        String signedTx = SignTx(argv);
                        web3jResultIF.Web3jResult(type, handle, signedTx);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }).start();
    }

    /**
     * Counts transactions at the PENDING block, so a transaction still waiting in the pool already
     * raises the nonce, and two quick sends from one account get consecutive values instead of the
     * same one.
     */
    private BigInteger getNonce(String wallet, Web3j web3j) throws Exception {
        // Adds 0x only when it is missing, so both spellings of an address query the same account.
        wallet = wallet.startsWith("0x") ? wallet : "0x" + wallet;
        EthGetTransactionCount ethGetTransactionCount = web3j.ethGetTransactionCount(wallet, DefaultBlockParameterName.PENDING).send();
        return ethGetTransactionCount.getTransactionCount();
    }


    /**
     * Builds a plain ether transfer with the node's current pending nonce, signs it for the chosen
     * chain and broadcasts it. The raw response is returned without checking it for an error.
     */
    private EthSendTransaction TransferTo(String password, String keystorePath, String from, String to, BigInteger amount, BigInteger gasPrice, BigInteger gasLimit, Web3j web3j, boolean bTrueNetwork) throws Exception {

        String src = from.startsWith("0x") ? from : "0x" + from;
        String dest = to.startsWith("0x") ? to : "0x" + to;

        BigInteger nonce = getNonce(src, web3j);
        RawTransaction rawTransaction = RawTransaction.createEtherTransaction(nonce, gasPrice, gasLimit, dest, amount);

        // The chain id is signed into the transaction, so it must match the chain of the node in
        // use, or the node rejects the transaction.
        long chainId = bTrueNetwork ? 19330 : ChainIdLong.MAINNET;

        // walletModel must be set before this runs. The stored private key is decrypted with password
        // on every call.
        Credentials credentials = Credentials.create(ZAESUtils.decrypt(walletModel.getPrivateKey(), password));
        byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, chainId, credentials);

        // Hex-encodes the signed bytes with a 0x prefix, the form eth_sendRawTransaction takes.
        String hexValue = Numeric.toHexString(signedMessage);

        return web3j.ethSendRawTransaction(hexValue).send();
    }

    private EthSendTransaction TransferTo(String password, String keystorePath, String from, String to, String amount, String gasPrice, String gasLimit, Web3j web3j, boolean bTrueNetwork) throws Exception {
        String src = from.startsWith("0x") ? from : "0x" + from;
        String dest = to.startsWith("0x") ? to : "0x" + to;
        // amount is in ether: "0.01" becomes 10000000000000000 wei, and any part finer than one
        // wei is dropped by toBigInteger.
        BigInteger amountWei = Convert.toWei(amount, Convert.Unit.ETHER).toBigInteger();
        // WEI has a factor of one, so gas price and gas limit pass through unchanged except that
        // any fractional part is dropped; "21000.7" becomes 21000. A non-numeric string throws
        // NumberFormatException.
        BigInteger gasPriceWei = Convert.toWei(gasPrice, Convert.Unit.WEI).toBigInteger();
        BigInteger gasLimitWei = Convert.toWei(gasLimit, Convert.Unit.WEI).toBigInteger();
        return TransferTo(password, keystorePath, src, dest, amountWei, gasPriceWei, gasLimitWei, web3j, bTrueNetwork);
    }

    private EthSendTransaction TransferTo(Web3j web3j, boolean bTrueNetwork, String... argv) throws Exception {
        // Positions: 0 password, 1 keystorePath, 2 from, 3 to, 4 amount in ether, 5 gas price in
        // wei, 6 gas limit. Entries past index 6 are ignored.
        return TransferTo(argv[0], argv[1], argv[2], argv[3], argv[4], argv[5], argv[6], web3j, bTrueNetwork);
    }

    public String[] MakeTransferParam(String password, String keystorePath, String from, String to, String amount, String gasPrice, String gasLimit) {
        // The order must match the indexes read by the varargs TransferTo.
        return new String[]{password, keystorePath, from, to, amount, gasPrice, gasLimit};
    }

    /**
     * ABI-encodes a call to transfer(address,uint256): a four-byte selector followed by the
     * address and the amount, each padded to 32 bytes, returned as hex. The declared Bool return
     * type does not change the encoding.
     */
    private static String createTokenTransferData(String toAddress, BigInteger tokenAmount) {
        List<Type> params = Arrays.asList(new Address(toAddress),
                new Uint256(tokenAmount));

        List<TypeReference<?>> ref = Arrays.asList(new TypeReference<Bool>() {
        });
        Function function = new Function("transfer", params, ref);
        return FunctionEncoder.encode(function);
    }

    /**
     * Same layout as MakeTransferParam, with the token contract address added at index 7.
     */
    public String[] MakeTransferERC20Param(String password, String keystorePath, String from, String to, String amount, String gasPrice, String gasLimit, String tokenAddr) {
        return new String[]{password, keystorePath, from, to, amount, gasPrice, gasLimit, tokenAddr};
    }

    /**
     * Token transfers are addressed to the token contract and not to the recipient: the recipient
     * and amount travel in the call data, and the transaction itself carries no ether. Here amount
     * is already in the token's smallest unit.
     */
    private EthSendTransaction TransferERC20To(String password, String keystorePath, String from, String to, BigInteger amount, BigInteger gasPrice, BigInteger gasLimit, String tokenAddr, boolean bTrueNetwork, Web3j web3j) throws Exception {
        String src = from.startsWith("0x") ? from : "0x" + from;
        String dest = to.startsWith("0x") ? to : "0x" + to;
        BigInteger nonce = getNonce(src, web3j);
        String data = createTokenTransferData(dest, amount);


        RawTransaction rawTransaction = RawTransaction.createTransaction(nonce, gasPrice, gasLimit, tokenAddr, data);

        long chainId = bTrueNetwork ? 19330 : ChainIdLong.MAINNET;
        Credentials credentials = Credentials.create(ZAESUtils.decrypt(walletModel.getPrivateKey(), password));
        byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, chainId, credentials);

        String hexValue = Numeric.toHexString(signedMessage);

        return web3j.ethSendRawTransaction(hexValue).send();
    }

    private EthSendTransaction TransferERC20To(String password, String keystorePath, String from, String to, String amount, String gasPrice, String gasLimit, String tokenAddr, boolean bTrueNetwork, Web3j web3j) throws Exception {
        String src = from.startsWith("0x") ? from : "0x" + from;
        String dest = to.startsWith("0x") ? to : "0x" + to;
        // Reads decimals from the contract with a blocking call before every transfer; a failure
        // there propagates up to DoSync.
        int decimals = getERC20Decimals(src, tokenAddr, web3j);
        // Scales the human amount by the token's decimals: "1.5" with 6 decimals becomes 1500000.
        // Digits past the last decimal place are dropped, so "1.2345678" gives 1234567.
        BigInteger tokenAmount = new BigDecimal(amount).movePointRight(decimals).toBigInteger();
        BigInteger gasPriceWei = Convert.toWei(gasPrice, Convert.Unit.WEI).toBigInteger();
        BigInteger gasLimitWei = Convert.toWei(gasLimit, Convert.Unit.WEI).toBigInteger();
        return TransferERC20To(password, keystorePath, src, dest, tokenAmount, gasPriceWei, gasLimitWei, tokenAddr, bTrueNetwork, web3j);
    }

    private EthSendTransaction TransferERC20To(Web3j web3j, boolean bTrueNetwork, String... argv) throws Exception {
        // Positions are as in the ether variant, with the token contract address at index 7.
        return TransferERC20To(argv[0], argv[1], argv[2], argv[3], argv[4], argv[5], argv[6], argv[7], bTrueNetwork, web3j);
    }

    /**
     * Unlike the transfer methods, the caller supplies both nonce and chain id, and nothing is
     * sent to a node, so the signature can target any chain.
     */
    private String SignTx(String password, String keystorePath, String to, BigInteger amount, BigInteger gasPrice, BigInteger gasLimit, int chainId, BigInteger nonce, String data) throws Exception {

        String dest = to.startsWith("0x") ? to : "0x" + to;

        RawTransaction rawTransaction = RawTransaction.createTransaction(nonce, gasPrice, gasLimit, dest, amount, data);

        Credentials credentials = Credentials.create(ZAESUtils.decrypt(walletModel.getPrivateKey(), password));
        byte[] signedMessage = TransactionEncoder.signMessage(rawTransaction, chainId, credentials);

        return Numeric.toHexString(signedMessage);
    }

    private String SignTx(String password, String keystorePath, String to, String amount, String gasPrice, String gasLimit, String chainId, String nonce, String data) throws Exception {
        BigInteger amountWei = Convert.toWei(amount, Convert.Unit.ETHER).toBigInteger();
        BigInteger gasPriceWei = Convert.toWei(gasPrice, Convert.Unit.WEI).toBigInteger();
        BigInteger gasLimitWei = Convert.toWei(gasLimit, Convert.Unit.WEI).toBigInteger();
        // nonce and chainId are parsed as base-10 text; a 0x hex string throws
        // NumberFormatException.
        BigInteger nonceValue = new BigInteger(nonce);
        int chainIdValue = Integer.valueOf(chainId);
        return SignTx(password, keystorePath, to, amountWei, gasPriceWei, gasLimitWei, chainIdValue, nonceValue, data);
    }

    public String SignTx(String... argv) throws Exception {
        // Positions: 0 password, 1 keystorePath, 2 to, 3 amount in ether, 4 gas price, 5 gas
        // limit, 6 chain id, 7 nonce, 8 data.
        return SignTx(argv[0], argv[1], argv[2], argv[3], argv[4], argv[5], argv[6], argv[7], argv[8]);
    }

    public String[] MakeSignTx(String password, String keystorePath, String to, String amount, String gasPrice, String gasLimit, String chainId, String nonce, String data) {
        return new String[]{password, keystorePath, to, amount, gasPrice, gasLimit, chainId, nonce, data};
    }

    /**
     * Builds a TrueRawTransaction, which carries an extra BigInteger field (set to zero here) and
     * memo, and signs it with TrueTransactionEncoder. to is used as given, without adding 0x.
     * DoSync has no case for this method, so callers use the public varargs form directly on their
     * own thread.
     */
    private String PaymentSignTx(String password, String keystorePath, String to, BigInteger amount, BigInteger gasPrice, BigInteger gasLimit, int chainId, BigInteger nonce, String data, String memo) throws Exception {

        Credentials credentials = Credentials.create(ZAESUtils.decrypt(walletModel.getPrivateKey(), password));
        TrueRawTransaction rawTransaction = TrueRawTransaction.createTransaction(nonce, gasPrice, gasLimit, to, amount, data, BigInteger.ZERO, memo);
        byte[] signedMessage = TrueTransactionEncoder.signMessage(rawTransaction, chainId, credentials);
        return Numeric.toHexString(signedMessage);
    }

    private String PaymentSignTx(String password, String keystorePath, String to, String amount, String gasPrice, String gasLimit, String chainId, String nonce, String data, String memo) throws Exception {
        BigInteger amountWei = Convert.toWei(amount, Convert.Unit.ETHER).toBigInteger();
        BigInteger gasPriceWei = Convert.toWei(gasPrice, Convert.Unit.WEI).toBigInteger();
        BigInteger gasLimitWei = Convert.toWei(gasLimit, Convert.Unit.WEI).toBigInteger();
        BigInteger nonceValue = new BigInteger(nonce);
        int chainIdValue = Integer.valueOf(chainId);
        return PaymentSignTx(password, keystorePath, to, amountWei, gasPriceWei, gasLimitWei, chainIdValue, nonceValue, data, memo);
    }

    public String PaymentSignTx(String... argv) throws Exception {
        // Same positions as SignTx, with memo added at index 9.
        return PaymentSignTx(argv[0], argv[1], argv[2], argv[3], argv[4], argv[5], argv[6], argv[7], argv[8], argv[9]);
    }

    public String[] MakePaymentSignTx(String password, String keystorePath, String to, String amount, String gasPrice, String gasLimit, String chainId, String nonce, String data, String memo) {
        return new String[]{password, keystorePath, to, amount, gasPrice, gasLimit, chainId, nonce, data, memo};
    }

    /**
     * Calls the contract's decimals() at the latest block and waits for the reply, so the calling
     * thread blocks. If the reply decodes to no values, get(0) throws IndexOutOfBoundsException.
     */
    private int getERC20Decimals(String from, String contractAddress, Web3j web3j) throws ExecutionException, InterruptedException {
        from = from.startsWith("0x") ? from : "0x" + from;
        contractAddress = contractAddress.startsWith("0x") ? contractAddress : "0x" + contractAddress;
        Function function = new Function("decimals", Collections.<Type>emptyList(), Collections.<TypeReference<?>>singletonList(new TypeReference<Uint256>() {
        }));
        String encodedFunction = FunctionEncoder.encode(function);
        EthCall response = web3j.ethCall(
                Transaction.createEthCallTransaction(from, contractAddress, encodedFunction),
                DefaultBlockParameterName.LATEST)
                .sendAsync().get();
        List<Type> results = FunctionReturnDecoder.decode(
                response.getValue(), function.getOutputParameters());
        BigInteger decimals = (BigInteger) results.get(0).getValue();
        Log.d(TAG, "getERC20Decimals decimals : " + decimals.intValue());
        return decimals.intValue();
    }

    /**
     * Broadcasts an already signed hex transaction, such as one from SignTx, to the node chosen by
     * bTrue and returns its hash. An empty string means no hash came back: the node returned an
     * error, the response was null, or the request threw.
     */
    public String sendTransfer(boolean bTrue, String signedData) {
        try {
            if (bTrue) {
                EthSendTransaction ethSendTransaction = web3jTrue.ethSendRawTransaction(signedData).send();
                if (ethSendTransaction != null) {
                    if (ethSendTransaction.getResult() != null) {
                        return ethSendTransaction.getResult();
                    }
                }
            } else {
                EthSendTransaction ethSendTransaction = web3jEth.ethSendRawTransaction(signedData).send();
                if (ethSendTransaction != null) {
                    if (ethSendTransaction.getResult() != null) {
                        return ethSendTransaction.getResult();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null only when the request throws; otherwise it returns the response, whose receipt
     * stays absent until the transaction is mined.
     */
    public EthGetTransactionReceipt getTrueTransferResult(String txhash) {
        EthGetTransactionReceipt txReceipt = null;
        try {
            txReceipt = web3jTrue.ethGetTransactionReceipt(txhash).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txReceipt;
    }

    public EthGetTransactionReceipt getEthTransferResult(String txhash) {
        EthGetTransactionReceipt txReceipt = null;
        try {
            txReceipt = web3jEth.ethGetTransactionReceipt(txhash).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return txReceipt;
    }

    /**
     * Starts from a fixed fallback, which is returned only when the node request throws.
     */
    public BigInteger getTrueGasPrice() {
        BigInteger gasPrice = new BigInteger("2000000");
        try {
            EthGasPrice ethGasPrice = web3jTrue.ethGasPrice().send();
            gasPrice = ethGasPrice.getGasPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gasPrice;
    }

    /**
     * Same as getTrueGasPrice, with its own fallback, for the web3jEth node.
     */
    public BigInteger getEthGasPrice() {
        BigInteger gasPrice = new BigInteger("1000000000");
        try {
            EthGasPrice ethGasPrice = web3jEth.ethGasPrice().send();
            gasPrice = ethGasPrice.getGasPrice();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gasPrice;
    }

    /**
     * Maps a token's decimals to the web3j unit of the same scale: 6 gives MWEI and 18 gives
     * ETHER. Any value without a case, such as 8, falls back to WEI, a factor of one.
     */
    public static Convert.Unit getUnit(int decimals) {
        switch (decimals) {
            case 1:
                return Convert.Unit.KWEI;
            case 3:
                return Convert.Unit.KWEI;
            case 6:
                return Convert.Unit.MWEI;
            case 9:
                return Convert.Unit.GWEI;
            case 12:
                return Convert.Unit.SZABO;
            case 15:
                return Convert.Unit.FINNEY;
            case 18:
                return Convert.Unit.ETHER;
            case 21:
                return Convert.Unit.KETHER;
            case 24:
                return Convert.Unit.METHER;
            case 27:
                return Convert.Unit.GETHER;
            default:
                return Convert.Unit.WEI;
        }
    }

}
