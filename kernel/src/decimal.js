// Exact number parsing for amounts coming from Java: no floating point anywhere.

// Plain decimals ("0.5", "0.", ".5"), Java BigDecimal.toString() exponent forms ("2E-8",
// "1.5E-9") and a comma as the decimal mark ("0,000226", from a locale-dependent format).
const DECIMAL = /^\+?(\d*)(?:[.,](\d*))?(?:e([+-]?\d{1,3}))?$/i;

// value × 10^decimals as a BigInt; a fractional remainder is truncated, like BigDecimal.toBigInteger().
export function toUnits(value, decimals, name) {
  const text = typeof value === 'number' || typeof value === 'string' ? String(value).trim() : '';
  const m = DECIMAL.exec(text);
  if (!m || !(m[1] || m[2])) throw new Error(`${name}: not a decimal number: ${String(value)}`);
  const digits = m[1] + (m[2] || '');
  const shift = decimals - (m[2] || '').length + Number(m[3] || 0);
  if (shift >= 0) return BigInt(digits) * 10n ** BigInt(shift);
  return BigInt(digits.slice(0, Math.max(0, digits.length + shift)) || '0');
}

// A non-negative integer given as a number, a decimal string or a 0x hex string.
export function toInteger(value, name) {
  if (typeof value === 'number' && Number.isSafeInteger(value) && value >= 0) return BigInt(value);
  const text = typeof value === 'string' ? value.trim() : '';
  if (/^(\d+|0x[0-9a-f]+)$/i.test(text)) return BigInt(text);
  throw new Error(`${name}: not an integer: ${String(value)}`);
}
