/*
 * A TypefaceSpan that applies a given Typeface object both when drawing and when measuring, so
 * measured widths match the drawn text. Any style the paint's old typeface had but the new one
 * lacks is faked.
 */
package ui.effects;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {
    public final Typeface typeface;

    public CustomTypefaceSpan(String typeface, Typeface font) {
        super(typeface);
        this.typeface = font;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;
        final Typeface old = paint.getTypeface();
        oldStyle = old != null ? old.getStyle() : 0;

        // For example, an old BOLD_ITALIC (3) with a NORMAL (0) tf gives fake 3, so the text gets
        // fake bold plus a -0.25 skew.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }
        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }
        paint.setTypeface(tf);
    }
}
