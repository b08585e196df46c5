/*
 * Shows the message currently selected in MessagesManager and offers one action for it, chosen by
 * the message's notification type id. The date becomes the title and the message title the
 * subtitle. The HTML body is flattened to plain text, with an optional URL added after it.
 * Depending on the type, the action button starts an intent-service request, fetches an encounter
 * over Retrofit and shows a rating dialog, or opens lab results. Delete asks for confirmation
 * first and then requests removal. Service results come back as broadcasts. They reach the
 * receivers only while the activity is resumed, because onResume registers them and onPause
 * unregisters them. The one progress field is shared by every request path.
 */
package com.garnenix.membersapp.messageActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.EventsReceiver;
import com.garnenix.membersapp.broadcastReceivers.MessageRemovedReceiver;
import com.garnenix.membersapp.broadcastReceivers.PreAuthReceiver;
import com.garnenix.membersapp.broadcastReceivers.PreventiveCareReceiver;
import com.garnenix.membersapp.common.BeneficiaryEncounter;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Diagnosis;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.RateEncounterAnswer;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.UserMessage;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.EncounterInterface;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.managers.MessagesManager;
import com.garnenix.membersapp.model.ResponseEncounter;
import com.garnenix.membersapp.network.RetrofitClientInstance;
import com.garnenix.membersapp.servicesActivities.PreauthorizationActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.LabResultDetailActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.RateEncounterDialogFragment;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MessageDetailActivity extends MMMActivity implements SpinnerDialog {

    /**
     * Each receiver is built with this activity. They only get broadcasts between onResume and
     * onPause, so a result sent while the screen is paused is not delivered to them.
     */
    private final EventsReceiver eventsReceiver = new EventsReceiver(this);
    private final MessageRemovedReceiver messageRemovedReceiver = new MessageRemovedReceiver(this);
    private final PreAuthReceiver preAuthReceiver = new PreAuthReceiver(this);
    private final PreventiveCareReceiver preventiveCareReceiver = new PreventiveCareReceiver(this);
    /**
     * Snapshot of MessagesManager's current message taken in onCreate; the action switch and its
     * click handler read this copy, while other lines read the manager again.
     */
    UserMessage currentMessage;
    /**
     * Activity reference for the delete confirmation dialog, which is built inside an anonymous
     * listener where this would be the listener, not the activity.
     */
    MessageDetailActivity mView;
    /**
     * Replaced by every OnProgressShow call, so OnProgressDismiss only closes the most recent
     * dialog and expects OnProgressShow to have run first.
     */
    ProgressDialog progress;

    @Override
    public void OnProgressShow() {
        // A new indeterminate dialog is built on each call; its empty title leaves only the styled
        // message.
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String checkingData = getString(R.string.checking_data);
        SpannableStringBuilder spannable = new SpannableStringBuilder(checkingData);
        CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", tf);
        // The span covers the whole text from 0 to its length, so the entire message uses the
        // inherited tf typeface.
        spannable.setSpan(customTypefaceSpan, 0, checkingData.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(spannable);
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

        setContentView(R.layout.activity_message_detail);
        mView = this;

        TextView mTitle = findViewById(R.id.activity_title);
        TextView mSubTitle = findViewById(R.id.activity_subtitle);
        currentMessage = MessagesManager.getInstance(getApplicationContext()).getCurrentMessage();

        // Title is the created date passed through maskDateNotMilitary; the subtitle below is the
        // message title.
        mTitle.setText(UIHelper.maskDateNotMilitary(MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getCreatedDate()));
        mSubTitle.setText(MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getTitle());

        TextView mTxtBody = findViewById(R.id.user_message_body);
        // Linkify.ALL makes web addresses, emails, phone numbers and map addresses in the text
        // tappable, including a URL appended below.
        mTxtBody.setAutoLinkMask(Linkify.ALL);

        // Html.fromHtml(...).toString() keeps only the plain text of the body. When the message
        // language carries a URL, it is added on its own line so the auto-link mask turns it into
        // a link.
        if (MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getUserMessageLanguage().getUrlLink() == null) {
            mTxtBody.setText(Html.fromHtml(MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getBody()).toString());
        } else {
            mTxtBody.setText(Html.fromHtml(MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getBody()).toString() + "\n" + MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getUserMessageLanguage().getUrlLink());
        }

        // The type id arrives as a string; a non-numeric value makes parseInt throw here, before
        // any button is set up.
        final int typeOfMessage = Integer.parseInt(currentMessage.getNotificationType().getNotificationTypeId());
        Button btnAction = findViewById(R.id.btn_user_message_action_go);
        // Dispatches on the same type values as the label switch below; a type with no case here
        // does nothing, and its button is hidden anyway.
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (typeOfMessage) {
                    case 1:
                        // Type 1 goes through _getPreAuth, which decides whether a request is
                        // needed at all.
                        _getPreAuth();
                        break;
                    case 2:
                        // the measures are asked for first; PreventiveCareReceiver opens their screen
                        OnProgressShow();
                        MMMIntentService.startActionGetPreventiveCare(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
                        break;
                    case 9:
                        OnProgressShow();
                        Calendar cal = Calendar.getInstance();
                        // The month edges are worked out from today's date, and the first and
                        // second elements are passed to the events-list request, whose result
                        // comes back on eventsReceiver.
                        String[] edges = Helper.getMonthEdge(cal.getTime());
                        MMMIntentService.startActionGetEventsList(getApplicationContext(), edges[0], edges[1]);
                        break;
                    case 18:
                        // Types 18 and 19 share one path; the type is passed on so
                        // goToRateEncounter can pick the PCP or specialist encounter type.
                        goToRateEncounter(currentMessage.getReferenceProtectedId(), typeOfMessage);
                        break;
                    case 19:
                        goToRateEncounter(currentMessage.getReferenceProtectedId(), typeOfMessage);
                        break;
                    case 20:
                        // For a lab result message, the reference id is handed on as the sample
                        // id.
                        goToLabResults(currentMessage.getReferenceProtectedId());
                        break;
                }
            }
        });
        // Message types without an action hide the button
        switch (typeOfMessage) {
            case 1:
                btnAction.setText(R.string.message_go_to_preauth);
                break;
            case 2:
                btnAction.setText(R.string.message_add_go_to_prevcare);
                break;
            case 9:
                btnAction.setText(R.string.message_add_to_calendar);
                break;
            case 18:
                btnAction.setText(R.string.message_rate_encounter);
                break;
            case 19:
                btnAction.setText(R.string.message_rate_encounter);
                break;
            case 20:
                btnAction.setText(R.string.message_lab_results);
                break;
            default:
                btnAction.setVisibility(View.GONE);
        }

        Button mBtnDelete = findViewById(R.id.btn_remove_message);
        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is not done directly: the dialog's Yes starts it, and No only closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mView);
                builder.setMessage(getString(R.string.btn_messages_confirm_remove)).setNegativeButton(getString(R.string.language_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(R.string.language_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The spinner is shown before the removal request; the outcome arrives as
                        // the messageDelete broadcast on messageRemovedReceiver.
                        MessageDetailActivity.this.OnProgressShow();
                        MMMIntentService.startActionRemoveMessage(getApplicationContext(), MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getUserMessageIdProtected());
                    }
                });
                AlertDialog builderAlert = builder.create();
                builderAlert.show();
                // The message view and buttons are looked up after show() because the dialog's
                // views exist only once it has been shown; all three get the Montserrat regular
                // font.
                TextView messageText = builderAlert.findViewById(android.R.id.message);
                messageText.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));

                Button mButton1 = builderAlert.getButton(DialogInterface.BUTTON_POSITIVE);
                mButton1.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
                Button mButton2 = builderAlert.getButton(DialogInterface.BUTTON_NEGATIVE);
                mButton2.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
            }
        });

        // Records that the message detail screen was opened, under the Messages event group.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Message.Detail, Constants.GoogleAnalytics.EventGroups.Messages);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each filter names the action the intent service broadcasts for one kind of request.
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        ContextCompat.registerReceiver(this, messageRemovedReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.messageDelete"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, eventsReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.eventsList"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, preAuthReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPreAuth"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, encounterReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getEncounter"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(this, preventiveCareReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.getPreventiveCare"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume exactly, so each receiver is registered at most once at a time.
        unregisterReceiver(messageRemovedReceiver);
        unregisterReceiver(eventsReceiver);
        unregisterReceiver(preAuthReceiver);
        unregisterReceiver(encounterReceiver);
        unregisterReceiver(preventiveCareReceiver);
    }

    /**
     * The spinner is shown first. If the pre-auth flag is set, it is dismissed at once and
     * PreauthorizationActivity opens with no request. Otherwise a request is made: for the
     * cared-for member's profile id in caregiver read-only mode, or else for the user's own
     * beneficiary id. Its result comes back on preAuthReceiver.
     */
    private void _getPreAuth() {
        OnProgressShow();
        if (Helper.getPreAuthFlagStatus(getApplicationContext())) {
            progress.dismiss();
            final Intent intent = new Intent(getApplicationContext(), PreauthorizationActivity.class);
            startActivity(intent);
        } else {
            if (CaregiverManager.getInstance().isInReadOnlyMode())
                MMMIntentService.startActionGetPreAuth(getApplicationContext(), CaregiverManager.getInstance().getMemberProfileId());
            else
                MMMIntentService.startActionGetPreAuth(getApplicationContext(), User.getInstance().getBeneficiaryProtectedId());
        }
    }

    /**
     * Handles the getEncounter broadcast. It reads the serialized BeneficiaryEncounter extra and
     * shows the rating dialog for it, using the logged-in user's beneficiary id as a string.
     */
    private final BroadcastReceiver encounterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            BeneficiaryEncounter item = (BeneficiaryEncounter) b.getSerializable("BeneficiaryEncounter");

            // The star rating is cast to int, and any nonzero rating marks the encounter as
            // already rated, e.g. 3 stars gives rated true, 0 gives false.
            RateEncounterDialogFragment.newInstance(item.getStarsRating() != 0, item.getComment(), (int) item.getStarsRating(), String.valueOf(User.getInstance().getBeneficiaryProtectedId()), item.getEncounterId(), item.getRateDate(), item.getEncounterType(), item.getRateEncounterAnswer(), item.getPcp().getName(), item.getEncounterDate())
                    .show(getFragmentManager(), "RateEncounterDialogFragment");
        }
    };

    /**
     * Maps the message type to an encounter type: 18 gives PCP, 19 gives Specialist, and any other
     * value gives CAMP.
     */
    private void goToRateEncounter(String encounterId, int messageType) {
        final String encounterTypeId;
        if (messageType == 18) {
            encounterTypeId = String.valueOf(Constants.EncounterType.PCP);
        } else if (messageType == 19) {
            encounterTypeId = String.valueOf(Constants.EncounterType.Specialist);
        } else {
            encounterTypeId = String.valueOf(Constants.EncounterType.CAMP);
        }
        // The request is enqueued asynchronously, and Retrofit on Android runs the callbacks on
        // the main thread, so the fragment transaction and toast below can touch the UI.
        Retrofit retrofit = RetrofitClientInstance.getRetrofitUserInstance(getApplicationContext());
        EncounterInterface apiService = retrofit.create(EncounterInterface.class);
        Call<ResponseEncounter> call = apiService.getEncounter(encounterId);
        call.enqueue(new Callback<ResponseEncounter>() {
            @Override
            public void onResponse(Call<ResponseEncounter> call, Response<ResponseEncounter> response) {
                // A non-successful HTTP response shows nothing. Only transport failures reach the
                // toast in onFailure. A screen already closed shows nothing either.
                if (response.isSuccessful() && !isDestroyed()) {
                    ResponseEncounter item = response.body();
                    // The type chosen from the message is stored on the returned encounter so the
                    // dialog gets it.
                    item.getBeneficiaryEncounter().setEncounterType(encounterTypeId);
                    // Diagnoses are flattened to their descriptions, e.g. two diagnoses give a
                    // two-element string list. An empty list leaves setDiagnostic uncalled.
                    if (item.getBeneficiaryEncounter().getDiagnoses().size() > 0) {
                        ArrayList<String> diag = new ArrayList<>();
                        for (Diagnosis d : item.getBeneficiaryEncounter().getDiagnoses()) {
                            diag.add(d.getDescription());
                        }
                        item.getBeneficiaryEncounter().setDiagnostic(diag);
                    }
                    // The fetched encounter is also kept on the user's beneficiary for other
                    // screens to read.
                    User.getInstance().getBeneficiary().setEncounter(item.getBeneficiaryEncounter());
                    ArrayList<RateEncounterAnswer> answers = new ArrayList<>();
                    boolean rated;
                    String notes;
                    int rate;
                    String rateDate;
                    // Without a rated encounter, the dialog gets unrated defaults: rated false,
                    // empty notes, 0 stars, an empty date and an empty answers list.
                    if (item.getBeneficiaryEncounter().getRatedEncounter() != null) {
                        // Rated is derived from the stars, e.g. 4 stars gives true and 0 gives
                        // false, matching encounterReceiver's rule.
                        rated = item.getBeneficiaryEncounter().getRatedEncounter().getStarsRating() != 0;
                        notes = item.getBeneficiaryEncounter().getRatedEncounter().getComments();
                        rate = item.getBeneficiaryEncounter().getRatedEncounter().getStarsRating();
                        rateDate = item.getBeneficiaryEncounter().getRatedEncounter().getCreatedDate();
                        answers = item.getBeneficiaryEncounter().getRatedEncounter().getAnswers();
                    } else {
                        rated = false;
                        notes = "";
                        rate = 0;
                        rateDate = "";
                    }

                    // Added allowing state loss: a screen left for another app gets the dialog when
                    // the member comes back to it.
                    getFragmentManager().beginTransaction().add(RateEncounterDialogFragment.newInstance(rated, notes, rate, User.getInstance().getBeneficiaryProtectedId(), item.getBeneficiaryEncounter().getEncounterId(), rateDate, item.getBeneficiaryEncounter().getEncounterType(), answers, item.getBeneficiaryEncounter().getPcp().getName(), item.getBeneficiaryEncounter().getEncounterDate()),
                            "RateEncounterDialogFragment").commitAllowingStateLoss();
                }
            }

            @Override
            public void onFailure(Call<ResponseEncounter> call, Throwable t) {
                // Shown for transport-level failures such as no connection or a timeout.
                Toast.makeText(MessageDetailActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens LabResultDetailActivity with the id in the "sampleID" extra; no request is made from
     * here.
     */
    private void goToLabResults(String sampleID) {
        Intent intent = new Intent(this, LabResultDetailActivity.class);
        intent.putExtra("sampleID", sampleID);
        startActivity(intent);
    }
}
