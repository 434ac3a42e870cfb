package app.clear;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ViewIds;
import app.console.data.ContentItem;

import d.a.a.a.a_2;

import app.util.collect.g_2;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

public final class TutorialsAdapter extends RecyclerView.Adapter {
  public final ArrayList<ContentItem> items;

  public TutorialsAdapter(ArrayList<ContentItem> items) {
    if (items == null) {
      g_2.a("items");
      throw null;
    } else this.items = items;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
    TutorialViewHolder holder = (TutorialViewHolder) holder1;
    if (holder == null) {
      g_2.a("holder");
      throw null;
    } else {
      Object obj = this.items.get(position);
      g_2.a(obj, "items[position]");
      ContentItem item = (ContentItem) obj;

      ImageView imageView = holder.view.findViewById(ViewIds.tutorial_icon);

      imageView.setImageDrawable(item.icon);

      TextView textView = holder.view.findViewById(ViewIds.tutorial_contents);

      g_2.a(textView, "view.tutorial_contents");
      textView.setText(item.contents);

      View view2 = holder.itemView;
      g_2.a(view2, "itemView");

      view2.setTag(item);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup1, int i) {
    if (viewGroup1 == null) {
      g_2.a("parent");
      throw null;
    } else {
      View inflate = a_2.a(viewGroup1, R.layout.item_tutorial, viewGroup1, false);
      g_2.a(inflate, "view");

      return new TutorialViewHolder(inflate);
    }
  }

  @Override public int getItemCount() {
    return this.items.size();
  }

  public static final class TutorialViewHolder extends RecyclerView.ViewHolder {
    public View view;

    public TutorialViewHolder(View view) {
      super(view);
      if (view == null) {
        g_2.a("v");
        throw null;
      } else this.view = view;
    }
  }
}
