/*
 * Confirm-popup listener that answers a page script. For either button, it runs in
 * JoinWebFragment's webView2 the JavaScript function named by s.c for the "returnFun" key of
 * params, passing true for the positive button and false for the negative one.
 */
package app.base;

import java.util.Map;

import d.b.a.b.d.n.s;
import net.peltalor.mdebugger.popup.CommonPopup;

public class ScriptReturnListener implements CommonPopup.ConfirmListener
{
    public final JoinWebFragment fragment;
    public final Map params;

    public ScriptReturnListener(final JoinWebFragment aFragment, Map map)
    {
        this.fragment = aFragment;
        this.params = map;
    }

    @Override
    public void onPositive()
    {
        this.fragment.webView2.loadUrl("javascript:" + s.c(this.params, "returnFun") + "(true)");
    }

    @Override
    public void onNegative()
    {
        this.fragment.webView2.loadUrl("javascript:" + s.c(this.params, "returnFun") + "(false)");
    }
}
