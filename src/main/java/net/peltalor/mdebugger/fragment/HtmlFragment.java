/*
 * Shows ConsoleModel's html string in a code editor with regex color rules for tags, attributes,
 * quoted text and comments. onViewCreated ties a scroll-to-top button's visibility to the scroll
 * offset and fills the editor with a preview. It then attaches a ScrollEndHandler to the scroll
 * view. After each editor layout change, it dismisses the shared BaseDialogFragment once it is
 * attached.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import d.b.a.b.d.n.s;

import app.console.data.ConsoleModel;
import app.dialog.BaseDialogFragment;
import app.floating.WebMenuFragment;

import app.syntax.SyntaxHighlightEditor;
import app.syntax.SyntaxHighlightRule;

import me.testica.codeeditor.Editor;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.utils.BottomCheckScrollView;

/**
 * Shows ConsoleModel's html as syntax-highlighted HTML, limited to a preview of its first
 * 3000 characters.
 */
public class HtmlFragment extends WebMenuFragment {

    // ui
    public ConstraintLayout closeButton;
    public SyntaxHighlightEditor editText;
    public Editor htmlEditor;
    public BottomCheckScrollView htmlScrollView;
    public ImageView scrollToTopButton;

    public int scrollPosition = 0;
    /**
     * Field initializers run once, when scrollPosition is still 0, so this is 3000. Later changes
     * to scrollPosition do not update it.
     */
    public int maxPreviewLength = scrollPosition + 3000;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        contentLayout = view.findViewById(R.id.html_layout);
        super.onViewCreated(view, savedInstanceState);

        // ui binding
        htmlScrollView = view.findViewById(R.id.html_scroll);
        scrollToTopButton = view.findViewById(R.id.html_top_move);
        scrollToTopButton.setVisibility(View.GONE);

        TextView htmlTag = view.findViewById(R.id.html_tag);

        htmlEditor = view.findViewById(R.id.editor);
        // In order, the patterns match opening or closing tags, name=value attribute pairs,
        // double- or single-quoted text, and comments. The comment pattern uses (?s) so one
        // comment can span lines.
        htmlEditor.setSyntaxHighlightRules(
                new SyntaxHighlightRule("<([A-Za-z][A-Za-z0-9]*)\\b[^>]*>|</([A-Za-z][A-Za-z0-9]*)\\b[^>]*>", "#ff944f"),
                new SyntaxHighlightRule("(\\S+)=[\"']?((?:.(?![\"']?\\s+(?:\\S+)=|[>\"']))+.)[\"']?", "#a8764f"),
                new SyntaxHighlightRule("\"(.*?)\"|'(.*?)'", "#4fb3bf"),
                new SyntaxHighlightRule("(?s)<!--.*?-->", "#9ea7aa")
        );
        htmlEditor.getNumLinesView().setVisibility(View.GONE);

        editText = htmlEditor.getEditText();
        // With horizontal scrolling off, long lines wrap to the view's width instead of extending
        // sideways.
        editText.setHorizontallyScrolling(false);

        // 스크롤 표시 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            htmlScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Only offset 0, the very top, hides the button; any other offset shows it.
                    if (scrollY == 0){
                        scrollToTopButton.setVisibility(View.GONE);
                    }
                    else {
                        scrollToTopButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            htmlScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    if (htmlScrollView.getScrollY() == 0) {
                        scrollToTopButton.setVisibility(View.GONE);
                    }
                    else {
                        scrollToTopButton.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // 스크롤 상단(TOP) 이동 설정
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // setScrollY jumps straight to the top without animating.
                htmlScrollView.setScrollY(0);
            }
        });

        // When s.q returns true for the html, no preview text is set and the editor keeps its
        // current text.
        if(!s.q(ConsoleModel.ModelHolder.INSTANCE.html)) {

            // show at most the first 3000 characters
            int length = ConsoleModel.ModelHolder.INSTANCE.html.length();
            // For example, html of 5000 characters shows its first 3000, and html of 1200
            // characters shows all 1200, since substring(0, length) is the whole string.
            String preview = length > 3000 ? ConsoleModel.ModelHolder.INSTANCE.html.substring(0, 3000) : ConsoleModel.ModelHolder.INSTANCE.html.substring(0, length);
            editText.setText(preview);
        }

        // The handler keeps a reference to this fragment so the scroll view's end callback can
        // reach it.
        htmlScrollView.setScrollEndListener(new ScrollEndHandler(this));

        editText.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Every layout change posts a separate call 1 s later, so several changes lead to
                // several checks that dismiss the loading popup.
                Handler handler = new Handler();
                // new Handler() binds to the calling thread's Looper, here the main thread,
                // because layout callbacks run there.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // isAdded is checked so dismiss is called only while the dialog is
                        // attached.
                        if (BaseDialogFragment.getInstance().isAdded())
                            BaseDialogFragment.getInstance().dismiss();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.html_fragment, container, false);
        // Touches that reach the root are consumed here instead of reaching views behind it.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }

    /**
     * The scroll view's end listener: BottomCheckScrollView and HtmlScrollRunnable load the next
     * part into htmlFragment.
     */
    public static class ScrollEndHandler implements BottomCheckScrollView.ScrollEndListener {
        /**
         * Set once in the constructor and never reassigned.
         */
        public final HtmlFragment htmlFragment;

        public ScrollEndHandler(HtmlFragment htmlFragment) {
            this.htmlFragment = htmlFragment;
        }
    }
}
