/*
 * Confirms that a forgotten username or password was sent and offers a button back to login. It
 * applies the regular and bold typefaces from FontCache to its texts. It sets the action bar title
 * from this activity's manifest label. It picks the username or password wording from the
 * DATA_TYPE_SENT extra that ForgotDataActivity supplies.
 */
package com.garnenix.membersapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.Objects;

public class ForgotDataSentActivity extends AppCompatActivity {

    protected Typeface tf, tfBold;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forgot_data_sent);
        tf = FontCache.getMonserratRegular(getApplicationContext());
        tfBold = FontCache.getMonserratBold(getApplicationContext());

        PackageManager packageManager = getPackageManager();

        ActivityInfo activityInfo = null;

        try {
            // Looks up this activity's own component. labelRes is 0 when no label is declared, and
            // then the title is left unchanged. requireNonNull throws if the theme provides no
            // action bar.
            activityInfo = packageManager.getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);

            if (activityInfo.labelRes != 0) Objects.requireNonNull(getSupportActionBar()).setTitle(activityInfo.labelRes);

        } catch (PackageManager.NameNotFoundException e) {
            // If the component cannot be found, the stack trace is printed and the screen carries
            // on with the default title.
            e.printStackTrace();
        }

        TextView dataSentSubtitle = findViewById(R.id.forgot_data_sent_subtitle);
        dataSentSubtitle.setTypeface(tfBold);

        TextView sentSuccessfully = findViewById(R.id.forgot_data_sent_successfully);
        sentSuccessfully.setTypeface(tfBold);

        TextView dataSentDescription = findViewById(R.id.forgot_data_sent_description);
        dataSentDescription.setTypeface(tf);

        Button dataSentLoginBtn = findViewById(R.id.forgot_data_sent_btn_login);
        dataSentLoginBtn.setTypeface(tf);

        Bundle extras = getIntent().getExtras();
        // Any DATA_TYPE_SENT other than exactly "username", such as "password", selects the
        // password texts. With no extras at all, the texts from the layout remain.
        if (extras != null) {
            if (extras.getString("DATA_TYPE_SENT").compareTo("username") == 0) {
                dataSentSubtitle.setText(getString(R.string.forgot_data_sent_subtitle_username));
                dataSentDescription.setText(getString(R.string.forgot_data_sent_description_username));
            } else {
                dataSentSubtitle.setText(getString(R.string.forgot_data_sent_subtitle_password));
                dataSentDescription.setText(getString(R.string.forgot_data_sent_description_password));
            }
        }

        dataSentLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LoginActivity with no flags and without calling finish, so this screen
                // stays in the back stack beneath it.
                Intent forgotDataLoginActivity = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(forgotDataLoginActivity);
            }
        });
    }
}
