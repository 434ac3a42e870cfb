/*
 * Tests the console model singleton: how entries added with addLog come back through
 * getFilteredLogs under the level filters, and how parseParams splits a cookie string into
 * Name/Value maps. Each test first clears the logs and the filters, since the same instance is
 * shared by every test.
 */
package app.console.data;

import android.content.Context;

import net.peltalor.mdebugger.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ConsoleModelTest {
    final ConsoleModel model = ConsoleModel.ModelHolder.INSTANCE;

    @Before
    public void clear() {
        model.clearAll();
        model.filters.clear();
    }

    /**
     * Builds a log map with a type, an optional level and its text; type "2" entries keep their
     * text under cdmInput, the others under msg.
     */
    static LinkedHashMap<String, String> entry(String type, String level, String msg) {
        LinkedHashMap<String, String> log = new LinkedHashMap<>();
        log.put("type", type);
        if (level != null) {
            log.put("level", level);
        }
        log.put(type.equals("2") ? "cdmInput" : "msg", msg);
        return log;
    }

    /** The console's filters, labelled as the console page labels them. */
    static void filters(ConsoleModel model, boolean warning, boolean log, boolean error) {
        Context c = RuntimeEnvironment.getApplication();
        model.filters.add(new FilterItem(warning, null, c.getString(R.string.filter_popup_warning), FilterItem.LogLevel.WARNING.code));
        model.filters.add(new FilterItem(log, null, c.getString(R.string.filter_popup_log), FilterItem.LogLevel.LOG.code));
        model.filters.add(new FilterItem(error, null, c.getString(R.string.filter_popup_error), FilterItem.LogLevel.ERROR.code));
        model.filters.add(new FilterItem(true, null, c.getString(R.string.filter_popup_info), FilterItem.LogLevel.INFO.code));
        // All is on only when warning, log and error all are; Info is always on here.
        model.filters.add(new FilterItem(warning && log && error, null, c.getString(R.string.filter_popup_all), FilterItem.LogLevel.ALL.code));
    }

    /**
     * Prints msg, or cdmInput for commands, in the order getFilteredLogs returns them.
     */
    static String shown(ConsoleModel model) {
        StringBuilder b = new StringBuilder();
        for (LinkedHashMap<String, String> log : model.getFilteredLogs()) {
            b.append(log.containsKey("msg") ? log.get("msg") : log.get("cdmInput")).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void levelFiltersHideTheirMessagesButNeverCommandsOrResults() {
        model.addLog(entry("1", "WARNING", "w"), false);
        model.addLog(entry("1", "LOG", "l"), false);
        model.addLog(entry("1", "ERROR", "e"), false);
        model.addLog(entry("2", null, "cmd"), false);
        model.addLog(entry("3", "log", "result"), false);
        // addLog stores the level's numeric code as the entry's filterType, here ERROR's code on
        // the third entry.
        assertEquals(String.valueOf(FilterItem.LogLevel.ERROR.code), model.logs.get(2).get("filterType"));

        filters(model, true, true, true);
        // All levels on shows all five entries; only warning on shows w plus cmd and result; none
        // on still shows the type 2 and type 3 entries.
        assertEquals("w l e cmd result", shown(model));
        model.filters.clear();
        filters(model, true, false, false);
        assertEquals("w cmd result", shown(model));
        model.filters.clear();
        filters(model, false, false, false);
        assertEquals("cmd result", shown(model));
    }

    /** A command or a result whose level is also enabled shows once. */
    @Test
    public void commandOrResultOfAnEnabledLevelShowsOnce() {
        model.addLog(entry("3", "LOG", "result"), false);
        filters(model, true, true, true);
        // A type 3 entry whose LOG level is enabled appears once, not twice.
        assertEquals("result", shown(model));
    }

    /** CookieManager's "a=1; b=x=y" string: one Name/Value map per cookie, in order; none when there is no string. */
    @Test
    public void parseParamsSplitsTheCookieString() {
        model.parseParams("sid=abc; tok=x=y; flag");
        // Splits on "; " and then at the first "=", so tok keeps x=y as its value; a part with no
        // "=" gets an empty Name and the whole part as its Value.
        assertEquals("[{Name=sid, Value=abc}, {Name=tok, Value=x=y}, {Name=, Value=flag}]", model.params.toString());
        model.parseParams(null);
        // A null string leaves params empty.
        assertEquals(0, model.params.size());
        model.parseParams(""); // an empty string is parsed too, without throwing
    }
}
