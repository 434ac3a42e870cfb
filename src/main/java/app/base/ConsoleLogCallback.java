/*
 * Console-message listener that sends each message into the shared WebMenuFragment web view as a
 * console.log call, then records it as the last console text.
 */
package app.base;

import app.console.data.ConsoleModel;
import app.floating.WebMenuFragment;
import net.peltalor.mdebugger.fragment.DebugFragment;

public class ConsoleLogCallback implements ConsoleModel.OnMessageListener
{
    @Override
    public void onMessage(String message)
    {
        // The message is inserted verbatim as JavaScript source, so it must already be a valid
        // expression, such as a quoted string.
        WebMenuFragment.webView.loadUrl("javascript:console.log(" + message + ");");
        WebMenuFragment.lastConsoleText = message;
    }

    public ConsoleLogCallback(DebugFragment aFragment)
    {
    }
}
