/*
 * Lists delivery addresses, showing each one's fields and masked phone numbers and highlighting
 * the one marked as selected. Taps on a row and on its edit link do not change selection here;
 * they pass the row's position to the callback. The host then calls selectAddressItemAt, which
 * marks exactly that entry as selected and redraws every row. The adapter works directly on the
 * list it receives, so setting selection and appending entries change the caller's list as well.
 */
package com.garnenix.membersapp.components;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.OTCAddress;

import java.util.ArrayList;

public class OTCAddressesAdapter extends RecyclerView.Adapter<OTCAddressesAdapter.ViewHolder> {
    private final ArrayList<OTCAddress> addresses;
    private final OTCAddressesAdapterCallback otcAddressesAdapterCallback;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout cellLayout;
        public final TextView addressNameTextView;
        public final TextView lineOneTextView;
        public final TextView lineTwoTextView;
        public final TextView stateTextView;
        public final TextView cityTextView;
        public final TextView zipCodeTextView;
        public final TextView primaryPhoneTextView;
        public final TextView secondaryPhoneTextView;
        public final TextView secondaryPhoneTextViewTitle;
        public final TextView editAddressTextView;
        public final ImageView selectCheckMarkImageView;
        public final ImageView cornerImageImageView;

        public ViewHolder(View view) {
            super(view);
            cellLayout =  view.findViewById(R.id.primaryDeliveryInfo);
            addressNameTextView = view.findViewById(R.id.tv_default_address);
            lineOneTextView =  view.findViewById(R.id.address1textView7);
            lineTwoTextView = view.findViewById(R.id.address2textView8);
            cityTextView =  view.findViewById(R.id.tv_city);
            zipCodeTextView =  view.findViewById(R.id.tv_zip);
            primaryPhoneTextView =  view.findViewById(R.id.primaryPhonetextView17);
            secondaryPhoneTextView =  view.findViewById(R.id.secondaryPhonetextView15);
            secondaryPhoneTextViewTitle =  view.findViewById(R.id.secondaryPhoneLabeltextView12);
            editAddressTextView =  view.findViewById(R.id.editAddresstextView8);
            selectCheckMarkImageView =  view.findViewById(R.id.imageView13);
            cornerImageImageView =  view.findViewById(R.id.cornerimageView8);
            stateTextView =  view.findViewById(R.id.tv_state);
        }
    }

    @Override
    public OTCAddressesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_otc_address, parent, false);

        return new OTCAddressesAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OTCAddressesAdapter.ViewHolder holder, final int position) {
        OTCAddress address = addresses.get(position);

        // A primary address shows its label and hides the edit link, so only non-primary rows can
        // be edited from the list.
        if (address.getBeneficiaryAddress().isPrimary()) {
            holder.addressNameTextView.setVisibility(View.VISIBLE);
            holder.editAddressTextView.setVisibility(View.GONE);
        } else {
            holder.addressNameTextView.setVisibility(View.GONE);
            holder.editAddressTextView.setVisibility(View.VISIBLE);
            holder.editAddressTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound. The list must be rebound
                    // after any reordering, or the callbacks will report positions that are out of
                    // date.
                    otcAddressesAdapterCallback.editBtnClickedForAddressAt(position);
                }
            });
        }

        // A tap anywhere on the cell only reports the position. What is highlighted changes only
        // after selectAddressItemAt runs.
        holder.cellLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otcAddressesAdapterCallback.selectAddressAt(position);
            }
        });

        // The selected and unselected branches set both the background and the corner image, so a
        // recycled row never keeps the previous row's highlight.
        if (address.isSelected()) {
            holder.cellLayout.setBackgroundResource(R.drawable.otc_order_delivery_shape);
            holder.cornerImageImageView.setVisibility(View.VISIBLE);
        } else {
            holder.cellLayout.setBackgroundResource(R.drawable.otc_order_delivery_clear_shape);
            holder.cornerImageImageView.setVisibility(View.INVISIBLE);
        }

        holder.lineOneTextView.setText(address.getBeneficiaryAddress().getAddressLine1());
        holder.lineTwoTextView.setText(address.getBeneficiaryAddress().getAddressLine2());
        holder.stateTextView.setText(address.getBeneficiaryAddress().getStateName());
        holder.cityTextView.setText(address.getBeneficiaryAddress().getCountryName());
        holder.zipCodeTextView.setText(address.getBeneficiaryAddress().getZipCode());


        String primaryPhoneNumber = address.getPrimaryPhone();
        // A null or empty number clears the text, so a recycled row does not show the previous
        // row's phone.
        if (primaryPhoneNumber != null && !TextUtils.isEmpty(primaryPhoneNumber)) {
            holder.primaryPhoneTextView.setText(UIHelper.maskTelephoneNumber(primaryPhoneNumber));
        } else {
            holder.primaryPhoneTextView.setText("");
        }

        String secondaryPhoneNumber = address.getSecondaryPhone();
        // When there is no secondary number, both the value and its label are hidden but keep
        // their space. Their text is left as it was because it is not visible.
        if (secondaryPhoneNumber != null && !TextUtils.isEmpty(secondaryPhoneNumber)) {
            holder.secondaryPhoneTextView.setVisibility(View.VISIBLE);
            holder.secondaryPhoneTextViewTitle.setVisibility(View.VISIBLE);
            holder.secondaryPhoneTextView.setText(UIHelper.maskTelephoneNumber(secondaryPhoneNumber));
        } else {
            holder.secondaryPhoneTextView.setVisibility(View.INVISIBLE);
            holder.secondaryPhoneTextViewTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public OTCAddressesAdapter(ArrayList<OTCAddress> addresses, OTCAddressesAdapterCallback otcAddressesAdapterCallback) {
        this.addresses = addresses;
        this.otcAddressesAdapterCallback = otcAddressesAdapterCallback;
    }

    /**
     * Marks only the entry at this position as selected. A position outside the list, such as -1,
     * clears the selection on every entry. Any position triggers a full redraw.
     */
    public void selectAddressItemAt(int position) {
        for (int i = 0; i < addresses.size(); i++) {
            if (i == position) {
                addresses.get(i).setSelected(true);
            } else {
                addresses.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();
    }

    // asking for the position just past the end appends a new empty address
    public OTCAddress getOTCAddressAt(int position) {
        if (position == addresses.size()) {
            addresses.add(new OTCAddress());
        }
        return addresses.get(position);
    }

    /**
     * Returns the first selected entry in list order, or null when nothing is selected.
     */
    public OTCAddress getSelectedAddress() {
        for (OTCAddress address : addresses) {
            if (address.isSelected()) {
                return address;
            }
        }

        return null;
    }

    /**
     * Implemented by the host, which receives the bound row positions for cell taps and edit taps.
     */
    public interface OTCAddressesAdapterCallback {
        void selectAddressAt(int position);

        void editBtnClickedForAddressAt(int index);
    }
}
