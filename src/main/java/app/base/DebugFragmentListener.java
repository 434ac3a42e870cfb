/*
 * Clear listener for ConsoleModel that keeps the DebugFragment passed to its constructor in a
 * final field.
 */
package app.base;

import app.console.data.ConsoleModel;
import net.peltalor.mdebugger.fragment.DebugFragment;

public class DebugFragmentListener implements ConsoleModel.OnClearListener
{
    public final DebugFragment fragment;

    public DebugFragmentListener(DebugFragment aFragment)
    {
        this.fragment = aFragment;
    }
}
