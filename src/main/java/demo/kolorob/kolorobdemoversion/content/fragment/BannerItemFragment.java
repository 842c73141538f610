/*
 * Shows one banner image as the background of a layout, using the drawable id that newInstance
 * stores in the fragment arguments. onCreateView inflates the view, initialize reads the id and
 * applies it, and onClick then attaches a listener to the same layout.
 */
package demo.kolorob.kolorobdemoversion.content.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import demo.kolorob.kolorobdemoversion.R;

public class BannerItemFragment extends Fragment {
    private String TAG = getClass().getSimpleName();
    private View view;
    private static HomeContentFragment instance;
    private LinearLayout layoutPhoto;
    private ImageView ivImage;

    private int imageId;

    private void initialize() {
        if (getArguments() != null) {
            // Defaults to 0 when the key is absent.
            imageId = getArguments().getInt("IMAGE_ID",0);
        }

        ivImage = view.findViewById(R.id.ivImage);
        layoutPhoto = view.findViewById(R.id.layoutPhoto);

        // An id of 0 leaves the layout's own background in place. The image goes on layoutPhoto,
        // not on ivImage.
        if (imageId!=0){
            layoutPhoto.setBackgroundResource(imageId);
        }
    }

    public static BannerItemFragment newInstance(int imageId) {
        BannerItemFragment fragment = new BannerItemFragment();
        Bundle args = new Bundle();
        args.putInt("IMAGE_ID", imageId);
        fragment.setArguments(args);
        return fragment;
    }

    private void onClick() {
        layoutPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_banner_item, container, false);


        initialize();
        onClick();


        return view;
    }
}
