/*
 * Shows the signed-in user's messages as a paged list backed by the MessagesManager singleton.
 * onCreate sends the user to SplashActivity when there is no protected beneficiary id. Otherwise
 * it asks for the first page and shows a spinner, and the "messages_done" broadcast later builds
 * the adapter over the manager's message list. Scrolling asks for further pages, which the
 * "REFRESH_LIST" broadcast redraws. An action bar button switches taps between opening a message,
 * which marks it read, and confirming its removal. onResume registers the receivers and applies
 * any deletion the manager has recorded, and onPause unregisters them.
 */
package com.garnenix.membersapp.messageActivities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.SplashActivity;
import com.garnenix.membersapp.broadcastReceivers.MessageRemovedReceiver;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.SpinnerDialog;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.UserMessage;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.components.MessageAdapter;
import com.garnenix.membersapp.components.OnDemandScrollListener;
import com.garnenix.membersapp.managers.MessagesManager;

public class MessagesListActivity extends MMMActivity implements SpinnerDialog {

    /**
     * The list view and subtitle are only looked up on the branch of onCreate that loads messages.
     * messagesAdapter stays null until the first "messages_done" broadcast runs setupView, which
     * is why onResume checks it for null.
     */
    ListView messages;
    TextView subtitle;
    MessageAdapter messagesAdapter;
    /**
     * Built with this activity and registered in onResume for the message-delete action, so it
     * only receives while the screen is in the foreground.
     */
    private final MessageRemovedReceiver messageRemovedReceiver = new MessageRemovedReceiver(this);
    /**
     * False means a tap opens the message and true means a tap asks to remove it. Only the action
     * bar button flips it.
     */
    private boolean editMode = false;
    /**
     * Each "messages_done" broadcast rebuilds the whole view, including a fresh adapter and action
     * bar, and then dismisses the spinner that onCreate or a removal showed.
     */
    private BroadcastReceiver bReceiverMessages =  new BroadcastReceiver(){
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            setupView();
            OnProgressDismiss();
        }
    };

    /**
     * Shows the page the manager has appended to its messages, the adapter's own list. It then
     * clears the loading flag so scrolling can request the next page.
     */
    BroadcastReceiver refreshListBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            messagesAdapter.notifyDataSetChanged();

            onDemandScrollListener.setLoading(false);
        }
    };

    /**
     * Attached to the list in setupView. Each onLoadMore asks the manager for the next page, and
     * refreshListBR later clears the loading flag.
     */
    OnDemandScrollListener onDemandScrollListener = new OnDemandScrollListener() {
        @Override
        public boolean onLoadMore() {
            loadNextDataFromApi();
            return true;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Messages cannot be loaded without the protected beneficiary id. The screen hands off to
        // SplashActivity with notificationTypeId passed as the string "3" and finishes. The return
        // also skips the page request, the spinner and the analytics call below.
        if(User.getInstance().getBeneficiaryProtectedId() == null) {
            //We should take the user to the splash
            Intent split = new Intent(this, SplashActivity.class);
            split.putExtra("notificationTypeId", String.valueOf(3));
            startActivity(split);
            finish();
            return;
        }
        else {

            setContentView(R.layout.activity_messages_list);
            messages = (ListView) findViewById(R.id.messagesList);
            subtitle = (TextView) findViewById(R.id.activity_subtitle);

            // Kept hidden until setupView has an unread count to show.
            subtitle.setVisibility(View.INVISIBLE);

            UIHelper.setEmptyView(getApplicationContext(), messages);

        }

        // The spinner shown next stays up until the "messages_done" receiver dismisses it.
        MessagesManager.getInstance(getApplicationContext()).getFirstPage();

        OnProgressShow();

        // The analytics event is logged with an empty bundle.
        Bundle bundle = new Bundle();
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), Constants.GoogleAnalytics.Message.Main, Constants.GoogleAnalytics.EventGroups.Messages,bundle);
    }

    /**
     * Reads the unread count and the message list from the manager each time it runs. It wraps
     * that list in a new adapter, so pages the manager appends show up after notifyDataSetChanged
     * without building another adapter.
     */
    private void setupView() {
        int unreadMessages = MessagesManager.getInstance(getApplicationContext()).getUnreadMessages();
        subtitle.setText(getString(R.string.messages_unread_messages, unreadMessages));
        subtitle.setVisibility(View.VISIBLE);

        messagesAdapter = new MessageAdapter(this, MessagesManager.getInstance(getApplicationContext()).getMessages());
        messages.setAdapter(messagesAdapter);
        messages.setOnScrollListener(onDemandScrollListener);


        // A rebuild always starts with view-mode taps.
        _setOnViewModeItemClick();

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_profile_action_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Helper.setCustomActionBarTitle(getSupportActionBar().getCustomView(), R.string.messages_activity, tf);

        // Has to run after the adapter is created, because it reads messagesAdapter.getCount() to
        // hide the edit button when the list is empty.
        setEditInfoAction(getSupportActionBar().getCustomView());

    }

    /**
     * In view mode a tap stores the message as the manager's current message and then opens
     * MessageDetailActivity, whose intent carries no extras. Only an unread message changes state:
     * it is marked viewed locally, the unread count drops and the server is told.
     */
    private void _setOnViewModeItemClick() {
        messages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {

                UserMessage selectedMessage = (UserMessage) messages.getItemAtPosition(position);

                MessagesManager.getInstance(getApplicationContext()).setCurrentMessage(selectedMessage);

                if (!selectedMessage.getIsViewed()) {

                    selectedMessage.setIsViewed(true);

                    // For example, with 5 unread a tap on an unread message leaves 4 and the
                    // subtitle shows 4. A second tap on the same message changes nothing, because
                    // it is now viewed.
                    MessagesManager.getInstance(getApplicationContext()).setUnreadMessages(MessagesManager.getInstance(getApplicationContext()).getUnreadMessages() - 1);

                    subtitle.setText(getString(R.string.messages_unread_messages, MessagesManager.getInstance(getApplicationContext()).getUnreadMessages()));

                    // Uses the protected message id, as removal does.
                    MMMIntentService.startActionMarkMessageAsViewed(getApplicationContext(), selectedMessage.getUserMessageIdProtected());

                }

                // Redraws the rows so the changed viewed state shows.
                messagesAdapter.notifyDataSetChanged();
                Intent messageIntent = new Intent(getApplicationContext(), MessageDetailActivity.class);
                startActivity(messageIntent);
            }
        });
    }

    /**
     * In edit mode a tap stores the message as current and asks for confirmation. "No" does
     * nothing. "Yes" shows the spinner and starts removal of the current message.
     */
    private void _setOnEditModeItemClick() {
        messages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {

                UserMessage selectedMessage = (UserMessage) messages.getItemAtPosition(position);
                MessagesManager.getInstance(getApplicationContext()).setCurrentMessage(selectedMessage);

                AlertDialog.Builder builder = new AlertDialog.Builder(MessagesListActivity.this);
                builder.setMessage(getString(R.string.btn_messages_confirm_remove))
                        .setNegativeButton(getString(R.string.language_no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int id) {
                            }

                        }).setPositiveButton(R.string.language_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface arg0, final int arg1) {
                                OnProgressShow();
                                // Removes whatever message the manager holds as current, which is
                                // the one just tapped, by the protected id as the detail screen does.
                                MMMIntentService.startActionRemoveMessage(getApplicationContext(), MessagesManager.getInstance(getApplicationContext()).getCurrentMessage().getUserMessageIdProtected());

                            }
                        });

                // The typefaces are set after show(), because the dialog creates its message view
                // and buttons when it is shown.
                final AlertDialog dialog = builder.create();
                dialog.show();

                ((TextView) dialog.findViewById(android.R.id.message)).setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
                //noinspection ConstantConditions
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
                //noinspection ConstantConditions
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(FontCache.getMonserratRegular(getApplicationContext()));
            }
        });
    }

    /**
     * Asks the manager for the next page and redraws at once. The appended page itself is shown
     * when refreshListBR receives "REFRESH_LIST".
     */
    public void loadNextDataFromApi() {
       MessagesManager.getInstance(getApplicationContext()).getNextPage();

       messagesAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the action bar button, hidden when the adapter has no items. Each tap flips
     * editMode, swaps the label between done and edit, sets inEditMode on every item the adapter
     * holds at that moment, installs the matching tap handler and redraws.
     */
    private void setEditInfoAction(View customeActionbarLayout) {
        final TextView profileAction = (TextView) customeActionbarLayout.findViewById(R.id.profile_ab_action);
        profileAction.setTypeface(tf);
        profileAction.setText(getString(R.string.my_members_edit));
        if(messagesAdapter.getCount() < 1) profileAction.setVisibility(View.GONE);
        profileAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                editMode = !editMode;

                if(editMode) {
                    ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action)).setText(getString(R.string.messages_done));

                    for(int i = 0; i < messagesAdapter.getCount(); i++) {
                        UserMessage currentMessage = messagesAdapter.getItem(i);
                        currentMessage.setTitle(currentMessage.getTitle());
                        currentMessage.setInEditMode(true);
                    }

                    _setOnEditModeItemClick();
                }
                else {
                    ((TextView) getSupportActionBar().getCustomView().findViewById(R.id.profile_ab_action)).setText(getString(R.string.messages_edit));

                    for(int i = 0; i < messagesAdapter.getCount(); i++) {
                        UserMessage currentMessage = messagesAdapter.getItem(i);
                        currentMessage.setInEditMode(false);
                    }

                    _setOnViewModeItemClick();
                }

                messagesAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so neither receiver gets broadcasts while
        // the screen is paused.
        registerReceiver(bReceiverMessages, new IntentFilter("messages_done"));

        registerReceiver(messageRemovedReceiver, new IntentFilter("com.garnenix.membersapp.common.MMMIntentService.messageDelete"));

        // Applies a message the manager has recorded as deleted. If it was still unread, the
        // unread count drops by one. It is removed from the adapter only if the adapter has been
        // built.
        UserMessage deletedMessage = MessagesManager.getInstance(getApplicationContext()).getDeletedMessage();

        if(deletedMessage != null) {
            if(!deletedMessage.getIsViewed()) {

                MessagesManager.getInstance(getApplicationContext()).setUnreadMessages(MessagesManager.getInstance(getApplicationContext()).getUnreadMessages() - 1);

                subtitle.setText(getString(R.string.messages_unread_messages, MessagesManager.getInstance(getApplicationContext()).getUnreadMessages()));

            }

            if(messagesAdapter != null) {
                messagesAdapter.remove(deletedMessage);
                messagesAdapter.notifyDataSetChanged();
            }
            // Clearing the record makes sure the same deletion is applied only once.
            MessagesManager.getInstance(getApplicationContext()).setDeletedMessage(null);
        }

        // Registered on the application context, so onPause must unregister it on that same
        // context.
        getApplicationContext().registerReceiver(refreshListBR, new IntentFilter("REFRESH_LIST"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(bReceiverMessages);
        unregisterReceiver(messageRemovedReceiver);
        getApplicationContext().unregisterReceiver(refreshListBR);
    }
}
