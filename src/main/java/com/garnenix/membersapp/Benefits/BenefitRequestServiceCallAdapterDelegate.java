/*
 * Shows a list row whose text is a sentence with a service phone number in bold and tappable. The
 * holder captures the sentence template from its TextView once. Each bind replaces the word
 * "phone" in that template with the item's number, bolds the number and lets Linkify turn it into
 * a dialer link. The delegate claims items of type BenefitRequestServiceCallOption and view type
 * 60, which is how a host adapter routes creation and binding here.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.model.Benefits.BenefitRequestServiceCallOption;

import java.util.List;

public class BenefitRequestServiceCallAdapterDelegate implements AdapterDelegate<List<AdapterItemView>> {

    private final Context mContext;

    public BenefitRequestServiceCallAdapterDelegate(Context context) {
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<AdapterItemView> items, int position) {
        return items.get(position) instanceof BenefitRequestServiceCallOption;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_home_service_call, parent, false);
        return new BenefitRequestServiceCallHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull List<AdapterItemView> items, int position, RecyclerView.ViewHolder holder) {
        BenefitRequestServiceCallOption item = (BenefitRequestServiceCallOption) items.get(position);

        // The casts rely on this delegate having been chosen for this item and this view type.
        setupRequestServiceCall((BenefitRequestServiceCallHolder) holder, item.getPhoneNumber());
    }

    /*PRIVATE*/
    private void setupRequestServiceCall(BenefitRequestServiceCallHolder holder, String phoneNumber) {
        // Starts from the template kept when the holder was created, not from the TextView, so a
        // recycled holder never substitutes into text that already holds an earlier number.
        String textToFind =  holder.phoneTemplate;
        String textToBold = textToFind.replace("phone", phoneNumber);
        // For template "Call phone now" and number "555-1234", the text becomes "Call 555-1234
        // now", textFrom is 5 and textTo is 13, so characters 5 to 12 are bolded.
        int textFrom = textToBold.indexOf(phoneNumber);
        Integer textTo = textFrom + Integer.valueOf(phoneNumber.length());
        if(textTo > textToBold.length()){
            textTo = textTo - 1;
        }

        Spannable str = new SpannableStringBuilder(textToBold);
        str.setSpan(new StyleSpan(Typeface.BOLD),textFrom,textTo,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        Spannable underText = new SpannableString(str);
        holder.phoneTextView.setText(underText);
        holder.phoneTextView.setLinkTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        // Runs after setText so it scans the final text, and the link colour set just before
        // applies to the phone link it adds.
        Linkify.addLinks(holder.phoneTextView, Linkify.PHONE_NUMBERS);
    }


    //---------------------------------------------------------------------------------------------//
   // MARK: View Holder
   //---------------------------------------------------------------------------------------------//
    public static class BenefitRequestServiceCallHolder extends RecyclerView.ViewHolder {

        public final TextView phoneTextView;

        private final String phoneTemplate;

        public BenefitRequestServiceCallHolder(View itemView) {
            super(itemView);
            phoneTextView = (TextView) itemView.findViewById(R.id.text_View_phone2);
            phoneTemplate = phoneTextView.getText().toString();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with isForViewType(int) below.
        return 60;
    }

    @Override
    public boolean isForViewType(int viewType) {
        return 60 == viewType;
    }
}
