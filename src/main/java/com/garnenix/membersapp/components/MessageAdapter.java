/*
 * Renders UserMessage rows with the creation date formatted by UIHelper.maskDateNotMilitary, the
 * title, and an unread marker. An edit-mode switch on each row shows either the icon or the delete
 * button. Each visibility is set in both branches, so a reused row never keeps the state of the
 * message it showed before.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.UserMessage;
import com.garnenix.membersapp.common.helpers.UIHelper;
import com.garnenix.membersapp.common.utils.FontCache;

import java.util.ArrayList;

public class MessageAdapter extends ArrayAdapter<UserMessage> {

    private Context mContext;

    private Typeface tf;
    private Typeface tfLight;

    public MessageAdapter(Context context, ArrayList<UserMessage> messages) {

        // Resource id 0 is passed because getView inflates user_message_item itself.
        super(context, 0, messages);
        this.mContext = context;
        tf = FontCache.getMonserratRegular(context);
        tfLight = FontCache.getMonserratLight(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserMessage message = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_message_item, parent, false);
        }

        TextView date = convertView.findViewById(R.id.user_message_date);
        TextView title = convertView.findViewById(R.id.user_message_title);
        // The stored creation date is passed as it is, and UIHelper does the formatting.
        date.setText(UIHelper.maskDateNotMilitary(message.getCreatedDate()));
        title.setText(message.getTitle());

        // INVISIBLE, not GONE, keeps the marker's space, so read and unread rows stay aligned.
        if (message.getIsViewed()) {
            convertView.findViewById(R.id.user_message_unread).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.user_message_unread).setVisibility(View.VISIBLE);
        }

        // In edit mode show the delete button instead of the icon
        LinearLayout linearLayoutUserMessage = convertView.findViewById(R.id.user_message_item);
        ImageView imageView = convertView.findViewById(R.id.image_view_user_message);
        Button deleteButton = convertView.findViewById(R.id.delete_user_message);

        // Edit mode is read from each message, so one list can hold rows in both modes.
        if (message.getInEditMode()) {
            // GONE frees the icon's space for the delete button, and the other branch undoes this
            // for reused rows.
            imageView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }
}
