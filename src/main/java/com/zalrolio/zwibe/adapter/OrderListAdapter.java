/*
 * Lists orders, one row each with price, product name, product thumbnail and a status line.
 * onBindViewHolder stores the row's order and holder in two fields and then calls bindStatus,
 * which reads them, so bindStatus is only valid after those fields are set for the same row. An
 * online order whose payment is pending shows as payment failed unless it was cancelled. Every
 * other order maps its status to a label, an indicator colour, a delivery line and an optional
 * reject reason. Tapping a row opens that order's details.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Order;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.bumptech.glide.Glide;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Order> orders;
    private Context context;
    /**
     * Set by onBindViewHolder for the row being bound and read by bindStatus. They hold the last
     * row bound, not any particular row on screen.
     */
    private Order currentOrder;
    private OrderViewHolder currentHolder;

    public OrderListAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
        return new OrderViewHolder(view);
    }

    /**
     * Matches the status case-insensitively against the AppUtils constants. Each branch sets all
     * four status views because holders are reused; otherwise a returned order's visible reject
     * reason, for example, would stay on the next order bound into that holder. Delivered is green
     * with a Delivered date. Shipped, pending and any unknown status are yellow with a Delivery by
     * date, and the rest are red with no date. An unrecognised status such as On hold is shown as
     * its raw text.
     */
    private void bindStatus(String status) {
        if (status.equalsIgnoreCase(AppUtils.orderStatusDelivered)) {
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_green);
            currentHolder.statusText.setText(context.getString(R.string.order_delivered));
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("Delivered: " + currentOrder.getDeliveryDate());
        } else if (status.equalsIgnoreCase(AppUtils.orderStatusReturned)) {
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
            currentHolder.statusText.setText(context.getString(R.string.order_returned));
            currentHolder.rejectReasonText.setVisibility(View.VISIBLE);
            // Only the returned case shows the reason line.
            currentHolder.rejectReasonText.setText(currentOrder.reason);
            currentHolder.deliveryDateText.setText("");
        } else if (status.equalsIgnoreCase(AppUtils.orderStatusPending)) {
            currentHolder.statusText.setText(context.getString(R.string.order_processing));
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("Delivery by: " + currentOrder.getDeliveryDate());
        } else if (status.equalsIgnoreCase(AppUtils.orderStatusCancelled)) {
            currentHolder.statusText.setText(context.getString(R.string.order_cancelled));
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("");
        } else if (status.equalsIgnoreCase(AppUtils.orderStatusOutOfStock)) {
            currentHolder.statusText.setText(context.getString(R.string.order_out_of_stock));
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("");
        } else if (status.equalsIgnoreCase(AppUtils.orderStatusPaymentFailed)) {
            currentHolder.statusText.setText(context.getString(R.string.order_payment_failed));
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("");
        } else if (status.equalsIgnoreCase(AppUtils.orderStatusShipped)) {
            currentHolder.statusText.setText(context.getString(R.string.order_shipped));
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("Delivery by: " + currentOrder.getDeliveryDate());
        } else {
            currentHolder.statusText.setText(status);
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_yellow);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("Delivery by: " + currentOrder.getDeliveryDate());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        currentOrder = orders.get(position);
        currentHolder = (OrderViewHolder) holder;

        // The rupee string resource is followed directly by total_price with no separator.
        String amount = context.getResources().getString(R.string.rupee) + currentOrder.total_price;
        currentHolder.amountText.setText(amount);
        currentHolder.productNameText.setText(currentOrder.product_variant.name);

        // A null status or payment type becomes "", so the comparisons below don't throw. An empty
        // status falls to the last branch of bindStatus. A null payment status is not pending.
        String orderStatus = currentOrder.status == null ? "" : currentOrder.status;
        String paymentType = currentOrder.payment_type == null ? "" : currentOrder.payment_type;

        // an online order still pending payment is shown as failed unless it was cancelled
        if (paymentType.equalsIgnoreCase("Online") && ("Pending".equalsIgnoreCase(currentOrder.payment_status)
                && !orderStatus.equalsIgnoreCase(AppUtils.orderStatusCancelled))) {

            // Example: payment_type online, payment_status PENDING and status Shipped land here as
            // payment failed. The same order with status cancelled goes to bindStatus and shows as
            // cancelled.
            currentHolder.statusText.setText(context.getString(R.string.order_payment_failed));
            currentHolder.statusIndicator.setBackgroundResource(R.drawable.circle_red);
            currentHolder.rejectReasonText.setVisibility(View.GONE);
            currentHolder.deliveryDateText.setText("");
        } else {
            bindStatus(orderStatus);
        }
        // Glide loads the thumbnail into the reused image view, replacing what the holder showed
        // before, and fitCenter scales it to fit inside the view.
        Glide.with(context)
                .load(currentOrder.product_variant.image_thumb_url)
                .fitCenter()
                .into(currentHolder.productImage);

        // A new listener replaces the previous one on every bind. It opens the order at the bound
        // position and casts context to Activity, so the adapter must be given an Activity or the
        // tap throws ClassCastException.
        currentHolder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentNavigator.openOrderDetails((Activity) context, orders.get(position));
            }
        });

    }


    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Holds the row's views, looked up once. rowView is the whole row and is the view that takes
     * the tap.
     */
    private class OrderViewHolder extends RecyclerView.ViewHolder {
        private View rowView;
        private TextView amountText;
        private TextView productNameText;
        private TextView statusText;
        private TextView deliveryDateText;
        private TextView rejectReasonText;
        private ImageView productImage;
        private View statusIndicator;

        public OrderViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;

            amountText = (TextView) itemView.findViewById(R.id.amount);
            productNameText = (TextView) itemView.findViewById(R.id.product_name);
            statusText = (TextView) itemView.findViewById(R.id.status);
            deliveryDateText = (TextView) itemView.findViewById(R.id.delivery_date);
            rejectReasonText = (TextView) itemView.findViewById(R.id.reject_reason);
            productImage = (ImageView) itemView.findViewById(R.id.product_img);
            statusIndicator = itemView.findViewById(R.id.status_indicator);

        }
    }

}
