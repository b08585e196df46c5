/*
 * Shows a full-screen dialog that asks for a phone number and records the user's acceptance of the
 * press agreement. The accept button sends the number only if its text is exactly 14 characters
 * long; otherwise it clears the field and shows an alert. While the post is in progress a progress
 * dialog is shown. A non-null reply reports acceptance, while a null reply or a failure shows a
 * toast and leaves the dialog open. Rejecting or cancelling reports a decline through the same
 * dismissDialog path.
 */
package com.garnenix.membersapp;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garnenix.membersapp.components.PhoneNumberTextWatcher;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.PRESS.PressDisclaimerStatus;
import com.garnenix.membersapp.network.RestAPIClient;

/**
 * The only state is the optional listener, the phone field bound in onCreateView, and a progress
 * dialog that is created once and reused across submissions.
 */
public class PressAgreementDialogFragment extends DialogFragment {


    private OnDismissListener onDismissListener;
    private EditText tv_phoneNumber;


    private ProgressDialog progress;

    public PressAgreementDialogFragment() {

    }

    /**
     * Takes no arguments, so the fragment needs no Bundle to rebuild after recreation.
     */
    public static PressAgreementDialogFragment newInstance() {
        PressAgreementDialogFragment f = new PressAgreementDialogFragment();
        return f;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is built, which is why it is called here
        // rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyleNoColorChange);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_press_agreement, container, false);

        tv_phoneNumber = (EditText)view.findViewById(R.id.tv_phone_number);
        tv_phoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(tv_phoneNumber));

        Button acceptButton = (Button) view.findViewById(R.id.press_legal_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = tv_phoneNumber.getText().toString();

                // The check is on raw character count, so for example a 13-character entry is
                // rejected and cleared, and only a 14-character one is posted.
                if(phoneNumber.length()==14){
                    processUserPRESSAgreementPost(phoneNumber);
                }else{
                    // The field is cleared before the alert, so the user must retype the whole
                    // number rather than correct it.
                    tv_phoneNumber.setText(null);
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setTitle(getString(R.string.invalid_information));
                    builder.setMessage(getString(R.string.press_phone_error));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                }

            }
        });

        Button rejectButton = (Button) view.findViewById(R.id.press_legal_cancelbutton);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog(false);
            }
        });
        return view;
    }

    private void processUserPRESSAgreementPost(String phoneNumber) {
        showProgess();
        RestApiClientInt restApiClientInt = new RestApiClientInt<PressDisclaimerStatus>() {
            @Override
            public void response(PressDisclaimerStatus response) {
                // The progress dialog is closed before the isAdded check so it never stays on
                // screen after a reply.
                dismissProgress();
                // A dialog already closed (the screen left or turned) does nothing more.
                if (!isAdded())
                    return;
                // A null reply counts as failure: the toast is shown and the dialog stays open so
                // the user can try again.
                if (response != null) {
                    dismissDialog(true);
                } else {
                    Toast.makeText(getActivity(), R.string.error_generic_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure() {
                dismissProgress();
                if (!isAdded())
                    return;
                Toast.makeText(getActivity(), R.string.error_generic_message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(PressDisclaimerStatus pressDisclaimerStatus) {
                // A failure that carries a status object is handled exactly like one without a
                // body.
                failure();
            }
        };



        new RestAPIClient(restApiClientInt, getActivity()).postUserPressDisclaimerStatus(phoneNumber);

    }

    private void showProgess() {
        // Created lazily on the first submission; later submissions show the same instance again.
        if (progress == null) {
            progress = new ProgressDialog(getActivity());
            progress.setTitle("");
            String message = getString(R.string.checking_data);
            progress.setMessage(message);
            progress.setIndeterminate(true);
        }
        progress.show();
    }

    private void dismissProgress() {
        // Guards the case where no submission has happened yet, so no progress dialog exists.
        if (progress != null) {
            progress.dismiss();
        }

    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A back press or outside tap is reported as a decline, the same as the reject button.
        dismissDialog(false);
    }

    /**
     * When a listener is set, this method only notifies it and does not close the dialog itself.
     * Without a listener the dialog is dismissed whatever the outcome, so the result is not
     * reported anywhere.
     */
    private void dismissDialog(boolean response) {
        if (onDismissListener != null) {
            if (response){
                onDismissListener.onValidAcceptance();
            }else{
                onDismissListener.onDecline();
            }

        } else {
            getDialog().dismiss();
        }
    }


    public interface OnDismissListener {
        void onDecline();
        void onValidAcceptance();
    }
}
