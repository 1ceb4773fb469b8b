package com.cytelor.abm.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.cytelor.abm.Host;
import com.cytelor.abm.R;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.FileManager2;
import com.cytelor.abm.pojo.Chat;
import com.cytelor.abm.util.ShareOperate;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;

/** Files in a chat: a photo (through the picture screen), a voice and a short video, each uploaded one way and downloaded the other. */
@RunWith(RobolectricTestRunner.class)
public class ChatFilesTest {
	private Host host;
	private Account lin;
	private Account wang;
	private OtherPhone phone;

	@Before
	public void setUp() throws Exception {
		// the device plays sounds: any sound file the app opens is half a second long
		ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(500, 0));
		host = new Host().start();
		lin = host.server.accounts().add("lin@example.com", "secret1", "林");
		wang = host.server.accounts().add("wang@example.com", "secret2", "王");
		host.login("lin@example.com", "secret1");
		phone = new OtherPhone(host.server, wang.id, host::idle);
	}

	@After
	public void tearDown() throws Exception {
		phone.close();
		host.stop();
		PacketDigest.instance().clearAuth();
	}

	private ChatHandlers chats() {
		return ChatHandlers.of(host.server);
	}

	private ChatActivity openChat() throws InterruptedException {
		ShareOperate.jumpChatActivity(host.top(), wang.id, (byte) 1);
		return host.waitFor(ChatActivity.class, 5000);
	}

	private static Chat last(ListView talk) {
		return (Chat) talk.getAdapter().getItem(talk.getAdapter().getCount() - 1);
	}

	private static View lastRow(ListView talk) {
		return talk.getAdapter().getView(talk.getAdapter().getCount() - 1, null, talk);
	}

	private static byte[] jpeg(int width, int height, int rgb) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	@Test
	public void aPhotoTakenAndConfirmedGoesUpAndAPictureFromTheOtherSideComesDown() throws Exception {
		ChatActivity chat = openChat();
		chat.findViewById(R.id.btnFunction).performClick();
		chat.findViewById(R.id.btnTakePhoto).performClick();
		host.idle();
		// the camera app takes the photo
		Files.write(new File(FileManager.TMP_PATH, "takephoto.jpg").toPath(), jpeg(320, 240, 0x3366cc));
		shadowOf(chat).receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		PictureHandleActivity preview = host.waitFor(PictureHandleActivity.class, 5000);
		Button ensure = preview.findViewById(R.id.btnSave);
		assertEquals(View.VISIBLE, ensure.getVisibility());
		ensure.performClick();
		host.waitFor(ChatActivity.class, 5000);

		String url = phone.awaitChat();
		assertTrue(url, url.startsWith(ChatHandlers.url("/" + lin.id + "/")));
		ListView talk = chat.findViewById(R.id.list);
		Chat sent = last(talk);
		assertEquals(2, sent.getChatCategory());
		assertArrayEquals(Files.readAllBytes(FileManager2.getCacheImageFile(sent.getContent()).toPath()), OtherPhone.download(url));
		host.until(() -> last(talk).getStatus() == 0, 15000);

		byte[] picture = jpeg(400, 300, 0xcc3333);
		String theirs = phone.upload(5, ".jpg", picture);
		assertArrayEquals(picture, chats().file(theirs));
		phone.chat(lin.id, 5, ChatHandlers.PICTURE, 0, theirs);
		host.until(() -> theirs.equals(last(talk).getContent()), 15000);
		lastRow(talk);
		String small = FileManager.getInstance().getSmallPictureUrl(theirs);
		host.until(() -> FileManager2.getCacheImageFile(small).exists(), 15000);
		BufferedImage thumbnail = ImageIO.read(FileManager2.getCacheImageFile(small));
		assertEquals(100, thumbnail.getWidth());

		shadowOf(talk).performItemClick(talk.getAdapter().getCount() - 1);
		PictureHandleActivity big = host.waitFor(PictureHandleActivity.class, 5000);
		assertEquals(theirs, big.getIntent().getStringExtra("picture_url"));
		host.until(() -> FileManager2.getCacheImageFile(theirs).exists(), 15000);
		assertArrayEquals(picture, Files.readAllBytes(FileManager2.getCacheImageFile(theirs).toPath()));
	}

	@Test
	public void aVoiceHeldDownGoesUpAndAVoiceFromTheOtherSideIsFetchedAndPlays() throws Exception {
		ChatActivity chat = openChat();
		Button press = chat.findViewById(R.id.btnPressRecord);
		if (press.getVisibility() != View.VISIBLE) {
			chat.findViewById(R.id.imgbtnFont).performClick();
		}
		long down = SystemClock.uptimeMillis();
		press.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutRecord).getVisibility());
		Thread.sleep(1300);
		press.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(View.GONE, chat.findViewById(R.id.layoutRecord).getVisibility());

		String url = phone.awaitChat();
		assertTrue(url, url.endsWith(".flv"));
		ChatHandlers.Stored voice = chats().messages().get(0);
		assertEquals(ChatHandlers.RECORD, voice.type);
		assertEquals(1, voice.playTime);
		assertEquals("FLV", new String(OtherPhone.download(url), 0, 3, StandardCharsets.US_ASCII));

		byte[] theirVoice = OtherPhone.download(url);
		String theirs = phone.upload(6, ".flv", theirVoice);
		phone.chat(lin.id, 6, ChatHandlers.RECORD, 2, theirs);
		ListView talk = chat.findViewById(R.id.list);
		host.until(() -> theirs.equals(last(talk).getContent()), 15000);
		lastRow(talk);
		host.until(() -> FileManager2.getCacheReocrd(theirs), 15000);
		assertEquals("2\"", ((TextView) lastRow(talk).findViewById(R.id.chat_item_record_time)).getText().toString());

		shadowOf(talk).performItemClick(talk.getAdapter().getCount() - 1);
		host.until(() -> last(talk).getPlayStatus() == 1, 15000);
		assertEquals(View.VISIBLE, lastRow(talk).findViewById(R.id.chat_item_record_play).getVisibility());
	}

	@Test
	public void aShortVideoShotGoesUpAsCoverAndClipAndOneFromTheOtherSidePlays() throws Exception {
		ChatActivity chat = openChat();
		chat.findViewById(R.id.btnFunction).performClick();
		chat.findViewById(R.id.btnShoot).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.layoutVideoShort).getVisibility());
		chat.findViewById(R.id.imgbtnStartRecord).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.imgbtnStopRecord).getVisibility());
		Thread.sleep(1200);
		chat.findViewById(R.id.imgbtnStopRecord).performClick();
		assertEquals(View.GONE, chat.findViewById(R.id.layoutVideoShort).getVisibility());

		String content = phone.awaitChat();
		String[] parts = content.split("\\|");
		assertEquals(content, 5, parts.length);
		assertEquals("1", parts[0]);
		assertEquals("FLV", new String(OtherPhone.download(parts[4]), 0, 3, StandardCharsets.US_ASCII));
		assertEquals(parts[1] + "x" + parts[2], ImageIO.read(new java.io.ByteArrayInputStream(OtherPhone.download(parts[3]))).getWidth()
				+ "x" + ImageIO.read(new java.io.ByteArrayInputStream(OtherPhone.download(parts[3]))).getHeight());

		byte[] cover = jpeg(160, 120, 0x33aa33);
		byte[] clip = OtherPhone.download(parts[4]);
		ByteBuffer upload = ByteBuffer.allocate(20 + cover.length + clip.length);
		upload.putInt(3).putInt(160).putInt(120).putInt(cover.length).put(cover).putInt(clip.length).put(clip);
		String theirs = phone.upload(8, ".flv", upload.array());
		phone.chat(lin.id, 8, ChatHandlers.SHORT_VIDEO, 0, theirs);
		ListView talk = chat.findViewById(R.id.list);
		host.until(() -> theirs.equals(last(talk).getContent()), 15000);
		shadowOf(talk).performItemClick(talk.getAdapter().getCount() - 1);
		ChatVideoPlayActivity play = host.waitFor(ChatVideoPlayActivity.class, 5000);
		String videoUrl = theirs.split("\\|")[4];
		assertEquals(videoUrl, play.getIntent().getStringExtra("video_url"));
		assertEquals(3, play.getIntent().getIntExtra("time", 0));
		host.until(() -> FileManager2.getCacheRecordFile(videoUrl).exists(), 15000);
		assertArrayEquals(clip, Files.readAllBytes(FileManager2.getCacheRecordFile(videoUrl).toPath()));
	}
}
