package ads.adcore

import android.graphics.drawable.Drawable

/** 应用的名称和图标。 */
data class AppInfo(val appNames: String, val icons: Drawable) {
    /**
     * toString uses the PackageInfos label rather than the class name.
     */
    override fun toString(): String = "PackageInfos(appNames=$appNames, icons=$icons)"
}
