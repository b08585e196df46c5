/*
 * Shows a full-screen dialog for rating a health encounter with one to five stars, up to two
 * yes/no questions and a comment, either as an editable form or as a read-only view of an earlier
 * rating. newInstance packs the inputs into arguments, onCreate reads them back into fields, and
 * onCreateView builds the layout, hiding questions by encounter type and, in read-only mode,
 * filling in the saved answers. Star taps set mRate and handleRate redraws the stars, while Save
 * validates the input for the encounter type, shows a progress dialog and starts a service call.
 * The receiver, registered only between onResume and onPause, closes that progress dialog and
 * shows the error or success message from the service's broadcast. On success it hands the saved
 * values back to the hosting activity.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.MMMTextViewLight;
import com.garnenix.membersapp.common.RateEncounterAnswer;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.Date;

public class RateEncounterDialogFragment extends android.app.DialogFragment implements View.OnClickListener {
    /**
     * The five star images. handleRate gives the one matching mRate its yellow image and the other
     * four their grey images, and in editable mode each one is a click target.
     */
    private ImageView vRate_1;
    private ImageView vRate_2;
    private ImageView vRate_3;
    private ImageView vRate_4;
    private ImageView vRate_5;

    /**
     * Regular font from FontCache, applied to the comment box, both buttons, and every alert and
     * progress message this dialog shows.
     */
    private Typeface mRegular;

    private MMMTextViewLight vRateDate;
    private MMMTextViewLight vRateDescription;

    private Button mCancel;
    private Button mSave;

    /**
     * True when showing an existing rating; the stars then get no listeners and the save button is
     * hidden.
     */
    private boolean mReadOnly = false;
    private EditText vAdditionalComment;
    private String mComment;
    /**
     * Selected star count. 0 means none is picked, which saveRate rejects for every validated
     * type; onClick sets values 1 to 5.
     */
    private int mRate = 0;

    private String mBeneficiaryId;
    private int mEncounterId;
    /**
     * Raw rating timestamp from the arguments. It becomes an empty string when the argument is
     * absent or null, and parseRateDate turns it into display text.
     */
    private String mRateDate;
    /**
     * Holds the numeric encounter type parsed in newInstance. Compared against
     * Constants.EncounterType values to choose which questions show, which checks saveRate applies
     * and which service call it makes.
     */
    private int mEncounterTypeId;

    private String mPhysicianName;
    private String mEncounterDate;
    private TextView tv_physician_name;
    private TextView tv_encounter_date;

    private RadioGroup rg_RecentVisit;
    private TextView tv_rateEncounterQuestion1;

    private RadioGroup rg_SuccessAppointment;
    private TextView tv_rateEncounterQuestion2;

    /**
     * In read-only mode, the saved answers used to pre-check the radio groups. saveRate replaces
     * the list with the answers just chosen, and the success handler passes that list to the
     * activity.
     */
    private ArrayList<RateEncounterAnswer> mRateEncounterAnswers;

    /**
     * Created in saveRate and dismissed by the receiver when the service replies.
     */
    private ProgressDialog progress;

    /**
     * Stores every input as a fragment argument so the values are restored when the platform
     * recreates the fragment. encounterTypeId arrives as a String and is parsed here, so a
     * non-numeric value throws NumberFormatException before the dialog exists.
     */
    public static RateEncounterDialogFragment newInstance(boolean readOnly, String comment, int rate,
                                                          String beneficiaryId, int encounterId, String rateDate,
                                                          String encounterTypeId, ArrayList<RateEncounterAnswer> rateEncounterAnswers,
                                                          String physicianName, String encounterDate) {
        RateEncounterDialogFragment frag = new RateEncounterDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean("mReadOnly", readOnly);
        args.putString("comment", comment);
        args.putInt("rate", rate);
        args.putString("benId", beneficiaryId);
        args.putInt("encId", encounterId);
        args.putString("rateDate", rateDate);
        args.putInt("encounterTypeId", Integer.parseInt(encounterTypeId));
        args.putSerializable("answers", rateEncounterAnswers);
        args.putString("physicianName", physicianName);
        args.putString("encounterDate", encounterDate);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Reads the arguments back under the same keys newInstance writes; renaming a key on one side
     * only leaves the field at its default. Also sets the full-screen dialog style and loads the
     * font that onCreateView and the later alerts reuse.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mReadOnly = getArguments().getBoolean("mReadOnly");
            mComment = getArguments().getString("comment");
            mRate = getArguments().getInt("rate");
            mBeneficiaryId = getArguments().getString("benId");
            mEncounterId = getArguments().getInt("encId");
            mRateDate = getArguments().getString("rateDate", "");
            mEncounterTypeId = getArguments().getInt("encounterTypeId");
            mPhysicianName = getArguments().getString("physicianName");
            mEncounterDate = getArguments().getString("encounterDate");
            mRateEncounterAnswers = (ArrayList<RateEncounterAnswer>) getArguments().getSerializable("answers");
        }

        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        mRegular = FontCache.getMonserratRegular(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.encounter_rate_dialog_fragment, container, false);

        vAdditionalComment = view.findViewById(R.id.rateComment);
        vAdditionalComment.setTypeface(mRegular);

        mSave = view.findViewById(R.id.save);
        mSave.setTypeface(mRegular);
        mSave.setOnClickListener(this);

        mCancel = view.findViewById(R.id.cancel);
        mCancel.setTypeface(mRegular);
        mCancel.setOnClickListener(this);

        vRate_1 = (ImageView) view.findViewById(R.id.rate_1);
        vRate_2 = (ImageView) view.findViewById(R.id.rate_2);
        vRate_3 = (ImageView) view.findViewById(R.id.rate_3);
        vRate_4 = (ImageView) view.findViewById(R.id.rate_4);
        vRate_5 = (ImageView) view.findViewById(R.id.rate_5);

        vRateDate = (MMMTextViewLight) view.findViewById(R.id.creation_date);
        vRateDescription = (MMMTextViewLight) view.findViewById(R.id.rateDescription);

        // first question
        rg_RecentVisit = (RadioGroup) view.findViewById(R.id.rg_RecentVisit);
        tv_rateEncounterQuestion1 = (TextView) view.findViewById(R.id.tv_rateEncounterQuestion1);

        // second question
        rg_SuccessAppointment = (RadioGroup) view.findViewById(R.id.rg_SuccessAppointment);
        tv_rateEncounterQuestion2 = (TextView) view.findViewById(R.id.tv_rateEncounterQuestion2);

        tv_physician_name = (TextView) view.findViewById(R.id.tv_physician_name);
        tv_encounter_date = (TextView) view.findViewById(R.id.tv_encounter_date);
        tv_physician_name.setText(mPhysicianName);
        // The encounter date string goes through UIHelper.maskUtcTime before display rather than
        // being shown raw.
        tv_encounter_date.setText(UIHelper.maskUtcTime(mEncounterDate));


        //Handle questions cases to extract the required layout
        if (mEncounterTypeId == Constants.EncounterType.CAMP) {
            rg_RecentVisit.setVisibility(View.GONE);
            tv_rateEncounterQuestion1.setVisibility(View.GONE);

            rg_SuccessAppointment.setVisibility(View.GONE);
            tv_rateEncounterQuestion2.setVisibility(View.GONE);
        }

        if (mEncounterTypeId == Constants.EncounterType.PCP) {
            rg_SuccessAppointment.setVisibility(View.GONE);
            tv_rateEncounterQuestion2.setVisibility(View.GONE);

        }

        if (mReadOnly) {
            // in read only mode. Hide save button. Display creation date. Display comment and rate
            mSave.setVisibility(View.GONE);
            vRateDate.setVisibility(View.VISIBLE);
            vAdditionalComment.setText(mComment);
            // Disabling the box and making it unfocusable keeps the saved comment from being
            // edited, while the vertical scrollbar still lets a long comment be read.
            vAdditionalComment.setEnabled(false);
            vAdditionalComment.setFocusable(false);

            vAdditionalComment.setVerticalScrollBarEnabled(true);

            // Each saved answer is matched by question id to its radio group. That group's buttons
            // are disabled, and Yes is checked when the value is "1" and No for any other value.
            // An answer whose id matches neither question changes nothing.
            if (mRateEncounterAnswers != null && mRateEncounterAnswers.size() > 0) {
                for (int i = 0; i < mRateEncounterAnswers.size(); i++) {
                    RateEncounterAnswer encounterAnswer = mRateEncounterAnswers.get(i);
                    if (encounterAnswer.getQuestionId() == Constants.RateEncounterQuestion.assitedIn15Min) {
                        for (int j = 0; j < rg_RecentVisit.getChildCount(); j++) {
                            final View child = rg_RecentVisit.getChildAt(j);
                            child.setEnabled(false);
                        }
                        if (encounterAnswer.getValue().equals("1")) {
                            rg_RecentVisit.check(R.id.rb_1Yes);
                        } else {
                            rg_RecentVisit.check(R.id.rb_1No);
                        }
                    }

                    if (encounterAnswer.getQuestionId() == Constants.RateEncounterQuestion.successApointment) {
                        for (int j = 0; j < rg_SuccessAppointment.getChildCount(); j++) {
                            final View child = rg_SuccessAppointment.getChildAt(j);
                            child.setEnabled(false);
                        }
                        if (encounterAnswer.getValue().equals("1")) {
                            rg_SuccessAppointment.check(R.id.rb_2Yes);
                        } else {
                            rg_SuccessAppointment.check(R.id.rb_2No);
                        }
                    }
                    // These run on every pass of the loop, so they take effect whenever at least
                    // one saved answer exists.
                    rg_RecentVisit.setClickable(false);
                    rg_SuccessAppointment.setClickable(false);
                }
            } else {
                // With no saved answers, both questions are hidden, even for encounter types that
                // show them in editable mode.
                tv_rateEncounterQuestion1.setVisibility(View.GONE);
                rg_RecentVisit.setVisibility(View.GONE);

                tv_rateEncounterQuestion2.setVisibility(View.GONE);
                rg_SuccessAppointment.setVisibility(View.GONE);
            }

            // Draws the saved rate. A stored rate outside 1 to 5 leaves the layout's default star
            // images and description.
            handleRate();

            // parseRateDate returns null only when mRateDate is null; the date view is then left
            // visible with whatever text the layout gives it.
            String displayDate = parseRateDate();
            if (displayDate != null) {
                vRateDate.setText(getString(R.string.pcp_encounters_details_rate_date, displayDate));
            }
            // In read-only mode cancel is the only way out of the dialog, so it is relabelled as
            // back.
            mCancel.setText(getString(R.string.pcp_encounters_details_rate_back));

            // Clears any hint from the layout so an empty saved comment shows as blank rather than
            // as a prompt to type.
            if (mComment == null || mComment.isEmpty()) {
                vAdditionalComment.setHint("");
            }
        } else {
            // Stars only get listeners in editable mode, so in read-only mode taps on them do
            // nothing.
            vRate_1.setOnClickListener(this);
            vRate_2.setOnClickListener(this);
            vRate_3.setOnClickListener(this);
            vRate_4.setOnClickListener(this);
            vRate_5.setOnClickListener(this);

            mCancel.setText(getString(R.string.pcp_encounters_details_rate_cancel));
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. For example, tapping the third star sets mRate to 3 and
        // handleRate then marks rate_3 yellow, greys the rest and shows the rate-3 description.
        // Ids not listed are ignored.
        switch (v.getId()) {
            case R.id.save:
                saveRate();
                break;
            case R.id.cancel:
                this.getDialog().dismiss();
                break;
            case R.id.rate_1:
                mRate = 1;
                handleRate();
                break;
            case R.id.rate_2:
                mRate = 2;
                handleRate();
                break;
            case R.id.rate_3:
                mRate = 3;
                handleRate();
                break;
            case R.id.rate_4:
                mRate = 4;
                handleRate();
                break;
            case R.id.rate_5:
                mRate = 5;
                handleRate();
                break;
        }
    }

    /**
     * Validates the input, then posts the rating. PCP needs a star and the first question, and
     * Specialist needs a star and both questions; these share one error message. For example,
     * Specialist with 4 stars, the first question Yes and the second unanswered gets -1 from the
     * second group, so the error dialog shows and nothing is sent. CAMP needs only a star and has
     * its own message, and other types pass with no checks.
     */
    private void saveRate() {
        // validate: rate
        if ((mEncounterTypeId == Constants.EncounterType.PCP && (mRate == 0 || rg_RecentVisit.getCheckedRadioButtonId() == -1))
                || (mEncounterTypeId == Constants.EncounterType.Specialist && (mRate == 0 || rg_RecentVisit.getCheckedRadioButtonId() == -1 || rg_SuccessAppointment.getCheckedRadioButtonId() == -1))) {
            AlertDialog.Builder failure = new AlertDialog.Builder(getActivity());
            failure.setMessage(getString(R.string.pcp_encounters_details_rate_error_msg))
                    .setPositiveButton(getString(R.string.language_ok), null);
            AlertDialog failureDialog = failure.create();
            failureDialog.show();

            // The message view and button are looked up after show(), because AlertDialog only
            // creates them once it is shown, and the font is applied to them then.
            TextView messageText = (TextView) failureDialog.findViewById(android.R.id.message);
            messageText.setTypeface(mRegular);
            Button btn = failureDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setTypeface(mRegular);
            return;
        }

        // Camp only mandatory field is stars , added this condition to update error message
        if (mEncounterTypeId == Constants.EncounterType.CAMP && mRate == 0) {
            AlertDialog.Builder failure = new AlertDialog.Builder(getActivity());
            failure.setMessage(getString(R.string.camp_encounters_details_rate_error_msg))
                    .setPositiveButton(getString(R.string.language_ok), null);
            AlertDialog failureDialog = failure.create();
            failureDialog.show();

            TextView messageText = (TextView) failureDialog.findViewById(android.R.id.message);
            messageText.setTypeface(mRegular);
            Button btn = failureDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setTypeface(mRegular);
            return;
        }

        // Captured here so that the success handler later passes the same text to the activity.
        mComment = vAdditionalComment.getText().toString();

        progress = new ProgressDialog(getActivity());
        progress.setTitle("");
        String checking_data = getString(R.string.checking_data);

        SpannableStringBuilder str = new SpannableStringBuilder(checking_data);
        // The span applies the regular font to the whole progress message, from index 0 to its
        // length.
        str.setSpan(new CustomTypefaceSpan("", mRegular), 0, checking_data.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        progress.setMessage(str);
        progress.setIndeterminate(true);
        progress.show();

        //get radio group selected item using radio button selected id
        int selectedId = rg_RecentVisit.getCheckedRadioButtonId();
        RadioButton radioRecentVisitButton = (RadioButton) getView().findViewById(selectedId);

        int selectSuccessAppointmentId = rg_SuccessAppointment.getCheckedRadioButtonId();
        RadioButton radioSuccessAppointmentButton = (RadioButton) getView().findViewById(selectSuccessAppointmentId);

        // A fresh list on each save, so answers never carry over from the read-only arguments or
        // an earlier attempt.
        mRateEncounterAnswers = new ArrayList<RateEncounterAnswer>();
        if (rg_RecentVisit.getCheckedRadioButtonId() != -1) {
            RateEncounterAnswer rateEncounterAnswer1 = new RateEncounterAnswer();
            rateEncounterAnswer1.setQuestionId(Constants.RateEncounterQuestion.assitedIn15Min);
            // The stored value is the button's tag as text. For a saved answer to come back as Yes
            // in read-only mode, that value must be "1".
            rateEncounterAnswer1.setValue(radioRecentVisitButton.getTag().toString());
            mRateEncounterAnswers.add(rateEncounterAnswer1);
        }

        if (rg_SuccessAppointment.getCheckedRadioButtonId() != -1) {
            RateEncounterAnswer rateEncounterAnswer2 = new RateEncounterAnswer();
            rateEncounterAnswer2.setQuestionId(Constants.RateEncounterQuestion.successApointment);
            rateEncounterAnswer2.setValue(radioSuccessAppointmentButton.getTag().toString());
            mRateEncounterAnswers.add(rateEncounterAnswer2);
        }

        // CAMP calls startActionRateEncounter with the encounter id, rate, comment and a fixed 1,
        // but no beneficiary or answers. Other types also send the beneficiary id, type id and
        // answer list. Either way, the progress dialog stays up until the receiver gets a
        // broadcast.
        if (mEncounterTypeId == Constants.EncounterType.CAMP) {
            // save only rate 
            MMMIntentService.startActionRateEncounter(getActivity(), mEncounterId, mRate, mComment, 1);
        } else {
            //Send answers only if encounter type is pcp or specialist
            MMMIntentService.startActionPostRateEncounter(getActivity(), mBeneficiaryId, mEncounterId, mRate, mComment, mEncounterTypeId, mRateEncounterAnswers);
        }
    }

    /**
     * Each case gives exactly one star its _y image and the other four their _g images, then sets
     * the matching description. Only the chosen star is highlighted, not the ones below it. For
     * example, mRate 4 gives rate4_y, rate1_g, rate2_g, rate3_g, rate5_g and the rate-4 text. Any
     * other value, including 0, changes nothing.
     */
    private void handleRate() {
        switch (mRate) {
            case 1:
                vRate_1.setImageDrawable(getResources().getDrawable(R.mipmap.rate1_y));
                vRate_2.setImageDrawable(getResources().getDrawable(R.mipmap.rate2_g));
                vRate_3.setImageDrawable(getResources().getDrawable(R.mipmap.rate3_g));
                vRate_4.setImageDrawable(getResources().getDrawable(R.mipmap.rate4_g));
                vRate_5.setImageDrawable(getResources().getDrawable(R.mipmap.rate5_g));

                vRateDescription.setText(getString(R.string.pcp_encounters_details_rate_1));
                break;
            case 2:
                vRate_1.setImageDrawable(getResources().getDrawable(R.mipmap.rate1_g));
                vRate_2.setImageDrawable(getResources().getDrawable(R.mipmap.rate2_y));
                vRate_3.setImageDrawable(getResources().getDrawable(R.mipmap.rate3_g));
                vRate_4.setImageDrawable(getResources().getDrawable(R.mipmap.rate4_g));
                vRate_5.setImageDrawable(getResources().getDrawable(R.mipmap.rate5_g));

                vRateDescription.setText(getString(R.string.pcp_encounters_details_rate_2));
                break;
            case 3:
                vRate_1.setImageDrawable(getResources().getDrawable(R.mipmap.rate1_g));
                vRate_2.setImageDrawable(getResources().getDrawable(R.mipmap.rate2_g));
                vRate_3.setImageDrawable(getResources().getDrawable(R.mipmap.rate3_y));
                vRate_4.setImageDrawable(getResources().getDrawable(R.mipmap.rate4_g));
                vRate_5.setImageDrawable(getResources().getDrawable(R.mipmap.rate5_g));

                vRateDescription.setText(getString(R.string.pcp_encounters_details_rate_3));
                break;
            case 4:
                vRate_1.setImageDrawable(getResources().getDrawable(R.mipmap.rate1_g));
                vRate_2.setImageDrawable(getResources().getDrawable(R.mipmap.rate2_g));
                vRate_3.setImageDrawable(getResources().getDrawable(R.mipmap.rate3_g));
                vRate_4.setImageDrawable(getResources().getDrawable(R.mipmap.rate4_y));
                vRate_5.setImageDrawable(getResources().getDrawable(R.mipmap.rate5_g));

                vRateDescription.setText(getString(R.string.pcp_encounters_details_rate_4));
                break;
            case 5:
                vRate_1.setImageDrawable(getResources().getDrawable(R.mipmap.rate1_g));
                vRate_2.setImageDrawable(getResources().getDrawable(R.mipmap.rate2_g));
                vRate_3.setImageDrawable(getResources().getDrawable(R.mipmap.rate3_g));
                vRate_4.setImageDrawable(getResources().getDrawable(R.mipmap.rate4_g));
                vRate_5.setImageDrawable(getResources().getDrawable(R.mipmap.rate5_y));

                vRateDescription.setText(getString(R.string.pcp_encounters_details_rate_5));
                break;
        }
    }

    /**
     * Parses the stored timestamp with the pattern yyyy-MM-dd'T'HH:mm:ss and reformats the
     * resulting Date as MM/dd/yyyy. It returns null only when mRateDate is null; the empty-string
     * default from onCreate is still passed to UIHelper.
     */
    private String parseRateDate() {
        String retVal = null;

        if (mRateDate != null) {
            Date date = UIHelper.maskDateWithFormat(mRateDate, "yyyy-MM-dd'T'HH:mm:ss");
            retVal = UIHelper.maskDateWithFormat(date, "MM/dd/yyyy");
        }
        return retVal;
    }

    /**
     * The receiver is registered here and unregistered in onPause, so it only hears the rate
     * broadcast while the dialog is in the foreground. The two calls must stay paired, since
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onResume() {
        super.onResume();
        getActivity().registerReceiver(receiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.rateEncounter"));

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Closes the progress dialog first, then reads the "result" extra. Results 8 and 29 show the
     * error description sent in the broadcast, and 28 shows the success message. Any other result,
     * or a broadcast with no extras, only closes the progress dialog.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            progress.dismiss();

            Bundle extras = intent.getExtras();

            if (extras != null) {
                int result = extras.getInt("result");

                if (result == 8 || result == 29) {
                    AlertDialog.Builder failure = new AlertDialog.Builder(getActivity());
                    failure.setMessage(extras.getString("result_error_description"))
                            .setPositiveButton("OK", null);
                    AlertDialog failureDialog = failure.create();
                    failureDialog.show();

                    TextView messageText = (TextView) failureDialog.findViewById(android.R.id.message);
                    messageText.setTypeface(mRegular);
                    Button btn = failureDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setTypeface(mRegular);
                } else if (result == 28) {
                    // encounter rated
                    AlertDialog.Builder failure = new AlertDialog.Builder(getActivity());
                    // The OK handler closes this rating dialog and, only when the host is
                    // EncounterDetailActivity, calls reload with the comment, rate and answers
                    // captured in saveRate plus the created date taken from the broadcast.
                    failure.setMessage(getString(R.string.pcp_encounters_details_rate_success_msg))
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RateEncounterDialogFragment.this.getDialog().dismiss();
                                    Activity activity = getActivity();
                                    if (activity instanceof EncounterDetailActivity) {
                                        // intent is declared final in onReceive so this listener
                                        // can still read its extras when OK is tapped later.
                                        String createdDate = intent.getExtras().getString("com.garnenix.membersapp.common.createddate");
                                        ((EncounterDetailActivity) activity).reload(mComment, mRate, createdDate, mRateEncounterAnswers);
                                    }
                                }
                            });
                    AlertDialog failureDialog = failure.create();
                    failureDialog.show();

                    TextView messageText = (TextView) failureDialog.findViewById(android.R.id.message);
                    messageText.setTypeface(mRegular);
                    Button btn = failureDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn.setTypeface(mRegular);
                }
            }
        }
    };
}
