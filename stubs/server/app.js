// The app host's endpoints: the dictionary, the version check, the DApp list, and the records the
// app reports (wallet addresses, users, message pulls). Replies use the app's envelope.
'use strict';
const crypto = require('crypto');

const ok = (data, message) => ({code: 200, message: message || 'ok', data: data === undefined ? {} : data});
const fail = (message) => ({code: 400, message, data: null});

const state = {addresses: {}, users: {}, messagePulls: {}};

function compareVersions(a, b) {
    const x = String(a).split('.').map(Number);
    const y = String(b).split('.').map(Number);
    for (let i = 0; i < Math.max(x.length, y.length); i++) {
        const d = (x[i] || 0) - (y[i] || 0);
        if (d !== 0) {
            return Math.sign(d);
        }
    }
    return 0;
}

const BASE58 = '123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz';

function base58check(text) {
    let n = 0n;
    for (const c of text) {
        const v = BASE58.indexOf(c);
        if (v < 0) {
            return null;
        }
        n = n * 58n + BigInt(v);
    }
    let hex = n.toString(16);
    hex = (hex.length % 2 ? '0' : '') + hex;
    const zeros = text.match(/^1*/)[0].length;
    const bytes = Buffer.concat([Buffer.alloc(zeros), Buffer.from(n === 0n ? '' : hex, 'hex')]);
    if (bytes.length < 5) {
        return null;
    }
    const payload = bytes.subarray(0, -4);
    const sha = (b) => crypto.createHash('sha256').update(b).digest();
    return sha(sha(payload)).subarray(0, 4).equals(bytes.subarray(-4)) ? payload : null;
}

function validAddress(type, address) {
    switch (String(type).toUpperCase()) {
        case 'TRUE':
        case 'ETH':
            return /^0x[0-9a-fA-F]{40}$/.test(address);
        case 'BTC': {
            const payload = base58check(address);
            return payload !== null && payload.length === 21 && (payload[0] === 0x00 || payload[0] === 0x05);
        }
        default:
            return false;
    }
}

const routes = {
    'POST /api/queryBdDictionary': (body, {base}) => ok({
        dictionaryList: [
            {type: 13, description: base + '/scan/true/tx'},
            {type: 14, description: base + '/scan/true/erc20'},
            {type: 15, description: base + '/api-eth'},
            {type: 16, description: base + '/api-eth'},
            {type: 21, description: base + '/node/true'},
            {type: 22, description: base + '/node/eth'},
            {type: 23, description: base + '/static/privacy-zh.pdf'},
            {type: 24, description: base + '/static/privacy-en.pdf'},
            {type: 29, description: base + '/static/faq.html'}
        ]
    }),

    'POST /api/updateAppVersion': (body, {base, config}) => {
        const release = config.versions[body.platform];
        if (!release || !body.version) {
            return fail('unknown platform or version');
        }
        if (compareVersions(body.version, release.latest) >= 0) {
            return ok({version: null}, 'up to date');
        }
        return ok({
            version: {
                scope: 'true',
                isForce: compareVersions(body.version, release.minimum) < 0 ? 1 : 0,
                address: base + release.address,
                content: JSON.stringify(release.content),
                conten: JSON.stringify(release.conten)
            }
        });
    },

    'POST /api/queryDappList': (body, {base, config}) => {
        const page = Math.max(1, parseInt(body.pageIndex, 10) || 1);
        const size = config.dappPageSize;
        const dappList = config.dapps.slice((page - 1) * size, page * size)
            .map((d) => ({...d, logo: base + d.logo, address: base + d.address}));
        return ok({dappList});
    },

    'POST /api/addUserWalletAddressRecord': (body) => {
        if (!body.uniqueId || !validAddress(body.type, body.address)) {
            return fail('invalid ' + body.type + ' address: ' + body.address);
        }
        const records = state.addresses[body.uniqueId] = state.addresses[body.uniqueId] || [];
        const record = {type: body.type.toUpperCase(), address: body.address};
        if (!records.some((r) => r.type === record.type && r.address.toLowerCase() === record.address.toLowerCase())) {
            records.push(record);
        }
        return ok();
    },

    'POST /user/insertOrUpdateUser': (body) => {
        if (!body.uniqueId) {
            return fail('uniqueId is required');
        }
        state.users[body.uniqueId] = {...state.users[body.uniqueId], ...body};
        return ok();
    },

    'POST /api/saveOrUpdateUserMessagePull': (body) => {
        if (!body.uniqueId) {
            return fail('uniqueId is required');
        }
        state.messagePulls[body.uniqueId] = (state.messagePulls[body.uniqueId] || 0) + 1;
        return ok();
    },

    // tests alone: set the newest and the minimum version of a platform, and read what was kept
    'POST /admin/version': (body, {config}) => {
        Object.assign(config.versions[body.platform], body.latest ? {latest: body.latest} : {}, body.minimum ? {minimum: body.minimum} : {});
        return ok(config.versions[body.platform]);
    },
    'GET /admin/state': () => ok(state)
};

module.exports = {routes, ok, fail, state};
