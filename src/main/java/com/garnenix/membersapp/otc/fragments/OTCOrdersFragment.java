/*
 * Lists a member's past orders from a history passed in the fragment arguments, and opens the
 * detail screen for a tapped order. getInstance stores the history, onCreate reads it, and
 * onViewCreated sets the title. onViewCreated then shows either an empty-state message or a
 * RecyclerView backed by OTCOrdersAdapter. The title, the empty text, the adapter flag and the
 * analytics event all follow the static OTCHelper.selectedCatalog. A tap replaces content_frame
 * with OTCOrderDetailFragment and keeps this list on the back stack.
 */
package com.garnenix.membersapp.otc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.components.OTCOrdersAdapter;
import com.garnenix.membersapp.model.OTCHistory;
import com.garnenix.membersapp.model.OTCOrder;
import com.garnenix.membersapp.otc.MembersCatalogs;
import com.garnenix.membersapp.otc.OTCHelper;

import java.util.List;

public class OTCOrdersFragment extends Fragment {

    /**
     * Assigned in onViewCreated from the inflated layout.
     */
    RecyclerView otcOrdersRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private OTCOrdersAdapter.ItemClickListener mClickListener;
    private OTCHistory otcHistory;
    private TextView noOrdersTextView;

    public OTCOrdersFragment()
    {

    }

    /**
     * The history travels in the arguments, so a fragment that Android recreates keeps it.
     */
    public static OTCOrdersFragment getInstance(OTCHistory otcHistory)
    {
        OTCOrdersFragment fragment = new OTCOrdersFragment();
        Bundle args = new Bundle();
        args.putSerializable("otcHistory", otcHistory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every options item acts as back: it pops the back stack, or finishes the activity when the
     * stack is empty.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (getFragmentManager().getBackStackEntryCount() == 0)
            getActivity().finish();
        else
            getFragmentManager().popBackStack();

        return true;
    }

    private void setOTCHistory(OTCHistory otcHistory)
    {
        this.otcHistory = otcHistory;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The history may be null, and onViewCreated treats that the same as an empty list.
        setOTCHistory((OTCHistory) getArguments().getSerializable("otcHistory"));
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The catalog choice is read once here and picks between the two title resources. The
        // actionbar call assumes the host is an AppCompatActivity.
        boolean isOTCCatalog = OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG;
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(isOTCCatalog ? R.string.my_otc_orders:R.string.my_a_tu_mesa_orders);

        //RecyclerView
        View mView = getView();
        otcOrdersRecyclerView = (RecyclerView) mView.findViewById(R.id.orderListRecyclerView);
        noOrdersTextView = (TextView)mView.findViewById(R.id.tv_no_orders);


        List<OTCOrder> orders = null;

        if(otcHistory != null)
        {
            orders = otcHistory.getOrders();
        }

        // The empty state covers three cases: no history, a null order list, or an empty one. Its
        // message also depends on the catalog.
        if(orders == null || orders.size() <= 0)
        {
            otcOrdersRecyclerView.setVisibility(View.GONE);
            noOrdersTextView.setVisibility(View.VISIBLE);
            noOrdersTextView.setText(getString(isOTCCatalog?R.string.no_orders_found:R.string.a_tu_mesa_no_orders_found));
        }
        else
        {
            otcOrdersRecyclerView.setVisibility(View.VISIBLE);
            noOrdersTextView.setVisibility(View.GONE);

            mLayoutManager = new LinearLayoutManager(getActivity());
            otcOrdersRecyclerView.setLayoutManager(mLayoutManager);
            // Tells the RecyclerView that its own size does not change with adapter contents,
            // which lets it skip relayout on item changes.
            otcOrdersRecyclerView.setHasFixedSize(true);
            otcOrdersRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

            // The adapter gets the same list that the click handler indexes below, so a row
            // position maps to its order.
            final OTCOrdersAdapter adapter = new OTCOrdersAdapter(getActivity(), otcHistory.getOrders(), OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG);
            adapter.setClickListener(new OTCOrdersAdapter.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    /* Firebase & API Events */
                    FragmentActivity activity = getActivity();
                    // The analytics event is logged only while the fragment is attached, and its
                    // name and group are chosen by the selected catalog.
                    if(activity != null){
                        activity = getActivity();
                        if(OTCHelper.selectedCatalog == MembersCatalogs.OTC_CATALOG){
                            LogManager.logApiAndFirebaseEvents(activity, "OTCOrderDetails", Constants.GoogleAnalytics.EventGroups.OTC);
                        }else{
                            LogManager.logApiAndFirebaseEvents(activity, "ATuMesaLastOrderDetails", Constants.GoogleAnalytics.EventGroups.ATuMesa);
                        }
                    }

                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    // position indexes otcHistory.getOrders(), the list the adapter displays, to
                    // pick the tapped order.
                    ft.replace(R.id.content_frame, OTCOrderDetailFragment.getInstance(otcHistory.getOrders().get(position)));
                    // The back-stack entry lets the detail screen's back handling pop to this list
                    // instead of finishing the activity.
                    ft.addToBackStack(null);
                    ft.commit();
                }
            });

            otcOrdersRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState)
    {
        // Only inflates here; onViewCreated fills the view once it exists.
        final View view = inflater.inflate(R.layout.fragment_otc_orders, parent, false);

        return view;
    }
}
