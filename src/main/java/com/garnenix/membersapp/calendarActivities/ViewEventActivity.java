/*
 * Shows the event stored as selected in EventsManager: title, summary, place, start date and time,
 * and the end row only when an end date exists. For events where isUserEvent is true, it shows a
 * remove button and an edit action. The remove button asks for confirmation, shows a spinner and
 * starts MMMIntentService's remove action, whose broadcast goes to RemoveEventReceiver. The
 * activity also listens for the events-list broadcast; on success it opens EventsActivity, and
 * otherwise it shows a generic error. Both receivers are registered in onResume and unregistered
 * in onPause, and the fields are refilled on each resume so an edit shows when the user returns.
 */
package com.garnenix.membersapp.calendarActivities;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.RemoveEventReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Event;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.managers.EventsManager;

public class ViewEventActivity extends MMMActivity implements SpinnerDialog {

    TextView title;
    TextView description;
    TextView place;
    TextView startDate;
    TextView endDate;
    TextView starTime;
    TextView endTime;
    TextView titleTxtView;
    ProgressDialog progress;
    /**
     * Holds the activity so the dialog builder inside the click listener has a Context, since this
     * there refers to the listener.
     */
    ViewEventActivity mView;
    /**
     * Built with this activity and active only between onResume and onPause; it handles the
     * remove-event broadcast.
     */
    private final RemoveEventReceiver eventRemovedReceiver  = new RemoveEventReceiver(this);

    @Override
    public void OnProgressShow(){
        // Builds a new indeterminate dialog each call, with the message in the tf typeface; the
        // reference to any earlier one is replaced.
        progress = new ProgressDialog(this);
        progress.setTitle("");
        String loading = getString(R.string.checking_data);
        SpannableStringBuilder SBuilder = new SpannableStringBuilder(loading);
        SBuilder.setSpan( new CustomTypefaceSpan("", tf), 0, loading.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(SBuilder);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss(){
        // Dismisses only the most recently created dialog.
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_event);

        mView = this;

        /* Set data to the view. */
        _setEventData();
        LinearLayout btnRemoveEvent = (LinearLayout) findViewById(R.id.btn_remove_event);
        // The selected event must be set before this screen starts, because it is read here with
        // no null check.
        if(EventsManager.getInstance().getSelectedEvent().isUserEvent()) {
            btnRemoveEvent.setVisibility(View.VISIBLE);
        }
        else {
            btnRemoveEvent.setVisibility(View.GONE);
        }

        btnRemoveEvent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // 1. Instantiate an AlertDialog.Builder with its constructor
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mView);

                // 2. Chain together various setter methods to set the dialog characteristics
                alertDialog.setMessage(getString(R.string.confirm_delete_event))
                        .setNegativeButton(getString(R.string.language_no), new DialogInterface.OnClickListener() {
                            // No only closes the dialog, which AlertDialog buttons do by default.
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        })
                        .setPositiveButton(R.string.language_yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The spinner is shown here, and this activity's code dismisses it
                                // only in eventsReceiver, when an events-list broadcast arrives.
                                OnProgressShow();
                                // The service gets the event's protected id, not the event object.
                                MMMIntentService.startActionRemoveEvent(getApplicationContext(),
                                        EventsManager.getInstance().getSelectedEvent().getEventIdProtected());
                            }
                        });

                // 3. Get the AlertDialog from create()
                AlertDialog dialog = alertDialog.create();

                // The dialog's message view and buttons exist only once it is shown, so the
                // typeface calls below must come after show.
                dialog.show();

                TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                textView.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));

                Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                btn1.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));

                Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                btn2.setTypeface(FontCache.getMonserratRegular(getApplicationContext()));

            }
        });

        // Uses the same custom action bar as the events screen, whose action view becomes edit or
        // is hidden.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(),
                R.string.event_detalle_event_activity, tf);

        setEditInfoAction(getSupportActionBar().getCustomView());

        // Logs the detail view once per create.
        LogManager.logApiAndFirebaseEvents(getApplicationContext(),
                Constants.GoogleAnalytics.Calendar.Detail,
                Constants.GoogleAnalytics.EventGroups.Calendar);

    }

    /**
     * Reads the current selection on each call, from onCreate and again from onResume, so changes
     * saved in EventsManager by the edit screen appear here.
     */
    private void _setEventData(){

        Event currentEvent = EventsManager.getInstance().getSelectedEvent();

        title = (TextView)findViewById(R.id.event_title);
        description = (TextView)findViewById(R.id.event_description);
        place = (TextView)findViewById(R.id.event_place);
        startDate = (TextView)findViewById(R.id.start_date_date);
        starTime = (TextView)findViewById(R.id.start_date_time);
        endDate = (TextView)findViewById(R.id.end_date_date);
        endTime = (TextView)findViewById(R.id.end_date_time);
        LinearLayout endLinear = (LinearLayout) findViewById(R.id.layout_end_date);

        title.setText(currentEvent.getTitle());
        description.setText(currentEvent.getSummary());
        place.setText(currentEvent.getLocationName());
        // Start date and time use the same two patterns as the end row, so both rows read alike.
        startDate.setText(UIHelper.maskDateWithFormat(currentEvent.getStartDate(), "MM . dd . yyyy"));
        starTime.setText(UIHelper.maskDateWithFormat(currentEvent.getStartDate(), "hh:mm a"));

        // The end is optional: when it is null, the whole end layout is hidden rather than showing
        // stale or empty text.
        if(currentEvent.getEndDate() != null){
            endDate.setText(UIHelper.maskDateWithFormat(currentEvent.getEndDate(), "MM . dd . yyyy"));
            endTime.setText(UIHelper.maskDateWithFormat(currentEvent.getEndDate(), "hh:mm a"));
            endLinear.setVisibility(View.VISIBLE);
        }else {
            endLinear.setVisibility(View.GONE);
        }
    }

    /**
     * Enable edit button to update data; hidden for events the user didn't create.
     */
    private void setEditInfoAction(View customView) {

        if(EventsManager.getInstance().getSelectedEvent().isUserEvent()) {
            // The shared action view becomes edit, and it leaves the selected event set so
            // AddEventActivity can find it in EventsManager.
            titleTxtView = (TextView) customView.findViewById(R.id.profile_ab_action);
            titleTxtView.setTypeface(tf);
            titleTxtView.setText(getString(R.string.event_edit));
            titleTxtView.setVisibility(View.VISIBLE);
            titleTxtView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent _editPersonalInfoActivity = new Intent(getApplicationContext(), AddEventActivity.class);
                    startActivity(_editPersonalInfoActivity);
                }
            });
        }
        else{
            // The view is hidden explicitly, because the layout is shared with the add action,
            // which is shown by default.
            titleTxtView = (TextView) customView.findViewById(R.id.profile_ab_action);
            titleTxtView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refills the views on return from editing, before the receivers start listening.
        _setEventData();

        // The remove broadcast goes to RemoveEventReceiver, and the events-list broadcast goes to
        // eventsReceiver below.
        registerReceiver(eventRemovedReceiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.removeEvent"));

        registerReceiver(eventsReceiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.eventsList"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(eventRemovedReceiver);
        // Both unregister calls match the registrations in onResume.
        unregisterReceiver(eventsReceiver);
    }

    /**
     * On a successful events-list broadcast this starts a new EventsActivity instead of calling
     * finish, so this activity stays on the back stack.
     */
    private final BroadcastReceiver eventsReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Closes the spinner started by the remove confirmation before handling the
                // result.
                OnProgressDismiss();
                int result = bundle.getInt("result");
                // 28 is the service's success result
                if(result == 28) {
                    Intent _calendarActivity = new Intent(ViewEventActivity.this, EventsActivity.class);
                    startActivity(_calendarActivity);
                }
                else{
                    // Any result other than success shows the shared generic error, and the
                    // activity stays on the current event.
                    UIHelper.showGenericErrorMessage(ViewEventActivity.this);
                }
            }
        }
    };
}
