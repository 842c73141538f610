/*
 * Lists each category attribute as a key and value row, with the value taken from free text or
 * from the selected options, and shows an edit icon when editing is allowed. Data and permission
 * come from the host chosen by the "info_edit_add" argument. initialize then calls setLayout,
 * which turns each attribute into a string pair and passes it to setText to build and attach the
 * row. The edit icon routes back to the same host's callCategoryFragment.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible;

import android.os.Bundle;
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
import demo.kolorob.kolorobdemoversion.model.response.Attribute;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.Option;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.List;

public class CategoryVisibleFragment extends BaseFragment {
    private View view;
    private LinearLayout infoLayout;
    private ImageView ivEdit;
    private Data data;
    private boolean isNative=false;
    /**
     * 1 selects EditInfoFragment with editing always allowed, 2 selects SpInfoFragment with its
     * general permission; other values leave data null, so no rows are built.
     */
    private int flag;

    public CategoryVisibleFragment() {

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

        infoLayout=view.findViewById(R.id.category_info_layout);
        ivEdit=view.findViewById(R.id.ivEdit);
        ivEdit.setVisibility(permission ? View.VISIBLE : View.GONE);

        // Called even without data; setLayout itself returns early on null data or a null
        // attribute list.
        setLayout();

    }

    private void onClick() {
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag==1)
                    EditInfoFragment.getInstance().callCategoryFragment(true,false);
                else if (flag==2)
                    SpInfoFragment.getInstance().callCategoryFragment(true,false);
            }
        });
    }

    private void setLayout() {
        String key="";
        String value="";
        if (data!=null){
            List<Attribute> attributeList=data.getAttributes();
            if (attributeList==null)
                return;

            for (Attribute attribute:attributeList) {
                // Reset for each attribute so no value carries over; an attribute whose type
                // matches no case keeps "" and its row is hidden.
                value="";

                // Bengali users get the Bengali name with no English fallback, so a null Bengali
                // name hides that row.
                if (isNative)
                    key = attribute.getNameBn();
                else
                    key = attribute.getName();

                switch (attribute.getType()){
                    case "TEXT":
                        value=attribute.getText();
                        break;

                    // Only the first selected option is used, since the inner break leaves the
                    // loop; with nothing selected the value stays "".
                    case "SINGLE CHOICE":
                        List<Option> options=attribute.getOptions();
                        for (Option option:options) {
                            if (option.getSelected()!=null && option.getSelected()){
                                // An option that carries text shows the entered text, falling back
                                // to the localized option name when no text was entered.
                                if (option.getHasText()) {
                                    if (option.getText() != null) {
                                        value = option.getText();
                                    }
                                    else{
                                        if (isNative) {
                                            value = option.getNameBn();
                                        }
                                        else {
                                            value = option.getName();
                                        }
                                    }
                                    // The value goes through Operations.separatorConverter with "●
                                    // " only when the attribute offers more than one option.
                                    if (attribute.getOptions().size()>1)
                                        value=Operations.separatorConverter(value,"● ");
                                }
                                else{
                                    if (isNative)
                                        value=option.getNameBn();
                                    else
                                        value=option.getName();
                                }
                                break;
                            }
                        }
                        break;
                    // Collects every selected option in list order, each followed by ", ".
                    case "MULTIPLE CHOICE":
                        value="";

                        for (Option option:attribute.getOptions()) {
                            if (option.getSelected()!=null && option.getSelected()) {

                                String temp="";
                                if (option.getHasText()){
                                    if (option.getText()!=null)
                                        temp=option.getText();
                                    else {
                                        if (!isNative)
                                            temp=option.getName();
                                        else
                                            temp=option.getNameBn();
                                    }
                                }
                                else {
                                    if (!isNative)
                                        temp=option.getName();
                                    else
                                        temp=option.getNameBn();
                                }

                                value = value.concat(temp).concat(", ");
                            }
                        }

                        // Drops the trailing comma: "Red, Blue, " becomes "Red, Blue  " and then
                        // "Red, Blue" after trim; with nothing selected the string is empty and
                        // stays so.
                        char []chars=value.toCharArray();
                        if (chars.length>1 && (chars[value.length()-2]==',')) {
                            chars[value.length() - 2] = ' ';
                        }

                        value=new String(chars);
                        value=value.trim();
                        break;

                }

                // A new holder for each attribute, with a 15-pixel top margin to separate it from
                // the previous one.
                LinearLayout infoHolderLayout = new LinearLayout(BaseActivity.appContext);
                LinearLayout.LayoutParams infoHolderLayoutLL=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        ,LinearLayout.LayoutParams.WRAP_CONTENT);
                infoHolderLayoutLL.setMargins(0,15,0,0);
                infoHolderLayout.setLayoutParams(infoHolderLayoutLL);

                // Short pairs sit side by side: key "Fee" with value "Free" goes horizontal, while
                // a key or value of 30 or more characters stacks the value under the key. With a
                // null key or value the orientation is left as is, and setText hides the row
                // anyway.
                if (key!=null && value!=null) {
                    if (key.length() < 30 && value.length() < 30) {
                        infoHolderLayout.setOrientation(LinearLayout.HORIZONTAL);
                    } else {
                        infoHolderLayout.setOrientation(LinearLayout.VERTICAL);
                    }
                }
                setText(key,value,infoHolderLayout);
            }
        }


    }

    /**
     * Puts a key label formatted as "key : " and a value label into the holder; a null or empty
     * key or value leaves the holder empty and gone.
     */
    private void setText(String key, String value, LinearLayout infoHolderLayout) {
        if (value != null && key != null && value.length() > 0 && key.length()>0) {
            TextView tvKey=new TextView(BaseActivity.appContext);
            tvKey.setTextColor(getResources().getColor(R.color.colorPrimary));
            tvKey.setText(String.format("%s : ", key));

            TextView tvValue=new TextView(BaseActivity.appContext);
            tvValue.setTextColor(getResources().getColor(R.color.black));
            tvValue.setText(value);

            LinearLayout.LayoutParams valueLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Horizontal rows get a left margin of sp_info_key_value_space between key and value,
            // while stacked rows keep the value flush with the key.
            if (infoHolderLayout.getOrientation()==LinearLayout.HORIZONTAL){
                int dpWidth=(int) getResources().getDimension(R.dimen.sp_info_key_value_space);
                valueLayoutParams.setMargins(dpWidth,0,0,0);
            }
            else {
                valueLayoutParams.setMargins(0,0,0,0);
            }

            tvValue.setLayoutParams(valueLayoutParams);

            infoHolderLayout.addView(tvKey);
            infoHolderLayout.addView(tvValue);
            infoHolderLayout.setVisibility(View.VISIBLE);
        }
        else
            infoHolderLayout.setVisibility(View.GONE);

        // Each holder is attached whether visible or not, so infoLayout keeps one child per
        // attribute, in list order.
        infoLayout.addView(infoHolderLayout);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_visible_category, viewGroup,false);
        initialize();
        onClick();
        return view;
    }
}
