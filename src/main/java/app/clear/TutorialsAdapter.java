/*
 * Adapter for a read-only tutorial list. Each ContentItem fills an inflated item_tutorial row with
 * its image and text, and the row view is tagged with the item. No click handling is attached. The
 * constructor keeps a reference to the caller's list, so changes to that list appear once the
 * owner notifies the adapter.
 */
package app.clear;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.main.ViewIds;
import app.console.data.ContentItem;

import android.view.LayoutInflater;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import net.peltalor.mdebugger.R;

public final class TutorialsAdapter extends RecyclerView.Adapter {
  public final ArrayList<ContentItem> items;

  public TutorialsAdapter(ArrayList<ContentItem> items) {
    if (items == null) {
      Intrinsics.checkNotNullParameter(items, "items");
      throw null;
    } else this.items = items;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
    TutorialViewHolder holder = (TutorialViewHolder) holder1;
    if (holder == null) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      throw null;
    } else {
      // RecyclerView passes a position below getItemCount, which reads this same list.
      Object obj = this.items.get(position);
      ContentItem item = (ContentItem) obj;

      ImageView imageView = holder.view.findViewById(ViewIds.tutorial_icon);

      imageView.setImageDrawable(item.image);

      TextView textView = holder.view.findViewById(ViewIds.tutorial_contents);

      textView.setText(item.contents);

      View view2 = holder.itemView;

      // The tag lets code that holds only the row view retrieve its item.
      view2.setTag(item);
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup1, int i) {
    if (viewGroup1 == null) {
      Intrinsics.checkNotNullParameter(viewGroup1, "parent");
      throw null;
    } else {
      // Inflated against the parent for layout params but not attached; the RecyclerView attaches
      // it.
      View inflate = LayoutInflater.from(viewGroup1.getContext()).inflate(R.layout.item_tutorial, viewGroup1, false);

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
        Intrinsics.checkNotNullParameter(view, "v");
        throw null;
      } else this.view = view;
    }
  }
}
