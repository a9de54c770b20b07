// eth and true: the same key and address (m/44'/60'/0'/0/0); they differ only in chainId.
import { addr, Transaction } from 'micro-eth-signer';
import { hex } from '@scure/base';
import { hexKey } from './keys.js';
import { toInteger, toUnits } from './decimal.js';

const ETH_DECIMALS = 18;

export function ethChain(chainId) {
  return {
    path: "m/44'/60'/0'/0/0",
    parseKey(text) {
      const key = hexKey(text);
      if (!key) throw new Error('invalid private key');
      return key;
    },
    exportKey: (key) => '0x' + hex.encode(key),
    address: (key) => addr.fromPrivateKey(key), // EIP-55 checksummed
    sign: (key, p) => signLegacy(key, p, chainId),
  };
}

// Legacy (type 0) EIP-155 transaction, RFC 6979 signature: the bytes web3j's
// TransactionEncoder.signMessage(raw, chainId, credentials) produces. amount and gasPrice are in ether.
function signLegacy(key, p, chainId) {
  const to = String(p.tokenAddress || p.toAddress || '').trim();
  if (!/^0x[0-9a-f]{40}$/i.test(to) || !addr.isValid(to)) throw new Error('invalid address: ' + to);
  let data = typeof p.data === 'string' ? p.data.trim() : '';
  if (!/^0x/i.test(data)) data = '0x' + data;
  if (!/^0x([0-9a-f]{2})*$/i.test(data)) throw new Error('data: not hex');
  const tx = Transaction.prepare(
    {
      type: 'legacy',
      chainId: BigInt(chainId),
      nonce: toInteger(p.nonce, 'nonce'),
      gasPrice: toUnits(p.gasPrice, ETH_DECIMALS, 'gasPrice'),
      gasLimit: toInteger(p.gasLimit, 'gasLimit'),
      to,
      value: toUnits(p.amount === undefined ? 0 : p.amount, ETH_DECIMALS, 'amount'),
      data: data.toLowerCase(),
    },
    false // no UI sanity caps (1M ether, nonce 2^17): the node judges the values
  );
  return tx.signBy(key, false).toHex(); // false: deterministic RFC 6979, no extra entropy
}
