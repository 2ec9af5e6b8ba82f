package com.garvonor.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.garvonor.realmad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    @Test
    public void theShareButtonOpensTheDialogWithItsItemsAndAnItemShares() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ShareFragment share = ShareFragment.newInstance("Derby day", "http://127.0.0.1/posts/7");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, share).commitNow();
        share.getView().findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialogFragment dialog = (BaseDialogFragment) share.getChildFragmentManager().getFragments().get(0);
        ListView list = (ListView) dialog.getView().findViewById(R.id.base_dialog_list);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Copy link", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1/posts/7", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertTrue(share.getChildFragmentManager().getFragments().isEmpty());
    }
}
