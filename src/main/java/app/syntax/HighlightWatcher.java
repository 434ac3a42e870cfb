package app.syntax;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the given task after every text change (SyntaxHighlightEditor hands it its HighlightTask).
 */
public final class HighlightWatcher implements TextWatcher {
    public final Function0<Unit> task;

    public HighlightWatcher(Function0<Unit> task) {
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        task.invoke();
    }
}
