/*
 * Handles a tap on one settings row and picks its action by the row position captured when the
 * adapter bound it. Row 0 builds a plain-text email intent whose body joins the current date, app
 * version, device model, SDK level and a fixed form text, and row 1 opens a web page. Rows 2 and 3
 * pass the tap to the adapter's listener when the enabled flag is set; otherwise row 2 offers a
 * store update and row 3 shows the tutorial dialog. Rows 4 and 5 always pass the tap to the
 * listener. A failed package lookup anywhere in the switch is rethrown unchecked.
 */
package app.clear;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import app.console.data.AppHeader;
import app.dialog.TutorialDialogFragment;

import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.peltalor.mdebugger.R;

public final class SettingClickListener implements View.OnClickListener {
    public final SettingsAdapter adapter;
    public final int position;
    public final SettingsAdapter.SettingViewHolder holder;
    /**
     * Value of s.b taken when the row was bound. For rows 2 and 3 it chooses between passing the
     * tap to the adapter listener and the local fallback.
     */
    public final boolean enabled;
    /**
     * The row's data. Only the row 2 fallback reads it, to compare its version with the installed
     * one.
     */
    public final AppHeader item;

    public SettingClickListener(SettingsAdapter adapter, int position, SettingsAdapter.SettingViewHolder holder, boolean enabled, AppHeader item) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.enabled = enabled;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        SettingsAdapter.OnItemClickListener onItemClickListener;

        try {
            // A position outside 0 to 5 matches no case, so the tap does nothing.
            switch (this.position) {
                case 0:
                    SettingsAdapter adapter = this.adapter;
                    SettingsAdapter.SettingViewHolder holder = this.holder;
                    View itemView = holder.itemView;

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    String title = itemView.getResources().getString(R.string.setting_email_form_title);
                    // Year-month-day text that is inserted into the date line of the mail body.
                    String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    // Looks up this app's own package; flags 0 asks for no extra data. A
                    // NameNotFoundException thrown here reaches the outer catch.
                    PackageInfo pInfo = adapter.context.getPackageManager().getPackageInfo(adapter.context.getPackageName(), 0);
                    String version = pInfo.versionName;
                    String model = Build.MODEL;
                    String modelOS = String.valueOf(Build.VERSION.SDK_INT);
                    String date = itemView.getResources().getString(R.string.setting_email_form_date, currentDate);
                    String app = itemView.getResources().getString(R.string.setting_email_form_app, version);
                    String os = itemView.getResources().getString(R.string.setting_email_form_os, model, modelOS);
                    String form = itemView.getResources().getString(R.string.setting_email_form);

                    intent.setData(Uri.parse("mailto:"));
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, title);
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"help@mail.example"});
                    // The four resource strings are joined with no separator, so any line breaks
                    // must come from the strings themselves.
                    intent.putExtra(Intent.EXTRA_TEXT, date + app + os + form);
                    try {
                        // The chooser lets the user pick a mail app. If the activity cannot start,
                        // for example when no app handles the intent, the exception is only
                        // printed.
                        itemView.getContext().startActivity(Intent.createChooser(intent, "Send email..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case 1:
                    adapter = this.adapter;
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.example"));
                    adapter.context.startActivity(intent);
                    break;

                case 2:
                    if (this.enabled) {
                        onItemClickListener = this.adapter.listener;
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(2);
                        }
                    } else {
                        // Opens the store page when the listed version is newer than the installed one.
                        SettingsAdapter adpt = this.adapter;

                        View v2 = this.holder.itemView;
                        AppHeader item = this.item;
                        PackageInfo localPackageInfo = adpt.context.getPackageManager().getPackageInfo(adpt.context.getPackageName(), 0);
                        String versionName = localPackageInfo.versionName;

                        // isNewer returns true only when the listed version is strictly higher,
                        // for example listed 1.10 against installed 1.9. Equal versions do
                        // nothing.
                        if (SettingsAdapter.isNewer(item.version, versionName)) {
                            String packageName = localPackageInfo.packageName;
                            Intent intentupdate = new Intent(Intent.ACTION_VIEW);
                            // The market scheme targets the store page for this app's own package
                            // name.
                            intentupdate.setData(Uri.parse("market://details?id=" + packageName));
                            try {
                                v2.getContext().startActivity(intentupdate);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                    break;

                case 3:
                    if (this.enabled) {
                        onItemClickListener = this.adapter.listener;
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(3);
                            break;
                        }
                    } else {
                        // The adapter constructor rejects a null manager and the field is final,
                        // so this check does not trip for adapters built through that constructor.
                        if (this.adapter.fragmentManager == null) {
                            Intrinsics.checkNotNullParameter(this.adapter.fragmentManager, "fragmentManager");
                            throw null;
                        }
                        TutorialDialogFragment dialog = new TutorialDialogFragment();
                        // The tag lets the fragment manager find this dialog later.
                        dialog.show(this.adapter.fragmentManager, "tutorial_guide_dialog");
                    }

                    break;

                case 4:
                    onItemClickListener = this.adapter.listener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(4);
                    }

                    break;

                case 5:
                    onItemClickListener = this.adapter.listener;
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(5);
                        break;
                    }

                    break;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Rethrows the checked NameNotFoundException without wrapping it, so onClick keeps the
            // interface's signature.
            throw SettingClickListener.<RuntimeException>rethrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked exception passes through unchanged.
        // The RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }
}
