package com.cytelor.abm.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import java.lang.reflect.Field;
import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.data.provider.ShareCommentProvider;
import com.cytelor.abm.pojo.ShareComment;
import com.cytelor.abm.share.ShareUpload;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.FriendHandlers;
import appserver.ShareHandlers;
import appserver.ShareHandlers.Share;

/** Comments on a share: written from the share's page, listed, deleted by their writer; refused when empty or when the sharer blocks the writer. */
@RunWith(RobolectricTestRunner.class)
public class ShareCommentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account lin;
	private Account wang;
	private Share mist;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		mist = ShareHandlers.of(host.server).publishPhotos(wang.id, "山间的晨雾", "随拍", DeviceGallery.jpeg(64, 48, 0x3366cc));
		host.login("lin@example.com", "secret1");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
		PacketDigest.instance().clearAuth();
		Field f = ShareUpload.class.getDeclaredField("shareUpload");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** The share's page, then its comment button */
	private BrowseShareVideoCommentActivity comments() throws InterruptedException {
		host.top().startActivity(new Intent(host.top(), BrowseShareVideoActivity.class).putExtra("share_id", mist.id));
		BrowseShareVideoActivity page = host.waitFor(BrowseShareVideoActivity.class, 5000);
		page.findViewById(R.id.btnComment).performClick();
		return host.waitFor(BrowseShareVideoCommentActivity.class, 5000);
	}

	private static void write(BrowseShareVideoCommentActivity screen, String text) {
		((EditText) screen.findViewById(R.id.etxtContent)).setText(text);
		screen.onSendClick(null);
	}

	@Test
	public void aCommentIsPostedListedAndDeletedByItsWriter() throws Exception {
		mist.likes.add(wang.id);
		BrowseShareVideoCommentActivity screen = comments();
		write(screen, "真美");
		host.until(() -> mist.comments.size() == 1, 15000);
		ShareHandlers.Comment posted = mist.comments.get(0);
		assertEquals(lin.id, posted.userId);
		assertEquals("真美", posted.content);
		host.until(() -> app.getString(R.string.share_comment_success).equals(ShadowToast.getTextOfLatestToast()), 15000);
		ShareCommentProvider stored = new ShareCommentProvider(app);
		host.until(() -> stored.getComentList(mist.id, 30).size() == 1, 15000);
		ShareComment mine = stored.getComentList(mist.id, 30).get(0);
		assertEquals(posted.id, mine.getCommentId());
		assertEquals("评论(1)", ((RadioButton) screen.findViewById(R.id.rb_comment)).getText().toString());

		ListView list = screen.findViewById(R.id.list);
		assertEquals("真美", ((ShareComment) list.getAdapter().getItem(0)).getCommentContent());
		screen.onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> mist.comments.isEmpty() && list.getAdapter().getCount() == 0, 15000);
		assertEquals(0, stored.getComentList(mist.id, 30).size());
	}

	@Test
	public void anEmptyCommentIsNotSentAndABlockedWriterIsRefused() throws Exception {
		BrowseShareVideoCommentActivity screen = comments();
		write(screen, "");
		assertEquals(app.getString(R.string.comment_content_empty), ShadowToast.getTextOfLatestToast());

		FriendHandlers.of(host.server).block(wang.id, lin.id);
		write(screen, "路过");
		host.until(() -> app.getString(R.string.share_comment_forbid).equals(ShadowToast.getTextOfLatestToast()), 15000);
		assertTrue(mist.comments.isEmpty());
		assertEquals(0, ((ListView) screen.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void aLongListLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
		// eleven comments by the sharer: the reader has none of them stored when the list opens
		host.logout();
		host.login("wang@example.com", "secret2");
		BrowseShareVideoCommentActivity his = comments();
		for (int i = 1; i <= 11; i++) {
			write(his, "第" + i + "条");
		}
		host.until(() -> mist.comments.size() == 11, 15000);
		host.logout();
		host.login("lin@example.com", "secret1");

		BrowseShareVideoCommentActivity screen = comments();
		ListView list = screen.findViewById(R.id.list);
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		host.until(() -> rows.getWrappedAdapter().getCount() == 10, 15000);
		list.setSelection(rows.getCount() - 1);
		host.idle();
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.until(() -> rows.getWrappedAdapter().getCount() == 11, 15000);
		// the next page brings the comment the first page left out, and none twice
		assertEquals(11, IntStream.range(0, 11)
				.mapToObj(i -> ((ShareComment) rows.getItem(i)).getCommentContent()).distinct().count());
	}
}
