/*
 * Shared base for the app's fragments. onAttach requires the host to be a FragmentCallback and
 * gathers preferences, AQuery, Gson and the current client. inflateView inflates and styles the
 * layout and records the screen name that onStart reports to Analytics. While the fragment is
 * started, a local broadcast with action key_close_fragment removes it through navigateBack, which
 * also dismisses any dialog from createDialog and tells the host. The dialog's close button leads
 * to closeDialog instead.
 */
package com.garvonor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvonor.app.common.AppInfo;
import com.garvonor.data.GarvonorClient;
import com.garvonor.realmad.R;
import com.google.gson.Gson;

public abstract class BaseFragment extends android.support.v4.app.Fragment {
    private AppPreferences prefs;
    private com.androidquery.AQuery query;
    private android.support.v4.app.FragmentActivity hostActivity;
    private GarvonorClient currentUser;
    private Gson gson;
    private FragmentCallback callback;
    private CloseReceiver closeReceiver;
    protected boolean fromPushNotification = false;
    private Dialog dialog;
    private View rootView;
    private String screenName;

    public interface FragmentCallback {
        void onRefreshRequested();

        void onBackNavigated();

        void onCloseRequested();
    }

    /**
     * Copies the KEY_IS_POST_FROM_PN extra into fromPushNotification before navigating back; the
     * value is false when the extra is absent.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            fromPushNotification = intent.getBooleanExtra("KEY_IS_POST_FROM_PN", false);
            navigateBack();
        }
    }

    /**
     * Call this before onStart, because onStart passes the screenName stored here to trackScreen.
     */
    protected void inflateView(LayoutInflater inflater, ViewGroup container, int layoutId, String screenName) {
        rootView = inflater.inflate(layoutId, container, false);
        this.screenName = screenName;
        AppInfo.prepare();
        TypefaceManager.getInstance(getActivity()).applyTypefaceToView(rootView);
    }

    protected Dialog createDialog(int layoutId) {
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(layoutId);
        // Wide enough to read: the window's default wraps the content narrowly.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout must contain views with the ids close and dialog_view, since both are looked
        // up and used without a null check.
        dialog.findViewById(R.id.close).setOnClickListener(new CloseButtonListener(this));
        TypefaceManager.getInstance(getActivity()).applyTypefaceToView(dialog.findViewById(R.id.dialog_view));

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        this.hostActivity = (android.support.v4.app.FragmentActivity) activity;
        // A host that doesn't implement FragmentCallback gets a ClassCastException below. That
        // happens before any field but hostActivity is set and without calling super.onAttach.
        if (activity instanceof FragmentCallback) {
            this.callback = (FragmentCallback) activity;
            this.prefs = AppPreferences.getInstance(activity);
            this.query = new com.androidquery.AQuery(activity);
            this.gson = new Gson();
            this.currentUser = Application.getClient();
            super.onAttach(activity);
            return;
        }
        throw new ClassCastException(activity.toString() + " must implemenet FragmentStateListener");
    }

    @Override
    public void onStart() {
        super.onStart();
        Analytics.getInstance().trackScreen(screenName);
        // A new receiver is made on each start and registered with LocalBroadcastManager, so only
        // in-app broadcasts reach it; onStop unregisters this same instance.
        this.closeReceiver = new CloseReceiver();
        android.support.v4.content.LocalBroadcastManager.getInstance(this.hostActivity).registerReceiver(this.closeReceiver, new IntentFilter("key_close_fragment"));
    }

    @Override
    public void onStop() {
        android.support.v4.content.LocalBroadcastManager.getInstance(this.hostActivity).unregisterReceiver(this.closeReceiver);
        super.onStop();
    }

    public AppPreferences getPrefs() {
        return this.prefs;
    }

    public com.androidquery.AQuery getQuery() {
        return this.query;
    }

    public android.support.v4.app.FragmentActivity getHostActivity() {
        return this.hostActivity;
    }

    public View getRootView() {
        return this.rootView;
    }

    public GarvonorClient getCurrentUser() {
        return this.currentUser;
    }

    public Gson getGson() {
        return this.gson;
    }

    public void navigateBack() {
        // If the fragment is already detached, nothing happens and the host is not told.
        if (getActivity() != null) {
            android.support.v4.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            if ("matches".equals(getTag())) {
                MainActivity.selectedMatchId = "-1";
            }
            transaction.setCustomAnimations(R.anim.slide_from_the_bottom, R.anim.slide_to_bottom);
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state, at the cost that the removal may not survive a restore.
            transaction.remove(this).commitAllowingStateLoss();
            // On tablets the fragment's dialog goes with it.
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
            this.callback.onBackNavigated();
        }
    }

    public FragmentCallback getCallback() {
        return this.callback;
    }

    protected void closeDialog(boolean isFromActionButton) {
        // On tablets this dismisses the dialog from createDialog, so createDialog must have run
        // first; on phones the host does the closing.
        if (AppPreferences.getInstance(getActivity()).isFromTablet()) {
            this.dialog.dismiss();
        } else {
            this.callback.onCloseRequested();
        }
    }
}
