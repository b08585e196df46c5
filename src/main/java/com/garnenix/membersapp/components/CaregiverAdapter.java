/*
 * Lists a beneficiary's caregivers, with each row showing name, address and two phones in
 * FontCache typefaces, plus a delete button. Pressing delete opens a confirmation dialog. Its
 * edit_info_accept button passes the caregiver's protected id, the backing list and the row
 * position to MyCaregiversActivity.callDeleteCaregiverService, and the other button only closes
 * the dialog. The delete button is hidden whenever the user lacks feature 15004.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Caregiver;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.userActivities.userProfileActivities.MyCaregiversActivity;

import java.util.ArrayList;

public class CaregiverAdapter extends ArrayAdapter<Caregiver> {

    /**
     * Used to build dialogs and look up typefaces, so it must be a context that can show an
     * AlertDialog.
     */
    private Context mContext;
    /**
     * The same list instance given to ArrayAdapter, passed on to the delete call so it works on
     * the list this adapter displays.
     */
    private final ArrayList<Caregiver> arrayListCaregivers;

    public CaregiverAdapter(Context context, ArrayList<Caregiver> caregivers) {
        super(context, 0, caregivers);
        this.arrayListCaregivers = caregivers;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the nested click listeners can capture it. Position is captured too, so each
        // listener acts on the row as it was when bound.
        final Caregiver caregiver = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.caregiver_item, parent, false);
        }

        TextView caregiverName = (TextView) convertView.findViewById(R.id.caregiver_name);
        TextView itemDirection = (TextView) convertView.findViewById(R.id.item_direction);
        TextView lineDirection1 = (TextView) convertView.findViewById(R.id.line1_direction);
        TextView lineDirection2 = (TextView) convertView.findViewById(R.id.line2_direction);
        TextView lineDirection3 = (TextView) convertView.findViewById(R.id.line3_direction);
        TextView itemPhones = (TextView) convertView.findViewById(R.id.item_telefonos);
        TextView linePhone1 = (TextView) convertView.findViewById(R.id.line1_telephone);
        TextView linePhone2 = (TextView) convertView.findViewById(R.id.line2_telephone);

        caregiverName.setText(caregiver.toString());
        lineDirection1.setText(caregiver.getAddressLine1());
        lineDirection2.setText(caregiver.getAddressLine2());
        lineDirection3.setText(caregiver.getCity() + ", " + caregiver.getZipCode());

        // Each phone line is a localized label followed directly by the number, so any separating
        // space must come from the string resource.
        linePhone1.setText(getContext().getString(R.string.caregiver_primary_phone) + caregiver.getPhone());
        linePhone2.setText(getContext().getString(R.string.caregiver_secondary_phone) + caregiver.getSecondaryPhone());

        // Typefaces are set on every bind because a recycled row arrives with whatever was set
        // before.
        caregiverName.setTypeface(FontCache.getMonserratRegular(this.mContext));
        itemDirection.setTypeface(FontCache.getMonserratRegular(this.mContext));
        itemPhones.setTypeface(FontCache.getMonserratRegular(this.mContext));
        lineDirection1.setTypeface(FontCache.getMonserratLight(this.mContext));
        lineDirection2.setTypeface(FontCache.getMonserratLight(this.mContext));
        lineDirection3.setTypeface(FontCache.getMonserratLight(this.mContext));
        linePhone1.setTypeface(FontCache.getMonserratLight(this.mContext));
        linePhone2.setTypeface(FontCache.getMonserratLight(this.mContext));

        final Button btnDeleteCaregiver = (Button) convertView.findViewById(R.id.delete_caregiver);
        // Each bind replaces the previous listener, so a recycled row always deletes the caregiver
        // it currently shows.
        btnDeleteCaregiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CaregiverAdapter.this.mContext);
                LayoutInflater inflater = LayoutInflater.from(CaregiverAdapter.this.mContext);
                // Inflated with a null parent because the dialog, not the list, hosts this view.
                View dialogView = inflater.inflate(R.layout.contact_support_dialog, null);
                final TextView messageText = (TextView) dialogView.findViewById(R.id.edit_info_text_top);
                messageText.setLinkTextColor(ContextCompat.getColor(CaregiverAdapter.this.mContext, R.color.legalText));

                // The button with id edit_info_accept (held as no_send) confirms the deletion,
                // while edit_info_send only dismisses.
                Button no_send = (Button) dialogView.findViewById(R.id.edit_info_accept);
                no_send.setTypeface(FontCache.getMonserratRegular(CaregiverAdapter.this.mContext));
                Button send = (Button) dialogView.findViewById(R.id.edit_info_send);
                send.setTypeface(FontCache.getMonserratRegular(CaregiverAdapter.this.mContext));
                dialogBuilder.setView(dialogView);

                final AlertDialog choosePlanDialog = dialogBuilder.create();

                no_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed after the delete call is made.
                        MyCaregiversActivity.callDeleteCaregiverService(caregiver.getBeneficiaryContactProtectedId(), arrayListCaregivers, position);
                        choosePlanDialog.dismiss();
                    }
                });

                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choosePlanDialog.dismiss();
                    }
                });

                choosePlanDialog.show();
            }
        });

        // Hidden whenever the user lacks feature 15004.
        if (!User.hasFeature(15004)) {
            btnDeleteCaregiver.setVisibility(View.GONE);
        }

        return convertView;
    }

}
