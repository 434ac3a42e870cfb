package app.clear;

import android.view.View;
import android.widget.EditText;

import net.peltalor.mdebugger.fragment.ConsoleFragment;

/**
 * Click handler for a completion row. It puts the chosen name into the console input.
 */
public class CompletionClickListener implements View.OnClickListener {
    public final String name;
    public final AssistantAdapter.AssistantHolder holder;

    public CompletionClickListener(AssistantAdapter.AssistantHolder holder, String name) {
        this.holder = holder;
        this.name = name;
    }

    @Override
    public void onClick(View view) {
        AssistantAdapter.AssistantListener assistantListener = this.holder.adapter.listener;
        if (assistantListener != null) {
            // The adapter's listener must be a ConsoleFragment.AssistantSelectListener. Its
            // fragment owns the input and the suggestion view.
            ConsoleFragment fragment = ((ConsoleFragment.AssistantSelectListener)assistantListener).this$0;
            // Set before setText so the change that setText triggers is marked for the fragment.
            fragment.ignoreTextChange = true;
            String text = fragment.inputEdit.getText().toString();
            String completed;
            // A trailing dot means nothing after it has been typed, so the name is just appended.
            if (text.endsWith(".")) {
                completed = d.a.a.a.a_2.b(text, this.name);
            } else {
                // Replace only the segment after the last dot with the chosen name
                completed = text.substring(0, text.lastIndexOf('.') + 1) + this.name;
            }
            fragment.inputEdit.setText(completed);
            EditText inputEdit = fragment.inputEdit;
            // Puts the cursor after the inserted name.
            inputEdit.setSelection(inputEdit.length());
            fragment.assistantView.setVisibility(View.INVISIBLE);
        }
    }
}
