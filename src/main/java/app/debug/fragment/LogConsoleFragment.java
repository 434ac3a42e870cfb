/*
 * Log console page for the two-pane layout, with a title bar, four log-level filter icons and a
 * collapsible search bar. Each icon's activated state mirrors an enabled flag in the shared
 * ConsoleModel filters. onViewCreated reads those flags to restore the icons, and the filter
 * listener writes them back before redrawing. The search bar's height is animated between 0 and
 * its measured height, and searchShown records which way it should go. Typing in the search field
 * filters the model's logs straight into the adapter, while an empty keyword, a filter toggle or
 * the end of a hide falls back to refreshConsole.
 */
package app.debug.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;
import app.console.data.FilterItem;
import ui.effects.DebouncedClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.ConsoleFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

public class LogConsoleFragment extends ConsoleFragment {
    /**
     * True while the search bar should be open. The search icon flips it, and the close button
     * forces it to false.
     */
    public boolean searchShown = false;
    /**
     * Natural height of the search layout, measured once in onViewCreated. The show animation
     * rises to it and hideSearch falls from it.
     */
    public int searchHeight;
    /**
     * One params object is reused for every animation frame, here and in HeightUpdateListener;
     * only its height is rewritten.
     */
    public ConstraintLayout.LayoutParams searchLayoutParams;
    public ConstraintLayout searchLayout;
    public ImageView warningIcon, logIcon, errorIcon, infoIcon;
    public EditText searchInput;
    public TitleBar titleBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // Set before super.onViewCreated so the base setup sees it.
        contentLayout = v.findViewById(R.id.console_layout);
        super.onViewCreated(v, savedInstanceState);
        //title bar
        titleBar = v.findViewById(R.id.title_bar);
        titleBar.setTitle(MainActivity2.instance.getString(R.string.title_console));

        searchLayout = v.findViewById(R.id.search_layout);
        searchLayoutParams = (ConstraintLayout.LayoutParams) searchLayout.getLayoutParams();
        // measure(0, 0) passes unspecified specs of size 0, so the measured height is the height
        // the layout itself wants, not any height imposed by a parent.
        searchLayout.measure(0,0);
        searchHeight = searchLayout.getMeasuredHeight();

        warningIcon = v.findViewById(R.id.img_warning);
        logIcon = v.findViewById(R.id.img_log);
        errorIcon = v.findViewById(R.id.img_error);
        infoIcon = v.findViewById(R.id.img_info);

        // All four icons share one listener, which tells them apart by view id.
        warningIcon.setOnClickListener(filterClickListener);
        logIcon.setOnClickListener(filterClickListener);
        errorIcon.setOnClickListener(filterClickListener);
        infoIcon.setOnClickListener(filterClickListener);

        // The search icon toggles the bar, while the close button always hides it.
        v.findViewById(R.id.img_search).setOnClickListener(searchToggleListener);
        v.findViewById(R.id.btn_close).setOnClickListener(searchToggleListener);

        searchInput = v.findViewById(R.id.input_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence textSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence textSequence, int start, int before, int count) {
                // Only the text from start onward is checked. Example: pressing Enter after "abc"
                // gives "abc\n" with start 3. The first newline from start on is dropped, which
                // leaves "abc".
                if(textSequence.toString().substring(start).contains("\n")) {//drop the newline typed on Enter press
                    String newText = d.b.a.b.d.n.s.withoutNewline(textSequence, start);
                    // setText fires this watcher again with start 0, so once the newline is gone
                    // the cleaned text gets a second pass that runs the keyword search.
                    searchInput.setText(newText);
                    // setText puts the cursor at the start, so it is moved back to the end.
                    searchInput.setSelection(newText.length());
                } else {//search logs for keyword
                    String keyword = textSequence.toString();
                    ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
                    // Holds the codes of all enabled levels. Example: with only WARNING and ERROR
                    // enabled, it holds those two codes in the order they appear in model.filters.
                    ArrayList<Integer> enabledOrders = new ArrayList<>();
                    for (int i = 0; i < model.filters.size(); i++) {
                        if (model.filters.get(i).enabled) {
                            enabledOrders.add(Integer.valueOf(model.filters.get(i).order));
                        }
                    }
                    ArrayList<LinkedHashMap<String, String>> matchedLogs = new ArrayList<>();
                    // When s.q returns true for the keyword, the console is redrawn through
                    // refreshConsole and no matching is done.
                    if (d.b.a.b.d.n.s.q(keyword)) {
                        refreshConsole();
                    } else {
                        for (LinkedHashMap<String, String> log : ConsoleModel.ModelHolder.INSTANCE.logs) {
                            int filterType;
                            // A missing filterType gives -1. A value that does not parse, such as
                            // "abc", gives 0 after the stack trace is printed.
                            try {
                                Object filterValue = log.get("filterType");
                                if (filterValue != null) {
                                    filterType = Integer.parseInt(filterValue.toString());
                                } else {
                                    filterType = -1;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                filterType = 0;
                            }
                            String type = log.get("type");
                            String message = d.b.a.b.d.n.s.a(log, "msg");
                            // Logs with type "1" are checked by level. NONE levels (no filter) are
                            // kept on the keyword alone. Other levels are kept only if
                            // enabled and containing the keyword. Logs of any other type are kept
                            // on the keyword alone, whatever the filters.
                            if ("1".equals(type)) {
                                if (filterType != FilterItem.LogLevel.NONE.code || !message.contains(keyword)) {
                                    // keep only logs of an enabled level that contain the keyword
                                    boolean matched = false;
                                    // Worked example: take a type "1" log at WARNING level with
                                    // message "timeout error", searched with keyword "error". It
                                    // is kept while WARNING is among enabledOrders and skipped
                                    // once WARNING is turned off.
                                    for (Integer order : enabledOrders) {
                                        if (order.intValue() == filterType && message.contains(keyword)) {
                                            matched = true;
                                            break;
                                        }
                                    }
                                    if (!matched) {
                                        continue;
                                    }
                                }
                            } else if (!message.contains(keyword)) {
                                continue;
                            }
                            matchedLogs.add(log);
                        }
                        // The adapter gets the new matched list, which may be empty. The model's
                        // own log list is not changed here.
                        consoleAdapter.items = matchedLogs;
                        consoleAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchInput.setOnEditorActionListener(new android.widget.TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The editor action is consumed only for IME_ACTION_NONE. Every other action falls
                // through to default handling.
                return actionId == EditorInfo.IME_ACTION_NONE;
            }
        });

        //update filter ui
        List<FilterItem> filters = ConsoleModel.ModelHolder.INSTANCE.filters;
        // Icons are restored from the model's filters, so a recreated view shows the same enabled
        // levels. A filter whose order matches none of the four levels leaves every icon as it is.
        for (FilterItem item : filters) {
            ImageView imageView = null;
            if (item.order == FilterItem.LogLevel.WARNING.code) {
                imageView = warningIcon;
            } else if (item.order == FilterItem.LogLevel.LOG.code) {
                imageView = logIcon;
            } else if (item.order == FilterItem.LogLevel.ERROR.code) {
                imageView = errorIcon;
            } else if (item.order == FilterItem.LogLevel.INFO.code) {
                imageView = infoIcon;
            }
            if (imageView != null) {
                imageView.setActivated(item.enabled);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Menu settings follow this page's visibility. They are applied only when "pad_menu" is
        // found and added.
        boolean isVisible = !hidden;
        MenuFragment menu = (MenuFragment) MainActivity2.instance.getSupportFragmentManager().findFragmentByTag("pad_menu");
        if (menu != null && menu.isAdded()) {
            menu.setSettingsVisible(isVisible);
        }
    }

    /**
     * Handler for log level filter toggle
     */
    public DebouncedClickListener filterClickListener = new DebouncedClickListener(){
        @Override
        public void onDebouncedClick(View v) {
            // These defaults apply when the id matches none of the four icons: no icon changes,
            // and any filter with order -1 is set to disabled before refreshConsole runs.
            boolean enable = false;
            int order = -1;
            ImageView imageView = null;
            int id = v.getId();
            if(id == R.id.img_warning) {
                // The icon's activated state is the source: the new state is its inverse, and it
                // is then copied to every filter with the same order. Example: tapping a
                // deactivated warning icon activates it and enables the WARNING filters.
                enable = !warningIcon.isActivated();
                order = FilterItem.LogLevel.WARNING.code;
                imageView = warningIcon;
            } else if(id == R.id.img_log) {
                enable = !logIcon.isActivated();
                order = FilterItem.LogLevel.LOG.code;
                imageView = logIcon;
            } else if(id == R.id.img_error) {
                enable = !errorIcon.isActivated();
                order = FilterItem.LogLevel.ERROR.code;
                imageView = errorIcon;
            } else if (id == R.id.img_info) {
                enable = !infoIcon.isActivated();
                order = FilterItem.LogLevel.INFO.code;
                imageView = infoIcon;
            }
            if(imageView != null) {
                imageView.setActivated(enable);
            }
            // Every matching filter is updated, so duplicate entries for one level stay in step.
            for (FilterItem item : ConsoleModel.ModelHolder.INSTANCE.filters) {
                if (item.order == order) {
                    item.enabled = enable;
                }
            }
            // Runs after the model is updated, so the redraw sees the new filter state.
            refreshConsole();
        }
    };

    /**
     * Handler for search show/hide toggle
     */
    public DebouncedClickListener searchToggleListener = new DebouncedClickListener(){
        @Override
        public void onDebouncedClick(View v) {
            int id = v.getId();
            if(id == R.id.img_search) {
                // The flag flips before the branch, so a tap while open takes the hide path and a
                // tap while closed animates the bar open.
                searchShown = !searchShown;
                if (searchShown) {//search
                    // Height grows from 0 to searchHeight over 300 ms, and HeightUpdateListener
                    // writes each value into searchLayoutParams.
                    ValueAnimator anim = ValueAnimator.ofInt(0, searchHeight);
                    anim.setDuration(300);
                    anim.setInterpolator(new AccelerateDecelerateInterpolator());
                    // 添加动画监听器。
                    anim.addListener(new SearchAnimatorListener(LogConsoleFragment.this));
                    // 添加更新监听器
                    anim.addUpdateListener(new HeightUpdateListener(LogConsoleFragment.this));
                    // 开始
                    anim.start();
                } else {//hide
                    hideSearch();
                }
            } else if (id == R.id.btn_close) {
                // Close also resets the flag, so the next search tap opens the bar again. The hide
                // animation runs even if the bar is already closed.
                searchShown = false;
                hideSearch();
            }
        }
    };

    public void hideSearch() {
        // Reverse of the show animation: the height falls from searchHeight to 0 over 300 ms,
        // using the same params object.
        ValueAnimator anim = ValueAnimator.ofInt(searchHeight,0);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        // 添加动画监听器
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }
            @Override
            public void onAnimationEnd(Animator animator) {
                // Cleanup waits for the animation to end: the layout is then set to GONE, the
                // input is cleared, s.a is called and the console is redrawn. Clearing the input
                // also fires the search watcher above.
                searchLayout.setVisibility(View.GONE);
                searchInput.setText("");
                d.b.a.b.d.n.s.a(MainActivity2.instance);
                refreshConsole();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
            }
            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        // 添加更新监听器
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int animatedValue = (int) animator.getAnimatedValue();
                // Same per-frame height update as HeightUpdateListener, written inline.
                searchLayoutParams.height = animatedValue;
                searchLayout.setLayoutParams(searchLayoutParams);
            }
        });
        // 开始
        anim.start();
    }
}
