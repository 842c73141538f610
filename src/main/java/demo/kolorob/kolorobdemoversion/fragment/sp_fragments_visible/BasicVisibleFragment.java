/*
 * Shows a description in the user's language, with an edit icon when editing is allowed, reading
 * data from the host chosen by the "info_edit_add" argument. onCreateView inflates the layout,
 * initialize resolves flag, data and permission and fills the description, and onClick sends the
 * edit icon to the same host's callBasicFragment. setTagLayout wraps tag labels into rows that fit
 * the screen width.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible;

import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.activity.BaseActivity;
import demo.kolorob.kolorobdemoversion.fragment.BaseFragment;
import demo.kolorob.kolorobdemoversion.fragment.SpInfoFragment;
import demo.kolorob.kolorobdemoversion.fragment.sp_fragments.EditInfoFragment;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.Tag;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.List;

public class BasicVisibleFragment extends BaseFragment {

    private View view;
    private Data data;
    private boolean isNative=false;
    private LinearLayout descriptionLayout,tagLayout;
    private ImageView ivEdit;
    private TextView tvDescription;
    /**
     * 1 selects EditInfoFragment with editing always allowed, 2 selects SpInfoFragment with its
     * general permission; other values leave data null and the icon hidden.
     */
    private int flag;


    public BasicVisibleFragment() {

    }
    private void initialize() {
        operations=new Operations(BaseActivity.appContext);
        persistData=new PersistData(BaseActivity.appContext);
        isNative=persistData.getStringData("language","en").equalsIgnoreCase("bn");

        Bundle bundle=getArguments();

        if (bundle!=null) {
            flag = bundle.getInt("info_edit_add",0);
        }

        boolean permission=false;

        if (flag==1){
            data= EditInfoFragment.getInstance().getData();
            permission=true;
        }
        else if (flag==2){
            data= SpInfoFragment.getInstance().getData();
            permission= SpInfoFragment.getInstance().getPermission();
        }

        descriptionLayout=view.findViewById(R.id.descriptionLayout);
        tagLayout=view.findViewById(R.id.tag_layout);
        tvDescription=view.findViewById(R.id.tvDescription);
        ivEdit=view.findViewById(R.id.edit_basic_imageView);
        // Set before the data check, so the icon state also holds when data is null and setLayout
        // is skipped.
        ivEdit.setVisibility(permission ? View.VISIBLE : View.GONE);

        if (data!=null)
            setLayout();
    }
    private void onClick() {
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag==1)
                    EditInfoFragment.getInstance().callBasicFragment(true,false);
                else if (flag==2)
                    SpInfoFragment.getInstance().callBasicFragment(true,false);
            }
        });
    }

    private void setLayout() {
        // The Bengali text replaces the English one whenever it is non-null, even if empty; an
        // empty Bengali description then hides the row instead of falling back to English.
        String description=data.getDescription();
        if (isNative && data.getDescriptionBn()!=null)
            description=data.getDescriptionBn();

        setText(description,descriptionLayout,tvDescription);
    }

    /**
     * Fills linearLayout with horizontal rows of tag labels, starting a new row when the next tag
     * would reach the screen width less 50 pixels. Expects a non-null list; an empty list adds
     * nothing.
     */
    private void setTagLayout(LinearLayout linearLayout, List<Tag> tags) {
        int padding=50;

        Display display=BaseActivity.appContext.getWindowManager().getDefaultDisplay();
        int width=display.getWidth();

        int maxTagViewSpaceWidth=width - padding;

        if (tags.size() > 0) {
            LinearLayout rowLayout = new LinearLayout(BaseActivity.appContext);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);

            int gap = 18;
            // Only the first row starts with 30 already counted; rows opened later start from the
            // width of their first tag alone.
            int currentViewWidth=30;

            for (Tag tag : tags) {
                TextView tagView = new TextView(BaseActivity.appContext);
                tagView.setText(isNative ? tag.getNameBn() : tag.getName());

                LinearLayout.LayoutParams tagLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tagLayout.setMargins(0, 0, 10, 5);
                tagView.setLayoutParams(tagLayout);
                tagView.setPadding(5, 1, 5, 1);

                tagView.setTextColor(getResources().getColor(R.color.colorPrimary));
                tagView.setBackgroundColor(getResources().getColor(R.color.bisc));
                tagView.setTextSize(12);

                // measure(0,0) passes UNSPECIFIED specs, so the measured width is the label's
                // natural width including text and padding.
                tagView.measure(0, 0);
                int measuredWidth = tagView.getMeasuredWidth();
                int temp=currentViewWidth + measuredWidth + gap;
                // Example: a 1080-wide screen gives a limit of 1030. With 200-wide tags the
                // running width goes 248, 466, 684, 902, and the fifth tag would make 1120, so it
                // opens a new row at 200.
                if ( temp >= maxTagViewSpaceWidth){
                    // The filled row is attached before being replaced; the row still being built
                    // is attached only after the loop.
                    linearLayout.addView(rowLayout);
                    rowLayout=new LinearLayout(BaseActivity.appContext);
                    rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    rowLayout.addView(tagView);
                    currentViewWidth= measuredWidth;
                }
                else {
                    currentViewWidth=temp;
                    rowLayout.addView(tagView);
                }

            }
            // Attaches the last, partly filled row, which the loop itself never adds.
            linearLayout.addView(rowLayout);
        }
    }

    /**
     * A null or empty text hides the whole container, label included.
     */
    private void setText(String value, LinearLayout linearLayout, TextView textView) {

        if (value!=null && value.length() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
        else
            linearLayout.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_visible_basic, viewGroup,false);
        initialize();
        onClick();
        return view;
    }
}
