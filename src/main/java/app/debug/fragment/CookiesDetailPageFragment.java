/*
 * Two-pane wrapper around the shared cookie detail screen. It gives the base its content layout
 * before the base builds the view. It adds a back-mode title bar whose back button passes this
 * page's tag to FlowFragment.showFragmentByTag with mode 3. Tapping the edit icon opens the edit
 * page in the right pane, carrying the cookies along.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.main.MainActivity2;
import app.base.FlowFragment;
import ui.effects.DebouncedClickListener;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesDetailFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class CookiesDetailPageFragment extends CookiesDetailFragment {
    public TitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Set ahead of super.onViewCreated so the base setup finds it.
        contentLayout = v.findViewById(R.id.cookies_detail_layout);
        super.onViewCreated(v, savedInstanceState);
        //title bar
        titleBar = v.findViewById(R.id.title_bar);
        titleBar.setTitleWithMode(MainActivity2.instance.getString(R.string.title_cookies), TitleBar.Mode.BACK.value);
        titleBar.setLeftButtonListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                FlowFragment.showFragmentByTag(MainActivity2.instance, "pad_cookies_detail_fragment", 3);
            }
        });

        //double pages switch: edit mode
        v.findViewById(R.id.img_edit).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Bundle args = new Bundle();
                // The base's cookies field is passed under the key "dataList", the same key the
                // list page uses when it opens this page.
                args.putSerializable("dataList", cookies);
                // The edit page is added under the tag that the edit page itself later passes to
                // showFragmentByTag.
                FlowFragment.addFragment(MainActivity2.instance, R.id.right_container, "pad_cookies_edit_fragment", args, false, 2);
            }
        });
    }
}
