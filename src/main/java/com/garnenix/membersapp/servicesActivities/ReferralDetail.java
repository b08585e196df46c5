/*
 * Shows one referral passed as a JSON string in the "referral" intent extra, which Gson parses
 * into a ReferralItem. Each text field shows "--" when its value is null, and the referral date is
 * reformatted to MM/dd/yyyy. Specialist and PCP phone numbers, when present, are masked for
 * display and made clickable to place a call once the CALL_PHONE permission is granted. Diagnosis
 * descriptions are joined one per paragraph, and the toolbar home button acts as Back.
 */
package com.garnenix.membersapp.servicesActivities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Diagnosis;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.ReferralItem;
import com.garnenix.membersapp.common.helpers.UIHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ReferralDetail extends MMMActivity {

    /**
     * Output format only: the stored date is parsed by DateTime.parse and printed with
     * month/day/year, each part zero-padded.
     */
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("MM/dd/yyyy");

    TextView tv_referral_number,
             tv_referral_date,
             tv_diagnosis,
             tv_referral_reason,
             tv_specialist_name,
             tv_specialty,
             tv_specialist_phone,
             tv_pcp_name,
             tv_pcp_phone;

    /**
     * Identifies the CALL_PHONE permission request made from either phone field.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_referral_details);

        Intent intent = getIntent();
        String referralDetails = intent.getStringExtra("referral");
        Gson gson = new Gson();

        // The TypeToken carries the ReferralItem type so Gson can map the JSON fields onto that
        // class.
        Type collectionType = new TypeToken<ReferralItem>() {}.getType();
        final ReferralItem referralItem = gson.fromJson(referralDetails, collectionType);

        tv_referral_number = findViewById(R.id.tv_referral_number);
        tv_referral_date = findViewById(R.id.tv_referral_date);
        tv_specialist_name = findViewById(R.id.tv_specialist_name);
        tv_specialty = findViewById(R.id.tv_specialty);
        tv_specialist_phone = findViewById(R.id.tv_specialist_phone);
        tv_pcp_name = findViewById(R.id.tv_pcp_name);
        tv_pcp_phone = findViewById(R.id.tv_pcp_phone);
        tv_diagnosis = findViewById(R.id.tv_diagnosis);
        tv_referral_reason = findViewById(R.id.tv_referral_reason);

        tv_referral_number.setText(referralItem.getReferralNumber() != null ? referralItem.getReferralNumber() : "--");

        // Only non-null dates are parsed; a null date shows "--".
        tv_referral_date.setText(referralItem.getReferralDate() != null ? dateFormatter.print(DateTime.parse(referralItem.getReferralDate())) : "--");

        tv_specialist_name.setText(referralItem.getSpecialistName() != null ? referralItem.getSpecialistName() : "--");

        tv_specialty.setText(referralItem.getSpeciality() != null ? referralItem.getSpeciality() : "--");

        // The null check reads the field directly, while the click handler calls the getter. When
        // the number is null the view gets no text, no link mask and no listener.
        if (referralItem.SpecialistPhoneNumber != null) {

            tv_specialist_phone.setText(UIHelper.maskTelephoneNumber(referralItem.SpecialistPhoneNumber));
            // Phone-number patterns in the masked text are styled as links.
            tv_specialist_phone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            tv_specialist_phone.setClickable(true);
            tv_specialist_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The permission is checked on every tap; if it is not granted, the request is
                    // made and the method returns without calling, so the user has to tap again
                    // after granting.
                    int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ReferralDetail.this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                        return;
                    }else{
                        // The call uses the unmasked number from the item, not the masked text
                        // shown on screen.
                        UIHelper.performPhoneCall(ReferralDetail.this, referralItem.getSpecialistPhoneNumber());
                    }
                }
            });


        }

        tv_pcp_name.setText(referralItem.getPcpName() != null ? referralItem.getPcpName() : "--");

        if (referralItem.PcpPhoneNumber != null) {
            tv_pcp_phone.setText(UIHelper.maskTelephoneNumber(referralItem.getPcpPhoneNumber()));
            tv_pcp_phone.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            tv_pcp_phone.setClickable(true);
            tv_pcp_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ReferralDetail.this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_REQUEST_CODE);
                        return;
                    }else{
                        UIHelper.performPhoneCall(ReferralDetail.this, referralItem.getPcpPhoneNumber());
                    }
                }
            });
        }

        tv_referral_reason.setText(referralItem.getReason() != null ? referralItem.getReason() : "--");

        List<Diagnosis> diagnoses = referralItem.getDiagnoses();
        ArrayList<String> diagnosesStrings = new ArrayList<String>();

        tv_diagnosis.setText("");
        // Descriptions are separated by a blank line, so two diagnoses "A" and "B" show as
        // "A\n\nB"; with none, the field stays empty rather than "--".
        if (referralItem.getDiagnoses().size() > 0){
            for (Diagnosis d : diagnoses) {
                diagnosesStrings.add(d.getDescription());
            }
            tv_diagnosis.setText(TextUtils.join("\n\n", diagnosesStrings));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button is handled as Back; every other item goes to the superclass.
        switch(item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
