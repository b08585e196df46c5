/*
 * Lists order history rows with a status name, issue date, total and status icon, and forwards row
 * taps to an optional listener by adapter position. Each order status arrives as a numeric string.
 * It is parsed and passed through OTCHelper twice: once to get a string resource for the name and
 * once to get a Status value. getStatusIcon turns that Status value into a drawable. The isOtcMode
 * flag is fixed at construction and only changes the in-process icon.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.otc.OTCHelper;

import java.util.List;

public class OTCOrdersAdapter extends RecyclerView.Adapter<OTCOrdersAdapter.ViewHolder> {

    private ItemClickListener mClickListener;
    private List<OTCOrder> otcOrders;
    private Context context;
    /**
     * True selects the OTC in-process icon and false the A Tu Mesa one; getStatusIcon is its only
     * reader.
     */
    private final boolean isOtcMode;


    public OTCOrdersAdapter(Context context, List<OTCOrder> otcOrders, boolean isOtcMode) {
        this.isOtcMode = isOtcMode;
        this.context = context;
        this.otcOrders = otcOrders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_otc_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // Integer.parseInt throws NumberFormatException when the status string is null or not a
        // plain integer, so such an order can't be bound.
        String statusName = context.getString(OTCHelper.getStatusName(Integer.parseInt(otcOrders.get(position).getOrderStatus())));
        holder.statusTextView.setText(statusName);
        // The issue date is formatted with OTCHelper.DATE_PATTERN and the total with the shared
        // currency format.
        holder.dateTextView.setText(UIHelper.maskDateWithFormat(otcOrders.get(position).getIssueDate().toDate(), OTCHelper.DATE_PATTERN));
        holder.totalTextView.setText(UIHelper.getCurrencyFormat(otcOrders.get(position).getTotal()));
        int iconId = getStatusIcon(OTCHelper.Status.getStatus(Integer.parseInt(otcOrders.get(position).getOrderStatus())));
        holder.iconImageView.setImageResource(iconId);
    }

    /**
     * Only IN_PROCESS depends on the mode. Each delayed transit status shares the icon of its
     * on-time status, and any status not listed falls to the new-order icon.
     */
    private int getStatusIcon(OTCHelper.Status status) {

        switch (status) {
            case IN_PROCESS:
                if (isOtcMode) {
                    return R.drawable.process_otc_128;
                } else {
                    return R.drawable.in_progress_a_tu_mesa_128;
                }
            case DELIVERED:
                return R.drawable.delivered_otc_128;
            case CANCELLED:
                return R.drawable.cancel_otc_128;
            case RETURNED:
                return R.drawable.return_otc_128;
            case IN_TRANSIT:
            case IN_TRANSIT_DELAYED:
                return R.drawable.intransit_otc_128;
            case IN_TRANSIT_MAIL:
            case IN_TRANSIT_MAIL_DELAYED:
                return R.drawable.in_transit_mail_128;
            default:
                return R.drawable.new_order_otc_128;
        }

    }


    @Override
    public int getItemCount() {
        return otcOrders.size();
    }

    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView totalTextView;
        private final TextView dateTextView;
        ImageView iconImageView;
        private final TextView statusTextView;

        ViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.statusIconimageView10);
            statusTextView = itemView.findViewById(R.id.statusOrdersHisttextView37);
            dateTextView = itemView.findViewById(R.id.dateOrdersHisttextView36);
            totalTextView = itemView.findViewById(R.id.totalOrdersHisttextView38);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while a layout is
            // pending, and the listener receives that value unchanged.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(ItemClickListener itemClickListener) {
        // Until this is called, or after null is passed, taps on rows do nothing.
        this.mClickListener = itemClickListener;
    }


    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
