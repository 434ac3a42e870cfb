/*
 * Drives the console screen through the shared ConsoleModel. Typed input either starts a
 * JavaScript element lookup in the WebView inherited from WebMenuFragment or starts a background
 * UpdateTask. The send button sends the command to the model's messageListener, adds it to the log
 * and puts it at the front of the history. The model calls back through refreshListener to redraw
 * the log list and through updateListener to fill the assistant list via showAssistant. Any
 * setText made by code must be preceded by setting skipTextChange, or the watcher treats it as
 * typing.
 */
package net.peltalor.mdebugger.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import d.b.a.b.d.n.s;

import app.main.MainActivity2;
import app.clear.AssistantAdapter;
import app.clear.ConsoleAdapter;
import app.clear.HistoryAdapter;
import app.base.FlowFragment;
import app.base.KeyboardVisibilityListener;
import app.console.data.ConsoleModel;
import app.console.data.FilterItem;
import app.console.data.UpdateTask;
import ui.effects.DebouncedClickListener;
import app.floating.WebMenuFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import net.peltalor.mdebugger.R;
import net.peltalor.mdebugger.popup.TutorialPopup;

/**
 * Console screen showing filtered logs, an assistant list for the typed path and the command
 * history. Filters, logs and history live in ConsoleModel.ModelHolder.INSTANCE, so they are reused when
 * this view is rebuilt.
 */
public class ConsoleFragment extends WebMenuFragment {

  public ConsoleAdapter consoleAdapter;
  public AssistantAdapter assistantAdapter;
  public HistoryAdapter historyAdapter;

  public ConstraintLayout titleBarClose;
  public ConstraintLayout consoleLayout;
  public ConstraintLayout assistantLayout;

  public ConstraintLayout historyLayout, consoleHistoryLayout;

  public ImageView assistantCloseBtn, historyCloseBtn;

  public EditText inputConsole;
  public TextView enterConsole;

  public RecyclerView consoleRecycler, assistantRecycler, historyRecycler;
  public ViewTreeObserver viewTreeObserver;
  /**
   * The layout listener currently attached to consoleLayout's tree, kept so the next focus change
   * can remove it before adding a new one.
   */
  public KeyboardVisibilityListener keyboardListener;
  public boolean initialized = false;

  /**
   * Last text read by the send button, set on every tap before the empty check.
   */
  public String command;
  /**
   * One-shot flag: when true, the next onTextChanged clears it and returns without hiding the
   * history or starting a lookup.
   */
  public boolean skipTextChange = false;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_console, container, false);
    // Consumes every touch on the root and asks the root for focus, so taps on empty space don't
    // reach views beneath.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        v.requestFocus();
        s.a(MainActivity2.instance);
        return true;
      }
    });

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    contentLayout = (ConstraintLayout) view.findViewById(R.id.console_layout);
    super.onViewCreated(view, savedInstanceState);

    // Resize mode shrinks the window when the soft keyboard opens, so the input row and log list
    // stay above it.
    MainActivity2.instance.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    // The tutorial is shown only when isPad is false and the CONSOLE_TUTORIAL check yields false;
    // the call after the popup passes true for the same key.
    if (!s.a(MainActivity2.instance, "CONSOLE_TUTORIAL", false) && !isPad) {
      TutorialPopup.createAndShow(getParentFragmentManager(), "console");
      s.b(MainActivity2.instance, "CONSOLE_TUTORIAL", true);
    }

    // Filters are seeded only while the shared model's list is empty, so a rebuilt view adds none.
    // Each starts enabled, in the order warning, log, error, info, all.
    if (ConsoleModel.ModelHolder.INSTANCE.filters.size() == 0) {
      ConsoleModel.ModelHolder.INSTANCE.filters.add(new FilterItem(true, MainActivity2.instance.getDrawable(R.drawable.console_icon_warning), getString(R.string.filter_popup_warning), FilterItem.LogLevel.WARNING.code));
      ConsoleModel.ModelHolder.INSTANCE.filters.add(new FilterItem(true, MainActivity2.instance.getDrawable(R.drawable.console_icon_log), getString(R.string.filter_popup_log), FilterItem.LogLevel.LOG.code));
      ConsoleModel.ModelHolder.INSTANCE.filters.add(new FilterItem(true, MainActivity2.instance.getDrawable(R.drawable.console_icon_error), getString(R.string.filter_popup_error), FilterItem.LogLevel.ERROR.code));
      ConsoleModel.ModelHolder.INSTANCE.filters.add(new FilterItem(true, MainActivity2.instance.getDrawable(R.drawable.console_icon_info), getString(R.string.filter_popup_info), FilterItem.LogLevel.INFO.code));
      ConsoleModel.ModelHolder.INSTANCE.filters.add(new FilterItem(true, MainActivity2.instance.getDrawable(R.drawable.console_icon_all_s), getString(R.string.filter_popup_all), FilterItem.LogLevel.ALL.code));
    }

    consoleLayout = view.findViewById(R.id.console_layout);
    assistantLayout = view.findViewById(R.id.assistant_layout);
    // The empty listener still makes the assistant panel clickable, so taps on it are consumed
    // instead of reaching the log list below.
    assistantLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {

      }
    });

    if (!isPad) {
      titleBarClose = view.findViewById(R.id.title_bar_close);
      titleBarClose.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Close acts only while the assistant panel is hidden; with the panel open, the tap does
          // nothing.
          if (assistantLayout.getVisibility() == View.INVISIBLE) {
            s.a(MainActivity2.instance);
            FlowFragment.navigateBack(MainActivity2.instance, "console_fragment", 1);
          }
        }
      });
    }

    assistantCloseBtn = view.findViewById(R.id.assistant_close_btn);
    assistantCloseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        assistantLayout.setVisibility(View.INVISIBLE);
      }
    });

    consoleRecycler = view.findViewById(R.id.consoleRecycler);
    consoleAdapter = new ConsoleAdapter(ConsoleModel.ModelHolder.INSTANCE.getFilteredLogs());
    consoleRecycler.setAdapter(consoleAdapter);
    // Opens scrolled to the newest log.
    consoleRecycler.scrollToPosition(consoleAdapter.getItemCount() - 1);


    assistantRecycler = view.findViewById(R.id.assistantRecycler);
    assistantAdapter = new AssistantAdapter(MainActivity2.instance);
    assistantRecycler.setAdapter(assistantAdapter);

    historyLayout = view.findViewById(R.id.history_layout);
    historyLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {

      }
    });

    historyRecycler = view.findViewById(R.id.historyRecycler);
    historyAdapter = new HistoryAdapter(MainActivity2.instance);
    historyRecycler.setAdapter(historyAdapter);

    consoleHistoryLayout = view.findViewById(R.id.console_history_layout);
    consoleHistoryLayout.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View v) {
        // Only one of the two panels is left open: the assistant closes before the history shows.
        if (assistantLayout.getVisibility() == View.VISIBLE)
          assistantLayout.setVisibility(View.INVISIBLE);

        LinkedList<String> pendingLines = ConsoleModel.ModelHolder.INSTANCE.pendingLines;

        // The adapter gets the model's pendingLines list itself, and the panel opens only when it
        // holds at least one command.
        historyAdapter.items = pendingLines;
        historyAdapter.notifyDataSetChanged();

        historyLayout.setVisibility(!pendingLines.isEmpty() && pendingLines.size() > 0 ? View.VISIBLE : View.INVISIBLE);
      }
    });

    historyCloseBtn = view.findViewById(R.id.history_close_btn);
    historyCloseBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        historyLayout.setVisibility(View.INVISIBLE);
      }
    });

    historyAdapter.listener = new HistoryAdapter.HistoryListener() {
      @Override
      public void onHistoryClick(String item) {
        // A tapped command goes back into the input.
        skipTextChange = true;
        inputConsole.setText(item);
        inputConsole.setSelection(inputConsole.length());
        historyLayout.setVisibility(View.INVISIBLE);
      }
    };

    consoleAdapter.clickListener = new ConsoleAdapter.ConsoleClickListener() {
      public void onItemClick(final String item, boolean longClicked) {
        // Only a long click acts: the log text goes under the key "txt" to a new
        // console_popup_fragment added over activity_layout. Plain clicks are ignored.
        if (longClicked) {
          s.a(MainActivity2.instance);
          Bundle bundle = new Bundle();
          bundle.putString("txt", item);
          FlowFragment.addFragment(MainActivity2.instance, R.id.activity_layout, "console_popup_fragment", bundle, false, 4);
        }
      }
    };
    consoleAdapter.longClickListener = new ConsoleAdapter.CopyListener() {
      @Override
      public void onCopy(String item) {
      }
    };
    assistantAdapter.listener = new AssistantAdapter.AssistantListener() {
      @Override
      public void onAssistItemClick(String item) {
        // Set before setText, so the change setText makes runs no lookup. The name completes the
        // text after the last dot.
        skipTextChange = true;
        String text = inputConsole.getText().toString();
        // Example: for text "document.bo" and item "body", lastIndexOf('.') is 8, so the result is
        // "document." plus "body". With no dot the index is -1, and the item replaces the whole
        // text.
        inputConsole.setText(text.substring(0, text.lastIndexOf('.') + 1) + item);
        inputConsole.setSelection(inputConsole.getText().length());
        assistantLayout.setVisibility(View.INVISIBLE);
      }
    };

    inputConsole = view.findViewById(R.id.input_console);
    inputConsole.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (skipTextChange) {
          skipTextChange = false;
          return;
        }

        // Any typed change hides the history panel.
        if (historyLayout.getVisibility() == View.VISIBLE) {
          historyLayout.setVisibility(View.INVISIBLE);
        }

        String input = inputConsole.getText().toString();

        Log.d("jdoe", "input : " + input);
        if (input.isEmpty()) {
          return;
        }

        // Three cases: "window." is looked up as typed; "window.doc" looks up "window", the text
        // before the last dot; "win" with no dot clears filterMaps and starts an UpdateTask on a
        // new thread.
        if (input.endsWith(".")) {
          loadElementInfo(input);

        } else {
          if (!input.contains(".")) {
            ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
            model.filterMaps = new ArrayList<>();
            new Thread(new UpdateTask(model)).start();
          } else {
            loadElementInfo(input.substring(0, input.lastIndexOf(".")));
          }
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
        // onTextChanged returns early on empty text, so clearing the input is handled only here,
        // by resetting filterMaps and starting an UpdateTask.
        String input = inputConsole.getText().toString();
        if (input.isEmpty()) {
          ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;
          model.filterMaps = new ArrayList<>();
          new Thread(new UpdateTask(model)).start();
        }
      }
    });

    enterConsole = view.findViewById(R.id.enter_console);
    enterConsole.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        command = inputConsole.getText().toString();
        // The model is unpaused on every tap, even when the input is empty and nothing is sent.
        ConsoleModel.ModelHolder.INSTANCE.paused = false;
        if (command == null || command.length() == 0) {
          return;
        }
        command = inputConsole.getText().toString();
        // The command goes to messageListener if one is set, and is then logged as a map with
        // "cdmInput" and type "2". Clearing the input fires the watcher without skipTextChange, so
        // afterTextChanged also starts an UpdateTask.
        ConsoleModel.OnMessageListener messageListener = ConsoleModel.ModelHolder.INSTANCE.messageListener;
        if (messageListener != null) {
          messageListener.onMessage(command);
        }
        inputConsole.setText("");
        LinkedHashMap<String, String> log = new LinkedHashMap<String, String>();
        log.put("cdmInput", command);
        log.put("type", "2");
        ConsoleModel.ModelHolder.INSTANCE.addLog(log, true);
        assistantLayout.setVisibility(View.INVISIBLE);

        // Newest command goes to the front of the history
        LinkedList<String> history = ConsoleModel.ModelHolder.INSTANCE.pendingLines;
        // Either way the command ends up at index 0. Duplicates are kept, so sending the same
        // command twice lists it twice.
        if (history.size() == 0) {
          history.add(command);
        } else {
          history.addFirst(command);
        }
      }
    });

    inputConsole.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // On gaining focus the list scrolls to the newest log, but only when it holds more than
        // one item.
        if (hasFocus) {
          if (consoleAdapter.getItemCount() > 1)
            consoleRecycler.smoothScrollToPosition(consoleAdapter.getItemCount() - 1);
        }
      }
    });

    // Both model listeners are replaced with ones bound to this instance, so the model always
    // calls the most recently built console view. Refreshes reach refreshConsole on the UI thread
    // through Listener.
    ConsoleModel.ModelHolder.INSTANCE.refreshListener = new Listener(this);
    ConsoleModel.ModelHolder.INSTANCE.updateListener = new ConsoleModel.OnUpdateListener() {
      @Override
      public void onUpdate(ArrayList items, String input) {
        showAssistant(ConsoleFragment.this, items, input);
      }
    };

    viewTreeObserver = consoleRecycler.getViewTreeObserver();
    viewTreeObserver.addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
      @Override
      public void onGlobalFocusChanged(View oldFocus, View newFocus) {

        ViewGroup rootView = consoleLayout;
        // One layout listener at a time: the one added on an earlier focus change goes first.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        keyboardListener = new KeyboardVisibilityListener(ConsoleFragment.this, rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        // Math.max keeps the target at 0 when the log list is empty, where count - 1 would be -1.
        consoleRecycler.smoothScrollToPosition(Math.max(0, consoleAdapter.getItemCount() - 1));
      }
    });
  }

  public void onHiddenChanged(boolean hidden) {
  }

  @Override
  public void onDestroy() {
    // Leaving the console clears filterMaps and runs one more UpdateTask before teardown.
    ConsoleModel.ModelHolder.INSTANCE.filterMaps = new ArrayList<>();
    new Thread(new UpdateTask(ConsoleModel.ModelHolder.INSTANCE)).start();
    super.onDestroy();
  }

  /**
   * Fetches the filtered logs again, redraws every row and scrolls to the newest one.
   */
  public void refreshConsole() {
    consoleAdapter.items = ConsoleModel.ModelHolder.INSTANCE.getFilteredLogs();
    consoleAdapter.notifyDataSetChanged();
    consoleRecycler.smoothScrollToPosition(Math.max(0, consoleAdapter.getItemCount() - 1));
  }

  /**
   * An empty list hides the panel and leaves the adapter's old query and items in place. A
   * non-empty list shows the panel and replaces both before notifying.
   */
  public static void showAssistant(ConsoleFragment consoleFragment, ArrayList items, String query) {
    if (items.size() > 0) {
      consoleFragment.assistantLayout.setVisibility(View.VISIBLE);
      consoleFragment.assistantAdapter.query = query;
      consoleFragment.assistantAdapter.items = items;

      consoleFragment.assistantAdapter.notifyDataSetChanged();

    } else {
      consoleFragment.assistantLayout.setVisibility(View.INVISIBLE);
    }
  }


  public final void loadElementInfo(final String path) {
    // paused stays true until the next tap on the send button sets it false.
    ConsoleModel.ModelHolder.INSTANCE.paused = true;
    // Escape the path so it stays inside the JavaScript string literal
    String escapedPath = path.replace("\\", "\\\\").replace("'", "\\'")
        .replace("\n", "\\n").replace("\r", "\\r");
    // Example: for input a'b the call becomes getElementInfo('a\'b'). The page loaded in the
    // WebView must define __webdebug__ for the lookup to run.
    webView.loadUrl("javascript:__webdebug__.getElementInfo('" + escapedPath + "')");
  }
}
