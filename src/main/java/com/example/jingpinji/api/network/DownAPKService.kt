/*
 * Runs each update download on its own worker thread. onStartCommand reads the URL and file name
 * from the intent, download streams the response into a file under the app's external files folder
 * (or the internal files folder when that is unavailable) and reports percent steps to one shared
 * notification, and installApk then hands the finished file to the system installer.
 * stopSelf(startId) leaves the service running while a later start request is still pending.
 */
package com.example.jingpinji.api.network

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.LogUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * 下载新版本安装包: downloads the file at the "apk_url" extra into the app's storage under the
 * "apk_name" extra, shows the progress in a notification, then opens the installer.
 */
class DownAPKService : Service() {

    /**
     * The service is only ever started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getStringExtra("apk_url")
        val name = intent?.getStringExtra("apk_name") ?: "home.apk"
        // A missing or empty URL ends this start request at once, with no notification.
        if (url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // The blocking network read runs off the main thread; a failure anywhere in download or
        // install ends in the failed-state notification.
        Thread {
            try {
                installApk(download(url, File(getExternalFilesDir(null) ?: filesDir, name)))
            } catch (e: Exception) {
                LogUtils.e("下载失败", e.message)
                notifyProgress(-1)
            }
            // Reached after success and failure alike.
            stopSelf(startId)
        }.start()
        // If the process is killed, the system does not restart the service with a null intent.
        return START_NOT_STICKY
    }

    private fun download(url: String, apkFile: File): File {
        // execute is synchronous, which is why this runs on the worker thread.
        val response = OkHttpClient().newCall(Request.Builder().get().url(url).build()).execute()
        // A non-2xx status becomes an exception, caught in onStartCommand and shown as a failed
        // download.
        if (!response.isSuccessful) throw IllegalStateException("HTTP " + response.code())
        val body = response.body()!!
        // contentLength is -1 when the server sends no length; then no percent steps are shown,
        // only the final 100.
        val length = body.contentLength()
        body.byteStream().use { input ->
            apkFile.outputStream().use { output ->
                val buffer = ByteArray(8192)
                var total = 0L
                var len = input.read(buffer)
                while (len != -1) {
                    output.write(buffer, 0, len)
                    total += len
                    // Computed in Long so large files cannot overflow: 5 MB of 10 MB gives
                    // 500000000 / 10000000 = 50.
                    if (length > 0) notifyProgress((total * 100 / length).toInt())
                    len = input.read(buffer)
                }
            }
        }
        notifyProgress(100)
        return apkFile
    }

    /** The download's progress in percent, or -1 when it failed. */
    private fun notifyProgress(progress: Int) {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android O; creating one that already exists with the same
            // id changes nothing.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, "版本更新", NotificationManager.IMPORTANCE_LOW))
        }
        val builder = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(if (progress < 0) "下载失败" else "正在下载新版本")
            .setOnlyAlertOnce(true)
        // With -1 the notification shows the failure title only, with no bar.
        if (progress >= 0) builder.setProgress(100, progress, false).setContentText("$progress%")
        // The fixed NOTIFY_ID makes every call replace the previous notification.
        manager.notify(NOTIFY_ID, builder.build())
    }

    private fun installApk(apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        // NEW_TASK is required because the activity is started from a Service.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            val uri = FileProvider.getUriForFile(this, "com.example.jingpinji.FileProvider", apkFile)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
        }
        startActivity(intent)
    }

    companion object {
        private const val CHANNEL = "download"
        private const val NOTIFY_ID = 1001
    }
}
