/*
 * Shows the settings page of the pad debugger: after the base class builds the view, it looks up
 * the title bar, sets its title text and attaches menuListener to the settings adapter. Views are
 * looked up through findView, which keeps an id-to-view map for this fragment that is emptied when
 * the view is destroyed or clearViewCache is called. Tapping a menu item with id 2, 3, 4 or 5 adds
 * a named fragment into right_container; id 2 also passes osVersion in a Bundle under the key
 * nVersion.
 */
package app.debug.fragment

import android.os.Binder
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.util.SizeF
import android.view.LayoutInflater
import android.view.View
import app.clear.SettingsAdapter
import app.base.FlowFragment.addFragment
import net.peltalor.mdebugger.fragment.SettingFragment
import net.peltalor.mdebugger.pad.fragment.TitleBar
import java.io.Serializable
import java.util.HashMap

/**
 * @feature: 设置主页面
 */
class PadSettingFragment : SettingFragment() {

    lateinit var titleBar: TitleBar

    /**
     * Maps view ids to views found in the current view hierarchy; it is created lazily on the
     * first findView call and is emptied, not dropped, when the view goes away.
     */
    var viewCache2: HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Returns the cached view for id, otherwise searches the fragment's root view and caches what
     * it finds. A null result is cached too, but a null entry reads the same as a missing one, so
     * the next call searches again. While the fragment has no view, it returns null without
     * caching.
     */
    override fun findView(id: Int): View? {
        if (viewCache2 == null) viewCache2 = HashMap()
        val locView = viewCache2!![id]
        return if (locView != null) locView
        else {
            val result = view ?: return null
            val found = result.findViewById<View>(id)
            viewCache2!![id] = found
            found
        }
    }

    /**
     * Clearing after super.onDestroyView keeps views of the destroyed hierarchy from being
     * returned by findView once a new view is created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache2?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup goes through the cache, so later findView calls for the title bar id reuse
        // the same view.
        titleBar = findView(app.main.ViewIds.title_bar) as TitleBar
        titleBar.setTitle(getString(net.peltalor.mdebugger.R.string.title_setting))
        // Nothing is attached if settingAdapter is still null at this point.
        settingAdapter?.listener = menuListener
    }

    override fun clearViewCache() {
        viewCache2?.clear()
    }

    /**
     * Each click adds a new fragment by its tag; an id not matched by any branch falls through the
     * when and does nothing.
     */
    val menuListener = object : SettingsAdapter.OnItemClickListener {
        @Suppress("UNCHECKED_CAST")
        override fun onItemClick(id: Int) {
            when (id) {
                3-> {
                    addFragment(activity, net.peltalor.mdebugger.R.id.right_container, "pad_info_fragment", null, false, 2)
                }
                2-> {
                    // The value is written as a key/value pair and copied into the Bundle by its
                    // runtime type, so osVersion of any supported type is stored under nVersion
                    // with the matching put call.
                    val pairs = arrayOf<Pair<String, Any?>>("nVersion" to osVersion)
                    val bundle = Bundle(pairs.size)
                    for ((key, value) in pairs) {
                        when (value) {
                            // A null value is stored with putString, so the key exists with a null
                            // value whatever type was intended.
                            null -> bundle.putString(key, null)
                            is Boolean -> bundle.putBoolean(key, value)
                            is Byte -> bundle.putByte(key, value)
                            is Char -> bundle.putChar(key, value)
                            is Double -> bundle.putDouble(key, value)
                            is Float -> bundle.putFloat(key, value)
                            is Int -> bundle.putInt(key, value)
                            is Long -> bundle.putLong(key, value)
                            is Short -> bundle.putShort(key, value)
                            is Bundle -> bundle.putBundle(key, value)
                            is CharSequence -> bundle.putCharSequence(key, value)
                            is Parcelable -> bundle.putParcelable(key, value)
                            is BooleanArray -> bundle.putBooleanArray(key, value)
                            is ByteArray -> bundle.putByteArray(key, value)
                            is CharArray -> bundle.putCharArray(key, value)
                            is DoubleArray -> bundle.putDoubleArray(key, value)
                            is FloatArray -> bundle.putFloatArray(key, value)
                            is IntArray -> bundle.putIntArray(key, value)
                            is LongArray -> bundle.putLongArray(key, value)
                            is ShortArray -> bundle.putShortArray(key, value)
                            is Array<*> -> {
                                // Arrays are matched before the Serializable branch below because
                                // every Java array is Serializable, so they would otherwise never
                                // reach these element-type checks.
                                val componentType = value.javaClass.componentType
                                when {
                                    Parcelable::class.java.isAssignableFrom(componentType) ->
                                        bundle.putParcelableArray(key, value as Array<Parcelable>)
                                    // String is tested before CharSequence, so arrayOf("a") goes
                                    // to putStringArray, while an array of another CharSequence
                                    // type goes to the next branch.
                                    String::class.java.isAssignableFrom(componentType) ->
                                        bundle.putStringArray(key, value as Array<String>)
                                    CharSequence::class.java.isAssignableFrom(componentType) ->
                                        bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                                    // Arrays of any other Serializable element type are stored
                                    // whole as one Serializable; any other element type throws
                                    // IllegalArgumentException naming the element class and the
                                    // key.
                                    Serializable::class.java.isAssignableFrom(componentType) ->
                                        bundle.putSerializable(key, value as Serializable)
                                    else -> throw IllegalArgumentException(
                                        "Illegal value array type ${componentType.canonicalName} for key \"$key\"")
                                }
                            }
                            is Serializable -> bundle.putSerializable(key, value)
                            is Binder -> bundle.putBinder(key, value)
                            is Size -> bundle.putSize(key, value)
                            is SizeF -> bundle.putSizeF(key, value)
                            else -> throw IllegalArgumentException(
                                "Illegal value type ${value.javaClass.canonicalName} for key \"$key\"")
                        }
                    }
                    // Only this branch passes a non-null Bundle to addFragment.
                    addFragment(activity, net.peltalor.mdebugger.R.id.right_container, "pad_version_fragment",
                        bundle, false, 2)
                }
                4-> {
                    addFragment(activity, net.peltalor.mdebugger.R.id.right_container, "pad_app_help_fragment", null, false, 2)
                }
                5-> {
                    addFragment(activity, net.peltalor.mdebugger.R.id.right_container, "pad_open_license_fragment", null, false, 2)
                }
            }
        }
    }
}
