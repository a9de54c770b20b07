package com.solsano.model;

/**
 * A scanned payment request (contract, env, recipient, quantity). It travels under the same extra
 * as AssetsTokenBalanceRateModel, so it extends it.
 */
public class AssetsQueryTokenModel extends AssetsTokenBalanceRateModel {
}
