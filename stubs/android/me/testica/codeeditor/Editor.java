/*
 * Stand-in for the code-editor library's Editor widget (me.testica.codeeditor), which no registry serves:
 * a LinearLayout holding the line-number view (app.syntax.ScrollingTextView) and the highlighting edit
 * text (app.syntax.SyntaxHighlightEditor), built on the app's own app/syntax classes. Only what
 * HtmlFragment calls: getEditText(), getNumLinesView(), setSyntaxHighlightRules(...), and the
 * constructors used when inflating it from XML.
 */
package me.testica.codeeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.syntax.ScrollingTextView;
import app.syntax.SyntaxHighlightEditor;
import app.syntax.SyntaxHighlightRule;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Editor extends LinearLayout {
    private final ScrollingTextView numLinesView;
    private final SyntaxHighlightEditor editText;

    public Editor(Context context) {
        this(context, null);
    }

    public Editor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        numLinesView = new ScrollingTextView(context, null);
        editText = new SyntaxHighlightEditor(context, null);
        addView(numLinesView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        numLinesView.setText((CharSequence) numLinesView.getContent());
        // the line numbers follow the edit text's line count and vertical scroll
        editText.lineChangeListener = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer lines) {
                StringBuilder numbers = new StringBuilder();
                for (int i = 1; i <= Math.max(lines, 1); i++) {
                    numbers.append(i).append('\n');
                }
                numLinesView.setText(numbers.toString());
                numLinesView.setText((CharSequence) numLinesView.getContent());
                return Unit.INSTANCE;
            }
        };
        editText.scrollListener = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer scrollY) {
                numLinesView.scrollTo(0, scrollY);
                return Unit.INSTANCE;
            }
        };
    }

    public SyntaxHighlightEditor getEditText() {
        return editText;
    }

    public ScrollingTextView getNumLinesView() {
        return numLinesView;
    }

    public void setSyntaxHighlightRules(SyntaxHighlightRule... rules) {
        editText.setSyntaxHighlightRules(rules);
    }
}
