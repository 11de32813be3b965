/*
 * Hosts the three bottom-tab fragments and, at start-up, refreshes the login token, opens a
 * deep-linked web page and asks the presenter for update info. initView adds all tabs at
 * currentIndex, the navigation listener switches them through showCurrentFragment and records
 * STATEFLAG, and onNewIntent can switch tabs from a STATE extra. Presenter callbacks feed back in:
 * getPushToken stores the tokens that initView checks, and getUpdateInfo runs the update decision.
 * On API 26–29 without install permission, that path goes through EasyPermissions,
 * onPermissionsDenied, the popup, the unknown-sources settings screen and onActivityResult, which
 * reruns the same decision using the saved appEntity.
 */
package com.example.jingpinji.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.StringUtils
import com.example.jingpinji.Constant
import com.example.jingpinji.R
import com.example.jingpinji.api.UpdateVersion
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.example.jingpinji.model.contract.MainContract
import com.example.jingpinji.presenter.MainPstImpl
import com.example.jingpinji.view.fragment.MainFragment
import com.example.jingpinji.view.fragment.MineFragment
import com.example.jingpinji.view.fragment.ShopCarFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sylaren.baseui.activity.BaseMvpActivity
import com.zhy.view.flowlayout.TagFlowLayout

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Acts as the MVP view for MainPstImpl and as the EasyPermissions callback target for the
 * install-permission request.
 */
class MainActivity : BaseMvpActivity<MainContract.MainView, MainPstImpl>(), MainContract.MainView,
    EasyPermissions.PermissionCallbacks,EasyPermissions.RationaleCallbacks {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * Request code shared by the install-permission request, the settings-screen launch and the
     * checks in onPermissionsDenied and onActivityResult; all four must use this same value.
     */
    private val PermissionCode = 10086
    /**
     * Created anew in each showSurePopBtn call and kept here so the submit button's listener can
     * dismiss it.
     */
    private var mSurePopupWindow: PopupWindow? = null
    /**
     * Kept as its own field because onCreate hands it views; the same instance sits at index 1 of
     * tabFragments.
     */
    private val carFragment = ShopCarFragment.newInstance()

    private fun getCache(): CacheDiskUtils {
        return CacheDiskUtils.getInstance()
    }

    /**
     * Index into tabFragments: 0 is the main tab, 1 the cart, 2 the mine tab, matching the
     * navigation branches and the STATE values in onNewIntent.
     */
    private var currentIndex = 0
    /**
     * The order here fixes the meaning of every index passed to showCurrentFragment and
     * FragmentUtils.add, so reordering breaks tab switching.
     */
    private val tabFragments = mutableListOf<Fragment>(
        MainFragment.newInstances(), carFragment, MineFragment.newInstances()
    )

    /**
     * Field initializers have already built the fragments, so carFragment can receive the
     * activity's views here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads back the index written by onSaveInstanceState when a saved bundle is given.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("curIndex")
        }
        val relaZz: RelativeLayout = findViewById(R.id.relaZz)
        val viewZZ: View = findViewById(R.id.viewZZ)
        val mxLinear: RelativeLayout = findViewById(R.id.mxLinear)
        val ivAvatar: CustomRoundAngleImageView = findViewById(R.id.iv_avatar)
        val tvPrice: TextView = findViewById(R.id.tvPrice)
        val imgClose: ImageView = findViewById(R.id.imgClose)
        val tagGoodGg: TagFlowLayout = findViewById(R.id.tag_goodGg)
        val tvSure: TextView = findViewById(R.id.tvSure)
        // Eight views from the activity layout are passed to the cart fragment through setView, in
        // this order.
        val viewList = mutableListOf<View>(
            relaZz,
            viewZZ,
            mxLinear,
            ivAvatar,
            tvPrice,
            imgClose,
            tagGoodGg,
            tvSure
        )
        carFragment.setView(viewList)
    }

    /**
     * Stores currentIndex under the same "curIndex" key that onCreate reads.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        outState.putInt("curIndex", currentIndex)
    }

    override fun initView(rootView: View) {
        // The push registration ID is stored only once, while PUSHID is still empty.
        if (IsNullOrEmpty.isNullOrEmpty(SPStaticUtils.getString("PUSHID"))) {
            SPStaticUtils.put("PUSHID", JPushInterface.getRegistrationID(this))
        }
        // TOKENTIMES holds seconds (saved from token_end_ts), so it is scaled to milliseconds; if
        // the key is missing it is 0 and the difference is negative, so a refresh is always
        // requested.
        val endTime = SPStaticUtils.getLong("TOKENTIMES", 0) * 1000
        val currTime = System.currentTimeMillis()
        // Refreshes when expiry is less than a day away: with 10 hours left, 36,000,000 <
        // 86,400,000, so reqPushToken runs.
        if (endTime - currTime < 86400 * 1000)
            presenter!!.reqPushToken(SPStaticUtils.getString("FRUSHTOKEN", ""))
        // A launch intent whose data carries a non-empty "url" query parameter opens that address
        // in the web activity.
        intent.data?.let {
            val fristUrl = it.getQueryParameter("url")
            fristUrl?.let {
                if (it.isNotEmpty()) {
                    // The login token goes only to the app's own H5 site.
                    X5WebViewActivity.openH5(this, if (it.startsWith(Constant.BASE_H5LINE)) it + "&token=${SPStaticUtils.getString("TOKEN")}" else it)
                }
            }
        }
        // Adds every tab fragment into the container and shows only the one at currentIndex.
        supportFragmentManager.let {
            FragmentUtils.add(
                it, tabFragments, R.id.container, currentIndex
            )
        }
        // The listener's return value decides whether the navigation bar marks the tapped item as
        // selected.
        findViewById<BottomNavigationView>(R.id.design_bottom_sheet).setOnNavigationItemSelectedListener(object :
            BottomNavigationView.OnNavigationItemSelectedListener {
            // Every icon is first reset, so only the tapped item ends up with its hover icon.
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                //初始化所有item未选中的状态
                resetToDefaultIcon()
                //点击的item选中，并改变选中图标
                when (item.itemId) {
                    R.id.mainFragment -> {
                        item.icon = getDrawable(R.mipmap.home_hover)
                        showCurrentFragment(0)
                        SPStaticUtils.put("STATEFLAG", 0)
                        return true
                    }
                    R.id.ShopCarFragment -> {
                        // Without a stored TOKEN, the cart tab opens LogActivity instead;
                        // returning false keeps the previous tab highlighted and currentIndex
                        // unchanged.
                        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                            SPStaticUtils.put("STATEFLAG", 3)
                            startActivity(
                                Intent(
                                    this@MainActivity,
                                    LogActivity::class.java
                                )
                            )
                            return false
                        }
                        SPStaticUtils.put("STATEFLAG", 1)
                        item.icon = getDrawable(R.mipmap.car_hover)
                        showCurrentFragment(1)
                        return true
                    }
                    R.id.mineFragment -> {
                        SPStaticUtils.put("STATEFLAG", 2)
                        item.icon = getDrawable(R.mipmap.me_hover)
                        showCurrentFragment(2)
                        return true
                    }
                }
                // Any other menu id is not handled and stays unselected.
                return false
            }
        })
        // The reply arrives in getUpdateInfo.
        presenter!!.reqUpdateInfo()
    }

    override fun onError() {

    }

    /**
     * FragmentUtils.showHide shows tabFragments[index] and hides the rest; updating currentIndex
     * first keeps the saved index in step with the visible tab.
     */
    private fun showCurrentFragment(index: Int) {
        currentIndex = index
        FragmentUtils.showHide(
            index, tabFragments
        )
    }

    /**
     * Holds the STATE extra from the last onNewIntent, 0 when absent.
     */
    var start: Int = 0
    /**
     * Sets all three navigation icons back to their plain versions; callers then set the hover
     * icon of the chosen item.
     */
    fun resetToDefaultIcon() {
        val nav = findViewById<View>(R.id.design_bottom_sheet) as BottomNavigationView
        nav.menu.findItem(R.id.mainFragment).icon = getDrawable(R.mipmap.home)

        nav.menu.findItem(R.id.ShopCarFragment).icon = getDrawable(R.mipmap.car)

        nav.menu.findItem(R.id.mineFragment).icon = getDrawable(R.mipmap.me)

    }

    /**
     * Kept so onActivityResult can rerun the update decision after the user returns from the
     * settings screen.
     */
    private var appEntity: AppEntity? = null
    /**
     * A null entity or a null version throws at once. When Tools.compareVersion(server, local)
     * returns zero or less, the method stops without offering anything.
     */
    override fun getUpdateInfo(appEntity: AppEntity?) {
        this.appEntity = appEntity
        val serVersion = appEntity!!.version!!
        val locVersion = AppUtils.getAppVersionName()
        Log.i("http----locVersion", "：本地版本--$locVersion>>最新版本--$serVersion")
        if (Tools.compareVersion(serVersion, locVersion) <= 0)
            return
        // Only API 26 to 29 checks the install permission first; below 26 and from 30 on, the else
        // branch runs the decision directly.
        if (Build.VERSION.SDK_INT >= 26 && Build.VERSION.SDK_INT < 30) {
            if (packageManager.canRequestPackageInstalls()) {
                if (!StringUtils.isEmpty(appEntity.isforce.toString())) {
                    // isforce 1 always starts the download; isforce 0 starts it only when
                    // is_hidden is 1 and either FirstUpdate is still 0 or the stored VersionName
                    // differs from the server version; any other value does nothing. Example:
                    // isforce 0, is_hidden 1, FirstUpdate 2, stored and server version both "1.3"
                    // gives no download.
                    when (appEntity.isforce) {
                        0 -> {
                            if (appEntity.is_hidden == 1) {
                                if (SPStaticUtils.getInt("FirstUpdate", 0) > 0) {
                                    if (SPStaticUtils.getString(
                                            "VersionName",
                                            ""
                                        ) != appEntity.version
                                    ) {
                                        UpdateVersion().downLoad(
                                            this,
                                            appEntity.isforce.toString(),
                                            appEntity.intro!!,
                                            appEntity.down_url!!,
                                            appEntity.version!!
                                        )
                                    }
                                } else {
                                    UpdateVersion().downLoad(
                                        this,
                                        appEntity.isforce.toString(),
                                        appEntity.intro!!,
                                        appEntity.down_url!!,
                                        appEntity.version!!
                                    )
                                }
                            }
                        }
                        1 -> {
                            UpdateVersion().downLoad(
                                this,
                                appEntity.isforce.toString(),
                                appEntity.intro!!,
                                appEntity.down_url!!,
                                appEntity.version!!
                            )
                        }
                    }
                }
            } else {
                // A denial of this request reaches onPermissionsDenied with PermissionCode, which
                // shows the popup.
                EasyPermissions.requestPermissions(
                    this,
                    "安装app需要您勾选允许安装未知应用权限",
                    PermissionCode,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
                )
            }
        } else {
            // Same decision as the branch above, used when no install-permission check is made.
            if (!StringUtils.isEmpty(appEntity.isforce.toString())) {
                when (appEntity.isforce) {
                    0 -> {
                        if (appEntity.is_hidden == 1) {
                            if (SPStaticUtils.getInt("FirstUpdate", 0) > 0) {
                                if (SPStaticUtils.getString(
                                        "VersionName"
                                    ) != appEntity.version
                                ) {
                                    UpdateVersion().downLoad(
                                        this,
                                        appEntity.isforce.toString(),
                                        appEntity.intro!!,
                                        appEntity.down_url!!,
                                        appEntity.version!!
                                    )
                                }
                            } else {
                                UpdateVersion().downLoad(
                                    this,
                                    appEntity.isforce.toString(),
                                    appEntity.intro!!,
                                    appEntity.down_url!!,
                                    appEntity.version!!
                                )
                            }
                        }
                    }
                    1 -> {
                        UpdateVersion().downLoad(
                            this,
                            appEntity.isforce.toString(),
                            appEntity.intro!!,
                            appEntity.down_url!!,
                            appEntity.version!!
                        )
                    }
                }
            }
        }
    }

    override fun getLocationInfo(
        pro: String,
        city: String,
        result: String,
        lat: Double,
        lon: Double
    ) {

    }

    /**
     * Saves the new auth token, refresh token and expiry in seconds; initView reads TOKENTIMES and
     * FRUSHTOKEN on the next start.
     */
    override fun getPushToken(data: RefrushTokenEntity) {
        SPStaticUtils.put("TOKEN", data.auth_token)
        SPStaticUtils.put("FRUSHTOKEN", data.refrush_token)
        SPStaticUtils.put("TOKENTIMES", data.token_end_ts.toLong())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Lets EasyPermissions route the result to onPermissionsGranted or onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * A denied install request always shows the popup; for other request codes, the app-settings
     * dialog opens only when a permission is permanently denied.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (requestCode == PermissionCode) {
            showSurePopBtn()
        } else {
            //用户选择拒绝授予权限
            if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                //返回true说明用户选择了不再询问，这时需要自己手动打开具体的设置页面
                AppSettingsDialog.Builder(this).build().show()
            }
        }
    }

    override fun onRationaleDenied(requestCode: Int) {
    }

    override fun onRationaleAccepted(requestCode: Int) {
    }

    /**
     * Opens this app's entry in the unknown-sources settings screen; the result comes back to
     * onActivityResult under PermissionCode. The caller runs it only on API 26 and above.
     */
    private fun startInstallPermissionSettingActivity() {
        val packageURI = Uri.parse("package:$packageName")
        val intent = Intent(
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
            packageURI
        )
        startActivityForResult(intent, PermissionCode)
    }

    /**
     * Results with other request codes are ignored here. appEntity is set by then, because the
     * permission request is made only from getUpdateInfo after it stores the entity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PermissionCode) {
            // The settings screen answers RESULT_CANCELED even when the user allowed installs there.
            if (packageManager.canRequestPackageInstalls()) {
                // Reruns the same isforce / is_hidden / FirstUpdate / VersionName decision as
                // getUpdateInfo.
                appEntity!!.let {
                    if (!StringUtils.isEmpty(it.isforce.toString())) {
                        when (it.isforce) {
                            0 -> {
                                if (it.is_hidden == 1) {
                                    if (SPStaticUtils.getInt("FirstUpdate", 0) > 0) {
                                        if (SPStaticUtils.getString(
                                                "VersionName",
                                                ""
                                            ) != it.version
                                        ) {
                                            UpdateVersion().downLoad(
                                                this,
                                                it.isforce.toString(),
                                                it.intro!!,
                                                it.down_url!!,
                                                it.version!!
                                            )
                                        }
                                    } else {
                                        UpdateVersion().downLoad(
                                            this,
                                            it.isforce.toString(),
                                            it.intro!!,
                                            it.down_url!!,
                                            it.version!!
                                        )
                                    }
                                }
                            }
                            1 -> {
                                UpdateVersion().downLoad(
                                    this,
                                    it.isforce.toString(),
                                    it.intro!!,
                                    it.down_url!!,
                                    it.version!!
                                )
                            }
                        }
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                // Still without permission, the request is made again, so a further denial shows
                // the popup once more.
                EasyPermissions.requestPermissions(
                    this,
                    "安装app需要您勾选允许安装未知应用权限",
                    PermissionCode,
                    Manifest.permission.REQUEST_INSTALL_PACKAGES
                )
            }
        }
    }

    /**
     * Shows a full-screen popup over a window dimmed to alpha 0.5; the dismiss listener sets alpha
     * back to 1.0.
     */
    private fun showSurePopBtn() {
        val popupView = View.inflate(this, R.layout.permission_dialog, null)
        popupView.isFocusable = true
        // Below API 26 the button only dismisses the popup without opening settings.
        popupView.findViewById<TextView>(R.id.submit).setOnClickListener {
            if (Build.VERSION.SDK_INT >= 26) {
                startInstallPermissionSettingActivity()
            }
            mSurePopupWindow!!.dismiss()
        }
        // Consumes every key event that reaches this layout.
        popupView.findViewById<LinearLayout>(R.id.linear)
            .setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    return true
                }
            })
        // The constructor makes the window focusable, and the next line turns focus off again
        // before it is shown.
        mSurePopupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
            true
        )
        mSurePopupWindow!!.isFocusable = false
        mSurePopupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                val lp = window.attributes
                lp.alpha = 1.0f
                window.attributes = lp
            }
        })
        val lp = window.attributes
        lp.alpha = 0.5f
        window.attributes = lp
        mSurePopupWindow!!.showAtLocation(popupView, Gravity.CENTER, 0, 0)
        mSurePopupWindow!!.update()
    }

    /**
     * Back presses go to Tools.exitBy2Click and never reach super.onKeyDown; other keys keep the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Tools.exitBy2Click(this)
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Handles a url deep link the same way as initView, then switches tab from the STATE extra.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.data?.let {
            val fristUrl = it.getQueryParameter("url")
            if (fristUrl != null && fristUrl.isNotEmpty()) {
                X5WebViewActivity.openH5(this, if (fristUrl.startsWith(Constant.BASE_H5LINE)) fristUrl + "&token=${SPStaticUtils.getString("TOKEN")}" else fristUrl)
            }
        }
        // Throws if the intent is null; a missing STATE extra gives 0 and selects the main tab.
        start = intent!!.getIntExtra("STATE", 0)
        // Values 0, 1 and 2 pick the tab at that index and its navigation item; any other value
        // leaves the tab unchanged.
        when (start) {
            0 -> {
                resetToDefaultIcon()
                showCurrentFragment(0)
                findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId =
                    R.id.mainFragment
            }
            1 -> {
                resetToDefaultIcon()
                showCurrentFragment(1)
                findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId =
                    R.id.ShopCarFragment
            }
            2 -> {
                resetToDefaultIcon()
                showCurrentFragment(2)
                findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId =
                    R.id.mineFragment
            }
        }
    }
}
