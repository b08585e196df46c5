/*
 * Shows one encounter's details: date, facility, diagnoses, vitals, prescribed drugs, the
 * provider's name and star rating, and a button that opens a rating dialog. onCreate chooses the
 * source of the data. With no protected beneficiary id, it passes the intent's ids to the splash
 * screen and closes. With a cached encounter and no rate-notification extra, _setDetailsData
 * renders from the User singleton. Otherwise, if the pin lock is open, instanceRetrofitCall
 * fetches the encounter, caches it on the singleton and renders it through
 * _setDetailsDataNewStructure. reload writes a new rating into the cached encounter and restarts
 * the screen, so onCreate runs again.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderen.pinlocklib.PinLockActivity;
import com.garnenix.membersapp.ActivityHeader;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.SplashActivity;
import com.garnenix.membersapp.common.BeneficiaryEncounter;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Diagnosis;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.RateEncounterAnswer;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.DiagnosisAdapter;
import com.garnenix.membersapp.components.DrugsAdapter;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.interfaces.EncounterInterface;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.model.Encounter;
import com.garnenix.membersapp.model.RatedEncounter;
import com.garnenix.membersapp.model.ResponseEncounter;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EncounterDetailActivity extends MMMActivity {

    /**
     * The regular font from FontCache, loaded in onCreate and applied to the rate button by both
     * render methods. It stays null on the splash path, where neither of them runs.
     */
    private Typeface mRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_encounter_detail);
        HeaderReadOnly readOnly = findViewById(R.id.header_view_read_only_layout);
        String benfId = User.getInstance().getBeneficiaryProtectedId();

        final Intent intent = getIntent();
        String referenceId = intent.getStringExtra("encounterId");
        // Read as an int with 0 as the default; the boxed value lets it be sent on as text below.
        Integer notificationTypeId = intent.getIntExtra("notificationTypeId",0);

        // Without a protected beneficiary id nothing is rendered. The encounter id goes to the
        // splash screen under the key referenceId, the notification type goes as a String, and
        // this screen closes.
        if (benfId == null) {
            Intent launchSplash = new Intent(this, SplashActivity.class);
            launchSplash.putExtra("referenceId", referenceId);
            launchSplash.putExtra("notificationTypeId", notificationTypeId.toString());
            startActivity(launchSplash);
            finish();
        } else {
            if (CaregiverManager.getInstance().isInReadOnlyMode()) {
                readOnly.setVisibility(View.VISIBLE);
            } else {
                readOnly.setVisibility(View.GONE);
            }

            mRegular = FontCache.getMonserratRegular(this);

            // The cached encounter is used only when this launch has no rate-notification extra.
            // That extra always takes the fetch branch, so the dialog can open on the fetched
            // data.
            if (User.getInstance().getBeneficiary().getEncounter() != null && !intent.hasExtra("rateEncounterNotification")) {
                _setDetailsData();
            } else {
                // While the pin lock is closed, nothing is fetched or drawn here, and the screen
                // keeps its layout defaults.
                if (PinLockActivity.isUnlocked()) {
                    instanceRetrofitCall(intent);
                }
            }
            LogManager.logApiAndFirebaseEvents(
                    getApplicationContext(),
                    Constants.GoogleAnalytics.Health.EncountersWithPcpDetail,
                    Constants.GoogleAnalytics.EventGroups.Health);
        }
    }

    /**
     * Fills the screen from the encounter cached on the User singleton. That encounter carries
     * vitals, a flat diagnostic list and the rating fields directly.
     */
    private void _setDetailsData() {
        final BeneficiaryEncounter encounterData = User.getInstance().getBeneficiary().getEncounter();
        ActivityHeader header = (ActivityHeader) findViewById(R.id.detail_header);
        if (encounterData.getPcp().getName() != null) {
            header.changeSubtitleInput(encounterData.getPcp().getName());
        }

        // The provider's rating bar shows only when feature 15000 is on and the provider has a
        // rating; every other case hides it.
        if(User.hasFeature(15000)) {
            if (encounterData.getPcp().getStarsRating() == null) {
                header.ratingBar.setVisibility(View.GONE);
            } else {
                header.ratingBar.setVisibility(View.VISIBLE);
                header.ratingBar.setRating(encounterData.getPcp().getStarsRating());
            }
        } else {
            header.ratingBar.setVisibility(View.GONE);
        }

        //Encounter type checker
        if (encounterData.getEncounterType().equals(String.valueOf(Constants.EncounterType.PCP))) {
            // Types are compared as the int constants turned into text. A type that matches none
            // of the three keeps the existing action bar title.
            getSupportActionBar().setTitle(getString(R.string.pcp_encounters_title));
        } else if (encounterData.getEncounterType().equals(String.valueOf(Constants.EncounterType.Specialist))) {
            getSupportActionBar().setTitle(getString(R.string.specialists_encounters_title));
        } else if (encounterData.getEncounterType().equals(String.valueOf(Constants.EncounterType.CAMP))) {
            getSupportActionBar().setTitle(getString(R.string.encounters_title));
        }

        // Tints the layer at index 2 of the rating bar's progress drawable. The cast requires a
        // LayerDrawable with at least three layers, or it throws.
        LayerDrawable progressbarDrawable = (LayerDrawable) header.ratingBar.getProgressDrawable();
        Drawable filledStars = progressbarDrawable.getDrawable(2);
        filledStars.setColorFilter(Color.parseColor("#FFC651"), PorterDuff.Mode.SRC_ATOP);

        // _setFieldData skips nulls, so a null date or facility name leaves whatever text the
        // layout already holds.
        _setFieldData(UIHelper.maskUtcTime(encounterData.getEncounterDate()), R.id.date_visit);
        _setFieldData(encounterData.getFacilityName(), R.id.facility);

        ListView listDiagnosis = (ListView) findViewById(R.id.diagnosisListView);
        // A null or empty diagnostic list leaves the list view with no adapter, so it shows no
        // rows.
        if (encounterData.getDiagnostic() != null && encounterData.getDiagnostic().size() > 0) {
            DiagnosisAdapter mDiagnosisAdapter = new DiagnosisAdapter(this, encounterData.getDiagnostic());
            listDiagnosis.setAdapter(mDiagnosisAdapter);
        }

        final BeneficiaryEncounter.BeneficiaryVitals vitals = encounterData.getVitals();
        LinearLayout layoutVitals = (LinearLayout) findViewById(R.id.vitals_cont);
        // Vitals show only when present and flagged as having values; otherwise the whole block is
        // hidden. Joining with a space always gives a non-null string, so those five fields are
        // always set. BMI and temperature are passed as they are and are skipped when null.
        if (vitals != null && vitals.isHasVitals()) {
            _setFieldData(" " + vitals.getHeight(), R.id.vitals_height);
            _setFieldData(" " + vitals.getWeight(), R.id.vitals_weight);
            _setFieldData(vitals.getBmi(), R.id.vitals_bmi);
            _setFieldData(" " + vitals.getBps(), R.id.vitals_bps);
            _setFieldData(" " + vitals.getBpd(), R.id.vitals_bpd);
            _setFieldData(" " + vitals.getPulse(), R.id.vitals_pulse);
            _setFieldData(vitals.getTemperature(), R.id.vitals_temp);
        } else {
            layoutVitals.setVisibility(View.GONE);
        }

        LinearLayout layoutDrugs = (LinearLayout) findViewById(R.id.medication_cont);
        // Expects a non-null drug list; an empty one hides the whole medication block.
        if (encounterData.getPrescribedDrugs().size() > 0) {
            ListView listDrugs = (ListView) findViewById(R.id.drugsListView);
            DrugsAdapter mDrugsAdapter = new DrugsAdapter(this, encounterData.getPrescribedDrugs(), false);
            listDrugs.setAdapter(mDrugsAdapter);
        } else {
            layoutDrugs.setVisibility(View.GONE);
        }

        // A star rating of 0 means unrated. For example, 3.0 counts as rated, the button shows the
        // view label, and the dialog opens with 3 stars after the int cast.
        final boolean isRated = encounterData.getStarsRating() != 0;

        Button rateEncounter = (Button) findViewById(R.id.rateEncounter);
        if (!isRated) {
            rateEncounter.setText(getString(R.string.pcp_encounters_details_rate));
        } else {
            rateEncounter.setText(getString(R.string.pcp_encounters_details_rate_view));
        }
        rateEncounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All values come from encounterData as captured when the screen was drawn, with
                // the star rating cut to an int.
                RateEncounterDialogFragment.newInstance(
                        isRated,
                        encounterData.getComment(),
                        (int) encounterData.getStarsRating(),
                        String.valueOf(User.getInstance().getBeneficiaryProtectedId()),
                        encounterData.getEncounterId(),
                        encounterData.getRateDate(),
                        encounterData.getEncounterType(),
                        encounterData.getRateEncounterAnswer(),
                        encounterData.getPcp().getName(),
                        encounterData.getEncounterDate()).show(getFragmentManager(), "RateEncounterDialogFragment");
            }
        });

        // Read-only caregivers get no rate button at all; it is hidden, not disabled.
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            rateEncounter.setVisibility(View.GONE);
        } else {
            rateEncounter.setVisibility(View.VISIBLE);
            rateEncounter.setTypeface(mRegular);
        }

        // Runs last, after any diagnosis adapter is attached, and acts only on the diagnosis list.
        UIHelper.justifyListViewHeightBasedOnChildren(listDiagnosis);
    }

    /**
     * Fills the screen from a fetched ResponseEncounter in the same steps as _setDetailsData, with
     * two differences. Vitals are not filled here, and the rating state comes from a nested
     * RatedEncounter, where null means not rated.
     */
    private void _setDetailsDataNewStructure(final ResponseEncounter encounter) {
        ActivityHeader header = (ActivityHeader) findViewById(R.id.detail_header);
        if (encounter.getBeneficiaryEncounter().getPcp().getName() != null) {
            header.changeSubtitleInput(encounter.getBeneficiaryEncounter().getPcp().getName());
        }

        if(User.hasFeature(15000)) {
            if (encounter.getBeneficiaryEncounter().getPcp().getStarsRating() == null) {
                header.ratingBar.setVisibility(View.GONE);
            } else {
                header.ratingBar.setVisibility(View.VISIBLE);
                header.ratingBar.setRating(encounter.getBeneficiaryEncounter().getPcp().getStarsRating());
            }
        } else {
            header.ratingBar.setVisibility(View.GONE);
        }

        //Encounter type checker
        if (encounter.getBeneficiaryEncounter().getEncounterType().equals(String.valueOf(Constants.EncounterType.PCP))) {
            getSupportActionBar().setTitle(getString(R.string.pcp_encounters_title));
        } else if (encounter.getBeneficiaryEncounter().getEncounterType().equals(String.valueOf(Constants.EncounterType.Specialist))) {
            getSupportActionBar().setTitle(getString(R.string.specialists_encounters_title));
        } else if (encounter.getBeneficiaryEncounter().getEncounterType().equals(String.valueOf(Constants.EncounterType.CAMP))) {
            getSupportActionBar().setTitle(getString(R.string.encounters_title));
        }

        LayerDrawable progressbarDrawable = (LayerDrawable) header.ratingBar.getProgressDrawable();
        Drawable filledStars = progressbarDrawable.getDrawable(2);
        filledStars.setColorFilter(Color.parseColor("#FFC651"), PorterDuff.Mode.SRC_ATOP);

        _setFieldData(UIHelper.maskUtcTime(encounter.getBeneficiaryEncounter().getEncounterDate()), R.id.date_visit);
        _setFieldData(encounter.getBeneficiaryEncounter().getFacilityName(), R.id.facility);

        ListView listDiagnosis = (ListView) findViewById(R.id.diagnosisListView);
        if (encounter.getBeneficiaryEncounter().getDiagnostic() != null && encounter.getBeneficiaryEncounter().getDiagnostic().size() > 0) {
            DiagnosisAdapter mDiagnosisAdapter = new DiagnosisAdapter(this, encounter.getBeneficiaryEncounter().getDiagnostic());
            listDiagnosis.setAdapter(mDiagnosisAdapter);
        }

        LinearLayout layoutDrugs = (LinearLayout) findViewById(R.id.medication_cont);
        if (encounter.getBeneficiaryEncounter().getPrescribedDrugs().size() > 0) {
            ListView listDrugs = (ListView) findViewById(R.id.drugsListView);
            DrugsAdapter mDrugsAdapter = new DrugsAdapter(this, encounter.getBeneficiaryEncounter().getPrescribedDrugs(), false);
            listDrugs.setAdapter(mDrugsAdapter);
        } else {
            layoutDrugs.setVisibility(View.GONE);
        }

        Button rateEncounter = (Button) findViewById(R.id.rateEncounter);
        final RatedEncounter ratedEncounter = encounter.getBeneficiaryEncounter().getRatedEncounter();
        // The label depends only on whether a RatedEncounter exists, but the dialog below counts
        // as rated only with more than zero stars. So a RatedEncounter with 0 stars shows the view
        // label and opens an unrated dialog.
        if (ratedEncounter == null) {
            rateEncounter.setText(getString(R.string.pcp_encounters_details_rate));
        } else {
            rateEncounter.setText(getString(R.string.pcp_encounters_details_rate_view));
        }

        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            rateEncounter.setVisibility(View.GONE);
        } else {
            rateEncounter.setVisibility(View.VISIBLE);
            rateEncounter.setTypeface(mRegular);
        }

        rateEncounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The defaults stand for an unrated encounter: no stars, an empty comment and
                // date, and no answers. Each one is replaced only by a non-null value from
                // ratedEncounter.
                boolean isRated = false;
                int starsRating = 0;
                String comments = "";
                String createdDate = "";
                ArrayList<RateEncounterAnswer> answers = new ArrayList<>();

                if (ratedEncounter != null && ratedEncounter.getStarsRating() > 0) {
                    isRated = true;
                    starsRating = ratedEncounter.getStarsRating();
                }
                if(ratedEncounter != null && ratedEncounter.getComments() != null) {
                    comments = ratedEncounter.getComments();
                }
                if(ratedEncounter != null && ratedEncounter.getCreatedDate() != null) {
                    createdDate = ratedEncounter.getCreatedDate();
                }
                // Answers are taken only when the list is non-empty, and getAnswers must return
                // non-null whenever ratedEncounter exists.
                if(ratedEncounter != null && ratedEncounter.getAnswers().size() > 0) {
                    answers = ratedEncounter.getAnswers();
                }

                // Added allowing state loss: a screen left for another app gets the dialog when
                // the member comes back to it.
                getFragmentManager().beginTransaction().add(RateEncounterDialogFragment.newInstance(
                        isRated,
                        comments,
                        starsRating,
                        User.getInstance().getBeneficiaryProtectedId(),
                        encounter.getBeneficiaryEncounter().getEncounterId(),
                        createdDate,
                        encounter.getBeneficiaryEncounter().getEncounterType(),
                        answers,
                        encounter.getBeneficiaryEncounter().getPcp().getName(),
                        encounter.getBeneficiaryEncounter().getEncounterDate()), "RateEncounterDialogFragment").commitAllowingStateLoss();
            }
        });
        UIHelper.justifyListViewHeightBasedOnChildren(listDiagnosis);
    }

    /**
     * Sets a TextView's text by view id. A null item is skipped, so the layout's own text stays.
     * The id must refer to a TextView, or the cast throws.
     */
    private void _setFieldData(String item, int field) {
        if (item != null) {
            ((TextView) findViewById(field)).setText(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes the new rating into the encounter cached on the User singleton, which must exist. It
     * then restarts the screen with the same intent and no animations, so onCreate runs again.
     * Without the rate-notification extra, the restart renders the updated cache; with it, the
     * encounter is fetched again.
     */
    public void reload(String comments, float rating, String date, ArrayList<RateEncounterAnswer> answers) {
        User.getInstance().getBeneficiary().getEncounter().setComment(comments);
        User.getInstance().getBeneficiary().getEncounter().setStarsRating(rating);
        User.getInstance().getBeneficiary().getEncounter().setRateDate(date);
        User.getInstance().getBeneficiary().getEncounter().setRateEncounterAnswer(answers);
        finish();
        overridePendingTransition(0, 0);
        startActivity(getIntent());
        overridePendingTransition(0, 0);
    }

    public void instanceRetrofitCall(final Intent intent){
        // The encounter id arrives as a string extra; Integer.parseInt throws
        // NumberFormatException if it is missing or not numeric.
        final int encounterId = Integer.parseInt(intent.getStringExtra("encounterId"));
        final int notificationTypeId = intent.getIntExtra("notificationTypeId", 0);

        String encounterType;
        // Maps the notification type to the encounter type set on the response. 18 gives PCP, 19
        // gives Specialist, and any other value, including the default 0, gives CAMP.
        if (notificationTypeId == 18) {
            encounterType = String.valueOf(Constants.EncounterType.PCP);
        } else if(notificationTypeId == 19) {
            encounterType = String.valueOf(Constants.EncounterType.Specialist);
        } else {
            encounterType = String.valueOf(Constants.EncounterType.CAMP);
        }
        // A final copy so the anonymous callback can capture it.
        final String encounterTypeId = encounterType;

        Encounter encounter = new Encounter();
        encounter.setEncounterId(encounterId);

        EncounterInterface service = RetrofitClientInstance.
                getRetrofitUserInstance(getApplicationContext()).
                create(EncounterInterface.class);
        // Sends an Encounter that carries only the id. enqueue returns at once, and on Android
        // Retrofit runs the callback on the main thread, so the callback may update views.
        Call<ResponseEncounter> call = service.getEncounter(encounter);
        call.enqueue(new Callback<ResponseEncounter>() {
            @Override
            public void onResponse(Call<ResponseEncounter> call, Response<ResponseEncounter> response) {
                // A non-successful response is dropped with no message. Only transport failures
                // reach the toast in onFailure. A screen already closed shows nothing either.
                if(response.isSuccessful() && !isDestroyed()) {
                    final ResponseEncounter encounter = response.body();

                    // Overwritten from the notification mapping, because the title choice and the
                    // rating dialog both read the type.
                    encounter.getBeneficiaryEncounter().setEncounterType(encounterTypeId);

                    // Diagnoses are flattened into their description strings and stored as the
                    // diagnostic list that the diagnosis adapter is given. With no diagnoses, that
                    // list stays as the response had it.
                    if (encounter.getBeneficiaryEncounter().getDiagnoses().size() > 0){
                        ArrayList<String> diagnostic = new ArrayList<String>();
                        for(Diagnosis diagnosis : encounter.getBeneficiaryEncounter().getDiagnoses()) {
                            diagnostic.add(diagnosis.getDescription());
                        }
                        encounter.getBeneficiaryEncounter().setDiagnostic(diagnostic);
                    }

                    // Caching the fetched encounter lets reload write a rating into it, and lets a
                    // later launch without the notification extra render from it.
                    User.getInstance().getBeneficiary().setEncounter(encounter.getBeneficiaryEncounter());

                    _setDetailsDataNewStructure(encounter);
                    // A launch from the rate notification opens the rating dialog at once by
                    // clicking the button in code. callOnClick runs the listener even when the
                    // button is hidden for read-only mode.
                    if(intent.hasExtra("rateEncounterNotification")) {
                        Button btn = findViewById(R.id.rateEncounter);
                        btn.callOnClick();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseEncounter> call, Throwable t) {
                // The toast text is a literal string, not a string resource, so it is not
                // translated.
                Toast.makeText(EncounterDetailActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
