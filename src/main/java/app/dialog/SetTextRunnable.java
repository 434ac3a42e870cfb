/*
 * When run, writes the given text into the siteNameInput of the owning SiteAddFragment.
 */
package app.dialog;

public class SetTextRunnable implements Runnable {

    public final SiteAddFragment owner;
    public final String text;

    public SetTextRunnable(SiteAddFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.siteNameInput.setText(text);
    }
}
