/*
 * Shows the providers directory as a web page inside the activity. onCreate inflates the layout,
 * then loadWebView builds a WebView and makes it the whole content view. The WebView is pointed at
 * the URL that parseUrl fills with the signed-in beneficiary's product ids and the device
 * language. The progress-dialog methods satisfy SpinnerDialog and are not called from this class.
 */
package com.garnenix.membersapp.directoryActivities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

import java.util.Locale;

public class SpecialitiesActivity extends MMMActivity implements SpinnerDialog {

    private ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        // Each show builds a new dialog and keeps only the latest one in progress, so
        // OnProgressDismiss closes that one and must come after a show, or progress is still null.
        progress = new ProgressDialog(this);

        progress.setTitle("");

        String mensajeDialogo = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(mensajeDialogo);
        // The span runs from index 0 to the message length, so the whole message uses the tf
        // typeface.
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, mensajeDialogo.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(SS);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss() {
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_specialities);

        loadWebView();

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Directory.SpecialtiesList, Constants.GoogleAnalytics.EventGroups.Directory);
    }

    private void loadWebView()
    {
        WebView wv = new WebView(this);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setLoadWithOverviewMode(true);
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wv.setWebChromeClient(new WebChromeClient());
        wv.loadUrl(parseUrl());
        // Replacing the content view drops the layout inflated in onCreate, so the WebView fills
        // the screen.
        setContentView(wv);
    }

    private String parseUrl()
    {
        String url = Helper.getProvidersDirectoryUrl(this);

        // String.replace swaps every occurrence of a placeholder; for example, with the device set
        // to English, <Idioma> becomes "en". A null URL skips all replacements and is returned as
        // null.
        if (url != null) {
            // Fill the URL placeholders with the beneficiary's product data and the device language
            return url.replace("<idLineOfBusiness>", String.valueOf(User.getInstance().getBeneficiary().getProduct().getLineOfBusinessId()))
                    .replace("<idHealthPlan>", String.valueOf(User.getInstance().getBeneficiary().getProduct().getLineOfBusinessHealthPlanId()))
                    .replace("<IdProduct>", String.valueOf(User.getInstance().getBeneficiary().getProduct().getProductId()))
                    .replace("<Idioma>", Locale.getDefault().getLanguage());
        }

        return url;
    }
}
