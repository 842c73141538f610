/*
 * Shows one remote image in a zoomable PhotoView, loaded with Glide from a URL made of a base
 * constant and the file name passed to newInstance. onCreate reads the name from the arguments
 * before onCreateView calls initialize, so the name is already set when the URL is built.
 */
package demo.kolorob.kolorobdemoversion.content.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.utils.Constant;

public class GalleryFragment extends Fragment {
    private View view;
    private final String  TAG = getClass().getSimpleName();

    private PhotoView ivPhoto;
    private String fileName;

    private void initialize() {
        ivPhoto = (PhotoView) view.findViewById(R.id.ivPhoto);

        // Plain Java concatenation: with no arguments fileName stays null, and the URL ends in the
        // text null.
        String URL = Constant.BASE_IMAGE_URL2+fileName;
        Log.d(TAG,"URL = "+URL);

        // Glide loads the image asynchronously and ties the request to the activity's lifecycle.
        Glide.with(getActivity()).load(URL).into(ivPhoto);


    }

    public static GalleryFragment newInstance(String param1) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putString("fileName", param1);
        fragment.setArguments(args);
        return fragment;
    }

    private void onClick() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Runs before onCreateView, which is why initialize can rely on this value.
            fileName = getArguments().getString("fileName");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_gallery, container, false);


        initialize();
        onClick();


        return view;
    }
}
