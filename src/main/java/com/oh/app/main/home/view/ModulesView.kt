/*
 * Builds the home grid of six feature tiles and keeps their red badges up to date. The constructor
 * inflates the layout and collects one ModuleViewHolder per slot. It then creates the six
 * ModuleItems in the same order, so item i is shown in slot i. refreshBadges recomputes every
 * badge from stored timestamps and helper checks, then rebinds the icon, title, description, badge
 * and click listener of each slot. The constructor calls it once, and it must be called again for
 * badges to change. activity must be set before the space-clean tile can open anything.
 */
package com.oh.app.main.home.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.oh.app.R
import com.oh.app.modules.junkclean.JunkCleanManager
import com.oh.app.modules.phonecooler.CpuCoolerHelper
import com.oh.app.modules.storageclean.StorageCleanHelper
import com.oh.bb.mmkv.MmkvStore
import com.oh.framework.utils.CommonUtils
import kotlin.random.Random

class ModulesView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val items = ArrayList<ModuleItem>()

    private val holders = ArrayList<ModuleItem.ModuleViewHolder>()

    private lateinit var spaceCleanItem: ModuleItem
    private lateinit var junkCleanItem: ModuleItem
    private lateinit var wifiSecurityItem: ModuleItem
    private lateinit var uselessApkItem: ModuleItem
    private lateinit var cpuCoolerItem: ModuleItem
    private lateinit var batterySaverItem: ModuleItem
    /**
     * Host activity that the click actions read; SpaceCleanClickAction does nothing while it is
     * null.
     */
    var activity: Activity? = null

    init {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // findViewById on rootView finds them.
        val rootView = LayoutInflater.from(context).inflate(R.layout.main_home_modules_view, this, true)

        // Holder order defines slot order: the n-th holder added is bound to the n-th item in
        // refreshBadges.
        var viewHolder = ModuleItem.ModuleViewHolder()
        viewHolder.itemView = rootView.findViewById(R.id.module_1_container)
        viewHolder.titleLabel = rootView.findViewById(R.id.title_1_label)
        viewHolder.iconView = rootView.findViewById(R.id.icon_1_image_view)
        viewHolder.redBadgeLabel = rootView.findViewById(R.id.red_badge_1_label)
        viewHolder.descLabel = rootView.findViewById(R.id.title_1_desc)
        holders.add(viewHolder)

        viewHolder = ModuleItem.ModuleViewHolder()
        viewHolder.itemView = rootView.findViewById(R.id.module_2_container)
        viewHolder.titleLabel = rootView.findViewById(R.id.title_2_label)
        viewHolder.iconView = rootView.findViewById(R.id.icon_2_image_view)
        viewHolder.redBadgeLabel = rootView.findViewById(R.id.red_badge_2_label)
        viewHolder.descLabel = rootView.findViewById(R.id.title_2_desc)
        holders.add(viewHolder)

        viewHolder = ModuleItem.ModuleViewHolder()
        viewHolder.itemView = rootView.findViewById(R.id.module_3_container)
        viewHolder.titleLabel = rootView.findViewById(R.id.title_3_label)
        viewHolder.iconView = rootView.findViewById(R.id.icon_3_image_view)
        viewHolder.redBadgeLabel = rootView.findViewById(R.id.red_badge_3_label)
        viewHolder.descLabel = rootView.findViewById(R.id.title_3_desc)
        holders.add(viewHolder)

        viewHolder = ModuleItem.ModuleViewHolder()
        viewHolder.itemView = rootView.findViewById(R.id.module_4_container)
        viewHolder.titleLabel = rootView.findViewById(R.id.title_4_label)
        viewHolder.iconView = rootView.findViewById(R.id.icon_4_image_view)
        viewHolder.redBadgeLabel = rootView.findViewById(R.id.red_badge_4_label)
        viewHolder.descLabel = rootView.findViewById(R.id.title_4_desc)
        holders.add(viewHolder)

        viewHolder = ModuleItem.ModuleViewHolder()
        viewHolder.itemView = rootView.findViewById(R.id.module_5_container)
        viewHolder.titleLabel = rootView.findViewById(R.id.title_5_label)
        viewHolder.iconView = rootView.findViewById(R.id.icon_5_image_view)
        viewHolder.redBadgeLabel = rootView.findViewById(R.id.red_badge_5_label)
        viewHolder.descLabel = rootView.findViewById(R.id.title_5_desc)
        holders.add(viewHolder)

        viewHolder = ModuleItem.ModuleViewHolder()
        viewHolder.itemView = rootView.findViewById(R.id.module_6_container)
        viewHolder.titleLabel = rootView.findViewById(R.id.title_6_label)
        viewHolder.iconView = rootView.findViewById(R.id.icon_6_image_view)
        viewHolder.redBadgeLabel = rootView.findViewById(R.id.red_badge_6_label)
        viewHolder.descLabel = rootView.findViewById(R.id.title_6_desc)
        holders.add(viewHolder)

        var text = context.getString(R.string.home_module_space_clean)
        var desc = context.getString(R.string.home_module_space_clean_desc)
        // Each action gets this view so it can read activity when the tile is clicked, not when
        // the action is built.
        var clickAction: () -> Unit = SpaceCleanClickAction(this)
        spaceCleanItem = ModuleItem(text, R.drawable.ant_main_modules_space_clean, desc, clickAction)
        items.add(spaceCleanItem)

        text = context.getString(R.string.home_module_junk_clean)
        desc = context.getString(R.string.home_module_junk_clean_desc)
        clickAction = MainJunkCleanAction(this)
        junkCleanItem = ModuleItem(text, R.drawable.ant_main_modules_junk_clean, desc, clickAction)
        items.add(junkCleanItem)

        text = context.getString(R.string.home_module_wifi_security)
        desc = context.getString(R.string.home_module_wifi_security_desc)
        clickAction = WifiSecurityClickAction(this)
        wifiSecurityItem = ModuleItem(text, R.drawable.ant_main_modules_wifi, desc, clickAction)
        items.add(wifiSecurityItem)

        text = context.getString(R.string.home_module_useless_apk)
        desc = context.getString(R.string.home_module_useless_apk_desc)
        clickAction = ApkClickAction(this)
        uselessApkItem = ModuleItem(text, R.drawable.ant_main_modules_apk, desc, clickAction)
        items.add(uselessApkItem)

        text = context.getString(R.string.home_module_cpu_cooler)
        desc = context.getString(R.string.home_module_cpu_cooler_desc)
        clickAction = CpuClickAction(this)
        cpuCoolerItem = ModuleItem(text, R.drawable.ant_main_modules_cpu, desc, clickAction)
        items.add(cpuCoolerItem)

        text = context.getString(R.string.home_module_battery_saver)
        desc = context.getString(R.string.home_module_battery_saver_desc)
        clickAction = BatteryClickAction(this)
        batterySaverItem = ModuleItem(text, R.drawable.ant_main_modules_battery, desc, clickAction)
        items.add(batterySaverItem)

        // Items and holders are both filled by now, and refreshBadges indexes items by holder
        // position.
        refreshBadges()
    }

    /**
     * Sets each item's badgeText, then pushes all items into their slots. It can be called
     * repeatedly because every slot is fully rewritten each time.
     */
    fun refreshBadges() {
        // 较上次空间清理大于半小时显示红点
        val lastDeleteTime = StorageCleanHelper.prefs.getLong("LAST_DELETE_TIME", 0L)
        // A stored 0 means never cleaned. For example, a clean 31 minutes ago gives 1,860,000 ms >
        // 1,800,000, so the badge shows; a clean 29 minutes ago does not.
        if (lastDeleteTime == 0L || System.currentTimeMillis() - lastDeleteTime > 30 * 60 * 1000) {
            spaceCleanItem.badgeText = context.getString(R.string.main_module_space_clean_badge_text)
        } else {
            spaceCleanItem.badgeText = null
        }

        if (JunkCleanManager.isJunkCleanNeeded()) {
            junkCleanItem.badgeText = context.getString(R.string.main_module_junk_clean_badge_text)
        } else {
            junkCleanItem.badgeText = null
        }

        // 本次启动未扫描且距上次扫描超过10分钟显示红点
        val wifiSecurityStore = MmkvStore.getStore("opt_wifi_security")
        // Either condition hides the badge: a scan in this session, or a scan no more than 600,000
        // ms ago. For example, a scan 5 minutes ago in an earlier session gives 300,000 <=
        // 600,000, so there is no badge. With nothing stored, the time defaults to 0, so the
        // elapsed time is huge and only the session check can hide the badge.
        if (CommonUtils.getSessionId() == wifiSecurityStore.getInt("MMKV_KEY_LAST_SCAN_SESSION_ID", -1) ||
                System.currentTimeMillis() - wifiSecurityStore.getLong("MMKV_KEY_LAST_SCAN_TIME", 0L) <= 10 * 60 * 1000) {
            wifiSecurityItem.badgeText = null
        } else {
            wifiSecurityItem.badgeText = context.getString(R.string.main_module_wifi_security_badge_text)
        }

        if (CpuCoolerHelper.isCpuHot()) {
            val format = context.getString(R.string.main_module_cpu_cooler_badge_text)
            // nextInt's upper bound is exclusive, so the shown temperature is 50..69. It changes
            // on every refresh and fills the format string's placeholder.
            val cpuTemp = Random.nextInt(50, 70)
            cpuCoolerItem.badgeText = String.format(format, cpuTemp)
        } else {
            cpuCoolerItem.badgeText = null
        }

        val now = System.currentTimeMillis()
        val lastCleanTime = MmkvStore.getStore("PREF_FILE_NAME_BATTERY_SAVER")
                .getLong("PREF_KEY_BATTERY_CLEAN_TIME", 0L)
        // Unlike the checks above, this uses >=, so exactly 120,000 ms (2 minutes) since the last
        // clean already shows the badge. A missing time of 0 always shows it.
        if (now - lastCleanTime >= 2 * 60 * 1000) {
            batterySaverItem.badgeText = context.getString(R.string.main_module_battery_saver_badge_text)
        } else {
            batterySaverItem.badgeText = null
        }

        // Slots beyond the item list are blanked and made unclickable; with six holders and six
        // items, every slot is bound.
        holders.forEachIndexed { index, moduleViewHolder ->
            if (index >= items.size) {
                moduleViewHolder.iconView.setImageDrawable(null)
                moduleViewHolder.titleLabel.text = ""
                moduleViewHolder.redBadgeLabel.text = ""
                moduleViewHolder.redBadgeLabel.visibility = View.GONE
                moduleViewHolder.descLabel.visibility = View.GONE
                moduleViewHolder.itemView.setOnClickListener(null)
            } else {
                val item = items[index]
                moduleViewHolder.iconView.setImageResource(item.iconRes)
                moduleViewHolder.titleLabel.text = item.title
                moduleViewHolder.redBadgeLabel.text = item.badgeText
                // isEmpty covers both null and "". A badge also turns the description red, and
                // otherwise it goes back to black, because the same views are rewritten on each
                // refresh.
                if (!TextUtils.isEmpty(item.badgeText)) {
                    moduleViewHolder.descLabel.setTextColor(Color.RED)
                    moduleViewHolder.redBadgeLabel.visibility = View.VISIBLE
                } else {
                    moduleViewHolder.descLabel.setTextColor(Color.BLACK)
                    moduleViewHolder.redBadgeLabel.visibility = View.GONE
                }
                // The description is shown again here because the empty-slot branch hides it.
                moduleViewHolder.descLabel.visibility = View.VISIBLE
                moduleViewHolder.descLabel.text = item.descText
                // This is set again on every refresh. The lambda captures this slot's item and
                // passes the clicked view to onItemClick.
                moduleViewHolder.itemView.setOnClickListener { item.onItemClick(it) }
            }
        }
    }
}
