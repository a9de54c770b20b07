// Built-ins that the bundled libraries use and that esbuild's chrome71 target does not supply:
// Object.fromEntries (Chrome 73) and Object.hasOwn (Chrome 93). Imported first by index.js.
if (!Object.fromEntries) {
  Object.fromEntries = (entries) => {
    const o = {};
    for (const [k, v] of entries) Object.defineProperty(o, k, { value: v, enumerable: true, writable: true, configurable: true });
    return o;
  };
}
if (!Object.hasOwn) Object.hasOwn = (o, k) => Object.prototype.hasOwnProperty.call(o, k);
