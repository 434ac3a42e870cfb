package app.console.data;

/**
 * One row of the cookie add/edit forms. Type 1 is a text row, 2 a boolean row whose value is
 * "true" or "false". The adapters write the edited value back into it.
 */
public class CookieItem {
    public int type;
    public String name;
    public String value;

    public CookieItem(int type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
