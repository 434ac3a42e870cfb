/*
 * Handles a click on one suggestion row. It keeps the holder and the name shown at bind time, then
 * on click looks up the owning adapter's listener through the holder and passes that name on.
 */
package app.clear;

import android.view.View;

public class CompletionClickListener implements View.OnClickListener {
    public final String name;
    public final AssistantAdapter.AssistantHolder holder;

    public CompletionClickListener(AssistantAdapter.AssistantHolder holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, not bind time, so setting or clearing it later still
        // takes effect; null drops the click.
        AssistantAdapter.AssistantListener assistantListener = this.holder.adapter.listener;
        if (assistantListener != null) {
            // The fragment completes its input with the chosen name (after the last '.').
            assistantListener.onAssistItemClick(this.name);
        }
    }
}
