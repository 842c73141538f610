/*
 * Shows a contact screen by inflating a fixed layout, with no state, listeners or data loading.
 */
package demo.kolorob.kolorobdemoversion.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import demo.kolorob.kolorobdemoversion.R;

public class SpContactFragment extends Fragment {


    public SpContactFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sp_contact, container, false);
    }

}
