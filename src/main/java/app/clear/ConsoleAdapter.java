/*
 * Shows console records from the caller's list, each a LinkedHashMap of strings whose numeric
 * "type" picks one of three row kinds: 1 a leveled log line, 2 an entered command, anything else a
 * command result. getItemViewType parses that type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder binds the map and attaches click and long-click
 * handlers. Log and result messages of 500 characters or more are cut for display. Clicks on those
 * rows pass the full message to clickListener with a flag telling whether the row was cut. The
 * list is held by reference, so the caller's changes appear once the adapter is notified.
 */
package app.clear;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.main.MainActivity2;
import net.peltalor.mdebugger.R;

public class ConsoleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every row needs "type". Log rows read "level" and "msg", command rows "cdmInput", and result
     * rows "msg". A log or result row without "msg" throws when its length is read.
     */
    public ArrayList<LinkedHashMap<String, String>> items;

    /**
     * Null until set; row clicks then do nothing.
     */
    public ConsoleClickListener clickListener = null;
    /**
     * Holds the message of the last result row long-pressed while longClickListener was set;
     * starts empty.
     */
    public String lastResponse = "";
    /**
     * Only its presence is checked: when non-null, long-presses send row text to d.b.a.b.d.n.s.a.
     */
    public CopyListener longClickListener = null;

    public interface ConsoleClickListener {
        void onItemClick(String item, boolean truncated);
    }

    public interface CopyListener {
        void onCopy(String item);
    }

    public ConsoleAdapter(ArrayList<LinkedHashMap<String, String>> mRecords) {
        items = mRecords;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        // viewType comes from getItemViewType, so only 1, 2 or 3 arrive; 3 takes the else branch.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_console, parent, false);
            holder = new ConsoleItemHolder(view);
        } else if (viewType == 2) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_console_terminal, parent, false);
            holder = new TerminalHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_console_result, parent, false);
            holder = new ResultHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == 1) {
            ConsoleItemHolder itemHolder = (ConsoleItemHolder)holder;
            LinkedHashMap<String, String> map = items.get(position);
            itemHolder.bind(map);
            // Uses the same 500 threshold as ConsoleItemHolder.bind, so the flag is true exactly
            // when the row shows cut text.
            if (items.get(position).get("msg").length() >= 500) {
                ((ConsoleHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConsoleClickListener clickListener = ConsoleAdapter.this.clickListener;
                        if (clickListener != null) {
                            // Passes the full message, not the cut text on screen.
                            clickListener.onItemClick(items.get(position).get("msg"), true);
                        }
                    }
                });
            } else {
                ((ConsoleHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConsoleClickListener clickListener = ConsoleAdapter.this.clickListener;
                        if (clickListener != null) {
                            clickListener.onItemClick(items.get(position).get("msg"), false);
                        }
                    }
                });
            }
            ((ConsoleHolder)holder).layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CopyListener copyListener = ConsoleAdapter.this.longClickListener;
                    if (copyListener != null) {
                        // Sends the level, a colon and the message, for example "ERROR:boom".
                        // Returning false leaves the long press unconsumed, so lifting the finger
                        // afterwards also runs the click handler.
                        d.b.a.b.d.n.s.a(MainActivity2.instance, items.get(position).get("level") + ":" + items.get(position).get("msg"));
                    }
                    return false;
                }
            });

        }
        else if (getItemViewType(position) == 2) {
            // Although it is called through the ConsoleHolder type, the overriding
            // TerminalHolder.bind is what runs.
            ConsoleHolder consoleHolder = (TerminalHolder)holder;
            LinkedHashMap<String, String> map = items.get(position);
            consoleHolder.bind(map);
            ((ConsoleHolder)holder).layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CopyListener copyListener = ConsoleAdapter.this.longClickListener;
                    if (copyListener != null) {
                        // Command rows get no click handler, only this long press, which sends "
                        // Command:" followed by the "cdmInput" entry.
                        d.b.a.b.d.n.s.a(MainActivity2.instance, " Command:" + items.get(position).get("cdmInput"));
                    }
                    return false;
                }
            });
        }
        else {
            ConsoleHolder consoleHolder = (ResultHolder)holder;
            LinkedHashMap<String, String> map = items.get(position);
            consoleHolder.bind(map);
            // Same 500-character rule and truncated flag as log rows.
            if (items.get(position).get("msg").length() >= 500) {
                ((ConsoleHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConsoleClickListener clickListener = ConsoleAdapter.this.clickListener;
                        if (clickListener != null) {
                            clickListener.onItemClick(items.get(position).get("msg"), true);
                        }
                    }
                });
            } else {
                ((ConsoleHolder)holder).layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ConsoleClickListener clickListener = ConsoleAdapter.this.clickListener;
                        if (clickListener != null) {
                            clickListener.onItemClick(items.get(position).get("msg"), false);
                        }
                    }
                });
            }
            ((ConsoleHolder)holder).layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CopyListener copyListener = ConsoleAdapter.this.longClickListener;
                    if (copyListener != null) {
                        // Records the message before sending it. Returning true consumes the long
                        // press, so no click follows, unlike log and command rows.
                        lastResponse = items.get(position).get("msg");
                        d.b.a.b.d.n.s.a(MainActivity2.instance, " Response:" + lastResponse);
                    }
                    return true;
                }
            });
        }
        // Every row kind alternates backgrounds: even positions get listBackground and odd ones
        // white.
        boolean flag = position % 2 == 0;
        if (flag) {
            ((ConsoleHolder)holder).layout.setBackgroundResource(R.color.listBackground);
        } else {
            ((ConsoleHolder)holder).layout.setBackgroundResource(R.color.white);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // "type" is parsed on every call; a missing or non-numeric value throws
        // NumberFormatException. Any other number, such as "7", maps to 3.
        if (Integer.parseInt(items.get(position).get("type")) == 1) {
            return 1;
        }
        if (Integer.parseInt(items.get(position).get("type")) == 2) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Log row: picks an icon from "level" and shows the message cut at 500 characters.
     */
    public class ConsoleItemHolder extends ConsoleHolder {

        public ImageView icon;

        public ConsoleItemHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.console_item_layout);
            icon = view.findViewById(R.id.console_icon);
            contents = view.findViewById(R.id.console_contents);
        }

        void bind(LinkedHashMap<String, String> map) {
            String level = map.get("level");
            // A level not listed here leaves whatever icon the layout or the row's previous item
            // set.
            if ("WARNING".equals(level)) {
                icon.setImageResource(R.drawable.console_icon_warning);
            } else if ("LOG".equals(level)) {
                icon.setImageResource(R.drawable.console_icon_log);
            } else if ("INFO".equals(level)) {
                icon.setImageResource(R.drawable.console_icon_info);
            } else if ("ERROR".equals(level)) {
                icon.setImageResource(R.drawable.console_icon_error);
            }
            // Example: a 620-character message shows its first 500 characters plus "...", 503 in
            // all.
            if (map.get("msg").length() >= 500) {
                contents.setText(map.get("msg").substring(0, 500) + "...");
            } else {
                contents.setText(map.get("msg"));
            }
        }
    }

    /**
     * Result row: the message alone in one text view, with the same 500-character cut as log rows.
     */
    public class ResultHolder extends ConsoleHolder {

        public ResultHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_console_result_layout);
            contents = view.findViewById(R.id.terminal_result);
        }

        @Override
        void bind(LinkedHashMap<String, String> map) {
            // The text that super.bind writes is replaced just below.
            super.bind(map);
            if (map.get("msg").length() >= 500) {
                contents.setText(map.get("msg").substring(0, 500) + "...");
            } else {
                contents.setText(map.get("msg"));
            }
        }
    }

    /**
     * Command row showing the value d.b.a.b.d.n.s.a returns for the map and "cdmInput", with no
     * length cut.
     */
    public class TerminalHolder extends ConsoleHolder {

        public TerminalHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.item_console_terminal_layout);
            contents = view.findViewById(R.id.terminal_input);
        }

        @Override
        void bind(LinkedHashMap<String, String> map) {
            contents.setText(d.b.a.b.d.n.s.a(map, "cdmInput"));
        }
    }

    /**
     * Subclass constructors must assign layout and contents, because onBindViewHolder and bind use
     * both through this type.
     */
    public class ConsoleHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout layout;
        public TextView contents;

        public ConsoleHolder(View view) {
            super(view);
        }

        void bind(LinkedHashMap<String, String> map) {
            contents.setText(d.b.a.b.d.n.s.a(map, "msg"));
        }
    }
}
