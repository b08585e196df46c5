/*
 * Shows the page where the user picks member or caregiver registration. onCreateView inflates the
 * layout, sets Montserrat bold on the headings and regular on the body texts, and wires the two
 * option cards to click handlers. onAttach captures the host activity as the listener and onDetach
 * releases it. Card clicks call onMemberRegistrationClick or onCaregiverRegistrationClick on that
 * host and are ignored while no listener is set.
 */
package com.garnenix.membersapp.profile;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;

public class RegisterTypeFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_type, viewGroup, false);
        // Both typefaces are loaded again from the app assets each time the view is created, and
        // the files must sit under the fonts folder.
        Typeface montSerratRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Regular.ttf");
        Typeface montSerratBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-Bold.ttf");
        TextView subtitleBold = (TextView) view.findViewById(R.id.register_type_subtitle);
        TextView subtitleNormal = (TextView) view.findViewById(R.id.register_type_subtitle_normal);
        TextView afiliateOptionTitle = (TextView) view.findViewById(R.id.register_type_afiliate);
        TextView afiliateOptionText = (TextView) view.findViewById(R.id.register_type_afiliate_text);
        TextView caregiverOptionTitle = (TextView) view.findViewById(R.id.register_type_caregiver);
        TextView caregiverOptionText = (TextView) view.findViewById(R.id.register_type_caregiver_text);
        // Despite its name, this card is the member option: its click goes to
        // onButtonMemberPressed.
        CardView optionCircleImg = (CardView) view.findViewById(R.id.register_type_afiliate_option);
        CardView caregiverCircleImg = (CardView) view.findViewById(R.id.register_type_caregiver_option);

        subtitleBold.setTypeface(montSerratBold);
        afiliateOptionTitle.setTypeface(montSerratBold);
        caregiverOptionTitle.setTypeface(montSerratBold);
        subtitleNormal.setTypeface(montSerratRegular);
        afiliateOptionText.setTypeface(montSerratRegular);
        caregiverOptionText.setTypeface(montSerratRegular);

        optionCircleImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onButtonMemberPressed();
            }
        });

        caregiverCircleImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onButtonCaregiverPressed();
            }
        });

        return view;
    }

    public void onButtonMemberPressed() {
        // The null check makes clicks that arrive after onDetach do nothing.
        if (mListener != null) {
            mListener.onMemberRegistrationClick();
        }
    }

    public void onButtonCaregiverPressed() {
        // Like the member handler, this silently does nothing when no listener is attached.
        if (mListener != null) {
            mListener.onCaregiverRegistrationClick();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement this interface, or attaching throws a RuntimeException naming
        // the context before the title is set. The host must also be an AppCompatActivity with a
        // support action bar, for the cast that sets the register title.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        ((AppCompatActivity)  getActivity()).getSupportActionBar().setTitle(getContext().getString(R.string.register_title));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference stops the fragment from holding the detached activity and turns
        // both press methods into no-ops.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Sent to the host when the member option card is tapped.
         */
        void onMemberRegistrationClick();
        /**
         * Sent to the host when the caregiver option card is tapped.
         */
        void onCaregiverRegistrationClick();
    }
}
