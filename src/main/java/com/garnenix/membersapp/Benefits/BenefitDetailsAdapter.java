/*
 * Builds the rows of a benefit detail screen as a RecyclerView list of AdapterItemView entries and
 * hands each row to one of up to six delegates for view creation and binding. Each constructor
 * decides which delegates exist, leaving the rest null, and fills menuOptions through one generate
 * method. Every generate method puts the balance display first and then adds entries gated by
 * User.hasFeature checks. getItemViewType, onCreateViewHolder and onBindViewHolder ask the
 * non-null delegates in one fixed order, and the first delegate that claims the row handles it.
 * The road-assistance and home-repairs path also writes static fields of
 * BenefitsRequestServiceHelper, which BenefitHistoryAdapter reads, and for OTC, updateLastOrder
 * can refresh the last-order row after construction.
 */
package com.garnenix.membersapp.Benefits;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.AdapterItemView;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Helper;
import com.garnenix.membersapp.common.ProductBenefit;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.model.Benefits.BenefitBalanceDisplayOption;
import com.garnenix.membersapp.model.Benefits.BenefitLastOrderOption;
import com.garnenix.membersapp.model.Benefits.BenefitLastServiceOption;
import com.garnenix.membersapp.model.Benefits.BenefitMenuOption;
import com.garnenix.membersapp.model.Benefits.BenefitRecentTransactionsOption;
import com.garnenix.membersapp.model.Benefits.BenefitRequestServiceCallOption;
import com.garnenix.membersapp.model.Benefits.BenefitServiceType;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.services.FlexicardTransaction;
import com.garnenix.membersapp.model.services.ProductBenefitTransaction;

import java.util.ArrayList;
import java.util.List;

public class BenefitDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The generate methods load menu labels from string resources through this context, so each
     * constructor assigns it before calling them.
     */
    private final Context mContext;
    /**
     * Rows in display order. getItemCount reports its size. Only the generate methods append to
     * it, and updateLastOrder replaces one entry in place.
     */
    private final List<AdapterItemView> menuOptions = new ArrayList<>();
    /**
     * A null delegate is skipped by every dispatch method, so the set of delegates a constructor
     * creates decides which row kinds this adapter can show.
     */
    BalanceDisplayAdapterDelegate balanceDisplayAdapterDelegate;
    MenuOptionAdapterDelegate menuOptionAdapterDelegate;
    RecentTransactionsAdapterDelegate recentTransactionsAdapterDelegate;
    LastOrderAdapterDelegate lastOrderAdapterDelegate;
    LastServiceAdapterDelegate lastServiceAdapterDelegate;
    BenefitRequestServiceCallAdapterDelegate benefitRequestServiceCallAdapterDelegate;
    /**
     * Set only by the OTC constructor and by updateLastOrder; it stays null for the other
     * constructors.
     */
    private OTCHistory orderHistory;

    /**
     *
     * @generate all general benefits
     */
    public BenefitDetailsAdapter(Context context, BenefitBalanceDisplayOption benefitBalanceDisplayOption){
        // Only the balance delegate is created here, so the list holds one row, or none when
        // getBalanceDisplay() returns null.
        this.mContext = context;
        balanceDisplayAdapterDelegate = new BalanceDisplayAdapterDelegate(context);
        menuOptionAdapterDelegate = null;
        recentTransactionsAdapterDelegate = null;
        lastOrderAdapterDelegate = null;
        lastServiceAdapterDelegate = null;
        benefitRequestServiceCallAdapterDelegate = null;

        if(benefitBalanceDisplayOption.getBalanceDisplay() != null){
            generateGenericBenefitMenu(benefitBalanceDisplayOption.getBalanceDisplay());
        }
    }

    /**
     *
     * @generate OTC
     */
    public BenefitDetailsAdapter(Context context, BenefitBalanceDisplayOption benefitBalanceDisplayOption, OTCHistory orderHistory){
        this.mContext = context;
        balanceDisplayAdapterDelegate = new BalanceDisplayAdapterDelegate(context);
        menuOptionAdapterDelegate = new MenuOptionAdapterDelegate(context);
        lastOrderAdapterDelegate = new LastOrderAdapterDelegate(context);
        recentTransactionsAdapterDelegate = null;
        lastServiceAdapterDelegate = null;
        benefitRequestServiceCallAdapterDelegate = null;
        this.orderHistory = orderHistory;

        // While the history is still loading, the menu is built with it as it is. A later
        // updateLastOrder call swaps in a new BenefitLastOrderOption at the same position and
        // notifies only that row.
        if(this.orderHistory.getIsStillLoading()){
            if(benefitBalanceDisplayOption.getBalanceDisplay() != null){
                generateOTCBenefitMenu(benefitBalanceDisplayOption.getBalanceDisplay(), this.orderHistory);
            }
        }else{
            if(benefitBalanceDisplayOption.getBalanceDisplay() != null){
                // menuOptions starts empty in a constructor, so the menu is built here before
                // updateLastOrder searches it for the last-order row.
                if(menuOptions.size() == 0){
                    generateOTCBenefitMenu(benefitBalanceDisplayOption.getBalanceDisplay(), this.orderHistory);
                }
                // Replaces the last-order row just added with a fresh one for the same history. If
                // feature 15084 is off there is no such row, and the call only stores the history.
                updateLastOrder(this.orderHistory);
            }
        }
    }

    /**
     *
     * @generate BenefitFlexicard
     */
    public BenefitDetailsAdapter(Context context, BenefitBalanceDisplayOption BenefitBalanceDisplayOption, List<FlexicardTransaction>  flexicardTransactions){
        // Flexicard rows need the recent-transactions and menu delegates; the last-order,
        // last-service and service-call delegates stay null.
        this.mContext = context;
        balanceDisplayAdapterDelegate = new BalanceDisplayAdapterDelegate(context);
        recentTransactionsAdapterDelegate = new RecentTransactionsAdapterDelegate(context);
        menuOptionAdapterDelegate = new MenuOptionAdapterDelegate(context);
        lastOrderAdapterDelegate = null;
        lastServiceAdapterDelegate = null;
        benefitRequestServiceCallAdapterDelegate = null;

        if(BenefitBalanceDisplayOption.getBalanceDisplay() != null){
            generateFlexicardBenefitMenu(BenefitBalanceDisplayOption.getBalanceDisplay(), flexicardTransactions);
        }
    }

    /**
     *
     * @generate RoadAssistance and HomeRepairs
     */
    public BenefitDetailsAdapter(Context context, BenefitBalanceDisplayOption BenefitBalanceDisplayOption, List<ProductBenefitTransaction>  productBenefitTransactionList, Boolean isRoadAssistance
    ,String responseTitle,String responseDescription){

        this.mContext = context;
        balanceDisplayAdapterDelegate = new BalanceDisplayAdapterDelegate(context);
        recentTransactionsAdapterDelegate = null;
        menuOptionAdapterDelegate = new MenuOptionAdapterDelegate(context);
        lastOrderAdapterDelegate = null;
        lastServiceAdapterDelegate = new LastServiceAdapterDelegate(context);
        // Only the home-repairs branch of generateBenefitTransactionMenu adds a
        // BenefitRequestServiceCallOption, so road assistance has no delegate for it.
        // isRoadAssistance is a Boolean, so a null value throws when it is unboxed here.
        benefitRequestServiceCallAdapterDelegate = isRoadAssistance ? null : new BenefitRequestServiceCallAdapterDelegate(context);

        if(BenefitBalanceDisplayOption.getBalanceDisplay() != null){
            generateBenefitTransactionMenu(BenefitBalanceDisplayOption.getBalanceDisplay(), productBenefitTransactionList, isRoadAssistance,responseTitle,responseDescription);
        }
    }

    /**
     *
     * @generate all the general benefits menu option
     */
    private void generateGenericBenefitMenu(ProductBenefit BenefitBalanceDisplay){
        this.menuOptions.add(new BenefitBalanceDisplayOption(BenefitBalanceDisplay));
    }

    /**
     *
     * @generate RoadAssitance and HomeRepairs
     */
    private void generateBenefitTransactionMenu(ProductBenefit BenefitBalanceDisplay, List<ProductBenefitTransaction> menuOptionBenefitTransactionListHelper, Boolean isRoadAssistance
                                                ,String responseTitle,String responseDescription){
        // The balance display is row 0 in every generated menu.
        this.menuOptions.add(new BenefitBalanceDisplayOption(BenefitBalanceDisplay));

        if(isRoadAssistance){
            if (User.hasFeature(15130)) {
                // When both response strings are non-empty, they are stored in the static helper
                // and the stored transaction list is emptied, while isRoadAssistanceHelper keeps
                // its previous value. A null responseTitle or responseDescription throws
                // NullPointerException from equals.
                if(!responseTitle.equals("") && !responseDescription.equals("")) {
                    BenefitsRequestServiceHelper.responseTitle = responseTitle;
                    BenefitsRequestServiceHelper.responseDescription = responseDescription;

                    if (BenefitsRequestServiceHelper.productBenefitTransactionListHelper != null) {
                        // clear() empties whatever list object the helper holds, which can be a
                        // list passed in an earlier call, because the other branch stores the
                        // caller's list reference without copying it.
                        BenefitsRequestServiceHelper.productBenefitTransactionListHelper.clear();
                    }
                }else{
                    //SAVE THE TRANSACTION LIST
                    BenefitsRequestServiceHelper.productBenefitTransactionListHelper = menuOptionBenefitTransactionListHelper;
                    // Otherwise the caller's list reference is kept in the static helper together
                    // with the service kind, which BenefitHistoryAdapter reads to pick its row
                    // icon, and any earlier response text is blanked.
                    BenefitsRequestServiceHelper.isRoadAssistanceHelper = true;
                    //RESET VALUES
                    BenefitsRequestServiceHelper.responseTitle = "";
                    BenefitsRequestServiceHelper.responseDescription = "";
                }

                // The history link is added even when the transaction list is null or empty. The
                // last-service row is added only when at least one transaction exists.
                this.menuOptions.add(new BenefitMenuOption("MyBenefitsRoadAssistanceHistoryServices", mContext.getString(R.string.benefits_services_history)));

                if (menuOptionBenefitTransactionListHelper != null && !menuOptionBenefitTransactionListHelper.isEmpty()) {
                    this.menuOptions.add(new BenefitLastServiceOption(menuOptionBenefitTransactionListHelper, BenefitServiceType.ROAD_ASSISTANCE));
                }
            }
            // The request row needs both its own feature and a positive balance. intValue drops
            // the fraction, so a balance of 0.75 counts as 0 and hides the row.
            if (User.hasFeature(15133)) {
                if(BenefitBalanceDisplay.getAvailableBalance().intValue() > 0){
                    this.menuOptions.add(new BenefitMenuOption("MyBenefitsRequestRoadAssistance",mContext.getString(R.string.benefits_road_assistance_request_service)));
                }
            }
        }else{
            // Same steps as the road-assistance branch, except that isRoadAssistanceHelper is
            // recorded as false and the last-service row is tagged HOME_REPAIRS.
            if (User.hasFeature(15126)) {
                if(!responseTitle.equals("") && !responseDescription.equals("")) {
                    BenefitsRequestServiceHelper.responseTitle = responseTitle;
                    BenefitsRequestServiceHelper.responseDescription = responseDescription;


                    if (BenefitsRequestServiceHelper.productBenefitTransactionListHelper != null) {
                        BenefitsRequestServiceHelper.productBenefitTransactionListHelper.clear();
                    }
                }else{
                    //SAVE THE TRANSACTION LIST
                    BenefitsRequestServiceHelper.productBenefitTransactionListHelper = menuOptionBenefitTransactionListHelper;
                    BenefitsRequestServiceHelper.isRoadAssistanceHelper = false;
                    //RESET VALUES
                    BenefitsRequestServiceHelper.responseTitle = "";
                    BenefitsRequestServiceHelper.responseDescription = "";
                }

                this.menuOptions.add(new BenefitMenuOption("MyBenefitsHomeRepairsHistoryServices", mContext.getString(R.string.benefits_services_history)));

                if (menuOptionBenefitTransactionListHelper != null && !menuOptionBenefitTransactionListHelper.isEmpty()) {
                    this.menuOptions.add(new BenefitLastServiceOption(menuOptionBenefitTransactionListHelper, BenefitServiceType.HOME_REPAIRS));
                }
            }

            // Unlike the road-assistance request row, the call-to-request row has no feature check
            // and depends only on a whole-number balance above 0.
            if (BenefitBalanceDisplay.getAvailableBalance().intValue() > 0) {
                this.menuOptions.add(new BenefitRequestServiceCallOption(Helper.getNumberDisplayMessageHomeRepairs(mContext)));
            }
        }
    }

    /**
     *
     * @generate Flexicard Menu
     */
    private void generateFlexicardBenefitMenu(ProductBenefit BenefitBalanceDisplay, List<FlexicardTransaction> menuOptionFlexicardTransactionListHelper){
        this.menuOptions.add(new BenefitBalanceDisplayOption(BenefitBalanceDisplay));

        if (User.hasFeature(15111)) {
            // With no transactions, a plain link to the transactions screen is shown instead
            // of the embedded recent-transactions row.
            if (menuOptionFlexicardTransactionListHelper != null && !menuOptionFlexicardTransactionListHelper.isEmpty()) {
                this.menuOptions.add(new BenefitRecentTransactionsOption(menuOptionFlexicardTransactionListHelper));
            } else {
                this.menuOptions.add(new BenefitMenuOption("MyBenefitsFlexiCardTransactions", mContext.getString(R.string.benefits_Flexicard_Recent_Transactions)));
            }
        }
        // The remaining three links are independent of each other; each one appears only when its
        // feature is enabled, in this fixed order.
        if (User.hasFeature(15116)) {
            this.menuOptions.add(new BenefitMenuOption("MyBenefitsFlexiCardRequest", mContext.getString(R.string.benefits_Flexicard_Request_FlexiCard)));
        }
        if (User.hasFeature(15118)) {
            this.menuOptions.add(new BenefitMenuOption("MyBenefitsMyFlexiCardRequests", mContext.getString(R.string.benefits_Flexicard_Requests)));
        }
        if (User.hasFeature(15109)) {
            this.menuOptions.add(new BenefitMenuOption("DirectoryFlexicardMerchants", mContext.getString(R.string.benefits_Flexicard_Participants_Merchants)));
        }
    }

    /**
     *
     * @generate OTC Menu
     */
    private void generateOTCBenefitMenu(ProductBenefit BenefitBalanceDisplay , OTCHistory menuOptionOTCHistoryListHelper){
        // OTC rows come in this order: balance, catalog, catalog download, FAQ, QR vending
        // machine, order-history link, then the last-order row. For example, with only features
        // 15122 and 15084 on, the rows are balance, catalog, order history and last order, which
        // puts the last-order row at index 3.
        this.menuOptions.add(new BenefitBalanceDisplayOption(BenefitBalanceDisplay));
        if (User.hasFeature(15122)) {
            this.menuOptions.add(new BenefitMenuOption("OTCCatalog", mContext.getString(R.string.menu_otc_catalog)));
        }
        if (User.hasFeature(15120)) {
            // The download link also needs Helper to return a non-empty catalog PDF value.
            if (!Helper.getOTCCatalogPDF(mContext).isEmpty()) {
                this.menuOptions.add(new BenefitMenuOption("OTCDownloadCatalog", mContext.getString(R.string.otcCatalogDownload)));
            }
        }
        if (User.hasFeature(15086)) {
            this.menuOptions.add(new BenefitMenuOption("OTCFaq", mContext.getString(R.string.FAQs)));
        }
        if (User.hasFeature(15092)) {
            this.menuOptions.add(new BenefitMenuOption("OTCQRVendingMachine", mContext.getString(R.string.generate_qr_code_vending_machine)));
        }
        if (User.hasFeature(15084)) {
            this.menuOptions.add(new BenefitMenuOption("OTCOrderHistory", mContext.getString(R.string.menu_otc_orders)));
            // The last-order row always directly follows the order-history link, and it is the row
            // that updateLastOrder later finds and replaces.
            this.menuOptions.add(new BenefitLastOrderOption(menuOptionOTCHistoryListHelper));
        }
    }

    /**
     *
     * @OTC update items
     */
    //OTC
    public void updateLastOrder(OTCHistory menuOptionOTCHistoryListHelper) {
        // Stores the new history and rebuilds only the last-order row, keeping every other row and
        // its position. With no last-order row in the list, because feature 15084 is off or the
        // menu was never built, nothing is redrawn.
        this.orderHistory = menuOptionOTCHistoryListHelper;
        int lastOrderPosition = this.getLastOrderViewPosition();

        if (lastOrderPosition != -1 && this.menuOptions.get(lastOrderPosition) instanceof BenefitLastOrderOption) {
            this.menuOptions.set(lastOrderPosition, new BenefitLastOrderOption(menuOptionOTCHistoryListHelper));
            // notifyItemChanged rebinds just this position instead of refreshing the whole list.
            this.notifyItemChanged(lastOrderPosition);
        }
    }

    private int getLastOrderViewPosition() {
        // Linear scan that returns the index of the first BenefitLastOrderOption, or -1 when there
        // is none; the OTC menu adds at most one.
        for(int i = 0; i < this.menuOptions.size(); ++i) {
            if (this.menuOptions.get(i) instanceof BenefitLastOrderOption) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Asks the non-null delegates in a fixed order (balance, recent transactions, menu item, last
     * order, last service, service call) and returns the view type of the first one that claims
     * the row at position. -1 means no delegate did.
     */
    @Override
    public int getItemViewType(int position) {
        /**
         * General Benefit
         */
        if (this.balanceDisplayAdapterDelegate != null && this.balanceDisplayAdapterDelegate.isForViewType(this.menuOptions, position)) {
            return this.balanceDisplayAdapterDelegate.getItemViewType(position);
        }

        /**
         * Flexicard
         */
        if (this.recentTransactionsAdapterDelegate != null && this.recentTransactionsAdapterDelegate.isForViewType(this.menuOptions, position)) {
            return this.recentTransactionsAdapterDelegate.getItemViewType(position);
        }

        /**
         * Menu Item
         */
        if (this.menuOptionAdapterDelegate != null && this.menuOptionAdapterDelegate.isForViewType(this.menuOptions, position)) {
            return this.menuOptionAdapterDelegate.getItemViewType(position);
        }

        /**
         * OTC
         */
        if (this.lastOrderAdapterDelegate != null && this.lastOrderAdapterDelegate.isForViewType(this.menuOptions, position)) {
            return this.lastOrderAdapterDelegate.getItemViewType(position);
        }

        if (this.lastServiceAdapterDelegate != null && this.lastServiceAdapterDelegate.isForViewType(this.menuOptions, position)) {
            return this.lastServiceAdapterDelegate.getItemViewType(position);
        }

        if (this.benefitRequestServiceCallAdapterDelegate != null && this.benefitRequestServiceCallAdapterDelegate.isForViewType(this.menuOptions, position)) {
            return this.benefitRequestServiceCallAdapterDelegate.getItemViewType(position);
        }

        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Matches the type from getItemViewType against the delegates in the same order and lets
        // the first match create the holder. A type that no delegate claims, such as -1, yields
        // null.
        if (this.balanceDisplayAdapterDelegate != null && this.balanceDisplayAdapterDelegate.isForViewType(viewType)) {
            return this.balanceDisplayAdapterDelegate.onCreateViewHolder(parent);
        } else if (this.recentTransactionsAdapterDelegate != null && this.recentTransactionsAdapterDelegate.isForViewType(viewType)) {
            return this.recentTransactionsAdapterDelegate.onCreateViewHolder(parent);
        } else if (this.menuOptionAdapterDelegate != null && this.menuOptionAdapterDelegate.isForViewType(viewType)) {
            return this.menuOptionAdapterDelegate.onCreateViewHolder(parent);
        } else if (this.lastOrderAdapterDelegate != null && this.lastOrderAdapterDelegate.isForViewType(viewType)) {
            return this.lastOrderAdapterDelegate.onCreateViewHolder(parent);
        }else if(this.lastServiceAdapterDelegate != null && this.lastServiceAdapterDelegate.isForViewType(viewType)) {
            return this.lastServiceAdapterDelegate.onCreateViewHolder(parent);
        }else if(this.benefitRequestServiceCallAdapterDelegate != null  && this.benefitRequestServiceCallAdapterDelegate.isForViewType(viewType)) {
            return this.benefitRequestServiceCallAdapterDelegate.onCreateViewHolder(parent);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's own view type instead of recomputing it from position, so the delegate
        // that created a holder is the one that binds it.
        int viewType = holder.getItemViewType();
        if (this.balanceDisplayAdapterDelegate != null && this.balanceDisplayAdapterDelegate.isForViewType(viewType)) {
            this.balanceDisplayAdapterDelegate.onBindViewHolder(this.menuOptions, position, holder);
        } else if (this.recentTransactionsAdapterDelegate != null && this.recentTransactionsAdapterDelegate.isForViewType(viewType)) {
            this.recentTransactionsAdapterDelegate.onBindViewHolder(this.menuOptions, position, holder);
        } else if (this.menuOptionAdapterDelegate != null && this.menuOptionAdapterDelegate.isForViewType(viewType)) {
            this.menuOptionAdapterDelegate.onBindViewHolder(this.menuOptions, position, holder);
        } else if (this.lastOrderAdapterDelegate != null && this.lastOrderAdapterDelegate.isForViewType(viewType)) {
            this.lastOrderAdapterDelegate.onBindViewHolder(this.menuOptions, position, holder);
        }else if(this.lastServiceAdapterDelegate != null && this.lastServiceAdapterDelegate.isForViewType(viewType)) {
            this.lastServiceAdapterDelegate.onBindViewHolder(this.menuOptions, position, holder);
        }else if(this.benefitRequestServiceCallAdapterDelegate != null && this.benefitRequestServiceCallAdapterDelegate.isForViewType(viewType)) {
            this.benefitRequestServiceCallAdapterDelegate.onBindViewHolder(this.menuOptions, position, holder);
        }
    }

    @Override
    public int getItemCount() {
        // Zero when getBalanceDisplay() was null, because no generate method ran.
        return this.menuOptions.size();
    }
}
