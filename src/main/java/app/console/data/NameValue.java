/*
 * Pairs a name with a value, both stored as given.
 */
package app.console.data;

public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

}
