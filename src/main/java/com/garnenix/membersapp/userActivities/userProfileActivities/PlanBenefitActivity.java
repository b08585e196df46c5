/*
 * Shows the current beneficiary's plan product: its product name, its network name and, when a
 * benefits URL exists, a link that opens that URL in another app. onCreate reads the product from
 * the User singleton once and closes the screen at once if there is none. The read-only header is
 * visible only while the caregiver manager reports read-only mode. The SpinnerDialog methods show
 * and hide an indeterminate progress dialog whose message uses the tf typeface, and the analytics
 * event is logged only after the views are filled.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.BeneficiaryProduct;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

public class PlanBenefitActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Set by OnProgressShow, which builds a new dialog on every call, so OnProgressDismiss closes
     * whichever dialog was built last.
     */
    ProgressDialog progress;

    @Override
    public void OnProgressShow() {

        progress = new ProgressDialog(this);

        progress.setTitle("");
        String title = this.getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(title);
        // The span covers the message from index 0 to its full length, so all of it uses the tf
        // typeface.
        SS.setSpan( new CustomTypefaceSpan("", tf), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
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
        setContentView(R.layout.activity_plan_benefit);

        HeaderReadOnly headerReadOnlyView = findViewById(R.id.header_view_read_only_layout);
        if(CaregiverManager.getInstance().isInReadOnlyMode()){
            headerReadOnlyView.setVisibility(View.VISIBLE);
        } else {
            headerReadOnlyView.setVisibility(View.GONE);
        }

        final BeneficiaryProduct beneficiaryProductData = User.getInstance().getBeneficiary().getProduct();
        // With no product there is nothing to show, and the return keeps onCreate away from the
        // views and the analytics call below.
        if(beneficiaryProductData == null) {
            finish();
            return;
        }

		TextView titleTxtView = findViewById(R.id.benetits_product_title);
		titleTxtView.setTypeface(tfBold);

        TextView productValueTxtView = findViewById(R.id.benetits_product_value);
        if (productValueTxtView != null) {
            productValueTxtView.setText(beneficiaryProductData.getProductName());
        }

        TextView networkValueTxtView = findViewById(R.id.benefits_network_value);
        if (networkValueTxtView != null) {
            networkValueTxtView.setText(beneficiaryProductData.getNetworkName());
        }

        LinearLayout layoutPdf = findViewById(R.id.url_cont);
        TextView urlTxtView = findViewById(R.id.benefits_pdf_text);
        // A null URL and an empty URL both hide the whole link container, so the click listener is
        // attached only when there is a target to open.
        if (beneficiaryProductData.getProductBenefitUrl() != null && !beneficiaryProductData.getProductBenefitUrl().isEmpty()) {
            urlTxtView.setText(getString(R.string.benefits_pdf_text));
            urlTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read again at click time from the same final product object and
                    // passed to whatever app handles ACTION_VIEW for it.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(beneficiaryProductData.getProductBenefitUrl()));
                    startActivity(browserIntent);
                }
            });
			urlTxtView.setTypeface(tf);
        } else {
            layoutPdf.setVisibility(View.GONE);
        }

        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Profile.PlanBenefit, Constants.GoogleAnalytics.EventGroups.Profile);
    }

    @Override
    protected void centerActionBarTitle() {
        Toolbar toolbar = findViewById(R.id.action_bar);
        Helper.centerToolbarTitle(toolbar);
        // Expects the toolbar's first child to be the title TextView once Helper has centered it.
        TextView toolbarChild = (TextView) toolbar.getChildAt(0);
        toolbarChild.setTypeface(tf);
    }
}
