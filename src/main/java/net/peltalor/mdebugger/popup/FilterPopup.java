/*
 * Dialog that lists the shared ConsoleModel's filters through a FilterAdapter and, on Apply,
 * reloads a console list given by its creator. The creator passes the console adapter and recycler
 * in the constructor and sets listener. Apply reloads only when both listener and consoleAdapter
 * are non-null: it swaps the adapter's items for getFilteredLogs() and scrolls to the newest
 * entry. Close only dismisses.
 */
package net.peltalor.mdebugger.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import app.clear.ConsoleAdapter;
import app.clear.FilterAdapter;
import app.console.data.ConsoleModel;

import net.peltalor.mdebugger.R;

public class FilterPopup extends DialogFragment {

    public RecyclerView recycler;
    public FilterAdapter adapter;
    public Button applyButton;
    public Button closeButton;

    /**
     * FilterListener declares no methods; a non-null value here only lets Apply reload the console
     * list.
     */
    public FilterListener listener;
    public ConsoleAdapter consoleAdapter;
    public RecyclerView consoleRecycler;

    /**
     * Leaves consoleAdapter null, so Apply only dismisses.
     */
    public FilterPopup() {
    }

    public FilterPopup(ConsoleAdapter adapter, RecyclerView consoleRecycler) {
        this.consoleAdapter = adapter;
        this.consoleRecycler = consoleRecycler;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_filter, container, false);
        // Outside taps do not close the dialog, but setCancelable keeps its default, so the back
        // key still does.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recycler = (RecyclerView) view.findViewById(R.id.filterRecycler);

        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;

        // The filter list comes from the same model that getFilteredLogs() reads when Apply is
        // pressed.
        adapter = new FilterAdapter(model.filters);
        recycler.setAdapter(adapter);
        adapter.listener = new FilterAdapter.FilterListener() {};

        applyButton = (Button)view.findViewById(R.id.filter_btn_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() runs before the console list is reloaded.
                dismiss();
                if (listener != null) {
                    // Reload the console list with the filtered entries and scroll to the end
                    // The page's adapter and recycler come from the constructor. A null adapter skips
                    // both the reload and the scroll.
                    if (consoleAdapter != null) {
                        consoleAdapter.items = ConsoleModel.ModelHolder.INSTANCE.getFilteredLogs();
                        consoleAdapter.notifyDataSetChanged();
                        // Scrolls to the last item: with 25 filtered entries, that is position 24.
                        // consoleRecycler must be non-null whenever consoleAdapter is.
                        consoleRecycler.scrollToPosition(consoleAdapter.getItemCount() - 1);
                    }
                }
            }
        });

        closeButton = (Button)view.findViewById(R.id.filter_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // LISTENER
    public interface FilterListener {
    }
}
