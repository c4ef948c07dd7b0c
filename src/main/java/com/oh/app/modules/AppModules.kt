/*
 * Each module does its work on the caller's thread before the done page opens. The file modules
 * use what a background load left behind, or walk storage right then. The three process modules
 * share stopBackgroundApps and report how many apps it targeted.
 */
package com.oh.app.modules

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.ApplicationInfo
import com.oh.app.R
import com.oh.app.modules.apkmanager.ApkManager
import com.oh.app.modules.donepage.DonePageUtils
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.app.modules.newstorageclean.NewStorageCleanManager
import com.oh.app.modules.phonecooler.CpuCoolerHelper
import com.oh.app.modules.storageclean.StorageCleanHelper
import com.oh.app.utils.FormatUtils
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.utils.CommonUtils

/**
 * The home tiles' and jump codes' modules: each does its work, writes what its home badge reads
 * and opens the done page with what it did (module name = the jump code).
 */
object AppModules {
    fun openJunkClean(activity: Activity) {
        // clean deletes the files of the last scan. When no scan result is held, it scans here
        // first, on this thread.
        val freed = JunkCleanManager.clean()
        showDone(activity, "JunkClean", R.string.home_module_junk_clean, activity.getString(R.string.modules_done_freed, FormatUtils.formatSize(freed)))
    }

    fun openPhoneCooler(activity: Activity) {
        // The count shown is the number of apps asked to stop, not the number of processes
        // actually stopped.
        val stopped = stopBackgroundApps(activity)
        CpuCoolerHelper.recordCooled()
        showDone(activity, "PhoneCooler", R.string.home_module_cpu_cooler, activity.getString(R.string.modules_done_apps_stopped, stopped))
    }

    fun openPhoneBoost(activity: Activity) {
        val stopped = stopBackgroundApps(activity)
        MmkvStore.getStore("opt_memory_boost").run {
            // The session id and the time are stored together, so a reader can tell both which
            // session boosted and when.
            putInt("LAST_BOOST_SESSION_ID", CommonUtils.getSessionId())
            putLong("LAST_BOOST_TIME", System.currentTimeMillis())
        }
        showDone(activity, "PhoneBoost", R.string.modules_phone_boost, activity.getString(R.string.modules_done_apps_stopped, stopped))
    }

    fun openBatterySaver(activity: Activity) {
        val stopped = stopBackgroundApps(activity)
        MmkvStore.getStore("PREF_FILE_NAME_BATTERY_SAVER").putLong("PREF_KEY_BATTERY_CLEAN_TIME", System.currentTimeMillis())
        showDone(activity, "BatterySaver", R.string.home_module_battery_saver, activity.getString(R.string.modules_done_apps_stopped, stopped))
    }

    /** Deletes the *.tmp and *.log files NewStorageCleanManager loaded. */
    fun openSpaceClean(activity: Activity) {
        // take hands over the list and clears it, so a second tap walks storage again instead of
        // reusing a list already deleted.
        val freed = ModuleFiles.delete(NewStorageCleanManager.junkFiles.take())
        // The time is written after the delete, even when nothing was freed.
        StorageCleanHelper.prefs.putLong("LAST_DELETE_TIME", System.currentTimeMillis())
        showDone(activity, "SpaceClean", R.string.home_module_space_clean, activity.getString(R.string.modules_done_freed, FormatUtils.formatSize(freed)))
    }

    /** Deletes the .apk files ApkManager found. */
    fun openUselessApk(activity: Activity) {
        // This uses the same take-and-clear as space clean; if pullData never finished, the walk
        // runs here on this thread.
        val freed = ModuleFiles.delete(ApkManager.apkFiles.take())
        showDone(activity, "USELESS_APK", R.string.home_module_useless_apk, activity.getString(R.string.modules_done_freed, FormatUtils.formatSize(freed)))
    }

    private fun showDone(activity: Activity, moduleName: String, titleRes: Int, description: String) {
        // The title resource is turned into text here, because DoneParam carries plain strings.
        DonePageUtils.startDonePage(activity, moduleName, activity.getString(titleRes), description)
    }

    /** Stops the background processes of every installed non-system app but this one; returns how many apps. */
    private fun stopBackgroundApps(activity: Activity): Int {
        val activityManager = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // System apps and this app are left out; for example, 40 installed apps with 25 system
        // apps gives 14.
        val apps = activity.packageManager.getInstalledApplications(0).filter {
            (it.flags and ApplicationInfo.FLAG_SYSTEM) == 0 && it.packageName != activity.packageName
        }
        // killBackgroundProcesses returns nothing, so the result counts the apps targeted,
        // whatever was actually stopped.
        apps.forEach { activityManager.killBackgroundProcesses(it.packageName) }
        return apps.size
    }
}
