/*
 * Shows the legal agreement step of registration and reports acceptance to the host activity.
 * onCreateView chooses the agreement text from the current RegisterManager flow and wires the
 * button. Tapping the button calls the listener that onAttach stores.
 */
package com.garnenix.membersapp.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link TermsOfUseFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class TermsOfUseFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    public TermsOfUseFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_terms_of_use, container, false);

        // Both fonts are read straight from the app's assets each time the view is created.
        Typeface tfRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface tfBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.ttf");

        TextView lbNotice = (TextView) view.findViewById(R.id.register_legal_notice);
        lbNotice.setTypeface(tfBold);

        TextView lbSubtitle = (TextView) view.findViewById(R.id.register_legal_subtitle);
        lbSubtitle.setTypeface(tfRegular);

        TextView lbDescription = (TextView) view.findViewById(R.id.register_legal_description);

        // Member registration, becoming an affiliate and adding an affiliate all show the general
        // agreement text. Any other flow gets the caregiver text.
        if(RegisterManager.getInstance().isMemberRegistration() ||
                RegisterManager.getInstance().isBecomeAffiliateProcess() ||
                RegisterManager.getInstance().isAddAffiliateProcess()) {
            lbDescription.setText(R.string.register_legal_description);
        } else {
            lbDescription.setText(R.string.register_legal_caregiver_description);
        }

        lbDescription.setTypeface(tfRegular);

        Button button = (Button) view.findViewById(R.id.register_legal_button);
        button.setTypeface(tfRegular);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acceptTermsAndConditions();
            }
        });

        return view;
    }

    private void acceptTermsAndConditions(){
        // The listener is null between onDetach and the next onAttach, so a tap in that window
        // does nothing.
        if(mListener != null)
            mListener.onAcceptTerms();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener makes attaching fail with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Assumes the host is an AppCompatActivity with a support action bar, and sets that bar's
        // title to the legal agreement.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(getContext().getString(R.string.legal_agreement));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so acceptTermsAndConditions no longer calls the detached activity.
        mListener = null;
    }

    /**
     * Host callback fired when the user taps the accept button.
     */
    public interface OnFragmentInteractionListener {
        void onAcceptTerms();
    }
}
