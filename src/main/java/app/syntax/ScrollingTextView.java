/*
 * Right-aligned, vertically scrollable text view that keeps its own content string, seeded with
 * the first line number.
 */
package app.syntax;

import android.content.Context;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public final class ScrollingTextView extends AppCompatTextView {

    public final void setText(String str) {
        this.content = str;
    }

    public final String getContent() {
        return this.content;
    }

    public ScrollingTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setIncludeFontPadding(false);
        Resources resources = context.getResources();
        // Right padding of 5 dp converted to pixels: at a density of 2.0 this is 10 px.
        setPadding(0, 0, (int) (5 * resources.getDisplayMetrics().density), 0);
        setVerticalScrollBarEnabled(true);
        setMovementMethod(new ScrollingMovementMethod());
        // start with the first line number
        this.content = this.content.toString() + "1\n";
        setGravity(Gravity.END);
    }

    /**
     * Field initializers run before the constructor body, so content is "" at that point and ends
     * up as "1\n".
     */
    public String content = "";
}
