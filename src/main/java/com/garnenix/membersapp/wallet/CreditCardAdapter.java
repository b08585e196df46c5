/*
 * RecyclerView adapter that draws each CreditCard either in a family-card layout or in a standard
 * card layout. getItemViewType picks the layout from the card type, onCreateViewHolder inflates
 * it, and onBindViewHolder fills it, choosing its branch from the wallet's COD flag. The card list
 * is the caller's own ArrayList, kept by reference, so the caller refills it and notifies the
 * adapter. The highlighted card is fixed at construction, and taps only report the row position
 * through the callback.
 */
package com.garnenix.membersapp.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.garnenix.membersapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CreditCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int viewTypeStandard = 0;
    private static final int viewTypeTarjetaFamilia = 1;

    /**
     * Same list instance the caller passed in, so changes the caller makes show after a notify
     * call.
     */
    private final ArrayList<CreditCard> arrayListCreditCard;
    /**
     * Card to highlight; it is fixed for the adapter's lifetime, and null means no row is
     * highlighted.
     */
    private final CreditCard selectedCreditCard;
    /**
     * Unboxed when an expired standard row is bound, so it must not be null.
     */
    private final Boolean isPaymentRoute;
    private final Context mContext;
    private final CreditCardAdapterCallback callback;

    public CreditCardAdapter(Context context, ArrayList<CreditCard> creditCards, CreditCard selectedCard, Boolean isPaymentRoute, CreditCardAdapterCallback callback) {
        this.arrayListCreditCard = creditCards;
        this.mContext = context;
        this.selectedCreditCard = selectedCard;
        this.callback = callback;
        this.isPaymentRoute = isPaymentRoute;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than 0 gets the family layout.
        if (viewType == viewTypeStandard) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.credit_card_item, parent, false);

            return new StandardViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tarjeta_familia_item, parent, false);

            return new TarjetaFamiliaViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CreditCard currentCard = arrayListCreditCard.get(position);

        // The cast below relies on the view type: a COD wallet must belong to a card of type 5, or
        // the holder is a StandardViewHolder and the cast throws.
        if (currentCard.getWallet().getIsCOD()) {
            TarjetaFamiliaViewHolder tfHolder = (TarjetaFamiliaViewHolder) holder;

            // A family row is highlighted when the selected card is a family card.
            if (selectedCreditCard != null && selectedCreditCard.isTarjetaDeLaFamilia()) {
                tfHolder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
            } else {
                tfHolder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }

            // With no URL, any pending Picasso load on this recycled view is cancelled first, so a
            // late result cannot overwrite the default logo.
            if (currentCard.getCardTypeUrlImage() != null) {
                Picasso.get()
                        .load(String.valueOf(currentCard.getCardTypeUrlImage()))
                        .into(tfHolder.cardView);
            } else {
                Picasso.get().cancelRequest(tfHolder.cardView);
                tfHolder.cardView.setImageResource(R.drawable.tarjeta_familia_logo);
            }

            tfHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound; the callback looks the
                    // card up again by that index.
                    callback.onCardSelected(position);
                }
            });
        } else {
            StandardViewHolder sHolder = (StandardViewHolder) holder;

            // Holders are recycled, so both are hidden first; otherwise a row that once showed an
            // expired card would keep its overlay.
            sHolder.vDisable.setVisibility(View.INVISIBLE);
            sHolder.disclaimerExpired.setVisibility(View.INVISIBLE);

            if (currentCard.getWallet().getExpired()) {
                sHolder.disclaimerExpired.setVisibility(View.VISIBLE);

                // The blocking overlay appears only when choosing a payment; in plain listing an
                // expired card shows the note but stays tappable.
                if (isPaymentRoute)
                    sHolder.vDisable.setVisibility(View.VISIBLE);
            }

            // colorear la fila
            if (selectedCreditCard != null
                    && !selectedCreditCard.isTarjetaDeLaFamilia()
                    && selectedCreditCard.getNumberCreditCard().equals(currentCard.getNumberCreditCard())
                    && selectedCreditCard.getExpCreditCard().equals(currentCard.getExpCreditCard())) {

                // Reached when the selected card is a standard card whose masked number and expiry
                // text both equal this row's, for example "**** **** **** 1234" and "05/27".
                sHolder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.blue));
            } else {
                sHolder.background.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
            }

            // Flexicard rows hide expiry and brand image; the else branch makes them visible
            // again, which recycled holders need.
            if (currentCard.isFlexiCard()) {
                sHolder.cardBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.flexicard_background));
                sHolder.tvCardExpiration.setVisibility(View.INVISIBLE);
                sHolder.tvCardExpirationTitle.setVisibility(View.INVISIBLE);
                sHolder.imgCardType.setVisibility(View.INVISIBLE);
            } else {
                sHolder.cardBackground.setBackgroundResource(R.drawable.background_diagonal_gradient);
                sHolder.tvCardExpiration.setVisibility(View.VISIBLE);
                sHolder.tvCardExpiration.setText(currentCard.getExpCreditCard());
                sHolder.tvCardExpirationTitle.setVisibility(View.VISIBLE);
                sHolder.imgCardType.setVisibility(View.VISIBLE);

                if (currentCard.getCardTypeUrlImage() == null) {
                    Picasso.get().cancelRequest(sHolder.imgCardType);
                    // Resolves a drawable by the name stored on the card, such as "visa";
                    // getIdentifier returns 0 when no drawable has that name.
                    int idImgCard = mContext.getResources().getIdentifier(currentCard.getImgCreditCard(), "drawable", mContext.getPackageName());
                    sHolder.imgCardType.setImageResource(idImgCard);
                } else {
                    Picasso.get()
                            .load(String.valueOf(currentCard.getCardTypeUrlImage()))
                            .into(sHolder.imgCardType);
                }
            }

            // The server-supplied type name wins; the local brand label is used only when it is
            // absent.
            if (currentCard.getCardTypeName() == null) {
                sHolder.tvTypeCreditCard.setText(currentCard.getTypeCreditCard());
            } else {
                sHolder.tvTypeCreditCard.setText(currentCard.getCardTypeName());
            }

            sHolder.tvCardNumber.setText(currentCard.getNumberCreditCard());
            sHolder.tvCardHolder.setText(currentCard.getHolderCreditCard());

            sHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onCardSelected(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Chooses the layout from card type 5, which must agree with the COD branch in
        // onBindViewHolder.
        if (arrayListCreditCard.get(position).isTarjetaDeLaFamilia()) {
            return viewTypeTarjetaFamilia;
        } else {
            return viewTypeStandard;
        }
    }

    @Override
    public int getItemCount() {
        return arrayListCreditCard.size();
    }

    /**
     * Implemented by the screen hosting the list, which decides what a tap means.
     */
    public interface CreditCardAdapterCallback {
        void onCardSelected(int position);
    }

    /**
     * Caches the two views of a family-card row so binding skips repeated lookups.
     */
    private static class TarjetaFamiliaViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout background;
        public final ImageView cardView;

        public TarjetaFamiliaViewHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.ll_background);
            cardView = itemView.findViewById(R.id.cardView);
        }
    }

    /**
     * Caches every view of a standard card row; all of them are looked up once, when the holder is
     * created.
     */
    static class StandardViewHolder extends RecyclerView.ViewHolder {
        public final MaterialCardView cardView;
        public final LinearLayout background;
        public final LinearLayout cardBackground;
        public final TextView tvTypeCreditCard;
        public final TextView tvCardNumber;
        public final TextView tvCardHolderTitle;
        public final TextView tvCardHolder;
        public final TextView tvCardExpirationTitle;
        public final TextView tvCardExpiration;
        public final ImageView imgCardType;
        public final TextView disclaimerExpired;
        public final View vDisable;

        public StandardViewHolder(@NonNull View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cardView);
            background = itemView.findViewById(R.id.ll_background);
            cardBackground = itemView.findViewById(R.id.ll_card_bg);
            tvTypeCreditCard = itemView.findViewById(R.id.tvCardType);
            tvCardNumber = itemView.findViewById(R.id.tvCardNumber);
            tvCardHolderTitle =  itemView.findViewById(R.id.tv_card_holder_title);
            tvCardHolder = itemView.findViewById(R.id.tv_card_holder);
            tvCardExpirationTitle = itemView.findViewById(R.id.tv_expiration_title);
            tvCardExpiration = itemView.findViewById(R.id.tv_expiration);
            imgCardType = itemView.findViewById(R.id.imgCardType);
            disclaimerExpired = itemView.findViewById(R.id.disclaimerExpired);
            vDisable = itemView.findViewById(R.id.vDisable);
        }
    }
}
