// Stand-in for the Ethereum-style side of the wallet's servers, in this one process:
//  - two ganache chains, "true" (chain id 19330) and "eth" (chain id 1), each with a funded deployer
//    and an ERC20 token (contracts/Token.sol, compiled with solc) from config.json "evm";
//  - their JSON-RPC nodes, POST /node/true and /node/eth (for web3j and DApp pages);
//  - the app host's asset index and the chain host's gas price, nonce, chain info, broadcast and
//    balance endpoints (envelope replies), BTC ones handed to the BTC ledger (btc.js);
//  - the explorers, read from the chains' own blocks and Transfer logs.
// Paths under /admin/ are for tests alone.
'use strict';
const crypto = require('crypto');
const fs = require('fs');
const os = require('os');
const path = require('path');
const ganache = require('ganache');
const {ok, fail} = require('./app');

const chains = {}; // 'true' | 'eth' -> {name, chainId, symbol, env, gasPrice, provider, deployer, tokens}
let settings;
let transferTopic; // keccak256('Transfer(address,address,uint256)')
const LIMIT_TRANSFER = 21000n;
const LIMIT_TOKEN = 60000n;

const rpc = (chain, method, ...params) => chain.provider.request({method, params});
const hex = (n) => '0x' + BigInt(n).toString(16);
const word = (n) => BigInt.asUintN(256, BigInt(n)).toString(16).padStart(64, '0');
const isAddress = (a) => /^0x[0-9a-fA-F]{40}$/.test(String(a));
const same = (a, b) => String(a || '').toLowerCase() === String(b || '').toLowerCase();
const topicAddress = (topic) => '0x' + topic.slice(26);

// Any error thrown inside a handler becomes an envelope with code 400 and the error's message.
const guard = (handler) => async (...args) => {
    try {
        return await handler(...args);
    } catch (e) {
        return fail(String(e.message || e));
    }
};

// Chain names as the callers send them: 0/1/TRUE -> true, 2/3/ETH -> eth, 4/5/BTC -> the BTC ledger.
function chainOf(value) {
    const v = String(value === undefined ? '' : value).toLowerCase();
    return ['0', '1', 'true'].includes(v) ? chains.true : ['2', '3', 'eth'].includes(v) ? chains.eth : null;
}
const isBtc = (value) => ['4', '5', 'btc'].includes(String(value === undefined ? '' : value).toLowerCase());

function needChain(value) {
    const chain = chainOf(value);
    if (!chain) {
        throw new Error('unknown chain: ' + value);
    }
    return chain;
}

function needAddress(value) {
    if (!isAddress(value)) {
        throw new Error('invalid address: ' + value);
    }
    return String(value);
}

// The BTC ledger (btc.js, written elsewhere), if it is there and exports the function wanted.
function btcLedger(name) {
    try {
        const ledger = require('./btc');
        return typeof ledger[name] === 'function' ? ledger : null;
    } catch (e) {
        if (e.code === 'MODULE_NOT_FOUND' && String(e.message).includes('./btc')) {
            return null;
        }
        throw e;
    }
}

// Exact decimals: {n: BigInt, s: scale} stands for n / 10^s.
function dec(text) {
    const m = /^(\d+)(?:\.(\d+))?$/.exec(String(text).trim());
    if (!m) {
        throw new Error('not a decimal number: ' + text);
    }
    const fraction = m[2] || '';
    return {n: BigInt(m[1] + fraction), s: fraction.length};
}

function decString({n, s}) {
    const digits = n.toString().padStart(s + 1, '0');
    const whole = digits.slice(0, digits.length - s);
    const fraction = digits.slice(digits.length - s).replace(/0+$/, '');
    return fraction ? whole + '.' + fraction : whole;
}

const mul = (a, b) => ({n: a.n * b.n, s: a.s + b.s});
const fromUnits = (units, decimals) => decString({n: BigInt(units), s: decimals});

function toUnits(text, decimals) {
    const d = dec(text);
    if (d.s > decimals) {
        throw new Error(text + ' has more than ' + decimals + ' decimals');
    }
    return d.n * 10n ** BigInt(decimals - d.s);
}

// keccak-256 from the node itself (the standard web3_sha3 call).
const keccak = (bytes) => rpc(chains.true, 'web3_sha3', '0x' + Buffer.from(bytes).toString('hex'));

async function checksum(address) {
    const lower = address.toLowerCase().slice(2);
    const hash = (await keccak(Buffer.from(lower, 'ascii'))).slice(2);
    return '0x' + [...lower].map((c, i) => (parseInt(hash[i], 16) >= 8 ? c.toUpperCase() : c)).join('');
}

// ABI encoding of a call with static arguments: {name, inputParameters: [{type, value}]}.
function abiType(type) {
    const t = String(type).trim();
    if (t === 'uint' || t === 'int') {
        return t + '256';
    }
    const int = /^u?int(\d+)$/.exec(t);
    const bytes = /^bytes(\d+)$/.exec(t);
    if (t === 'address' || t === 'bool' || (int && int[1] % 8 === 0 && int[1] >= 8 && int[1] <= 256)
        || (bytes && bytes[1] >= 1 && bytes[1] <= 32)) {
        return t;
    }
    throw new Error('unsupported ABI type: ' + type);
}

function abiWord(type, value) {
    const v = value === undefined || value === null ? '' : String(value).trim();
    const bad = () => new Error('bad ' + type + ' value: ' + value);
    if (type === 'address') {
        if (!isAddress(v)) {
            throw bad();
        }
        return v.slice(2).toLowerCase().padStart(64, '0');
    }
    if (type === 'bool') {
        if (!['true', 'false', '1', '0'].includes(v.toLowerCase())) {
            throw bad();
        }
        return word(['true', '1'].includes(v.toLowerCase()) ? 1 : 0);
    }
    const int = /^(u?)int(\d+)$/.exec(type);
    if (int) {
        if (!/^-?(\d+|0x[0-9a-fA-F]+)$/.test(v)) {
            throw bad();
        }
        const n = v.startsWith('-') ? -BigInt(v.slice(1)) : BigInt(v);
        const bits = BigInt(int[2]);
        const [low, high] = int[1] ? [0n, 1n << bits] : [-(1n << (bits - 1n)), 1n << (bits - 1n)];
        if (n < low || n >= high) {
            throw bad();
        }
        return word(n);
    }
    const size = Number(/^bytes(\d+)$/.exec(type)[1]);
    if (!new RegExp('^0x[0-9a-fA-F]{' + size * 2 + '}$').test(v)) {
        throw bad();
    }
    return v.slice(2).toLowerCase().padEnd(64, '0');
}

async function encodeCall(fn) {
    if (!fn || !/^[A-Za-z_$][\w$]*$/.test(String(fn.name || ''))) {
        throw new Error('ethFunction needs a function name');
    }
    const inputs = fn.inputParameters || [];
    if (!Array.isArray(inputs)) {
        throw new Error('ethFunction.inputParameters must be a list');
    }
    const types = inputs.map((p) => abiType(p && p.type));
    const selector = (await keccak(Buffer.from(fn.name + '(' + types.join(',') + ')'))).slice(0, 10);
    return selector + inputs.map((p, i) => abiWord(types[i], p.value)).join('');
}

// Token contract: compiled with solc, the bytecode kept in the system's temp folder under a hash of
// the source, compiler version and settings, so later starts skip the compiler (about a second).
function compileToken() {
    const source = fs.readFileSync(path.join(__dirname, 'contracts', 'Token.sol'), 'utf8');
    const input = {
        language: 'Solidity',
        sources: {'Token.sol': {content: source}},
        settings: {evmVersion: settings.evm.hardfork, outputSelection: {'Token.sol': {Token: ['evm.bytecode.object']}}}
    };
    const key = crypto.createHash('sha256').update(require('solc/package.json').version + JSON.stringify(input)).digest('hex');
    const cached = path.join(os.tmpdir(), 'solsano-token-' + key.slice(0, 16) + '.hex');
    if (fs.existsSync(cached)) {
        return fs.readFileSync(cached, 'utf8');
    }
    const output = JSON.parse(require('solc').compile(JSON.stringify(input)));
    const errors = (output.errors || []).filter((e) => e.severity === 'error');
    if (errors.length) {
        throw new Error('Token.sol: ' + errors.map((e) => e.formattedMessage).join('\n'));
    }
    const bytecode = '0x' + output.contracts['Token.sol'].Token.evm.bytecode.object;
    fs.writeFileSync(cached + '.' + process.pid, bytecode);
    fs.renameSync(cached + '.' + process.pid, cached);
    return bytecode;
}

function constructorArgs(token) {
    const text = (s) => {
        const b = Buffer.from(s, 'utf8');
        return word(b.length) + b.toString('hex').padEnd(Math.ceil(b.length / 32) * 64, '0');
    };
    const name = text(token.name);
    const symbol = text(token.symbol);
    return word(128) + word(128 + name.length / 2) + word(token.decimals)
        + word(toUnits(token.supply, token.decimals)) + name + symbol;
}

async function mined(chain, txHash) {
    const receipt = await rpc(chain, 'eth_getTransactionReceipt', txHash);
    if (!receipt || receipt.status !== '0x1') {
        throw new Error('transaction failed on ' + chain.name + ': ' + txHash);
    }
    return receipt;
}

async function start(config) {
    settings = config;
    const evm = config.evm;
    const bytecode = compileToken();
    await Promise.all(Object.entries(evm.chains).map(async ([name, c]) => {
        const provider = ganache.provider({
            chain: {chainId: c.chainId, networkId: c.chainId, hardfork: evm.hardfork},
            wallet: {accounts: [{secretKey: evm.deployerKey, balance: hex(toUnits(evm.deployerEther, 18))}]},
            miner: {defaultGasPrice: hex(c.gasPrice)}, // instamine: each transaction is mined at once
            logging: {quiet: true}
        });
        const chain = chains[name] = {...c, name, provider, tokens: []};
        chain.deployer = (await rpc(chain, 'eth_accounts'))[0];
        for (const token of c.tokens) {
            const txHash = await rpc(chain, 'eth_sendTransaction',
                {from: chain.deployer, data: bytecode + constructorArgs(token), gas: hex(3000000)});
            const receipt = await mined(chain, txHash);
            chain.tokens.push({...token, address: receipt.contractAddress});
        }
    }));
    for (const chain of Object.values(chains)) {
        for (const token of chain.tokens) {
            token.address = await checksum(token.address);
        }
    }
    transferTopic = await keccak(Buffer.from('Transfer(address,address,uint256)'));
}

// Token reads: balanceOf(address) and, for contracts not in config, decimals()/name()/symbol().
async function tokenBalance(chain, contract, holder) {
    const reply = await rpc(chain, 'eth_call', {to: contract, data: '0x70a08231' + word(holder)}, 'latest');
    if (reply === '0x') {
        throw new Error('not a token contract on ' + chain.name + ': ' + contract);
    }
    return BigInt(reply);
}

function decodeString(reply) {
    if (!reply || reply.length < 130) {
        return '';
    }
    const data = Buffer.from(reply.slice(2), 'hex');
    const offset = Number(BigInt('0x' + data.subarray(0, 32).toString('hex')));
    const length = Number(BigInt('0x' + data.subarray(offset, offset + 32).toString('hex')));
    return data.subarray(offset + 32, offset + 32 + length).toString('utf8');
}

const tokenCache = {};

async function tokenInfo(chain, contract) {
    const known = chain.tokens.find((t) => same(t.address, contract));
    if (known) {
        return known;
    }
    const key = chain.name + ':' + contract.toLowerCase();
    if (!tokenCache[key]) {
        const call = (data) => rpc(chain, 'eth_call', {to: contract, data}, 'latest').catch(() => '0x');
        const decimals = await call('0x313ce567');
        if (decimals === '0x') {
            throw new Error('not a token contract on ' + chain.name + ': ' + contract);
        }
        tokenCache[key] = {address: contract, decimals: Number(BigInt(decimals)),
            name: decodeString(await call('0x06fdde03')), symbol: decodeString(await call('0x95d89b41'))};
    }
    return tokenCache[key];
}

// Asset index entries: balance in coin units, rate = USD price x FX, total = balance x rate.
function rate(symbol, currency) {
    const price = settings.prices[String(symbol).toUpperCase()];
    return price === undefined ? dec('0') : mul(dec(price), dec(settings.fx[currency]));
}

function assetEntry(base, {name, chain, env, contractAddr, decimals, units, logo}, currency) {
    const balance = {n: BigInt(units), s: decimals};
    const r = rate(name, currency);
    const icon = logo || settings.logos[name] || settings.logos.default;
    return {name, chain, logo: /^https?:/.test(icon) ? icon : base + icon, env, contractAddr,
        decimalPoint: '1' + '0'.repeat(decimals), rate: decString(r), tokenBalance: decString(balance),
        totalBalance: decString(mul(balance, r)), to: '', toQuantity: 0};
}

// JSON-RPC relay: one call or a batch, answered as JSON-RPC (no envelope).
async function relay(chain, call) {
    const id = call && call.id !== undefined ? call.id : null;
    if (!call || typeof call.method !== 'string') {
        return {jsonrpc: '2.0', id, error: {code: -32600, message: 'invalid request'}};
    }
    try {
        const result = await chain.provider.request({method: call.method, params: call.params || []});
        return {jsonrpc: '2.0', id, result: result === undefined ? null : result};
    } catch (e) {
        const error = {code: typeof e.code === 'number' ? e.code : -32000, message: String(e.message || e)};
        return {jsonrpc: '2.0', id, error: e.data === undefined ? error : {...error, data: e.data}};
    }
}

// Explorer reads, newest first. Native: walk the blocks down from the head until the page is full.
async function nativeHistory(chain, address, skip, count) {
    const found = [];
    for (let n = Number(await rpc(chain, 'eth_blockNumber')); n >= 0 && found.length < skip + count; n--) {
        const block = await rpc(chain, 'eth_getBlockByNumber', hex(n), true);
        for (const tx of [...block.transactions].reverse()) {
            if (same(tx.from, address) || same(tx.to, address)) {
                found.push({tx, block});
            }
        }
    }
    return Promise.all(found.slice(skip, skip + count).map(async (item) =>
        ({...item, receipt: await rpc(chain, 'eth_getTransactionReceipt', item.tx.hash)})));
}

// Tokens: ERC20 Transfer logs naming the address as sender or receiver (of one contract, or all).
async function tokenHistory(chain, address, contract, skip, count) {
    const padded = '0x' + word(address);
    const logs = (topics) => rpc(chain, 'eth_getLogs',
        {fromBlock: '0x0', toBlock: 'latest', topics, ...(contract ? {address: contract} : {})});
    const seen = new Set();
    const all = [...await logs([transferTopic, padded]), ...await logs([transferTopic, null, padded])]
        .filter((l) => l.topics.length === 3 && !seen.has(l.transactionHash + l.logIndex) && seen.add(l.transactionHash + l.logIndex))
        .sort((a, b) => Number(BigInt(b.blockNumber) - BigInt(a.blockNumber)) || Number(BigInt(b.logIndex) - BigInt(a.logIndex)));
    return Promise.all(all.slice(skip, skip + count).map(async (log) => ({
        log,
        tx: await rpc(chain, 'eth_getTransactionByHash', log.transactionHash),
        receipt: await rpc(chain, 'eth_getTransactionReceipt', log.transactionHash),
        block: await rpc(chain, 'eth_getBlockByNumber', log.blockNumber, false),
        token: await tokenInfo(chain, log.address)
    })));
}

const status = (receipt) => (!receipt ? 0 : receipt.status === '0x1' ? 1 : 2);
const paidPrice = (tx, receipt) => BigInt((receipt && receipt.effectiveGasPrice) || tx.gasPrice).toString();

// Record of the true explorer (the app's AssetsTransferRecordTemp).
function trueRecord({tx, receipt, block, log}) {
    return {txHash: tx.hash, from: log ? topicAddress(log.topics[1]) : tx.from,
        to: log ? topicAddress(log.topics[2]) : tx.to || '', gas: BigInt(tx.gas).toString(),
        gasPrice: paidPrice(tx, receipt), status: status(receipt),
        value: log ? BigInt(log.data).toString() : hex(tx.value), timestamp: Number(block.timestamp)};
}

// Record of the eth explorer, etherscan's names (the app's AssetsTransferRecord).
function ethRecord({tx, receipt, block, log, token}) {
    const record = {blockNumber: String(Number(tx.blockNumber)), timeStamp: String(Number(block.timestamp)),
        hash: tx.hash, nonce: String(Number(tx.nonce)), from: tx.from, to: tx.to || '',
        value: BigInt(tx.value).toString(), gas: BigInt(tx.gas).toString(), gasPrice: paidPrice(tx, receipt),
        gasUsed: receipt ? BigInt(receipt.gasUsed).toString() : '', contractAddress: (receipt && receipt.contractAddress) || '',
        isError: status(receipt) === 2 ? '1' : '0', txreceipt_status: status(receipt) === 2 ? '0' : '1',
        status: status(receipt)};
    if (log) {
        Object.assign(record, {from: topicAddress(log.topics[1]), to: topicAddress(log.topics[2]),
            value: BigInt(log.data).toString(), contractAddress: log.address, tokenName: token.name,
            tokenSymbol: token.symbol, tokenDecimal: String(token.decimals)});
    }
    return record;
}

const number = (text, fallback, low, high) => {
    const n = parseInt(text, 10);
    return Number.isNaN(n) ? fallback : Math.min(Math.max(n, low), high);
};

// GET /scan/true/tx and /scan/true/erc20: page 0-based, size; reply {data: [[records]]}.
const trueExplorer = (tokens) => async (body, {query}) => {
    const address = query.get('address');
    if (!isAddress(address)) {
        return {code: 400, message: 'invalid address: ' + address, data: [[]]};
    }
    const size = number(query.get('size'), 20, 1, 100);
    const skip = number(query.get('page'), 0, 0, 1e6) * size;
    const contract = query.get('contract') || '';
    if (contract && !isAddress(contract)) {
        return {code: 400, message: 'invalid contract: ' + contract, data: [[]]};
    }
    const items = tokens ? await tokenHistory(chains.true, address, contract, skip, size)
        : await nativeHistory(chains.true, address, skip, size);
    return {data: [items.map(trueRecord)]};
};

// GET /api-eth: page 1-based, offset; token transfers with contractaddress (or action=tokentx);
// reply {message, result: [records]} (no "status", see servers.md 1.2).
async function ethExplorer(body, {query}) {
    const address = query.get('address');
    if (!isAddress(address)) {
        return {code: 400, message: 'invalid address: ' + address, result: []};
    }
    const size = number(query.get('offset'), 20, 1, 100);
    const skip = (number(query.get('page'), 1, 1, 1e6) - 1) * size;
    const contract = query.get('contractaddress') || '';
    if (contract && !isAddress(contract)) {
        return {code: 400, message: 'invalid contractaddress: ' + contract, result: []};
    }
    const items = contract || query.get('action') === 'tokentx'
        ? await tokenHistory(chains.eth, address, contract, skip, size)
        : await nativeHistory(chains.eth, address, skip, size);
    return {message: items.length ? 'OK' : 'No transactions found', result: items.map(ethRecord)};
}

function pickToken(chain, body) {
    const token = body.contract ? chain.tokens.find((t) => same(t.address, body.contract))
        : body.symbol ? chain.tokens.find((t) => same(t.symbol, body.symbol)) : chain.tokens[0];
    if (!token) {
        throw new Error('no such token on ' + chain.name + ': ' + (body.contract || body.symbol || '(none)'));
    }
    return token;
}

const tokenList = (chain) => chain.tokens.map(({symbol, name, decimals, address}) => ({symbol, name, decimals, address}));

const routes = {
    'POST /node/:chain': (body, {params}) => {
        const chain = chains[params.chain];
        if (!chain) {
            return {jsonrpc: '2.0', id: null, error: {code: -32601, message: 'no such node: ' + params.chain}};
        }
        return Array.isArray(body) ? Promise.all(body.map((call) => relay(chain, call))) : relay(chain, body);
    },

    'POST /api/20/assetsIndex': guard(async (body, {base}) => {
        const currency = String(body.currency || 'USD').toUpperCase();
        if (!settings.fx[currency]) {
            return fail('unknown currency: ' + body.currency);
        }
        const reply = (tokenRes) => ok({address: body.address, chain: body.chain, tokenRes});
        if (isBtc(body.chain)) {
            const ledger = btcLedger('balance');
            if (!ledger) {
                return fail('the BTC ledger is not available');
            }
            const satoshis = await ledger.balance(String(body.address || ''));
            const usdt = ledger.omniBalance ? ledger.omniBalance(String(body.address || '')) : 0n;
            return reply([assetEntry(base, {name: 'BTC', chain: 'BTC', env: '5', contractAddr: '', decimals: 8, units: satoshis}, currency),
                assetEntry(base, {name: 'USDT', chain: 'BTC', env: '5', contractAddr: '', decimals: 8, units: usdt}, currency)]);
        }
        const chain = needChain(body.chain);
        const address = needAddress(body.address);
        const upper = chain.symbol.toUpperCase();
        const tokenRes = [assetEntry(base, {name: chain.symbol, chain: upper, env: chain.env, contractAddr: '', decimals: 18,
            units: await rpc(chain, 'eth_getBalance', address, 'latest')}, currency)];
        for (const t of chain.tokens) {
            tokenRes.push(assetEntry(base, {name: t.symbol, chain: upper, env: chain.env, contractAddr: t.address,
                decimals: t.decimals, units: await tokenBalance(chain, t.address, address), logo: t.logo}, currency));
        }
        return reply(tokenRes);
    }),

    'POST /api/getGasPrice': guard(async (body) =>
        ok({gasPrice: BigInt(await rpc(needChain(body.chain), 'eth_gasPrice')).toString()})),

    'POST /api/getNonce': guard(async (body) => {
        const chain = needChain(body.chain);
        const address = needAddress(body.address);
        const fn = typeof body.ethFunction === 'string' ? JSON.parse(body.ethFunction) : body.ethFunction;
        const data = fn ? await encodeCall(fn) : '0x';
        const nonce = BigInt(await rpc(chain, 'eth_getTransactionCount', address, 'pending')).toString();
        return ok({nonce, function: data});
    }),

    'POST /api/chain/getChainInfo': guard(async (body) => {
        const chain = needChain(body.chain);
        const address = needAddress(body.address);
        const nonce = BigInt(await rpc(chain, 'eth_getTransactionCount', address, 'pending')).toString();
        const price = BigInt(await rpc(chain, 'eth_gasPrice')).toString();
        return ok({nonce, function: '0x', price, limitTransfer: LIMIT_TRANSFER.toString(), limitToken: LIMIT_TOKEN.toString(),
            gasLimit: LIMIT_TRANSFER.toString(), curPrice: price});
    }),

    'POST /api/sendTransfer': guard(async (body) => {
        if (!body.txValue) {
            return fail('txValue (the signed transaction) is required');
        }
        if (isBtc(body.chain)) {
            const ledger = btcLedger('sendTransfer');
            return ledger ? ledger.sendTransfer(body) : fail('the BTC ledger is not available');
        }
        const chain = needChain(body.chain);
        if (String(body.isPayment || '0') !== '0') {
            return fail('payment (sponsored) transactions are not supported here');
        }
        const raw = String(body.txValue).startsWith('0x') ? String(body.txValue) : '0x' + body.txValue;
        try {
            return ok({transferResult: {txHash: await rpc(chain, 'eth_sendRawTransaction', raw), error: null}});
        } catch (e) {
            return ok({transferResult: {txHash: null, error: String(e.message || e)}}, 'rejected by the node');
        }
    }),

    'POST /api/balanceOfWithAccounts': guard(async (body) => {
        const addresses = String(body.address || '').split(',').map((a) => a.trim()).filter(Boolean);
        if (!addresses.length) {
            return fail('address is required');
        }
        const balanceOfList = [];
        if (isBtc(body.chain)) {
            const ledger = btcLedger('balance');
            if (!ledger) {
                return fail('the BTC ledger is not available');
            }
            for (const address of addresses) {
                balanceOfList.push({address, balance: fromUnits(await ledger.balance(address), 8)});
            }
            return ok({balanceOfList});
        }
        const chain = needChain(body.chain);
        const contract = String(body.contractAddress || '').trim();
        const decimals = contract ? (await tokenInfo(chain, needAddress(contract))).decimals : 18;
        for (const address of addresses.map(needAddress)) {
            const units = contract ? await tokenBalance(chain, contract, address) : await rpc(chain, 'eth_getBalance', address, 'latest');
            balanceOfList.push({address, balance: fromUnits(units, decimals)});
        }
        return ok({balanceOfList});
    }),

    'GET /scan/true/tx': trueExplorer(false),
    'GET /scan/true/erc20': trueExplorer(true),
    'GET /api-eth': ethExplorer,

    // tests alone: send coins (whole ether, decimals allowed) from the deployer
    'POST /admin/evm/fund': guard(async (body) => {
        const chain = needChain(body.chain);
        const address = needAddress(body.address);
        const txHash = await rpc(chain, 'eth_sendTransaction',
            {from: chain.deployer, to: address, value: hex(toUnits(body.ether, 18)), gas: hex(LIMIT_TRANSFER)});
        await mined(chain, txHash);
        return ok({txHash, balance: BigInt(await rpc(chain, 'eth_getBalance', address, 'latest')).toString()});
    }),

    // tests alone: send tokens (whole tokens, decimals allowed) from the deployer; the chain's first
    // token unless contract or symbol names another
    'POST /admin/evm/token': guard(async (body) => {
        const chain = needChain(body.chain);
        const address = needAddress(body.address);
        const token = pickToken(chain, body);
        const data = '0xa9059cbb' + word(address) + word(toUnits(body.amount, token.decimals));
        const txHash = await rpc(chain, 'eth_sendTransaction', {from: chain.deployer, to: token.address, data, gas: hex(100000)});
        await mined(chain, txHash);
        return ok({txHash, contract: token.address, balance: (await tokenBalance(chain, token.address, address)).toString()});
    }),

    // tests alone: balances in wei / token base units, with the token addresses
    'GET /admin/evm/balance': guard(async (body, {query}) => {
        const chain = needChain(query.get('chain'));
        const address = needAddress(query.get('address'));
        const contract = query.get('contract');
        const tokens = contract ? [await tokenInfo(chain, needAddress(contract))] : chain.tokens;
        const list = [];
        for (const t of tokens) {
            list.push({symbol: t.symbol, contract: t.address, decimals: t.decimals,
                balance: (await tokenBalance(chain, t.address, address)).toString()});
        }
        return ok({chain: chain.name, address, balance: BigInt(await rpc(chain, 'eth_getBalance', address, 'latest')).toString(),
            nonce: BigInt(await rpc(chain, 'eth_getTransactionCount', address, 'latest')).toString(), tokens: list});
    }),

    // tests alone: the chains, their deployer and token addresses
    'GET /admin/evm/tokens': () => ok(Object.fromEntries(Object.values(chains).map((c) =>
        [c.name, {chainId: c.chainId, deployer: c.deployer, tokens: tokenList(c)}])))
};

module.exports = {routes, start, chains};
