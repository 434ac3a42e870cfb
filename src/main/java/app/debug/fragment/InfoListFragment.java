/*
 * Builds the help screen: a title bar in BACK mode, a fixed list of nine icon and text entries
 * shown through InfoAdapter in a RecyclerView, and a root view that swallows touches. onCreateView
 * inflates fragment_app_info. onViewCreated then fills items in display order and only afterwards
 * creates the adapter over that list. The title bar's left button shows the fragment tagged
 * "pad_info_fragment" through FlowFragment.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.main.MainActivity2;
import app.base.FlowFragment;
import app.console.data.ItemInfo;
import ui.effects.DebouncedClickListener;
import app.help.adapter.InfoAdapter;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

/**
 * Help / “App Info” screen – shows the feature list.
 */
public class InfoListFragment extends FlowFragment {
    public RecyclerView        recycler;
    /**
     * Backing list handed to InfoAdapter, and rows appear in the order entries are added in
     * onViewCreated.
     */
    public ArrayList<ItemInfo> items   = new ArrayList<>();
    public InfoAdapter         adapter;
    public TitleBar            titleBar;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        // The title is set together with the BACK mode value, and the left button of that mode
        // gets the listener below.
        titleBar.setTitleWithMode(
                MainActivity2.instance.getString(R.string.setting_help),
                TitleBar.Mode.BACK.value);

        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FlowFragment.showFragmentByTag(
                        MainActivity2.instance,
                        "pad_info_fragment",
                        3);
            }
        });

        // Nine entries, each pairing a drawable with a string resolved through
        // MainActivity2.instance; reordering these calls reorders the rows.
        items.add(new ItemInfo(R.drawable.floating_icon_html,
                MainActivity2.instance.getString(R.string.info_html)));

        items.add(new ItemInfo(R.drawable.floating_icon_console,
                MainActivity2.instance.getString(R.string.info_console)));

        items.add(new ItemInfo(R.drawable.floating_icon_cookie,
                MainActivity2.instance.getString(R.string.info_cookie)));

        items.add(new ItemInfo(R.drawable.floating_icon_header,
                MainActivity2.instance.getString(R.string.info_header)));

        items.add(new ItemInfo(R.drawable.url_list,
                MainActivity2.instance.getString(R.string.info_urllist)));

        items.add(new ItemInfo(R.drawable.floating_icon_share,
                MainActivity2.instance.getString(R.string.info_share)));

        items.add(new ItemInfo(R.drawable.floating_icon_clear,
                MainActivity2.instance.getString(R.string.info_clear)));

        items.add(new ItemInfo(R.drawable.setting,
                MainActivity2.instance.getString(R.string.info_setting)));

        items.add(new ItemInfo(R.drawable.floating_icon_layout,
                MainActivity2.instance.getString(R.string.info_text_reverse)));

        recycler = view.findViewById(R.id.infoRecycler);
        // Created only after items is filled, so the adapter starts out with all nine entries.
        adapter  = new InfoAdapter(items);
        recycler.setAdapter(adapter);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_app_info, container, false);
        // Returning true consumes every touch that reaches the root layout, so the touch is not
        // passed on to views beneath this fragment.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return layout;
    }
}
