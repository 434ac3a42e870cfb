/*
 * Hosts a debugging WebView that loads the URL given in the fragment arguments and mirrors what
 * the page does into the shared ConsoleModel singleton. onCreate reads goUrl and picks a matching
 * site domain. onViewCreated then configures the WebView, registers the two JavaScript bridges and
 * installs the WebViewClient and WebChromeClient. Those clients copy URLs, cookies, request and
 * response headers and console output into ConsoleModel, then ask whichever headers or console
 * page is attached to redraw. The nested listener and runnable classes route floating-menu clicks,
 * title-bar clicks and page bridge calls to other fragments, ConsoleModel or JsBridge.
 * onCreateView runs before onViewCreated, so fabListener is already set when the back menu is
 * built.
 */
package net.peltalor.mdebugger.fragment

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import d.b.a.b.d.n.s

import app.floating.WebMenuFragment
import app.base.DebugStateCallback
import app.debug.fragment.MenuFragment
import app.dialog.SiteAddFragment
import app.main.MainActivity2
import app.floating.FloatingMenu
import app.floating.FloatingMenuManager
import app.floating.FabMenu
import app.base.FlowFragment
import app.base.DebugFragmentListener
import app.base.GetHtmlRunnable
import app.base.ConsoleLogCallback
import app.console.data.ConsoleModel
import app.console.data.UpdateTask
import app.network.ApiClient
import app.debug.fragment.LogConsoleFragment
import app.debug.fragment.SearchHeadersFragment
import app.debugger.pages.ConsolePage
import app.debugger.pages.HeadersPage
import app.ui.clear.ClearFragment
import app.dialog.ShareFragment
import app.dialog.SetTextRunnable
import app.core.JsBridge
import ui.effects.DebouncedClickListener
import ui.effects.Flags

import androidx.navigation.Navigation

import okhttp3.Headers.Companion.toHeaders
import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.IOException
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL

import net.peltalor.mdebugger.R
import net.peltalor.mdebugger.popup.CommonPopup
import net.peltalor.mdebugger.popup.TutorialPopup
import net.peltalor.nfscheme.DimActivity

import org.json.JSONException

/**
 * Open so subclasses can override refresh, which the page-finished handler calls after every
 * completed load.
 */
open class DebugFragment : WebMenuFragment() {

    lateinit var webSettings: WebSettings
    lateinit var titleRefresh: ImageView
    lateinit var siteAddButton: ImageView
    /**
     * Filled from the "goUrl" argument in onCreate; both onCreate and onViewCreated dereference it
     * with !!, so the fragment throws unless it is created with that argument.
     */
    var goUrl: String? = null
    lateinit var titleText: TextView
    /**
     * Holds the siteDomain of the last pendingHistory entry whose domain occurs inside goUrl,
     * because later matches in the onCreate loop overwrite earlier ones.
     */
    var siteDomain: String? = null
    lateinit var rootView: View
    /**
     * Created once by showErrorPopup and reused for every later error message.
     */
    var popup: CommonPopup? = null
    var siteAddFragment: SiteAddFragment? = null
    lateinit var loadingImage: ImageView
    var loadingAnimation: AnimationDrawable? = null
    var rootLayout: ConstraintLayout? = null
    var lastClickTime: Long = 0
    /**
     * Read by onPageStarted to decide whether to send the checkSite request; onPageFinished sets
     * it back to true after every load.
     */
    var needsSessionFetch = true
    /**
     * Lets the first intercepted request to the site domain keep the existing history; both
     * shouldOverrideUrlLoading variants clear it on every navigation.
     */
    var firstRequest = true
    var hasLoaded = true
    var pendingLoad = true
    @JvmField var warnIfNotRegistered = true
    @JvmField var siteRegistered = false
    @JvmField var siteAdded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigned before the superclass call, so contentLayout is already set while
        // WebMenuFragment.onViewCreated runs.
        contentLayout = view.findViewById<ConstraintLayout>(R.id.debug_layout)
        super.onViewCreated(view, savedInstanceState)
        
        // 如果没有会话，显示浮动菜单
        if (!isPad) {
            // On phones the floating back menu is attached to contentLayout using the fabListener
            // created in onCreateView.
            FloatingMenuManager.SingletonHolder.INSTANCE.setupBackMenu(MainActivity2.instance, contentLayout, fabListener)
        }

        // 检查是否需要显示教程弹窗
        val tutorialShown = s.a(MainActivity2.instance, "MAIN_TUTORIAL", false)
        // The tutorial appears only on phones and only when s.a returns false for MAIN_TUTORIAL;
        // s.b is then called with true for the same key.
        if (!tutorialShown && !isPad) {
            TutorialPopup.createAndShow(parentFragmentManager, "default")
            s.b(MainActivity2.instance, "MAIN_TUTORIAL", true)
        }
        rootView = view
        // The !! calls require fragment_debug to contain every id looked up here; a missing view
        // fails at once instead of later.
        loadingImage = view.findViewById<ImageView>(R.id.loading_img)!!
        titleText = view.findViewById<TextView>(R.id.title_bar_txt)!!
        // The bar shows the requested URL until onPageStarted replaces it with the URL actually
        // being loaded.
        titleText.text = goUrl
        titleText.ellipsize = TextUtils.TruncateAt.END
        titleText.isSingleLine = true
        titleRefresh = view.findViewById<ImageView>(R.id.title_bar_refresh)!!
        val refreshClickListener: DebouncedClickListener = object : DebouncedClickListener() {
            public override fun onDebouncedClick(v: View) {
                // Reloads the shared WebMenuFragment.webView rather than a reference captured
                // here.
                WebMenuFragment.webView.reload()
            }
        }
        titleRefresh.setOnClickListener(refreshClickListener)
        siteAddButton = view.findViewById<ImageView>(R.id.title_bar_site_add)!!
        siteAddButton.setOnClickListener(AddSiteClickListener(this))
        webView = view.findViewById<WebView>(R.id.debug_webview)

        // This switch is static, so it enables remote debugging for every WebView in the process,
        // not just this one.
        WebView.setWebContentsDebuggingEnabled(true)
        // The names become window.Android and window.HLNative in the page; onPageFinished calls
        // window.Android.getHtml, and page scripts reach getScript and lynkn through them.
        webView.addJavascriptInterface(ScriptInterface(), "Android")
        webView.addJavascriptInterface(NativeInterface(), "HLNative")
        webSettings = webView.settings
        webSettings.setDomStorageEnabled(true)
        webSettings.setDatabaseEnabled(true)
        webSettings.setJavaScriptEnabled(true)
        // Together with setSupportMultipleWindows below, this lets window.open reach
        // onCreateWindow instead of replacing the current page.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings.setSaveFormData(false)
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH) // 提高渲染优先级
        webSettings.setMediaPlaybackRequiresUserGesture(false) // 允许媒体自动播放
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setSupportMultipleWindows(true)
        webSettings.setLoadWithOverviewMode(true)
        webSettings.setUseWideViewPort(true)
        // Compatibility mode lets an HTTPS page load some plain-HTTP subresources instead of
        // blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)
        CookieManager.getInstance().setAcceptCookie(true)
        // Third-party cookies must be allowed per WebView; the global setAcceptCookie above does
        // not cover them.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)
        ConsoleModel.ModelHolder.INSTANCE.url = goUrl
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // The clients are assigned later in this same main-thread call, before the callbacks for
        // this load are delivered, so they still see its events.
        webView.loadUrl(goUrl!!)

        webView.webViewClient = object : WebViewClient() {
            // After each load this hides the spinner, captures the page HTML and its cookies into
            // ConsoleModel, and re-arms the checkSite request for the next page start.
            override fun onPageFinished(
                view: WebView,
                url: String?
            ) {
                super.onPageFinished(view, url)
                this@DebugFragment.loadingImage.visibility = View.GONE
                // loadingAnimation stays null only if neither onPageStarted nor
                // shouldOverrideUrlLoading has ever started the spinner.
                val animation = this@DebugFragment.loadingAnimation
                if (animation != null) {
                    animation.stop()
                }
                this@DebugFragment.needsSessionFetch = true
                // Runs script in the page that hands the full document HTML to
                // ScriptInterface.getHtml, which stores it in ConsoleModel.html.
                view.loadUrl("javascript:window.Android.getHtml(document.documentElement.outerHTML.toString());")
                val cookie: String? =
                    CookieManager.getInstance().getCookie(url)
                ConsoleModel.ModelHolder.INSTANCE.parseParams(cookie)

                this@DebugFragment.refresh()
            }

            public override fun onPageStarted(
                view: WebView,
                url: String?,
                favicon: Bitmap?
            ) {
                super.onPageStarted(view, url, favicon)
                // Starts the spinner only when it is hidden, so a navigation that already showed
                // it in shouldOverrideUrlLoading does not start it twice.
                if (this@DebugFragment.loadingImage.visibility == View.GONE) {
                    this@DebugFragment.loadingImage.visibility = View.VISIBLE
                    val animationDrawable =
                        this@DebugFragment.loadingImage.background as AnimationDrawable
                    this@DebugFragment.loadingAnimation = animationDrawable
                    animationDrawable.start()
                }
                // The title slot receives the URL here; AddSiteClickListener later uses it as the
                // default title for a new site.
                ConsoleModel.ModelHolder.INSTANCE.title = url

                // Executes whatever script text ConsoleModel.tag holds as a javascript: URL at the
                // start of every page.
                view.loadUrl(StringBuilder("javascript:").append(ConsoleModel.ModelHolder.INSTANCE.tag).toString())

                this@DebugFragment.titleText.ellipsize = TextUtils.TruncateAt.END
                this@DebugFragment.titleText.isSingleLine = true
                this@DebugFragment.titleText.text = url
                // host stays empty when the URL cannot be parsed, and the checkSite request below
                // is still sent with that empty siteUrl.
                var host = ""
                try {
                    host = URL(url).host
                    val replace: String = host.replace("www.", "")
                    ConsoleModel.ModelHolder.INSTANCE.host = replace
                    ConsoleModel.ModelHolder.INSTANCE.startedUrl = url
                } catch (e2: MalformedURLException) {
                    e2.printStackTrace()
                }

                ConsoleModel.ModelHolder.INSTANCE.url = url
                // The session, device and language values come from s.a under their keys;
                // DebugStateCallback receives the checkSite result for this fragment.
                if (this@DebugFragment.needsSessionFetch) {
                    val siteParams = HashMap<String, Any?>()
                    siteParams["siteUrl"] = host
                    val siteCall = ApiClient.createApi(this@DebugFragment.parentFragmentManager).checkSite(
                        s.a(MainActivity2.instance, "SESSION_ID", ""),
                        "a",
                        s.a(MainActivity2.instance, "DEVICE_UUID", ""),
                        s.a(MainActivity2.instance, "LANG", ""),
                        siteParams
                    )
                    ApiClient.enqueueRequest(MainActivity2.instance, siteCall, DebugStateCallback(this@DebugFragment), false)
                }
                // The floating menu is expanded only while the WebView has back history, so the
                // back control appears only when going back is possible.
                if (!isPad) {
                    if (WebMenuFragment.webView.canGoBack()) {
                        FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(true)
                    } else {
                        FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(false)
                    }
                }
            }

            // The WebView calls this on a background thread for every resource. Only URLs
            // containing the SITE_DOMAIN value from s.a are logged, and each logged one is fetched
            // again with OkHttp to record its response headers.
            public override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val uri: String = request.url.toString()
                val currentDomain = s.a(MainActivity2.instance, "SITE_DOMAIN", "")
                if (uri.contains(currentDomain)) {
                    // The first matching request keeps the history. Any later main-frame request
                    // caused by a user gesture clears it, so each tapped navigation starts a fresh
                    // list.
                    if (this@DebugFragment.firstRequest) {
                        this@DebugFragment.firstRequest = false
                    } else if (request.hasGesture() && request.isForMainFrame) {
                        ConsoleModel.ModelHolder.INSTANCE.history.clear()
                    }
                    val fragmentManager = MainActivity2.instance.supportFragmentManager
                    val netInfoMap = HashMap<String, Any?>()
                    // Non-HTTP schemes return null, which lets the WebView load them itself
                    // without logging.
                    if (!uri.startsWith("http://") && !uri.startsWith("https://")) return null

                    // The page's request headers are reused as the logged request, with "url" and
                    // "method" entries added alongside the real headers.
                    val map = request.requestHeaders
                    map["url"] = request.url.toString()
                    map["method"] = request.method
                    netInfoMap["request"] = map
                    ConsoleModel.ModelHolder.INSTANCE.history.add(netInfoMap)

                    // The call runs synchronously on this interception thread; the response is
                    // read only for its headers and status, and the WebView still loads the
                    // resource itself.
                    val okHttpClient2 = OkHttpClient()
                    val build2 = Request.Builder()
                        .url(request.url.toString())
                        .headers(request.requestHeaders.toHeaders())
                        .build()
                    val call = okHttpClient2.newCall(build2)
                    try {
                        val execute = call.execute()
                        // Searches for the first history entry whose logged url equals
                        // execute.request.url, the final URL after any followed redirects. Entries
                        // with an empty request map are skipped.
                        var historyIndex = 0
                        while (historyIndex < ConsoleModel.ModelHolder.INSTANCE.history.size) {
                            if (ConsoleModel.ModelHolder.INSTANCE.getRequest(historyIndex).isEmpty()
                                || (ConsoleModel.ModelHolder.INSTANCE.getRequest(historyIndex)["url"] as String) != execute.request.url.toString()
                            ) {
                                historyIndex++
                                continue
                            }
                            // Locks on the WebViewClient object, so concurrent interception
                            // threads attach responses one at a time.
                            synchronized(this) {
                                val headersStatMap7 = HashMap<String?, Any?>()
                                var headerIndex = 0
                                while (headerIndex < execute.headers.size) {
                                    headersStatMap7[execute.headers.name(headerIndex)] = execute.headers.value(headerIndex)
                                    headerIndex++
                                }
                                // The response map holds every header plus "status" and
                                // "contentLength" as strings. For example, a 200 reply whose
                                // length is unknown gives "200" and "-1".
                                headersStatMap7["status"] = execute.code.toString()
                                headersStatMap7["contentLength"] = execute.body!!.contentLength().toString()
                                val historyItem = ConsoleModel.ModelHolder.INSTANCE.history[historyIndex]
                                historyItem["response"] = headersStatMap7
                                val model = ConsoleModel.ModelHolder.INSTANCE
                                // Removing and reinserting at the same index keeps the entry in
                                // its position while replacing it in the list.
                                model.history.removeAt(historyIndex)
                                model.history.add(historyIndex, historyItem)
                            }
                            break
                        }
                        execute.close()
                        // Only the headers view that matches the device layout is refreshed, and
                        // only if it is currently added.
                        if (isPad) {
                            val searchHeadersFragment =
                                fragmentManager.findFragmentByTag("pad_header_fragment") as SearchHeadersFragment?
                            if (searchHeadersFragment != null && searchHeadersFragment.isAdded) {
                                searchHeadersFragment.refreshHeaders()
                            }
                        } else {
                            val headersPage =
                                fragmentManager.findFragmentByTag("headers_fragment") as HeadersPage?
                            if (headersPage != null && headersPage.isAdded) {
                                headersPage.refreshHeaders()
                            }
                        }
                        return super.shouldInterceptRequest(view, request)
                    } catch (e4: IOException) {
                        e4.printStackTrace()
                        return null
                    }
                }

                return super.shouldInterceptRequest(view, request)
            }

            public override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Every navigation resets firstRequest and Flags.enabled and clears the console
                // logs before the scheme is checked.
                this@DebugFragment.firstRequest = false
                Flags.enabled = false
                ConsoleModel.ModelHolder.INSTANCE.clearLogs()
                val uri: String = request.url.toString()
                if (uri != null && uri.startsWith("intent:")) {
                    try {
                        // Adding BROWSABLE and clearing component and selector limits the launch
                        // to activities that accept browsable intents, ignoring any explicit
                        // target in the URI.
                        val parseUri: Intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                        parseUri.addCategory(Intent.CATEGORY_BROWSABLE)
                        parseUri.component = null
                        parseUri.selector = null
                        // An intent URI without a package throws at the !!, which the catch turns
                        // into false, so the WebView then tries to load the URL itself.
                        if (MainActivity2.instance.packageManager.getLaunchIntentForPackage(
                                parseUri.`package`!!
                            ) != null
                        ) {
                            this@DebugFragment.startActivity(parseUri)
                        } else {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // When no installed app can launch the package, the market details
                            // page for that package id is opened instead.
                            intent.setData(Uri.parse("market://details?id=" + parseUri.`package`))
                            this@DebugFragment.startActivity(intent)
                        }
                        return true
                    } catch (e2: Exception) {
                        e2.printStackTrace()
                        return false
                    }
                } else if (uri != null && uri.startsWith("market://")) {
                    try {
                        // market: links are also parsed with the intent scheme and stripped of
                        // component and selector before launching.
                        val parseUri2: Intent? = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
                        if (parseUri2 != null) {
                            parseUri2.addCategory(Intent.CATEGORY_BROWSABLE)
                            parseUri2.component = null
                            parseUri2.selector = null
                            this@DebugFragment.startActivity(parseUri2)
                        }
                        return true
                    } catch (e3: URISyntaxException) {
                        e3.printStackTrace()
                        return false
                    }
                } else if (uri == null || !uri.startsWith("lynkn://")) {
                    this@DebugFragment.loadingImage.visibility = View.VISIBLE
                    val animationDrawable =
                        this@DebugFragment.loadingImage.background as AnimationDrawable
                    this@DebugFragment.loadingAnimation = animationDrawable
                    animationDrawable.start()
                    return false
                } else {
                    JsBridge.InstanceHolder.instance.dispatch(uri, WebMenuFragment.webView, MainActivity2.instance, "")
                    return true
                }
            }

            // The WebView uses this String form only below API 24. It repeats the request
            // variant's steps, except that a null URL falls through to showing the spinner and
            // returning false.
            override fun shouldOverrideUrlLoading(
                webView: WebView?,
                url: String?
            ): Boolean {
                // Set flag to false on each new page navigation
                firstRequest = false
                Flags.enabled = false

                // Reset console state
                ConsoleModel.ModelHolder.INSTANCE.clearLogs()

                // Handle intent URLs
                if (url != null && url.startsWith("intent:")) {
                    try {
                        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        intent.component = null
                        intent.selector = null
                        val packageManager = MainActivity2.instance.packageManager

                        if (packageManager.getLaunchIntentForPackage(intent.`package`!!) != null) {
                            startActivity(intent)
                        } else {
                            val marketIntent = Intent(Intent.ACTION_VIEW).apply {
                                data = Uri.parse("market://details?id=${intent.`package`}")
                            }
                            startActivity(marketIntent)
                        }
                        return true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return false
                    }
                }

                // Handle market URLs
                if (url != null && url.startsWith("market://")) {
                    try {
                        val intent: Intent? = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                        intent?.let {
                            it.addCategory(Intent.CATEGORY_BROWSABLE)
                            it.component = null
                            it.selector = null
                            startActivity(it)
                        }
                        return true
                    } catch (e: URISyntaxException) {
                        e.printStackTrace()
                        return false
                    }
                }

                // Handle Lynkn JavaScript bridge
                if (url != null && url.startsWith("lynkn://")) {
                    JsBridge.InstanceHolder.instance.dispatch(url, WebMenuFragment.webView, MainActivity2.instance, "")
                    return true
                }

                // Show loading indicator for normal URLs
                loadingImage.visibility = View.VISIBLE
                loadingAnimation = loadingImage.background as AnimationDrawable
                loadingAnimation!!.start()

                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {

            // Feeds page console output into ConsoleModel as log entries and then redraws the
            // attached console view. Returning true marks every message as handled, so the WebView
            // does not log it itself.
            public override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                var level = consoleMessage.messageLevel().toString()
                var msg = consoleMessage.message()
                val consoleEntryMap5 = LinkedHashMap<String, String>()

                // Output that starts with "[object" is not logged here. Instead, the page function
                // __getResult__ is called with lastConsoleText as its argument, and nothing is
                // called when that text is null or empty.
                if (msg.startsWith("[object")) {
                    val objJson = WebMenuFragment.lastConsoleText
                    if (objJson != null && !objJson.isEmpty()) {
                        WebMenuFragment.webView.loadUrl(StringBuilder("javascript:__getResult__(")
                            .append(objJson)
                            .append(");").toString()
                        )
                    }
                } else {
                    // While paused, no entry is added; filterMaps is emptied and UpdateTask runs
                    // on a new thread against the model.
                    if (ConsoleModel.ModelHolder.INSTANCE.paused) {
                        val filterMaps: List<Map<String, String>> = ArrayList()
                        ConsoleModel.ModelHolder.INSTANCE.filterMaps = filterMaps
                        Thread(UpdateTask(ConsoleModel.ModelHolder.INSTANCE)).start()
                    } else {
                        val argsJson = WebMenuFragment.lastConsoleText
                        // Entries from this path are type "1" and are added with false; getScript
                        // adds its entries as type "3" with true.
                        if (argsJson != null && argsJson != "__webdebug__.getTitle()") {
                            consoleEntryMap5["level"] = level
                            consoleEntryMap5["msg"] = msg
                            consoleEntryMap5["type"] = "1"
                            ConsoleModel.ModelHolder.INSTANCE.addLog(consoleEntryMap5, false)
                        }
                        val fragmentManager = MainActivity2.instance.supportFragmentManager
                        // The one-argument s.b result chooses the pad console tag over the phone
                        // one, and the method returns early when that view is not added.
                        if (s.b(MainActivity2.instance)) {
                            val logConsoleFragment =
                                fragmentManager.findFragmentByTag("pad_console_fragment") as LogConsoleFragment?
                            if (logConsoleFragment == null || !logConsoleFragment.isAdded) {
                                return true
                            }
                            logConsoleFragment.refreshConsole()
                        } else {
                            val consolePage =
                                fragmentManager.findFragmentByTag("console_fragment") as ConsolePage?
                            if (consolePage == null || !consolePage.isAdded) {
                                return true
                            }
                            consolePage.refreshConsole()
                        }
                    }
                }
                return true
            }

            // Returning true means the app owns the JsResult, so the page's confirm() waits until
            // one of the two listener methods answers it.
            override fun onJsConfirm(
                webView: WebView,
                url: String?,
                message: String?,
                result: JsResult
            ): Boolean {
                val confirmPopup = CommonPopup(MainActivity2.instance, message, "confirm")
                confirmPopup.show(this@DebugFragment.parentFragmentManager, CommonPopup.DIALOG_TAG)
                confirmPopup.confirmListener = object : CommonPopup.ConfirmListener {

                    public override fun onPositive() {
                        result.confirm()
                        val consoleModel = ConsoleModel.ModelHolder.INSTANCE
                        if (consoleModel != null) {
                            consoleModel.notifyUi()
                        }
                    }

                    public override fun onNegative() {
                        result.cancel()
                        val consoleModel = ConsoleModel.ModelHolder.INSTANCE
                        if (consoleModel != null) {
                            consoleModel.notifyUi()
                        }
                    }
                }
                return true
            }

            // The text passed to confirm becomes the value that prompt() returns in the page;
            // unlike confirm and alert, this does not call notifyUi.
            override fun onJsPrompt(
                webView: WebView,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult
            ): Boolean {
                val promptPopup = CommonPopup(MainActivity2.instance, message, defaultValue, "prompt")
                promptPopup.show(this@DebugFragment.parentFragmentManager, CommonPopup.DIALOG_TAG)
                promptPopup.promptListener = object : CommonPopup.PromptListener {
                    override fun confirm(input: String?) {
                        result.confirm(input)
                    }

                    override fun cancel() {
                        result.cancel()
                    }
                }
                return true
            }

            // Only one file request can be pending in JsBridge. An earlier callback is answered
            // with null before it is replaced, so that request is cancelled rather than left
            // waiting.
            override fun onShowFileChooser(
                view: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: WebChromeClient.FileChooserParams
            ): Boolean {
                val bridge = JsBridge.InstanceHolder.instance
                val activity = MainActivity2.instance
                JsBridge.mWebView = view
                bridge.mContext = activity
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    val previousCallback = bridge.mFilePathCallback
                    if (previousCallback != null) {
                        previousCallback.onReceiveValue(null)
                        bridge.mFilePathCallback = null
                    }
                    bridge.mFilePathCallback = filePathCallback
                        // DimActivity receives the chooser mode and accepted MIME types; the
                        // stored mFilePathCallback is the one it must answer.
                        val intent = Intent(bridge.mContext, DimActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.putExtra("type", "fileChooser")
                        intent.putExtra("mode", fileChooserParams.mode)
                        intent.putExtra("acceptTypes", fileChooserParams.acceptTypes)
                        bridge.mContext.startActivity(intent)
                } else {
                    val previousCallback = bridge.mFilePathCallback
                    if (previousCallback != null) {
                        previousCallback.onReceiveValue(null)
                        bridge.mFilePathCallback = null
                    }
                    // Without read permission, the new request is also answered with null, and
                    // true is still returned.
                    filePathCallback.onReceiveValue(null)
                }
                return true
            }

            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                // The transport message is parked in FlowFragment.pendingMessage for the popup
                // fragment. The bundle carries the opener's current URL, not the URL of the new
                // window.
                FlowFragment.pendingMessage = resultMsg
                val bundle = Bundle()
                bundle.putString("url", view.url)
                val padMode = isPad
                // On a pad the popup goes into the left pane, otherwise over the whole activity
                // layout.
                FlowFragment.addFragment(
                    MainActivity2.instance,
                    if (padMode) R.id.left_container else R.id.activity_layout,
                    "webview_popup", bundle, false, 4
                )
                return true
            }

            override fun onJsAlert(
                webView: WebView,
                url: String?,
                message: String?,
                result: JsResult
            ): Boolean {
                val alertPopup = CommonPopup(MainActivity2.instance, message, "alert")
                // Showing is posted to the UI thread, and the close listener is set inside the
                // same runnable right after show.
                MainActivity2.instance.runOnUiThread(Runnable {
                    alertPopup.show(this@DebugFragment.parentFragmentManager, CommonPopup.DIALOG_TAG)
                    alertPopup.closeListener = object : CommonPopup.CloseListener {
                        override fun onClose() {
                            result.confirm()
                            val consoleModel = ConsoleModel.ModelHolder.INSTANCE
                            if (consoleModel != null) {
                                consoleModel.notifyUi()
                            }
                        }
                    }
                })
                return true
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val args = arguments
        if (args != null) {
            goUrl = args.getString("goUrl")
            for (site in ConsoleModel.ModelHolder.INSTANCE.pendingHistory) {
                val siteDomain = s.d(site, "siteDomain")
                if (goUrl!!.contains(siteDomain)) {
                    this@DebugFragment.siteDomain = siteDomain
                    s.b(
                        MainActivity2.instance,
                        "SITE_DOMAIN",
                        siteDomain
                    )
                }
            }
        }
    }

    /**
     * Overridden only to log the event.
     */
    public override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        Log.d("FLOW", "onConfigurationChanged")
    }

    /**
     * One popup is reused. If it is already showing, this call does nothing, so the new message
     * and action are dropped. Otherwise the text and close listener are replaced, so the latest
     * action wins.
     */
    fun showErrorPopup(message: String?, action: String?) {
        if (this.popup == null) {
            this.popup = CommonPopup(MainActivity2.instance, message, "normal")
        }
        val dialog: Dialog? = this.popup!!.dialog
        if (dialog == null || !dialog.isShowing) {
            this.popup!!.contents = message
            this.popup!!.show(MainActivity2.instance.supportFragmentManager, "common_dialog")
            this.popup!!.closeListener = object : CommonPopup.CloseListener {

                public override fun onClose() {
                    // "goBack" steps the WebView back, and "notRegisteredSite" does something only
                    // on a pad; any other action, including null, navigates up from this fragment.
                    if (action == "goBack") {
                        WebMenuFragment.webView.goBack()
                    } else if (action == "notRegisteredSite") {
                        if (isPad) {
                            val menuFragment =
                                MainActivity2.instance.supportFragmentManager.findFragmentByTag("pad_menu") as MenuFragment?
                            if (menuFragment != null && menuFragment.isAdded) {
                                // On a pad the menu is disabled before the info fragment opens in
                                // the right pane.
                                menuFragment.setMenuDisabled()
                            }
                            FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_info_fragment", null, false, 4)
                        }
                    } else {
                        Navigation.findNavController(rootView).navigateUp()
                    }
                }
            }
        }
    }

    /**
     * Empty hook run at the end of every onPageFinished; subclasses override it to react to a
     * completed load.
     */
    open fun refresh() {}

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        // Created here because onViewCreated and the menu code read fabListener as soon as the
        // view exists.
        fabListener = MenuClickListener(this)
        return inflater.inflate(R.layout.fragment_debug, group, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the shared WebView after the superclass has torn down the view.
        WebMenuFragment.webView.destroy()
    }

    /**
     * Handles taps on the floating menu for one DebugFragment, branching on the item type and its
     * depth.
     */
    class MenuClickListener(private val owner: DebugFragment) : FabMenu.FabClickListener {

        override fun onFabClick(menu: FloatingMenu, view: View?) {
            val owner = owner
            // Before acting on a horizontal item, all floating-menu views and the back menu are
            // removed from their layouts. Only the depth-0 branch with empty history builds the
            // menu again here.
            if (menu.item.type == FloatingMenu.MenuType.HorizontalMenu) {
                val singletonInstance = FloatingMenuManager.SingletonHolder.INSTANCE
                val fabMenu = FabMenu.getInstance(singletonInstance.context)
                fabMenu.parentLayout.removeView(fabMenu.mainMenuItem)
                val it2 = fabMenu.expandedItems.iterator()
                while (it2.hasNext()) {
                    fabMenu.parentLayout.removeView(it2.next())
                }
                val it3 = fabMenu.expandedSubItems.iterator()
                while (it3.hasNext()) {
                    fabMenu.parentLayout.removeView(it3.next())
                }
                singletonInstance.layout.removeView(singletonInstance.backMenu)
                val instance = ConsoleModel.ModelHolder.INSTANCE
                // The clear listener is bound to this fragment so later clear actions in
                // ConsoleModel can reach it.
                instance.clearListener = DebugFragmentListener(owner)

                when (menu.depth) {
                    0 -> {
                        // With no recorded requests there is nothing to show, so a toast is shown
                        // instead of the headers page.
                        if (ConsoleModel.ModelHolder.INSTANCE.history.size == 0) {
                            Toast.makeText(
                                MainActivity2.instance,
                                MainActivity2.instance.getString(R.string.header_not_data),
                                Toast.LENGTH_SHORT
                            ).show()
                            val floatingMenuManager = FloatingMenuManager.SingletonHolder.INSTANCE
                            floatingMenuManager.setupMenu(MainActivity2.instance, owner.contentLayout, owner.fabListener)
                        } else {
                            FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "headers_fragment", null, false, 0)
                        }
                    }
                    1 -> {
                        FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "cookies_fragment", null, false, 0)
                        // Cookies are parsed again when the page opens, so the view reflects the
                        // current URL rather than the last finished load.
                        val cookie = CookieManager.getInstance().getCookie(ConsoleModel.ModelHolder.INSTANCE.url)
                        ConsoleModel.ModelHolder.INSTANCE.parseParams(cookie)
                    }
                    2 -> {
                        FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "console_fragment", null, false, 0)
                        ConsoleModel.ModelHolder.INSTANCE.messageListener = ConsoleLogCallback(owner)
                    }
                    3 -> {
                        // The HTML fetch is posted to the WebView's queue, so it runs after this
                        // click handler finishes.
                        WebMenuFragment.webView.post(GetHtmlRunnable(owner))
                        FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "html_fragment", null, false, 0)
                    }
                }
            }
            if (menu.item.type == FloatingMenu.MenuType.VerticalMenu) {
                val depth = menu.depth
                if (depth == 0) {
                    FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "setting_fragment", null, false, 0)
                } else if (depth == 1) {
                    // Leaving the debugger clears ConsoleModel and blanks html, startedUrl and
                    // title, so the next session starts empty.
                    Navigation.findNavController(owner.rootView).navigateUp()
                    ConsoleModel.ModelHolder.INSTANCE.clearAll()
                    val model = ConsoleModel.ModelHolder.INSTANCE
                    model.html = ""
                    model.startedUrl = ""
                    model.title = ""
                    FloatingMenuManager.SingletonHolder.INSTANCE.setExpanded(false)
                } else if (depth == 2) {
                    val clearFragment = ClearFragment(WebMenuFragment.webView)
                    clearFragment.show(owner.parentFragmentManager, "clear_dialog")
                } else if (depth == 3) {
                    val shareFragment = ShareFragment()
                    shareFragment.show(owner.parentFragmentManager, "shared_dialog")
                }
            }
            // Going back also clears the logs and request history that belonged to the page being
            // left.
            if (menu.item.type == FloatingMenu.MenuType.BackMenu) {
                WebMenuFragment.webView.goBack()
                ConsoleModel.ModelHolder.INSTANCE.clearLogs()
                ConsoleModel.ModelHolder.INSTANCE.clearHistory()
            }
        }
    }

    class AddSiteClickListener(
        val owner: DebugFragment
    ) : DebouncedClickListener() {
        /**
         * Asks the page for its title and opens the dialog prefilled with ConsoleModel.title,
         * which holds the last started URL. If the page answers through getScript with level
         * "title", that text is then pushed into this dialog.
         */
        override fun onDebouncedClick(v: View?) {
            WebMenuFragment.webView.loadUrl("javascript:__webdebug__.getTitle();")
            val siteAddFragment = SiteAddFragment(owner.rootView, "", ConsoleModel.ModelHolder.INSTANCE.title, owner.isPad)
            owner.siteAddFragment = siteAddFragment
            siteAddFragment.listener = AddSiteCallback(this)
            siteAddFragment.show(owner.parentFragmentManager, SiteAddFragment.DIALOG_TAG)
        }
    }

    /**
     * Marks the owning DebugFragment as having added a site, reaching it through the click
     * listener's owner.
     */
    class AddSiteCallback(private val owner: AddSiteClickListener) : SiteAddFragment.SiteAddListener {
        override fun onSiteAdded() {
            owner.owner.siteAdded = true
        }
    }

    /**
     * The WebView calls these methods on its own background thread, which is why any UI change is
     * posted with runOnUiThread.
     */
    inner class ScriptInterface {
        @JavascriptInterface
        fun getHtml(html: String?) {
            ConsoleModel.ModelHolder.INSTANCE.html = html
        }

        /**
         * Chooses by the "level" of the parsed message. "title" fills the open add-site dialog,
         * "assistance" rebuilds the filter list, and anything else is logged as a type "3" entry.
         * The !! requires the map to contain a level.
         */
        @JavascriptInterface
        fun getScript(script: String?) {
            var content = ""
            val consoleEntryMap7 = LinkedHashMap<String, String>()
            val messageMap = s.h(script)

            if (messageMap["level"]!! == "title") {
                content = if (messageMap["content"]!! != "") messageMap["content"].toString() else ""
                val siteAdd = this@DebugFragment.siteAddFragment
                if (siteAdd != null) {
                    MainActivity2.instance.runOnUiThread(SetTextRunnable(siteAdd, content))
                }
            } else if (messageMap["level"]!! == "assistance") {
                // Only String-valued fields of each JSON object are kept, and objects with none
                // are skipped. For example, [{"a":"x","n":1},{"n":2}] gives [{a=x}]. A parse error
                // keeps the maps collected so far.
                val filterMaps = ArrayList<Map<String, String>>()
                if (messageMap["content"]!! != "") {
                    try {
                        val contentList = s.jsonToList(messageMap["content"].toString())

                        for (j in 0 until contentList.size) {
                            val jsonObject = contentList.get(j)
                            val contentMap = HashMap<String, String>()
                            for ((key, value2) in jsonObject) {
                                if (value2 is String) {
                                    contentMap[key] = value2.toString()
                                }
                            }
                            if (contentMap.size > 0) {
                                filterMaps.add(contentMap)
                            }
                        }
                    } catch (e10: JSONException) {
                        e10.printStackTrace()
                    }
                }
                ConsoleModel.ModelHolder.INSTANCE.filterMaps = filterMaps
                Thread(UpdateTask(ConsoleModel.ModelHolder.INSTANCE)).start()
            } else {
                // A missing content key is logged as the text "undefined".
                content = if (messageMap["content"] == null) "undefined" else messageMap["content"]
                    .toString()
                consoleEntryMap7.put("level", messageMap["level"]!!.toString())
                consoleEntryMap7.put("msg", content)
                consoleEntryMap7.put("type", "3")
                ConsoleModel.ModelHolder.INSTANCE.addLog(consoleEntryMap7, true)
            }
        }
    }

    inner class NativeInterface {
        @JavascriptInterface
        fun lynkn(message: String?) {
            // The message is posted through a Handler to LynknRunnable, which then hops to the UI
            // thread before dispatching.
            Handler().post(LynknRunnable(this, message))
        }
    }

    class LynknRunnable(
        private val owner: NativeInterface,
        val message: String?
    ) : Runnable {
        override fun run() {
            MainActivity2.instance.runOnUiThread(LynknUiRunnable(this))
        }
    }

    class LynknUiRunnable(private val owner: LynknRunnable) : Runnable {
        override fun run() {
            val bridge = JsBridge.InstanceHolder.instance
            bridge.dispatch("", WebMenuFragment.webView, MainActivity2.instance, owner.message)
        }
    }
}
