/*
 * Appends the next slice of the HTML held by ConsoleModel to the HtmlFragment's editor. It moves
 * the fragment's scrollPosition and maxPreviewLength window forward and clamps the end to
 * maxPosition.
 */
package app.base;

import app.console.data.ConsoleModel;
import net.peltalor.mdebugger.fragment.HtmlFragment;

public class HtmlScrollRunnable implements Runnable
{
    public final HtmlFragment.ScrollEndHandler fragment;
    public final int maxPosition;

    public HtmlScrollRunnable(HtmlFragment.ScrollEndHandler aFragment, int maxPosition)
    {
        this.fragment = aFragment;
        this.maxPosition = maxPosition;
    }

    @Override
    public void run()
    {
        HtmlFragment c = this.fragment.htmlFragment;
        // next chunk of at most 3000 characters
        c.scrollPosition = c.maxPreviewLength;
        c.maxPreviewLength = c.scrollPosition + 3000;

        // For example, with maxPreviewLength 6000 and maxPosition 7500, the window becomes 6000 to
        // 9000, is clamped to 7500, and characters 6000 to 7499 are appended.
        if (c.maxPreviewLength > maxPosition) {
            c.maxPreviewLength = maxPosition;
        }

        // maxPosition must not exceed the HTML length, or the append range runs past the end of
        // the text.
        c.editText.append(ConsoleModel.ModelHolder.INSTANCE.html, c.scrollPosition, c.maxPreviewLength);
    }
}
