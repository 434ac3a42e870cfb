/*
 * Checks the console's completion list. A ConsoleFilterTask reads the input text and filters the
 * model singleton's filterMaps by the part after the last dot. It fills the fragment's assistant
 * adapter and shows or hides the assistant layout. The fragment is never attached; its input,
 * layout and adapter fields are assigned directly before the task runs.
 */
package app.base;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.peltalor.mdebugger.fragment.ConsoleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.clear.AssistantAdapter;
import app.console.data.ConsoleModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ConsoleFilterTaskTest {

    /**
     * Joins the "name" value of each adapter item with spaces, so the shown order can be compared
     * as one string, for example "body bgColor".
     */
    static String names(ConsoleFragment console) {
        StringBuilder b = new StringBuilder();
        for (Object item : console.assistantAdapter.items) {
            b.append(((Map<?, ?>) item).get("name")).append(' ');
        }
        return b.toString().trim();
    }

    /** Completions are the page's names matching the text after the last '.', case-insensitively. */
    @Test
    public void completionsMatchTheTextAfterTheLastDot() {
        Context c = RuntimeEnvironment.getApplication();
        ConsoleFragment console = new ConsoleFragment();
        console.inputConsole = new EditText(c);
        console.assistantLayout = new ConstraintLayout(c);
        console.assistantAdapter = new AssistantAdapter(c);
        ArrayList<Map<String, String>> names = new ArrayList<>();
        for (String name : new String[]{"body", "title", "bgColor"}) {
            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            names.add(map);
        }
        // Candidates come from the model singleton's filterMaps. Their order here (body, title,
        // bgColor) is the order the assertions expect back.
        ConsoleModel.ModelHolder.INSTANCE.filterMaps = names;

        // After "document." the text is "B". Ignoring case, body and bgColor match and title does
        // not, and the adapter keeps "B" as its query.
        console.inputConsole.setText("document.B");
        new ConsoleFilterTask(console).run();
        assertEquals(View.VISIBLE, console.assistantLayout.getVisibility());
        assertEquals("body bgColor", names(console));
        assertEquals("B", console.assistantAdapter.query);

        // An empty part after the dot matches every name, in order, and leaves the query null.
        console.inputConsole.setText("document.");
        new ConsoleFilterTask(console).run();
        assertEquals("body title bgColor", names(console));
        assertNull(console.assistantAdapter.query);

        // None of the three names contains "x", so the layout is hidden instead of showing an
        // empty list.
        console.inputConsole.setText("document.x");
        new ConsoleFilterTask(console).run();
        assertEquals(View.INVISIBLE, console.assistantLayout.getVisibility());
    }
}
