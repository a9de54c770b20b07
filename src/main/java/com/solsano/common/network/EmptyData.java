/*
 * Data type for responses whose payload is not read.
 */
package com.solsano.common.network;

public class EmptyData {//数据为空

}
