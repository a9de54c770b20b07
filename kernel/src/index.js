// The kernel: synchronous window functions called by the app through evaluateJavascript
// (com.solsano.utils.ZWebView.callJS). Each returns {data: string} or {error: string}, never throws.
import './compat.js';
import { mnemonicKey, newMnemonic } from './keys.js';
import { ethChain } from './eth.js';
import { btc } from './btc.js';

const CHAINS = { eth: ethChain(1), true: ethChain(19330), btc };

function chainOf(p) {
  if (!Object.prototype.hasOwnProperty.call(CHAINS, p.contract)) throw new Error('unsupported contract: ' + p.contract);
  return CHAINS[p.contract];
}

// The mnemonic wins when both are given.
function keyOf(chain, p) {
  if (p.mnemonic) return mnemonicKey(p.mnemonic, chain.path);
  if (p.privateKey) return chain.parseKey(String(p.privateKey).trim());
  throw new Error('mnemonic or privateKey required');
}

function wrap(fn) {
  return (params) => {
    try {
      const p = Object.assign({}, params);
      if (typeof p.contract === 'string') p.contract = p.contract.trim().toLowerCase();
      const data = fn(p);
      if (typeof data !== 'string' || !data) throw new Error('no result');
      return { data };
    } catch (e) {
      return { error: String((e && e.message) || e || 'error') };
    }
  };
}

// For the functions that need the chain of p.contract and the key given by p.
const withKey = (use) =>
  wrap((p) => {
    const chain = chainOf(p);
    return use(chain, keyOf(chain, p), p);
  });

window.getMnemonic = wrap(() => newMnemonic()); // contract is ignored: one phrase serves every chain
window.getAddress = withKey((chain, key) => chain.address(key));
window.getPrivateKey = withKey((chain, key) => chain.exportKey(key));
window.signTransaction = withKey((chain, key, p) => chain.sign(key, p));
