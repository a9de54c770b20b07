/*
 * Test helpers for the local chain nodes. Funding and balance reads go through the server's
 * /admin/evm endpoints via LocalServer.call, and transaction lookups use web3j JSON-RPC against
 * the server's /node/ path for the chain. Each helper starts the server when it is not running,
 * because LocalServer.call and LocalServer.start do so.
 */
package com.solsano;

import com.google.gson.JsonObject;

import org.web3j.protocol.Web3j;
import org.web3j.protocol.core.methods.response.Transaction;
import org.web3j.protocol.http.HttpService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;

/** The local nodes, as the tests fund and read them (the server's test-only calls). */
public final class Chains {
    /** An address no wallet of the tests holds. */
    public static final String RECIPIENT = "0x2222222222222222222222222222222222222222";

    private Chains() {
    }

    public static void fund(String chain, String address, String ether) {
        // The ether amount is sent as a JSON string, not a number.
        LocalServer.call("POST", "/admin/evm/fund", "{\"chain\":\"" + chain + "\",\"address\":\"" + address + "\",\"ether\":\"" + ether + "\"}");
    }

    public static void fundToken(String chain, String address, String amount) {
        LocalServer.call("POST", "/admin/evm/token", "{\"chain\":\"" + chain + "\",\"address\":\"" + address + "\",\"amount\":\"" + amount + "\"}");
    }

    /** The coin balance in wei. */
    public static BigInteger balance(String chain, String address) {
        // Parsed into a BigInteger because wei exceeds the long range quickly: 100 ether is 10^20
        // wei, while a long holds up to about 9.2 * 10^18.
        return new BigInteger(account(chain, address).get("balance").getAsString());
    }

    /** The balance of the chain's token, in its base units. */
    public static BigInteger tokenBalance(String chain, String address) {
        // Only the first entry of tokens is read, so that entry counts as the chain's token; an
        // empty array throws.
        return new BigInteger(account(chain, address).getAsJsonArray("tokens").get(0).getAsJsonObject().get("balance").getAsString());
    }

    /** The transaction the chain's node holds under this hash, or null. */
    public static Transaction transaction(String chain, String hash) {
        try {
            // A new client is built for every lookup; a hash the node does not know gives an empty
            // result, returned as null.
            return Web3j.build(new HttpService(LocalServer.start() + "/node/" + chain)).ethGetTransactionByHash(hash).send().getTransaction().orElse(null);
        } catch (IOException e) {
            // Wrapped so that tests need not declare IOException.
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject account(String chain, String address) {
        return LocalServer.call("GET", "/admin/evm/balance?chain=" + chain + "&address=" + address, null);
    }
}
