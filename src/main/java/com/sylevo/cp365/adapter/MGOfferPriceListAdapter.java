/*
 * Shows offers as rows of a radio mark, the offerer's name and the price followed by 元, with each
 * row built in code. The selection is kept as an offer id rather than a position, and binding
 * checks the mark of the row whose id equals it. A tap only reports the offer id to the callback
 * and never changes selectedId. The caller must therefore call setSelectedId and refresh the rows
 * before the mark moves.
 */
package com.sylevo.cp365.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sylevo.cp365.caibodata.OfferPriceList;

import java.util.List;

/**
 * One row per offer: who offers and the price. The row whose id was
 * given to setSelectedId is checked; tapping a row hands its id to the callback.
 */
public class MGOfferPriceListAdapter extends RecyclerView.Adapter<MGOfferPriceListAdapter.ViewHolder> {

    public interface OfferPriceCallback {
        void onSelectedOffer(String offerPriceId);
    }

    private final Context context;
    private final List<OfferPriceList.RetListEntity> offers;
    private final OfferPriceCallback callback;
    private String selectedId;

    public MGOfferPriceListAdapter(String roleType, Context context, List<OfferPriceList.RetListEntity> offers, OfferPriceCallback callback) {
        this.context = context;
        this.offers = offers;
        this.callback = callback;
    }

    /**
     * Only stores the id; rows already on screen keep their old mark until they are bound again,
     * e.g. after notifyDataSetChanged.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 12 dp in pixels: at density 3.0 this gives 36 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        RadioButton mark = new RadioButton(context);
        // The mark takes neither clicks nor focus, so taps reach the row's listener and its check
        // state comes only from binding.
        mark.setClickable(false);
        mark.setFocusable(false);
        row.addView(mark);
        TextView nameView = new TextView(context);
        nameView.setTextSize(16);
        // Width 0 with weight 1 gives the name all the space left after the mark and price, which
        // pushes the price to the right edge.
        row.addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView priceView = new TextView(context);
        priceView.setTextSize(16);
        row.addView(priceView);
        final ViewHolder holder = new ViewHolder(row, mark, nameView, priceView);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the offer at the click-time position, so a recycled row reports the id of
                // the offer it currently shows.
                callback.onSelectedOffer(offers.get(holder.getAdapterPosition()).getId());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OfferPriceList.RetListEntity offer = offers.get(position);
        holder.nameView.setText(offer.getDoctorName());
        // Price "80" shows as 80元.
        holder.priceView.setText(offer.getPrice() + "元");
        // TextUtils.equals accepts nulls: with no selection (null) no row is checked, unless an
        // offer's id is null too.
        holder.mark.setChecked(TextUtils.equals(offer.getId(), selectedId));
    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final RadioButton mark;
        final TextView nameView;
        final TextView priceView;

        ViewHolder(View itemView, RadioButton mark, TextView nameView, TextView priceView) {
            super(itemView);
            this.mark = mark;
            this.nameView = nameView;
            this.priceView = priceView;
        }
    }
}
