package com.solsano.common.config;

import android.os.Environment;

import com.solsano.utils.ZCommonUtils;

import java.util.HashMap;

public class Constants {
    //true 链id
    public static String ChainTruePro = "0";
    public static String ChainTrueTest = "1";

    // /区块查询及合约地址
    public static String TrueEnv = ChainTrueTest;

    //链 id 具体是链id，还是 test和 pro
    public static String ChainEthPro = "2";
    public static String ChainEthTest = "3";

    public static String ChainBtcPro = "4";
    public static String ChainBtcTest = "5";

    //所有的都是 true/eth开头
    public static String TrueTop = "solsano";
    public static String EthTop = "ethereum";
    public static String ContractTrue="true";
    public static String ContractEth="eth";
    public static String BtcTop = "";

    //真实路径 SAVE_REAL_PATH_PIC是保存的路径
    private static final String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
     public static final String SAVE_REAL_PATH_PIC = SAVE_PIC_PATH + "/TrueWallet/TrueWallet";

    /**
     * 获取地址 默认true
     * @param env 大于1为eth，否则为true
     * @return
     */
    public static String getQrAddress(int env,String address){
        return getQrAddress(env,address,"0","");
    }

    /***
     * 获取地址 默认true
     * @param value 数额
     * @return
     */
    public static String  getQrAddress(int env,String address,String value){
        return getQrAddress(env,address,value,"");
    }

    /**
     *
     * @param env 大于1为eth，否则为true
     * @param address 地址
     * @param value value
     * @param contractAddress 合约地址
     * @return
     */
    public static String  getQrAddress(int env,String address,String value, String contractAddress){
        // env 0 or 1 gives "solsano" and anything above 1 gives "ethereum". For example,
        // (2,"0xab","1.5","") gives "ethereum:0xab?decimal=18&value=1.5&contractAddress=". decimal
        // is always 18.
        String header=env>1?EthTop:TrueTop;
        return String.format("%s:%s?decimal=18&value=%s&contractAddress=%s",header,address,value,contractAddress);
    }


    /**
     *  检查地址
     * @param transfer
     * @return
     */
    public static  int isTransferString(String transfer){
        // Order matters: a full valid address gives 1, one valid only after adding "0x" gives 2,
        // and only then are the scheme prefixes checked. Otherwise it returns 0.
        if(ZCommonUtils.isValidAddress(transfer)){
            return 1;
        }
        if(ZCommonUtils.isValidAddress("0x"+transfer)){
            return 2;
        }
        //true
        if(transfer.startsWith(TrueTop)){
            return 3;
        }
        if(transfer.startsWith(EthTop)){
            return 4;
        }
        return 0;
    }

    ///获取转账路径
    public static HashMap<String, String> decUrlParams (String url){

        int indexOf = url.indexOf("?");

        HashMap<String,String> map=new HashMap<>();
        if(indexOf==-1){
            // Without '?', the address is the text between the first and second ':'. For example,
            // "ethereum:0xab" gives 0xab, and text with no ':' gives "".
            String[] split = url.split(":");
            if(split.length>1){
                map.put("address",split[1]);
            }else{
                map.put("address","");
            }
            return map;
        }
        //获取链接中？后面的参数
        String substring=url.substring(indexOf+1);
         //解析参数
        String[] split = substring.split("&");

        // For example, "solsano:0xab?value=2&contractAddress=" gives address=0xab, value=2,
        // contractAddress="". Without ':', the address is everything before '?'.
        map.put("address",url.substring(url.indexOf(":")+1,indexOf));
        for (String p:split){
            // Only the part before a second '=' is kept. A repeated key, or a query key named
            // "address", overwrites the earlier value.
            String[] items=p.split("=");
            if(items.length>1){
                map.put(items[0].trim(),items[1].trim());
            }else{
                map.put(items[0].trim(),"");
            }
        }
        return map;
    }


}
