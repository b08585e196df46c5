/*
 * Builds the settings screen from the preferences XML and keeps its switches in step with a
 * private "settings" store, with server-side user settings and with platform state. All the work
 * happens in onCreatePreferences. It first hides the alert category unless the user is a member
 * with SOS enabled, then forces the push switch off when system notifications are blocked. It
 * fetches the server settings to show the notification language and attaches change and click
 * listeners. Finally it starts or stops fall detection to match the stored flag. The fetched list
 * is kept so a language change can edit it in place and send it back whole.
 */
package com.garnenix.membersapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.melmelor.bridge.ClientFunctions;
import com.melmelor.services.callbacks.CallbackDrop;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.interfaces.UserSettingsInterface;
import com.garnenix.membersapp.model.UserSettingsModels.UserSettings;
import com.garnenix.membersapp.model.ValidationResponseModel;
import com.garnenix.membersapp.network.RetrofitClientInstance;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SettingsFragment extends PreferenceFragmentCompat {
	public FirebaseAnalytics firebaseTracker;
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editorPreferences;
	/**
	 * Starts empty and is replaced by the list from the first successful fetch; the language
	 * listener edits its items in place.
	 */
	ArrayList<UserSettings> userSettingsGlobal = new ArrayList<>();
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.preferences, rootKey);
		// One editor is created here and shared by every listener below; each write calls apply(),
		// which commits asynchronously.
		sharedPreferences = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
		editorPreferences = sharedPreferences.edit();
		SwitchPreference pref = (SwitchPreference) findPreference("AskSecurityQuestion");
		Preference fontSize = (Preference) findPreference("preftFontSize");
		Preference prefChangePin = (Preference) findPreference("prefChangePin");
		final ListPreference notify_lang = (ListPreference) findPreference("mmm-language-notif");
		final SwitchPreference prefEmailNotification = (SwitchPreference) findPreference("pref_key_email_notifications");
		final SwitchPreference prefPushNotification = (SwitchPreference) findPreference("pref_key_push_notifications");
		Preference prefPairBeacon = (Preference) findPreference("prefPairIBeacon");
		final SwitchPreference prefFallDetection = (SwitchPreference) findPreference("pref_key_fall_detection");
		PreferenceCategory mmmAlertCategory = (PreferenceCategory) findPreference("mmm_alerta_key");

		// The category is visible only when both checks pass; for example, a member without SOS
		// does not see it.
		if(Helper.getIsMember(getContext()) && Helper.getSosEnabled(getContext())) {
			mmmAlertCategory.setVisible(true);
		} else {
			mmmAlertCategory.setVisible(false);
		}

		//Set switch for Push notifications turned off programatically by the user from Android native settings
		if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
			// Records the off state too, so the stored flag and the switch agree with the system
			// setting.
			editorPreferences.putBoolean("pref_key_push_notifications", false);
			editorPreferences.apply();
			prefPushNotification.setChecked(false);
		}

		Retrofit endpoint = RetrofitClientInstance.getRetrofitUserInstance(getContext());
		UserSettingsInterface service = endpoint.create(UserSettingsInterface.class);
		Call<ArrayList<UserSettings>> call = service.getUserSettings();

		// Runs asynchronously. A null body leaves the language summary and value untouched. Only
		// items whose configuration code is the notification language are used: "en-US" shows the
		// English summary, and any other value shows the Spanish one. The raw server value becomes
		// the list's value.
		call.enqueue(new Callback<ArrayList<UserSettings>>() {
			@Override
			public void onResponse(Call<ArrayList<UserSettings>> call, Response<ArrayList<UserSettings>> response) {
				ArrayList<UserSettings> userSettings = response.body();
				if (userSettings == null) {
					return;
				}
				userSettingsGlobal = userSettings;
				for (UserSettings item : userSettings) {
					if(item.getSystemConfiguration().ConfigurationCode.equals(Constants.SystemConfigurations.USER_NOTIFICATION_LANGUAGE)) {
						if(item.getValue().equals("en-US")) {
							notify_lang.setSummary(R.string.language_en_long);
						} else {
							notify_lang.setSummary(R.string.language_es_long); }
						notify_lang.setValue(item.getValue()); }
				}
			}
			@Override
			public void onFailure(Call<ArrayList<UserSettings>> call, Throwable t) {
				// Shows a toast only while attached, because getContext is null once the fragment
				// is detached.
				if (isAdded())
					Toast.makeText(getContext(), "Something went wrong...Please try later!", Toast.LENGTH_SHORT).show();
			}
		});

		if (pref != null) {
			// Returning false stops the preference library from applying or persisting the change.
			// The listener instead sets the switch itself and writes the flag to the "settings"
			// store.
			pref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Boolean isOn = (Boolean) newValue;
					editorPreferences.putBoolean("AskSecurityQuestion", isOn);
					pref.setChecked(isOn);
					editorPreferences.apply();
					return false;
				}
			});
		}

		if (prefPushNotification != null) {
			prefPushNotification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					Boolean isOn = (Boolean) newValue;
					// Turning push on while system notifications are blocked shows a prompt. "Yes"
					// opens this app's system details screen, "No" does nothing, and returning
					// false keeps the switch off. Otherwise the value is stored, and returning
					// true also lets the preference apply it.
					if (isOn) {
						if (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled()) {
							AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
							alertDialogBuilder.setMessage(R.string.preferences_disabled)
								.setNegativeButton(getString(R.string.language_no), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {

									}
								})
								.setPositiveButton(getString(R.string.language_yes), new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										Intent intent = new Intent();
										intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
										intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
										startActivity(intent);
									}
								});
							final AlertDialog alert = alertDialogBuilder.create();
							alert.show();
							TextView messageText = (TextView) alert.findViewById(android.R.id.message);
							return false;
						} else {
							editorPreferences.putBoolean("pref_key_push_notifications", isOn);
							prefPushNotification.setChecked(isOn);
							editorPreferences.apply();
							return true;
						}
					} else {
						editorPreferences.putBoolean("pref_key_push_notifications", isOn);
						prefPushNotification.setChecked(isOn);
						editorPreferences.apply();
						return true;
					}
				}
			});
		}

		if (prefEmailNotification != null) {
			prefEmailNotification.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// Same pattern as the security-question switch: stored manually, and false is
					// returned so the library does not persist it.
					Boolean isOn = (Boolean) newValue;
					editorPreferences.putBoolean("pref_key_email_notifications", isOn);
					prefEmailNotification.setChecked(isOn);
					editorPreferences.apply();
					return false;
				}
			});
		}

		if (prefChangePin != null) {
			prefChangePin.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Opens the PIN change screen; returning false leaves the click marked as not
					// handled.
					Intent i = new Intent(getContext(), ChangePinActivity.class);
					startActivity(i);
					return false;
				}
			});
		}

		if (fontSize != null) {
			fontSize.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Font size is not set in-app; this opens the system display settings instead.
					Intent fontSizeIntent = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
					startActivity(fontSizeIntent);
					return false;
				}
			});
		}

		notify_lang.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				String toast = "";
				for (UserSettings item : userSettingsGlobal) {
					if (item.getSystemConfiguration().ConfigurationCode.equals(Constants.SystemConfigurations.USER_NOTIFICATION_LANGUAGE)) {
						if (newValue.equals("en")) {
							item.setValue("en-US");
							toast = getResources().getString(R.string.language_en_long);
						} else {
							item.setValue("es-US");
							toast = getResources().getString(R.string.language_es_long);
						}
						notify_lang.setSummary(toast);
						editorPreferences.putString("mmm-language-notif", String.valueOf(newValue));
						editorPreferences.apply();
					}
				}
				Retrofit endpoint = RetrofitClientInstance.getRetrofitUserInstance(getContext());
				UserSettingsInterface service = endpoint.create(UserSettingsInterface.class);
				Call<ValidationResponseModel> call = service.setUserSettings(userSettingsGlobal);
				call.enqueue(new Callback<ValidationResponseModel>() {
					@Override
					public void onResponse(Call<ValidationResponseModel> call, Response<ValidationResponseModel> response) {
						// Settings already left show nothing.
						if (response.isSuccessful() && isAdded()) {
							Toast.makeText(getContext(), getString(R.string.notification_language_successful_change), Toast.LENGTH_LONG).show();
						}
					}
					@Override
					public void onFailure(Call<ValidationResponseModel> call, Throwable t) {
						// Same attachment guard as the fetch failure, since the reply can arrive
						// after the user leaves the screen.
						if (isAdded())
							Toast.makeText(getContext(), getString(R.string.error_network), Toast.LENGTH_LONG).show();
					}
				});
				return false;
			}
		});

		if (prefPairBeacon != null) {
			prefPairBeacon.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Opens the beacon pairing screen.
					Intent i = new Intent(getContext(), AlertaBeaconActivity.class);
					startActivity(i);
					return false;
				}
			});
		}

		if (prefFallDetection != null) {
			prefFallDetection.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					// On starts fall detection with a callback that does nothing; off stops it.
					// The choice is stored as "enableFallDetection", and returning false keeps the
					// library from persisting it.
					Boolean isOn = (Boolean) newValue;
					if(isOn) {
						ClientFunctions.startFallDetection(getActivity(), getContext(), new CallbackDrop() {
							@Override
							public void callbackReturn() {
							}
						});
					} else {
						ClientFunctions.stopFallDetection(getContext());
					}

					editorPreferences.putBoolean("enableFallDetection", isOn);
					prefFallDetection.setChecked(isOn);
					editorPreferences.apply();
					return false;
				}
			});
		}

		// On every creation the stored flag, which defaults to false, is applied again. Detection
		// starts or stops to match it, the switch is synced, and an enable or disable event is
		// logged.
		boolean fallDetectionEnabled = sharedPreferences.getBoolean("enableFallDetection", false);
		if(fallDetectionEnabled) {
			ClientFunctions.startFallDetection(getActivity(), getContext(), new CallbackDrop() {
				@Override
				public void callbackReturn() {
				}
			});
			prefFallDetection.setChecked(true);
			LogManager.logApiAndFirebaseEvents(getContext(), "MMMAlertaEnableFallDetection", Constants.GoogleAnalytics.EventGroups.MMMAlerta);
		} else {
			ClientFunctions.stopFallDetection(getContext());
			prefFallDetection.setChecked(false);
			LogManager.logApiAndFirebaseEvents(getContext(), "MMMAlertaDisableFallDetection", Constants.GoogleAnalytics.EventGroups.MMMAlerta);
		}
	}
}
