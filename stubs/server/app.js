// The app host's endpoints: the dictionary, the version check, the DApp list, and the records the
// app reports (wallet addresses, users, message pulls). Replies use the app's envelope.
'use strict';
const crypto = require('crypto');

const ok = (data, message) => ({code: 200, message: message || 'ok', data: data === undefined ? {} : data});
const fail = (message) => ({code: 400, message, data: null});

const state = {addresses: {}, users: {}, messagePulls: {}, uploads: {}, feedback: []};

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

// The file parts of a multipart body, as {name, filename, data}.
function multipartFiles(raw, type) {
    const boundary = /boundary=("?)([^";]+)\1/.exec(type)[2];
    const files = [];
    for (const chunk of raw.toString('latin1').split('--' + boundary).slice(1, -1)) {
        const split = chunk.indexOf('\r\n\r\n');
        const head = chunk.slice(0, split);
        const filename = /filename="([^"]*)"/i.exec(head);
        if (filename) {
            files.push({name: /name="([^"]*)"/i.exec(head)[1], filename: filename[1],
                data: Buffer.from(chunk.slice(split + 4, -2), 'latin1')});
        }
    }
    return files;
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

    'POST /api/initFeedBack': (body, {config}) => ok({categoryList: config.feedback.categories, typeList: config.feedback.types}),

    'POST /api/uploadFile': (body, {base}) => {
        const file = body.raw && multipartFiles(body.raw, body.type)[0];
        if (!file || file.data.length === 0) {
            return fail('no file was sent');
        }
        const id = crypto.randomBytes(8).toString('hex') + '-' + file.filename.replace(/[^\w.-]/g, '_');
        state.uploads[id] = file.data;
        return ok({url: base + '/feedback/files/' + id});
    },

    'GET /feedback/files/:id': (body, {params}) => state.uploads[params.id] || fail('no such file'),

    'POST /api/saveFeedBack': (body, {config}) => {
        const known = (list, id) => list.some((item) => item.id === id);
        if (!body.content || !body.content.trim()) {
            return fail('the feedback text is empty');
        }
        if (!known(config.feedback.categories, body.categoryId) || !known(config.feedback.types, body.typeId)) {
            return fail('unknown category or type');
        }
        const images = body.images ? body.images.split(',') : [];
        if (images.length > 3 || images.some((url) => !state.uploads[url.split('/feedback/files/')[1]])) {
            return fail('images must be at most 3 of this server\'s uploads');
        }
        state.feedback.push({uniqueId: body.uniqueId, categoryId: body.categoryId, typeId: body.typeId, content: body.content, images});
        return ok({id: state.feedback.length});
    },

    // tests alone: set the newest and the minimum version of a platform, and read what was kept
    'POST /admin/version': (body, {config}) => {
        Object.assign(config.versions[body.platform], body.latest ? {latest: body.latest} : {}, body.minimum ? {minimum: body.minimum} : {});
        return ok(config.versions[body.platform]);
    },
    'GET /admin/state': () => ok({...state, uploads: Object.keys(state.uploads)})
};

module.exports = {routes, ok, fail, state};
