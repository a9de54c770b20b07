// Stand-in for a TRUE-chain transaction encoder (a web3j fork class; no served web3j has it). The
// layout is taken from the caller (Web3jUtils.PaymentSignTx) and legacy EIP-155 signing:
//   signing hash = keccak256(RLP[nonce, gasPrice, gasLimit, to, value, data, type, memo, chainId, 0, 0])
//   result       = RLP[nonce, gasPrice, gasLimit, to, value, data, type, memo, v, r, s]
// with v = recId + 35 + 2 * chainId. Numbers are minimal big-endian byte strings (0 is empty), to
// and data are hex (an absent/empty to or data is an empty string), memo is its UTF-8 bytes.
// It only produces the signed bytes; nothing is broadcast by it.
package org.web3j.crypto;

import org.web3j.rlp.RlpEncoder;
import org.web3j.rlp.RlpList;
import org.web3j.rlp.RlpString;
import org.web3j.rlp.RlpType;
import org.web3j.utils.Numeric;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class TrueTransactionEncoder {

    private TrueTransactionEncoder() {
    }

    /** Signs {@code tx} for {@code chainId} with the credentials' key; returns the RLP of the signed transaction. */
    public static byte[] signMessage(TrueRawTransaction tx, long chainId, Credentials credentials) {
        BigInteger chain = BigInteger.valueOf(chainId);

        List<RlpType> unsigned = fields(tx);
        unsigned.add(RlpString.create(chain));
        unsigned.add(RlpString.create(BigInteger.ZERO));
        unsigned.add(RlpString.create(BigInteger.ZERO));
        byte[] hash = Hash.sha3(RlpEncoder.encode(new RlpList(unsigned)));

        Sign.SignatureData sig = Sign.signMessage(hash, credentials.getEcKeyPair(), false);
        // Without EIP-155, v is 27 + recId; the recovery id is 0 or 1.
        int recId = (sig.getV()[0] & 0xFF) - 27;
        BigInteger v = BigInteger.valueOf(recId + 35L).add(chain.shiftLeft(1));

        List<RlpType> signed = fields(tx);
        signed.add(RlpString.create(v));
        signed.add(RlpString.create(new BigInteger(1, sig.getR())));
        signed.add(RlpString.create(new BigInteger(1, sig.getS())));
        return RlpEncoder.encode(new RlpList(signed));
    }

    private static List<RlpType> fields(TrueRawTransaction tx) {
        List<RlpType> list = new ArrayList<>(11);
        list.add(number(tx.getNonce()));
        list.add(number(tx.getGasPrice()));
        list.add(number(tx.getGasLimit()));
        list.add(hexBytes(tx.getTo()));
        list.add(number(tx.getValue()));
        list.add(hexBytes(tx.getData()));
        list.add(number(tx.getType()));
        String memo = tx.getMemo();
        list.add(RlpString.create(memo == null ? new byte[0] : memo.getBytes(StandardCharsets.UTF_8)));
        return list;
    }

    private static RlpString number(BigInteger n) {
        return RlpString.create(n == null ? BigInteger.ZERO : n);
    }

    private static RlpString hexBytes(String hex) {
        if (hex == null || Numeric.cleanHexPrefix(hex).isEmpty()) {
            return RlpString.create(new byte[0]);
        }
        return RlpString.create(Numeric.hexStringToByteArray(hex));
    }
}
