/*
 * Lists the caregiver's members and switches between a browse mode and an edit mode, toggled from
 * the action-bar text. In browse mode, tapping a member saves the caregiver's own profile values
 * in CaregiverManager, copies the member's values into the User singleton and opens HomeActivity.
 * onResume copies the saved values back when CaregiverManager reports read-only mode. In edit
 * mode, tapping a member asks for confirmation and then starts a removal request through
 * MMMIntentService, while a receiver registered between onResume and onPause listens for the
 * reply. Every back path (key, system back and action-bar up) goes through setBackScreen, which
 * resets User state and starts HomeActivity.
 */
package com.garnenix.membersapp.userActivities.userProfileActivities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.garnenix.membersapp.HomeActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.broadcastReceivers.DeleteAffiliateReceiver;
import com.garnenix.membersapp.common.Beneficiary;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.Popupable;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.CustomTypefaceSpan;
import com.garnenix.membersapp.components.MemberAdapter;
import com.garnenix.membersapp.components.MemberEditAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;
import com.garnenix.membersapp.profile.RegistrationActivity;

public class MyMembersActivity extends MMMActivity implements SpinnerDialog, Popupable
{
    /**
     * Holds only the adapter built in onCreate. updateUI later attaches new adapters to the list,
     * which is why refreshList asks the list for its current adapter instead of using this field.
     */
    public static MemberAdapter membersAdapter;
    public static ListView members;
    /**
     * listPosition is set on every item tap in either mode. beneficiatyToDelete is set only when a
     * removal is confirmed.
     */
    public static int listPosition;
    public static Beneficiary beneficiatyToDelete;
    /**
     * members and fa point at the most recently created instance and its list. They are static and
     * never cleared in this class.
     */
    public static Activity fa;
    Button addButton;
    MyMembersActivity mView;
    ProgressDialog progress;
    /**
     * false means browse mode and true means edit mode. The action-bar toggle flips it, and
     * updateUI reads it to pick the adapter.
     */
    private boolean editMode = false;
    /**
     * Built with this activity; registered in onResume and unregistered in onPause.
     */
    private DeleteAffiliateReceiver deleteAffiliateReceiver = new DeleteAffiliateReceiver(this);

    @Override
    public void closePopup() { }

    @Override
    public void onBackPressed()
    {
        // System back does not finish this activity; setBackScreen starts HomeActivity instead.
        setBackScreen();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first down event of a back press (repeat count 0) is consumed and tracked.
        // Repeats from holding the key fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            // Tell the framework to start tracking this event.
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // Acts on release only for a press that onKeyDown tracked and that was not canceled, so
        // one back press runs setBackScreen once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled())
        {
            setBackScreen();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            {
                // The up arrow takes the same route as the back key.
                onBackPressed();
                return true;
            }
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void OnProgressShow()
    {
        // Builds and shows a new dialog on each call, overwriting the field, so OnProgressDismiss
        // closes only the latest one.
        progress = new ProgressDialog(this);
        progress.setTitle("");

        String checkingDataStr = getString(R.string.checking_data);
        SpannableStringBuilder SS = new SpannableStringBuilder(checkingDataStr);
        SS.setSpan(new CustomTypefaceSpan("", tf), 0, checkingDataStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        progress.setMessage(SS);
        progress.setIndeterminate(true);
        progress.show();
    }

    @Override
    public void OnProgressDismiss()
    {
        // Needs OnProgressShow to have run first, because it dismisses the dialog that call
        // stored.
        progress.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_members);
        mView = this;

        addButton = (Button)findViewById(R.id.btn_my_members_add);
        addButton.setTypeface(tf);
        addButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                _addAffiliate();
            }
        });

        members = (ListView) findViewById(R.id.listViewMyMembers);
        fa = this;

        // This first adapter is replaced at the end of onCreate, when updateUI builds a new one
        // from the same User member list.
        membersAdapter = new MemberAdapter(MyMembersActivity.this, User.getInstance().getMembers());
        members.setAdapter(membersAdapter);
        members.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The cast expects whichever adapter is attached to return Beneficiary objects
                // from getItemAtPosition.
                final Beneficiary item = (Beneficiary) parent.getItemAtPosition(position);
                listPosition = position;

                if(editMode)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyMembersActivity.this);
                    LayoutInflater inflater = MyMembersActivity.this.getLayoutInflater();
                    // The confirmation dialog is built anew on each edit-mode tap. item is final
                    // so the accept handler can capture it.
                    View dialogView = inflater.inflate(R.layout.contact_support_dialog, null);

                    // The first text label of the dialog
                    TextView firstTextlabel = (TextView) dialogView.findViewById(R.id.edit_info_text_top);
                    firstTextlabel.setLinkTextColor(ContextCompat.getColor(MyMembersActivity.this, R.color.legalText));

                    Button acceptBtn = (Button) dialogView.findViewById(R.id.edit_info_accept);
                    Typeface tfforBtn = FontCache.getMonserratRegular(MyMembersActivity.this.getApplicationContext());
                    acceptBtn.setTypeface(tfforBtn);

                    Button cancelBtn = (Button) dialogView.findViewById(R.id.edit_info_send);
                    Typeface tfforBtn2 = FontCache.getMonserratRegular(MyMembersActivity.this.getApplicationContext());
                    cancelBtn.setTypeface(tfforBtn2);

                    builder.setView(dialogView);
                    final AlertDialog dialog = builder.create();

                    acceptBtn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            // Shows the spinner, records the member, then starts the removal with
                            // its protected id. The dialog closes at once while the spinner stays
                            // up until OnProgressDismiss.
                            OnProgressShow();
                            beneficiatyToDelete = item;
                            MMMIntentService.startActionRemoveAffiliate(MyMembersActivity.this.getApplicationContext(), item.getBenProtectedId());
                            dialog.dismiss();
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

                    dialog.show();
                }
                else
                {
                    // Saves the caregiver's own name, points, username, rating and gender in
                    // CaregiverManager before User is overwritten with the member's values.
                    // onResume restores them from there.
                    CaregiverManager.getInstance().setMemberProfileId(item.getBenProtectedId(), MyMembersActivity.this.getApplicationContext());
                    CaregiverManager.getInstance().setMemberBeneficiaryId(item.getBenId());
                    CaregiverManager.getInstance().setDisplayName(User.getInstance().getDisplayName());
                    CaregiverManager.getInstance().setTotalRewardsPoints(User.getInstance().getTotalRewardsPoints());
                    CaregiverManager.getInstance().setUsername(User.getInstance().getUsername());
                    CaregiverManager.getInstance().setStarsRating(User.getInstance().getStarsRating());
                    CaregiverManager.getInstance().setGenderShortName(User.getInstance().getGenderShortName());
                    User.getInstance().setDisplayName(item.getDisplayName());
                    User.getInstance().setTotalRewardsPoints(item.getTotalRewardsPoints());
                    User.getInstance().setUsername(item.getUsername());
                    User.getInstance().setStarsRating(item.getStarsRating());
                    User.getInstance().setGenderShortName(item.getGenderShortName());

                    // Opens the home screen after User has been overwritten with the member's
                    // values.
                    Intent intent = new Intent(MyMembersActivity.this.getApplicationContext(), HomeActivity.class);
                    startActivity(intent);
                }

            }
        });


        // Custom Action Bar implementation
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.my_members_activity_name, tf);
        setEditInfoAction(getSupportActionBar().getCustomView());

        updateUI();
    }

    private void _addAffiliate()
    {
        // Of the three flags, only addAffiliate is true.
        Intent intent = new Intent(getApplicationContext(), RegistrationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("becomeCaregiver", false);
        bundle.putBoolean("becomeAffiliate", false);
        bundle.putBoolean("addAffiliate", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setEditInfoAction(View customView)
    {
        TextView action = (TextView)customView.findViewById(R.id.profile_ab_action);
        action.setTypeface(tf);
        action.setText(getString(R.string.my_members_edit));

        action.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap flips the mode. Entering edit mode relabels the action as done and dims
                // and disables the add button; leaving edit mode restores both.
                editMode = !editMode;
                if(editMode)
                {
                    TextView action = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action);
                    action.setText(getString(R.string.my_members_done));

                    addButton.setEnabled(false);
                    addButton.setAlpha(0.5f);
                }
                else
                {
                    TextView action = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action);
                    action.setText(getString(R.string.my_members_edit));

                    addButton.setEnabled(true);
                    addButton.setAlpha(1.0f);
                }

                // Switches the list adapter to match the new mode.
                updateUI();
            }
        });
    }

    private void setBackScreen()
    {
        // Resets User state before leaving. HomeActivity is started instead of this activity being
        // finished.
        User.getInstance().resetCaregiverATuMesaMode(this);

        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        startActivity(intent);
    }

    private void updateUI()
    {
        // Builds a new adapter on every call from the current User member list, so changes to that
        // list appear after onResume or a mode switch.
        ListView membersList = (ListView) findViewById(R.id.listViewMyMembers);
        if(editMode)
        {
            MemberEditAdapter memberEditAdapter = new MemberEditAdapter(MyMembersActivity.this, User.getInstance().getMembers());
            membersList.setAdapter(memberEditAdapter);
            memberEditAdapter.notifyDataSetChanged();
        }
        else
        {
            membersList.setAdapter(new MemberAdapter(MyMembersActivity.this, User.getInstance().getMembers()));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Rebuilds the list before registering the receiver, so changes made while the activity
        // was paused are shown.
        updateUI();

        this.registerReceiver( deleteAffiliateReceiver,
                new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.removeAffiliate"));

        // In read-only mode, clears the stored member profile id and then puts back into User the
        // caregiver values saved at the browse-mode tap, undoing that swap.
        if( CaregiverManager.getInstance().isInReadOnlyMode() )
        {
            CaregiverManager.getInstance().setMemberProfileId(null, this.getApplicationContext());
            User.getInstance().setDisplayName(CaregiverManager.getInstance().getDisplayName());
            User.getInstance().setTotalRewardsPoints(CaregiverManager.getInstance().getTotalRewardsPoints());
            User.getInstance().setUsername(CaregiverManager.getInstance().getUsername());
            User.getInstance().setStarsRating(CaregiverManager.getInstance().getStarsRating());
            User.getInstance().setGenderShortName(CaregiverManager.getInstance().getGenderShortName());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws.
        unregisterReceiver(deleteAffiliateReceiver);
    }

    /**
     * Static so code outside the activity can refresh the list through the static members field,
     * which holds the newest instance's list.
     */
    public static void refreshList()
    {
        // Uses the adapter currently attached to the list. This throws if no instance has been created yet.
        ((BaseAdapter) members.getAdapter()).notifyDataSetChanged();
    }
}
