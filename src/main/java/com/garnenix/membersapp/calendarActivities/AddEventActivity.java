/*
 * Lets the user create a new calendar event or edit the one selected in the EventsManager
 * singleton, through separate month, day, year, hour, minute and AM/PM fields for a start and an
 * optional end. The mode is fixed in onCreate: a non-null selected event prefills the form and
 * switches titles to edit mode, otherwise only a future selected date is prefilled. Pressing the
 * button first checks that the name and start fields are filled, then validateEventData parses and
 * range-checks them, builds Date values and starts an MMMIntentService add or edit action. The
 * service reports back through two broadcast receivers, registered only between onResume and
 * onPause, which refresh EventsManager and close the screen or show an error dialog.
 */
package com.garnenix.membersapp.calendarActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.managers.EventsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements SpinnerDialog so the progress dialog shown while the service request runs can also be
 * dismissed by code that only holds the context.
 */
public class AddEventActivity extends MMMActivity implements SpinnerDialog {

	TextView titleTxtView;
	/**
	 * Set once in onCreate and read again in validateEventData to choose between the edit and add
	 * service actions.
	 */
	private boolean isEdition=false;
	
	EditText eventDescription;
	EditText eventName;
	EditText eventPlace;
	
	EditText eventStartDateMonth;
	EditText eventStartDateDay;
	EditText eventStartDateYear;
	EditText eventStartDateHour;
	EditText eventStartDateMinute;
	
	EditText eventEndDateMonth;
	EditText eventEndDateDay;
	EditText eventEndDateYear;
	EditText eventEndDateHour;
	EditText eventEndDateMinute;
	
	Spinner startDateAMPM;
	Spinner endDateAMPM;
	
	Button addButton;
	
	/**
	 * Holds the dialog from the latest OnProgressShow call; OnProgressDismiss and the add receiver
	 * dismiss this same instance.
	 */
	ProgressDialog progress;
	
	@Override
	public void OnProgressShow() {
		// Creates a fresh indeterminate dialog on each call, replacing the reference to any
		// earlier one.
		progress = new ProgressDialog(this);
		progress.setTitle("");
    	
    	String progressMessage = getString(R.string.checking_data);
    	SpannableStringBuilder biggerText = new SpannableStringBuilder(progressMessage);
    	// The span covers the whole message, from index 0 to its length, so every character is
    	// drawn with the activity typeface tf.
    	biggerText.setSpan(new CustomTypefaceSpan("", tf), 0, progressMessage.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		progress.setMessage(biggerText);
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
		setContentView(R.layout.activity_add_event);
		
		//Check if it's a edit action
    	if(EventsManager.getInstance().getSelectedEvent()!=null){
    		// A non-null selected event is what puts the screen in edit mode; the header title and
    		// subtitle are switched before the rest of the form is set up.
    		isEdition=true;
    		TextView title = (TextView)findViewById(R.id.activity_title);
        	TextView sub_title = (TextView)findViewById(R.id.activity_subtitle);
    		
        	title.setText(R.string.event_detalle_title);
        	sub_title.setText(R.string.event_detalle_subtitle);
    	}
		
    	// The action bar shows only the custom layout, whose title and cancel action are filled in
    	// below.
    	getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    	
        if (isEdition) {
			Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.event_detalle_event_activity, tf);

			LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Calendar.Edit,
					Constants.GoogleAnalytics.EventGroups.Calendar);
		} else {
			Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.event_new_event, tf);

			LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Calendar.Add,
					Constants.GoogleAnalytics.EventGroups.Calendar);
		}
    	
        // Must run after setCustomView, because it looks up the cancel view inside that custom
        // layout.
        setEditInfoAction(getSupportActionBar().getCustomView());

    	eventDescription = (EditText)findViewById(R.id.event_edit_description);
    	eventName = (EditText)findViewById(R.id.event_edit_title);
    	eventPlace = (EditText)findViewById(R.id.event_edit_place);
    	
    	eventStartDateMonth = (EditText)findViewById(R.id.event_star_date_month);
    	eventStartDateDay = (EditText)findViewById(R.id.event_star_date_day);
    	eventStartDateYear = (EditText)findViewById(R.id.event_star_date_year);
    	eventStartDateHour = (EditText)findViewById(R.id.event_star_date_hour);
    	eventStartDateMinute = (EditText)findViewById(R.id.event_star_date_minute);
    	
    	eventEndDateMonth = (EditText)findViewById(R.id.event_end_date_month);
    	eventEndDateDay = (EditText)findViewById(R.id.event_end_date_day);
    	eventEndDateYear = (EditText)findViewById(R.id.event_end_date_year);
    	eventEndDateHour = (EditText)findViewById(R.id.event_end_date_hour);
    	eventEndDateMinute = (EditText)findViewById(R.id.event_end_date_minute);
    	
    	startDateAMPM = (Spinner)findViewById(R.id.event_start_date_am);
    	endDateAMPM = (Spinner)findViewById(R.id.event_end_date_am);
    	
    	// The AM/PM adapters have to be attached here, before the edit branch below calls
    	// setSelection on the spinners.
    	addOptionsToSpinners();
    	
    	if (isEdition) {
			Event currentEvent = EventsManager.getInstance().getSelectedEvent();

			eventDescription.setText(currentEvent.getSummary());
			eventName.setText(currentEvent.getTitle());
			eventPlace.setText(currentEvent.getLocationName());

			Date startEventDate = currentEvent.getStartDate();
			Date endEventDate = currentEvent.getEndDate();

			// Calendar.MONTH is zero-based, hence the +1, and Calendar.HOUR is the 12-hour field,
			// 0 to 11; for a start at 14:05 the fields become hour 2 and minute 5.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startEventDate);

			eventStartDateMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
			eventStartDateDay.setText(String.valueOf((calendar.get(Calendar.DAY_OF_MONTH))));
			eventStartDateYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
			eventStartDateHour.setText(String.valueOf(calendar.get(Calendar.HOUR)));

			// "H" formats the 24-hour hour without padding, so it parses to 0 to 23 and decides
			// the AM/PM choice; for 14:05 it gives "14" and selects index 1, "PM".
			SimpleDateFormat simpleDateformat = new SimpleDateFormat("H");
			String startEventTime = simpleDateformat.format(EventsManager.getInstance().getSelectedEvent().getStartDate());

			eventStartDateMinute.setText(String.valueOf(calendar.get(Calendar.MINUTE)));

			if (Integer.parseInt(startEventTime) >= 12) {
				startDateAMPM.setSelection(1);
			} else {
				startDateAMPM.setSelection(0);
			}

			// The end date is optional, so the end fields stay empty when the event has none.
			if (endEventDate != null) {
				calendar.setTime(endEventDate);

				eventEndDateMonth.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1));
				eventEndDateDay.setText(String.valueOf((calendar.get(Calendar.DAY_OF_MONTH))));
				eventEndDateYear.setText(String.valueOf(calendar.get(Calendar.YEAR)));
				eventEndDateHour.setText(String.valueOf(calendar.get(Calendar.HOUR)));

				String endEventTime = simpleDateformat.format(EventsManager.getInstance().getSelectedEvent().getEndDate());

				eventEndDateMinute.setText(String.valueOf(calendar.get(Calendar.MINUTE)));

				if (Integer.parseInt(endEventTime) >= 12) {
					endDateAMPM.setSelection(1);
				} else {
					endDateAMPM.setSelection(0);
				}
			}
		} else {
			//Set start date
			Date selectedDate = EventsManager.getInstance().getSelectedDate();
			// A selected date is copied into the start fields only when it is later than the
			// current moment; a past or missing date leaves them blank, and the time fields are
			// never prefilled here.
			if (selectedDate != null && selectedDate.compareTo(Calendar.getInstance().getTime()) > 0) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(selectedDate);

				int selectedYear = calendar.get(Calendar.YEAR);
				int selectedMonth = calendar.get(Calendar.MONTH);
				int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

				eventStartDateMonth.setText(String.valueOf(selectedMonth + 1));
				eventStartDateDay.setText(String.valueOf(selectedDay));
				eventStartDateYear.setText(String.valueOf(selectedYear));
			}
		}
    	
    	//Go to next focus
    	eventStartDateMonth.addTextChangedListener(getTextWatcher(2, eventStartDateDay));
    	// Each field moves focus to the next once it holds its full length: two digits for month,
    	// day, hour and minute, four for the year, running from the start month through to the end
    	// minute.
    	eventStartDateDay.addTextChangedListener(getTextWatcher(2, eventStartDateYear));
    	eventStartDateYear.addTextChangedListener(getTextWatcher(4,eventStartDateHour));
    	eventStartDateHour.addTextChangedListener(getTextWatcher(2,eventStartDateMinute));
    	eventStartDateMinute.addTextChangedListener(getTextWatcher(2,eventEndDateMonth));
    	eventEndDateMonth.addTextChangedListener(getTextWatcher(2,eventEndDateDay));
    	eventEndDateDay.addTextChangedListener(getTextWatcher(2,eventEndDateYear));
    	eventEndDateYear.addTextChangedListener(getTextWatcher(4,eventEndDateHour));
    	eventEndDateHour.addTextChangedListener(getTextWatcher(2,eventEndDateMinute));
    	// After the last end field, focus moves on to the place field.
    	eventEndDateMinute.addTextChangedListener(getTextWatcher(2,eventPlace));
    	
    	addButton = (Button)findViewById(R.id.event_add_button);
    	// The button does not submit directly; enableNextButton first checks that the required
    	// fields are filled.
    	addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enableNextButton();
			}
    	});

		LinearLayout layoutBack = (LinearLayout) findViewById(R.id.layout_back);
		// Requesting focus on this layout when the screen opens keeps it from starting on one of
		// the text fields.
		layoutBack.requestFocus();
	}
	
	/**
	 * Returns a watcher that moves focus to textv when the watched field reaches length
	 * characters.
	 */
	private TextWatcher getTextWatcher(final int length,final EditText textv){
		return new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted, so this fires when exactly
				// length characters arrive in one change, as with a paste.
				if (count==length) {
					 textv.requestFocus();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

			public void afterTextChanged(Editable s) { 
				 // For typing one digit at a time: typing "1" then "2" into the month leaves
				 // length 2 and jumps to the day field.
				 if(s.length()==length){ 
			   		 textv.requestFocus();
			    }
			}
	 	};
	}
	
	/**
	 * Runs only after enableNextButton has found the name and every start field non-empty, so the
	 * five start strings parsed below hold text; the end strings may still be empty.
	 */
	private void validateEventData() {
		String eventDescriptionStr = eventDescription.getText().toString();
		String eventNameStr = eventName.getText().toString();
		String eventPlaceStr = eventPlace.getText().toString();
		
		String eventStartMonthStr = eventStartDateMonth.getText().toString();
		String eventStartDayStr = eventStartDateDay.getText().toString();
		String eventStartYearStr = eventStartDateYear.getText().toString();
		String eventStartHourStr = eventStartDateHour.getText().toString();
		String eventStartMinuteStr = eventStartDateMinute.getText().toString();
		
		String eventEndMonthStr = eventEndDateMonth.getText().toString();
		String eventEndDayStr = eventEndDateDay.getText().toString();
		String eventEndYearStr = eventEndDateYear.getText().toString();
		String eventEndHourStr = eventEndDateHour.getText().toString();
		String eventEndMinuteStr = eventEndDateMinute.getText().toString();

		//parse start date fields
		int eventStartYear = Integer.parseInt(eventStartYearStr);
		int eventStartMonth = Integer.parseInt(eventStartMonthStr);
		int eventStartDay = Integer.parseInt(eventStartDayStr);
		int eventStartHour = Integer.parseInt(eventStartHourStr);
		int eventStartMinutes = Integer.parseInt(eventStartMinuteStr);
		
		// Every failed check sets an error on its own field and clears this flag instead of
		// returning, so all bad fields are marked in a single pass.
		boolean validFields = true;
		
		if (eventStartMonth < 1 || eventStartMonth > 12) {
			eventStartDateMonth.setError(Helper.getSpannableText(getString(R.string.error_invalid_month), tf));
			validFields = false;
		}
		
		// Years outside 2000 to 2099 are refused for both start and end.
		if (eventStartYear < 2000 || eventStartYear > 2099) {
			eventStartDateYear.setError(Helper.getSpannableText(getString(R.string.error_invalid_year), tf));
			validFields = false;
		}
		
		//initialize calendar with start year/month
		Calendar calendar = Calendar.getInstance();
		// Day is set to 1 before the month-length check, so the maximum reflects the chosen month
		// and year: February 2024 yields 29, so 30 is refused.
		calendar.set(Calendar.YEAR, eventStartYear);
		calendar.set(Calendar.MONTH, eventStartMonth - 1);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		
		// The day is bounded by the length of the chosen month (counted from its first day), so
		// that a day past its end is refused rather than rolled into the next month.
		if (eventStartDay < 1 || eventStartDay > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			eventStartDateDay.setError(Helper.getSpannableText(getString(R.string.error_invalid_day), tf));
			validFields = false;
		}
		// The day is set even when it failed the check; the flag still blocks sending, and the
		// Date built here is used only for the comparisons below.
		calendar.set(Calendar.DAY_OF_MONTH, eventStartDay);

		//12 AM is midnight, 12 PM is noon
		int eventStartHourIndex;
		// Maps the 12-hour entry to HOUR_OF_DAY: 3 PM gives 3 + 12 = 15, 12 PM stays 12, 12 AM
		// gives 12 - 12 = 0, and 7 AM stays 7.
		if (startDateAMPM.getSelectedItem().toString().compareTo("PM") == 0) {
			eventStartHourIndex = eventStartHour != 12 ? 12 : 0;
		} else {
			eventStartHourIndex = eventStartHour == 12 ? -12 : 0;
		}
		// The range check runs after the offset is chosen, so 0 is accepted too; 0 AM maps to hour
		// 0.
		if (eventStartHour < 0 || eventStartHour > 12) {
			eventStartDateHour.setError(Helper.getSpannableText(getString(R.string.error_invalid_hour), tf));
			validFields = false;
		}
		
		if (eventStartMinutes < 0 || eventStartMinutes > 59) {
			eventStartDateMinute.setError(Helper.getSpannableText(getString(R.string.error_invalid_minute), tf));
			validFields = false;
		}
		//initialize calendar with start hours/minutes
		calendar.set(Calendar.HOUR_OF_DAY, eventStartHour + eventStartHourIndex);
		calendar.set(Calendar.MINUTE, eventStartMinutes);
		calendar.set(Calendar.SECOND, 0);
		
		// Seconds are zeroed, so the start can be compared with the end and with the current time
		// at minute precision.
		Date startDate = calendar.getTime();
		Date endDate = null;
		// An end date is built only when all five end fields are non-empty; if any is blank the
		// event is sent without an end.
		if (eventEndYearStr.length() != 0 && 
			eventEndMonthStr.length() != 0 &&
			eventEndDayStr.length() != 0 &&
			eventEndHourStr.length() != 0 && 
			eventEndMinuteStr.length() != 0) {
			
			int eventEndYear = Integer.parseInt(eventEndYearStr);
			int eventEndMonth = Integer.parseInt(eventEndMonthStr);
			int eventEndDay = Integer.parseInt(eventEndDayStr);
			int eventEndHour = Integer.parseInt(eventEndHourStr);
			int eventEndMinutes = Integer.parseInt(eventEndMinuteStr);
			
			if (eventEndMonth < 1 || eventEndMonth > 12) {
				eventEndDateMonth.setError(Helper.getSpannableText(getString(R.string.error_invalid_month), tf));
				validFields = false;
			}
			
			if (eventEndYear < 2000 || eventEndYear > 2099) {
				eventEndDateYear.setError(Helper.getSpannableText(getString(R.string.error_invalid_year), tf));
				validFields = false;
			}
			
			//initialize calendar with end year/month
			calendar.set(Calendar.YEAR, eventEndYear);
			// The same Calendar is reused for the end; year, month, day, hour, minute and second
			// are all set again, so no start value carries over into these fields.
			calendar.set(Calendar.MONTH, eventEndMonth - 1);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			
			if (eventEndDay < 1 || eventEndDay > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
				eventEndDateDay.setError(Helper.getSpannableText(getString(R.string.error_invalid_day), tf));
				validFields = false;
			}
			calendar.set(Calendar.DAY_OF_MONTH, eventEndDay);

			int eventEndHourIndex;
			if (endDateAMPM.getSelectedItem().toString().compareTo("PM") == 0) {
				eventEndHourIndex = eventEndHour != 12 ? 12 : 0;
			} else {
				eventEndHourIndex = eventEndHour == 12 ? -12 : 0;
			}
			if (eventEndHour < 0 || eventEndHour > 12) {
				eventEndDateHour.setError(Helper.getSpannableText(getString(R.string.error_invalid_hour), tf));
				validFields = false;
			}
			
			if (eventEndMinutes < 0 || eventEndMinutes > 59) {
				eventEndDateMinute.setError(Helper.getSpannableText(getString(R.string.error_invalid_minute), tf));
				validFields = false;
			}
			//initialize calendar with end hours/minutes
			calendar.set(Calendar.HOUR_OF_DAY, eventEndHour + eventEndHourIndex);
			calendar.set(Calendar.MINUTE, eventEndMinutes);
			calendar.set(Calendar.SECOND, 0);
			endDate = calendar.getTime();
		}

		// An end earlier than the start shows a dialog and blocks sending; an end equal to the
		// start is allowed.
		if (endDate != null && endDate.compareTo(startDate) < 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.error_end_date_minor_than_start))
				.setPositiveButton(getString(R.string.language_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				});
			AlertDialog alert =  builder.create();
			alert.show();
			
            // The dialog's views exist only after show(), which is why the typeface is applied
            // after that call.
            TextView alertMess = (TextView)alert.findViewById(android.R.id.message);
            TextView aceptar = (TextView)alert.getButton(DialogInterface.BUTTON_POSITIVE);
            alertMess.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
            aceptar.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));

			validFields = false;
		}

		// A start before the current moment is refused; this also applies when editing an event.
		if (startDate.compareTo(Calendar.getInstance().getTime()) < 0) {
			Log.v("time","time:"+Calendar.getInstance().getTime());
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.error_start_date_past))
					.setPositiveButton(getString(R.string.language_ok), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			AlertDialog alert =  builder.create();
			alert.show();

			TextView alertMess = (TextView)alert.findViewById(android.R.id.message);
			TextView aceptar = (TextView)alert.getButton(DialogInterface.BUTTON_POSITIVE);
			alertMess.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
			aceptar.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));

			validFields = false;
		}

		// On success, the progress dialog stays open until one of the receivers hears back from
		// the service.
		if (validFields) {
			OnProgressShow();
			// Both dates are sent to the service as strings in this format, with a 24-hour hour,
			// e.g. "03-07-2025 15:00:00".
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

			if (isEdition) {

				if(endDate!=null){
					// The edited copy is stored as EventsManager's updated event;
					// editEventReceiver promotes it to the selected event only once the service
					// reports code 28.
					Event event = new Event(EventsManager.getInstance().getSelectedEvent());
					event.setTitle(eventNameStr);
					event.setSummary(eventDescriptionStr);
					event.setLocationName(eventPlaceStr);
					event.setStartDate(startDate);
					event.setEndDate(endDate);

					EventsManager.getInstance().setUpdatedEvent(event);

					// The id sent with the request comes from the selected event, not from the
					// copy.
					MMMIntentService.startActionEditEvent(getApplicationContext(), EventsManager.getInstance().getSelectedEvent().getEventIdProtected(),
							eventNameStr, eventDescriptionStr,	eventPlaceStr,	sdf.format(startDate), sdf.format(endDate));
				}
				else{
					Event event = new Event(EventsManager.getInstance().getSelectedEvent());
					event.setTitle(eventNameStr);
					event.setSummary(eventDescriptionStr);
					event.setLocationName(eventPlaceStr);
					event.setStartDate(startDate);
					event.setEndDate(null);

					EventsManager.getInstance().setUpdatedEvent(event);

					MMMIntentService.startActionEditEvent(getApplicationContext(), EventsManager.getInstance().getSelectedEvent().getEventIdProtected(),
							eventNameStr, eventDescriptionStr,	eventPlaceStr,	sdf.format(startDate),null);
				}
			} else {
				// A new event with no complete end passes null in place of the end date string.
				if (endDate != null) {
					MMMIntentService.startActionAddEvent(getApplicationContext(), eventNameStr,	eventDescriptionStr, 
							eventPlaceStr,	sdf.format(startDate), sdf.format(endDate));
				} else {
					MMMIntentService.startActionAddEvent(getApplicationContext(), eventNameStr,	eventDescriptionStr, 
							eventPlaceStr,	sdf.format(startDate),null);
				}
			}
		}
	}
	
	/**
	 * Only the name and the five start fields are required; description, place and all end fields
	 * may be left blank.
	 */
	private void enableNextButton() {
		boolean enable=true;
		if(eventName.getText().toString().trim().length()==0)
    		enable=false;
		if(eventStartDateMonth.getText().toString().trim().length()==0)
    		enable=false;
		if(eventStartDateDay.getText().toString().trim().length()==0)
    		enable=false;
		if(eventStartDateYear.getText().toString().trim().length()==0)
    		enable=false;
		if(eventStartDateHour.getText().toString().trim().length()==0)
    		enable=false;
		if(eventStartDateMinute.getText().toString().trim().length()==0)
    		enable=false;
    		
    	// When anything is missing, no field-level errors are set; a single dialog asks for all
    	// required fields.
    	if(enable){
			validateEventData();
		} else{ 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getString(R.string.error_all_field_required))
				.setPositiveButton(getString(R.string.language_ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			AlertDialog alert =  builder.create();
			alert.show();
            TextView alertMess = (TextView)alert.findViewById(android.R.id.message);
            TextView aceptar = (TextView)alert.getButton(DialogInterface.BUTTON_POSITIVE);
            alertMess.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
            aceptar.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
		}
	}
	
	/**
	 * Turns the action bar's custom action text into a cancel button that closes the screen
	 * without saving.
	 */
	private void setEditInfoAction(View viewActionBar) {
    	titleTxtView = (TextView) viewActionBar.findViewById(R.id.profile_ab_action);
    	titleTxtView.setTypeface(tf);
    	titleTxtView.setText(getString(R.string.event_register_cancel));
    	titleTxtView.setOnClickListener(new View.OnClickListener() {
    	    public void onClick(View v) {
    	    	finish();
    	    }
        });
    }
	
	private void addOptionsToSpinners() {
		// One adapter feeds both spinners and applies tf to the closed view and to each drop-down
		// row.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.ampm_selected) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v =  super.getView(position, convertView, parent);
				((TextView) v).setTypeface(tf);
				return v;
	        }

			@Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v =  super.getDropDownView(position, convertView, parent);
                ((TextView) v).setTypeface(tf);

                return v;
            }
		};
		// Order matters: index 0 is "AM" and index 1 is "PM", matching the setSelection calls in
		// onCreate, and validateEventData compares the selected text against "PM".
		adapter.add("AM");
		adapter.add("PM");
		adapter.setDropDownViewResource(R.layout.textview);
		startDateAMPM.setAdapter(adapter);
		endDateAMPM.setAdapter(adapter);
	}
	
	/**
	 * Handles results of the add action sent by MMMIntentService; it receives them only while the
	 * activity is resumed.
	 */
	private BroadcastReceiver addEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle resultData = intent.getExtras();
			Typeface tf = FontCache.getMonserratRegular(context);
			if (resultData != null) {
				// A missing "result" key reads as 0, which matches neither branch, so such a
				// broadcast does nothing.
				int resultCode = resultData.getInt("result");

				// On code 28 the cached events are reset and the events list for the month around
				// today is requested again before the screen closes.
				if (resultCode == 28) {
					EventsManager.getInstance().resetInstance();
					// getMonthEdge returns two date strings, used here as the start and end of the
					// requested range.
					String[] dates = Helper.getMonthEdge(Calendar.getInstance().getTime());
					MMMIntentService.startActionGetEventsList(context, dates[0], dates[1]);
					EventsManager.getInstance().getEventsByDayAdapter().notifyDataSetChanged();
					if (progress != null) {
						progress.dismiss();
					}
					finish();
				} else if (resultCode == 8) {
					// The progress dialog is dismissed through the SpinnerDialog interface only if
					// the receiving context implements it.
					if (context instanceof SpinnerDialog) {
						((SpinnerDialog)context).OnProgressDismiss();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					String errorTitle = resultData.getString("result_error_title");
					// The title and message come from the broadcast when present and fall back to
					// the generic error strings when absent.
					if (errorTitle == null) {
						errorTitle = context.getString(R.string.error_generic_title);
					}
					SpannableStringBuilder biggerText = new SpannableStringBuilder(errorTitle);
					biggerText.setSpan(new CustomTypefaceSpan("", tf), 0, errorTitle.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					String errorMessage = resultData.getString("result_error_description");
					if (errorMessage == null) {
						errorMessage = context.getString(R.string.error_generic_message);
					}
					builder.setTitle(biggerText)
						.setMessage(errorMessage)
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

							}
						});
					AlertDialog alert =  builder.create();
					alert.show();
					((TextView) alert.findViewById(android.R.id.message)).setTypeface(tf);
					Button okButton = (Button)alert.getButton(AlertDialog.BUTTON_POSITIVE);
					okButton.setTypeface(tf);
				}
			}
		}
	};
	
	/**
	 * Handles results of the edit action; codes other than 28 and 8 are ignored, though the
	 * progress dialog is still dismissed.
	 */
	private final BroadcastReceiver editEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle data = intent.getExtras();
			if (data != null) {

				// Dismissed before the result code is read, so any broadcast carrying extras
				// closes the progress dialog.
				OnProgressDismiss();

				int code = data.getInt("result");

				switch (code) {

				case 28: {

					// Replaces the selected event and the matching list entry with the copy stored
					// by validateEventData, then refreshes the day adapter so the list shows the
					// edit.
					EventsManager.getInstance().setSelectedEvent(EventsManager.getInstance().getUpdatedEvent());
					EventsManager.getInstance().updateEvent(EventsManager.getInstance().getUpdatedEvent());
					EventsManager.getInstance().getEventsByDayAdapter().notifyDataSetChanged();

					finish();

				}
				break;
				// Shows the "fail-reasons" text from the broadcast as the message; no fallback is
				// given, unlike in the add receiver.
				case 8: {

					AlertDialog.Builder builder = new AlertDialog.Builder(AddEventActivity.this);
					builder.setMessage(data.getString("fail-reasons"))
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

						}
					});
					AlertDialog alert =  builder.create();
					alert.show();

					((TextView) alert.findViewById(android.R.id.message)).setTypeface(tf);

					Button okButton = (Button)alert.getButton(AlertDialog.BUTTON_POSITIVE);
					okButton.setTypeface(tf);

				}
				break;
				}
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both receivers are registered as not exported, so only broadcasts from within the app's
		// own process reach them.
		ContextCompat.registerReceiver(this, addEventReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.addEvent"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
		ContextCompat.registerReceiver(this, editEventReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.editEvent"),
				ContextCompat.RECEIVER_NOT_EXPORTED);
    }
	
	@Override
    protected void onPause() {
        super.onPause();
        // Unregistering here mirrors the registration in onResume, so a result that arrives while
        // the screen is paused is not delivered to it.
        unregisterReceiver(addEventReceiver);
        unregisterReceiver(editEventReceiver);
    }

}
