// btc: mainnet, legacy P2PKH from m/44'/0'/0'/0/0, compressed keys.
import { Address, OutScript, p2pkh, Script, Transaction, WIF } from '@scure/btc-signer';
import { secp256k1 } from '@noble/curves/secp256k1.js';
import { hex } from '@scure/base';
import { checkKey, hexKey } from './keys.js';
import { toUnits } from './decimal.js';

const BTC_DECIMALS = 8;
const DUST = 546n; // smallest output that relays; also the Omni reference output
const OMNI_PROPERTY = new Map([['usdt', 31]]); // Omni Layer property ids (divisible tokens)

const sender = (key) => p2pkh(secp256k1.getPublicKey(key, true));

export const btc = {
  path: "m/44'/0'/0'/0/0",
  // Compressed WIF (K…/L…) or 64 hex digits taken as a compressed key.
  parseKey(text) {
    const key = hexKey(text);
    if (key) return key;
    if (/^5/.test(text)) throw new Error('uncompressed WIF keys are not supported');
    try {
      return checkKey(WIF().decode(text));
    } catch (e) {
      throw new Error('invalid private key');
    }
  },
  exportKey: (key) => WIF().encode(key),
  address: (key) => sender(key).address,
  sign: signBtc,
};

// Spends the utxos in the given order until amount + fee is covered. fees is the absolute fee in BTC.
// Plain BTC: [recipient, change]. Omni simple send: [OP_RETURN payload, change, reference to recipient].
function signBtc(key, p) {
  const coin = String(p.coin || 'btc').toLowerCase();
  const omni = coin !== 'btc';
  if (omni && !OMNI_PROPERTY.has(coin)) throw new Error('unsupported coin: ' + p.coin);
  const from = sender(key);
  const to = String(p.toAddress || '').trim();
  let toScript;
  try {
    toScript = OutScript.encode(Address().decode(to)); // any mainnet type: 1…, 3…, bc1…
  } catch (e) {
    throw new Error('invalid address: ' + to);
  }
  const amount = toUnits(p.amount, BTC_DECIMALS, 'amount');
  const fee = toUnits(p.fees, BTC_DECIMALS, 'fees');
  const sent = omni ? DUST : amount; // satoshis going to the recipient
  if (omni ? amount <= 0n : amount < DUST) throw new Error('amount too small');

  const tx = new Transaction({ allowLegacyWitnessUtxo: true, allowUnknownOutputs: true });
  let total = 0n;
  for (const u of Array.isArray(p.utxos) ? p.utxos : []) {
    if (total >= sent + fee) break;
    const script = u.scriptPubKey ? hex.decode(String(u.scriptPubKey).toLowerCase()) : from.script;
    if (hex.encode(script) !== hex.encode(from.script)) continue; // not ours to sign
    const value = u.satoshis != null ? BigInt(u.satoshis) : toUnits(u.amount, BTC_DECIMALS, 'utxo amount');
    tx.addInput({ txid: String(u.txid), index: Number(u.vout), witnessUtxo: { script, amount: value } });
    total += value;
  }
  if (total < sent + fee) throw new Error('insufficient funds');

  const change = total - sent - fee;
  if (omni) tx.addOutput({ script: Script.encode(['RETURN', omniSimpleSend(OMNI_PROPERTY.get(coin), amount)]), amount: 0n });
  else tx.addOutput({ script: toScript, amount: sent });
  if (change >= DUST) tx.addOutput({ script: from.script, amount: change });
  // Omni takes the last output as the reference (recipient), so it follows the change.
  if (omni) tx.addOutput({ script: toScript, amount: sent });

  tx.sign(key);
  tx.finalize();
  return tx.hex;
}

// "omni", version 0, type 0 (simple send), property id, amount: big-endian.
function omniSimpleSend(property, amount) {
  const payload = new Uint8Array(20);
  const view = new DataView(payload.buffer);
  payload.set([0x6f, 0x6d, 0x6e, 0x69]);
  view.setUint32(8, property);
  view.setBigUint64(12, amount);
  return payload;
}
