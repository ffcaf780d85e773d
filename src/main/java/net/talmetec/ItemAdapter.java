/*
 * RecyclerView adapter that inflates a row layout for each holder and binds a ListItem's title and
 * package name into it. setItems swaps the whole list and redraws every row. A row tap looks up
 * the controller of the RecyclerActivity that is the adapter's context and hands it the tapped
 * item.
 */
package net.talmetec;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortavel.ui.RecyclerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the list screen, one per item; a tap goes to the screen's controller.
 */
public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemHolder> {
    private final Context context;
    /**
     * Starts empty, so getItemCount is 0 before setItems; setItems keeps the caller's list itself.
     */
    private List<ListItem> items = new ArrayList<ListItem>();

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(LayoutIds.listRow, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // item is final so the listener captures the item bound at this position; a recycled
        // holder gets a new listener when it is rebound.
        final ListItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.pkg.setText(item.getPackageName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context, so the adapter must be built with a RecyclerActivity, or a
                // tap throws ClassCastException.
                RecyclerActivity.getController((RecyclerActivity) context).onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView pkg;

        ItemHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(ViewIds.rowTitle);
            pkg = (TextView) itemView.findViewById(ViewIds.rowPackage);
        }
    }
}
