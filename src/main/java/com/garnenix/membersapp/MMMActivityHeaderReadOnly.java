package com.garnenix.membersapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garnenix.membersapp.common.MMMActivity;
import com.garnenix.membersapp.components.HeaderReadOnly;
import com.garnenix.membersapp.managers.CaregiverManager;

/**
 * MMMActivity that shows the read-only header above its content while a caregiver views a member
 * in read-only mode, and hides it otherwise. A layout may hold the header itself
 * (header_view_read_only_layout); if it does not, one is added on top.
 */
public class MMMActivityHeaderReadOnly extends MMMActivity {

    @Override
    public void setContentView(int layoutResID) {
        View content = getLayoutInflater().inflate(layoutResID, new FrameLayout(this), false);
        HeaderReadOnly header = content.findViewById(R.id.header_view_read_only_layout);

        if (header == null) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);

            header = new HeaderReadOnly(this, null);
            header.setId(R.id.header_view_read_only_layout);
            root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The layout fills the space left under the header.
            root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            content = root;
        }

        header.setVisibility(CaregiverManager.getInstance().isInReadOnlyMode() ? View.VISIBLE : View.GONE);
        super.setContentView(content);
    }
}
