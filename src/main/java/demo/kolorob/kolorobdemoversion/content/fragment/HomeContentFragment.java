package demo.kolorob.kolorobdemoversion.content.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import demo.kolorob.kolorobdemoversion.R;
import demo.kolorob.kolorobdemoversion.content.adapter.ContentListAdapter;
import demo.kolorob.kolorobdemoversion.content.model.ContentInfo;
import demo.kolorob.kolorobdemoversion.content.model.content.ContentData;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkCall;
import demo.kolorob.kolorobdemoversion.content.networkcall.NetworkListener;
import demo.kolorob.kolorobdemoversion.utils.PersistData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The content part of the home screen, placed by HomeFragment in its frameLayoutContent: the
 * banner carousel (BannerFragment), the latest content from GET contents in a two-column grid
 * (list style 4, so a video opens PlayerActivity with ACTIVITY_FROM 1, which plays from the static
 * list below), the campaigns (CampaignFragment), and the content by category (ContentFragment).
 * Category tabs are built from the categories named in the latest content; without any, one
 * ContentFragment shows the unfiltered list.
 */
public class HomeContentFragment extends Fragment {

    private final String TAG = getClass().getSimpleName();
    private static HomeContentFragment instance;

    /**
     * The latest content shown here. PlayerActivity reads it for ACTIVITY_FROM 1. The object is
     * kept and filled in place, so the adapter and the player share it.
     */
    public static ArrayList<ContentInfo> list = new ArrayList<>();

    private View view;
    private RecyclerView recyclerViewHomeContent;
    private TextView tvEmptyContent;
    private TabLayout tabLayoutCategory;
    private ContentListAdapter contentListAdapter;
    private PersistData persistData;
    private NetworkCall networkCall;

    /**
     * Category id to name, in the order first seen in the latest content.
     */
    private final LinkedHashMap<Integer, String> categories = new LinkedHashMap<>();
    private int listStyle = 4;
    private boolean ignoreTabSelection = false;
    private int selectedCategoryId = 0;

    public HomeContentFragment() {
        // Required empty public constructor
    }

    public static HomeContentFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home_content, container, false);
        if (savedInstanceState != null) {
            selectedCategoryId = savedInstanceState.getInt("selected_category_id", 0);
        }
        initialize();
        return view;
    }

    private void initialize() {
        instance = this;
        persistData = new PersistData(getActivity());

        recyclerViewHomeContent = view.findViewById(R.id.recyclerViewHomeContent);
        tvEmptyContent = view.findViewById(R.id.tvEmptyContent);
        tabLayoutCategory = view.findViewById(R.id.tabLayoutCategory);

        recyclerViewHomeContent.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerViewHomeContent.setItemAnimator(new DefaultItemAnimator());
        recyclerViewHomeContent.setNestedScrollingEnabled(false);
        contentListAdapter = new ContentListAdapter(getActivity(), list, listStyle);
        recyclerViewHomeContent.setAdapter(contentListAdapter);

        // The child fragments survive a recreated view in the child manager; they are added once.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.findFragmentById(R.id.frameLayoutBanner) == null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.frameLayoutBanner, new BannerFragment())
                    .replace(R.id.frameLayoutCampaign, CampaignFragment.newInstance("", ""))
                    .replace(R.id.frameLayoutCategoryContent, newContentFragment(null, 0))
                    .commit();
        }

        tabLayoutCategory.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayoutCategory.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (ignoreTabSelection) {
                    return;
                }
                Object tag = tab.getTag();
                int categoryId = tag instanceof Integer ? (Integer) tag : 0;
                selectedCategoryId = categoryId;
                String name = tab.getText() != null ? tab.getText().toString() : null;
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.frameLayoutCategoryContent, newContentFragment(name, categoryId))
                        .commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        getHomeContentList();
    }

    /**
     * Category 0 gives a ContentFragment without arguments, i.e. the unfiltered list.
     */
    private ContentFragment newContentFragment(String categoryName, int categoryId) {
        double lat = persistData.getDoubleData("current_lat", 0);
        double lon = persistData.getDoubleData("current_lon", 0);
        return ContentFragment.newInstance(lat, lon, categoryName, categoryId);
    }

    private void getHomeContentList() {
        try {
            networkCall = new NetworkCall(getActivity());
        } catch (IllegalArgumentException e) {
            // Constant.urlController() has not run, so there is no content base URL.
            Log.e(TAG, "content client " + e.getMessage());
            setEmptyView();
            return;
        }
        networkCall.getHomeContentList(new NetworkListener<ContentData>() {
            @Override
            public void onSuccess(ContentData contentData) {
                if (view == null) {
                    return;
                }
                list.clear();
                if (contentData.getList() != null) {
                    list.addAll(contentData.getList());
                }
                contentListAdapter.notifyDataSetChanged();
                setEmptyView();
                setCategoryTabs();
            }

            @Override
            public void onFailure(Throwable error) {
                if (view == null) {
                    return;
                }
                setEmptyView();
            }
        });
    }

    private void setEmptyView() {
        if (list.isEmpty()) {
            tvEmptyContent.setVisibility(View.VISIBLE);
            recyclerViewHomeContent.setVisibility(View.GONE);
        } else {
            tvEmptyContent.setVisibility(View.GONE);
            recyclerViewHomeContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One tab per category with a numeric id among the latest content, plus "All" first. With no
     * such category the tabs stay hidden and the unfiltered ContentFragment remains.
     */
    private void setCategoryTabs() {
        categories.clear();
        for (ContentInfo contentInfo : list) {
            String id = contentInfo.getCategoryId();
            if (id == null || id.trim().isEmpty()) {
                continue;
            }
            try {
                int categoryId = Integer.parseInt(id.trim());
                if (categoryId != 0 && !categories.containsKey(categoryId)) {
                    String name = contentInfo.getCategoryName();
                    categories.put(categoryId, name == null || name.isEmpty() ? id : name);
                }
            } catch (NumberFormatException ignored) {
            }
        }

        tabLayoutCategory.removeAllTabs();
        if (categories.isEmpty()) {
            tabLayoutCategory.setVisibility(View.GONE);
            return;
        }
        tabLayoutCategory.setVisibility(View.VISIBLE);
        // Adding the first tab selects it, which would replace the list already shown; the tabs
        // are added unselected and the tab of the category already shown is marked selected
        // without a transaction.
        tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText(R.string.all).setTag(0), false);
        for (Map.Entry<Integer, String> entry : categories.entrySet()) {
            tabLayoutCategory.addTab(tabLayoutCategory.newTab().setText(entry.getValue()).setTag(entry.getKey()), false);
        }
        TabLayout.Tab first = tabLayoutCategory.getTabAt(0);
        boolean found = false;
        for (int i = 0; i < tabLayoutCategory.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutCategory.getTabAt(i);
            if (tab != null && Integer.valueOf(selectedCategoryId).equals(tab.getTag())) {
                first = tab;
                found = true;
            }
        }
        if (first != null) {
            ignoreTabSelection = found;
            first.select();
            ignoreTabSelection = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selected_category_id", selectedCategoryId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }
}
