/*
 * Adds a collapsible search bar to the headers screen that filters the inherited urlList into
 * urlAdapter as the user types. onViewCreated measures the bar's natural height once into
 * searchHeight. The toggle listener animates the height from 0 up to that value with
 * SearchHeightUpdater and SearchExpandListener, and hideSearch animates it back to 0, hides the
 * bar and clears the input. Clearing the input re-runs the text watcher, which rebuilds the
 * adapter's list from the full urlList.
 */
package app.debug.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Map;

import app.main.MainActivity2;
import app.clear.UrlAdapter;
import ui.effects.DebouncedClickListener;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.HeadersFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

/**
 * Header fragment with search filter (Pad only).
 */
public class SearchHeadersFragment extends HeadersFragment {
    public EditText searchInput;
    public TitleBar titleBar;
    /**
     * Tracks the intended state, flipped at the start of a toggle rather than when an animation
     * ends.
     */
    public boolean searchVisible = false;
    public ConstraintLayout searchLayout;
    public ConstraintLayout.LayoutParams searchLayoutParams;
    /**
     * Target height for the expand animation, fixed when onViewCreated measures the bar.
     */
    public int searchHeight;

    public void hideSearch() {
        searchVisible = false;
        // Counts down from the measured height to 0 over 300 ms, writing each value into the
        // shared layout params.
        ValueAnimator anim = ValueAnimator.ofInt(searchHeight, 0);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                d.b.a.b.d.n.s.a(MainActivity2.instance);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                searchLayout.setVisibility(View.GONE);
                // Empty text goes through the watcher's filter branch, where contains with an
                // empty filter keeps every entry, so the full list is restored before
                // refreshHeaders runs.
                searchInput.setText("");
                refreshHeaders();
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animation) {
                int value   = (int) animation.getAnimatedValue();
                searchLayoutParams.height = value;
                searchLayout.setLayoutParams(searchLayoutParams);
            }
        });

        anim.start();
    }

    public DebouncedClickListener searchToggleListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {

            // Opening starts the expand animation and returns early. A toggle to hidden, or a
            // click on btn_close, falls through to hideSearch, and any other id is ignored.
            int id = v.getId();
            if (id == R.id.img_search) {
                searchVisible = !searchVisible;
                if (searchVisible) {
                    ValueAnimator anim = ValueAnimator.ofInt(0, searchHeight);
                    anim.setDuration(300);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    anim.addListener(new SearchExpandListener(SearchHeadersFragment.this));
                    anim.addUpdateListener(new SearchHeightUpdater(SearchHeadersFragment.this));
                    anim.start();
                    return;
                }
            } else if (id != R.id.btn_close) {
                return;
            }
            hideSearch();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated so the field is set when the inherited setup runs.
        contentLayout = view.findViewById(R.id.headers_layout);
        super.onViewCreated(view, savedInstanceState);

        // Pan the window so the search input stays visible above the keyboard
        MainActivity2.instance.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitle(MainActivity2.instance.getString(R.string.title_headers));

        searchLayout = view.findViewById(R.id.search_layout);
        searchLayoutParams = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        // A measure spec of 0 means UNSPECIFIED size, so the bar reports its unconstrained height
        // before it has been laid out.
        searchLayout.measure(0, 0);
        searchHeight = searchLayout.getMeasuredHeight();

        view.findViewById(R.id.img_search).setOnClickListener(searchToggleListener);
        view.findViewById(R.id.btn_close).setOnClickListener(searchToggleListener);

        searchInput = view.findViewById(R.id.input_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String query = s.toString();
                // Text from the start of this change to the end; a newline anywhere in it sends
                // the text to the rewrite branch.
                String newInput = query.substring(start);

                if (newInput.contains("\n")) {
                    // Rebuilds the text without the first newline from start on. For s = "ab\n" and
                    // start = 2, or a pasted "ab\n" at start = 0, this gives "ab". setText re-enters
                    // this watcher with the new text, which then takes the filter branch.
                    query = d.b.a.b.d.n.s.withoutNewline(s, start);
                    searchInput.setText(query);
                    searchInput.setSelection(query.length());
                } else {
                    // Show only the entries whose URL contains the typed text
                    HeadersFragment fragment = SearchHeadersFragment.this;
                    String filter = s.toString();
                    ArrayList<Map<String, String>> filtered = new ArrayList<>();
                    // The match is a case-sensitive contains on the value returned for each
                    // entry's "url" key, and an empty filter keeps all entries.
                    for (Map<String, String> map : fragment.urlList) {
                        if (d.b.a.b.d.n.s.a(map, "url").contains(filter)) {
                            filtered.add(map);
                        }
                    }
                    UrlAdapter adapter = fragment.urlAdapter;
                    // Icon and list are both replaced before notifyDataSetChanged, so the adapter
                    // redraws with both at once.
                    adapter.icon = MainActivity2.instance.getDrawable(R.drawable.saved_items);
                    adapter.items = filtered;
                    fragment.urlAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }
}
