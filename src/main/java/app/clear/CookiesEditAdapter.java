/*
 * Lets the user edit CookieItem values in place. Items of type 1 get a text row whose edits are
 * written into the item's value as the user types. Any other type gets an on/off row that flips
 * the value between "true" and "false" on each click. getItemViewType decides both which holder
 * onCreateViewHolder builds and which branch onBindViewHolder takes, so all three must agree on
 * the numbers. Edits land in the list passed to the constructor, so whoever holds that list sees
 * them.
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

import app.console.data.CookieItem;
import android.view.LayoutInflater;
import net.peltalor.mdebugger.R;

public class CookiesEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public ArrayList<CookieItem> items;

    public CookiesEditAdapter(ArrayList<CookieItem> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // View type 1 gets the text layout; 2, the only other value getItemViewType returns, gets
        // the boolean layout.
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
        // Worked out again from the item, so the cast below matches the holder built for the same
        // type.
        int viewType = getItemViewType(position);
        if(viewType == 1) {
            TextViewHolder textViewHolder = (TextViewHolder)holder;
            CookieItem item = items.get(position);

            textViewHolder.title.setText(item.name);
            // A recycled row drops the watcher of the item it showed before, so neither setText
            // nor typing writes into that item.
            textViewHolder.contents.removeTextChangedListener(textViewHolder.watcher);
            textViewHolder.contents.setText(item.value);

            // The watcher is stored on the holder so the next bind can remove it, and it is added
            // after setText so loading the value writes nothing back. It captures this bind's
            // position, so it writes into the item shown when the row was bound.
            textViewHolder.contents.addTextChangedListener(textViewHolder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each change stores the field's whole text, e.g. typing "b" after "a" stores
                    // "ab", not "b".
                    items.get(position).value = s.toString();
                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
        } else {
            BooleanViewHolder booleanViewHolder = (BooleanViewHolder)holder;
            CookieItem item = items.get(position);
            booleanViewHolder.title.setText(item.name);

            // Only the exact string "true" shows as on; "TRUE", "1" or "" show as off, and a null
            // value throws here.
            if(item.value.equals("true")) {
                booleanViewHolder.selector.setSelected(true);
                booleanViewHolder.radioOn.setSelected(true);
                booleanViewHolder.radioOff.setSelected(false);
            } else {
                booleanViewHolder.selector.setSelected(false);
                booleanViewHolder.radioOn.setSelected(false);
                booleanViewHolder.radioOff.setSelected(true);
            }

            // A click changes the item's value and the selector only; radioOn and radioOff keep
            // the state set at bind time until the row is bound again.
            booleanViewHolder.selector.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selector's selected state, not the item, decides which way to flip, so
                    // it must match the item as set above.
                    if(booleanViewHolder.selector.isSelected()) {
                        items.get(position).value = "false";
                        booleanViewHolder.selector.setSelected(false);
                    } else {
                        items.get(position).value = "true";
                        booleanViewHolder.selector.setSelected(true);
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any type other than 1, such as 0 or 3, maps to view type 2.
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
        /**
         * Holds the watcher added by the last bind, so the next bind can detach it before
         * refilling the field.
         */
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
