package net.peltalor.mdebugger.popup;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import c.k.a.c_2;

import app.clear.ConsoleAdapter;
import app.clear.FilterAdapter;
import app.console.data.ConsoleModel;
import app.debug.core.ui.pages.ConsolePage;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

/**
 * Dialog that shows the console model's filters. Apply pushes the filtered items to the console
 * page and scrolls it.
 */
public class FilterPopup extends c_2 {

    public RecyclerView recycler;
    public FilterAdapter adapter;
    public Button applyButton;
    public Button closeButton;

    public FilterListener listener;

    public FilterPopup() {
        new ArrayList<>();
    }

    public FilterPopup(ConsoleAdapter adapter, RecyclerView consoleRecycler) {
        new ArrayList<>();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popup_filter, container, false);
        // Outside touches are ignored, but unlike CommonPopup the cancelable flag is left
        // unchanged here.
        i0.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        i0.setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        recycler = (RecyclerView) view.findViewById(R.id.filterRecycler);

        // The model singleton must be set before the view is built, or reading filters throws.
        ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;

        adapter = new FilterAdapter(model.filters);
        recycler.setAdapter(adapter);
        adapter.filterListener = new FilterAdapter.FilterListener() {};

        applyButton = (Button)view.findViewById(R.id.filter_btn_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a(false, false) runs before the console list is reloaded.
                a(false, false);
                if (listener != null) {
                    // Reload the console list with the filtered entries and scroll to the end
                    ConsolePage.ConsoleFilterListener filterListener = (ConsolePage.ConsoleFilterListener) listener;
                    ConsoleAdapter consoleAdapter = filterListener.page.adapter;
                    // A null page adapter skips both the reload and the scroll.
                    if (consoleAdapter != null) {
                        consoleAdapter.items = ConsoleModel.ModelHolder.INSTANCE.getFilteredItems();
                        filterListener.page.adapter.a.a();
                        RecyclerView consoleRecycler = filterListener.page.recyclerView;
                        consoleRecycler.f(consoleRecycler.getBottom());
                    }
                }
            }
        });

        closeButton = (Button)view.findViewById(R.id.filter_btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(false, false);
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // LISTENER
    public interface FilterListener {
    }
}
