/*
 * Fetches the OTC frequently asked questions from the API and lists them, and each row can read
 * its question and answer aloud. onCreate shows the progress dialog and starts an asynchronous
 * Retrofit call, whose callback stores the response, builds the adapter and dismisses the dialog.
 * The text-to-speech engine is created in onResume and shut down in onPause, and the adapter
 * drives it through the FAQAdapterCallBack methods. The static itemPlayingId, shared with
 * FAQAdapter, records which row is being spoken, so both sides can show the stop icon on the right
 * row.
 */
package com.garnenix.membersapp.faq;

import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.EnvironmentUtils;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.interfaces.FAQInterface;
import com.garnenix.membersapp.model.FAQModels.FAQRequestModel;
import com.garnenix.membersapp.model.FAQModels.FAQResponseModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FAQActivity extends MMMActivity implements FAQAdapter.FAQAdapterCallBack {

    public static final String FAQ_ACTIVITY_URL_KEY = "faqUrl";

    /**
     * Adapter position of the row last passed to speak. It is static, so it outlives this activity
     * instance and is read directly by FAQAdapter.
     */
    public static long itemPlayingId;
    private RecyclerView mRecyclerView;
    private FAQAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Null until the FAQ call succeeds; onResume rebuilds the list only once it holds questions.
     */
    private FAQResponseModel faqResponseModel;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);


        OnProgressShow();

        //Add back button to action bar
        ActionBar supportActionBar = getSupportActionBar();
        // Fails at once with a NullPointerException if the theme provides no action bar.
        Objects.requireNonNull(supportActionBar);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without the titleHeader extra, title stays null and the header TextView shows empty
        // text.
        String title = null;
        if(getIntent().hasExtra("titleHeader")){
            title = getIntent().getStringExtra("titleHeader");
        }

        mRecyclerView = findViewById(R.id.rv_faqs);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        TextView tv_titleHeader = findViewById(R.id.tv_titleHeader);
        tv_titleHeader.setText(title);

        FAQInterface apiService = RetrofitClientInstance.getRetrofitUserInstance(getApplicationContext()).create(FAQInterface.class);

        FAQRequestModel faqRequestModel = new FAQRequestModel();
        // The request combines ids from the environment config with the fixed OTC category.
        faqRequestModel.setApplicationDomainId(EnvironmentUtils.getEnvConfig().getAPPLICATION_DOMAIN_ID());
        faqRequestModel.setCategoryId(Constants.FaqCategories.OTC);
        faqRequestModel.setLineOfBusinessId(EnvironmentUtils.getEnvConfig().getLINE_OF_BUSINESS_ID());

        Call<FAQResponseModel> call = apiService.getFAQs(faqRequestModel);

        call.enqueue(new Callback<FAQResponseModel>() {
            @Override
            public void onResponse(Call<FAQResponseModel> call, Response<FAQResponseModel> response) {
                // A non-success response leaves faqResponseModel unchanged and the list empty, but
                // the dialog is still dismissed.
                if (response.isSuccessful()) {
                    faqResponseModel = response.body();
                    initAdapter();
                }
                OnProgressDismiss();
            }

            @Override
            public void onFailure(Call<FAQResponseModel> call, Throwable t) {
                Toast.makeText(FAQActivity.this, "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
                OnProgressDismiss();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the up arrow, finishes the activity.
        if (item.getItemId() == R.menu.menu_main) {
            return true;
        } else {
            finish();
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Initialize text-to-speech
     */
    public void initTextToSpeech() {


        textToSpeech = new TextToSpeech(FAQActivity.this, new TextToSpeech.OnInitListener() {

            // The utterance listener is attached only when the engine starts successfully; on
            // failure the engine exists but gets no language or listener here.
            @Override
            public void onInit(int status) {Locale loc;
                // if no error
                if (status == TextToSpeech.SUCCESS) {
                    // set our locale only if init was success.

                    String lang = Helper.getCurrentLanguage(getApplicationContext());
                    // Any language other than "en" is spoken as Spanish (Spain), so for example
                    // "fr" also gets Spanish speech.
                    if (lang.equals("en")) {
                        textToSpeech.setLanguage(Locale.US);
                    } else {
                        loc = new Locale("es", "ES");
                        textToSpeech.setLanguage(loc);
                    }


                    // Each callback finds its row through itemPlayingId, so the icon follows the
                    // row most recently passed to speak(). The engine calls from its own thread.
                    textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String s) {
                            setPlayingRowIcon(R.drawable.ic_stop_black_24dp);
                        }

                        @Override
                        public void onDone(String s) {
                            setPlayingRowIcon(R.drawable.ic_play_circle_outline_black_24dp);

                        }

                        @Override
                        public void onError(String s) {
                            setPlayingRowIcon(R.drawable.ic_play_circle_outline_black_24dp);
                        }

                        @Override
                        public void onStop(String utteranceId, boolean interrupted) {
                            super.onStop(utteranceId, interrupted);
                            setPlayingRowIcon(R.drawable.ic_play_circle_outline_black_24dp);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the icon of the row that is playing, on the main thread. A row scrolled off screen has
     * no view holder and is skipped.
     */
    private void setPlayingRowIcon(int icon) {
        runOnUiThread(() -> {
            // itemPlayingId is cast to int because RecyclerView positions are ints.
            FAQAdapter.ViewHolder vh = (FAQAdapter.ViewHolder) mRecyclerView.findViewHolderForAdapterPosition((int) itemPlayingId);
            if (vh != null)
                vh.iv_play_audio.setImageResource(icon);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new engine is built on every resume because onPause shuts the previous one down.
        initTextToSpeech();

        // Rebuilding the adapter redraws every row, and since the new engine is not speaking, all
        // rows show the play icon again.
        if(faqResponseModel != null && faqResponseModel.getFrequentlyAskedQuestions() != null){
            initAdapter();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping before shutdown ends speech as the activity leaves the screen; the field still
        // points at the shut-down engine until the next onResume.
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Reads the question followed by the answer aloud, stopping any current speech first.
     */
    @Override
    public void speak(String question, String text, long itemPlayingId) {
        // After stop the queue is empty, so QUEUE_ADD starts this utterance at once.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }

        FAQActivity.itemPlayingId = itemPlayingId;
        // Question and answer are joined with no separator, and every utterance shares the id
        // TEXT-TO-SPEECH, so the listener cannot tell utterances apart by id.
        textToSpeech.speak(question + text, TextToSpeech.QUEUE_ADD, null,  "TEXT-TO-SPEECH");

    }

    @Override
    public boolean isSpeaking() {
        return textToSpeech.isSpeaking();
    }

    @Override
    public void stop() {
        textToSpeech.stop();
    }

    public void initAdapter(){
        // A fresh adapter is built on each call; setCallback follows at once because
        // onBindViewHolder calls mCallback.isSpeaking for every row it binds.
        mAdapter = new FAQAdapter(faqResponseModel.getFrequentlyAskedQuestions(), this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setCallback(this);
        mAdapter.notifyDataSetChanged();
    }
}
