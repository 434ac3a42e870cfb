/*
 * Shows the same text and on/off rows as CookiesEditAdapter, but leaves the items untouched and
 * collects edits in valueMap, keyed by item name. The constructor seeds valueMap with every item's
 * current value, so it holds an entry for every name, edited or not. Text edits overwrite the
 * entry for their item's name. The on/off rows here show the value but have no click handler, so
 * their entries keep the seeded value. getItemViewType picks both the layout and the bind branch.
 */
package app.clear;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import app.console.data.CookieItem;
import android.view.LayoutInflater;
import net.peltalor.mdebugger.R;

public class CookiesEditMapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public ArrayList<CookieItem> items;
    /**
     * One entry per name: with duplicate names the later item wins, e.g. two items named "id" with
     * values "1" and "2" leave "id"="2".
     */
    public HashMap<String,String> valueMap = new HashMap<>();

    public CookiesEditMapAdapter(ArrayList<CookieItem> items) {
        this.items = items;
        for (CookieItem item : items) {
            valueMap.put(item.name, item.value);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 gets the text layout; any other value gets the boolean layout.
        if(viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookies_edit_text, parent, false);
            return new TextViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cookies_edit_boolean, parent, false);
            return new BooleanViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == 1) {
            TextViewHolder textViewHolder = (TextViewHolder)holder;
            CookieItem item = items.get(position);

            textViewHolder.title.setText(item.name);
            // A recycled row drops the watcher of the item it showed before, so neither setText
            // nor typing writes into that item.
            textViewHolder.contents.removeTextChangedListener(textViewHolder.watcher);
            textViewHolder.contents.setText(item.value);

            // The watcher is stored for removal at the next bind, and it is added after setText so
            // showing the value does not write to valueMap. The field is filled from item.value,
            // never from valueMap.
            textViewHolder.contents.addTextChangedListener(textViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after each change and stores the full text under the name of the item
                    // at the bound position, e.g. typing "x" into an empty "path" row makes
                    // valueMap hold "path"="x".
                    valueMap.put(items.get(position).name, editable.toString());
                }
            });
        } else {
            BooleanViewHolder booleanViewHolder = (BooleanViewHolder)holder;
            CookieItem item = items.get(position);
            booleanViewHolder.title.setText(item.name);

            // Only the exact string "true" shows as on; a null value throws here.
            if(item.value.equals("true")) {
                booleanViewHolder.selector.setSelected(true);
                booleanViewHolder.radioOn.setSelected(true);
                booleanViewHolder.radioOff.setSelected(false);
            } else {
                booleanViewHolder.selector.setSelected(false);
                booleanViewHolder.radioOn.setSelected(false);
                booleanViewHolder.radioOff.setSelected(true);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1 gives view type 2.
        if(items.get(position).type == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public EditText contents;
        public TextWatcher watcher;

        public TextViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cookies_edit_item_title);
            contents = (EditText) itemView.findViewById(R.id.cookies_edit_item_contents);
        }
    }

    public class BooleanViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView selector;
        public ImageView radioOn;
        public ImageView radioOff;

        public BooleanViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.cookies_edit_boolean_title);
            selector = (ImageView) itemView.findViewById(R.id.cookies_edit_boolean_selector);
            radioOn = (ImageView) itemView.findViewById(R.id.cookies_edit_radio_on);
            radioOff = (ImageView) itemView.findViewById(R.id.cookies_edit_radio_off);
        }
    }

}
