package jswebview;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Engine;
import org.graalvm.polyglot.HostAccess;
import org.graalvm.polyglot.PolyglotException;
import org.graalvm.polyglot.Source;
import org.graalvm.polyglot.Value;
import org.graalvm.polyglot.proxy.ProxyArray;
import org.graalvm.polyglot.proxy.ProxyExecutable;
import org.graalvm.polyglot.proxy.ProxyObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * Stand-in for a WebView's JavaScript engine under Robolectric, whose WebView runs no script: a
 * shadow that runs the page's JavaScript in GraalJS (interpreter mode on a stock JDK). It is
 * listed in src/test/resources/robolectric.properties, so every test and the start command use it.
 *
 * <p>loadUrl("file:///android_asset/NAME") reads NAME through the app's AssetManager (falling back
 * to the folder in system property {@code jswebview.assets}, default target/assets), runs its
 * &lt;script&gt; elements in order (inline ones and src= files resolved against the page), then
 * fires "DOMContentLoaded" and "load". evaluateJavascript(script, cb) runs the script on the main
 * looper and hands cb JSON.stringify(result) ("null" for undefined, functions and errors), like a
 * real WebView. Objects given to addJavascriptInterface appear under their names, exposing only
 * their @JavascriptInterface methods. Page-load client callbacks fire by default.
 *
 * <p>Other URLs (http, https) load an empty page: nothing is fetched. Page script gets a small
 * document (head, body, createElement, appendChild, getElementsByTagName): an inline script
 * element appended to it runs at once, one with a src runs later, like a page's &lt;script src&gt;
 * elements. For each script src, as a WebView does for every sub-resource, the WebViewClient's
 * shouldInterceptRequest is asked first (a GET not for the main frame); what it doesn't serve is
 * read from the assets, and other URLs are skipped.
 */
@Implements(WebView.class)
public class ShadowJsWebView extends ShadowWebView {
  private static final String ASSET_URL = "file:///android_asset/";
  private static final Pattern SCRIPT =
      Pattern.compile("<script\\b([^>]*)>([\\s\\S]*?)</script\\s*>", Pattern.CASE_INSENSITIVE);
  private static final HostAccess HOST_ACCESS =
      HostAccess.newBuilder().allowAccessAnnotatedBy(HostAccess.Export.class).build();
  private static final SecureRandom RANDOM = new SecureRandom();

  // One engine per sandbox: later WebViews (and later tests) reuse parsed sources.
  private static Engine engine;
  // Contexts of the current test; closed when a later test (new Application) makes its first one.
  private static final List<Context> liveContexts = new ArrayList<>();
  private static Object liveOwner;

  @RealObject private WebView realView;
  private final Map<String, Object> interfaces = new LinkedHashMap<>();
  private boolean pageLoadTypeChosen;
  private Context js;
  private Value toJson;
  private String pageUrl = "about:blank";
  private String pageBase;

  @Override
  public void performNoPageLoadClientCallbacks() {
    pageLoadTypeChosen = true;
    super.performNoPageLoadClientCallbacks();
  }

  @Override
  public void performSuccessfulPageLoadClientCallbacks() {
    pageLoadTypeChosen = true;
    super.performSuccessfulPageLoadClientCallbacks();
  }

  @Implementation
  @Override
  protected void loadUrl(String url) {
    loadUrl(url, null);
  }

  @Implementation
  @Override
  protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
    if (url != null && url.startsWith("javascript:")) {
      evaluateJavascript(url, null);
      return;
    }
    if (!pageLoadTypeChosen) {
      super.performSuccessfulPageLoadClientCallbacks();
    }
    super.loadUrl(url, additionalHttpHeaders);
    // The page itself is read straight from the assets or left empty, and the WebViewClient's
    // shouldInterceptRequest is never asked for it, whereas a WebView offers the main-frame
    // request to that method too; here only script src loads go to the client.
    if (url != null && url.startsWith(ASSET_URL)) {
      String path = url.substring(ASSET_URL.length()).replaceAll("[?#].*$", "");
      loadPage(readAsset(path), parentOf(path), url);
    } else {
      loadPage("", null, url);
    }
  }

  @Implementation
  @Override
  protected void loadDataWithBaseURL(
      String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
    if (!pageLoadTypeChosen) {
      super.performSuccessfulPageLoadClientCallbacks();
    }
    super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    String base =
        baseUrl != null && baseUrl.startsWith(ASSET_URL)
            ? parentOf(baseUrl.substring(ASSET_URL.length()))
            : null;
    loadPage(data == null ? "" : data, base, baseUrl == null ? "about:blank" : baseUrl);
  }

  @Implementation
  @Override
  protected void loadData(String data, String mimeType, String encoding) {
    if (!pageLoadTypeChosen) {
      super.performSuccessfulPageLoadClientCallbacks();
    }
    super.loadData(data, mimeType, encoding);
    loadPage(data == null ? "" : data, null, "about:blank");
  }

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    super.evaluateJavascript(script, callback);
    String code = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
    new Handler(Looper.getMainLooper())
        .post(
            () -> {
              String json = evalToJson(code);
              if (callback != null) {
                callback.onReceiveValue(json);
              }
            });
  }

  @Implementation
  @Override
  protected void addJavascriptInterface(Object object, String name) {
    super.addJavascriptInterface(object, name);
    interfaces.put(name, object);
    // The object becomes visible to the current page at once here, while a WebView shows an
    // injected object only after the next page load.
    if (js != null) {
      js.getBindings("js").putMember(name, new JsInterface(object));
    }
  }

  @Implementation
  @Override
  protected void removeJavascriptInterface(String name) {
    super.removeJavascriptInterface(name);
    interfaces.remove(name);
    // The removal also takes effect on the current page at once, while a WebView keeps the object
    // until the next page load.
    if (js != null) {
      js.getBindings("js").removeMember(name);
    }
  }

  @Implementation
  @Override
  protected void destroy() {
    super.destroy();
    closeContext();
  }

  /** The page's JavaScript context, for tests that want to inspect it (null before a load). */
  public Context getJsContext() {
    return js;
  }

  private void loadPage(String html, String baseDir, String url) {
    pageUrl = url;
    pageBase = baseDir;
    newContext(url);
    Matcher m = SCRIPT.matcher(html);
    int inline = 0;
    while (m.find()) {
      String attrs = m.group(1);
      String type = attr(attrs, "type");
      boolean module = "module".equalsIgnoreCase(type);
      if (type != null && !module && !type.isEmpty() && !type.toLowerCase().contains("javascript")) {
        continue;
      }
      String src = attr(attrs, "src");
      String name;
      String code;
      if (src != null) {
        name = resolve(src);
        code = scriptSource(name);
        if (code == null) {
          continue;
        }
      } else {
        name = url + "#script" + (++inline);
        code = m.group(2);
      }
      try {
        // Module scripts run at once, in document order with the others, while a browser defers
        // them until the document has been parsed.
        js.eval(
            Source.newBuilder("js", code, name)
                .mimeType(module ? "application/javascript+module" : "application/javascript")
                .buildLiteral());
      } catch (PolyglotException e) {
        System.err.println("[JsWebView] error in " + name + ": " + e.getMessage());
      }
    }
    // Both events fire right after the last parsed script and before any timer, so a script
    // element with a src that page code appends runs afterwards, from a timer, when in a browser
    // such a script would hold back the "load" event.
    js.eval("js", "__pageLoaded()");
  }

  /** A script's src as a URL against the page; on asset pages a src from "/" is from the assets' root. */
  private String resolve(String src) {
    if (src.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
      return src;
    }
    if (pageBase != null && !src.startsWith("//")) {
      return ASSET_URL + normalize(src.startsWith("/") ? src.substring(1) : join(pageBase, src));
    }
    try {
      return URI.create(pageUrl).resolve(src).toString();
    } catch (IllegalArgumentException e) {
      return src;
    }
  }

  /** A script's source: the client's answer to the sub-resource request, else an asset, else null. */
  private String scriptSource(String url) {
    WebViewClient client = getWebViewClient();
    WebResourceResponse response =
        client == null ? null : client.shouldInterceptRequest(realView, new SubResource(url));
    if (response != null && response.getData() != null) {
      try (InputStream in = response.getData()) {
        String encoding = response.getEncoding();
        return new String(in.readAllBytes(), encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding));
      } catch (IOException e) {
        throw new IllegalStateException("cannot read the client's answer for " + url, e);
      }
    }
    if (url.startsWith(ASSET_URL)) {
      return readAsset(normalize(url.substring(ASSET_URL.length())));
    }
    System.err.println("[JsWebView] skipping non-asset script " + url);
    return null;
  }

  private String evalToJson(String code) {
    try {
      if (js == null) {
        newContext("about:blank");
      }
      return toJson.execute(js.eval("js", code)).asString();
    } catch (PolyglotException e) {
      System.err.println("[JsWebView] " + e.getMessage() + " evaluating: " + abbreviate(code));
      return "null";
    }
  }

  private void newContext(String url) {
    closeContext();
    synchronized (liveContexts) {
      Object app = RuntimeEnvironment.getApplication();
      if (liveOwner != app) {
        for (Context c : liveContexts) {
          c.close(true);
        }
        liveContexts.clear();
        liveOwner = app;
      }
      if (engine == null) {
        engine = Engine.newBuilder("js").option("engine.WarnInterpreterOnly", "false").build();
      }
      js = Context.newBuilder("js").engine(engine).allowHostAccess(HOST_ACCESS).build();
      liveContexts.add(js);
    }
    Value bindings = js.getBindings("js");
    bindings.putMember("__host", new Host(js, src -> scriptSource(resolve(src))));
    // The prelude's document keeps no real DOM: getElementById and querySelector always give null,
    // querySelectorAll an empty array, and getElementsByTagName a plain array copy, not a live
    // collection. Window and document share one listener table, so a document listener also hears
    // "load", which a browser fires only on window. Its btoa doesn't throw on characters above
    // 0xFF, its atob drops invalid characters instead of throwing, and its TextDecoder puts no
    // U+FFFD in place of malformed bytes, unlike a browser's.
    js.eval(Source.newBuilder("js", PRELUDE, "jswebview-prelude.js").buildLiteral());
    // Only href follows the page, and protocol stays "file:" for every URL, where a browser's
    // location reports the page's own scheme.
    js.getBindings("js").getMember("location").putMember("href", url);
    toJson = js.eval("js", TO_JSON);
    interfaces.forEach((n, o) -> bindings.putMember(n, new JsInterface(o)));
  }

  private void closeContext() {
    if (js != null) {
      synchronized (liveContexts) {
        liveContexts.remove(js);
      }
      js.close(true);
      js = null;
      toJson = null;
    }
  }

  private String readAsset(String path) {
    try (InputStream in = realView.getContext().getAssets().open(path)) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    } catch (FileNotFoundException e) {
      Path file = Paths.get(System.getProperty("jswebview.assets", "target/assets"), path);
      try {
        return Files.readString(file);
      } catch (IOException e2) {
        throw new IllegalStateException("asset not found: " + path + " (also tried " + file + ")", e);
      }
    } catch (IOException e) {
      throw new IllegalStateException("cannot read asset " + path, e);
    }
  }

  private static String attr(String attrs, String name) {
    Matcher m =
        Pattern.compile(
                "\\b" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
                Pattern.CASE_INSENSITIVE)
            .matcher(attrs);
    if (!m.find()) {
      return null;
    }
    return m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
  }

  private static String parentOf(String path) {
    int i = path.lastIndexOf('/');
    return i < 0 ? "" : path.substring(0, i);
  }

  private static String join(String dir, String rel) {
    return dir == null || dir.isEmpty() ? rel : dir + "/" + rel;
  }

  private static String normalize(String path) {
    List<String> out = new ArrayList<>();
    for (String p : path.replaceAll("[?#].*$", "").split("/")) {
      if (p.equals("..")) {
        if (!out.isEmpty()) out.remove(out.size() - 1);
      } else if (!p.isEmpty() && !p.equals(".")) {
        out.add(p);
      }
    }
    return String.join("/", out);
  }

  private static String abbreviate(String s) {
    return s.length() > 200 ? s.substring(0, 200) + "..." : s;
  }

  /** A page's GET for a sub-resource, as a WebView hands it to shouldInterceptRequest. */
  private static final class SubResource implements WebResourceRequest {
    private final Uri url;

    SubResource(String url) {
      this.url = Uri.parse(url);
    }

    @Override
    public Uri getUrl() {
      return url;
    }

    @Override
    public boolean isForMainFrame() {
      return false;
    }

    @Override
    public boolean isRedirect() {
      return false;
    }

    @Override
    public boolean hasGesture() {
      return false;
    }

    @Override
    public String getMethod() {
      return "GET";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
      return new HashMap<>();
    }
  }

  /** Host services for the prelude: randomness, console, timers on the main looper, scripts. */
  public static final class Host {
    private final Context owner;
    private final Function<String, String> scripts;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> timers = new HashMap<>();
    private int nextTimer;

    Host(Context owner, Function<String, String> scripts) {
      this.owner = owner;
      this.scripts = scripts;
    }

    /** The source of a script element's src, or null when it can't be had. */
    @HostAccess.Export
    public String script(String src) {
      return scripts.apply(src);
    }

    @HostAccess.Export
    public String randomHex(int n) {
      byte[] b = new byte[n];
      RANDOM.nextBytes(b);
      StringBuilder sb = new StringBuilder(n * 2);
      for (byte x : b) {
        sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
      }
      return sb.toString();
    }

    @HostAccess.Export
    public void log(String level, String message) {
      System.out.println("[JsWebView console." + level + "] " + message);
    }

    @HostAccess.Export
    public int setTimeout(Value fn, double delayMs) {
      int id = ++nextTimer;
      Runnable r =
          () -> {
            timers.remove(id);
            try {
              fn.executeVoid();
            } catch (IllegalStateException closed) {
              // the page's context was closed meanwhile
            } catch (PolyglotException e) {
              System.err.println("[JsWebView] error in timer: " + e.getMessage());
            }
          };
      timers.put(id, r);
      // The delay is counted on Robolectric's simulated clock for the main looper, so a timer runs
      // only when the test lets that looper advance, not by wall-clock time as in a WebView.
      handler.postDelayed(r, (long) Math.max(0, delayMs));
      return id;
    }

    @HostAccess.Export
    public void clearTimeout(int id) {
      Runnable r = timers.remove(id);
      if (r != null) {
        handler.removeCallbacks(r);
      }
    }
  }

  /** Exposes only the @JavascriptInterface methods of an object, as a real WebView does. */
  static final class JsInterface implements ProxyObject {
    private final Object target;
    private final Map<String, List<Method>> methods = new LinkedHashMap<>();

    JsInterface(Object target) {
      this.target = target;
      for (Method method : target.getClass().getMethods()) {
        if (method.isAnnotationPresent(JavascriptInterface.class)
            && !Modifier.isStatic(method.getModifiers())) {
          method.setAccessible(true);
          methods.computeIfAbsent(method.getName(), k -> new ArrayList<>()).add(method);
        }
      }
    }

    @Override
    public Object getMember(String key) {
      List<Method> candidates = methods.get(key);
      if (candidates == null) {
        return null;
      }
      return (ProxyExecutable) args -> invoke(candidates, args);
    }

    private Object invoke(List<Method> candidates, Value[] args) {
      for (Method method : candidates) {
        if (method.getParameterCount() != args.length) {
          continue;
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] javaArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
          javaArgs[i] = convert(args[i], types[i]);
        }
        try {
          // The Java method runs synchronously on the thread that is running the script, while a
          // WebView calls injected objects on a private background thread of its own.
          return method.invoke(target, javaArgs);
        } catch (InvocationTargetException e) {
          throw new RuntimeException("Java exception was raised during method invocation", e.getCause());
        } catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
      }
      throw new IllegalArgumentException("Method not found");
    }

    private static Object convert(Value v, Class<?> type) {
      if (type == String.class) {
        return v.isNull() ? null : v.isString() ? v.asString() : v.toString();
      }
      if (type == int.class || type == Integer.class) return v.isNumber() ? (int) v.asDouble() : 0;
      if (type == long.class || type == Long.class) return v.isNumber() ? (long) v.asDouble() : 0L;
      if (type == double.class || type == Double.class) return v.isNumber() ? v.asDouble() : 0d;
      if (type == float.class || type == Float.class) return v.isNumber() ? (float) v.asDouble() : 0f;
      if (type == boolean.class || type == Boolean.class) return v.isBoolean() && v.asBoolean();
      return v.isNull() ? null : v.as(type);
    }

    @Override
    public Object getMemberKeys() {
      return ProxyArray.fromArray((Object[]) methods.keySet().toArray(new String[0]));
    }

    @Override
    public boolean hasMember(String key) {
      return methods.containsKey(key);
    }

    @Override
    public void putMember(String key, Value value) {
      // Injected objects are read-only here.
    }
  }

  private static final String TO_JSON =
      "(function (v) { if (v === undefined) return 'null';"
          + " try { var s = JSON.stringify(v); return s === undefined ? 'null' : s; }"
          + " catch (e) { return 'null'; } })";

  // Minimal browser globals; crypto.getRandomValues uses SecureRandom, timers the main looper.
  private static final String PRELUDE =
      """
      (function (g, host) {
        delete g.__host;
        g.window = g; g.self = g; g.top = g; g.parent = g; g.frames = g;
        var listeners = {};
        g.addEventListener = function (t, f) { (listeners[t] = listeners[t] || []).push(f); };
        g.removeEventListener = function (t, f) {
          listeners[t] = (listeners[t] || []).filter(function (x) { return x !== f; }); };
        g.dispatchEvent = function (e) {
          (listeners[e.type] || []).slice().forEach(function (f) { f.call(g, e); });
          var h = g['on' + e.type]; if (typeof h === 'function') h.call(g, e); return true; };
        var exec = function (code) { try { (0, eval)(code); } catch (e) { g.console.error(String(e)); } };
        var run = function (s) {
          if (!s.src) { exec(s.text || s.textContent || s.innerHTML || ''); return; }
          var code = host.script(String(s.src));
          if (code !== null) g.setTimeout(function () { exec(code);
            if (typeof s.onload === 'function') s.onload({ type: 'load', target: s }); }, 0); };
        var element = function (tag) { var name = String(tag).toUpperCase();
          return { tagName: name, nodeName: name, childNodes: [], parentNode: null,
            setAttribute: function (n, v) { this[n] = String(v); },
            getAttribute: function (n) { return this[n] === undefined ? null : this[n]; },
            appendChild: function (c) { this.childNodes.push(c); c.parentNode = this;
              if (c.tagName === 'SCRIPT') run(c); return c; } }; };
        var root = element('html');
        g.document = { readyState: 'loading', addEventListener: g.addEventListener,
          removeEventListener: g.removeEventListener, documentElement: root,
          head: root.appendChild(element('head')), body: root.appendChild(element('body')),
          createElement: element,
          getElementsByTagName: function (t) { var want = String(t).toUpperCase(), out = [];
            (function walk(n) { n.childNodes.forEach(function (c) {
              if (want === '*' || c.tagName === want) out.push(c); walk(c); }); })({ childNodes: [root] });
            out.item = function (i) { return out[i] || null; }; return out; },
          getElementById: function () { return null; }, querySelector: function () { return null; },
          querySelectorAll: function () { return []; } };
        g.location = { href: 'about:blank', protocol: 'file:' };
        g.navigator = { userAgent: 'Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (Robolectric JsWebView)',
          language: 'en-US', onLine: true };
        g.__pageLoaded = function () {
          g.document.readyState = 'interactive';
          g.dispatchEvent({ type: 'DOMContentLoaded', target: g.document });
          g.document.readyState = 'complete';
          g.dispatchEvent({ type: 'load', target: g });
        };
        var log = function (level) { return function () {
          host.log(level, Array.prototype.map.call(arguments, String).join(' ')); }; };
        g.console = { log: log('log'), info: log('info'), warn: log('warn'), error: log('error'),
          debug: log('debug') };
        g.setTimeout = function (f, ms) { var a = Array.prototype.slice.call(arguments, 2);
          return host.setTimeout(function () { f.apply(g, a); }, +ms || 0); };
        g.clearTimeout = function (id) { if (id) host.clearTimeout(id); };
        g.setInterval = function (f, ms) { var box = {}; var tick = function () {
            box.id = host.setTimeout(tick, +ms || 0); f(); };
          box.id = host.setTimeout(tick, +ms || 0); var id = box.id; intervals[id] = box; return id; };
        var intervals = {};
        g.clearInterval = function (id) { var b = intervals[id]; if (b) { host.clearTimeout(b.id); delete intervals[id]; } };
        g.queueMicrotask = function (f) { Promise.resolve().then(f); };
        g.crypto = g.crypto || {};
        g.crypto.getRandomValues = function (arr) {
          var bytes = new Uint8Array(arr.buffer, arr.byteOffset, arr.byteLength);
          var hex = host.randomHex(bytes.length);
          for (var i = 0; i < bytes.length; i++) bytes[i] = parseInt(hex.substr(i * 2, 2), 16);
          return arr; };
        g.TextEncoder = function TextEncoder() {};
        g.TextEncoder.prototype.encoding = 'utf-8';
        g.TextEncoder.prototype.encode = function (s) {
          s = s === undefined ? '' : String(s); var out = [];
          for (var i = 0; i < s.length; i++) {
            var c = s.codePointAt(i); if (c > 0xffff) i++;
            if (c < 0x80) out.push(c);
            else if (c < 0x800) out.push(0xc0 | (c >> 6), 0x80 | (c & 63));
            else if (c < 0x10000) out.push(0xe0 | (c >> 12), 0x80 | ((c >> 6) & 63), 0x80 | (c & 63));
            else out.push(0xf0 | (c >> 18), 0x80 | ((c >> 12) & 63), 0x80 | ((c >> 6) & 63), 0x80 | (c & 63));
          }
          return new Uint8Array(out); };
        g.TextDecoder = function TextDecoder() {};
        g.TextDecoder.prototype.encoding = 'utf-8';
        g.TextDecoder.prototype.decode = function (buf) {
          if (!buf) return '';
          var b = ArrayBuffer.isView(buf) ? new Uint8Array(buf.buffer, buf.byteOffset, buf.byteLength)
                                          : new Uint8Array(buf);
          var s = '', i = 0;
          while (i < b.length) {
            var c = b[i++], cp;
            if (c < 0x80) cp = c;
            else if (c < 0xe0) cp = ((c & 31) << 6) | (b[i++] & 63);
            else if (c < 0xf0) cp = ((c & 15) << 12) | ((b[i++] & 63) << 6) | (b[i++] & 63);
            else cp = ((c & 7) << 18) | ((b[i++] & 63) << 12) | ((b[i++] & 63) << 6) | (b[i++] & 63);
            s += String.fromCodePoint(cp);
          }
          return s; };
        var A = 'ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/';
        g.btoa = function (s) { s = String(s); var o = '';
          for (var i = 0; i < s.length; i += 3) {
            var a = s.charCodeAt(i), b = s.charCodeAt(i + 1), c = s.charCodeAt(i + 2);
            var n = (a << 16) | ((b || 0) << 8) | (c || 0);
            o += A[n >> 18 & 63] + A[n >> 12 & 63] + (isNaN(b) ? '=' : A[n >> 6 & 63]) + (isNaN(c) ? '=' : A[n & 63]);
          }
          return o; };
        g.atob = function (s) { s = String(s).replace(/[^A-Za-z0-9+/]/g, ''); var o = '', bits = 0, acc = 0;
          for (var i = 0; i < s.length; i++) {
            acc = (acc << 6) | A.indexOf(s[i]); bits += 6;
            if (bits >= 8) { bits -= 8; o += String.fromCharCode((acc >> bits) & 255); }
          }
          return o; };
      })(globalThis, globalThis.__host);
      """;
}
