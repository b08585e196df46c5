/*
 * Shows a security question taken from the launching intent, sends the typed answer to the server
 * and then acts on the verdict, which comes back later as a broadcast. onCreate wires the views
 * and keeps the submit button disabled until the answer field holds non-blank text. Pressing
 * submit shows a progress dialog and starts the request through RestAPIClient; each callback hands
 * off to ActionCheckSecurityAnswerHandler. securityAnswerReceiver is registered only between
 * onResume and onPause. It dismisses the shared progress dialog and then opens HomeActivity, loads
 * a new question, or sends the user back to LoginActivity.
 */
package com.garnenix.membersapp;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.OpenIdHelper;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.handlers.ActionCheckSecurityAnswerHandler;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.security.SecurityQuestionResponse;
import com.garnenix.membersapp.network.RestAPIClient;

public class SecurityQuestionActivity extends AppCompatActivity{
	/**
	 * Raw answer text captured at submit time; it is sent untrimmed by checkSecurityAnswer.
	 */
	private String securityAnswer;
	/**
	 * Comes from the intent extras, or stays 0 if there are none. After a result 22 dialog is
	 * confirmed, it is replaced by the id carried in that broadcast.
	 */
	private int securityQuestionId;
	/**
	 * Created in validateSecurityAnswer and dismissed by the receiver, so the receiver relies on a
	 * submit having happened first.
	 */
	private ProgressDialog progress;
	private Button securitySubmit;
	private EditText inputSecurityAnswer;
	private TextView securityQuestion;
	private CheckBox rememberDecision;

	//region Life cycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_security_question);

		final TextView welcomeLabel = findViewById(R.id.security_welcome_label);
		final TextView descriptionLabel = findViewById(R.id.security_description_label);
		PackageManager pm = getPackageManager();

		// Reads this activity's own manifest entry so the action bar shows its label resource; if
		// the lookup fails, the title is left unchanged.
		try {
			ActivityInfo a = pm.getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA);
			if (a.labelRes != 0) {
				getSupportActionBar().setTitle(a.labelRes);
			}
		} catch (PackageManager.NameNotFoundException ignored) {
		}

		securityQuestion = findViewById(R.id.security_question);
		rememberDecision = findViewById(R.id.chk_remermber_decision);
		inputSecurityAnswer = findViewById(R.id.answer);
		// Losing focus here, or tapping any of the three labels below, hides the soft keyboard.
		inputSecurityAnswer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					hideKeyboard(v);
				}
			}
		});

		welcomeLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(view);
			}
		});

		descriptionLabel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(view);
			}
		});

		securityQuestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideKeyboard(view);
			}
		});

		// If there are no extras, the question text stays as laid out and securityQuestionId keeps
		// its default of 0.
		Bundle myData = getIntent().getExtras();
		if (myData != null) {
			securityQuestion.setText(myData.getString("securityQuestionText"));
			securityQuestionId = myData.getInt("securityQuestionId");
		}

		securitySubmit = findViewById(R.id.security_check_answer);
		// Starts half transparent and disabled; the text watcher below is the only thing that
		// turns it on.
		securitySubmit.setAlpha(.5f);
		securitySubmit.setEnabled(false);
		securitySubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				validateSecurityAnswer();
			}
		});

		TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Trimming means whitespace-only input such as "   " keeps the button disabled,
				// while "a " enables it.
				String username = s.toString().trim();
				if(username.length() == 0) {
					securitySubmit.setAlpha(.5f);
					securitySubmit.setEnabled(false);
				} else {
					securitySubmit.setAlpha(1f);
					securitySubmit.setEnabled(true);
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		};
		inputSecurityAnswer.addTextChangedListener(fieldValidatorTextWatcher);
	}

	/**
	 * Any view attached to the window supplies a usable token, which is why the labels pass
	 * themselves in.
	 */
	private void hideKeyboard(View view) {
		InputMethodManager inputMethodManager =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				view.getWindowToken(),
				0
		);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Up navigation clears the OpenID auth states before opening LoginActivity; this activity
		// is not finished here. Returning true marks every menu item as consumed.
		if (menuItem.getItemId() == android.R.id.home) {
			OpenIdHelper.resetOpenIdAuthStates(getApplicationContext());
			Intent i = new Intent(getApplicationContext(), LoginActivity.class);
			startActivity(i);
		}
		return true;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context through LocaleHelper so resources resolve in the locale it picks.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}
	//endregion

	////region Security Question
	private void validateSecurityAnswer() {
		securityAnswer = inputSecurityAnswer.getText().toString();
		inputSecurityAnswer.setError(null);

		View focusView = null;
		boolean cancel = false;

		// Check for a valid answer, if the user entered one.
		if (TextUtils.isEmpty(securityAnswer)) {
			inputSecurityAnswer.setError(getString(R.string.error_field_required));
			focusView = inputSecurityAnswer;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the first
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Indeterminate dialog that stays open until the receiver dismisses it when a result
			// arrives.
			progress = new ProgressDialog(this);
			progress.setTitle("");
			String checkinData = getString(R.string.checking_data);
			SpannableStringBuilder biggerText = new SpannableStringBuilder(checkinData);
			progress.setMessage(biggerText);
			progress.setIndeterminate(true);
			progress.show();
			checkSecurityAnswer();
		}
	}

	private void checkSecurityAnswer() {

		// Each callback builds a fresh handler bound to this activity. Both failure overloads,
		// with or without a body, take the same fail path. The request is started only after the
		// listener is in place.
		RestAPIClient restAPIClient = new RestAPIClient(new RestApiClientInt<SecurityQuestionResponse>() {
			@Override
			public void response(SecurityQuestionResponse streamReader) {
				new ActionCheckSecurityAnswerHandler(SecurityQuestionActivity.this).processSecurityQuestionResponse(streamReader);
			}

			@Override
			public void failure() {
				new ActionCheckSecurityAnswerHandler(SecurityQuestionActivity.this).sendBroadCastFail();
			}

			@Override
			public void failure(SecurityQuestionResponse streamReader) {
				new ActionCheckSecurityAnswerHandler(SecurityQuestionActivity.this).sendBroadCastFail();
			}
		}, this);
		restAPIClient.getCheckSecurityAnswer(securityAnswer, securityQuestionId);
	}

	/**
	 * Intents without extras are ignored. "result" is read with getInt, so a missing key gives 0,
	 * which matches no case.
	 */
	private final BroadcastReceiver securityAnswerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if (b != null) {
				progress.dismiss();
				Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
				switch(b.getInt("result")) {
					case 21:
						// Result 21: if the box is ticked, AskSecurityQuestion is set to false in
						// the default shared preferences. Then HomeActivity opens carrying this
						// activity's original extras, and a PASS event is logged. This activity is
						// not finished.
						if(rememberDecision.isChecked()) {
							SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
							editor.putBoolean("AskSecurityQuestion", false);
							editor.apply();
						}
						if(User.getInstance().isCaregiver()) {
							Intent i = new Intent(getApplicationContext(), HomeActivity.class);
							i.putExtras(getIntent());
							startActivity(i);
						} else {
							Intent i = new Intent(getApplicationContext(), HomeActivity.class);
							i.putExtras(getIntent());
							startActivity(i);
						}
						Bundle bundle = new Bundle();
						bundle.putString("RESULT","PASS");
						LogManager.logApiAndFirebaseEvents(context, "LoginSecurityQuestion", Constants.GoogleAnalytics.EventGroups.Login, bundle);
						break;
					case 22:
						// Result 22 and result 23 both need a failAnswerTitle extra, because it is
						// wrapped in a builder and its length is taken. The custom font span
						// covers the whole title.
						SpannableStringBuilder SS = new SpannableStringBuilder(b.getString("failAnswerTitle"));
						SS.setSpan (new CustomTypefaceSpan("", customFont), 0, b.getString("failAnswerTitle").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SecurityQuestionActivity.this);
						alertDialogBuilder.setTitle(SS)
							.setMessage(b.getString("failAnswerDescription"))
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								// Confirming swaps in the next question carried by the same
								// broadcast and clears the answer. Clearing fires the watcher with
								// empty text, which disables submit again.
								public void onClick(DialogInterface dialog, int id) {
									securityQuestionId = b.getInt("securityQuestionId");
									securityQuestion.setText(b.getString("securityQuestionText"));
									inputSecurityAnswer.getText().clear();
								}
							});
						final AlertDialog alert = alertDialogBuilder.create();
						alert.show();
						// The message view and the positive button exist only after show(), so the
						// font is applied here rather than on the builder.
						TextView messageText = alert.findViewById(android.R.id.message);
						messageText.setTypeface(customFont);
						Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
						okButton.setTypeface(customFont);
						// Logs a FAIL event for the same event name used on success.
						Bundle bundle2 = new Bundle();
						bundle2.putString("RESULT","FAIL");
						LogManager.logApiAndFirebaseEvents(context, "LoginSecurityQuestion", Constants.GoogleAnalytics.EventGroups.Login, bundle2);
						break;
					case 23:
						// Result 23: once the non-cancelable dialog is confirmed, the OpenID
						// states are reset, LoginActivity opens and this activity finishes. No
						// analytics event is logged in this branch.
						SpannableStringBuilder SS2 = new SpannableStringBuilder(b.getString("failAnswerTitle"));
						SS2.setSpan (new CustomTypefaceSpan("", customFont), 0, b.getString("failAnswerTitle").length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(SecurityQuestionActivity.this);
						alertDialogBuilder2.setTitle(SS2)
							.setMessage(b.getString("failAnswerDescription"))
							.setCancelable(false)
							.setPositiveButton("OK",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									OpenIdHelper.resetOpenIdAuthStates(context);
									Intent i = new Intent(getApplicationContext(), LoginActivity.class);
									startActivity(i);
									finish();
								}
							});
						final AlertDialog alert2 = alertDialogBuilder2.create();
						alert2.show();
						TextView messageText2 = alert2.findViewById(android.R.id.message);
						messageText2.setTypeface(customFont);
						Button okButton2 = alert2.getButton(DialogInterface.BUTTON_POSITIVE);
						okButton2.setTypeface(customFont);
						break;
				}
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Not exported, so only broadcasts from this app are delivered. Results sent while the
		// activity is paused are not received here.
		ContextCompat.registerReceiver(this, securityAnswerReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.userCheckSecurityAnswer"), ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so every resume is matched by one unregister.
		unregisterReceiver(securityAnswerReceiver);
	}
	//endregion
}
