/*
 * Loads the league's match days once and pages through them, one MatchDayFragment child per day,
 * built from the loaded list. currentPage and pageCount are shared by the arrow listeners, showDay
 * and MatchPagerPageListener. show sets them from the server's current day and fades out each
 * arrow at its end of the range.
 */
package com.garvonor.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.data.FtbApiClient;
import com.garvonor.data.model.MatchesInformation;
import com.garvonor.realmad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The league's match days, one page each (MatchDayFragment), with arrows to the previous and next day
 * that fade out where there is no day to go to.
 */
public class MatchPagerFragment extends DetailsScreen {
    View leftArrow;
    View rightArrow;
    int pageCount;
    int currentPage;
    private ViewPager pager;
    private final List<MatchesInformation.MatchDay> days = new ArrayList<MatchesInformation.MatchDay>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateView(inflater, container, R.layout.match_pager, "Matches By Date");
        View root = getRootView();
        pager = (ViewPager) root.findViewById(R.id.match_pager);
        leftArrow = root.findViewById(R.id.left_arrow);
        rightArrow = root.findViewById(R.id.right_arrow);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDay(currentPage - 1);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDay(currentPage + 1);
            }
        });
        pager.setOnPageChangeListener(new MatchPagerPageListener(this));
        item = new com.garvonor.data.model.LeagueTeamItem(Application.getClient().getLeagueInformation());
        root.post(new StartLoadRunnable(this));
        return root;
    }

    void showDay(int dayIndex) {
        // Out-of-range indexes are dropped. The faded arrows are still clickable, so the left
        // arrow on day 0 or the right arrow on the last day does nothing.
        if (dayIndex >= 0 && dayIndex < pageCount) pager.setCurrentItem(dayIndex);
    }

    @Override
    Object load(String id, FtbApiClient.DataSource source) throws Exception {
        return Application.getClient().getMatches(source);
    }

    @Override
    void show(Object result) {
        MatchesInformation information = (MatchesInformation) result;
        // days is cleared before refilling, so a reload replaces the list the adapter reads
        // instead of adding to it.
        days.clear();
        days.addAll(information.getMatchDays());
        pageCount = days.size();
        currentPage = information.getCurrentDay();
        leftArrow.setAlpha(currentPage == 0 ? 0f : 1f);
        // Example: with 10 days and current day 9, the right arrow gets alpha 0 and the left gets
        // 1. With a single day, both get 0.
        rightArrow.setAlpha(currentPage == pageCount - 1 ? 0f : 1f);
        // Built on the child fragment manager, this adapter creates pages on demand and may drop
        // off-screen ones while keeping their state. Each page takes its day by position from
        // days.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MatchDayFragment.newInstance(position, days.get(position), getGson());
            }

            @Override
            public int getCount() {
                return pageCount;
            }
        });
        // Set after the adapter so the pager opens on the server's current day rather than page 0.
        pager.setCurrentItem(currentPage);
    }
}
