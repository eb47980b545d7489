/*
 * Shows service items as a vertical list of plain text rows. Each row is built in code rather than
 * from a layout, and its size comes from the screen width the caller passes in. The TextView is
 * both the row and the holder's only view, and binding sets just the department name. A click
 * reports the holder's current adapter position to the caller's listener, which maps it back to
 * the list it supplied.
 */
package com.sylevo.cp365.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylevo.cp365.caibodata.OnlineOrderIndexData;
import com.sylevo.cp365.callback.MyClickListener;

import java.util.List;

/**
 * One row per inquiry service item showing its department name, a sixth of the screen width
 * high. A tap hands the row's position to the listener.
 */
public class InquiryRecyclerAdapter extends RecyclerView.Adapter<InquiryRecyclerAdapter.ViewHolder> {
    private final Context context;
    private final int screenWidth;
    private final List<OnlineOrderIndexData.ServiceItem> items;
    private final MyClickListener listener;

    public InquiryRecyclerAdapter(Context context, int screenWidth, List<OnlineOrderIndexData.ServiceItem> items, MyClickListener listener) {
        this.context = context;
        this.screenWidth = screenWidth;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // Integer division: on a 1080 px wide screen each row is 180 px high.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 6));
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Side padding is screenWidth / 20, so 54 px on each side for 1080 px.
        row.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        row.setTextSize(16);
        // The listener is attached once per created view, not on each bind, because the position
        // is read only when the click happens.
        final ViewHolder holder = new ViewHolder(row);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the item the recycled view shows now; while the adapter
                // is changing it can be NO_POSITION (-1), and that value is passed on as is.
                listener.onServiceClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getDepartName());
    }

    @Override
    public int getItemCount() {
        // The list is read live, so a caller that changes it must call the notify methods.
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameView;

        ViewHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }
}
