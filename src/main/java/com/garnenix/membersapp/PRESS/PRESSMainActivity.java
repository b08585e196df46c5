/*
 * Landing screen for the PRESS section. It logs a page view, lists the entries supplied by
 * PRESSMainAdapter, and turns a tapped entry's id into navigation to the matching screen.
 */
package com.garnenix.membersapp.PRESS;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnenix.membersapp.R;
import com.garnenix.membersapp.common.Constants;
import com.garnenix.membersapp.common.LogManager;
import com.garnenix.membersapp.common.MMMActivity;

public class PRESSMainActivity extends MMMActivity {

    /**
     * Callback the adapter uses to report which entry was tapped, identified by a numeric id.
     */
    public interface PRESSMainActivityOnClick{
        public void onEntryClick(int entryId);
    }

    protected void onCreate(Bundle resList) {
        super.onCreate(resList);
        setContentView(R.layout.activity_press_main);
        LogManager.logApiAndFirebaseEvents(getApplicationContext(), "PRESSLandingPage", Constants.GoogleAnalytics.EventGroups.Press);
        RecyclerView mRecyclerView = findViewById(R.id.rv_questionnaries);
        // The list is laid out vertically, and setHasFixedSize tells RecyclerView that the list's
        // own size does not depend on the adapter contents.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(new PRESSMainAdapter(this, new PRESSMainActivityOnClick() {
            @Override
            public void onEntryClick(int entryId) {
                // Id 1 opens results and id 2 opens learning tips. Every other id, including 0 or
                // negative values, falls through to the modules screen; for example, id 3 opens
                // PRESSModulesActivity.
                if (entryId == 1) {
                    PRESSMainActivity.this.startActivity(new Intent().setClass(PRESSMainActivity.this, PRESSResultsActivity.class));
                } else if (entryId != 2) {
                    PRESSMainActivity.this.startActivity(new Intent().setClass(PRESSMainActivity.this, PRESSModulesActivity.class));
                } else {
                    PRESSMainActivity.this.startActivity(new Intent().setClass(PRESSMainActivity.this, PRESSLearningTipsActivity.class));
                }
            }
        }));
    }

}
