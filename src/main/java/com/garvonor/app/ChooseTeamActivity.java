/*
 * The first-start team picker. onCreate collects the teams of every league into one list, which
 * both the pager pages and the confirm step index. The arrows change the page through onClick,
 * guarded by pageChangeLocked, and a page listener is given both arrows. confirmSelection saves
 * the team at currentPage, records the choice in the preferences and moves on to ConnectActivity.
 */
package com.garvonor.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.garvonor.app.common.AppInfo;
import com.garvonor.data.ApiException;
import com.garvonor.data.model.LeagueOrCup;
import com.garvonor.data.model.Team;
import com.garvonor.realmad.R;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The team picker of the first start: one page per team of the leagues, arrows to page, and a
 * button that saves the team shown and goes on to ConnectActivity.
 */
public class ChooseTeamActivity extends Activity implements View.OnClickListener {
    /**
     * Equals teams.size() at the end of onCreate; this class does not change the list afterwards.
     */
    int pageCount;
    /**
     * The index of the team shown. This class reads it but never assigns it, so it stays 0 unless
     * code in the package updates it.
     */
    int currentPage;
    boolean pageChangeLocked;
    private ViewPager pager;
    private final List<Team> teams = new ArrayList<Team>();
    private final Handler handler = new Handler();

    private class TeamPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return teams.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a centered TextView with the team name, and the view itself serves as
            // the page key. That is why isViewFromObject compares by identity and destroyItem
            // removes the key directly.
            TextView name = new TextView(ChooseTeamActivity.this);
            name.setGravity(Gravity.CENTER);
            // setTextSize with a plain number is in scaled pixels, so this is 32 sp.
            name.setTextSize(32);
            name.setTextColor(getResources().getColor(R.color.start_text));
            name.setText(teams.get(position).getName());
            name.setTag("typeface:bold");
            TypefaceManager.getInstance(ChooseTeamActivity.this).applyTypefaceToView(name);
            container.addView(name);
            return name;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_team);
        AppInfo.prepare();
        TypefaceManager.getInstance(this).applyTypefaceToActivity(this);
        try {
            // When getLeagues throws, the exception is logged, no team is added and
            // confirmSelection returns at once.
            for (LeagueOrCup league : Application.getClient().getLeagues()) {
                teams.addAll(league.getTeams());
            }
        } catch (ApiException e) {
            Crashlytics.logException(e);
        }
        pageCount = teams.size();
        pager = (ViewPager) findViewById(R.id.team_pager);
        pager.setAdapter(new TeamPagerAdapter());
        ImageView leftArrow = (ImageView) findViewById(R.id.left_arrow);
        ImageView rightArrow = (ImageView) findViewById(R.id.right_arrow);
        pager.addOnPageChangeListener(new ChooseTeamPageListener(this, leftArrow, rightArrow));
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        findViewById(R.id.choose_team_button).setOnClickListener(new ChooseTeamButtonListener(this));
    }

    /**
     * An arrow pages once; further clicks are ignored until the page animation is over.
     */
    @Override
    public void onClick(View arrow) {
        if (pageChangeLocked) {
            return;
        }
        pageChangeLocked = true;
        // The left arrow subtracts one from currentPage and the right arrow adds one; for example,
        // page 2 goes to 3 on the right arrow.
        pager.setCurrentItem(currentPage + (arrow.getId() == R.id.right_arrow ? 1 : -1));
        // The lock is not cleared here; ChooseTeamResetRunnable is posted on the main-thread
        // handler 400 ms later.
        handler.postDelayed(new ChooseTeamResetRunnable(this), 400);
    }

    void confirmSelection() {
        if (teams.isEmpty()) {
            return;
        }
        try {
            // The team is saved on the main thread with false as the second argument. A failure is
            // logged, leaves the preferences alone and keeps this screen open.
            Application.getClient().selectTeam(teams.get(currentPage), false);
        } catch (IOException | ApiException e) {
            Crashlytics.logException(e);
            return;
        }
        AppPreferences prefs = AppPreferences.getInstance(this);
        prefs.setUserChoseTeam(true);
        prefs.saveAppsFlyerChoice();
        startActivity(new Intent(this, ConnectActivity.class));
        finish();
    }
}
