/*
 * Shows a pin pad page in a WebView and turns its redirect into an order submission. onCreate
 * reads a serialized response model from the launching intent, loads its pin pad URL, and watches
 * each navigation for an approval or error code in the query string. When a code appears,
 * processFullOrderWithPinPanTokens combines it with the user's current order for
 * OTCHelper.selectedCatalog and the model's transaction id, then sends the result through
 * RestAPIClient. hideProgressDialog handles every reply: it may show a message, then closes the
 * screen, resetting the order and returning result 1000 on success.
 */
package com.garnenix.membersapp;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SubmitOTCOrder;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderModel;
import com.garnenix.membersapp.components.ATuMesaSubmitOrderResponseModel;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.network.RestAPIClient;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHelper;

public class ATuMesaPinPadActivity extends MMMActivity
{
    /**
     * Intent extra key under which the caller passes the ATuMesaSubmitOrderResponseModel; the same
     * class is also the reply type of the submission.
     */
    public static final String ATuMesaSubmitOrderResponseModelKey = "model";
    /**
     * Read once in onCreate; supplies urlPinPad for the page and trxID for the later submission,
     * so it must be non-null by the time a code arrives.
     */
    private ATuMesaSubmitOrderResponseModel model;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a_tu_mesa_pinpad);

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        // getSerializableExtra yields null when the extra is missing, in which case nothing is
        // loaded and the page stays blank.
        model = ((ATuMesaSubmitOrderResponseModel) getIntent().getSerializableExtra(ATuMesaSubmitOrderResponseModelKey));

        if(model != null)
        {
            webView.loadUrl(model.urlPinPad);
        }

        webView.setWebViewClient
        (
            new WebViewClient()
            {
                // Returning true cancels a navigation and false lets the WebView load it, so only
                // URLs carrying apprCode or errCode proceed and every other redirect is blocked.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
                {
                    if(request.getUrl() != null)
                    {
                        UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(request.getUrl().toString());

                        // getValue returns null for an absent parameter, so a URL ending in
                        // ?apprCode=123 gives apprCode "123" and errCode null.
                        String errCode = urlQuerySanitizer.getValue("errCode");
                        String apprCode = urlQuerySanitizer.getValue("apprCode");

                        // Ignore other web requests to different urls
                        if(!TextUtils.isEmpty(apprCode) || !TextUtils.isEmpty(errCode))
                        {
                            // Nulls become empty strings so the submit model always receives both
                            // fields; in the example above errCode is sent as "".
                            apprCode = apprCode == null ? "" : apprCode;
                            errCode = errCode == null ? "" : errCode;

                            processFullOrderWithPinPanTokens(apprCode, errCode);
                            // Hiding the view stops further use of the pin pad while the order
                            // request runs.
                            webView.setVisibility(View.GONE);

                            return false;
                        }
                    }

                    return true;
                }
            }
        );
    }

    private void showProgressDialog()
    {
        // Created lazily and reused, so repeated calls never stack dialogs; it is not cancelable,
        // so the user cannot back out mid-request.
        if(progressDialog == null)
        {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        else if(!progressDialog.isShowing())
        {
            progressDialog.show();
        }
    }

    /**
     * With an empty title or message there is nothing to show, so a success resets the order,
     * returns 1000 and finishes at once, while a failure goes no further. Otherwise the message is
     * shown, and the screen finishes only when the user dismisses it.
     */
    private void hideProgressDialog(String title, String message, final boolean orderSuccess)
    {
        if(progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
        }

        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(message))
        {
            if(orderSuccess)
            {
                User.resetOrder(User.getInstance(), OTCHelper.selectedCatalog);
                setResult(1000);
                finish();
            }
        }
        else
        {
            UIHelper.promptMessage(title, message, this, new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    if(orderSuccess)
                    {
                        User.resetOrder(User.getInstance(), OTCHelper.selectedCatalog);
                        // Setting the result before finish lets the caller receive 1000; a failed
                        // order finishes without setting a result here.
                        setResult(1000);
                    }

                    ATuMesaPinPadActivity.this.finish();
                }
            });
        }
    }

    private void processFullOrderWithPinPanTokens(String apprCode, String errCode)
    {
        showProgressDialog();

        // Only the analytics event name and group depend on the catalog; the request is the same
        // for both.
        if (OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG)
        {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "OTCCompleteOrder", Constants.GoogleAnalytics.EventGroups.OTC);
        }
        else
        {
            LogManager.logApiAndFirebaseEvents(getApplicationContext(), "ATuMesaCompleteOrder", Constants.GoogleAnalytics.EventGroups.ATuMesa);
        }

        // The order is read from the User singleton for the selected catalog at submit time.
        SubmitOTCOrder submitOTCOrder = OTCOrder.convertToSubmitOTCOrder(User.getInstance().getOtcOrder(OTCHelper.selectedCatalog));
        ATuMesaSubmitOrderModel submitOrderModel = new ATuMesaSubmitOrderModel(submitOTCOrder, errCode, apprCode, model.trxID);

        new RestAPIClient(new RestApiClientInt<ATuMesaSubmitOrderResponseModel>()
        {
            @Override
            public void response(ATuMesaSubmitOrderResponseModel result)
            {
                // A null result is handled like a network failure and shows the generic error.
                if(result != null)
                {
                    hideProgressDialog(result.responseTitle, result.responseDescription, result.isValid);
                }
                else
                {
                    hideProgressDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message), false);
                }
            }

            @Override
            public void failure()
            {
                hideProgressDialog(getString(R.string.error_generic_title), getString(R.string.error_generic_message), false);
            }

            @Override
            public void failure(ATuMesaSubmitOrderResponseModel result)
            {
                // A failure that carries a body is handled like one without; the body's content is
                // ignored.
                failure();
            }
        }, this).submitATuMesaOrderWithPinPanTokens(submitOrderModel);
    }
}
