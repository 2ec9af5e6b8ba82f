/*
 * Shows a pager of article lists, one page per category fetched from the network, with the current
 * category's name above it and left and right arrows that step the pager. onCreateView wires the
 * views and starts LoadTask. Its result reaches showCategories, which stores the categories and
 * page count that EditorialPagerAdapter and the page listeners read, then names the first section.
 * Until then the pager has no adapter.
 */
package com.garvonor.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvonor.app.views.TogglePaginationViewPager;
import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.Categories;

import com.garvonor.realmad.R;

import java.util.List;

/**
 * The editorial sections, one page of articles per category, with arrows that fade out at the
 * first and last page and the section's name above.
 */
public class EditorialFragment extends BaseFragment {
    /**
     * Read by the arrow clicks; nothing in this class writes currentPage after its default of 0.
     */
    View leftArrow;
    View rightArrow;
    int pageCount;
    int currentPage;
    EditorialPagerAdapter pagerAdapter;
    List<Categories.Category> categories;
    private TogglePaginationViewPager pager;
    private TextView sectionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.editorial_fragment, "Editorial");
        View view = getRootView();
        leftArrow = view.findViewById(R.id.editorial_left);
        rightArrow = view.findViewById(R.id.editorial_right);
        sectionView = (TextView) view.findViewById(R.id.editorial_section);
        pager = (TogglePaginationViewPager) view.findViewById(R.id.editorial_pager);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ViewPager clamps the target to its pages, so a click past the first or last page
                // stays where it is.
                pager.setCurrentItem(currentPage - 1);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pager.setCurrentItem(currentPage + 1);
            }
        });
        // The categories are fetched anew each time the view is created.
        new LoadTask().execute();
        return view;
    }

    void showCategories(List<Categories.Category> categories) {
        this.categories = categories;
        // pageCount is set before the adapter exists, because EditorialPagerAdapter.getCount reads
        // it as soon as the pager takes the adapter.
        pageCount = categories.size();
        pagerAdapter = new EditorialPagerAdapter(this);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new EditorialPageListener(this));
        pager.addOnPageChangeListener(new EditorialPageChangeListener(pagerAdapter));
        pager.addOnPageChangeListener(new EditorialPageSelectedListener(this));
        // A single category leaves swiping off and both arrows hidden. The left arrow always
        // starts hidden because the pager opens at page 0.
        pager.setPagingEnabled(pageCount > 1);
        leftArrow.setAlpha(0.0f);
        rightArrow.setAlpha(pageCount > 1 ? 1.0f : 0.0f);
        // An empty list leaves the section name unset, since categories.get(0) would throw.
        if (pageCount > 0) {
            updatePageState(this, 0);
        }
    }

    /**
     * page must be a valid index into categories, or get throws.
     */
    static void updatePageState(EditorialFragment fragment, int page) {
        fragment.sectionView.setText(fragment.categories.get(page).getText());
    }

    class LoadTask extends AsyncTask<Void, Void, Categories> {
        @Override
        protected Categories doInBackground(Void... params) {
            // Any exception from the client becomes null, which onPostExecute ignores, leaving the
            // screen with no pages.
            try {
                return Application.getClient().getCategories(FtbApiClient.DataSource.FROM_NETWORK);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Categories result) {
            // isAdded skips a fragment detached while the request ran, whose child fragment
            // manager and views showCategories would otherwise use.
            if (result != null && result.getCategories() != null && isAdded()) {
                showCategories(result.getCategories());
            }
        }
    }

    /**
     * Reads categories and pageCount from the fragment on each call, so both must be set before
     * the pager takes the adapter.
     */
    static class EditorialPagerAdapter extends FragmentStatePagerAdapter {
        final EditorialFragment fragment;

        EditorialPagerAdapter(EditorialFragment fragment) {
            super(fragment.getChildFragmentManager());
            this.fragment = fragment;
        }

        static void trackSectionSelected(EditorialPagerAdapter adapter, int page) {
            Analytics.getInstance().trackEvent(adapter.fragment.getActivity(), "Editorial", "section selected", adapter.fragment.categories.get(page).getName());
        }

        @Override
        public Fragment getItem(int position) {
            // A fresh ArticlesFragment is built per category name. FragmentStatePagerAdapter
            // destroys pages far from the current one, saving their state, and calls this again
            // when they come back.
            return ArticlesFragment.newInstance(fragment.categories.get(position).getName());
        }

        @Override
        public int getCount() {
            return fragment.pageCount;
        }

        void refresh() {
            notifyDataSetChanged();
        }
    }
}
