package app.base;

import net.peltalor.mdebugger.fragment.DebugFragment;

public class GetHtmlRunnable implements Runnable
{
    public GetHtmlRunnable(DebugFragment aFragment)
    {
    }

    @Override
    public void run()
    {
        DebugFragment.getSourceWebView().loadUrl("javascript:window.Android.getHtml(document.documentElement.outerHTML.toString());");
    }
}
