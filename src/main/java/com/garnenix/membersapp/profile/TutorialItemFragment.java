/*
 * Shows one tutorial page: a title, a subtitle and an image that callers supply through the
 * setters after newInstance. Each setter stores its value and calls reflectParametersInView, which
 * writes only into views that already exist. onCreateView calls it again once the views are found,
 * so values set before or after the view is built both appear. Because the instance is retained
 * across configuration changes, the stored values carry over to the recreated view.
 */
package com.garnenix.membersapp.profile;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garnenix.membersapp.R;

public class TutorialItemFragment extends Fragment {

    String title;
    String subTitle;
    int image;
    View rootView;
    TextView titleTv;
    TextView subTitleTv;
    ImageView imageIV;
    /**
     * Page index, set only through setImage; page 0 may get a special image margin.
     */
    int pos;

    /**
     * Creates an empty page; the title, subtitle and image come later from the setters.
     */
    public static TutorialItemFragment newInstance() {
        TutorialItemFragment fragment = new TutorialItemFragment();
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance, with its title, subtitle, image and pos, when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tutorial_item, container, false);
        titleTv = (TextView) rootView.findViewById(R.id.title);
        subTitleTv = (TextView) rootView.findViewById(R.id.subtitle);
        imageIV = (ImageView) rootView.findViewById(R.id.image);
        // Pushes in any values that setters stored before the view existed.
        reflectParametersInView();
        return rootView;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        reflectParametersInView();
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        reflectParametersInView();
    }

    public int getImage() {
        return image;
    }

    /**
     * Stores the position together with the image, so the margin rule sees both on the next
     * refresh.
     */
    public void setImage(int image, int pos) {
        this.pos = pos;
        this.image = image;
        reflectParametersInView();
    }

    private void reflectParametersInView(){
        // Each view is null until onCreateView runs, so setters called before then only store the
        // value.
        if (titleTv != null) {
            titleTv.setText(null);
            titleTv.setText(title);
        }

        if (subTitleTv != null) {
            subTitleTv.setText(null);
            subTitleTv.setText(subTitle);
        }

        if (imageIV != null) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            // The language preference defaults to "en" when none is saved.
            String selectedLanguage = sharedPreferences.getString("mmm-language", "en");
            // Only the first page, in English, during member registration gets a negative left
            // margin, given in pixels. It is set on every call, so a recreated view gets it too.
            if (pos == 0 && selectedLanguage.equals("en") && RegisterManager.getInstance().isMemberRegistration()) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(-40, 0 ,15 ,0);
                imageIV.setLayoutParams(lp);
            }
            // The image is set on every refresh, whether or not the margin was applied.
            imageIV.setImageResource(image);
        }
    }

}
