/*
 * Opens the first post through ArticlesFragmentTest, presses the post's share button and checks
 * the dialog, the copy-link action and the share count on the local server. The share dialog is a
 * child of ShareFragment, so it is found in that fragment's child manager. After the copy, the
 * dialog is gone and the clipboard link points at the local server's port. The count reaches the
 * server asynchronously, so it is awaited.
 */
package com.garvonor.app;

import static com.garvonor.stubserver.LocalServerRule.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;

import com.garvonor.app.posts.PostContentBundles;
import com.garvonor.app.posts.PostContentFragment;
import com.garvonor.realmad.R;
import com.garvonor.stubserver.LocalServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareFragmentTest {
    @ClassRule
    public static final LocalServerRule server = new LocalServerRule();

    @Test
    public void anOpenPostsShareButtonOpensTheDialogWithItsItemsAndAnItemShares() throws Exception {
        PostContentFragment post = ArticlesFragmentTest.openFirstPost();
        ShareFragment share = (ShareFragment) post.getChildFragmentManager().findFragmentById(R.id.post_share);
        share.getView().findViewById(R.id.share_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialogFragment dialog = (BaseDialogFragment) share.getChildFragmentManager().getFragments().get(0);
        ListView list = (ListView) dialog.getView().findViewById(R.id.base_dialog_list);
        // The dialog offers three items, with "Copy link" in the middle at position 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Copy link", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        String link = ((ClipboardManager) post.getActivity().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(link, link.startsWith("http://127.0.0.1:" + server.getPort() + "/"));
        assertTrue(share.getChildFragmentManager().getFragments().isEmpty());
        String id = PostContentBundles.toPostContent(post.getArguments()).getId();
        // The counts map keys shares as "shares" followed by the post id, so one share reads "1"
        // under that key.
        await(() -> "1".equals(Application.getClient().getPostCounts(new ArrayList<>(Arrays.asList(id))).get("shares" + id)));
    }
}
