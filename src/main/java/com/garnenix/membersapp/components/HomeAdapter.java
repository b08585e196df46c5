/*
 * Shows the home menu from a list of HomeMenuItem entries, matching each entry's id against the
 * key constants below. Ids with a case get a bundled icon when bound and a fixed action when
 * tapped: opening an activity, starting an MMMIntentService action, or calling back into the
 * owning HomeActivity. Other ids load their image URL through Picasso and, when tapped, open their
 * redirect URL with ACTION_VIEW. Badge counts for Messages and Health are read from HomeActivity
 * at bind time, so a new count shows only after the item is rebound. OTC and A Tu Mesa both open
 * OTCMainActivity and differ only in the static catalog set in OTCHelper.
 */
package com.garnenix.membersapp.components;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.Benefits.BenefitsMainActivity;
import com.garnenix.membersapp.HomeActivity;
import com.garnenix.membersapp.PRESS.PRESSMainActivity;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.HomeMenuItem;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMIntentService;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.directoryActivities.DirectoryHomeActivity;
import com.garnenix.membersapp.messageActivities.MessagesListActivity;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHelper;
import com.garnenix.membersapp.otc.OTCMainActivity;
import com.garnenix.membersapp.rewardsActivities.RewardsHomeActivity;
import com.garnenix.membersapp.servicesActivities.ServicesHomeActivity;
import com.garnenix.membersapp.userActivities.userHealthActivities.HealthActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.CaregiverGuideActivity;
import com.garnenix.membersapp.userActivities.userProfileActivities.ProfileActivity;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {

    /**
     * These keys are matched against HomeMenuItem.getId() in both switch statements. The binding
     * switch has no case for homeEntryKey_EPaper, so that entry gets its icon from its image URL.
     * The click switch has no case for homeEntryKey_MyAffiliate, so tapping that entry opens its
     * redirect URL if it has one.
     */
    public static final String homeEntryKey_Profile = "profile";
    public static final String homeEntryKey_OTC = "otc";
    public static final String homeEntryKey_ATuMesa = "aTuMesa";
    public static final String homeEntryKey_Messages = "messages";
    public static final String homeEntryKey_CaregiversGuides = "caregivers_guides";
    public static final String homeEntryKey_EPaper = "e-paper";
    public static final String homeEntryKey_Calendar = "calendar";
    public static final String homeEntryKey_MemberUnderMyCare = "member_under_my_care";
    public static final String homeEntryKey_Directory = "directory";
    public static final String homeEntryKey_Health = "health";
    public static final String homeEntryKey_MyAffiliate = "my_Affiliate";
    public static final String homeEntryKey_Press = "press";
    public static final String homeEntryKey_Rewards = "rewards";
    public static final String homeEntryKey_Services = "services";
    public static final String homeEntryKey_Benefits = "benefits";
    /**
     * The list is held by reference, and RecyclerView positions index directly into it, so the
     * caller must notify the adapter after changing it.
     */
    private final List<HomeMenuItem> mDataSet;
    /**
     * Typed as HomeActivity rather than Context because binding reads its unread-message and
     * preventive-care counts, and the EPaper tap calls its handleEPaperOnClick.
     */
    private final HomeActivity context;

    public HomeAdapter(List<HomeMenuItem> arrayList, HomeActivity context) {
        this.mDataSet = arrayList;
        this.context = context;
    }

    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home, parent, false);
        return new HomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HomeAdapter.ViewHolder holder, int position) {

        holder.tv_title.setText(mDataSet.get(position).getTitle());
        // The badge is hidden first on every bind because holders are recycled. Only the Messages
        // and Health cases turn it back on, so no other row can keep a badge from a previous item.
        holder.tv_badgeMessageText.setVisibility(View.GONE);

        // A switch on a String throws NullPointerException when the string is null, so every item
        // needs a non-null id.
        switch (mDataSet.get(position).getId()) {
            case homeEntryKey_Profile:
                // Null is checked before equals. Only "F" selects perfil, while any other value,
                // including null, selects perfil_hombre.
                if (User.getInstance().getGenderShortName() != null && User.getInstance().getGenderShortName().equals("F")) {
                    holder.iv_icon.setImageResource(R.mipmap.perfil);
                } else {
                    holder.iv_icon.setImageResource(R.mipmap.perfil_hombre);
                }
                break;
            case homeEntryKey_OTC:
                holder.iv_icon.setImageResource(R.drawable.otc_cart);
                break;
            case homeEntryKey_ATuMesa:
                holder.iv_icon.setImageResource(R.mipmap.mmm_a_tu_mesa);
                break;
            case homeEntryKey_Messages:
                // The badge shows the count as plain text, so 7 unread messages becomes "7". With
                // 0, the badge stays hidden from the reset above.
                if (context.getUnreadMessagesCount() > 0) {
                    String badgeText = String.valueOf(context.getUnreadMessagesCount());
                    holder.tv_badgeMessageText.setVisibility(View.VISIBLE);
                    holder.tv_badgeMessageText.setText(badgeText);
                }
                holder.iv_icon.setImageResource(R.mipmap.mensajes);
                break;
            case homeEntryKey_CaregiversGuides:
                holder.iv_icon.setImageResource(R.mipmap.guias);
                break;
            case homeEntryKey_Calendar:
                holder.iv_icon.setImageResource(R.mipmap.calendario);
                break;
            // Falls through, so both keys share the same icon.
            case homeEntryKey_MemberUnderMyCare:
            case homeEntryKey_MyAffiliate:
                holder.iv_icon.setImageResource(R.mipmap.afiliados);
                break;
            case homeEntryKey_Directory:
                holder.iv_icon.setImageResource(R.mipmap.contactos);
                break;
            case homeEntryKey_Health:
                holder.iv_icon.setImageResource(R.mipmap.salud);
                // Both conditions must hold. Otherwise the badge stays hidden from the reset
                // above, even when the count is positive.
                if (User.hasFeature(15006) && context.getUncompletedPreventiveCareCount() > 0){
                    String badgeText = String.valueOf(context.getUncompletedPreventiveCareCount());
                    holder.tv_badgeMessageText.setVisibility(View.VISIBLE);
                    holder.tv_badgeMessageText.setText(badgeText);
                }
                break;
            case homeEntryKey_Press:
                holder.iv_icon.setImageResource(R.drawable.press);
                break;
            case homeEntryKey_Rewards:
                holder.iv_icon.setImageResource(R.mipmap.recompensas);
                break;
            case homeEntryKey_Services:
                holder.iv_icon.setImageResource(R.mipmap.servicios);
                break;
            case homeEntryKey_Benefits:
                holder.iv_icon.setImageResource(R.drawable.benefits);
                break;
            default:
                // A non-empty URL loads over the network, with the placeholder shown meanwhile. A
                // null or empty URL loads the placeholder itself, still through Picasso, so any
                // earlier request for this ImageView is replaced.
                if (mDataSet.get(position).getImageUrl() != null && !mDataSet.get(position).getImageUrl().isEmpty()) {
                    Picasso.get().load(mDataSet.get(position).getImageUrl()).placeholder(R.mipmap.ic_placeholder).into(
                            holder.iv_icon);
                } else {
                    Picasso.get().load(R.mipmap.ic_placeholder).placeholder(R.mipmap.ic_placeholder).into(
                            holder.iv_icon);
                }

        }
    }

    @Override
    public int getItemCount() {
        return this.mDataSet.size();
    }

    /**
     * An inner class rather than a static one, so it reads the adapter's mDataSet and context
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tv_title;
        private final TextView tv_badgeMessageText;
        private final ImageView iv_icon;

        ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_badgeMessageText = itemView.findViewById(R.id.badgeMessageText);
            // The whole row is the click target, and the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so the item is the one this holder currently
            // shows.
            HomeMenuItem menuItem = mDataSet.get(getAdapterPosition());

            switch (menuItem.getId()) {
                case homeEntryKey_Profile:
                    Intent i = new Intent(context, ProfileActivity.class);
                    context.startActivity(i);
                    break;
                case homeEntryKey_OTC:
                    Intent otcIntent = new Intent(context, OTCMainActivity.class);
                    if (User.getInstance().isCaregiverATuMesaMode()) {
                        LogManager.logApiAndFirebaseEvents(context,
                                "OTCMainMenuAsCaregiver", Constants.GoogleAnalytics.EventGroups.OTC);
                    } else {
                        LogManager.logApiAndFirebaseEvents(context,
                                "OTCMainMenu", Constants.GoogleAnalytics.EventGroups.OTC);
                    }
                    // Set before startActivity because OTC and A Tu Mesa open the same
                    // OTCMainActivity and differ only in this static value. The logged event name
                    // depends on whether the user is in caregiver A Tu Mesa mode.
                    OTCHelper.selectedCatalog = MembersCatalogs.OTC_CATALOG;
                    context.startActivity(otcIntent);
                    break;
                case homeEntryKey_ATuMesa:
                    Intent otcMesaIntent = new Intent(context, OTCMainActivity.class);
                    if (User.getInstance().isCaregiverATuMesaMode()) {
                        LogManager.logApiAndFirebaseEvents(context,
                                "ATuMesaMainMenuAsCaregiver", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                    } else {
                        LogManager.logApiAndFirebaseEvents(context,
                                "ATuMesaMainMenu", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                    }
                    // Same flow as OTC, but it selects ATM_CATALOG and logs under the ATuMesa
                    // group.
                    OTCHelper.selectedCatalog = MembersCatalogs.ATM_CATALOG;
                    context.startActivity(otcMesaIntent);
                    break;
                case homeEntryKey_Messages:
                    Intent intent = new Intent(context, MessagesListActivity.class);
                    context.startActivity(intent);
                    break;
                case homeEntryKey_CaregiversGuides:
                    Intent caregiverGuide = new Intent(context, CaregiverGuideActivity.class);
                    context.startActivity(caregiverGuide);
                    break;
                case homeEntryKey_EPaper:
                    LogManager.logApiAndFirebaseEvents(context,
                            Constants.GoogleAnalytics.EPaper.EPaper, Constants.GoogleAnalytics.EventGroups.EPaper);
                    // Logs first, then leaves the EPaper action to HomeActivity, so no activity is
                    // started here.
                    context.handleEPaperOnClick();
                    break;
                case homeEntryKey_Calendar:
                    String[] monthEdge = Helper.getMonthEdge(Calendar.getInstance().getTime());
                    // No screen opens directly. The service receives elements 0 and 1 of the array
                    // built from the current time as the range for the events request.
                    MMMIntentService.startActionGetEventsList(context, monthEdge[0], monthEdge[1]);
                    break;
                case homeEntryKey_MemberUnderMyCare:
                    // Starts a service action rather than an activity.
                    MMMIntentService.startActionGetMyMembers(context);
                    break;
                case homeEntryKey_Directory:
                    Intent directoryIntent = new Intent(context, DirectoryHomeActivity.class);
                    context.startActivity(directoryIntent);
                    break;
                case homeEntryKey_Health:
                    Intent healthIntent = new Intent(context, HealthActivity.class);
                    context.startActivity(healthIntent);
                    break;
                case homeEntryKey_Press:
                    Intent pressIntent = new Intent(context, PRESSMainActivity.class);
                    context.startActivity(pressIntent);
                    break;
                case homeEntryKey_Rewards:
                    Intent rewardsIntent = new Intent(context, RewardsHomeActivity.class);
                    context.startActivity(rewardsIntent);
                    break;
                case homeEntryKey_Services:
                    Intent servicesIntent = new Intent(context, ServicesHomeActivity.class);
                    context.startActivity(servicesIntent);
                    break;
                case homeEntryKey_Benefits:
                    Intent benefitsIntent = new Intent(context, BenefitsMainActivity.class);
                    context.startActivity(benefitsIntent);
                    break;
                default:
                    // Entries without a known key open their redirect URL with ACTION_VIEW and log
                    // the item id as the event name under the Home group. A null or empty URL
                    // makes the tap do nothing.
                    if (menuItem.getRedirectURL() != null && !menuItem.getRedirectURL().isEmpty()) {
                        Intent intentGeneric = new Intent(Intent.ACTION_VIEW, Uri.parse(menuItem.getRedirectURL()));

                        LogManager.logApiAndFirebaseEvents(context,
                                menuItem.getId(), Constants.GoogleAnalytics.EventGroups.Home);
                        context.startActivity(intentGeneric);
                    }
            }
        }
    }
}
