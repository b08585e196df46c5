/*
 * Screen listing the user's payment wallets in one of two modes, set by the PaymentSelectionMode
 * intent extra. In selection mode it highlights the current order's payment method, and tapping a
 * card that has not expired stores it on the order and closes the screen. Otherwise a tap asks
 * whether to delete the card, and confirming calls the delete endpoint and then reloads. Every
 * onResume reloads through getWallets, which rebuilds the list shared with the adapter in place
 * and notifies it. The action-bar button opens NewWalletActivity, and returning from it triggers
 * the onResume reload.
 */
package com.garnenix.membersapp.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.wallet.DeleteWalletModel;
import com.garnenix.membersapp.model.wallet.ListWallets;
import com.garnenix.membersapp.model.wallet.Wallet;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.otc.OTCHelper;

import java.util.ArrayList;

public class ListWalletActivity extends MMMActivity implements SpinnerDialog {
    /**
     * Intent extra key read as a boolean; it defaults to false, which means plain listing and
     * delete mode.
     */
    public static final String PaymentSelectionMode = "PaymentSelectionMode";

    ProgressDialog progress;
    private RecyclerView creditCardRecyclerView;
    private CreditCardAdapter creditCardAdapter;
    private LinearLayout lyTitleWallet;

    // adapter arrays
    private ArrayList<CreditCard> arrayListCreditCard = new ArrayList<>();

    // credit card selected on payment mode
    private CreditCard selectedCreditCard;
    // selection mode
    private boolean selectionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_list_wallet);
        // selection set when coming from payments activity
        selectionMode = getIntent().getBooleanExtra(PaymentSelectionMode, false);

        // Read before the adapter is built, because the adapter keeps this card fixed as its
        // highlight.
        if (selectionMode) {
            // get selected payment method for this order
            selectedCreditCard = User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).getPaymentMethod();
        }

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.profile_my_wallet, FontCache.getMonserratRegular(getApplicationContext()));

        setEditInfoAction(getSupportActionBar().getCustomView());

        // The adapter and the callback both use this instance, so later loads must clear and
        // refill it, never replace it.
        arrayListCreditCard = new ArrayList<>();
        lyTitleWallet = findViewById(R.id.ly_step_wallet_description);

        if (selectionMode) {
            lyTitleWallet.setVisibility(View.VISIBLE);
        } else {
            lyTitleWallet.setVisibility(View.GONE);
        }

        creditCardRecyclerView = findViewById(R.id.lst_wallet);
        creditCardAdapter = new CreditCardAdapter(this, arrayListCreditCard, selectedCreditCard, selectionMode, new CreditCardAdapter.CreditCardAdapterCallback() {
            @Override
            public void onCardSelected(int position) {
                if (selectionMode) {
                    CreditCard cardSelected = arrayListCreditCard.get(position);

                    // Taps on expired cards do nothing in selection mode.
                    if (!cardSelected.getWallet().getExpired()) {
                        User.getInstance().getOtcOrder(OTCHelper.selectedCatalog).setPaymentMethod(cardSelected);
                        finish();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ListWalletActivity.this);

                    builder.setMessage(getString(R.string.my_wallet_delete_card))
                            .setCancelable(true)
                            .setPositiveButton(getString(R.string.language_yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The card is looked up by the bound position when Yes is
                                    // tapped.
                                    deleteWallet(arrayListCreditCard.get(position));
                                }
                            })
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) { }
                            });

                    builder.create().show();
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        creditCardRecyclerView.setLayoutManager(layoutManager);
        creditCardRecyclerView.setAdapter(creditCardAdapter);

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaWallet", Constants.GoogleAnalytics.EventGroups.ATuMesa);
    }

    @Override
    public void onResume() {
        super.onResume();

        // async call to API to get Wallet
        getWallets();
    }

    /**
     * Maps a brand code to its label, mask prefix and drawable name; for any code other than 0 to
     * 4 all three fields stay null.
     */
    private CreditCardType getCardType(int cardType) {
        CreditCardType cardObj = new CreditCardType();

        switch (cardType) {
            case 1:
                // mastercard
                cardObj.setStrImgCardBrand("mastercard");
                cardObj.setStrMaskCardType("**** **** **** ");
                cardObj.setStrCardType("Master Card");

                break;
            case 2:
                // visa
                cardObj.setStrImgCardBrand("visa");
                cardObj.setStrMaskCardType("**** **** **** ");
                cardObj.setStrCardType("Visa");

                break;
            case 3:
                // ATH
                cardObj.setStrImgCardBrand("ath_logo");
                cardObj.setStrMaskCardType("**** **** **** ");
                cardObj.setStrCardType("ATH");

                break;
            case 4:
                // Flexicard
                cardObj.setStrImgCardBrand("flexicard_logo");
                cardObj.setStrMaskCardType("**** **** **** ");
                cardObj.setStrCardType("Flexicard");

                break;
            case 0:
                // AMEX
                cardObj.setStrImgCardBrand("amex");
                // American Express uses a different mask prefix; the wallet's last numbers are
                // appended to it as they come.
                cardObj.setStrMaskCardType("**** ****** *");
                cardObj.setStrCardType("American Express");

                break;
        }

        return cardObj;
    }

    /**
     * The progress spinner is shown here and dismissed in every callback path.
     */
    private void getWallets() {
        OnProgressShow();

        RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<ListWallets>() {
            @Override
            public void response(ListWallets response) {
                // Cleared before the null check, so a null response leaves an empty list.
                arrayListCreditCard.clear();

                if (response != null) {
                    CreditCard creditCard;
                    CreditCardType cardObj;
                    Wallet data;

                    // response.getWallets() must not be null here.
                    for (int i = 0; i < response.getWallets().size(); i++) {
                        creditCard = new CreditCard();
                        data = response.getWallets().get(i);

                        String strFullName = data.getFirstName();
                        String strLastName = data.getLastName();
                        String strExpMonth = data.getExpirationMonth();
                        String strExpYear = data.getExpirationYear();
                        String strInfo = data.getLastCardNumbers();

                        cardObj = getCardType(data.getCardType());

                        creditCard.setWalletId(data.getWalletId());
                        creditCard.setWallet(data);
                        creditCard.setImgCreditCard(cardObj.getStrImgCardBrand());
                        creditCard.setTypeCreditCard(cardObj.getStrCardType());
                        creditCard.setHolderCreditCard(strFullName + " " + strLastName);
                        // Month "05" and year "27" give "05/27"; the adapter compares this text to
                        // decide which row to highlight.
                        creditCard.setExpCreditCard(strExpMonth + "/" + strExpYear);
                        // Mask plus last numbers, for example "**** **** **** " + "1234" gives
                        // "**** **** **** 1234".
                        creditCard.setNumberCreditCard(cardObj.getStrMaskCardType() + strInfo);
                        creditCard.setCardType(data.getCardType());
                        creditCard.setCardTypeUrlImage(data.getcardTypeUrlImage());
                        creditCard.setCardTypeName(data.getCardTypeName());

                        // COD wallets are listed only in selection mode, so in delete mode they
                        // can never be offered for deletion.
                        if (selectionMode) {
                            arrayListCreditCard.add(creditCard);
                        } else if (!data.getIsCOD()) {
                            arrayListCreditCard.add(creditCard);
                        }
                    }
                }
                // Runs even for a null response, so the emptied list is redrawn.
                creditCardAdapter.notifyDataSetChanged();

                OnProgressDismiss();
            }

            @Override
            public void failure() {
                OnProgressDismiss();

                UIHelper.showGenericErrorMessage(ListWalletActivity.this);
            }

            @Override
            public void failure(ListWallets response) {
                // A failure that carries a body is handled the same way as one without.
                failure();
            }
        }, this);

        restAPIClient.getPaymentWallets();
    }

    /**
     * A null card shows the generic error and sends no request.
     */
    private void deleteWallet(CreditCard cardSelected) {
        if (cardSelected != null) {
            OnProgressShow();

            final int cardType = cardSelected.getCardType();
            // Prefers the id of the attached Wallet record over the stored string.
            String walletId = cardSelected.generateWalletId();

            DeleteWalletModel deleteWalletModel = new DeleteWalletModel();

            // Uses the signed-in user's beneficiary id, not the card's own beneficiaryId field.
            deleteWalletModel.beneficiaryId = User.getInstance().getBeneficiaryIdForATuMesa();
            deleteWalletModel.cardType = cardType;
            deleteWalletModel.walletId = walletId;

            RestAPIClient restClient = new RestAPIClient(new RestApiClientInt<DeleteWalletModel>() {
                @Override
                public void response(DeleteWalletModel response) {
                    OnProgressDismiss();
                    LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaWalletCardRemoved", Constants.GoogleAnalytics.EventGroups.OTC);
                    // Reloads from the server instead of removing the row locally; getWallets
                    // shows the spinner again.
                    getWallets();
                }

                @Override
                public void failure() {
                    OnProgressDismiss();
                    UIHelper.showGenericErrorMessage(ListWalletActivity.this);
                }

                @Override
                public void failure(DeleteWalletModel response) {
                    failure();
                }
            }, this);

            restClient.deletePaymentWallet(deleteWalletModel);
        } else {
            UIHelper.showGenericErrorMessage(ListWalletActivity.this);
        }
    }

    /**
     * Turns the shared action-bar action into the "new card" button that opens NewWalletActivity.
     */
    private void setEditInfoAction(View customView) {
        TextView actionVtn = customView.findViewById(R.id.profile_ab_action);
        actionVtn.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
        actionVtn.setText(R.string.my_wallet_new);
        actionVtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), NewWalletActivity.class);
                startActivity(intent);
            }
        });
    }
}
