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

import c.k.a.j_2;

import d.a.a.a.a_2;
import d.b.a.b.d.n.s;

import app.util.collect.g_2;
import app.search.f_2;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

public final class SettingsAdapter extends RecyclerView.Adapter {
    public ArrayList<AppHeader> items;
    public final j_2 fragmentManager;
    public final Context context;
    public OnItemClickListener listener;

    public SettingsAdapter(ArrayList<AppHeader> items, j_2 fm, Context context) {
        if (items == null) {
            g_2.a("items");
            throw null;
        } else if (fm == null) {
            g_2.a("fm");
            throw null;
        } else if (context == null) {
            g_2.a("context");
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
            g_2.a("holder");
            throw null;
        }
        TextView update = holder.view.findViewById(R.id.setting_update);

        boolean enabled = s.b(context);

        Object obj = items.get(position);
        g_2.a(obj, "items[position]");
        AppHeader item = (AppHeader) obj;

        SettingClickListener clickListener = new SettingClickListener(this, position, holder, enabled, item);

        // The update badge is shown when the listed version is newer than the installed one.
        if (position == 2) {
            if (!g_2.a("", (Object) item.version)) {
                try {
                    String replace = f_2.a(item.version, ".", "", false, 4);
                    int newVersion = Integer.parseInt(replace);
                    PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    g_2.a(pInfo, "context.packageManager.g…o(context.packageName, 0)");

                    String versionName = pInfo.versionName;
                    g_2.a(versionName, "versionName");
                    String replace2 = f_2.a(versionName, ".", "", false, 4);
                    int currentVersion = Integer.parseInt(replace2);

                    g_2.a(update, "update");

                    if (currentVersion < newVersion) {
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
        g_2.a(textView, "view.setting_title");
        textView.setText(item.title);

        View view = holder.view;
        view.setOnClickListener(clickListener);

        View view2 = holder.itemView;
        g_2.a(view2, "itemView");
        view2.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup1, int i) {
        if (viewGroup1 == null) {
            g_2.a("parent");
            throw null;
        }
        else {
            View inflate = a_2.a(viewGroup1, R.layout.item_setting, viewGroup1, false);
            g_2.a(inflate, "view");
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

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

    public static final class SettingViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public SettingViewHolder(View v) {
            super(v);
            if (v == null) {
                g_2.a("v");
                throw null;
            }
            this.view = v;
        }
    }
}
