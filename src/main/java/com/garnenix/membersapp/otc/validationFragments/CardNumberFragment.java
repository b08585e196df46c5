/*
 * First step of a member validation flow: the user types or scans a card number, which is stored
 * in the UserValidationManager singleton and then checked by the server's IsValidMemberId call
 * through Retrofit. A valid answer sends the "switchValidationFragment" broadcast so a receiver
 * elsewhere can move the flow on, and an invalid one shows the server's title and description in a
 * dialog. Continue is enabled only while the field holds non-blank text, and it is disabled while
 * a request is in flight. OnProgressShow must run before OnProgressDismiss, because the progress
 * dialog is only created in OnProgressShow.
 */
package com.garnenix.membersapp.otc.validationFragments;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.UserValidationManager;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.RegistrationInterface;
import com.garnenix.membersapp.model.ValidationResponseModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;
import com.garnenix.membersapp.profile.CardNumberScanActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardNumberFragment extends Fragment implements SpinnerDialog {
    /**
     * Request code for the camera permission request; since the request is made on the activity,
     * the result goes to the host activity's permission callback, not to this fragment.
     */
    public static final int REQUEST_CAMERA = 0;
    private EditText cardNumber;
    /**
     * Replaced by a new dialog on each OnProgressShow and dismissed in OnProgressDismiss.
     */
    private ProgressDialog progress;
    private Button btnContinue;
    private Typeface tf;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_affiliate_number, container, false);
        // Loaded here so the font is ready before OnProgressShow builds its styled message.
        tf= FontCache.getMonserratRegular(getContext());

        btnContinue = view.findViewById(R.id.confirm_action);
        cardNumber = view.findViewById(R.id.step1_number);
        TextView subtitle =view.findViewById(R.id.step1_subtitle);
        // The title string is a format resource, and "2" is passed as its argument, the same value
        // the second step uses.
        subtitle.setText(getString(R.string.register_step1_title,"2"));


        cardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimming makes whitespace-only input count as empty, so "   " keeps Continue
                // disabled.
                if (charSequence.toString().trim().length() == 0) {
                    btnContinue.setAlpha(0.5f);
                    btnContinue.setEnabled(false);
                } else {
                    btnContinue.setAlpha(1f);
                    btnContinue.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The watcher is already registered, so prefilling a stored number fires onTextChanged and
        // enables Continue for non-empty text.
        cardNumber.setText(UserValidationManager.getInstance().getAffiliateCardNumber());

        Button scan=view.findViewById(R.id.scan_action);
        TextView description =view.findViewById(R.id.step1_description);
        TextView barcode =view.findViewById(R.id.register_step1_barcode);


        description.setText(R.string.register_step1_description);
        barcode.setText(R.string.register_step1_barcode);
        scan.setText(R.string.register_step1_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without the camera permission, tapping Scan only asks for it, so the user has to
                // tap again after granting it.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                } else {
                    Intent intent = new Intent(getContext(), CardNumberScanActivity.class);
                    // The scanner is started with request code 1, which is separate from
                    // REQUEST_CAMERA (0) used for the permission request; the host activity types
                    // the scanned number in.
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });


        // Sets the disabled state for an empty prefill; this check does not trim, unlike the
        // watcher.
        if (cardNumber.getText().toString().length() == 0) {
            btnContinue.setAlpha(0.5f);
            btnContinue.setEnabled(false);
        }

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueButtonPressed();
            }
        });

        return view;
    }

    private void onContinueButtonPressed() {

        // Disabled before the request so repeated taps cannot send duplicate calls;
        // OnProgressDismiss enables it again.
        btnContinue.setEnabled(false);
        this.OnProgressShow();

        String memberId=cardNumber.getText().toString();
        // Saved before the call so the next step can read it as the MemberId, whatever the server
        // answers.
        UserValidationManager.getInstance().setAffiliateCardNumber(memberId);

        RegistrationInterface service = RetrofitClientInstance.getRetrofitClientInstance(getContext())
                .create(RegistrationInterface.class);

        service.IsValidMemberId(memberId).enqueue(new Callback<ValidationResponseModel>() {
            @Override
            public void onResponse(Call<ValidationResponseModel> call, Response<ValidationResponseModel> response) {
                // A non-successful HTTP status, or a screen already left, shows no dialog; it only
                // dismisses the progress and re-enables the button.
                if (response.isSuccessful() && isAdded()) {
                    ValidationResponseModel responseObj = response.body();
                    if(responseObj.IsValid){
                        // Implicit broadcast with no extras; this fragment does not switch screens
                        // itself, it relies on whichever receiver listens for this action.
                        Intent switchFragment = new Intent("switchValidationFragment");
                        getContext().sendBroadcast(switchFragment);
                    }else{
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                        dialog.setTitle(responseObj.ResponseTitle);
                        dialog.setMessage(responseObj.ResponseDescription);
                        dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.ok),
                                (dialog1, which) -> dialog1.dismiss());
                        dialog.show();
                    }
                }
                // Runs for every response, valid, invalid or non-successful, so the progress
                // dialog never stays open after an answer.
                OnProgressDismiss();
            }

            @Override
            public void onFailure(Call<ValidationResponseModel> call, Throwable t) {
                OnProgressDismiss();
                if (isAdded())
                    Toast.makeText(getActivity(), "Something went wrong...Please try later!",Toast.LENGTH_LONG)
                            .show();
            }
        });

    }

    private void requestCameraPermission() {
        // The rationale dialog cannot be cancelled, so the permission is only requested again
        // through its OK button.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            alertDialogBuilder.setMessage(R.string.permission_rationale)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);
                        }
                    });
            androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
        }
    }

    @Override
    public void OnProgressShow() {
        progress = new ProgressDialog(getContext());
        progress.setTitle("");
        String message = this.getString(R.string.checking_data);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        // The span covers the whole message, from 0 to its length, so all of the text uses the
        // font loaded into tf.
        builder.setSpan(new CustomTypefaceSpan("",tf), 0, message.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(builder);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        // Re-enables Continue without checking the field, which is still non-blank from when the
        // request was sent.
        btnContinue.setEnabled(true);
        progress.dismiss();
    }
}
