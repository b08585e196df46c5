/*
 * Shows the user's preventive-care measures in two expandable lists, pending and completed, each
 * fed by a MeasuresAdapter built from the beneficiary and each with its own empty view. The lists
 * get explicit pixel heights from getListViewHeight, which estimates them from measured group and
 * child views. Each group-click listener resizes its list for the expanded or collapsed state the
 * click is about to produce, and onCreate sizes both lists once for their current state. The
 * read-only banner follows caregiver read-only mode, and the screen view is logged last.
 */
package com.garnenix.membersapp.userActivities.userHealthActivities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.common.User;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.components.MeasuresAdapter;
import com.garnenix.membersapp.managers.CaregiverManager;

public class PreventiveCareActivity extends MMMActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preventive_care);

        HeaderReadOnly headerReadOnly = (HeaderReadOnly) findViewById(R.id.header_view_read_only_layout);

        if(CaregiverManager.getInstance().isInReadOnlyMode()){
            headerReadOnly.setVisibility(View.VISIBLE);
        } else {
            headerReadOnly.setVisibility(View.GONE);
        }

        //Pending measure group:
        TextView txtEmpty = (TextView) findViewById(android.R.id.empty);
        ExpandableListView expListView = (ExpandableListView) findViewById(R.id.list_preventive_care);
        expListView.setEmptyView(txtEmpty);

        MeasuresAdapter pendingAdapter = new MeasuresAdapter(PreventiveCareActivity.this, User.getInstance().getBeneficiary().getPendingMeasures());
        expListView.setAdapter(pendingAdapter);

        //Completed measure group:
        TextView txtEmpty2 = (TextView) findViewById(R.id.empty2);
        ExpandableListView expListView2 = (ExpandableListView) findViewById(R.id.list_completed_care);
        expListView2.setEmptyView(txtEmpty2);

        MeasuresAdapter completedAdapter = new MeasuresAdapter(PreventiveCareActivity.this, User.getInstance().getBeneficiary().getCompletedMeasures());
        expListView2.setAdapter(completedAdapter);

        //Reacts to the group selection:
        //On group click we re-calculate and assign a new value to the listview's height before it is expanded or collapsed
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
                ViewGroup.LayoutParams listViewParams = listView.getLayoutParams();
                listViewParams.height = getListViewHeight(listView, groupPosition);
                listView.setLayoutParams(listViewParams);
                listView.requestLayout();

                return false;
            }
        });

        // Same resizing for the completed list; each listener gets its own list as listView, so
        // the two lists never resize each other.
        expListView2.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView listView, View view, int groupPosition, long id) {
                ViewGroup.LayoutParams listViewParams = listView.getLayoutParams();
                listViewParams.height = getListViewHeight(listView, groupPosition);
                listView.setLayoutParams(listViewParams);
                listView.requestLayout();

                return false;
            }
        });

        // Passing -1 matches no group, so only groups already expanded count their children; 80
        // more pixels are then added, e.g. an estimate of 500 sets the height to 580.
        ViewGroup.LayoutParams listViewParams = expListView.getLayoutParams();
        listViewParams.height = getListViewHeight(expListView, -1) + 80;
        expListView.setLayoutParams(listViewParams);
        expListView.requestLayout();

        ViewGroup.LayoutParams listViewParams2 = expListView2.getLayoutParams();
        listViewParams2.height = getListViewHeight(expListView2, -1) + 80;
        expListView2.setLayoutParams(listViewParams2);
        expListView2.requestLayout();

        String actionToLog = Constants.GoogleAnalytics.Health.PreventiveCareMeasure;
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), actionToLog, Constants.GoogleAnalytics.EventGroups.Health);
    }

    /**
     * Sums the measured height of every group. A group that will be open after the click adds 1.5
     * times each child's measured height, and any other group adds a flat 80.
     */
    private int getListViewHeight(ExpandableListView list, int selectedGroup) {
        ExpandableListAdapter listAdapter = list.getExpandableListAdapter();
        int totalHeight = 0;
        View groupItem;

        // Items are measured at exactly the list's current width with unbounded height, so each
        // view reports the height its content needs at that width.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            // Passing null for convertView means no existing row is reused for measuring.
            groupItem = listAdapter.getGroupView(i, false, null, list);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            // True for groups expanded and not clicked, or collapsed and clicked. With group 0
            // expanded and group 1 collapsed, clicking group 1 counts the children of both, while
            // clicking group 0 counts neither.
            if (((list.isGroupExpanded(i)) && (i != selectedGroup) || ((!list.isGroupExpanded(i)) && (i == selectedGroup)))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, list);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    // The compound assignment truncates the double sum back to int, e.g.
                    // totalHeight 40 plus a 25-pixel child gives 40 + 37.5, stored as 77.
                    totalHeight += listItem.getMeasuredHeight() * 1.5;
                }
            } else {
                totalHeight += 80;
            }
        }

        return totalHeight;
    }

    private void setListViewHeight(ExpandableListView list, int selectedGroup) {
        ExpandableListAdapter listAdapter = list.getExpandableListAdapter();
        int totalHeight = 0;
        View groupItem;

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY);
        for (int i = 0; i < listAdapter.getGroupCount(); i++) {
            groupItem = listAdapter.getGroupView(i, false, null, list);
            groupItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

            totalHeight += groupItem.getMeasuredHeight();

            if (((list.isGroupExpanded(i)) && (i != selectedGroup) || ((!list.isGroupExpanded(i)) && (i == selectedGroup)))) {
                for (int j = 0; j < listAdapter.getChildrenCount(i); j++) {
                    View listItem = listAdapter.getChildView(i, j, false, null, list);
                    listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);

                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams listViewParams = list.getLayoutParams();
        totalHeight += list.getDividerHeight() * (listAdapter.getGroupCount() - 1);
        if (totalHeight < 100) {
            totalHeight = 200;
        }

        listViewParams.height = totalHeight;
        list.setLayoutParams(listViewParams);
        list.requestLayout();
    }
}
