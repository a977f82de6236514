/*
 * Runs a six-page instruction walkthrough in a ViewPager with a page indicator plus Back and Next
 * buttons, and reports leaving it to the host through InstructionListener. The views and the pager
 * adapter are wired in onViewCreated, and page changes are observed only between onResume and
 * onPause. Back on the first page asks the host to exit and Next on the last page asks it to
 * finish; otherwise each button moves the pager by one page.
 */
package com.zalridor.android.view.instruction;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalridor.android.R;
import com.zalridor.android.view.custom.VPIndicatorTest;

public class InstructionFragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private VPIndicatorTest indicator;
    private Button backButton;
    private Button nextButton;
    private InstructionListener listener;

    private InstructionPagerAdapter pagerAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement InstructionListener; otherwise this cast throws
        // ClassCastException during attach.
        listener = (InstructionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.instr_main, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on viewPager being set in onViewCreated, which runs before onResume; the removal
        // in onPause pairs with this call so the listener is not registered twice.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.viewPagerInstruction);
        indicator = view.findViewById(R.id.vpIndicatorInst);
        backButton = view.findViewById(R.id.buttonBack);
        nextButton = view.findViewById(R.id.buttonNext);

        // Uses the child fragment manager because the step pages are nested inside this fragment.
        pagerAdapter = new InstructionPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        indicator.setParams(viewPager);
        indicator.setTouchMode(false);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int currentPosition = viewPager.getCurrentItem();

        if (view.getId() == R.id.buttonBack) {
            // For example, Back on page 0 calls onExitRequested, while Back on page 3 moves the
            // pager to page 2.
            if (currentPosition == 0) {
                listener.onExitRequested();
            } else
                viewPager.setCurrentItem(--currentPosition);
        }

        // Index 5 is the last of the six steps
        if (view.getId() == R.id.buttonNext) {
            // Next on page 2 moves the pager to page 3; on page 5 the pager stays put and the host
            // is told to finish.
            if (currentPosition == 5) {
                listener.onFinishRequested();
            } else viewPager.setCurrentItem(++currentPosition);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset of 0 means the pager rests exactly on position, so mid-swipe frames are
        // ignored: settling on 5 shows the got-it label, and settling on 4 shows the next label.
        if (positionOffset == 0)
            if (position != 5) nextButton.setText(R.string.button_next);
            else {
                nextButton.setText(R.string.button_got_it);
            }
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    public interface InstructionListener {
        void onExitRequested();

        void onFinishRequested();
    }

    private static class InstructionPagerAdapter extends FragmentPagerAdapter {

        /**
         * The array order fixes the page order; its length of 6 must stay in step with the
         * hard-coded last index 5 in onClick and onPageScrolled.
         */
        Fragment[] fragments = new Fragment[6];

        InstructionPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments[0] = new Step1Fragment();
            fragments[1] = new Step2Fragment();
            fragments[2] = new Step3Fragment();
            fragments[3] = new Step4Fragment();
            fragments[4] = new Step5Fragment();
            fragments[5] = new Step6Fragment();
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }
    }
}
