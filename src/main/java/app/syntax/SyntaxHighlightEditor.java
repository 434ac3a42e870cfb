/*
 * Multi-line editor that colors its text by regex rules and reports scroll and line-count changes
 * to optional callbacks. A HighlightTask, handed to a text watcher in the constructor, strips
 * every ForegroundColorSpan and then reapplies one span per regex match using each rule's color.
 * Rules are set through setSyntaxHighlightRules; scrolling reports the new vertical offset, and
 * text changes report the line count only when it differs from the last count seen.
 */
package app.syntax;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SyntaxHighlightEditor extends AppCompatEditText {

    private final class HighlightTask extends Lambda<Unit> implements Function0<Unit> {

        @Override
        public Unit invoke() {
            // With no rules set, whether null or an empty array, existing color spans are left
            // untouched and nothing is recolored.
            if (highlightRules == null ? false : !(highlightRules.length == 0)) {
                Editable text = getText();
                if (text != null) {
                    // All old color spans are removed first, so recoloring does not stack new
                    // spans on top of unchanged text.
                    ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
                    for (ForegroundColorSpan span : spans) {
                        text.removeSpan(span);
                    }
                }
                SyntaxHighlightRule[] rules = highlightRules;
                for (SyntaxHighlightRule rule : rules) {
                    // Color.parseColor throws IllegalArgumentException on an unknown color and
                    // Pattern.compile throws on a bad regex, so each rule must hold valid values;
                    // both calls run again on every highlight pass.
                    int parseColor = Color.parseColor(rule.color);
                    Pattern pattern = Pattern.compile(rule.regex);
                    Matcher matcher = pattern.matcher(getText());
                    while (matcher.find()) {
                        Editable editable = getText();
                        if (editable != null) {
                            // SPAN_EXCLUSIVE_EXCLUSIVE spans cannot have zero length, so a rule's
                            // regex should match only non-empty text.
                            editable.setSpan(new ForegroundColorSpan(parseColor), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            return Unit.INSTANCE;
        }

        HighlightTask() {
            super(0);
        }

    }

    public SyntaxHighlightRule[] highlightRules = new SyntaxHighlightRule[0];

    public final void setSyntaxHighlightRules(SyntaxHighlightRule... rules) {
        // The array is copied, so later changes to the caller's array do not alter the rules in
        // use.
        this.highlightRules = Arrays.copyOf(rules, rules.length);
    }

    public SyntaxHighlightEditor(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setIncludeFontPadding(false);
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.TOP);
        setHorizontallyScrolling(true);
        setMovementMethod(new ScrollingMovementMethod());
        setTextIsSelectable(true);
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        setBackgroundColor(getResources().getColor(android.R.color.transparent));
        final HighlightTask task = new HighlightTask();
        addTextChangedListener(new HighlightWatcher(task));
        setShowSoftInputOnFocus(false);
    }

    public Function1<? super Integer, Unit> scrollListener;

    public Function1<? super Integer, Unit> lineChangeListener;

    /**
     * Starts at 0, so the first text change that produces any lines reports that count.
     */
    public int lastLineCount;

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Horizontal-only scrolling is ignored; listeners receive the new vertical offset.
        if (t != oldt) {
            Function1<? super Integer, Unit> listener = this.scrollListener;
            if (listener != null) {
                listener.invoke(getScrollY());
            }
        }
    }

    public void onTextChanged(CharSequence charSequence, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(charSequence, start, lengthBefore, lengthAfter);
        if (this.lastLineCount != getLineCount()) {
            this.lastLineCount = getLineCount();
            Function1<? super Integer, Unit> listener = this.lineChangeListener;
            if (listener != null) {
                listener.invoke(getLineCount());
            }
        }
    }

}
