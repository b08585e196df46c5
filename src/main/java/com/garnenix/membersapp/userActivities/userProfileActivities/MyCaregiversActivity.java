/*
 * Shows the user's caregivers in a list and lets the user invite a new one by email or ask for one
 * to be removed. The bottom button and the action-bar text both open the same invite dialog. Its
 * send button stays disabled until the field holds non-blank text, and the invite service starts
 * only when the address matches the platform email pattern. Invites and removals go through
 * MMMIntentService, and two receivers listen, only between onResume and onPause, for broadcasts
 * whose actions are named after those calls. Removal starts from the static
 * callDeleteCaregiverService, which stores the chosen caregiver in static fields and uses the
 * context saved by onCreate.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.DeleteCaregiverReceiver;
import com.garnenix.membersapp.broadcastReceivers.InviteCaregiverReceiver;
import com.garnenix.membersapp.common.Caregiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Popupable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CaregiverAdapter;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

import java.util.ArrayList;

/**
 * Implements SpinnerDialog and Popupable, so any holder of this activity can show or hide the
 * progress spinner and close the invite popup.
 */
public class MyCaregiversActivity extends MMMActivity implements SpinnerDialog, Popupable
{
    /**
     * These static fields are shared by every instance. CaregiverList, listPosition,
     * caregiverContactId and caregiverToDelete are filled by callDeleteCaregiverService just
     * before the removal request starts, so the chosen entry can be read after the request
     * returns.
     */
    public static ArrayList<Caregiver> CaregiverList;
    /**
     * Set in onCreate and cleared in onDestroy, but only by the instance that set them.
     */
    public static CaregiverAdapter caregiverAdapter;
    public static ListView caregivers;
    public static int listPosition;
    public static String caregiverContactId;
    public static Caregiver caregiverToDelete;
    /**
     * Set in onCreate and used as the context for the static removal call, so that call needs an
     * instance to have been created.
     */
    private static Context mContext;
    /**
     * acceptBtn, emailTxt and dialog are replaced each time the invite dialog is built. The
     * methods that read them need showInviteCaregiverDialog to have run at least once.
     */
    Button acceptBtn;
    EditText emailTxt;
    AlertDialog dialog;
    ProgressDialog progress;
    private Typeface tf, tfBold;
    /**
     * Both receivers get this activity when they are constructed and are registered and
     * unregistered together in onResume and onPause.
     */
    private final DeleteCaregiverReceiver deleteCaregiverReceiver = new DeleteCaregiverReceiver(this);
    private final InviteCaregiverReceiver invitationInformationReceiver = new InviteCaregiverReceiver(this);

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Replaces the base context with the one LocaleHelper.onAttach returns before the
        // superclass attaches it, so resources are loaded through that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


    @Override
    public void OnProgressShow()
    {
        // Builds a new dialog on every call and overwrites the field, so OnProgressDismiss closes
        // only the most recent one.
        progress = new ProgressDialog(this);
        progress.setTitle("");

        String checkingDataStr = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(checkingDataStr);
        // The span runs from index 0 to the message length, so the whole message uses the regular
        // font. EXCLUSIVE_INCLUSIVE also stretches the span over text appended at the end.
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, checkingDataStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(SS);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss()
    {
        progress.dismiss();
        // Re-checks the send button once the spinner closes, so its state matches the current
        // field text.
        enableNextButton();
    }

    @Override
    public void closePopup()
    {
        closeInvitePopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_caregivers);

        // Fonts
        tf = FontCache.getMonserratRegular(getApplicationContext());
        tfBold = FontCache.getMonserratBold(getApplicationContext());

        mContext = this;

        caregivers = (ListView) findViewById(R.id.listViewCaregivers);
        // The adapter shows the caregiver list held by the User singleton.
        caregiverAdapter = new CaregiverAdapter(MyCaregiversActivity.this, User.getInstance().getCaregivers());
        caregivers.setAdapter(caregiverAdapter);

        Button button = (Button)findViewById(R.id.btn_my_caregiver_add);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View viewParam)
            {
                showInviteCaregiverDialog();
            }
        });

        // Custom Action Bar implementation
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.my_caregivers, tf);
        // Makes the action-bar text a second way to open the invite dialog.
        setEditInfoAction(getSupportActionBar().getCustomView());

        LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                Constants.GoogleAnalytics.Profile.CaregiverList,
                Constants.GoogleAnalytics.EventGroups.Profile);
    }

    private void setEditInfoAction(View customView)
    {
        TextView action = (TextView)customView.findViewById(R.id.profile_ab_action);
        action.setTypeface(tf);
        action.setText(getString(R.string.my_caregivers_invite));

        action.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showInviteCaregiverDialog();
            }
        });
    }

    private void showInviteCaregiverDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.invite_caregiver_dialog, null);

        // The title label of the dialog
        TextView titleLabel = (TextView) dialogView.findViewById(R.id.edit_info_title);
        titleLabel.setTypeface(tfBold);

        // The subtitle label of the dialog
        TextView subTitleLabel = (TextView) dialogView.findViewById(R.id.edit_info_subtitle);

        // With a null or empty caregiver list the subtitle keeps the layout's own text. The
        // invitation description is set only when at least one caregiver exists.
        if(User.getInstance().getCaregivers() != null && User.getInstance().getCaregivers().size() > 0)
        {
            subTitleLabel.setText(R.string.my_caregivers_send_invitation_desc);
        }

        subTitleLabel.setTypeface(tf);

        // The email text field
        emailTxt = (EditText)dialogView.findViewById(R.id.invite_email_btn);
        emailTxt.setTypeface(tf);

        emailTxt.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Runs on every edit, so the send button follows the field as the user types.
                enableNextButton();
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

            }
        });

        acceptBtn = (Button)dialogView.findViewById(R.id.send_invitation_btn);
        acceptBtn.setTypeface(tf);

        Button cancelBtn = (Button)dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setTypeface(tf);

        builder.setView(dialogView);
        dialog = builder.create();

        acceptBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // validateEmail clears the field's error before checking, so a null error here
                // means the current text passed. An invalid address leaves its error showing and
                // nothing is sent.
                validateEmail();
                if(emailTxt.getError() == null)
                {
                    invite();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        // Runs before the dialog is shown, so an empty field starts with a dimmed, disabled send
        // button.
        enableNextButton();
        dialog.show();
    }

    public void closeInvitePopup()
    {
        dialog.dismiss();
    }

    public void invite()
    {
        // Shows the spinner before starting the service. The email is passed exactly as typed,
        // without trimming.
        OnProgressShow();

        MMMIntentService.startActionInviteCaregiver(getApplicationContext(), emailTxt.getText().toString());
    }

    public void enableNextButton()
    {
        // Text made only of spaces counts as empty. For example, "  " trims to length 0, so the
        // button drops to half opacity and is disabled, while "a" enables it at full opacity.
        if( emailTxt.getText().toString().trim().length() == 0 )
        {
            acceptBtn.setAlpha(0.5f);
            acceptBtn.setEnabled(false);
        }
        else
        {
            acceptBtn.setAlpha(1.0f);
            acceptBtn.setEnabled(true);
        }
    }

    private void validateEmail()
    {
        boolean cancel = false;
        View focusView = null;

        // Reset errors.
        emailTxt.setError(null);

        String email = emailTxt.getText().toString();

        // An empty string, or one such as "name@" that fails the pattern, gets an error in the
        // regular font and moves focus to the field.
        if (TextUtils.isEmpty(email) || !isValidEmail(email))
        {
            emailTxt.setError(Helper.getSpannableText(getString(R.string.error_invalid_email), tf));
            focusView = emailTxt;
            cancel = true;
        }
        if (cancel)
        {
            focusView.requestFocus();
        }
    }

    private boolean isValidEmail(CharSequence email)
    {
        // matches() requires the whole text to fit the pattern, not just part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void callDeleteCaregiverService(String id, ArrayList<Caregiver> arrayList, int pos)
    {
        CaregiverList = arrayList;
        listPosition = pos;
        caregiverContactId = id;
        // get throws IndexOutOfBoundsException when pos is outside the list, and this happens
        // before any service call starts.
        caregiverToDelete = arrayList.get(listPosition);
        // Uses the static context saved by the newest onCreate, not one supplied by the caller.
        MMMIntentService.startActionRemoveCaregiver(mContext, caregiverContactId);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Registered here and unregistered in onPause, so invitation and removal broadcasts are
        // handled only while the activity is in the foreground. Each register call needs its
        // matching unregister.
        this.registerReceiver( invitationInformationReceiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.inviteCaregivers"));
        this.registerReceiver( deleteCaregiverReceiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.removeCaregivers"));
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        unregisterReceiver(invitationInformationReceiver);
        unregisterReceiver(deleteCaregiverReceiver);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Only release the views if a newer instance has not already replaced them.
        if (mContext == this)
        {
            mContext = null;
            caregivers = null;
            caregiverAdapter = null;
        }
    }
}
