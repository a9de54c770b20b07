// The BTC side of the chain host: a small in-memory ledger in place of a Bitcoin node. It keeps
// transactions and the unspent outputs, answers the app's UTXO, balance and history queries, and
// takes signed raw transactions (legacy serialization, segwit marker tolerated): every input must
// spend an unspent output, outputs may not exceed inputs, the rest is the fee. Signatures are not
// verified. Chain "4" is mainnet, "5" testnet (address prefixes only). Amounts are satoshis inside.
'use strict';
const crypto = require('crypto');
const {ok, fail} = require('./app');

const MAX_MONEY = 2100000000000000n;
const NETWORKS = {4: {p2pkh: 0x00, p2sh: 0x05, hrp: 'bc'}, 5: {p2pkh: 0x6f, p2sh: 0xc4, hrp: 'tb'}};
const ledger = {txs: new Map(), utxos: new Map(), omni: new Map(), seq: 0};   // utxos: "txid:vout" -> output

const sha256 = (b) => crypto.createHash('sha256').update(b).digest();
const dsha = (b) => sha256(sha256(b));
const reversed = (b) => Buffer.from(b).reverse();
const u32 = (n) => { const b = Buffer.alloc(4); b.writeUInt32LE(n); return b; };
const u64 = (n) => { const b = Buffer.alloc(8); b.writeBigUInt64LE(BigInt(n)); return b; };
const varint = (n) => (n < 0xfd ? Buffer.from([n]) : Buffer.concat([Buffer.from([0xfd]), Buffer.from([n & 255, n >> 8])]));
const btc = (sats) => Math.floor(sats / 1e8) + '.' + String(sats % 1e8).padStart(8, '0');   // exact, 8 places
const time8 = (ms) => new Date(ms + 8 * 3600e3).toISOString().slice(0, 19).replace('T', ' ');   // UTC+8

// ---- addresses: base58check and bech32/bech32m --------------------------------------------------
const B58 = '123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz';

function base58check(payload) {
    const bytes = Buffer.concat([payload, dsha(payload).subarray(0, 4)]);
    let n = BigInt('0x' + bytes.toString('hex')), text = '';
    for (; n > 0n; n /= 58n) text = B58[Number(n % 58n)] + text;
    return '1'.repeat(bytes.length - bytes.toString('hex').replace(/^(00)*/, '').length / 2) + text;
}

function unbase58check(text) {
    if (!/^[1-9A-HJ-NP-Za-km-z]+$/.test(text)) return null;
    let n = 0n;
    for (const c of text) n = n * 58n + BigInt(B58.indexOf(c));
    const hex = n === 0n ? '' : n.toString(16);
    const bytes = Buffer.concat([Buffer.alloc(text.match(/^1*/)[0].length), Buffer.from(hex.padStart(hex.length + hex.length % 2, '0'), 'hex')]);
    const payload = bytes.subarray(0, -4);
    return bytes.length > 4 && dsha(payload).subarray(0, 4).equals(bytes.subarray(-4)) ? payload : null;
}

const BECH = 'qpzry9x8gf2tvdw0s3jn54khce6mua7l';
const BECH32M = 0x2bc830a3;

function polymod(values) {
    const gen = [0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3];
    let chk = 1;
    for (const v of values) {
        const top = chk >>> 25;
        chk = ((chk & 0x1ffffff) << 5) ^ v;
        gen.forEach((g, i) => { if ((top >>> i) & 1) chk ^= g; });
    }
    return chk >>> 0;
}

const hrpExpand = (hrp) => [...[...hrp].map((c) => c.charCodeAt(0) >> 5), 0, ...[...hrp].map((c) => c.charCodeAt(0) & 31)];

function convertBits(data, from, to, pad) {
    let acc = 0, bits = 0;
    const out = [], max = (1 << to) - 1, maxAcc = (1 << (from + to - 1)) - 1;
    for (const v of data) {
        acc = ((acc << from) | v) & maxAcc;
        for (bits += from; bits >= to; out.push((acc >> bits) & max)) bits -= to;
    }
    if (pad && bits) out.push((acc << (to - bits)) & max);
    return !pad && (bits >= from || ((acc << (to - bits)) & max)) ? null : out;
}

function segwitAddress(hrp, version, program) {
    const data = [version, ...convertBits(program, 8, 5, true)];
    const mod = polymod([...hrpExpand(hrp), ...data, 0, 0, 0, 0, 0, 0]) ^ (version ? BECH32M : 1);
    return hrp + '1' + [...data, ...[0, 1, 2, 3, 4, 5].map((i) => (mod >>> (5 * (5 - i))) & 31)].map((d) => BECH[d]).join('');
}

function unsegwit(text) {
    const lower = text.toLowerCase(), pos = lower.lastIndexOf('1');
    if ((text !== lower && text !== text.toUpperCase()) || pos < 1 || pos + 7 > lower.length || lower.length > 90) return null;
    const hrp = lower.slice(0, pos), data = [...lower.slice(pos + 1)].map((c) => BECH.indexOf(c));
    if (data.includes(-1) || polymod([...hrpExpand(hrp), ...data]) !== (data[0] ? BECH32M : 1) >>> 0) return null;
    const program = convertBits(data.slice(1, -6), 5, 8, false);
    const bad = !program || data[0] > 16 || program.length < 2 || program.length > 40 || (data[0] === 0 && ![20, 32].includes(program.length));
    return bad ? null : {hrp, version: data[0], program: Buffer.from(program)};
}

// address -> its output script (hex), or null if it is no valid address of chain 4 or 5
function addressScript(address) {
    const text = String(address || '');
    const payload = unbase58check(text);
    if (payload && payload.length === 21) {
        const hash = payload.subarray(1).toString('hex');
        if ([0x00, 0x6f].includes(payload[0])) return '76a914' + hash + '88ac';
        if ([0x05, 0xc4].includes(payload[0])) return 'a914' + hash + '87';
    }
    const w = unsegwit(text);
    if (w && ['bc', 'tb'].includes(w.hrp)) {
        return Buffer.concat([Buffer.from([w.version ? 0x50 + w.version : 0, w.program.length]), w.program]).toString('hex');
    }
    return null;
}

// output script (hex) -> {type, address} on the given network; OP_RETURN gives {type:'nulldata', data}
function scriptInfo(hex, net) {
    let m;
    const versioned = (version, hash) => base58check(Buffer.concat([Buffer.from([version]), Buffer.from(hash, 'hex')]));
    if ((m = /^76a914([0-9a-f]{40})88ac$/.exec(hex))) return {type: 'p2pkh', address: versioned(net.p2pkh, m[1])};
    if ((m = /^a914([0-9a-f]{40})87$/.exec(hex))) return {type: 'p2sh', address: versioned(net.p2sh, m[1])};
    const s = Buffer.from(hex, 'hex');
    if (s.length >= 4 && s.length <= 42 && (s[0] === 0 || (s[0] >= 0x51 && s[0] <= 0x60)) && s[1] === s.length - 2) {
        const version = s[0] && s[0] - 0x50, program = s.subarray(2);
        if (version || [20, 32].includes(program.length)) {
            const type = version ? 'witness_v' + version : program.length === 20 ? 'p2wpkh' : 'p2wsh';
            return {type, address: segwitAddress(net.hrp, version, program)};
        }
    }
    if (s[0] === 0x6a) {
        const parts = pushes(s.subarray(1));
        return {type: 'nulldata', address: null, data: parts ? parts.join('') : s.subarray(1).toString('hex')};
    }
    return {type: 'nonstandard', address: null};
}

// ---- transactions -------------------------------------------------------------------------------
// the data pushed by a push-only script, as hex strings; null if it is not push-only or is cut short
function pushes(script) {
    const out = [];
    for (let i = 0; i < script.length;) {
        const op = script[i++];
        if (op === 0 || op === 0x4f || (op >= 0x51 && op <= 0x60)) {
            out.push(op === 0 ? '' : op === 0x4f ? '81' : (op - 0x50).toString(16).padStart(2, '0'));
            continue;
        }
        const width = {0x4c: 1, 0x4d: 2, 0x4e: 4}[op] || 0;
        if (op > 0x4e || i + width > script.length) return null;
        const n = width ? script.readUIntLE(i, width) : op;
        i += width;
        if (i + n > script.length) return null;
        out.push(script.subarray(i, i + n).toString('hex'));
        i += n;
    }
    return out;
}

function parseTx(hex) {
    if (!/^([0-9a-fA-F]{2})+$/.test(hex)) throw new Error('not a hex string');
    const raw = Buffer.from(hex, 'hex');
    let pos = 0;
    const take = (n) => {
        if (pos + n > raw.length) throw new Error('cut short at byte ' + pos);
        return raw.subarray(pos, (pos += n));
    };
    const int = () => {   // CompactSize
        const first = take(1)[0];
        if (first < 0xfd) return first;
        const wide = take({0xfd: 2, 0xfe: 4, 0xff: 8}[first]);
        if (first === 0xff && wide.readBigUInt64LE(0) > 0xffffffffn) throw new Error('length too large at byte ' + pos);
        return wide.readUIntLE(0, Math.min(wide.length, 6));
    };
    const list = (item) => {
        const n = int();
        if (n > raw.length - pos) throw new Error('count ' + n + ' above the bytes left');
        return Array.from({length: n}, (_, i) => item(i));
    };
    const version = take(4).readInt32LE(0);
    const segwit = raw[4] === 0 && raw[5] === 1;
    if (segwit) take(2);
    const start = pos;
    const inputs = list(() => ({
        txid: reversed(take(32)).toString('hex'), vout: take(4).readUInt32LE(0),
        scriptSig: take(int()).toString('hex'), sequence: take(4).readUInt32LE(0)
    }));
    const outputs = list((n) => ({n, value: take(8).readBigUInt64LE(0), scriptPubKey: take(int()).toString('hex')}));
    const end = pos;
    if (segwit) inputs.forEach((input) => { input.witness = list(() => take(int()).toString('hex')); });
    const locktime = take(4).readUInt32LE(0);
    if (pos !== raw.length) throw new Error((raw.length - pos) + ' bytes left after the transaction');
    const stripped = Buffer.concat([raw.subarray(0, 4), raw.subarray(start, end), raw.subarray(-4)]);
    return {txid: reversed(dsha(stripped)).toString('hex'), version, inputs, outputs, locktime, hex: hex.toLowerCase()};
}

// Omni Layer class C payload ("omni" + version + type [+ property + amount for a simple send])
function omniOf(tx) {
    const data = tx.outputs.find((o) => o.type === 'nulldata' && /^6f6d6e69/.test(o.data));
    if (!data) return null;
    const b = Buffer.from(data.data, 'hex');
    if (b.length < 8) return null;
    const from = tx.inputs[0].address;
    const others = tx.outputs.filter((o) => o.address && o.address !== from);
    const omni = {version: b.readUInt16BE(4), type: b.readUInt16BE(6), payload: data.data, from,
        reference: (others[others.length - 1] || {}).address || from};
    if (omni.type === 0 && b.length >= 20) Object.assign(omni, {propertyId: b.readUInt32BE(8), amount: b.readBigUInt64BE(12).toString()});
    return omni;
}

// Omni USDT (property 31) balances in base units; a simple send moves its amount from the sender to the
// reference output when the sender holds it, and is marked invalid otherwise (the BTC spend still stands)
const USDT = 31;
const omniBalance = (address) => ledger.omni.get(address) || 0n;

function applyOmni(omni) {
    if (!omni || omni.type !== 0 || omni.propertyId !== USDT) return;
    const amount = BigInt(omni.amount);
    omni.valid = amount > 0n && omniBalance(omni.from) >= amount;
    if (omni.valid) {
        ledger.omni.set(omni.from, omniBalance(omni.from) - amount);
        ledger.omni.set(omni.reference, omniBalance(omni.reference) + amount);
    }
}

// enter a checked transaction: spend its inputs, add its outputs to the unspent set
function record(tx, coinbase) {
    Object.assign(tx, {seq: ++ledger.seq, height: ledger.seq, time: Date.now(), confirmed: true, coinbase: !!coinbase});
    tx.inputs.forEach((i) => ledger.utxos.delete(i.txid + ':' + i.vout));
    for (const o of tx.outputs.filter((x) => x.type !== 'nulldata')) {
        const {address, type, scriptPubKey, satoshis} = o;
        ledger.utxos.set(tx.txid + ':' + o.n, {txid: tx.txid, vout: o.n, address, type, scriptPubKey, satoshis, seq: tx.seq});
    }
    ledger.txs.set(tx.txid, tx);
    return tx;
}

// tests alone (through /admin/btc/fund) and config seeding: a coinbase-like transaction paying an address
function fund(address, satoshis) {
    const script = addressScript(address);
    const sats = BigInt(String(satoshis || 0).match(/^\d+$/) ? satoshis : 0);
    if (!script) throw new Error('not a BTC address: ' + address);
    if (sats <= 0n || sats > MAX_MONEY) throw new Error('satoshis must be a whole number from 1 to 21e14');
    const tag = Buffer.concat([Buffer.from([4]), u32(ledger.seq + 1), Buffer.from('\x08btc stub')]);
    const scriptBuf = Buffer.from(script, 'hex');
    const raw = Buffer.concat([u32(1), Buffer.from([1]), Buffer.alloc(32), u32(0xffffffff), varint(tag.length), tag,
        u32(0xffffffff), Buffer.from([1]), u64(sats), varint(scriptBuf.length), scriptBuf, u32(0)]);
    const tx = parseTx(raw.toString('hex'));
    tx.inputs = [];
    const net = NETWORKS[/^(1|3|bc1)/i.test(address) ? 4 : 5];
    tx.outputs = [{n: 0, satoshis: Number(sats), scriptPubKey: script, ...scriptInfo(script, net)}];
    tx.fee = 0;
    return record(tx, true);
}

// POST /api/sendTransfer for chain 4/5 (chain.js owns the route and hands these bodies over)
function sendTransfer(body) {
    const refuse = (error) => ok({transferResult: {txHash: null, error}});
    const net = NETWORKS[String(body && body.chain)];
    if (!body || !body.txValue) return fail('txValue is required (a signed raw transaction in hex)');
    if (!net) return fail('not a BTC chain: ' + body.chain);
    if (String(body.isPayment || '0') !== '0') return refuse('payment transactions do not exist on BTC');
    let tx;
    try {
        tx = parseTx(String(body.txValue).trim().replace(/^0x/i, ''));
    } catch (e) {
        return refuse('bad transaction: ' + e.message);
    }
    if (ledger.txs.has(tx.txid)) return refuse('transaction already known: ' + tx.txid);
    if (!tx.inputs.length || !tx.outputs.length) return refuse('a transaction needs inputs and outputs');
    const spent = new Set();
    let total = 0;
    for (const input of tx.inputs) {
        const key = input.txid + ':' + input.vout, coin = ledger.utxos.get(key), prev = ledger.txs.get(input.txid);
        if (spent.has(key)) return refuse('output spent twice in one transaction: ' + key);
        if (!coin) return refuse((prev && input.vout < prev.outputs.length ? 'output already spent: ' : 'unknown output: ') + key);
        const parts = pushes(Buffer.from(input.scriptSig, 'hex'));
        if (!parts) return refuse('input ' + key + ': the scriptSig is not push-only');
        if (coin.type === 'p2pkh' && parts.length !== 2) return refuse('input ' + key + ': a P2PKH spend needs <signature> <public key>');
        if (coin.type === 'p2wpkh' && (input.witness || []).length !== 2) return refuse('input ' + key + ': a P2WPKH spend needs a witness');
        spent.add(key);
        Object.assign(input, {address: coin.address, satoshis: coin.satoshis, pushes: parts});
        total += coin.satoshis;
    }
    let out = 0;
    for (const o of tx.outputs) {
        if (o.value > MAX_MONEY) return refuse('output ' + o.n + ' is above 21 million BTC');
        Object.assign(o, {satoshis: Number(o.value)}, scriptInfo(o.scriptPubKey, net));
        delete o.value;
        out += o.satoshis;
    }
    if (out > total) return refuse(`outputs (${out} sat) exceed inputs (${total} sat)`);
    tx.fee = total - out;
    tx.omni = omniOf(tx);
    applyOmni(tx.omni);
    record(tx);
    return ok({transferResult: {txHash: tx.txid, error: null}});
}

// ---- queries --------------------------------------------------------------------------------------
const unspent = (address) => [...ledger.utxos.values()].filter((u) => u.address === address).sort((a, b) => a.seq - b.seq || a.vout - b.vout);
const balance = (address) => unspent(address).reduce((sum, u) => sum + u.satoshis, 0);
const touching = (address) => [...ledger.txs.values()]
    .filter((tx) => tx.inputs.some((i) => i.address === address) || tx.outputs.some((o) => o.address === address))
    .sort((a, b) => b.seq - a.seq);   // newest first

// one transaction as the app's AssetsTransferBtcRecordModel, seen from `address`
function recordModel(tx, address) {
    const sending = tx.inputs.some((i) => i.address === address);
    const paid = (own) => tx.outputs.filter((o) => (o.address === address) === own).reduce((s, o) => s + o.satoshis, 0);
    const to = sending ? (tx.outputs.find((o) => o.address && o.address !== address) || {}).address || address : address;
    return {
        txHash: tx.txid, fromAddress: sending ? address : (tx.inputs[0] || {}).address || 'coinbase', toAddress: to,
        value: btc(sending ? paid(false) : paid(true)), fee: btc(tx.fee), time: time8(tx.time), since: String(tx.seq),
        confirmed: tx.confirmed, omni: tx.omni || null
    };
}

function history(body) {
    const limit = body.limit === undefined || body.limit === '' ? 10 : Number(body.limit);
    const since = String(body.since || '');
    if (!addressScript(body.address)) return fail('not a BTC address: ' + body.address);
    if (!Number.isInteger(limit) || limit < 1 || limit > 100) return fail('limit must be 1 to 100');
    if (since && !/^\d+$/.test(since)) return fail('since must be a cursor from an earlier page');
    const txs = touching(body.address).filter((tx) => !since || tx.seq < Number(since)).slice(0, limit);
    return ok({transactions: txs.map((tx) => recordModel(tx, body.address))});
}

function checkChain(body) {
    return body.chain === undefined || NETWORKS[String(body.chain)] ? null : fail('not a BTC chain: ' + body.chain);
}

const routes = {
    // UTXOs oldest first and the fee rate in satoshi per byte (the app multiplies it by its size estimate)
    'POST /api/getGetOutput': (body, {config}) => checkChain(body) || (!addressScript(body.address) ? fail('not a BTC address: ' + body.address) : ok({
        fee: {fastestFee: Number((config.btc || {}).fastestFee ?? 20)},
        transactions: unspent(body.address).map((u) => ({address: u.address, txid: u.txid, vout: u.vout, scriptPubKey: u.scriptPubKey,
            amount: u.satoshis / 1e8, satoshis: u.satoshis}))
    })),

    'POST /api/getBtcTransactionsServer': (body) => checkChain(body) || history(body),
    'POST /api/getBtcTransactions': (body) => checkChain(body) || history(body),
    'POST /api/getBtcBalance': (body) => checkChain(body) || (!addressScript(body.address) ? fail('not a BTC address: ' + body.address)
        : ok({balance: btc(balance(body.address)), satoshis: balance(body.address)})),

    // the hard-coded explorer path (the app ignores the reply): a btc.com-style page, 1-based, no `code`
    'GET /v3/address/:address/tx': (body, {params, query}) => {
        const address = params.address;
        if (!addressScript(address)) return {err_no: 1, err_msg: 'not a BTC address: ' + address, data: null};
        const page = Math.max(1, parseInt(query.get('page'), 10) || 1);
        const size = Math.min(50, Math.max(1, parseInt(query.get('pagesize'), 10) || 20));
        const all = touching(address);
        const list = all.slice((page - 1) * size, page * size).map((tx) => {
            const ins = tx.inputs.reduce((s, i) => s + i.satoshis, 0), outs = tx.outputs.reduce((s, o) => s + o.satoshis, 0);
            const mine = (items) => items.filter((x) => x.address === address).reduce((s, x) => s + x.satoshis, 0);
            return {hash: tx.txid, block_height: tx.height, confirmations: ledger.seq - tx.height + 1, block_time: Math.floor(tx.time / 1000),
                created_at: Math.floor(tx.time / 1000), is_coinbase: tx.coinbase, fee: tx.fee, inputs_count: tx.inputs.length, inputs_value: ins,
                outputs_count: tx.outputs.length, outputs_value: outs, balance_diff: mine(tx.outputs) - mine(tx.inputs),
                inputs: tx.inputs.map((i) => ({prev_tx_hash: i.txid, prev_position: i.vout, prev_addresses: [i.address], prev_value: i.satoshis})),
                outputs: tx.outputs.map((o) => ({addresses: o.address ? [o.address] : [], value: o.satoshis, type: o.type}))};
        });
        return {err_no: 0, err_msg: null, data: {total_count: all.length, page, pagesize: size, list}};
    },

    // tests alone: mint a coinbase-like transaction paying {address, satoshis}; reply its txid
    'POST /admin/btc/fund': (body) => {
        try {
            const tx = fund(body.address, body.satoshis);
            return ok({txid: tx.txid, vout: 0, address: tx.outputs[0].address, satoshis: tx.outputs[0].satoshis});
        } catch (e) {
            return fail(e.message);
        }
    },
    // tests alone: credit {address} with {amount} whole USDT of the Omni layer
    'POST /admin/btc/omni': (body) => {
        const amount = BigInt(Math.round(Number(body.amount) * 1e8));
        ledger.omni.set(body.address, omniBalance(body.address) + amount);
        return ok({address: body.address, usdt: omniBalance(body.address).toString()});
    },
    // tests alone: an address's unspent outputs, balance (satoshis) and Omni USDT, or every address's balance
    'GET /admin/btc/state': (body, {query}) => {
        const address = query.get('address');
        if (address) return ok({address, balance: balance(address), usdt: omniBalance(address).toString(), utxos: unspent(address), transactions: touching(address).length});
        const balances = {};
        ledger.utxos.forEach((u) => { balances[u.address] = (balances[u.address] || 0) + u.satoshis; });
        return ok({height: ledger.seq, transactions: ledger.txs.size, balances});
    }
};

function reset() {
    ledger.txs.clear();
    ledger.utxos.clear();
    ledger.omni.clear();
    ledger.seq = 0;
}

// seed the configured funding ({address, satoshis} in config.btc.funding)
async function start(config) {
    ((config.btc && config.btc.funding) || []).forEach((f) => fund(f.address, f.satoshis));
}

module.exports = {routes, start, sendTransfer, balance, omniBalance, fund, reset, parseTx};
