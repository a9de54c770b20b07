// Stand-in for the wallet's servers, run on this machine: the app host and the chain host (by path,
// as the app's host setting sends every request here), and their static files.
// Start: node server.js [--host 127.0.0.1] [--port 0]; it prints one JSON line saying where it listens.
// Paths under /admin/ are for tests alone.
'use strict';
const http = require('http');
const fs = require('fs');
const path = require('path');
const modules = [require('./app'), require('./btc'), require('./chain')];

const args = process.argv.slice(2);
const option = (name, fallback) => {
    const i = args.indexOf('--' + name);
    return i >= 0 ? args[i + 1] : fallback;
};
const host = option('host', '127.0.0.1');
const port = Number(option('port', '0'));
const config = JSON.parse(fs.readFileSync(path.join(__dirname, 'config.json'), 'utf8'));
const types = {'.html': 'text/html', '.pdf': 'application/pdf', '.png': 'image/png', '.js': 'text/javascript'};

function readBody(req) {
    return new Promise((resolve, reject) => {
        const chunks = [];
        req.on('data', (c) => chunks.push(c));
        req.on('end', () => resolve(Buffer.concat(chunks)));
        req.on('error', reject);
    });
}

function parseBody(req, raw) {
    const type = req.headers['content-type'] || '';
    if (type.startsWith('application/x-www-form-urlencoded')) {
        return Object.fromEntries(new URLSearchParams(raw.toString('utf8')));
    }
    if (type.startsWith('multipart/form-data')) {
        return {raw, type};
    }
    const text = raw.toString('utf8').trim();
    return text ? JSON.parse(text) : {};
}

function send(res, status, body, type) {
    type = type || (Buffer.isBuffer(body) ? 'application/octet-stream' : 'application/json; charset=utf-8');
    res.writeHead(status, {'Content-Type': type, 'Access-Control-Allow-Origin': '*'});
    res.end(typeof body === 'string' || Buffer.isBuffer(body) ? body : JSON.stringify(body));
}

// Tests alone: POST /admin/hold {path, ms, status} makes the next request to path wait ms, then
// (with status) answer that HTTP status with an empty body, as a slow or failing host does.
const holds = {};

// Routes are 'METHOD /path'; a segment written ':name' matches any value, handed on in params.
const routes = Object.assign({}, ...modules.map((m) => m.routes));

function route(method, pathname) {
    const parts = pathname.split('/');
    for (const [key, handler] of Object.entries(routes)) {
        const [m, pattern] = key.split(' ');
        const want = pattern.split('/');
        if (m !== method || want.length !== parts.length) {
            continue;
        }
        const params = {};
        if (want.every((w, i) => (w.startsWith(':') ? (params[w.slice(1)] = decodeURIComponent(parts[i])) !== undefined : w === parts[i]))) {
            return {handler, params};
        }
    }
    return null;
}

async function main() {
    for (const m of modules) {
        if (m.start) {
            await m.start(config);
        }
    }
    const server = http.createServer(async (req, res) => {
        const url = new URL(req.url, 'http://' + req.headers.host);
        const base = 'http://' + req.headers.host;
        try {
            if (req.method === 'OPTIONS') {
                res.writeHead(204, {'Access-Control-Allow-Origin': '*', 'Access-Control-Allow-Headers': '*'});
                return res.end();
            }
            if (req.method === 'GET' && url.pathname.startsWith('/static/')) {
                const file = path.join(__dirname, 'static', path.basename(url.pathname));
                if (!fs.existsSync(file)) {
                    return send(res, 404, 'not found', 'text/plain');
                }
                return send(res, 200, fs.readFileSync(file), types[path.extname(file)] || 'application/octet-stream');
            }
            const body = req.method === 'POST' ? parseBody(req, await readBody(req)) : {};
            if (url.pathname === '/admin/hold') {
                holds[body.path] = body;
                return send(res, 200, {code: 200, message: 'ok', data: null});
            }
            const hold = holds[url.pathname];
            if (hold) {
                delete holds[url.pathname];
                await new Promise((resolve) => setTimeout(resolve, hold.ms || 0));
                if (hold.status) {
                    return send(res, hold.status, '', 'text/plain');
                }
            }
            const found = route(req.method, url.pathname);
            if (!found) {
                return send(res, 404, {code: 404, message: 'no such path: ' + url.pathname, data: null});
            }
            const reply = await found.handler(body, {base, query: url.searchParams, params: found.params, config});
            send(res, 200, reply);
        } catch (e) {
            send(res, 200, {code: 500, message: String(e.message || e), data: null});
        }
    });
    server.listen(port, host, () => {
        const api = 'http://' + host + ':' + server.address().port;
        console.log(JSON.stringify({api}));
    });
}

main();
