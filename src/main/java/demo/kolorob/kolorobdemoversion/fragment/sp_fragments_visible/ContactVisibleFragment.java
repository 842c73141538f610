/*
 * Shows a provider's phone, email, website, Facebook and other social link as read-only rows, and
 * hides each row whose value is missing. onCreateView inflates the layout and calls initialize,
 * which picks the Data object and edit permission from the "info_edit_add" argument and fills the
 * rows. Only after that does onClick wire the listeners, because they use the views and data that
 * initialize sets. Website and Facebook values become blue, tappable links that open an
 * ACTION_VIEW intent, but only when they pass both URL checks. The edit icon hands control back to
 * whichever parent fragment supplied the data.
 */
package demo.kolorob.kolorobdemoversion.fragment.sp_fragments_visible;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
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

public class ContactVisibleFragment extends BaseFragment {
    private View view;
    private ImageView ivEdit;
    /**
     * Selects the data source read from the arguments: 1 is the edit screen, 2 is the info screen,
     * and any other value means no data.
     */
    private int flag;
    private Data data;
    private boolean isNative = false;

    private LinearLayout phoneNumberLayout, emailAddressLayout,
            webLayout, fbLayout, otherMediaLayout;
    private TextView tvPhoneNumber, tvEmail, tvWeb, tvFb, tvOtherMedia;

    private void initialize() {
        operations = new Operations(BaseActivity.appContext);
        persistData = new PersistData(BaseActivity.appContext);
        // True only when the stored "language" value equals "bn" in any letter case; an unset
        // value falls back to "en" and gives false.
        isNative = persistData.getStringData("language", "en").equalsIgnoreCase("bn");

        Bundle args = getArguments();

        if (args != null) {
            // Without arguments flag stays 0, so neither branch below runs: data stays null,
            // permission stays false, the edit icon is hidden and setLayout leaves every row as
            // the layout file defines it.
            flag = args.getInt("info_edit_add", 0);
        }

        boolean permission = false;
        // Flag 1 reads data from the EditInfoFragment instance and always allows editing; flag 2
        // reads both the data and the permission from the SpInfoFragment instance.
        if (flag == 1) {
            data = EditInfoFragment.getInstance().getData();
            permission = true;
        } else if (flag == 2) {
            data = SpInfoFragment.getInstance().getData();
            permission = SpInfoFragment.getInstance().getPermission();
        }


        phoneNumberLayout = view.findViewById(R.id.phoneNumberLayout);
        emailAddressLayout = view.findViewById(R.id.emailAddressLayout);
        webLayout = view.findViewById(R.id.webLayout);
        fbLayout = view.findViewById(R.id.fbLayout);
        otherMediaLayout = view.findViewById(R.id.otherMediaLayout);

        tvPhoneNumber = view.findViewById(R.id.tvPhoneNumber);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvWeb = view.findViewById(R.id.tvWeb);
        tvFb = view.findViewById(R.id.tvFb);
        tvOtherMedia = view.findViewById(R.id.tvOther);

        ivEdit = view.findViewById(R.id.edit_contact_imageView);

        ivEdit.setVisibility(permission ? View.VISIBLE : View.GONE);

        setLayout();

    }

    private void onClick() {
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the edit tap to the same parent that flag chose in initialize; with flag 0
                // the tap does nothing.
                if (flag == 1) {
                    EditInfoFragment.getInstance().callContactFragment(true, false);
                } else if (flag == 2) {
                    SpInfoFragment.getInstance().callContactFragment(true, false);
                }
            }
        });

        if (data != null && data.getWebsite() != null) {
            String url = data.getWebsite();
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            // Both checks must accept the URL; otherwise the text keeps its normal color and gets
            // no click listener.
            if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                tvWeb.setTextColor(getResources().getColor(R.color.blue));
                // url is reassigned above, so the anonymous listener needs this final copy to
                // capture it.
                final String webUrl = url;
                tvWeb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        // CATEGORY_BROWSABLE limits the targets to activities that accept links
                        // opened from a browser.
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        browserIntent.setData(Uri.parse(webUrl));
                        startActivity(browserIntent);
                    }
                });
            }
        }

        if (data != null && data.getFacebook() != null) {
            String url = data.getFacebook();
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;

            if (URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches()) {
                tvFb.setTextColor(getResources().getColor(R.color.blue));
                final String fbUrl = url;
                tvFb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent browserIntent;
                        // When the app with this package name is installed, the browsable category
                        // is left off, so the intent can also resolve to that app. Otherwise the
                        // intent is built the same way as the website one.
                        if (operations.appInstalledOrNot("com.facebook.katana")) {
                            browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                        } else {
                            browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        }
                        browserIntent.setData(Uri.parse(fbUrl));
                        startActivity(browserIntent);
                    }
                });
            }
        }
    }

    private void setLayout() {
        if (data != null) {
            setText(data.getPhone(), phoneNumberLayout, tvPhoneNumber);
            setText(data.getEmail(), emailAddressLayout, tvEmail);
            setText(data.getWebsite(), webLayout, tvWeb);
            setText(data.getFacebook(), fbLayout, tvFb);
            setText(data.getOtherSocialMediaLink(), otherMediaLayout, tvOtherMedia);
        }
    }

    private void setText(String string, LinearLayout linearLayout, TextView textView) {
        // Besides null and empty, a value of exactly "0" counts as missing, so a phone stored as
        // "0" hides its row.
        if (string != null && string.length() > 0 && !string.equals("0")) {
            linearLayout.setVisibility(View.VISIBLE);
            textView.setText(string);
        } else linearLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container adds it.
        view = inflater.inflate(R.layout.content_visible_contact, container, false);
        initialize();
        onClick();
        return view;
    }
}
