/*
 * Fetches the member's hospitalizations through RestAPIClient, which reports back through response
 * or failure, and lists them in an ExpandableListView grouped by facility name. onViewCreated
 * hides the list and the empty message and starts the request, so only the loading text and the
 * progress bar show until a callback arrives. Groups are ordered by the admission time of the
 * first record in each group, newest first, with missing dates last. Every group starts expanded
 * and cannot be collapsed. Tapping a record swaps in HospitalizationDetailsFragment for it and
 * puts that on the back stack.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.components.HospitalizationsAdapter;
import com.garnenix.membersapp.interfaces.RestApiClientInt;
import com.garnenix.membersapp.model.Hospitalizations.Hospitalization;
import com.garnenix.membersapp.model.Hospitalizations.Hospitalizations;
import com.garnenix.membersapp.network.RestAPIClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java9.util.Comparators;
import java9.util.Maps;
import java9.util.stream.Collectors;
import java9.util.stream.Stream;
import java9.util.stream.StreamSupport;

public class HospitalizationsListFragment extends Fragment implements RestApiClientInt<Hospitalizations> {

    ExpandableListView hospitalizationsListView;
    /**
     * Facility names in display order. The adapter pairs these with the grouped map to turn group
     * positions into lists of records.
     */
    List<String> expandableListTitle;

    public static Fragment getInstance() {
        HospitalizationsListFragment fragment = new HospitalizationsListFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_hospitalizations_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hospitalizationsListView = getView().findViewById(R.id.hospitalizationsListView);
        RestAPIClient restAPIClient = new RestAPIClient(this, getActivity());
        // The list and the empty message both stay hidden while the request runs, so the loading
        // views are the only thing visible.
        hospitalizationsListView.setVisibility(View.GONE);
        getView().findViewById(R.id.hospitalizationsEmpty).setVisibility(View.GONE);
        restAPIClient.getHospitalizations();
    }


    @Override
    public void response(Hospitalizations response) {
        // The reply can arrive after the view is destroyed or detached. The UI is only touched
        // while the view exists and is attached to a window.
        if (getView() != null && getView().isAttachedToWindow())
            setHospitalizationListView(response);

    }

    private void setHospitalizationListView(Hospitalizations hospitalizations) {
        if (hospitalizations.getHospitalizations().isEmpty())
            setNoDataUI();
        else {
            hospitalizationsListView.setVisibility(View.VISIBLE);
            getView().findViewById(R.id.hospitalizationsEmpty).setVisibility(View.INVISIBLE);

            getView().findViewById(R.id.hospitalizationLoadingtextView28).setVisibility(View.GONE);
            getView().findViewById(R.id.hospitalizationsProgressBar).setVisibility(View.GONE);
            // Within each group the records keep their incoming order, so get(0) below is the
            // first record received for that facility.
            Map<String, List<Hospitalization>> groupedList = StreamSupport.stream(hospitalizations.getHospitalizations()).collect(Collectors.groupingBy(Hospitalization::getFacilityName));

            // Groups are ordered by the admission time of their first hospitalization, newest first
            Stream<Map.Entry<String, List<Hospitalization>>> users =
                    StreamSupport.stream(groupedList.entrySet());
            // Maps each facility to the epoch milliseconds of its first record's admission date,
            // or to null when that date is missing. HashMap accepts null values.
            Map<String, Long> admissionTimes = new HashMap<>();
            users.forEachOrdered(s -> admissionTimes.put(s.getKey(), s.getValue().get(0).getAdmisionDate() == null ? null : s.getValue().get(0).getAdmisionDate().toDate().getTime()));
            // Sorted by reverse natural order with nulls last. For example, times 200, null and
            // 500 come out as 500, 200, null. Equal times have no fixed order, because the source
            // is a HashMap.
            Stream<Map.Entry<String, Long>> sortedList = StreamSupport.stream(admissionTimes.entrySet())
                    .sorted(Maps.Entry.<String, Long>comparingByValue(Comparators.nullsLast(Comparators.reverseOrder())));

            expandableListTitle = new ArrayList<>();
            // forEachOrdered keeps the sorted order while the keys are copied into the title list.
            sortedList.forEachOrdered(x -> expandableListTitle.add(x.getKey()));

            final HospitalizationsAdapter adapter = new HospitalizationsAdapter(this.getActivity(), groupedList, expandableListTitle);
            hospitalizationsListView.setAdapter(adapter);


            // Expands every group up front, since group clicks are consumed below and the user
            // cannot expand them.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                hospitalizationsListView.expandGroup(i);
            }
            // With collapsing disabled, an expand/collapse indicator would have no meaning, so it
            // is removed.
            hospitalizationsListView.setGroupIndicator(null);
            hospitalizationsListView.setOnGroupClickListener((parent, v, groupPosition, id) -> {
                // Consume the click so groups stay expanded
                return true;
            });
            // Replaces whatever is in the activity's content_frame with the details of the tapped
            // record. addToBackStack lets Back return to this list.
            hospitalizationsListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
                FragmentManager fragManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, HospitalizationDetailsFragment.getInstance(adapter.getChild(groupPosition, childPosition)));
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return true;
            });
        }
    }

    /**
     * Used both for an empty result and for a failed request. It shows the empty message and hides
     * the list and both loading views.
     */
    private void setNoDataUI() {
        getView().findViewById(R.id.hospitalizationsEmpty).setVisibility(View.VISIBLE);
        hospitalizationsListView.setVisibility(View.GONE);

        getView().findViewById(R.id.hospitalizationsEmpty).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.hospitalizationLoadingtextView28).setVisibility(View.GONE);
        getView().findViewById(R.id.hospitalizationsProgressBar).setVisibility(View.GONE);
    }

    @Override
    public void failure() {
        // Like response, this callback can run after the view is gone, so the UI is updated only
        // while it exists.
        if (getView() != null)
            setNoDataUI();
    }

    @Override
    public void failure(Hospitalizations response) {

    }
}
