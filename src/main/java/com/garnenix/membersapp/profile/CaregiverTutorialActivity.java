/*
 * Builds the caregiver tutorial slides on top of TutorialActivity. generatePages fills
 * tutorialData with seven items read from string and drawable resources, then turns each item, in
 * list order, into a TutorialItemFragment page. onCreate hides the divider and disables the left,
 * right and final buttons. The final button is also given a do-nothing behaviour, so pressing it
 * does not finish the activity. The base context goes through LocaleHelper.onAttach before the
 * superclass receives it.
 */
package com.garnenix.membersapp.profile;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.matthewtamlin.sliding_intro_screen_library.buttons.IntroButton;
import com.garnenix.membersapp.R;
import com.garnenix.membersapp.TutorialActivity;
import com.garnenix.membersapp.common.helpers.LocaleHelper;
import com.garnenix.membersapp.components.TutorialItem;

import java.util.ArrayList;
import java.util.Collection;

public class CaregiverTutorialActivity extends TutorialActivity {
    /**
     * Only _setTutorialInfoData adds to this list and generatePages reads it by index. It starts
     * empty, and nothing here ever clears it.
     */
    private ArrayList<TutorialItem> tutorialData = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called after super.onCreate, so the TutorialActivity setup has already run before these
        // button changes are applied.
        _setButtonsConfig();
    }

    private void _setButtonsConfig() {
        changeHorizontalDividerVisibility(false);
        disableLeftButton(true);
        disableRightButton(true);
        disableFinalButton(true);
    }

    @Override
    protected Collection<Fragment> generatePages(Bundle savedInstanceState) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        TutorialItemFragment fragment;
        // The list must be filled before the loop, because its size sets the page count: seven
        // items give pages 0 to 6.
        _setTutorialInfoData();
        for (int i = 0; i < tutorialData.size(); i++) {
            fragment = TutorialItemFragment.newInstance();
            // All three getter calls in this loop read the same list entry, at position i.
            fragment.setTitle(_getTutorialItemData(i).getTitle());
            fragment.setSubTitle(_getTutorialItemData(i).getSubTitle());
            fragment.setImage(_getTutorialItemData(i).getImage(), i);
            fragments.add(fragment);
        }
        return fragments;
    }

    private void _setTutorialInfoData() {
        // List.add(index, item) needs 0 <= index <= size. On the empty list, each index 0 to 6
        // equals the current size, so every item is appended in call order.
        _setNewTutorialItem(0, R.string.tutorial_1_title, R.string.tutorial_1_subtitle_caregiver, R.drawable.caregiver_tut1);
        _setNewTutorialItem(1, R.string.tutorial_2_title, R.string.tutorial_2_subtitle_caregiver, R.drawable.caregiver_tut2);
        _setNewTutorialItem(2, R.string.tutorial_5_title, R.string.tutorial_5_subtitle, R.drawable.caregiver_tut3);
        _setNewTutorialItem(3, R.string.tutorial_6_title, R.string.tutorial_6_subtitle, R.drawable.caregiver_tut4);
        _setNewTutorialItem(4, R.string.tutorial_7_title, R.string.tutorial_7_subtitle_caregiver, R.drawable.caregiver_tut5);
        _setNewTutorialItem(5, R.string.tutorial_9_title, R.string.tutorial_9_subtitle, R.drawable.caregiver_tut6);
        _setNewTutorialItem(6, R.string.tutorial_11_title, R.string.tutorial_11_subtitle, R.drawable.caregiver_tut7);
    }

    private void _setNewTutorialItem(int index, int title, int subtitle, int imageDefault) {
        TutorialItem item = new TutorialItem();
        item.setTitle(getString(title));
        item.setSubTitle(getString(subtitle));
        item.setImage(imageDefault);
        // If an item already sat at this index, it would be shifted right rather than replaced.
        tutorialData.add(index, item);
    }

    private TutorialItem _getTutorialItemData(int index) {
        return tutorialData.get(index);
    }

    /**
     * Make the final button act like a normal button that does nothing (instead of finishing
     * the activity) when it is pressed.
     *
     * @return the behaviour
     */
    @Override
    protected IntroButton.Behaviour generateFinalButtonBehaviour() {
        return new IntroButton.DoNothing();
    }

}
