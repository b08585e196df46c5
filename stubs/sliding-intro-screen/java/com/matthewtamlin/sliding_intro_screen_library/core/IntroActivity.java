package com.matthewtamlin.sliding_intro_screen_library.core;

/*
 * Stand-in for com.matthewtamlin.sliding_intro_screen_library.core.IntroActivity of the
 * sliding-intro-screen library (Matthew Tamlin), which is not served to this build. It keeps
 * what the app's tutorials use: the pages come from generatePages, the final button's action
 * from generateFinalButtonBehaviour, and the subclass may hide the divider and disable the
 * left (skip to the last page), right (next page) and final buttons. The pages are shown in a
 * swipeable ViewPager above a row with the buttons and one dot per page.
 */

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.matthewtamlin.sliding_intro_screen_library.buttons.IntroButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class IntroActivity extends AppCompatActivity {

    private final List<Fragment> pages = new ArrayList<>();
    private ViewPager viewPager;
    private View horizontalDivider;
    private LinearLayout pageIndicator;
    private IntroButton leftButton;
    private IntroButton rightButton;
    private IntroButton finalButton;
    private boolean leftButtonDisabled;
    private boolean rightButtonDisabled;
    private boolean finalButtonDisabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Collection<Fragment> generated = generatePages(savedInstanceState);
        if (generated != null) {
            pages.addAll(generated);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        horizontalDivider = new View(this);
        horizontalDivider.setBackgroundColor(Color.LTGRAY);
        root.addView(horizontalDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        FrameLayout buttonBar = new FrameLayout(this);
        root.addView(buttonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        leftButton = new IntroButton(this);
        leftButton.setText("<<");
        leftButton.setBehaviour(new PageBehaviour(true));
        buttonBar.addView(leftButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));

        pageIndicator = new LinearLayout(this);
        pageIndicator.setOrientation(LinearLayout.HORIZONTAL);
        buttonBar.addView(pageIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        rightButton = new IntroButton(this);
        rightButton.setText(">");
        rightButton.setBehaviour(new PageBehaviour(false));
        buttonBar.addView(rightButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        finalButton = new IntroButton(this);
        finalButton.setText("OK");
        IntroButton.Behaviour finalBehaviour = generateFinalButtonBehaviour();
        if (finalBehaviour != null) {
            finalBehaviour.setActivity(this);
        }
        finalButton.setBehaviour(finalBehaviour);
        buttonBar.addView(finalButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));

        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 6, 6, 6);
            pageIndicator.addView(dot, params);
        }

        setContentView(root);

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateControls();
            }
        });
        updateControls();
    }

    /**
     * The pages to show, in order.
     */
    protected abstract Collection<Fragment> generatePages(Bundle savedInstanceState);

    /**
     * What the final button does when tapped on the last page.
     */
    protected abstract IntroButton.Behaviour generateFinalButtonBehaviour();

    public void changeHorizontalDividerVisibility(boolean show) {
        horizontalDivider.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void disableLeftButton(boolean disabled) {
        leftButtonDisabled = disabled;
        updateControls();
    }

    public void disableRightButton(boolean disabled) {
        rightButtonDisabled = disabled;
        updateControls();
    }

    public void disableFinalButton(boolean disabled) {
        finalButtonDisabled = disabled;
        updateControls();
    }

    /**
     * Left and right buttons show on every page but the last, the final button only on the last;
     * a disabled button is hidden. The dot of the shown page is dark, the others light.
     */
    private void updateControls() {
        int current = viewPager.getCurrentItem();
        boolean lastPage = pages.isEmpty() || current == pages.size() - 1;
        leftButton.setVisibility(!lastPage && !leftButtonDisabled ? View.VISIBLE : View.INVISIBLE);
        rightButton.setVisibility(!lastPage && !rightButtonDisabled ? View.VISIBLE : View.INVISIBLE);
        finalButton.setVisibility(lastPage && !finalButtonDisabled ? View.VISIBLE : View.INVISIBLE);
        for (int i = 0; i < pageIndicator.getChildCount(); i++) {
            GradientDrawable shape = (GradientDrawable) pageIndicator.getChildAt(i).getBackground();
            shape.setColor(i == current ? Color.DKGRAY : Color.LTGRAY);
        }
    }

    /**
     * Default behaviour of the left (skip to the last page) and right (next page) buttons.
     */
    private class PageBehaviour implements IntroButton.Behaviour {
        private final boolean skipToEnd;

        PageBehaviour(boolean skipToEnd) {
            this.skipToEnd = skipToEnd;
        }

        @Override
        public void setActivity(IntroActivity activity) {
        }

        @Override
        public IntroActivity getActivity() {
            return IntroActivity.this;
        }

        @Override
        public void run() {
            if (pages.isEmpty()) {
                return;
            }
            int target = skipToEnd ? pages.size() - 1 : Math.min(viewPager.getCurrentItem() + 1, pages.size() - 1);
            viewPager.setCurrentItem(target, true);
        }
    }
}
