/*
 * Adapter for the settings list. Each row shows the icon and title of an AppHeader, and each bind
 * attaches a new SettingClickListener holding the row's position, holder, the s.b result and item.
 * Row 2 also shows an update badge when the item's version is newer than the installed one. The
 * badge uses the same isNewer comparison that the click listener uses for the store link. Taps
 * that the listener passes on go to the listener field when it is set.
 */
package app.clear;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ViewIds;
import app.console.data.AppHeader;

import androidx.fragment.app.FragmentManager;

import android.view.LayoutInflater;
import d.b.a.b.d.n.s;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

public final class SettingsAdapter extends RecyclerView.Adapter {
    /**
     * Rows in display order. The index also selects the action that SettingClickListener runs on a
     * tap.
     */
    public ArrayList<AppHeader> items;
    public final FragmentManager fragmentManager;
    public final Context context;
    /**
     * Set by the owner after construction. While it is null, taps passed on by rows 2 to 5 are
     * dropped.
     */
    public OnItemClickListener listener;

    public SettingsAdapter(ArrayList<AppHeader> items, FragmentManager fm, Context context) {
        if (items == null) {
            Intrinsics.checkNotNullParameter(items, "items");
            throw null;
        } else if (fm == null) {
            Intrinsics.checkNotNullParameter(fm, "fm");
            throw null;
        } else if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        } else {
            this.items = items;
            this.fragmentManager = fm;
            this.context = context;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        SettingViewHolder holder = (SettingViewHolder) holder1;
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        TextView update = holder.view.findViewById(R.id.setting_update);

        // Read again on every bind, so a change takes effect when the rows rebind.
        boolean enabled = s.b(context);

        Object obj = items.get(position);
        AppHeader item = (AppHeader) obj;

        // A new listener is created on each bind so it holds this row's current position and item.
        SettingClickListener clickListener = new SettingClickListener(this, position, holder, enabled, item);

        // The update badge is shown when the listed version is newer than the installed one, and
        // hidden on every other row.
        update.setVisibility(View.GONE);
        if (position == 2) {
            // An empty version string leaves the badge hidden and skips the package lookup.
            if (!Intrinsics.areEqual("", item.version)) {
                try {
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

                    String versionName = pInfo.versionName;

                    if (isNewer(item.version, versionName)) {
                        update.setVisibility(View.VISIBLE);
                    } else {
                        update.setVisibility(View.GONE);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    throw SettingsAdapter.<RuntimeException>rethrow(e);
                }
            }
        }

        ImageView imageView = holder.view.findViewById(ViewIds.setting_icon);
        imageView.setImageDrawable(item.icon);

        TextView textView = holder.view.findViewById(ViewIds.setting_title);
        textView.setText(item.title);

        View view = holder.view;
        // holder.view is the same inflated view that was passed to the ViewHolder as itemView.
        view.setOnClickListener(clickListener);

        View view2 = holder.itemView;
        // The tag lets code that holds only the view get back its AppHeader.
        view2.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup1, int i) {
        if (viewGroup1 == null) {
            Intrinsics.checkNotNullParameter(viewGroup1, "parent");
            throw null;
        }
        else {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // only supplies layout params.
            View inflate = LayoutInflater.from(viewGroup1.getContext()).inflate(R.layout.item_setting, viewGroup1, false);
            return new SettingViewHolder(inflate);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Rethrows a checked exception unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Compares dotted versions part by part as numbers, so 1.10 is above 1.9 and 2.0 above 1.1.2.
     * A part counts by its leading digits, and a missing part or one without any counts as 0.
     */
    public static boolean isNewer(String listed, String installed) {
        // split takes a regular expression, so the dot is escaped. Trailing empty parts are
        // dropped.
        String[] a = listed.split("\\.");
        String[] b = installed.split("\\.");
        // Runs to the longer length, with missing parts read as 0. For listed 2.0 and installed
        // 1.1.2, part 0 gives 2 minus 1, so the result is true. For 1.0 and 1, every part ties and
        // the result is false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long diff = versionPart(a, i) - versionPart(b, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static long versionPart(String[] parts, int i) {
        // Keeps only the leading digits of the part: 3-beta gives 3, while rc1 gives an empty
        // string and so counts as 0.
        String digits = i < parts.length ? parts[i].replaceAll("^(\\d*).*", "$1") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public SettingViewHolder(View v) {
            super(v);
            if (v == null) {
                Intrinsics.checkNotNullParameter(v, "v");
                throw null;
            }
            this.view = v;
        }
    }
}
