/*
 * Feeds a RecyclerView of completion suggestions, each a map whose "name" and "type" entries are
 * kept in items. onBindViewHolder passes each map to AssistantHolder.bind. bind highlights every
 * case-insensitive match of the adapter's query in the name, picks a one-letter type badge and
 * attaches a CompletionClickListener that reports the name to listener. Callers set items, query
 * and listener on the adapter. Rows read query only when bound, so a new query shows only on rows
 * bound after it is set.
 */
package app.clear;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Map;

import ui.effects.CustomTypefaceSpan;
import net.peltalor.mdebugger.R;

public class AssistantAdapter extends RecyclerView.Adapter {
    /**
     * Row data in display order: position n binds map n, and the list size is the item count.
     */
    public ArrayList<Map<String, String>> items;

    /**
     * Stays null until a caller sets it; row clicks are then dropped.
     */
    public AssistantListener listener = null;
    /**
     * Text to highlight in each name; null or empty turns highlighting off in bind.
     */
    public String query;
    /**
     * Used by bind to load the highlight font and color resources.
     */
    public Context context;

    public interface AssistantListener {
        void onAssistItemClick(String item);
    }

    public class AssistantHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout layout;
        public TextView icon;
        public TextView contents;
        // Owning adapter, read by CompletionClickListener
        final AssistantAdapter adapter = AssistantAdapter.this;

        public AssistantHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.assistant_item_layout);
            icon = view.findViewById(R.id.assistant_icon);
            contents = view.findViewById(R.id.assistant_contents);
        }

        /**
         * Replaces the name text, badge letter and click handler on every call, so a recycled row
         * keeps nothing from the item it showed before.
         */
        void bind(Map<String, String> map) {
            String itemName = map.get("name");
            String itemType = map.get("type");
            if (adapter.query != null && !adapter.query.isEmpty()) {
                Typeface typeface = ResourcesCompat.getFont(adapter.context, R.font.nanumsquareroundotfb);
                SpannableStringBuilder name = new SpannableStringBuilder(itemName);
                Resources resources = adapter.context.getResources();
                // getColor(int, Theme) exists only from API 23 (M), so older devices fall back to
                // the one-argument form.
                int color = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) ? resources.getColor(R.color.mainColor) : resources.getColor(R.color.mainColor, null);
                // Starting at -1 makes the first search begin at index 0.
                int i = -1;
                do {
                    // Both sides are lowercased, so matching ignores case. Example: name
                    // "getElement" with query "e" finds 1, 3, 5 and 7, then -1. Searching from i +
                    // 1 also finds overlapping matches: "aa" in "aaa" marks 0 and 1.
                    i = itemName.toLowerCase().indexOf(adapter.query.toLowerCase(), i + 1);
                    if (i != -1) {
                        // Both spans cover [i, i + query length). New span objects are made for
                        // each match because setting an already attached span again moves it
                        // instead of adding a second range.
                        name.setSpan(new CustomTypefaceSpan("", typeface), i, adapter.query.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        name.setSpan(new ForegroundColorSpan(color), i, adapter.query.length() + i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // In a do-while, continue jumps to the condition, which stops once i
                        // reaches the last index or the search returned -1.
                        continue;
                    }
                } while (i + 1 < itemName.length() && i != -1);
                contents.setText(name);
            } else {
                contents.setText(itemName);
            }
            // equals is called on the literal, so a missing type does not throw and falls through
            // to "E".
            if ("function".equals(itemType)) {
                icon.setText("F");
            } else if ("object".equals(itemType)) {
                icon.setText("O");
            } else if ("boolean".equals(itemType)) {
                icon.setText("B");
            } else if ("string".equals(itemType)) {
                icon.setText("S");
            } else if ("number".equals(itemType)) {
                icon.setText("N");
            } else if ("undefined".equals(itemType)) {
                icon.setText("U");
            } else {
                icon.setText("E");
            }
            // A new listener on each bind makes a click report the name this row shows now.
            layout.setOnClickListener(new CompletionClickListener(this, itemName));
        }
    }

    /**
     * items starts empty, so getItemCount is 0 until the caller fills the list.
     */
    public AssistantAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the XML layout params.
        return new AssistantHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_console_assistant, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AssistantHolder assistantHolder = (AssistantHolder)holder;
        Map<String, String> map = items.get(position);
        assistantHolder.bind(map);
        // Even positions (0, 2, 4) get assistantListBackground and odd ones white. Both cases are
        // set each time because a recycled row can move between parities.
        boolean flag = position % 2 == 0;
        if (flag) {
            assistantHolder.layout.setBackgroundResource(R.color.assistantListBackground);
        } else {
            assistantHolder.layout.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
