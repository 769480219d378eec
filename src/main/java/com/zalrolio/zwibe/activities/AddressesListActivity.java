/*
 * Shows the user's saved addresses and returns either a chosen one or the whole list to the
 * calling screen. The list arrives in a nested "args" bundle; when it is non-empty an
 * AddressListAdapter shows it and reports taps to onAddressSelected, which returns the list and
 * the tapped position with RESULT_OK. The new-address button opens another screen through
 * IntentNavigator, and onActivityResult takes the list it gets back, and for request code 0
 * immediately selects the last entry. Backing out returns the latest list under
 * AppUtils.addressListResultCode.
 */
package com.zalrolio.zwibe.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zalrolio.zwibe.R;
import com.zalrolio.zwibe.adapter.AddressListAdapter;
import com.zalrolio.zwibe.model.Address;
import com.zalrolio.zwibe.utils.AnalyticsTracker;
import com.zalrolio.zwibe.utils.AppUtils;
import com.zalrolio.zwibe.utils.IntentNavigator;
import com.zalrolio.zwibe.utils.ParcelHelper;

import java.util.List;

public class AddressesListActivity extends AppCompatActivity implements AddressListAdapter
        .OnAddressSelectedListener {

    private RecyclerView recyclerView;
    private AddressListAdapter adapter;
    private Button newAddressButton;
    /**
     * Replaced whenever a child screen returns OK, so later selections and back presses carry the
     * newest list.
     */
    private List<Address> addresses;
    private int productVariantId;
    private String postId;

    @Override
    public void onAddressSelected(List<Address> addresses, int position) {
        // Packs the full list and the chosen position into one bundle, so any entries added or
        // edited here travel back with the choice.
        final Intent intent = new Intent();
        Bundle b = new Bundle();
        ParcelHelper.putAddresses(b, addresses);
        b.putInt("address_index", position);
        intent.putExtras(b);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK leaves the list and adapter untouched.
        if (resultCode == RESULT_OK) {
            addresses = ParcelHelper.getAddresses(data.getExtras());

            switch (requestCode) {
                case 0:
                    // The adapter is only created when the list was not empty
                    if (adapter != null) adapter.setAddresses(addresses);
                    // Picks the last entry of the returned list at once and closes this screen;
                    // with three returned addresses the position passed is 2.
                    onAddressSelected(addresses, addresses.size() - 1);
                    break;

                case 1:
                    // A missing index gives -1, in which case no toast or refresh happens.
                    int index = data.getIntExtra("changed_address_index", -1);
                    if (index != -1) {
                        Toast.makeText(AddressesListActivity.this, "Updated", Toast.LENGTH_SHORT).show();
                        adapter.setAddresses(addresses);
                    }
                    break;

                default:
                    break;
            }

            // Re-registers this activity as the adapter's listener after every OK result where an
            // adapter exists.
            if (adapter != null) adapter.setListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Takes the adapter's copy when there is one; with no adapter, the field as loaded or last
        // returned is sent back.
        if (adapter != null) addresses = adapter.getAddresses();

        final Intent intent = new Intent();

        Bundle b = new Bundle();
        ParcelHelper.putAddresses(b, addresses);

        intent.putExtras(b);

        // This returns AppUtils.addressListResultCode rather than RESULT_OK, so the caller has to
        // check for that code to read the list.
        setResult(AppUtils.addressListResultCode, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresses_list);
        AnalyticsTracker.trackAddressListPage();

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Addresses");
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_grey);

        // The addresses and the ids all come from the nested "args" bundle.
        Bundle bundle = getIntent().getBundleExtra("args");
        addresses = ParcelHelper.getAddresses(bundle);

        // getInt gives 0 when the key is missing; both ids are passed on to the adapter and the
        // add-address navigation.
        productVariantId = bundle.getInt("product_variant_id");
        postId = bundle.getString("post_id");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // A null or empty list gets no adapter and a hidden RecyclerView, so adapter stays null
        // from here on unless set elsewhere.
        if (addresses != null && addresses.size() > 0) {
            adapter = new AddressListAdapter(this, addresses, productVariantId, postId);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }

        newAddressButton = (Button) findViewById(R.id.button_new_address);

        newAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current list along with both ids.
                IntentNavigator.openAddNewAddressForChange(AddressesListActivity.this,
                        addresses, productVariantId, postId);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves as the back button does, returning the list with any edits made here.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
