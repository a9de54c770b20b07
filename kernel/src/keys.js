// Mnemonics (BIP39, English) and secp256k1 private keys shared by all chains.
import { generateMnemonic, mnemonicToSeedSync, validateMnemonic } from '@scure/bip39';
import { wordlist } from '@scure/bip39/wordlists/english.js';
import { HDKey } from '@scure/bip32';
import { secp256k1 } from '@noble/curves/secp256k1.js';
import { hex } from '@scure/base';

// 12 words from 128 bits of crypto.getRandomValues entropy.
export const newMnemonic = () => generateMnemonic(wordlist, 128);

// The private key at a BIP44 path; a phrase whose checksum fails is rejected.
export function mnemonicKey(mnemonic, path) {
  const words = String(mnemonic).normalize('NFKD').trim().toLowerCase().split(/\s+/).join(' ');
  if (!validateMnemonic(words, wordlist)) throw new Error('invalid mnemonic');
  return HDKey.fromMasterSeed(mnemonicToSeedSync(words)).derive(path).privateKey;
}

export function checkKey(key) {
  if (!secp256k1.utils.isValidSecretKey(key)) throw new Error('invalid private key');
  return key;
}

// 64 hex digits, with or without 0x, any case; null if the text is not in that form.
export function hexKey(text) {
  const m = /^(?:0x)?([0-9a-f]{64})$/i.exec(text);
  return m ? checkKey(hex.decode(m[1].toLowerCase())) : null;
}
