package com.example.jingpinji.api.utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 缓存清理: the size of a cache folder as text, and emptying the app's caches.
 */
object DataCleanManager {

    /** The folder's total size, e.g. "0.0KB", "12.5KB", "3.2MB". */
    @JvmStatic
    @Throws(Exception::class)
    fun getCacheSize(file: File): String = formatSize(folderSize(file).toDouble())

    /** Deletes the contents of the internal cache and, when mounted, the external one. */
    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * Children are deleted first, since a folder must be empty to delete. Stops at the first
     * failure. Null gives false.
     */
    private fun deleteDir(dir: File?): Boolean {
        if (dir != null && dir.isDirectory) {
            for (child in dir.list().orEmpty()) {
                if (!deleteDir(File(dir, child))) return false
            }
        }
        return dir?.delete() ?: false
    }

    /**
     * A plain file lists nothing and counts 0.
     */
    private fun folderSize(file: File): Long {
        var size = 0L
        for (f in file.listFiles().orEmpty()) {
            size += if (f.isDirectory) folderSize(f) else f.length()
        }
        return size
    }

    private fun formatSize(size: Double): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        // Bytes go to KB first, so under 1 KB still shows KB: 512 bytes gives "0.5KB" and 1536 KB
        // gives "1.5MB". Stops at TB.
        var value = size / 1024
        var unit = 0
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return BigDecimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString() + units[unit]
    }
}
