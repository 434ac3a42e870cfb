/*
 * Handles navigation out of the cookie detail screen from CookiesDetailFragment. Back and the
 * title-bar back button both call showFragmentByTag with "cookies_detail_fragment" and 3. The edit
 * button opens the screen tagged "cookies_edit_fragment" and passes it this page's cookies field
 * in a Bundle.
 */
package app.debugger.pages;

import androidx.activity.OnBackPressedCallback;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.FlowFragment;
import app.main.MainActivity2;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.CookiesDetailFragment;

public class CookiesDetailPage extends CookiesDetailFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Assigned ahead of super.onViewCreated, so the field is set before the base class's view
        // setup runs.
        this.contentLayout = view.findViewById(R.id.cookies_detail_layout);
        super.onViewCreated(view, savedInstanceState);

        View backButton = view.findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowFragment.showFragmentByTag(
                        MainActivity2.instance,
                        "cookies_detail_fragment",
                        3);
            }
        });

        View editButton = view.findViewById(R.id.title_bar_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Uses the same "dataList" key that CookiesListPage.applyCookies uses when it
                // opens this detail screen, and the same Serializable requirement applies to
                // cookies.
                bundle.putSerializable("dataList", cookies);

                // The edit screen is opened with false and 2, the same values
                // CookiesListPage.applyCookies uses to open this detail page.
                FlowFragment.addFragment(
                        MainActivity2.instance,
                        R.id.activity_layout,
                        "cookies_edit_fragment",
                        bundle,
                        false,
                        2);
            }
        });

        OnBackPressedCallback backPressCallBack = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                FlowFragment.showFragmentByTag(
                        MainActivity2.instance,
                        "cookies_detail_fragment",
                        3);
            }
        };

        // 实现页面back
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backPressCallBack);
    }
}
