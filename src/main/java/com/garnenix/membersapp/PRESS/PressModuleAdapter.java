/*
 * Pages a questionnaire as a cover page followed by one page for each question: position 0 builds
 * the cover with the test frequency, and position n from 1 on builds question n - 1. For example,
 * 5 questions give 6 pages, and a null question list gives only the cover. Returning POSITION_NONE
 * makes the pager rebuild every page whenever the data set changes.
 */
package com.garnenix.membersapp.PRESS;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garnenix.membersapp.model.PRESS.Questionnaire;
import com.garnenix.membersapp.model.PRESS.QuestionnaireByIdResponseModel;

public class PressModuleAdapter extends FragmentStatePagerAdapter {

    private final Questionnaire questionnaire;
    private final Integer testFrequencyHours;

    public PressModuleAdapter(QuestionnaireByIdResponseModel questionnaireByIdResponseModel, FragmentManager fm) {
        super(fm);
        this.questionnaire = questionnaireByIdResponseModel.Questionnaire;
        this.testFrequencyHours = questionnaireByIdResponseModel.testFrequencyHours;
    }

    @Override
    public int getCount() {
        return this.questionnaire.Questions != null ? 1 + this.questionnaire.Questions.size() : 1;
    }

    @Override
    public int getItemPosition(Object item) {
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return PressModuleFragmentCover.newInstance(this.questionnaire, this.testFrequencyHours);
        } else {
            return PressModuleFragmentQuestion.newInstance(this.questionnaire, position - 1);
        }
    }
}
