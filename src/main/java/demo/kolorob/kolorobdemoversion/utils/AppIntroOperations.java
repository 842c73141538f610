/*
 * Shows a non-cancelable app tour dialog whose four pages sit in an InfiniteViewPager wrapping a
 * four-page CustomAdapter. A circle indicator and a title follow the selected page. The pager can
 * report positions past the fourth page, so getProperPosition folds them back to 0–3 before the
 * title and button logic use them. Every way out of the dialog stores IsItFirstTimeLunch as false
 * and calls operations.callUpdateApi(true). When the flag is set, the submit button reads next
 * until all four pages have been seen, then ok.
 */
package demo.kolorob.kolorobdemoversion.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfinitePagerAdapter;
import com.antonyt.infiniteviewpager.InfiniteViewPager;

import demo.kolorob.kolorobdemoversion.R;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

public class AppIntroOperations {

    private String TAG = this.getClass().getSimpleName();

    private Context context;
    /**
     * Page index 0–3 of the tour, reset when the dialog opens and updated on each page change; the
     * page listener and the submit button both use it.
     */
    int currentPage;

    private Operations operations;
    PersistData persistData;

    /**
     * Number of tour pages. It drives the adapter count, the offscreen page limit, the position
     * folding and the all-pages-seen check, and it must match the four layouts inflated in
     * CustomAdapter.
     */
    private int pageNumber = 4;

    public AppIntroOperations(Context context) {
        this.context = context;
        this.operations = new Operations(context);
        this.persistData = new PersistData(context);
    }



    // this method is to fix the actual position of every item inside this CustomAdapter
    private int getProperPosition(int position){

        // maps the infinite pager's position onto a page index

        if(position > pageNumber -1){

            // Equals position % pageNumber for non-negative positions: with four pages, position 9
            // gives 9 - 4 * (9 / 4) = 9 - 8 = 1, the second page.
            return position - (pageNumber * (position/pageNumber));

        }else{
            return position;
        }
    }

    public void showAppTourDialog(final boolean isComingFromLoginPageNew){


        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_app_tour);

        // Size the dialog to the screen
        Display display= ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point point=new Point();
        display.getSize(point);

        int width = point.x;
        // The width takes the full screen width; the height leaves 80 pixels of the screen height
        // uncovered.
        int height= point.y-80;

        WindowManager.LayoutParams layoutParams= new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width=width;
        layoutParams.height=height;
        dialog.getWindow().setAttributes(layoutParams);

        dialog.show();
        {
            //Zoom in Animation...
            WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
            wmlp.windowAnimations = R.style.DialogAnimationZoom;
            dialog.show();
            dialog.getWindow().setAttributes(wmlp);
        }

        // With cancel disabled, the back key and outside taps do not close the dialog, so only the
        // cancel, close and submit buttons end the tour.
        dialog.setCancelable(false);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);

        ImageView ivCancel = dialog.findViewById(R.id.ivClose);

        TextView tvTitle = dialog.findViewById(R.id.tvTitle);

        RelativeLayout layoutMain = dialog.findViewById(R.id.layoutMain);

        InfiniteViewPager viewPager = dialog.findViewById(R.id.viewPagerAppTour);
        CircleIndicator indicator = dialog.findViewById(R.id.indicator);


        currentPage = 0;

        CustomAdapter pagerAdapter = new CustomAdapter();
        InfinitePagerAdapter infiniteAdapter = new InfinitePagerAdapter(pagerAdapter);

        viewPager.setAdapter(infiniteAdapter);
        // Keeps up to four pages on each side of the current one alive, so swiping back does not
        // inflate them again.
        viewPager.setOffscreenPageLimit(pageNumber);
        viewPager.setPageTransformer(true,new CubeOutRotationTransformation());
        indicator.setViewPager(viewPager);

        tvTitle.setText(R.string.what_users_can_get_from_kolorob);

        if(isComingFromLoginPageNew){

            btnSubmit.setText(R.string.next);

        }else{
            btnSubmit.setText(R.string.ok);
        }



        // Distinct page indices seen so far, starting with 0 because that page is shown first.
        // When its size reaches pageNumber, the button turns to ok.
        final ArrayList<Integer> pageSwipeArray = new ArrayList<>();
        pageSwipeArray.add(0);



        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

                currentPage = getProperPosition(position);

                if(isComingFromLoginPageNew){

                    boolean paperCheck = true;

                    // A linear scan for a duplicate, so each page is recorded once however often
                    // it is revisited. For example, seeing pages 0, 1, 0, 2, 3 leaves [0, 1, 2,
                    // 3], size 4, and the label becomes ok.
                    for(int i = 0; i < pageSwipeArray.size(); i++){

                        if(pageSwipeArray.get(i) == currentPage){
                            paperCheck = false;
                        }
                    }

                    if(paperCheck){
                        pageSwipeArray.add(currentPage);
                        Log.d(TAG, "onPageSelected = " + currentPage);
                    }

                    if(pageSwipeArray.size() == pageNumber){
                        btnSubmit.setText(context.getString(R.string.ok));
                    }else{
                        btnSubmit.setText(R.string.next);
                    }
                }

                // Titles follow the folded index, so a page shows the same title on every lap of
                // the infinite pager.
                if(currentPage == 0){
                    tvTitle.setText(R.string.what_users_can_get_from_kolorob);
                }

                if(currentPage == 1){
                    tvTitle.setText(R.string.feedback_mechanism);
                }

                if(currentPage == 2){
                    tvTitle.setText(R.string.service_providers_dashboard);
                }

                if(currentPage == 3){
                    tvTitle.setText(R.string.crowd_sourcing);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                persistData.saveBooleanData("IsItFirstTimeLunch", false);
                operations.callUpdateApi(true);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                persistData.saveBooleanData("IsItFirstTimeLunch", false);
                operations.callUpdateApi(true);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isComingFromLoginPageNew){

                    // The button's label carries the state: it reads ok only once all pages were
                    // seen, so comparing it with the ok string decides between finishing and
                    // moving on.
                    if(btnSubmit.getText().toString().equalsIgnoreCase(context.getString(R.string.ok))){
                        dialog.dismiss();
                        persistData.saveBooleanData("IsItFirstTimeLunch", false);
                        operations.callUpdateApi(true);

                    }else{
                        // The pager is asked for the folded index plus one, for example 1 to 2,
                        // and the page listener then recomputes currentPage from the position it
                        // reports.
                        currentPage = currentPage+1;
                        viewPager.setCurrentItem(currentPage);
                    }
                }else{
                    // Outside the login flow the button always finishes the tour, whatever page is
                    // showing.
                    dialog.dismiss();
                    persistData.saveBooleanData("IsItFirstTimeLunch", false);
                    operations.callUpdateApi(true);
                }
            }
        });
    }


    /**
     * Supplies exactly pageNumber pages to the infinite wrapper. Each position inflates its own
     * layout into the container, and that view is also the key object the pager tracks.
     */
    private class CustomAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return pageNumber;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based page numbers; positions outside 0–3 get no title.
            if(position == 0){
                return "1";
            }else if(position == 1){
                return "2";
            }else if(position == 2){
                return "3";
            }else if(position == 3){
                return "4";
            }else{
                return null;
            }
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // This works because instantiateItem returns the inflated view itself as the page key.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(context);

            View myView = null;

            Log.d(TAG, "Position = "+position);

            // Only positions 0–3 map to a layout; any other position leaves myView null.
            if(position == 0){
                myView = inflater.inflate(R.layout.app_tour_about_app,container,false);
            }

            if(position == 1){
                myView = inflater.inflate(R.layout.app_tour_job_seeker,container,false);
            }

            if(position == 2){
                myView = inflater.inflate(R.layout.app_tour_employer,container,false);
            }

            if(position == 3){
                myView = inflater.inflate(R.layout.app_tour_training_provider,container,false);
            }

            container.addView(myView);

            return myView;
        }


    }
}
