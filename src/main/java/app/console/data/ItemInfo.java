/*
 * Pairs an integer id with a text, both stored as given.
 */
package app.console.data;

public class ItemInfo {
    public int id;
    public String text;

    public ItemInfo(int id, String text) {
        this.id = id;
        this.text = text;
    }

}
