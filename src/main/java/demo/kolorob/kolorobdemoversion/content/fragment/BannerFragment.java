/*
 * Runs a banner carousel in a ViewPager whose pages are BannerItemFragment instances, built by the
 * inner adapter from a fixed set of drawables. onCreateView inflates the layout. initialize then
 * finds the pager and tab strip and calls setViewPager, which installs the adapter, defers the tab
 * setup and starts the timer through setAuto. onClick then adds the page listener. The timer's
 * runnable and the page listener share currentPage, and both run on the main thread, because the
 * timer thread only posts to a Handler created there.
 */
package demo.kolorob.kolorobdemoversion.content.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.fragment.BaseV4Fragment;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Auto-sliding pager of pageNumber banner images, with one dot tab per page. The timer starts in
 * onCreateView and is cancelled in onDestroyView and onDestroy.
 */
public class BannerFragment extends BaseV4Fragment {
    /**
     * The fragment whose view was created last; null until the first onCreateView.
     */
    private static BannerFragment instance;
    private View view;
    private String TAG = getClass().getSimpleName();

    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * The adapter count, offscreen limit, tab loop and wrap-around all use this value, but getItem
     * and getPageTitle only cover positions 0 to 7, so it must stay at or below 8.
     */
    private int pageNumber = 8;
    /**
     * Index of the page the next timer tick shows. The runnable and the page listener both keep it
     * in the range 0 to pageNumber - 1.
     */
    private int currentPage = 0;
    private Timer timer;
    private final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    private final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    private boolean isBn;


    public static BannerFragment getInstance(){
        return instance;
    }

    /**
     * Needs view to be inflated already, since it looks up the pager and tab strip there before
     * starting the carousel.
     */
    private void initialize() {
        instance = this;
        operations = new Operations(getActivity());
        persistData = new PersistData(getActivity());


        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);




        setViewPager();

    }

    private void onClick(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // After any page change, manual or automatic, the next tick moves one page on.
                // Selecting page 3 sets 4, and selecting page 7 sets 8, which wraps to 0.
                currentPage=position+1;
                if (currentPage==pageNumber){
                    currentPage=0;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });






    }

    private void setAuto() {


        //This is the code which helps to auto slide the images!
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("TAG","currentPage = "+currentPage);
                // Post-increment passes the old value, so the tick shows currentPage and then
                // advances it. With currentPage 7, page 7 is shown and the counter becomes 8,
                // which the check below resets to 0.
                viewPager.setCurrentItem(currentPage++, true);

                if (currentPage == pageNumber) {
                    currentPage = 0;
                }
            }
        };
        timer = new Timer(); // This will create a new Thread
        // The first tick comes after 0.5 s and later ticks every 3 s.
        timer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(runnable);
            }
        }, DELAY_MS,PERIOD_MS);



    }

    private void setViewPager() {

        viewPager.setAdapter(new CustomAdepter(getChildFragmentManager()));
        // A limit of pageNumber keeps every banner fragment alive on either side of the current
        // page, so sliding never recreates them.
        viewPager.setOffscreenPageLimit(pageNumber);

        // Posted so that setup runs after the tab strip is attached. setupWithViewPager builds one
        // tab per adapter page, titled from getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                tabLayout.setupWithViewPager(viewPager);

                // getTabAt(i) has a tab for every i here, because setupWithViewPager created
                // getCount(), that is pageNumber, tabs.
                for (int i=0;i<=pageNumber-1;i++) {
                    // tab -> TabLayout tab which u are want to make custom
                    tabLayout.getTabAt(i).setText("\u25CF");
                }
                tabLayout.getTabAt(0).select();
            }
        });


        setAuto();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_banner, container, false);

        // initialize must come before onClick, which adds its listener to the pager that
        // initialize finds.
        initialize();
        onClick();


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and its pager are gone; onCreateView starts a new timer for the next view.
        timer.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer.cancel may be called more than once, so cancelling here after onDestroyView has no
        // further effect.
        timer.cancel();
    }


    /**
     * FragmentPagerAdapter keeps each page fragment it creates in the child fragment manager and
     * reuses it by position.
     */
    private class CustomAdepter extends FragmentPagerAdapter {


        public CustomAdepter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pageNumber;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment newFragment = null;

            int imageId = 0;

            // Positions 0 to 7 map in order to the eight banner drawables; any other position
            // returns null.
            if (position == 0) {
                imageId = R.drawable.ic_covid_banner_01;
            } else if (position == 1) {
                imageId = R.drawable.ic_covid_banner_02;


            } else if (position == 2) {
                imageId = R.drawable.ic_covid_banner_03;


            } else if (position == 3) {
                imageId = R.drawable.ic_covid_banner_04;


            } else if (position == 4) {
                imageId = R.drawable.ic_covid_banner_05;


            } else if (position == 5) {
                imageId = R.drawable.ic_covid_banner_06;


            } else if ((position == 6)) {
                imageId = R.drawable.ic_covid_banner_07;


            } else if (position == 7) {
                imageId = R.drawable.ic_covid_banner_08;


            } else {
                return null;
            }

            newFragment = BannerItemFragment.newInstance(imageId);
            return newFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // These titles only seed the tabs, and setViewPager overwrites each one with a dot.
            if (position == 0) {
                return "1";
            } else if (position ==1) {
                return "2";
            } else if (position == 2){
                return "3";
            } else if (position == 3){
                return "4";
            }   else if (position == 4) {
                return "5";
            } else if (position ==5) {
                return "6";
            } else if (position == 6){
                return "7";
            } else if (position == 7){
                return "8";
            } else{
                return null;

            }
        }
    }
}
