/*
 * Runnable that makes the shared WebMenuFragment web view pass the page's full outer HTML to the
 * getHtml method of the JavaScript interface exposed as window.Android.
 */
package app.base;

import app.floating.WebMenuFragment;
import net.peltalor.mdebugger.fragment.DebugFragment;

public class GetHtmlRunnable implements Runnable
{
    public GetHtmlRunnable(DebugFragment aFragment)
    {
    }

    @Override
    public void run()
    {
        WebMenuFragment.webView.loadUrl("javascript:window.Android.getHtml(document.documentElement.outerHTML.toString());");
    }
}
