/*
 * Holds one log row of a given type. Each constructor fills type plus one group of fields (the
 * data map, tag and message, or filename and flag), leaving the others null or false.
 */
package app.console.data;

import java.util.LinkedHashMap;

public class LogEntry {

    public int type;
    public String tag;
    public String message;

    public String filename;
    public boolean flag;
    public LinkedHashMap<String, String> data;


    public LogEntry(int type, LinkedHashMap<String, String> data) {
        this.type = type;
        this.data = data;
    }
    public LogEntry(int type, String tag, String message) {
        this.type = type;
        this.tag = tag;
        this.message = message;
    }
    public LogEntry(int type, String filename, boolean flag) {
        this.type = type;
        this.filename = filename;
        this.flag = flag;
    }

}
