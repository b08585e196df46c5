/*
 * Shows rewards as list rows, each with an image, name, price and a redeem button. A reward with
 * no cached image has its image fetched asynchronously through JSONParser as base64 text. The text
 * is decoded to a Bitmap and stored on the Reward, and the adapter is refreshed so later bindings
 * use the cached bitmap. Positions whose fetch has already started are recorded so that rebinding
 * them does not start another. Redeeming fires an ACTION_VIEW intent for the redeem base URL plus
 * the reward's activation id. A confirmation dialog comes first when the user's total points are
 * below the price.
 */
package com.garnenix.membersapp.components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.Reward;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.common.utils.FontCache;
import com.garnenix.membersapp.managers.CaregiverManager;

import java.util.ArrayList;

public class RewardsListAdapter extends ArrayAdapter<Reward> {

    private final Context mContext;
    private final Typeface tf;
    /**
     * Positions whose image fetch has been started. Entries are never removed, so after a failed
     * fetch that position is not requested again.
     */
    ArrayList<Integer> imagesProcessing = new ArrayList<>();
    int postest = 0;

    public RewardsListAdapter(Context context, ArrayList<Reward> rewards) {
        super(context, 0, rewards);
        mContext = context;
        // Typeface loaded once here and applied to the redeem button and to the dialog texts.
        tf = FontCache.getMonserratRegular(mContext);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Reward reward = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.rewards_list_item, parent, false);
        }

        final ImageView image_view = (ImageView) convertView.findViewById(R.id.reward_img);

        // Reset first, because a recycled row may still show another reward's image.
        image_view.setImageResource(R.mipmap.recompensas_empty);

        // Fetch only when no bitmap is cached and no fetch for this position has been started.
        if (reward.getImage() == null
                && imagesProcessing.indexOf(position) == -1) {

            imagesProcessing.add(position);
            image_view.setImageResource(R.mipmap.recompensas_empty);

            JSONParser getMessages = new JSONParser(new JSONParser.IBinaryImageCallback() {
                @Override
                public void onSuccess(String response) {

                    // The response is base64 text. decodeByteArray returns null if the decoded
                    // bytes are not an image.
                    byte[] decodedString = Base64.decode(response, Base64.DEFAULT);
                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    // Cached on the Reward so that the next getView for it takes the else-if
                    // branch.
                    reward.setImage(decodedByte);
                    image_view.setImageBitmap(decodedByte);

                    // Triggers a rebind of the visible rows so that every row showing this reward
                    // picks up the cached bitmap.
                    RewardsListAdapter.super.notifyDataSetChanged();
                }

                @Override
                public void onError(VolleyError error) {
                    Log.d("Error", "Error");
                }
            });
            getMessages.getJSONFromUrl(reward.getRewardImageUrl());
        } else if (reward.getImage() != null) {
            image_view.setImageBitmap(reward.getImage());
        }
        postest++;

        TextView reward_name = (TextView) convertView.findViewById(R.id.redeemed_reward_name);
        reward_name.setText(reward.getName());

        TextView reward_points = (TextView) convertView.findViewById(R.id.redeemed_reward_points);
        reward_points.setText(reward.getPrice() + " ");

        //Set redeem button layout
        Button redeem_btn = (Button) convertView.findViewById(R.id.redeem_btn);
        redeem_btn.setTypeface(tf);

        redeem_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Insufficient points do not block redemption. The dialog's OK opens the same URL,
                // and Cancel does nothing.
                if (User.getInstance().getTotalRewardsPoints().intValue() < reward.getPrice()) {
                    // setup the alert builder
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(mContext.getString(R.string.rewards_list_popup_text))
                            .setNegativeButton(getContext().getString(R.string.register_cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog
                                }
                            }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            _openRedeemUrl(reward.getLinkActivId());
                        }
                    });
                    // create and show the alert dialog
                    AlertDialog dialog = builder.create();
                    // Must run before the lookups below, because the dialog's message view and
                    // buttons exist only once it has been shown.
                    dialog.show();

                    TextView tv_body = (TextView) dialog.findViewById(android.R.id.message);
                    tv_body.setTypeface(tf);

                    Button btn_pos = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    btn_pos.setTypeface(tf);

                    Button btn_neg = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    btn_neg.setTypeface(tf);

                } else {
                    _openRedeemUrl(reward.getLinkActivId());
                }
            }
        });

        // In read-only mode the button is hidden. The listener stays attached but cannot be
        // tapped.
        if (CaregiverManager.getInstance().isInReadOnlyMode()) {
            redeem_btn.setVisibility(View.GONE);
        }
        return convertView;
    }

    private void _openRedeemUrl(String activ_id) {
        // The id is appended directly to the base, so base B and id X give the URL BX.
        String activationUrl = Helper.getRewardsRedeemUrlBase(mContext) + activ_id;
        Uri uri = Uri.parse(activationUrl);
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

}
