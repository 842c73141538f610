/*
 * Shows an assembled address line and a police station, reading the data from the host screen
 * chosen by the "info_edit_add" argument, with an edit icon shown only when editing is allowed.
 * onCreateView inflates the layout. initialize resolves flag, data and permission and calls
 * setLayout only when data exists. onClick routes the edit icon to the same host's
 * callAddressFragment.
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
import demo.kolorob.kolorobdemoversion.model.response.Data;
import demo.kolorob.kolorobdemoversion.utils.Operations;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

public class AddressVisibleFragment extends BaseFragment {
    private View view;
    private LinearLayout addressLayout,policeStationLayout;
    private ImageView ivEdit;
    private TextView tvAddress,tvPoliceStation;
    private Data data;
    private boolean isNative=false;
    /**
     * 1 means EditInfoFragment with editing always allowed, and 2 means SpInfoFragment with its
     * general permission; other values leave data null and the edit icon hidden.
     */
    private int flag;

    public AddressVisibleFragment() {

    }

    private void initialize() {
        operations=new Operations(BaseActivity.appContext);
        persistData=new PersistData(BaseActivity.appContext);
        isNative=persistData.getStringData("language","en").equalsIgnoreCase("bn");

        Bundle bundle=getArguments();

        // Arguments overwrite flag only when the bundle exists; without one, the value given
        // through setFlag, or 0, is kept.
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

        addressLayout=view.findViewById(R.id.addressLayout);
        policeStationLayout=view.findViewById(R.id.police_stationLayout);
        tvAddress=view.findViewById(R.id.tvAddress);
        tvPoliceStation=view.findViewById(R.id.tvPoliceStation);
        ivEdit=view.findViewById(R.id.edit_imageView);
        // Visibility is settled before the data check, so it also holds when data is null and
        // setLayout is skipped.
        ivEdit.setVisibility(permission ? View.VISIBLE : View.GONE);

        if (data!=null)
            setLayout();
    }

    private void onClick() {
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag==1)
                    EditInfoFragment.getInstance().callAddressFragment(true,false);
                else if (flag==2)
                    SpInfoFragment.getInstance().callAddressFragment(true,false);
            }
        });
    }

    /**
     * Appends parts in a fixed order: floor, house, road, block, neighbourhood, area, street
     * address, postal code. Each labelled part gets a localized label and a trailing ", ".
     * Example: unit "3", house "12", area "Dhaka", address "Mirpur" and postal code 1216, other
     * fields null, give "<floor>: 3, <house_no>: 12, Dhaka, Mirpur-1216".
     */
    private void setLayout() {
        String address="";

        if (data.getUnit()!=null){
            String temp = getResources().getString(R.string.floor) + ": " + data.getUnit() + ", ";
            address+=data.getUnit().length() > 0 ? temp : "";
        }
        if (data.getHouseNo()!=null){
            String temp = getResources().getString(R.string.house_no) + ": " +
                    data.getHouseNo() + ", ";
            address+=data.getHouseNo().length() > 0 ? temp : "";
        }

        if (data.getRoadNo()!=null){
            String temp = getResources().getString(R.string.road_no) + ": " + data.getRoadNo() + ", ";
            address+=data.getRoadNo().length() > 0 ? temp : "";
        }
        if (data.getBlock()!=null){
            String temp = getResources().getString(R.string.block) + ": " + data.getBlock() + ", ";
            address+=data.getBlock().length() > 0 ? temp : "";
        }
        if (data.getNeighbourhood()!=null){
            // Unlike the labelled parts, the neighbourhood is added even when empty, contributing
            // a bare ", ".
            String temp = data.getNeighbourhood() + ", ";
            address+=temp;
        }
        if (data.getAddress()!=null){
            // The area name is compared with the English address, not the Bengali one; a null area
            // name adds nothing.
            String temp = data.getAreaName() + ", ";
            if (data.getAddress()!=null && data.getAreaName()!=null && !data.getAddress().contains(data.getAreaName()))/*set only if address doesn't contains area name*/
                address+=temp;
        }

        // Stays true unless a non-empty Bengali address was appended, making the English address
        // the fallback for non-Bengali users and for a missing or empty Bengali address.
        boolean localNamePresentError=true;
        if (isNative && data.getAddressBn()!=null){
            String temp=data.getAddressBn();
            address+=temp.length() > 0 ? temp:"";
            if (temp.length() > 0)/*if success*/
                localNamePresentError=false;
            else
                localNamePresentError=true;
        }
        if (localNamePresentError && data.getAddress()!=null){/*if local name found then don't get english name.*/
            String temp=data.getAddress();
            address+=temp.length()>0?temp:"";
        }

        // The postal code is appended after a "-" whenever the English address is non-null, even
        // when the Bengali address was the one shown.
        if (data.getPostalCode()!=null && data.getAddress()!=null) {
            String temp = data.getPostalCode().toString();
            address += temp.length() > 0 ? ("-" + data.getPostalCode().toString()) : "";
        }

        // A null or empty string hides the whole row rather than showing a blank line; the same
        // holds for the police station.
        setText(address,addressLayout,tvAddress);
        setText(data.getPoliceStation(),policeStationLayout,tvPoliceStation);
    }

    private void setText(String value, LinearLayout linearLayout, TextView textView) {
        if (value!=null && value.length() > 0) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
        else
            linearLayout.setVisibility(View.GONE);


    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.content_visible_address, viewGroup,false);
        initialize();
        onClick();
        return view;
    }
}
