/*
 * Shows a user's saved addresses in a RecyclerView, one row of name, phone and address lines each.
 * Tapping a row reports the list and position to the listener, Edit opens the address form for
 * that position, and Delete opens a confirmation dialog. Confirming sends the delete request and,
 * separately, a delete-click event. Only a successful reply removes the row from the shared list
 * and rebinds every row.
 */
package com.zalrolio.zwibe.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.model.GenericResponse;
import com.zalrolio.zwibe.model.User;
import com.zalrolio.zwibe.service.UserService;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ResultCallback;

import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be an Activity, because the edit click and the delete dialog cast it to one.
     */
    private Context context;
    /**
     * Held by reference, not copied. The delete flow removes entries from this same list, and
     * getAddresses() returns it.
     */
    private List<Address> addresses;
    /**
     * The row click calls this listener without a null check, so setListener() must be called
     * before any row is tapped.
     */
    private OnAddressSelectedListener listener;
    /**
     * postId and source are passed on to the edit screen and to the delete-event report.
     */
    private int postId;
    private String source;

    private class AddressViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private TextView addressText;
        private Button editButton;
        private Button deleteButton;
        public AddressViewHolder(View view) {
            super(view);

            this.view = view;
            addressText = (TextView) view.findViewById(R.id.address);
            editButton = (Button) view.findViewById(R.id.edit_button);
            deleteButton = (Button) view.findViewById(R.id.delete_button);
        }
    }

    public AddressListAdapter(Context context, List<Address> addresses, int postId, String source) {
        this.context = context;
        this.addresses = addresses;
        this.postId = postId;
        this.source = source;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AddressViewHolder addressHolder;
        final Address address;
        String addressString;

        addressHolder = (AddressViewHolder) holder;
        address = addresses.get(position);

        // Address text

        addressString = address.name + "\n" + address.phone_number;
        // The text is built by string concatenation, so a null field shows as "null". For example,
        // city X, state Y and pin 1 give "X, Y, 1" on the last line.
        addressString += "\n" + address.address_line1 + ", " + address.address_line2;
        addressString += "\n" + address.city + ", " + address.state + ", " + address.pin_code;

        addressHolder.addressText.setText(addressString);

        addressHolder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the whole list and this row's position so the form can find the address
                // being edited.
                IntentNavigator.openAddNewAddress((Activity) context, addresses, position, postId, source);
            }
        });

        addressHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog(addresses.get(position), position);
            }
        });

        addressHolder.view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onAddressSelected(addresses, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext()).inflate(R.layout.address_list_item, parent, false);

        return new AddressViewHolder(v);
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(List<Address> addresses, int position);
    }

    /**
     * Builds the confirmation dialog from the simple_alert layout, with the warning frame shown
     * and the progress frame left as the layout sets it. The given address and position are used
     * only if the user confirms.
     */
    private void showDeleteDialog(final Address address, final int position) {
        AlertDialog.Builder dialogBuilder;
        final AlertDialog dialog;
        LayoutInflater inflater;

        dialogBuilder = new AlertDialog.Builder(context);
        inflater = ((Activity) context).getLayoutInflater();

        View dialogView = inflater.inflate(R.layout.simple_alert, null);
        dialogBuilder.setView(dialogView);

        final FrameLayout warningFrame = (FrameLayout) dialogView.findViewById(R.id.warning_frame);
        final FrameLayout progressFrame = (FrameLayout) dialogView.findViewById(R.id.progress_frame);
        final Button yesButton = (Button) dialogView.findViewById(R.id.simple_alert_yes);
        Button cancelButton = (Button) dialogView.findViewById(R.id.simple_alert_cancel);
        final TextView titleView = (TextView) dialogView.findViewById(R.id.simple_alert_title);
        final TextView messageView = (TextView) dialogView.findViewById(R.id.simple_alert_message);

        // show() builds and displays the dialog. The child views were already found in the
        // inflated layout, so their text can still be set afterwards.
        dialog = dialogBuilder.show();

        titleView.setText(context.getResources().getString(R.string.delete_address_title));
        titleView.setTextColor(context.getResources().getColor(R.color.primary_text));

        messageView.setText(context.getResources().getString(R.string.delete_address_message));
        messageView.setTextColor(context.getResources().getColor(R.color.secondary_text));
        warningFrame.setVisibility(View.VISIBLE);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User currentUser;

                AnalyticsTracker.trackDeleteAddress();

                // While the delete request is pending, the progress frame replaces the warning.
                progressFrame.setVisibility(View.VISIBLE);
                warningFrame.setVisibility(View.GONE);

                currentUser = UserService.getCurrentUser();
                UserService.deleteAddress(context, currentUser, address.id, new ResultCallback<GenericResponse>() {
                    @Override
                    public void onResult(GenericResponse genericResponse) {
                        // On success the row is removed from the shared list, and setAddresses()
                        // rebinds every row so the captured positions match the shorter list. On
                        // failure only a toast is shown.
                        if (genericResponse.isSuccessful()) {
                            dialog.dismiss();

                            addresses.remove(position);
                            setAddresses(addresses);

                            Toast.makeText(context, "Address deleted", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(context, "Some error occurred. Couldn't delete address record", Toast.LENGTH_LONG).show();
                        }
                    }
                });

                // Sent right after the delete request starts, without depending on its outcome.
                // The reply is ignored.
                UserService.updateProductAction(context, currentUser, source, String.valueOf(postId), AppUtils.OrderEvent.CLICKED_DELETE_ADDRESS, new ResultCallback<GenericResponse>() {
                    @Override
                    public void onResult(GenericResponse genericResponse) {

                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the list and redraws all rows. notifyDataSetChanged() plays no per-item animation.
     */
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
        notifyDataSetChanged();
    }
}
