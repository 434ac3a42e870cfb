/*
 * Shows a transparent-background dialog that lists tutorial entries, each an icon with its text,
 * picked by a key held in the companion. createAndShow stores the key and then shows the dialog.
 * onViewCreated reads that key, builds the entry list, hands it to a TutorialsAdapter on the
 * recycler and makes the close area dismiss the dialog. The recycler is found through a
 * per-instance view map, which onDestroyView empties.
 */
package net.peltalor.mdebugger.popup

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.main.MainActivity2
import app.main.ViewIds
import app.clear.TutorialsAdapter
import app.console.data.ContentItem
import net.peltalor.mdebugger.R
import java.util.ArrayList
import java.util.HashMap

class TutorialPopup : DialogFragment() {
    /**
     * Maps view ids to views already found. It is created on first use in onViewCreated and
     * cleared when the view hierarchy is destroyed, so no view from an old hierarchy is returned.
     */
    var viewCache: HashMap<Int?, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.setTitle("Custom Dialog")
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This local inflater hides the parameter, so the layout is always inflated with the
        // inflater of the activity's static instance.
        val inflater: LayoutInflater = MainActivity2.instance.getLayoutInflater()
        return inflater.inflate(R.layout.popup_icon_tutorial, container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val items: ArrayList<ContentItem> = ArrayList<ContentItem>()
        // The key is shared by every instance. Any key other than the three below leaves the list
        // empty, while "default" gives eight entries.
        when (type) {
            "cookies" -> items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_cookieplus)!!, getString(R.string.tutorial_add_cookies)))
            "default" -> {
                items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_html)!!, getString(R.string.tutorial_html)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_console)!!, getString(R.string.tutorial_console)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_cookie)!!, getString(R.string.tutorial_cookies)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_header)!!, getString(R.string.tutorial_headers)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_clear)!!, getString(R.string.tutorial_clear)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_share)!!, getString(R.string.tutorial_share)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.setting)!!, getString(R.string.tutorial_setting)))
                items.add(ContentItem(requireContext().getDrawable(R.drawable.url_list)!!, getString(R.string.tutorial_url_list)))
            }
            "console" -> items.add(ContentItem(requireContext().getDrawable(R.drawable.floating_icon_filter)!!, getString(R.string.tutorial_filter)))
        }
        val adapter: TutorialsAdapter = TutorialsAdapter(items)

        // Find the recycler through the cached view map, filling the cache on a miss
        val viewId: Int = ViewIds.tutorialRecycler
        if (viewCache == null) {
            viewCache = HashMap<Int?, View?>()
        }
        var cachedView: View? = viewCache!!.get(viewId)
        if (cachedView == null) {
            // getView() is already set here, because onViewCreated runs after onCreateView has
            // returned the root view.
            val rootView: View? = getView()
            if (rootView != null) {
                cachedView = rootView.findViewById<View?>(viewId)
                viewCache!!.put(viewId, cachedView)
            }
        }
        val recycler: RecyclerView = cachedView as RecyclerView
        recycler.adapter = adapter

        // The close area is found directly on the passed view and does not go through the cache.
        val pbClose: ConstraintLayout = view.findViewById<ConstraintLayout>(R.id.tutorial_popup_close_layout)!!
        pbClose.setOnClickListener(View.OnClickListener { dismiss() })
    }

    companion object {
        /**
         * There is one value for all popups, so the last createAndShow call decides what every
         * later view creation shows.
         */
        @JvmField
        var type: String = ""

        @JvmStatic
        fun createAndShow(fragmentManager: FragmentManager, _type: String): TutorialPopup {
            val popup: TutorialPopup = TutorialPopup()
            // The key is stored before show(), because show() only commits a fragment transaction
            // and onViewCreated reads the key later.
            type = _type
            popup.show(fragmentManager, "custom_dialog")
            return popup
        }
    }
}
