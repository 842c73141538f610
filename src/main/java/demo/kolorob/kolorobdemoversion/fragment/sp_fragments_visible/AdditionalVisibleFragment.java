/*
 * Lists each owner-defined key with its values joined into one line, and lets the user open the
 * add or edit form when editing is allowed. The data comes from whichever host screen the
 * "info_edit_add" argument names. onCreateView inflates the layout, then initialize reads the
 * language, the flag, the data and the permission. It then builds the rows through setLayout and
 * setTextD, and only after that reveals the editing icons. Row edit icons and the add icon send
 * the user back to the same host's callAdditionalFragment, so flag decides where every click goes.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import demo.kolorob.kolorobdemoversion.model.additional_info.KeyModel;
import demo.kolorob.kolorobdemoversion.model.additional_info.ValueModel;
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.model.response.OwnerDefined;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.List;

public class AdditionalVisibleFragment extends BaseFragment {
    private View view;
    private LinearLayout keyValueLayout;
    private ImageView ivEdit,ivAddKeyValue;
    private TextView tvTitle;
    private Data data;
    private boolean isNative=false;
    /**
     * 1 reads data from EditInfoFragment with editing always allowed. 2 reads it from
     * SpInfoFragment with its additional-info edit permission. Any other value leaves data null
     * and permission false, so no rows or edit icons appear.
     */
    private int flag=0;
    private boolean permission=false;

    public AdditionalVisibleFragment() {

    }

    private void initialize() {
        operations=new Operations(BaseActivity.appContext);
        persistData=new PersistData(BaseActivity.appContext);
        ivEdit= view.findViewById(R.id.ivEdit);
        ivAddKeyValue= view.findViewById(R.id.ivAddKeyValue);
        tvTitle= view.findViewById(R.id.add_key_title);
        keyValueLayout=view.findViewById(R.id.key_value_layout);

        // isNative is true only when the stored "language" value equals "bn" ignoring case; a
        // missing value defaults to "en".
        isNative=persistData.getStringData("language","en").equalsIgnoreCase("bn");

        Bundle bundle=getArguments();

        if (bundle!=null) {
            flag = bundle.getInt("info_edit_add",0);
        }

        if (flag==1){
            data= EditInfoFragment.getInstance().getData();
            permission=true;
        }
        else if (flag==2){
            data= SpInfoFragment.getInstance().getData();
            permission= SpInfoFragment.getInstance().getEditPermissionAdditional();
        }

        // Must run before the loop below: setTextD gives each row's edit icon the id of its
        // OwnerDefined, and findViewById can only find those icons once the rows exist.
        setLayout();

        if (permission){
            if (data!=null && data.getOwnerDefined()!=null){
                for (OwnerDefined ownerDefined:data.getOwnerDefined()) {
                    // Looks up the row icon by the OwnerDefined id assigned in setTextD; a key
                    // whose row was skipped for an empty name or value has no such view, hence the
                    // null check.
                    ImageView iv = view.findViewById(ownerDefined.getId());
                    if (iv != null) {
                        iv.setVisibility(View.VISIBLE);
                    }
                }
            }

            ivAddKeyValue.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);

            ivEdit.setVisibility(View.GONE);
        }
    }
    private void onClick() {

        ivAddKeyValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes a null KeyModel, unlike the row icons built in setTextD, which pass the
                // KeyModel of their own row.
                if (flag==1)
                    EditInfoFragment.getInstance().callAdditionalFragment(true,false,null);
                else if (flag==2)
                    SpInfoFragment.getInstance().callAdditionalFragment(true,false,null);
            }
        });
    }

    private void setLayout() {
        // Clears earlier rows so a rebuild does not duplicate them; null data or a null
        // owner-defined list leaves the layout empty.
        keyValueLayout.removeAllViews();
        if (data!=null){
            List<OwnerDefined> ownerDefinedList=data.getOwnerDefined();
            if (ownerDefinedList==null)
                return;

            for (OwnerDefined ownerDefined:ownerDefinedList) {
                String key="";
                String value="";

                key=ownerDefined.getName();

                for (ValueModel valueModel:ownerDefined.getValues()) {
                    // Every value name is followed by ", ", so the string ends in a trailing
                    // separator whenever at least one value exists.
                    value=value.concat(valueModel.getName()).concat(", ");
                }

                char []chars=value.toCharArray();
                // Turns the last comma into a space, which trim then removes. Example: values "A"
                // and "B" give "A, B, ", then "A, B  ", then "A, B". With no values the string is
                // empty and the check is skipped.
                if (chars.length>1 && (chars[value.length()-2]==',')) {
                    chars[value.length()-2]=' ';
                }

                value=new String(chars);

                value=value.trim();
                // The shown key is always the English name, since isNative is not consulted here;
                // the KeyModel carries id, both names and the values so the row icon can hand the
                // whole entry back to the host.
                setTextD(key,value,keyValueLayout,new KeyModel(ownerDefined.getId(),ownerDefined.getName(),ownerDefined.getNameBn(),ownerDefined.getValues()));
            }
        }
    }

    private void setTextD(String key, String value, LinearLayout linearLayout, KeyModel keyModel) {
        LayoutInflater inflater = (LayoutInflater) BaseActivity.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View infoView = inflater.inflate(R.layout.key_value_layout, null);
        LinearLayout each_key_value_layout = infoView.findViewById(R.id.each_key_value_layout);
        TextView tvKey = infoView.findViewById(R.id.tvKey);
        ImageView ivEdit = infoView.findViewById(R.id.ivEditKey);

        TextView tvValue = infoView.findViewById(R.id.tvValue);

        // Each call sets the container's visibility. A skipped row hides it only while no row has
        // been added.
        if (value!=null && key!=null && value.length() > 0 && key.length()>0) {
            tvKey.setText(String.format("%s : ", key));
            // The icon's id becomes the OwnerDefined id, which is how initialize later finds the
            // icon and shows it.
            ivEdit.setId(keyModel.getId());
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (flag==1)
                        EditInfoFragment.getInstance().callAdditionalFragment(true,false,keyModel);
                    else if (flag==2)
                        SpInfoFragment.getInstance().callAdditionalFragment(true,false,keyModel);
                }
            });
            tvValue.setText(value);
            Log.e("value",value);
            linearLayout.addView(each_key_value_layout);
            linearLayout.setVisibility(View.VISIBLE);
        }
        else if (linearLayout.getChildCount()==0)
            linearLayout.setVisibility(View.GONE);


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_visible_additional, viewGroup,false);
        initialize();
        onClick();
        return view;
    }
}
