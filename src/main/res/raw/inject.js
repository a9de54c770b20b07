// The provider the Fox DApp browser injects: answers account requests from window.__account and
// hands each transaction to the app (__JSHOST.dappsSignSend), whose answer comes back through
// window.__jMessage(id, status, data).
(function () {
    var account = (window.__account && window.__account.eth) || {};
    var chainId = parseInt(account.chainId, 10) || 1;
    var pending = {};
    var nextId = 1;

    function fail(code, message) {
        var error = new Error(message);
        error.code = code;
        return Promise.reject(error);
    }

    window.__jMessage = function (id, status, data) {
        var request = pending[id];
        if (!request) {
            return;
        }
        delete pending[id];
        if (status === "" && data) {
            request.resolve(data);
        } else {
            var error = new Error(data || "transaction failed");
            error.code = -32603;
            request.reject(error);
        }
    };

    function sendTransaction(tx) {
        if (!tx || !tx.to) {
            return fail(-32602, "a transaction needs a recipient");
        }
        var id = "tx" + (nextId++);
        var body = {from: tx.from || account.address, to: tx.to, value: tx.value || "0x0", data: tx.data || "0x"};
        return new Promise(function (resolve, reject) {
            pending[id] = {resolve: resolve, reject: reject};
            window.__JSHOST.dappsSignSend(id, String(chainId), JSON.stringify(JSON.stringify(body)));
        });
    }

    var ethereum = {
        isMetaMask: true,
        selectedAddress: account.address,
        chainId: "0x" + chainId.toString(16),
        networkVersion: String(chainId),
        request: function (args) {
            var params = args.params || [];
            switch (args.method) {
                case "eth_accounts":
                case "eth_requestAccounts":
                    return Promise.resolve([account.address]);
                case "eth_chainId":
                    return Promise.resolve(ethereum.chainId);
                case "net_version":
                    return Promise.resolve(ethereum.networkVersion);
                case "eth_sendTransaction":
                    return sendTransaction(params[0]);
                default:
                    return fail(4200, "unsupported method " + args.method);
            }
        },
        enable: function () {
            return ethereum.request({method: "eth_requestAccounts"});
        },
        on: function () {
            return ethereum;
        },
        removeListener: function () {
            return ethereum;
        }
    };
    window.ethereum = ethereum;
    window.web3 = {currentProvider: ethereum, eth: {defaultAccount: account.address}};
})();
