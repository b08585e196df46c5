/*
 * Gets a fresh authorization code for the member, shows it as text and as a QR image, and shows
 * the member's current balance. onCreateView inflates the layout and calls setValues. setValues
 * opens a progress dialog, asks the server to delete any code stored in the activity preferences
 * under "OTC_VM_CODE", and then calls generateCode whether that delete succeeds or fails.
 * generateCode sends the code request and the balance request. The code callback saves the new
 * code to the preferences and to the static authCode, then draws it. The regenerate button runs
 * the same sequence again.
 */
package com.garnenix.membersapp.otc.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.fragment.app.Fragment;

import com.google.zxing.WriterException;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.UserValidationManager;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.interfaces.AuthorizationInterface;
import com.garnenix.membersapp.interfaces.OTCInterface;
import com.garnenix.membersapp.model.AuthorizationCodeResponseModel;
import com.garnenix.membersapp.model.AuthorizationQRCodeRequestModel;
import com.garnenix.membersapp.model.Kiosko.DocumentsRequestModel;
import com.garnenix.membersapp.model.Kiosko.KioskoOTCBalanceResponseModel;
import com.garnenix.membersapp.model.ValidationResponseModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OTCQRCodeFragment extends Fragment implements SpinnerDialog {
    /**
     * Static, so it is shared by every instance. It holds the last code returned by the
     * authorization call.
     */
    public static String authCode;
    private Button btnContinue;
    View rootView;
    /**
     * Created by OnProgressShow and closed by OnProgressDismiss. Each show replaces this reference
     * with a new dialog.
     */
    private ProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // setValues runs before the view is returned. rootView is already assigned here, which the
        // later callbacks rely on.
        rootView = inflater.inflate(R.layout.activity_otc_vending_machine, container, false);
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        setValues();

        ((Button)rootView.findViewById(R.id.btn_regenerate_code)).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {

                sharedPref.getString("OTC_VM_CODE", "");
                // Regenerating repeats the whole delete-then-generate sequence from setValues.
                setValues();
            }
        });

        return rootView;
    }

    public void setValues(){
        // getPreferences is scoped to the host activity, so a code saved by one instance is found
        // by the next.
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        String authCodeST = sharedPref.getString("OTC_VM_CODE", "");
        OnProgressShow();
        // A stored code is deleted before a new one is requested. generateCode runs from both
        // onResponse, whatever the HTTP status, and onFailure, so a failed delete never blocks
        // generation.
        if (authCodeST != null && !authCodeST.isEmpty())
        {
            // This delete call uses the user Retrofit instance, while generateCode uses the client
            // instance.
            OTCInterface service = RetrofitClientInstance.getRetrofitUserInstance(getContext()).create(OTCInterface.class);
            Call<ValidationResponseModel> call = service.deleteAuthCode(authCodeST);
            call.enqueue(new Callback<ValidationResponseModel>() {
                @Override
                public void onResponse(Call<ValidationResponseModel> call, Response<ValidationResponseModel> response) {
                    generateCode();
                }

                @Override
                public void onFailure(Call<ValidationResponseModel> call, Throwable t) {
                    generateCode();
                }
            });
        }else{
            generateCode();
        }
    }

    /**
     * Sends two independent requests at once, authorization and balance, on the same service, so
     * their callbacks may complete in either order. Only the balance callbacks dismiss the
     * progress dialog. Nothing is asked once the member has left the screen.
     */
    public void generateCode(){
        if (!isAdded())
            return;
        AuthorizationQRCodeRequestModel authRequest = new AuthorizationQRCodeRequestModel();
        // The request fields are read from the UserValidationManager singleton, with the code type
        // fixed to PinCode.
        authRequest.MemberId = UserValidationManager.getInstance().getAffiliateCardNumber();
        authRequest.CodeType = Constants.AuthorizationVendingMachineContactType.PinCode;
        authRequest.BirthDate = UserValidationManager.getInstance().getAffiliateDob();
        authRequest.ZipCode = UserValidationManager.getInstance().getAffiliateZipCode();
        authRequest.PhoneNumber = UserValidationManager.getInstance().getAffiliatePhone();

        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);

        // The same service instance sends both the authorization call and the balance call below.
        AuthorizationInterface service = RetrofitClientInstance.getRetrofitClientInstance(getContext()).create(AuthorizationInterface.class);
        Call<AuthorizationCodeResponseModel> call = service.getAuthorization(authRequest);
        call.enqueue(new Callback<AuthorizationCodeResponseModel>() {
            @Override
            public void onResponse(Call<AuthorizationCodeResponseModel> call, Response<AuthorizationCodeResponseModel> response) {
                if(response.isSuccessful())
                {
                    // body() is read only after isSuccessful. A non-success response leaves the
                    // screen and the stored code unchanged.
                    authCode = response.body().getAuthorizationCode();

                    sharedPref.getString("OTC_VM_CODE", "");

                    SharedPreferences.Editor editor = sharedPref.edit();

                    // The code is saved before the isAdded check, so a later setValues can still
                    // delete it even if the screen was left.
                    editor.putString("OTC_VM_CODE", authCode);
                    editor.apply();
                    // The code is kept; a screen already left shows nothing.
                    if (!isAdded())
                        return;

                    // Initializing the QR Encoder with your value to be encoded, type you required and Dimension
                    Display display = ((WindowManager) getActivity().getBaseContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

                    Point point = new Point();
                    display.getSize(point);
                    int width = point.x;
                    int height = point.y;

                    // The QR side is three quarters of the shorter screen dimension. For example,
                    // 1080×1920 gives 1080, then 1080*3/4 = 810 px. Multiplying before dividing
                    // keeps integer precision.
                    int smallerDimension = width < height ? width : height;
                    smallerDimension = smallerDimension * 3 / 4;

                    // Encodes the code as plain text into a square bitmap with the side length
                    // computed above.
                    QRGEncoder qrgEncoder = new QRGEncoder(
                            authCode, null,
                            "TEXT_TYPE",
                            smallerDimension
                    );
                    try {
                        TextView pinCode = (TextView)rootView.findViewById(R.id.tv_pin_code);
                        pinCode.setText(authCode);

                        ImageView qrCode = (ImageView)rootView.findViewById(R.id.iv_qr_code);
                        // Getting QR-Code as Bitmap
                        Bitmap bitmap = qrgEncoder.encodeAsBitmap();
                        // Setting Bitmap to ImageView
                        qrCode.setImageBitmap(bitmap);
                        qrCode.setVisibility(View.VISIBLE);
                    } catch (WriterException e) {
                        // Only the image fails here. The PIN text was already set before encoding
                        // and is still made visible below.
                        Toast.makeText(getActivity(), "Something went wrong generating the QR Code!", Toast.LENGTH_SHORT).show();
                    }
                    // The PIN is shown whether or not QR encoding succeeded.
                    TextView pinCode = (TextView)rootView.findViewById(R.id.tv_pin_code);
                    pinCode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AuthorizationCodeResponseModel> call, Throwable t) {
                // The failure toast appears only while the fragment is still attached.
                if (isAdded())
                    Toast.makeText(getActivity(), "Something went wrong...Please try later!", Toast.LENGTH_LONG).show();
            }
        });

        // The balance request asks for a single document type, the OTC balance, for the member's
        // card number.
        DocumentsRequestModel obj = new DocumentsRequestModel();
        obj.CardNumber = UserValidationManager.getInstance().getAffiliateCardNumber();
        ArrayList<Integer> documents = new ArrayList<Integer>();
        documents.add(Constants.KioskoDocuments.OTCBalance);
        obj.Documents = documents;

        Call<KioskoOTCBalanceResponseModel> balanceCall = service.getOTCBalance(obj);
        balanceCall.enqueue(new Callback<KioskoOTCBalanceResponseModel>() {
            @Override
            public void onResponse(Call<KioskoOTCBalanceResponseModel> call, Response<KioskoOTCBalanceResponseModel> response) {
                // The dialog is dismissed before the isAdded check, so it closes even when the
                // member has already left.
                OnProgressDismiss();
                if (!isAdded())
                    return;

                String currentBalanceLabel = getString(R.string.current_balance) + ": ";
                String currentBalanceText = "";
                TextView currentBalanceTV = (TextView) rootView.findViewById(R.id.tv_current_balance);

                if(response.isSuccessful())
                {
                    KioskoOTCBalanceResponseModel obj = response.body();
                    // A successful response shows today's balance in currency format. Any
                    // non-success status shows the no-balance text after the same label.
                    currentBalanceText = currentBalanceLabel + UIHelper.getCurrencyFormat(obj.getOtcBalance().getToday());

                }
                else
                {
                    currentBalanceText = currentBalanceLabel + getString(R.string.no_balance_available);
                }

                currentBalanceTV.setText(currentBalanceText);
                currentBalanceTV.setVisibility(View.VISIBLE);
            }
            @Override
            public void onFailure(Call<KioskoOTCBalanceResponseModel> call, Throwable t) {
                OnProgressDismiss();
                if (!isAdded())
                    return;

                TextView currentBalanceTV = (TextView) rootView.findViewById(R.id.tv_current_balance);
                // On a network failure, "--" stands in for the balance, and a toast explains why.
                currentBalanceTV.setText("--");
                currentBalanceTV.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(), "Something went wrong Current Balance not available at the moment.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnProgressShow() {
        // Each call builds a new indeterminate dialog with the checking-data text, and
        // OnProgressDismiss closes the most recent one.
        progress = new ProgressDialog(this.getContext());
        progress.setTitle("");
        String loadingTxt = getString(R.string.checking_data);
        SpannableStringBuilder progressText = new SpannableStringBuilder(loadingTxt);
        progress.setMessage(progressText);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }
}
