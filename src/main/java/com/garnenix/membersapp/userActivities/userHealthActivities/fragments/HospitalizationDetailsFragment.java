/*
 * Shows one hospitalization record: facility, admission and discharge dates, admitting physician,
 * diagnosis and a post-discharge status. getInstance keeps the record in a field, onCreateView
 * inflates the layout, and onViewCreated fills the views once they exist and then logs a screen
 * event. A date that is missing hides both its label and its value, and an empty post-discharge
 * status hides that whole row along with its notes text.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities.fragments;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.model.Hospitalizations.Hospitalization;

public class HospitalizationDetailsFragment extends Fragment {
    private Hospitalization hospitalization;

    /**
     * The record goes straight into the field, not into a Bundle of arguments, so only this
     * instance holds it. A fragment built any other way starts with a null field.
     */
    public static Fragment getInstance(Hospitalization hospitalization) {
        HospitalizationDetailsFragment fragment = new HospitalizationDetailsFragment();
        fragment.hospitalization = hospitalization;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hospitalization_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setUIFields dereferences hospitalization on every line. When it is null, the views keep
        // their layout defaults.
        if (hospitalization != null)
            setUIFields();

        // The logging call needs a Context, and getActivity returns null once the fragment is
        // detached.
        if(getActivity() != null)
            LogManager.logApiAndFirebaseEvents(this.getActivity(), "HealthHospitalizationDetails", null);
    }

    private void setUIFields() {
        // TextUtils.isEmpty is true for both null and "", so either case hides the status row and
        // the notes text.
        if (TextUtils.isEmpty(hospitalization.getPostDischargeStatus())) {
            getView().findViewById(R.id.postDischargeLinearLayout).setVisibility(View.GONE);
            getView().findViewById(R.id.notestextView).setVisibility(View.GONE);
        } else {
            getView().findViewById(R.id.postDischargeLinearLayout).setVisibility(View.VISIBLE);
            ((TextView) getView().findViewById(R.id.medicalReconciliationView48)).setText(String.valueOf(hospitalization.getPostDischargeStatus()));

            // A true result paints the status red and shows the notes. A false result hides the
            // notes and gives the status a neutral style.
            if (hospitalization.isValidPostDischargeDate()) {
                ((TextView) getView().findViewById(R.id.medicalReconciliationView48)).setTextColor(Color.RED);
                getView().findViewById(R.id.notestextView).setVisibility(View.VISIBLE);
            } else {
                getView().findViewById(R.id.notestextView).setVisibility(View.GONE);

                // TextView.setTextAppearance(int) exists only from API 23 (M). Older devices get a
                // plain green text color instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((TextView) getView().findViewById(R.id.medicalReconciliationView48)).setTextAppearance(R.style.MMMUserChangeSecurityTitle);
                } else
                    ((TextView) getView().findViewById(R.id.medicalReconciliationView48)).setTextColor(Color.GREEN);
            }
        }

        ((TextView) getView().findViewById(R.id.pcp_name)).setText(hospitalization.getFacilityName());
        // The date is shown as two-digit month, two-digit day and four-digit year, separated by
        // dots.
        if (hospitalization.getAdmisionDate() != null) {
            ((TextView) getView().findViewById(R.id.admissionDatetextView29)).setText(UIHelper.maskDateWithFormat(hospitalization.getAdmisionDate().toDate(), "MM.dd.yyyy"));
        } else {
            getView().findViewById(R.id.admissionDateLbltextView28).setVisibility(View.GONE);
            getView().findViewById(R.id.admissionDatetextView29).setVisibility(View.GONE);
        }
        ((TextView) getView().findViewById(R.id.admittedBytextView34)).setText(hospitalization.getPhysicianName());

        // Same rule as for admission: without a discharge date, the label and the value are both
        // hidden instead of showing an empty field.
        if (hospitalization.getDischargeDate() != null) {

            ((TextView) getView().findViewById(R.id.dischargeDatetextView46)).setText(UIHelper.maskDateWithFormat(hospitalization.getDischargeDate().toDate(),"MM.dd.yyyy"));
        } else {
            getView().findViewById(R.id.dischargeDateLbltextView43).setVisibility(View.GONE);
            getView().findViewById(R.id.dischargeDatetextView46).setVisibility(View.GONE);
        }
        ((TextView) getView().findViewById(R.id.diagnosistextView50)).setText(hospitalization.getAdmissionDiagnosisDescription());

    }


}
