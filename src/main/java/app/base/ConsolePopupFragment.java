/*
 * Popup fragment that shows one console message, passed in its arguments under "txt", with buttons
 * to copy it and to close the popup. onCreate reads the message before onViewCreated binds it to
 * the text view, so the text is present on first display. Closing, by button or by the back key,
 * calls showFragmentByTag with this popup's own tag and state code 4.
 */
package app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.main.MainActivity2;
import androidx.activity.OnBackPressedCallback;
import d.b.a.b.d.n.s;
import net.peltalor.mdebugger.R;

public class ConsolePopupFragment extends FlowFragment
{
    public ImageView closeButton;
    public String message;
    public ImageView copyButton;
    public TextView consoleText;

    @Override
    public void onViewCreated(View view, Bundle args)
    {
        // contentLayout is assigned before calling the base class, so it is already set while
        // FlowFragment's own onViewCreated runs.
        contentLayout = view.findViewById(R.id.console_popup_layout);
        super.onViewCreated(view, args);


        closeButton = view.findViewById(R.id.console_popup_close_btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragmentByTag(MainActivity2.instance, "console_popup_fragment", 4);
            }
        });


        consoleText = view.findViewById(R.id.console_popup_txt);
        // message stays null when the fragment was created without arguments, and setText(null)
        // then shows empty text.
        consoleText.setText(message);
        copyButton = view.findViewById(R.id.img_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                s.a(MainActivity2.instance, message);
            }
        });


        OnBackPressedCallback cb = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                showFragmentByTag(MainActivity2.instance, "console_popup_fragment", 4);
            }
        };
        // The callback is tied to this fragment's lifecycle, so it handles back only while the
        // popup is at least started, and it is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, cb);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup cont, Bundle args)
    {
        View view = inflater.inflate(R.layout.fragment_console_msg, cont, false);

        // swallow touches so they do not reach views below the popup
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent e)
            {
                return true;
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle args)
    {
        super.onCreate(args);
        Bundle b = getArguments();

        if (b != null) {
            // getString returns null when the "txt" key is absent.
            message = b.getString("txt");
        }
    }
}
