/*
 * Shows an app-update prompt and hands the chosen download to DownAPKService. It also holds a
 * helper that opens a URL through a browser chooser, an installer launcher for a downloaded APK,
 * and a Runnable that streams an APK to external storage and then installs it. The public downLoad
 * entry point casts its Context to Activity and builds the dialog. The dialog is kept in
 * alertDailog so that installApk can close it later. The numeric updateType string decides which
 * buttons appear and whether the dialog can be dismissed without choosing.
 */
package com.example.jingpinji.api

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Message
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.daimajia.numberprogressbar.NumberProgressBar
import com.example.jingpinji.R
import com.example.jingpinji.api.network.DownAPKService
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.OkHttpClient
import okhttp3.Request

class UpdateVersion {
    private lateinit var mVersion_code: TextView //版本号
    private lateinit var mVersion_describe: TextView //版本描述
    private lateinit var mVersion_refuse: TextView //取消更新
    private lateinit var mVersion_update: TextView //立即更新
    /**
     * Nullable because it stays unset until showUpdateDialog runs; installApk uses a safe call, so
     * it also works when no dialog was ever shown.
     */
    private var alertDailog: Dialog? = null
    private lateinit var mVersion_btLayout: LinearLayout
    private lateinit var img_close: ImageView
    /**
     * The context must be an Activity, otherwise the cast throws ClassCastException before any
     * dialog is built.
     */
    fun downLoad(context: Context,
                 updateType: String,
                 msg: String,
                 downUrl: String, versionName: String) {
        showUpdateDialog(context as Activity,
                updateType, //是否强制更新
                msg,  //更新内容
            downUrl, versionName
        )
    }

    @SuppressLint("ResourceAsColor", "CutPasteId")
    private fun showUpdateDialog(context: Activity,
                                 updateType: String,
                                 msg: String,
        downUrl: String, versionName: String
    ) {
        // Each call replaces the stored dialog, so installApk only dismisses the most recently
        // created one.
        alertDailog = Dialog(context, R.style.MyDialog)
        alertDailog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = View.inflate(context, R.layout.update_dialog_layout, null)
        alertDailog!!.setContentView(view)
        val tvDesc: TextView = view.findViewById(R.id.tvDesc)
        tvDesc.text=(msg)
        val tvCancle: TextView = view.findViewById(R.id.tvCancle)
        val tvSure: TextView = view.findViewById(R.id.tvSure)
        val tvSureQZ: TextView = view.findViewById(R.id.tvSureQZ)
        // Declining records FirstUpdate = 1 and the offered versionName in shared preferences
        // through SPStaticUtils, then cancels the dialog.
        tvCancle.setOnClickListener{
            SPStaticUtils.put("FirstUpdate",1)
            SPStaticUtils.put("VersionName",versionName)
            alertDailog!!.cancel()
            context.localClassName.contains("MainActivity")
        }
        // Both confirm buttons do the same thing: close the dialog, then start DownAPKService with
        // apk_url set to downUrl and the fixed apk_name "home.apk".
        tvSure.setOnClickListener{
            alertDailog!!.dismiss()
            val intent = Intent()
            intent.putExtra("apk_url", downUrl)
            intent.putExtra("apk_name", "home.apk")
            intent.setClass(context, DownAPKService::class.java)
            context.startService(intent)
        }
        tvSureQZ.setOnClickListener {
            alertDailog!!.dismiss()
            val intent = Intent()
            intent.putExtra("apk_url", downUrl)
            intent.putExtra("apk_name", "home.apk")
            intent.setClass(context, DownAPKService::class.java)
            context.startService(intent)
        }
        // updateType must be a decimal integer string, or parseInt throws NumberFormatException.
        // For "0" the relativeNo row shows and tvSureQZ hides; for "1" it is the reverse. Both
        // cases block back-press and outside-touch dismissal, so only a button closes the dialog.
        // Any other number keeps the layout defaults and the dialog's default cancel behaviour.
        when (Integer.parseInt(updateType)) {
            0 -> {
                view.findViewById<RelativeLayout>(R.id.relativeNo).visibility=View.VISIBLE
                view.findViewById<TextView>(R.id.tvSureQZ).visibility=View.GONE
                alertDailog!!.setCancelable(false)
                alertDailog!!.setCanceledOnTouchOutside(false)
            }
            1 -> {
                view.findViewById<RelativeLayout>(R.id.relativeNo).visibility=View.GONE
                view.findViewById<TextView>(R.id.tvSureQZ).visibility=View.VISIBLE
                alertDailog!!.setCancelable(false)
                alertDailog!!.setCanceledOnTouchOutside(false)
            }
            else -> {
            }
        }
        LogUtils.e("aler444")
        alertDailog!!.show()
        LogUtils.e("aler")
    }

    /**
     * 打开浏览器
     *
     * @param context
     * @param url
     */
     fun openBrowser(context: Context, url: String?) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        // The chooser is started only when some activity can handle ACTION_VIEW for this URI;
        // otherwise the method does nothing.
        if (intent.resolveActivity(context.packageManager) != null) {
            intent.resolveActivity(context.packageManager)
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"))
        }
    }

    /**
     * 安装应用
     *
     * @param apkFile 安装包的路径
     */
    private fun installApk(context: Context, apkFile: File) {
        alertDailog?.dismiss()
        Log.e("下载 安装的路径 ", apkFile.absolutePath + "----------")
        val intent = Intent(Intent.ACTION_VIEW)
        //版本在7.0以上是不能直接通过uri访问的
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Assigning flags replaces any existing flags, so it must come before addFlags.
            // Reversing the two would drop the read-URI grant the installer needs to open the
            // content URI.
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            //参数分别为上下文、授权者(清单文件中provider元素的authorities属性)、共享的文件
            val contentUri = FileProvider.getUriForFile(
                context,
                "com.example.jingpinji.FileProvider",
                apkFile
            )
            Log.e("下载 安装的路径 contentUri", contentUri.toString() + "----------")
            intent.setDataAndType(
                contentUri,
                "application/vnd.android.package-archive"
            ) //此处必须为Uri
        } else {
            intent.setDataAndType(
                Uri.parse("file://" + apkFile.absolutePath),
                "application/vnd.android.package-archive"
            )
            intent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }


    /**
     * Downloads url on whichever thread runs it, writes the body to a new file in the external
     * storage root named by the current millis plus "cloudwallet.apk", then calls installApk on
     * the outer instance.
     */
    private inner class DownloadApk(context: Context, url: String) : Runnable {
        var url: String = url
        var fos: FileOutputStream? = null
        var iss: InputStream? = null
        var context: Context = context
        /**
         * 执行下载方法
         */
        override fun run() {
            val client = OkHttpClient().newBuilder().build();
            val request: Request = Request.Builder().get().url(url).build()
            try {
                val response = client.newCall(request).execute()
                if (response.isSuccessful) {
                    // The declared body length is the denominator for the progress fraction.
                    val length = response.body()!!.contentLength()
                    val apkFile = File(Environment.getExternalStorageDirectory(),
                        System.currentTimeMillis().toString() + "cloudwallet.apk")
                    fos = FileOutputStream(apkFile)
                    iss = response.body()!!.byteStream()
                    val bys = ByteArray(1024)
                    var len = 0
                    var total = 0
                    // Reads up to 1024 bytes per pass, and read returns -1 at end of stream. Each
                    // chunk is written and flushed before the next read.
                    while (iss!!.read(bys).also { len = it } != -1) {
                        try {
                            Thread.sleep(1)
                            fos!!.write(bys, 0, len)
                            fos!!.flush()
                            total += len
                            Log.e(TAG, "progress  $total")
                            // For example, 512000 bytes received of 1024000 gives 0.5, stored as
                            // obj on a Message with what = 1.
                            val progress = total * 1.0 / length
                            val msg = Message()
                            msg.obj = progress
                            msg.what = 1
                        } catch (e: InterruptedException) {
                            Log.e(TAG, "catch   $e")
                        }
                    }
                    //安装应用
                    installApk(context, apkFile)
                } else response.close()
            } catch (e: IOException) {
                // A failed call, read or write is logged here, so installApk is never reached.
                Log.e(TAG, "catch2   $e")
            } finally {
                // The streams are closed on every path, success or failure. Nulling the fields
                // means a second run of this Runnable starts from clean state.
                if (iss != null) {
                    try {
                        iss!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    iss = null
                }
                if (fos != null) {
                    try {
                        fos!!.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    fos = null
                }
            }
        }

        init {
            // Runs after the property initialisers above, so url already holds the constructor
            // value when it is logged.
            Log.e(TAG, "下载地址  $url")
        }
    }

    companion object {
        private const val TAG = "下载 "
        private const val REQUEST_CODE = 10086
        /**
         * Lives in the companion object, so it is shared by every UpdateVersion instance.
         */
        var mVersion_numberbar: NumberProgressBar? = null
    }
}
