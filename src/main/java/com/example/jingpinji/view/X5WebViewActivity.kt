/*
 * Hosts a web page in a WebView and bridges it to native screens. initView reads the URL, TYPE and
 * ORDERID extras, sets up the settings, a cookie, the view and chrome clients and the JavaScriptMe
 * bridge, and only then loads the URL. The page then calls back through the bridge to share, log
 * in, pay, change the address or open the cart. A load error swaps the WebView for an error panel,
 * and the retry button reloads the same url. The companion keeps the most recently initialised
 * instance in a static field so other screens can reach it through startOrderBackOne. Share
 * results reach the user as toasts posted through handler.
 */
package com.example.jingpinji.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Toast

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.android.utils.Logger
import cn.jiguang.share.qqmodel.QQ
import cn.jiguang.share.qqmodel.QZone
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.AndroidBug5497Workaround
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.SharePopWindow
import com.example.jingpinji.api.widget.X5WebView
import com.example.jingpinji.model.contract.X5WebViewContract
import com.example.jingpinji.presenter.X5WebViewPstImpl
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_webview.*

class X5WebViewActivity : BaseMvpActivity<X5WebViewContract.X5WebViewView, X5WebViewPstImpl>(), X5WebViewContract.X5WebViewView {
    // Set by onReceivedError and cleared before every reload. onPageFinished still fires after an
    // error, and this flag stops it from hiding the error panel again.
    private var isLoadError=false
    // True while the page's fullscreen video view is shown. Set in onShowCustomView and cleared in
    // onHideCustomView.
    private var isOnKeyDown=false
    // This field and the next three are written only by startOrderBack.
    private var isShowBack=false
    private var isSQFP=false
    private var isFJ=3
    private var titleName:String?=null
    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    // Stays null when no "URL" extra is given. url.toString() then yields "null", so the
    // detail-page check below is false.
    private var url: String? = null
    // Request code for the address picker. changeAddress starts the picker with it, and
    // onActivityResult matches it.
    private var ADDRESS_CODE=1000
    // Defaults to "2" unless a TYPE extra is present. changeAddress forwards it to
    // MyAddressActivity together with orderId.
    private var type="2"
    private var orderId=""
    // All clients and the JavaScript bridge are attached before the final loadUrl, so the first
    // page load already uses them.
    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.linear))
        // Registers this instance as the static target for startOrderBackOne.
        setActivity(this);
        // The relative layout is shown at start and hidden only when a page finishes without an
        // error.
        findViewById<RelativeLayout>(R.id.relative).visibility=View.VISIBLE
        if (intent.hasExtra("URL")) url = intent.getStringExtra("URL")
        if (intent.hasExtra("TYPE")) type = intent.getStringExtra("TYPE")
        if(intent.hasExtra("ORDERID")) orderId=intent.getStringExtra("ORDERID")
        iv_Back.setOnClickListener {
            finish()
        }
        btn_status_view_reply.setOnClickListener {
            isLoadError = false
            webView.loadUrl(url)
        }
        // Detail pages get immersive mode with a hidden navigation bar plus the 5497 workaround.
        // For example, ".../goodsDetail?id=5" matches, while ".../cart" does not.
        if ((url.toString().contains("orderDetail")) || url.toString().contains("goodsDetail")) {
            val params = window.attributes
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            window.attributes = params
            AndroidBug5497Workaround.assistActivity(this)
        }
        try {
            if (Build.VERSION.SDK_INT >= 16) {

                // setAllowUniversalAccessFromFileURLs(false) is called by reflection. Any failure,
                // such as a missing method, is printed and loading continues.
                val clazz: Class<*> = webView.settings.javaClass
                val method = clazz.getMethod("setAllowUniversalAccessFromFileURLs",
                    java.lang.Boolean.TYPE)//不允许 file URL 跨域访问
                if (method != null) {
                    method.invoke(webView.settings, false)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val ws = webView.settings
        webView.settings.pluginState = WebSettings.PluginState.ON

        if (Build.VERSION.SDK_INT >= 21) {

            // On API 21 and later, an HTTPS page may not load HTTP subresources.
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // The app version and status bar height are appended so the page can read them from the
        // user agent. No separator precedes "statusHeight": with version "1.2.0" and height 24 the
        // tail reads "jingpinji/1.2.0statusHeight/24".
        ws.userAgentString = "Mozilla/5.0 (Linux; U; Android ${DeviceUtils.getSDKVersionName()}; zh-cn; ${Build.MODEL} Build/LRX22G) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Mobile Safari/537.36 jingpinji/${AppUtils.getAppVersionName()}statusHeight/${getBarHeight()}"
        // Fixes text zoom at 100 percent so page fonts ignore the system font-size setting.
        webView.settings.setTextZoom(100)


        val cookieManager = CookieManager.getInstance()
        val stringBuffer=StringBuffer()
        stringBuffer.append("android")
        // Stores the cookie string "android" for the start url, then enables cookie acceptance.
        cookieManager.setCookie(url, stringBuffer.toString())
        cookieManager.setAcceptCookie(true)
        // Replaced by the chrome client installed further down.
        webView.webChromeClient = WebChromeClient()

        // The page reaches this object as window.AndroidWebView. Only methods marked
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(JavaScriptMe(this), "AndroidWebView")


        webView.webViewClient = object : WebViewClient() {

            // Keeps every navigation inside this WebView by loading it here and returning true, so
            // no external browser opens.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view!!.loadUrl(request!!.url.toString())
                return true
            }
            // The platform also calls this overload for failed subresources. Any failing resource
            // therefore hides the page and shows the error panel until the retry button or onError
            // reloads.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?){
                super.onReceivedError(view, request, error)
                linearError.visibility=View.VISIBLE
                webView.visibility=View.GONE
                isLoadError = true
                findViewById<RelativeLayout>(R.id.relative).visibility=View.VISIBLE
            }

            // A zoom jump larger than 7 in one step resets the initial scale to old/new as a
            // percentage. For example, old 1 and new 10 give setInitialScale(10).
            override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
                if (newScale - oldScale > 7) {
                    //异常放大，缩回去。
                    view!!.setInitialScale((oldScale / newScale * 100).toInt())
                }
            }

            // Reveals the page and hides the error panel and the relative layout only when no
            // error was recorded during this load.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if (!isLoadError) {
                    linearError.visibility=View.GONE
                    webView.visibility=View.VISIBLE
                    findViewById<RelativeLayout>(R.id.relative).visibility=View.GONE
                }
            }
        }
        webView.setWebChromeClient(object : WebChromeClient() {
            // Hides the bar at 100 and otherwise shows the current percentage.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                //设置进度
                if (newProgress == 100) {
                    progressBar1.visibility = View.INVISIBLE
                } else {
                    progressBar1.visibility = View.VISIBLE
                    progressBar1.progress = newProgress
                }
            }

            // Returns an empty full-size frame as the loading view while a video buffers.
            override fun getVideoLoadingProgressView(): View? {
                val frameLayout = FrameLayout(this@X5WebViewActivity)
                frameLayout.layoutParams =
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return frameLayout
            }

            // Moves the page's fullscreen video view into fl_VideoContainer and hides the WebView.
            // onHideCustomView reverses this and removes the view, and both call fullScreen().
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                if (!isOnKeyDown) {
                    isOnKeyDown = true
                }
                fullScreen()
                webView.visibility = View.GONE
                fl_VideoContainer.visibility = View.VISIBLE
                fl_VideoContainer.addView(view)
                super.onShowCustomView(view, callback)
            }

            override fun onHideCustomView() {
                if (isOnKeyDown) {
                    isOnKeyDown = false
                }
                fullScreen()
                webView.visibility = View.VISIBLE
                fl_VideoContainer.visibility = View.GONE
                fl_VideoContainer.removeAllViews()
                super.onHideCustomView()
            }
        })
        webView.loadUrl(url)
    }

    companion object {


        /**
         * Points at the last instance that ran initView. onDestroy clears it only if it still
         * points at that instance.
         */
        var x5WebViewActivity: X5WebViewActivity? = null

        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context.
         */
        fun openH5(context: Context, url: String?) {

            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            Log.e("uridizhi", url+"")
            context.startActivity(intent)
        }

        /**
         * The TYPE and ORDERID extras are read in initView and later passed on by changeAddress.
         */
        fun openH5Value(context: Context, url: String?,type:String?,orderId:String?) {

            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            intent.putExtra("TYPE", type)
            intent.putExtra("ORDERID", orderId)
            Log.e("uridizhi", url+"")
            context.startActivity(intent)
        }

        fun setActivity(x5WebViewActivityOne: X5WebViewActivity) {
            x5WebViewActivity = x5WebViewActivityOne
        }
        /**
         * Does nothing when no instance is registered.
         */
        fun startOrderBackOne(shopSureOrderActivity: ShopSureOrderActivity,isSQFP:Boolean,url: String,titleName:String) {
            x5WebViewActivity?.startOrderBack(shopSureOrderActivity,isSQFP,url,titleName)
        }

        /**
         * A Java-callable overload for an Activity and a non-null url. It starts the same screen
         * with the same extra as the nullable version.
         */
        @JvmStatic
        fun openH5(context: Activity, url: String) {

            val intent = Intent(context, X5WebViewActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("URL", url)
            Log.e("uridizhi", "" + url)
            context.startActivity(intent)
        }
    }

    // The presenter-side error hook clears the error flag and reloads the current url.
    override fun onError() {
        isLoadError = false
        Log.e("lllll", url)
        webView.loadUrl(url)
    }

    // Returns the CacheDiskUtils singleton on every access.
    private val cache: CacheDiskUtils
        get() {
            return CacheDiskUtils.getInstance()
        }

    // Destroys the WebView, releases the static reference and drops pending toasts. Nulling
    // handler makes any later share callback skip its message.
    override fun onDestroy() {
        if (webView != null) {
            webView.destroy()
        }
        if (x5WebViewActivity === this) x5WebViewActivity = null
        if (handler != null) {
            handler!!.removeCallbacksAndMessages(null)
            handler = null
        }
        super.onDestroy()
    }

    // A Handler() with no arguments binds to the looper of the thread that builds the activity, so
    // share results are shown as toasts there. msg.obj must be a String.
    private var handler: Handler? = object : Handler() {
        override fun handleMessage(msg: Message) {
            val info: String = msg.obj as String
            Toast.makeText(this@X5WebViewActivity, info, Toast.LENGTH_SHORT).show()
        }
    }

    // Each callback sends one message whose text is the toast shown by handler. onError also
    // includes the error message and code.
    private val mShareListener: PlatActionListener = object : PlatActionListener {
        override fun onComplete(platform: Platform, action: Int, data: HashMap<String, Any>) {
            if (handler != null) {
                val message: Message = handler!!.obtainMessage()
                message.obj = "分享成功"
                handler!!.sendMessage(message)
            }
        }

        override fun onError(platform: Platform?, p1: Int, errorCode: Int, error: Throwable?) {
            Logger.e("MainActivity.TAG", "error:" + errorCode + ",msg:" + error)
            if (handler != null) {
                val message: Message = handler!!.obtainMessage()
                message.obj = "分享失败:${error?.message}---${errorCode}"
                handler!!.sendMessage(message)
            }
        }

        override fun onCancel(platform: Platform, action: Int) {
            if (handler != null) {
                val message: Message = handler!!.obtainMessage()
                message.obj = "分享取消"
                handler!!.sendMessage(message)
            }
        }
    }
    var sharePopWindow: SharePopWindow?=null

    // Expects JSON with the string keys url, title, desc and img_url. A missing key or a
    // non-string value makes the cast throw. shareParams.imageData is filled in from the
    // BitmapReturn callback.
    fun showPop(mContext: Context?,str:String) {
        LogUtils.e("分享",str)
        val obj1 = JSON.parseObject(str)
        val url = obj1["url"] as String
        val title =obj1["title"] as String
        val desc = obj1["desc"] as String
        val img_url = obj1["img_url"] as String
        val shareParams = ShareParams()
        shareParams.title = title
        shareParams.text = desc
        shareParams.shareType = 3 //网页
        shareParams.url = url
        BitmapReturn.LoadImageCallback(object: BitmapReturn.Call{
            override fun getBitmap(bitmap: Bitmap) {
                shareParams.imageData=bitmap
            }
        },this,img_url)
        // A new popup is built on each call. When mContext is null, the previous popup, if any,
        // stays in sharePopWindow.
        sharePopWindow =
            mContext?.let {
                SharePopWindow(
                    it,
                    object : SharePopWindow.OnItemBtnClickListener {
                        // Flags 1 to 4 pick a share target after checking that its app is
                        // installed. If the app is missing, the method returns early and the popup
                        // stays open; otherwise the popup is dismissed after sharing. Flag 5 only
                        // closes the popup.
                        override fun onShare(flag: Int) {
                            when (flag) {
                                1 -> {
                                    if (!Tools.isWeChatAppInstalled(mContext)) {
                                        ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                        return
                                    }
                                    JShareInterface.share(Wechat.Name, shareParams, mShareListener)
                                }
                                2 -> {
                                    if (!Tools.isWeChatAppInstalled(mContext)) {
                                        ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
                                        return
                                    }
                                    JShareInterface.share(WechatMoments.Name, shareParams, mShareListener)
                                }
                                3 -> {
                                    if (!Tools.isQQClientAvailable(mContext)) {
                                        ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                        return
                                    }
                                    // QQ分享标题最多保留30个字符
                                    if (title.length > 30) {
                                        // For example, a 45-character title is cut to its first 30
                                        // characters.
                                        shareParams.title = title.substring(0, 30)
                                    }
                                    JShareInterface.share(QQ.Name, shareParams, mShareListener)
                                }
                                4 -> {
                                    if (!Tools.isQQClientAvailable(mContext)) {
                                        ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                        return
                                    }
                                    JShareInterface.share(QZone.Name, shareParams, mShareListener)
                                }
                                5 -> {
                                    sharePopWindow!!.dismiss()
                                }
                            }
                            sharePopWindow!!.dismiss()
                        }
                    },
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.activity_webview)
    }

    // Bridge methods run on a WebView background thread, so calls that build UI are wrapped in
    // runOnUiThread.
    inner class JavaScriptMe(var mContext: Context?) {

        @JavascriptInterface
        fun showToast(json: String) {
            if (mContext != null) {
            }
        }

        @JavascriptInterface
        fun back() {
            finish();
        }

        @JavascriptInterface
        fun commonShare(str: String) {
            //# 分享
            // 参数： {"title":"分享标题","url":"分享地址","desc":"描述","img_url":"图片地址"}
            // 弹框分享给微信好友、微信朋友圈、QQ好友、QQ空间 标题、url、描述、图片作为参数。
            this@X5WebViewActivity.runOnUiThread({
                showPop(mContext,str)
            })
        }

        @JavascriptInterface
        fun cartRefresh() {
            //# 购物车
            // 标记购物车页面需要刷新，赋值为 1
            SPStaticUtils.put("AddCar","1")
        }

        @JavascriptInterface
        fun login() {
            //# 登录
            // 如果检测到没有登录调转到登录页面
            this@X5WebViewActivity.runOnUiThread(Runnable {
                if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                    startActivity(Intent(mContext, LogActivity::class.java))
                }
            })
        }

        @JavascriptInterface
        fun toLogin() {
            LiveEventBus.get<String>(Constant.LOGINOUT).post("LOGOUT")
            startActivity(Intent(mContext, LogActivity::class.java))
            finish()

        }

        @JavascriptInterface
        fun toPay(str: String) {
            //# 支付页面
            // 根据 out_trade_no 跳到结算页
            SPStaticUtils.put("AddCar","1")
            Log.e("tijaioaddjd", str)
            val obj = JSON.parseObject(str)
            val id = obj["out_trade_no"] as String

            val intent = Intent()
            intent.setClass(mContext, ShopSureOrderActivity::class.java)
            intent.putExtra("GOODID", id)
            startActivity(intent)

        }

        @JavascriptInterface
        fun changeAddress(json:String) {
            //# 切换地址
            val intent = Intent()
            intent.setClass(mContext, MyAddressActivity::class.java);
            intent.putExtra("TYPE",type)
            intent.putExtra("ORDERID",orderId)
            startActivityForResult( intent,ADDRESS_CODE);

        }
        @JavascriptInterface
        fun jumpToCart() {
            val intent1 = Intent(this@X5WebViewActivity, MainActivity::class.java)
            intent1.putExtra("STATE",1)
            startActivity(intent1)
        }
    }

    // Sets the fields on this instance and then starts the screen with FLAG_ACTIVITY_CLEAR_TOP. If
    // an instance already sits in the task, the activities above it are cleared.
    fun startOrderBack(context:Context,isSQFP:Boolean,url: String?,titleName:String) {
        isShowBack=true
        this.isSQFP=isSQFP
        isFJ=3
        this.titleName=titleName
        val intent = Intent(context, X5WebViewActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.putExtra("URL", url)
        context.startActivity(intent)
    }

    // The ADDRESS extra is pasted verbatim as the script argument. For example, {"id":3} gives
    // javascript:changeAddress_callback({"id":3}), and a null result gives
    // changeAddress_callback(null).
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==ADDRESS_CODE&&resultCode == Activity.RESULT_OK) {
            webView.loadUrl("javascript:changeAddress_callback("+data?.getStringExtra("ADDRESS")+")")
        }
    }
}
