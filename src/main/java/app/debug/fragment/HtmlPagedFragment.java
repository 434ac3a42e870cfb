/*
 * Shows the shared ConsoleModel html in the inherited editText and grows it by chunks of up to
 * 3000 characters each time the more button is clicked. The inherited maxPreviewLength marks the
 * end of the loaded text, scrollPosition marks the start of the last chunk, and getLoadedEnd reads
 * the former. A click that passes the length check shows a loading dialog. One second later, a
 * Handler on the clicking thread appends the next chunk.
 */
package app.debug.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.main.MainActivity2;
import app.console.data.ConsoleModel;
import app.dialog.BaseDialogFragment;
import ui.effects.DebouncedClickListener;
import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.fragment.HtmlFragment;
import net.peltalor.mdebugger.pad.fragment.TitleBar;

/**
 * HTML fragment with a “Load More” button (Pad only).
 */
public class HtmlPagedFragment extends HtmlFragment {
    public TitleBar   titleBar;
    public ImageView  moreButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Assigned before super.onViewCreated so the field is already set when the inherited setup
        // runs.
        contentLayout = view.findViewById(R.id.html_layout);
        super.onViewCreated(view, savedInstanceState);

        titleBar = view.findViewById(R.id.title_bar);
        titleBar.setTitle(MainActivity2.instance.getString(R.string.title_html));

        moreButton = view.findViewById(R.id.html_more);
        moreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Read at click time, and the delayed step clamps against this captured length
                // rather than reading the length again.
                int textLength = ConsoleModel.ModelHolder.INSTANCE.html.length();

                // Loads more only if the text is longer than one chunk and not all of it is loaded
                // yet: a 4500-character text with 3000 loaded passes, while a 2500-character text
                // never does.
                if (textLength > 3000 && maxPreviewLength < textLength) {
                    BaseDialogFragment.getInstance().show(MainActivity2.instance.getSupportFragmentManager(),
                            "loading_popup");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The next chunk begins at the previous end and spans up to 3000
                            // characters, clamped to the text length. For example, an end of 3000
                            // with a 4500-character text gives scrollPosition 3000 and
                            // maxPreviewLength 4500.
                            scrollPosition = HtmlPagedFragment.getLoadedEnd(HtmlPagedFragment.this);
                            maxPreviewLength = scrollPosition + 3000;

                            int pageSize = HtmlPagedFragment.this.maxPreviewLength;
                            if (pageSize > textLength) {
                                maxPreviewLength = textLength;
                            }
                            editText.append(ConsoleModel.ModelHolder.INSTANCE.html, scrollPosition, maxPreviewLength);
                        }
                    }, 1000L);
                }
            }
        });
    }

    /**
     * Returns the end index of the text loaded so far.
     */
    public static int getLoadedEnd(HtmlPagedFragment fragment) {
        // A plain read of the instance field, with no clamping or bounds check.
        return fragment.maxPreviewLength;
    }
}
