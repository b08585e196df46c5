/*
 * Lets a member choose or add a delivery address for the cart of the currently selected catalog
 * (OTC or ATuMesa) and then submit the order. On every resume it registers a receiver for submit
 * results, reloads delivery info from the server, builds the default address, and rebuilds the
 * address list. For the OTC catalog it also registers a balance receiver and requests the balance.
 * The order's primary delivery info is shared state: it holds the address being edited, the one
 * being saved, and the one chosen for the order. Placing an OTC order sends JSON through the
 * intent service, and the outcome comes back as a broadcast.
 */
package com.garnenix.membersapp.otc;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.ATuMesaPlaceOrderActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.CatalogItem;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SubmitOTCOrderResponse;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.responses.OTCOrderSubmitResponse;
import com.garnenix.membersapp.components.BeneficiaryDeliveryInfoResponseModel;
import com.garnenix.membersapp.components.CountiesResponseModel;
import com.garnenix.membersapp.components.County;
import com.garnenix.membersapp.components.OTCAddressesAdapter;
import com.garnenix.membersapp.components.OTCBeneficiaryAddress;
import com.garnenix.membersapp.components.PhoneNumberTextWatcher;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.OTCAddress;
import com.garnenix.membersapp.model.OTCCatalogBalance;
import com.garnenix.membersapp.model.OTCInvalidItem;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.network.RestAPIClient;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import java9.util.Optional;
import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

import org.joda.time.DateTime;

/**
 * Implementing the adapter callback routes row taps and edit buttons back to selectAddressAt and
 * editBtnClickedForAddressAt.
 */
public class OTCDeliveryActivity extends MMMActivity implements OTCAddressesAdapter.OTCAddressesAdapterCallback {
    private Button placeOrderButton;
    /**
     * Cart order for the selected catalog, taken from the User singleton in onCreate. Its primary
     * delivery info is overwritten by adding, editing, selecting and saving addresses.
     */
    OTCOrder otcOrder;
    /**
     * Filled only by otcBalanceReceiver, so it stays null until the balance broadcast arrives.
     */
    List<OTCCatalogBalance> otcBalance;
    /**
     * Starts at zero, so until the balance broadcast arrives any positive total fails the check in
     * onPlaceOrderBtnClicked and shows the insufficient-balance dialog.
     */
    private BigDecimal availableBalance = BigDecimal.ZERO;
    private RecyclerView rv_addresses;
    private OTCAddressesAdapter mAdapter;
    /**
     * Null until the delivery-info response arrives; both readers fall back to the configured
     * default when it is null.
     */
    private Integer limitOtcAddresses;
    /**
     * Set by each delivery-info response. Both address builders read it, so they run only after a
     * non-null response.
     */
    private BeneficiaryDeliveryInfoResponseModel.BeneficiaryModel beneficiary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otcdelivery);
        placeOrderButton = findViewById(R.id.placeorderbutton);
        Button addAddressButton = findViewById(R.id.addAddressButton);
        rv_addresses = findViewById(R.id.rv_addresses);
        // Looked up by the selected catalog, so the OTC and ATuMesa flows work on different cart
        // orders.
        otcOrder = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
        addAddressButton.setOnClickListener(v -> {
            int max = limitOtcAddresses == null ? Constants.CONFIG_DEFAULT_ORDERS_MAX_ADDRESSES : limitOtcAddresses;
            // The row count includes the primary address. With a limit of 3, the dialog opens
            // while the list holds up to 3 rows and is refused from 4 rows on.
            if (mAdapter.getItemCount() > max) {
                UIHelper.promptMessage(getString(R.string.invalid_action_title), getString(R.string.otc_max_number_addresses_error), this, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                            }
                        });
            } else {
                // A fresh empty address becomes the scratch target that the dialog prefills from
                // and saveAddress writes into. The index passed is the current row count, so the
                // dialog shows the primary title only when the list is empty.
                otcOrder.setPrimaryDeliveryInfo(new OTCAddress());
                setUpEditAddressDialog(mAdapter.getItemCount());
                if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCAddNewAddress", Constants.GoogleAnalytics.EventGroups.OTC);
                } else {
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaAddNewAddress", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                }
            }
        });
        placeOrderButton.setOnClickListener(v -> onPlaceOrderBtnClicked());
    }

    /**
     * OTC orders are checked against the balance and submitted here. ATuMesa orders are handed off
     * to ATuMesaPlaceOrderActivity.
     */
    private void onPlaceOrderBtnClicked() {
        if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            // A result greater than -1 means the balance is at least the total. For example, a
            // balance of 25.00 against a total of 25.00 compares to 0, and the order proceeds.
            if (availableBalance.compareTo(otcOrder.getTotal()) > -1) {
                // In caregiver read-only mode a notice is shown first, and the order is placed
                // only once that notice is dismissed.
                if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                    UIHelper.promptMessage(getString(R.string.otc), getString(R.string.otcExclusive), this, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            placeOrder();
                        }
                    });
                } else {
                    placeOrder();
                }
            } else {
                // The dialog shows the formatted available balance, and its single button closes
                // the whole activity rather than just the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(R.string.otc_insufficient_balance);
                alertDialog.setMessage(getResources().getString(R.string.otc_insufficient_balance_desc,
                        UIHelper.getCurrencyFormat(availableBalance)));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                        (dialog, which) -> finish());
                alertDialog.show();
            }
        } else {
            // ATuMesa needs a chosen address before it hands off. Request code 1001 is matched in
            // onActivityResult.
            if (otcOrder.getPrimaryDeliveryInfo() != null) {
                Intent intent = new Intent(this, ATuMesaPlaceOrderActivity.class);
                startActivityForResult(intent, 1001);
            } else {
                UIHelper.showGenericErrorMessage(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 1000 from the 1001 request is passed back up with this activity closing; any
        // other result leaves this screen open.
        if (requestCode == 1001 && resultCode == 1000) {
            setResult(1000);
            finish();
        }
    }

    /**
     * Fills the order's existing primary delivery info from the server beneficiary, falling back
     * to the cached User beneficiary. It calls setters on getPrimaryDeliveryInfo(), so that value
     * must already be set.
     */
    private void generateOtcOrderDefaultAddress() {
        Beneficiary.Address selectedAddress = null;
        String mobilePhone;
        String homePhone = null;

        if (beneficiary.addresses != null && beneficiary.addresses.size() > 0) {
            // Only the first server address is used; the extra true argument is passed through to
            // the conversion.
            selectedAddress = BeneficiaryDeliveryInfoResponseModel.convertBeneficiaryModelAddressToBeneficiaryAddress(beneficiary.addresses.get(0), true);
        } else {
            // The fallback takes the first cached address whose type id is 2. If none matches, the
            // address stays null.
            Optional<Beneficiary.Address> optional = StreamSupport.stream(User.getInstance().getBeneficiary().getAddresses()).filter(address -> address.getAddressTypeId() == 2).findFirst();
            if (optional.isPresent()) {
                selectedAddress = optional.get();
            }
        }

        // From the server list, the first phone is treated as mobile and the second as home; any
        // further phones are ignored.
        if (beneficiary.phones != null && beneficiary.phones.size() > 0) {
            mobilePhone = beneficiary.phones.get(0).phone.phoneNumber;
            if (beneficiary.phones.size() > 1) {
                homePhone = beneficiary.phones.get(1).phone.phoneNumber;
            }
        } else {
            mobilePhone = null;

            // From the cached list, each primary phone sets mobile and each other phone sets home.
            // Later entries overwrite earlier ones, so the last match of each kind wins.
            for (Beneficiary.Phone phone : User.getInstance().getBeneficiary().getPhoneNumbers()) {
                if (phone.isPrimary())
                    mobilePhone = phone.getPhoneNumber();
                else
                    homePhone = phone.getPhoneNumber();
            }
        }

        // When only a home number exists, it moves into the mobile slot and home becomes empty. So
        // an address with only a home number ends up with that number as primary and a blank
        // secondary.
        if (TextUtils.isEmpty(mobilePhone) && !TextUtils.isEmpty(homePhone)) {
            mobilePhone = homePhone;
            homePhone = "";
        }

        otcOrder.getPrimaryDeliveryInfo().setBeneficiaryAddress(selectedAddress);
        otcOrder.getPrimaryDeliveryInfo().setPrimaryPhone(mobilePhone);
        otcOrder.getPrimaryDeliveryInfo().setSecondaryPhone(homePhone);
        otcOrder.getPrimaryDeliveryInfo().setSelected(true);
    }

    /**
     * Builds the rows from scratch with the default address first and then the server's saved
     * addresses, and swaps in a new adapter each time.
     */
    private void generateAddressesListView() {
        ArrayList<OTCAddress> otcAddresses = new ArrayList<>();

        //Default address
        OTCAddress mainAddress = otcOrder.getPrimaryDeliveryInfo();
        // The default row is placed at index 0 and marked selected. showEditAddressDialog treats
        // index 0 as the primary address.
        if (mainAddress != null) {
            mainAddress.setSelected(true);
            otcAddresses.add(mainAddress);
        }

        //Secondary addresses
        if (beneficiary.otcAddresses != null && beneficiary.otcAddresses.size() > 0) {
            for (int i = 0; i < beneficiary.otcAddresses.size(); i++) {
                OTCBeneficiaryAddress otcAddress = beneficiary.otcAddresses.get(i);
                // Saved addresses get the same promotion of secondary phone to primary as
                // generateOtcOrderDefaultAddress applies.
                if (TextUtils.isEmpty(otcAddress.getPrimaryPhone()) && !TextUtils.isEmpty(otcAddress.getSecondaryPhone())) {
                    otcAddress.setPrimaryPhone(otcAddress.getSecondaryPhone());
                    otcAddress.setSecondaryPhone("");
                }
                otcAddresses.add(OTCBeneficiaryAddress.convertToOtcAddress(otcAddress));
            }
        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_addresses.setLayoutManager(mLayoutManager);
        rv_addresses.setHasFixedSize(true);
        // A new adapter replaces the old one on every reload, so the adapter's selection state
        // starts over from the flags on these rows.
        mAdapter = new OTCAddressesAdapter(otcAddresses, this);
        rv_addresses.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so a submit result broadcast while the
        // activity is paused is not received.
        ContextCompat.registerReceiver(this, SubmitOTCOrderReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.submitOTCOrder"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // Reloading on every resume also rebuilds the list after returning from
        // ATuMesaPlaceOrderActivity.
        getLatestUserPersonalInfoFromServer();

        // The balance receiver is registered only for OTC, and onPause unregisters it under the
        // same condition, so the two checks must stay in step.
        if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            ContextCompat.registerReceiver(this, otcBalanceReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getOTCBalance"), ContextCompat.RECEIVER_NOT_EXPORTED);
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                // A read-only caregiver queries the member profile id instead of the user's own
                // protected id; placeOrder makes the same choice.
                MMMIntentService.startActionGetOTCBalance(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            } else {
                MMMIntentService.startActionGetOTCBalance(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
            }
        }
    }

    /**
     * Shows progress until the response or failure callback dismisses it.
     */
    private void getLatestUserPersonalInfoFromServer() {
        OnProgressShow();
        new RestAPIClient(new RestApiClientInt<BeneficiaryDeliveryInfoResponseModel>() {
            @Override
            public void response(BeneficiaryDeliveryInfoResponseModel model) {
                beneficiary = model.beneficiary;
                limitOtcAddresses = model.limitOtcAddresses == null ? Constants.CONFIG_DEFAULT_ORDERS_MAX_ADDRESSES : model.limitOtcAddresses;
                // A response without a beneficiary is treated as an error, and the activity closes
                // once the message is dismissed.
                if (beneficiary == null) {
                    UIHelper.promptMessage(getString(R.string.error_generic_title),
                            getString(R.string.error_generic_message),
                            OTCDeliveryActivity.this,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                } else {
                    // The default address must be filled before the list is built so that it shows
                    // as the selected first row.
                    generateOtcOrderDefaultAddress();
                    generateAddressesListView();
                }
                OnProgressDismiss();
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title),
                        getString(R.string.error_generic_message),
                        OTCDeliveryActivity.this,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                finish();
                            }
                        });
            }

            @Override
            public void failure(BeneficiaryDeliveryInfoResponseModel problemdetail) {
                failure();
            }
        }, this).getDeliveryInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the registrations made in onResume.
        unregisterReceiver(SubmitOTCOrderReceiver);
        if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            unregisterReceiver(otcBalanceReceiver);
        }
    }

    /**
     * Receives the intent service's reply to placeOrder and ends the progress that placeOrder
     * started.
     */
    private final BroadcastReceiver SubmitOTCOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            OnProgressDismiss();

            // A missing "result" extra defaults to 8 and a missing "isValid" extra defaults to
            // true. Only a result of 28 without isValid set to false counts as success.
            int resultCode = intent.getIntExtra("result", 8);
            boolean isValidOrder = intent.getBooleanExtra("isValid", true);

            if(resultCode != 28 || !isValidOrder) {
                // The button stays disabled while the failure message is shown and is re-enabled
                // when the message is dismissed.
                placeOrderButton.setEnabled(false);
                final String submitResponse = intent.getStringExtra("submitResponse");
                final String failReasons = intent.getStringExtra("fail-reasons");
                String title = intent.hasExtra("responseTitle")
                        ? intent.getStringExtra("responseTitle")
                        : getString(R.string.error_generic_title);
                UIHelper.promptMessage(title, failReasons, OTCDeliveryActivity.this, dialog -> {
                    // When the first invalid-order entry lists invalid items, the cart's stock is
                    // updated and the activity closes, returning to the cart. Otherwise the user
                    // stays on this screen to retry.
                    if (!TextUtils.isEmpty(submitResponse)) {
                        OTCOrderSubmitResponse submitOTCOrderResponse = new Gson().fromJson(submitResponse, OTCOrderSubmitResponse.class);
                        if (submitOTCOrderResponse != null
                                && submitOTCOrderResponse.getInvalidOTCOrderResponses() != null
                                && !submitOTCOrderResponse.getInvalidOTCOrderResponses().isEmpty()
                                && submitOTCOrderResponse.getInvalidOTCOrderResponses().get(0).getInvalidItems() != null
                                && !submitOTCOrderResponse.getInvalidOTCOrderResponses().get(0).getInvalidItems().isEmpty()) {
                            refreshOTCCartItems(submitOTCOrderResponse);
                            finish();
                        }
                    }
                    placeOrderButton.setEnabled(true);
                });
            } else {
                // A successful reply is a JSON list, and only its first entry supplies the order
                // number and processed date.
                Type listType = new TypeToken<List<SubmitOTCOrderResponse>>(){}.getType();
                List<SubmitOTCOrderResponse> submitOTCOrderResponse = new Gson().fromJson(intent.getStringExtra("responseOrder"), listType);
                otcOrder.setOrderNumber(submitOTCOrderResponse.get(0).getOrderNumber());
                otcOrder.setIssueDate(DateTime.parse(submitOTCOrderResponse.get(0).getProcessedDate()));
                otcOrder.setOrderStatus(getString(R.string.processed));
                LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCCompleteOrder", Constants.GoogleAnalytics.EventGroups.OTC);
                Intent orderDetailActivity = new Intent(OTCDeliveryActivity.this, OTCOrderDetailActivity.class);
                // New-task plus clear-task empties the back stack, so back from the order detail
                // does not return to the checkout flow.
                orderDetailActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                finish();
                startActivity(orderDetailActivity);
            }
        }
        // Attaches the response to the cart order, marks stock on each cart line named in the
        // first invalid-order entry, and then reorders the cart.
        private void refreshOTCCartItems(OTCOrderSubmitResponse submitOTCOrderResponse) {
            OTCOrder order = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog);
            order.setOrderSubmitResponse(submitOTCOrderResponse);
            List<OTCInvalidItem> invalidOrderItems = submitOTCOrderResponse.getInvalidOTCOrderResponses().get(0).getInvalidItems();
            int enumeratedIndex = 0;
            for(OTCInvalidItem invalidItem : invalidOrderItems) {
                // The counter restarts for each invalid item, so the stock countdown applies only
                // among cart lines with the same code.
                enumeratedIndex = 0;
                List<CatalogItem> catalogItems =
                        StreamSupport.stream(order.getItemsInCart())
                                .filter(catalogItem -> catalogItem.getItemCode().equals(invalidItem.getCode()))
                                .collect(Collectors.toList());
                for(CatalogItem catalogItem : catalogItems) {
                    // Each matching cart line gets the available quantity minus its position. For
                    // example, an available quantity of 2 across three lines with that code gives
                    // 2, 1 and 0.
                    catalogItem.setStockQty(invalidItem.getAvailable().intValue() - enumeratedIndex);
                    enumeratedIndex++;
                }
            }

            // Collections.sort is stable, so out-of-stock lines move to the front while the lines
            // within each group keep their cart order.
            Collections.sort(order.getItemsInCart(), new Comparator<CatalogItem>() {
                @Override
                public int compare(CatalogItem o1, CatalogItem o2) {
                    return Boolean.compare(o2.isOutOfStock(), o1.isOutOfStock());// out-of-stock items first
                }
            });
        }
    };

    /**
     * Copies the adapter's selected row into the cart order and sends it as a JSON array holding
     * one converted order. SubmitOTCOrderReceiver handles the reply.
     */
    private void placeOrder() {
        List<Object> requestObjects = new ArrayList<>();
        placeOrderButton.setEnabled(true);
        User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).setPrimaryDeliveryInfo(mAdapter.getSelectedAddress());
        requestObjects.add(OTCOrder.convertToSubmitOTCOrder(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog)));
        String orderJson = new Gson().toJson(requestObjects);
        OnProgressShow();
        // The same id rule as the balance request in onResume applies here.
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            MMMIntentService.startActionSubmitOTCOrder(this, CaregiverManager.getInstance().getMemberProfileId(), orderJson);
        } else {
            MMMIntentService.startActionSubmitOTCOrder(this, User.getInstance().getBeneficiaryProtectedId(), orderJson);
        }
    }

    /**
     * Parses the balance list sent by the intent service and keeps it both on this activity and on
     * User.
     */
    private final BroadcastReceiver otcBalanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String balance = intent.getStringExtra("balances");
            Gson gson = new Gson();
            otcBalance = gson.fromJson(balance, new TypeToken<List<OTCCatalogBalance>>() {
            }.getType());
            // TODO don't assume there is only 1 available balance
            availableBalance = otcBalance.get(0).getBalance();
            User.getInstance().setOtcCatalogBalance(otcBalance);
        }
    };

    /**
     * Writes the dialog's fields into the order's primary delivery info and posts it. On success
     * it replaces that info with the server's version and reloads the list.
     */
    private void saveAddress(final Dialog otcAddressDialog) {
        OnProgressShow();

        OTCAddress otcAddress = otcOrder.getPrimaryDeliveryInfo();
        otcAddress.getBeneficiaryAddress().setAddressLine1(
                ((EditText) otcAddressDialog.findViewById(R.id.address1editText)).getText().toString());
        otcAddress.getBeneficiaryAddress().setAddressLine2(
                ((EditText) otcAddressDialog.findViewById(R.id.address2editText2)).getText().toString());
        otcAddress.getBeneficiaryAddress().setStateName(
                ((TextView) otcAddressDialog.findViewById(R.id.stateTextView3)).getText().toString());
        otcAddress.getBeneficiaryAddress().setZipCode(
                ((EditText) otcAddressDialog.findViewById(R.id.zipCodeeditText4)).getText().toString());
        otcAddress.getBeneficiaryAddress().setCountryName(
                ((Spinner) otcAddressDialog.findViewById(R.id.citiesspinner)).getSelectedItem().toString());
        // Both phones go through UIHelper.maskTelephoneNumber before they are sent.
        otcAddress.setPrimaryPhone(UIHelper.maskTelephoneNumber(
                ((EditText) otcAddressDialog.findViewById(R.id.primaryPhoneeditText5)).getText().toString()));
        otcAddress.setSecondaryPhone(UIHelper.maskTelephoneNumber(
                ((EditText) otcAddressDialog.findViewById(R.id.secondaryPhoneeditText6)).getText().toString()));

        OTCBeneficiaryAddress otcBeneficiaryAddress = OTCAddress.convertToOTCBeneficiaryAddress(otcAddress);

        new RestAPIClient(new RestApiClientInt<OTCBeneficiaryAddress>() {
            @Override
            public void response(OTCBeneficiaryAddress model) {
                OnProgressDismiss();
                otcOrder.setPrimaryDeliveryInfo(OTCBeneficiaryAddress.convertToOtcAddress(model));
                // Reloading rebuilds the list so the saved address appears as a row.
                getLatestUserPersonalInfoFromServer();
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title),
                        getString(R.string.error_generic_message),
                        OTCDeliveryActivity.this,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // After a failed save the primary delivery info is cleared once
                                // the message is dismissed.
                                otcOrder.setPrimaryDeliveryInfo(null);
                            }
                        });
            }

            @Override
            public void failure(OTCBeneficiaryAddress problemdetail) {
                failure();
            }
        }, this).postOTCBeneficiaryAddress(otcBeneficiaryAddress);
    }

    /**
     * Loads the counties first; the dialog opens only after they arrive.
     */
    private void setUpEditAddressDialog(final int addressIndex) {
        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<CountiesResponseModel>() {
            @Override
            public void response(CountiesResponseModel model) {
                // A null model or state takes the same path as a network failure.
                if (model != null && model.state != null) {
                    showEditAddressDialog(addressIndex, model.state.counties);
                    OnProgressDismiss();
                } else {
                    failure();
                }
            }

            @Override
            public void failure() {
                OnProgressDismiss();
                UIHelper.promptMessage(getString(R.string.error_generic_title),
                        getString(R.string.error_generic_message),
                        OTCDeliveryActivity.this,
                        new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // On failure the scratch address set by the caller is cleared once
                                // the message is dismissed.
                                otcOrder.setPrimaryDeliveryInfo(null);
                            }
                        });

            }

            @Override
            public void failure(CountiesResponseModel problemdetail) {
                failure();
            }
        }, this);
        restAPIClient.getCounties();
    }

    /**
     * Prefills the dialog from the order's primary delivery info and changes the title to the
     * secondary label for any index other than 0.
     */
    private void showEditAddressDialog(final int addressIndex, List<County> cities) {
        final Dialog otcAddressDialog = new Dialog(this, android.R.style.Theme_Light);
        otcAddressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        otcAddressDialog.setContentView(R.layout.otcdelivery_address_dialog);

        boolean isPrimaryAddress = addressIndex == 0;
        OTCAddress otcAddress = otcOrder.getPrimaryDeliveryInfo();

        if (!isPrimaryAddress) {
            TextView mainAddressTextView = otcAddressDialog.findViewById(R.id.textView7);
            mainAddressTextView.setText(getString(R.string.secondaryAddress));
        }
        ((EditText) otcAddressDialog.findViewById(R.id.address1editText)).setText(
                Strings.nullToEmpty(otcAddress.getBeneficiaryAddress().getAddressLine1()));
        ((EditText) otcAddressDialog.findViewById(R.id.address2editText2)).setText(
                Strings.nullToEmpty(otcAddress.getBeneficiaryAddress().getAddressLine2()));
        ((EditText) otcAddressDialog.findViewById(R.id.zipCodeeditText4)).setText(
                Strings.nullToEmpty(otcAddress.getBeneficiaryAddress().getZipCode()));
        ((EditText) otcAddressDialog.findViewById(R.id.primaryPhoneeditText5)).setText(
                Strings.nullToEmpty(otcAddress.getPrimaryPhone()));
        ((EditText) otcAddressDialog.findViewById(R.id.secondaryPhoneeditText6)).setText(
                Strings.nullToEmpty(otcAddress.getSecondaryPhone()));

        otcAddressDialog.show();

        Spinner citiesNameSpinner = otcAddressDialog.findViewById(R.id.citiesspinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_textview, cities);
        citiesNameSpinner.setAdapter(arrayAdapter);
        // Preselects the first county whose name equals the stored country name. If none matches,
        // the spinner keeps its first entry.
        for(int i = 0; i < cities.size(); i++) {
            County currentCounty = cities.get(i);
            if (currentCounty.name != null && currentCounty.name.equals(otcAddress.getBeneficiaryAddress().getCountryName())) {
                citiesNameSpinner.setSelection(i);
                break;
            }
        }

        // The watchers are attached after the prefill, so the initial setText calls are not passed
        // through them.
        final EditText primaryPhone = otcAddressDialog.findViewById(R.id.primaryPhoneeditText5);
        primaryPhone.addTextChangedListener(new PhoneNumberTextWatcher(primaryPhone));
        final EditText secondaryPhone = otcAddressDialog.findViewById(R.id.secondaryPhoneeditText6);
        secondaryPhone.addTextChangedListener(new PhoneNumberTextWatcher(secondaryPhone));

        Button saveAddressButton = otcAddressDialog.findViewById(R.id.saveAddressbutton);
        saveAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(((EditText) otcAddressDialog.findViewById(R.id.address1editText)).getText().toString())) {
                    UIHelper.promptMessage(getString(R.string.invalid_information),
                            getString(R.string.address_required),
                            OTCDeliveryActivity.this,
                            null);
                } else if (TextUtils.isEmpty(((EditText) otcAddressDialog.findViewById(R.id.zipCodeeditText4)).getText().toString())) {
                    UIHelper.promptMessage(getString(R.string.invalid_information),
                            getString(R.string.zipcode_required),
                            OTCDeliveryActivity.this,
                            null);
                } else if (TextUtils.isEmpty(((EditText) otcAddressDialog.findViewById(R.id.primaryPhoneeditText5)).getText().toString())) {
                    UIHelper.promptMessage(getString(R.string.invalid_information),
                            getString(R.string.primary_phone_required),
                            OTCDeliveryActivity.this,
                            null);
                } else {
                    // The save reads the fields before dismissal. Dismissing then fires the
                    // listener below while the request is still in flight.
                    saveAddress(otcAddressDialog);
                    otcAddressDialog.dismiss();
                }
            }
        });

        // This also runs when the dialog is cancelled. When adding with 2 rows, the index is 2,
        // and selectAddressAt(2) is ignored until the reload adds the new row.
        otcAddressDialog.setOnDismissListener(dialog -> {
            if(otcOrder.getPrimaryDeliveryInfo().getBeneficiaryAddress() != null) {
                selectAddressAt(addressIndex);
            }
        });
    }

    @Override
    public void selectAddressAt(int position) {
        // Out-of-range positions are ignored, so a stale index does nothing.
        if (position < mAdapter.getItemCount()) {
            mAdapter.selectAddressItemAt(position);
            // The selected row becomes the order's primary delivery info, which placeOrder and the
            // ATuMesa hand-off then use.
            otcOrder.setPrimaryDeliveryInfo(mAdapter.getSelectedAddress());
            rv_addresses.scrollToPosition(position);
        }
    }

    @Override
    public void editBtnClickedForAddressAt(int position) {
        if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG) {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCEditAddress", Constants.GoogleAnalytics.EventGroups.OTC);
        } else {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaEditAddress", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        }

        // Editing loads the row into the primary delivery info, so the dialog prefills from it and
        // saveAddress writes back into it.
        otcOrder.setPrimaryDeliveryInfo(mAdapter.getOTCAddressAt(position));
        setUpEditAddressDialog(position);
    }
}
