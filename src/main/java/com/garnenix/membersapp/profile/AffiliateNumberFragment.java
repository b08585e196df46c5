/*
 * Handles the registration step that collects the member card number, either typed or scanned with
 * the camera. The field is pre-filled from RegisterManager, and a TextWatcher keeps Continue
 * disabled (half alpha) while it is blank. The scan button first makes sure CAMERA permission is
 * held, requesting it with code REQUEST_CAMERA and sometimes showing a rationale dialog first. It
 * then launches CardNumberScanActivity with request code 1, whose "numscaned" extra fills the
 * field. Continue stores the number in RegisterManager, shows a progress dialog that is reused
 * across calls, and starts the member-id validation action. The host activity must implement
 * Navegable.
 */
package com.garnenix.membersapp.profile;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Navegable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

public class AffiliateNumberFragment extends Fragment implements SpinnerDialog {

    private EditText cardNumber;
    private Button btnContinue;
    private Typeface tf;
    private Typeface tfBold;
    private Navegable mListener;
    private ProgressDialog progress;

    /**
     * Matched in onRequestPermissionsResult to know the camera request was answered.
     */
    public static final int REQUEST_CAMERA = 0;

    public AffiliateNumberFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_affiliate_number, container, false);
        tf = FontCache.getMonserratRegular(getContext());
        tfBold = FontCache.getMonserratBold(getContext());
        btnContinue = (Button)view.findViewById(R.id.confirm_action);
        cardNumber = (EditText) view.findViewById(R.id.step1_number);

        TextView subtitle = (TextView) view.findViewById(R.id.step1_subtitle);
        // The caregiver flow is tested first; conversion and add-affiliate share step "2", member
        // registration is "4", and anything else is "5".
        if (RegisterManager.getInstance().isBecomeCaregiverProcess()) {
            subtitle.setText(getString(R.string.register_step1_title, "3"));
        } else if (RegisterManager.getInstance().isBecomeAffiliateProcess() || RegisterManager.getInstance().isAddAffiliateProcess()) {
            subtitle.setText(getString(R.string.register_step1_title, "2"));
        } else if (RegisterManager.getInstance().isMemberRegistration()) {
            subtitle.setText(getString(R.string.register_step1_title, "4"));
        } else {
            subtitle.setText(getString(R.string.register_step1_title, "5"));
        }

        subtitle.setTypeface(tfBold);
        cardNumber.setTypeface(tf);

        cardNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so "   " keeps Continue disabled.
                if (s.toString().trim().length() == 0) {
                    btnContinue.setAlpha(0.5f);
                    btnContinue.setEnabled(false);
                } else {
                    btnContinue.setAlpha(1f);
                    btnContinue.setEnabled(true);
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Set after the watcher is attached, so a stored number also updates the button state.
        cardNumber.setText(RegisterManager.getInstance().getAffiliateCardNumber());

        TextView description = (TextView)view.findViewById(R.id.step1_description);
        TextView barcode = (TextView)view.findViewById(R.id.register_step1_barcode);
        barcode.setTypeface(tf);
        Button scanCard =  (Button)view.findViewById(R.id.scan_action);
        scanCard.setTypeface(tf);
        // Member wording is used for member registration outside the caregiver flow, or for
        // conversion; add-affiliate and caregiver flows get the caregiver wording.
        if ((RegisterManager.getInstance().isMemberRegistration() && !RegisterManager.getInstance().isBecomeCaregiverProcess())  || RegisterManager.getInstance().isBecomeAffiliateProcess()) {
            description.setText(R.string.register_step1_description);
            barcode.setText(R.string.register_step1_barcode);
            scanCard.setText(R.string.register_step1_scan);
        } else {
            description.setText(R.string.register_step1_description_caregiver);
            barcode.setText(R.string.register_step1_barcode_caregiver);
            scanCard.setText(R.string.register_step1_scan_caregiver);
        }
        description.setTypeface(tf);
        scanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner opens at once only if permission is already granted; otherwise it
                // opens from onRequestPermissionsResult once access is given.
                int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermission();
                } else {
                    Intent intent = new Intent(getContext(), CardNumberScanActivity.class);
                    // Request code 1 is the value onActivityResult checks for.
                    startActivityForResult(intent, 1);
                }
            }
        });

        btnContinue.setTypeface(tf);
        // Covers an empty starting value, leaving Continue disabled until text is entered.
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

    @Override
    public void OnProgressShow() {
        // The dialog is built once and reused, so repeated Continue presses show the same
        // instance.
        if (progress == null) {
            progress = new ProgressDialog(getContext());
            progress.setTitle("");
            String progressMessage = getString(R.string.checking_data);
            SpannableStringBuilder cs = new SpannableStringBuilder(progressMessage);
            cs.setSpan(new CustomTypefaceSpan("", tf), 0, progressMessage.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            progress.setMessage(cs);
            progress.setIndeterminate(true);
        }
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        btnContinue.setEnabled(true);
        // The null check allows a dismiss before any show.
        if (progress != null) {
            progress.dismiss();
        }
    }

    private void requestCameraPermission() {
        // When the system says a rationale is due, the explanation dialog is shown first and the
        // request is made only from its OK button; it cannot be cancelled.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.permission_rationale)
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission
                                    .CAMERA}, REQUEST_CAMERA);
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            // The message view and button exist only after show, so the font is applied
            // afterwards; -1 is the positive button.
            TextView messageText = (TextView) alert.findViewById(android.R.id.message);
            messageText.setTypeface(tf);
            Button button = alert.getButton(-1);
            button.setTypeface(tf);
        } else {
            // Camera permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest
                    .permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA) {
            // The scanner is launched only when exactly one result comes back granted; a denial
            // does nothing.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), CardNumberScanActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled scan or a missing extra leaves the current text untouched.
        if (requestCode == 1 && resultCode == AppCompatActivity.RESULT_OK) {
            String scanedNumber = data.getStringExtra("numscaned");
            if (scanedNumber != null) {
                // Replacing the text fires the watcher, so a non-blank scan enables Continue.
                cardNumber.getText().clear();
                cardNumber.setText(scanedNumber);
            }
        }
    }

    /**
     * Forwards to the host's onCancel only while attached.
     */
    public void onCancelButtonPressed() {
        if (mListener != null) {
            mListener.onCancel();
        }
    }

    private void onContinueButtonPressed() {
        btnContinue.setEnabled(false);
        OnProgressShow();
        String cardNumberString = cardNumber.getText().toString();
        // Stored before the service call so later steps can read the card number from
        // RegisterManager.
        RegisterManager.getInstance().setAffiliateCardNumber(cardNumberString);
        MMMIntentService.startActionValidateMemberId(getContext(), cardNumberString);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof  Navegable) {
            mListener = (Navegable) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement Navegable");
        }
        // Member registration, conversion and add-affiliate flows get the member title; other
        // flows get the caregiver title.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (RegisterManager.getInstance().isMemberRegistration() || RegisterManager.getInstance().isBecomeAffiliateProcess() || RegisterManager.getInstance().isAddAffiliateProcess()) {
            actionBar.setTitle(getContext().getString(R.string.member_register));
        } else {
            actionBar.setTitle(getContext().getString(R.string.caregiver_register));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference makes onCancelButtonPressed a no-op after detach.
        mListener = null;
    }
}
