package com.cytelor.abm.activity.room;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;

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
import com.cytelor.abm.activity.share.DeviceGallery;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.data.DatabaseHelper;
import com.syrario.core.PacketDigest;

import appserver.Accounts.Account;
import appserver.ChatHandlers;
import appserver.RoomHandlers;

/** The host's room settings, from the room's menu: name and introduction (709 → 710), the room's picture (707 → 708). */
@RunWith(RobolectricTestRunner.class)
public class RoomInfoSettingActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Host host;
	private Account master;
	private RoomHandlers.Room room;

	@Before
	public void setUp() throws Exception {
		host = new Host().start();
		host.server.accounts().add("lin@example.com", "secret1", "林");
		master = host.server.accounts().add("master@example.com", "secret2", "妙音法师");
		room = RoomHandlers.of(host.server).open(501, "妙音道场", "每晚八点诵经", master, 100, true);
	}

	@After
	public void tearDown() {
		host.stop();
		PacketDigest.instance().clearAuth();
		DatabaseHelper.clear();
	}

	/** The host enters his room and opens 房间设置 from its menu. */
	private RoomInfoSettingActivity openSettings() throws InterruptedException {
		host.login("master@example.com", "secret2");
		RoomVideoActivityTest.tapRoom(host, 0);
		RoomVideoActivity video = host.waitFor(RoomVideoActivity.class, 10000);
		host.until(() -> new RoomDataProvider(app).find(501) != null, 10000);
		video.findViewById(R.id.btnTitleMenu).performClick();
		Button setting = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSetting);
		assertEquals(app.getString(R.string.room_setting), setting.getText().toString());
		setting.performClick();
		return host.waitFor(RoomInfoSettingActivity.class, 5000);
	}

	@Test
	public void theHostRenamesHisRoom() throws Exception {
		RoomInfoSettingActivity settings = openSettings();
		EditText name = settings.findViewById(R.id.etxtName);
		EditText introduce = settings.findViewById(R.id.etxtIntroduce);
		assertEquals("妙音道场", name.getText().toString());
		assertEquals("每晚八点诵经", introduce.getText().toString());

		name.setText("");
		settings.findViewById(R.id.btnComplete).performClick();
		assertEquals(app.getString(R.string.input_error), ShadowToast.getTextOfLatestToast());

		name.setText("妙音讲堂");
		introduce.setText("每晚九点讲经");
		settings.findViewById(R.id.btnComplete).performClick();
		host.until(settings::isFinishing, 10000);
		assertEquals(app.getString(R.string.room_info_modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("妙音讲堂", room.name);
		assertEquals("每晚九点讲经", room.description);
		assertEquals("妙音讲堂", new RoomDataProvider(app).find(501).getRoomName());
	}

	@Test
	public void theHostSetsTheRoomsPictureFromTheGallery() throws Exception {
		RoomInfoSettingActivity settings = openSettings();
		settings.findViewById(R.id.imgRoomLogo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picked = new File(settings.getCacheDir(), "picked.jpg");
		Files.write(picked.toPath(), DeviceGallery.jpeg(64, 64, 0xFF8800));
		shadowOf(settings).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Intent crop = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri out = crop.getParcelableExtra("output");
		Files.write(new File(out.getPath()).toPath(), DeviceGallery.jpeg(64, 64, 0x0066CC));
		shadowOf(settings).receiveResult(crop, Activity.RESULT_OK, new Intent());

		host.until(() -> app.getString(R.string.logo_modify_success).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertTrue(room.avatar, room.avatar.startsWith(ChatHandlers.url("/" + master.id + "/")));
		assertArrayEquals(Files.readAllBytes(new File(FileManager.TEMPORARY_AVATAR).toPath()),
				ChatHandlers.of(host.server).file(room.avatar));
		assertEquals(room.avatar, new RoomDataProvider(app).find(501).getAvatar());
	}

	@Test
	public void aMemberWhoIsNotTheHostCannotChangeTheRoom() throws Exception {
		host.login("lin@example.com", "secret1");
		RoomVideoActivityTest.tapRoom(host, 0);
		RoomVideoActivity video = host.waitFor(RoomVideoActivity.class, 10000);
		host.until(() -> new RoomDataProvider(app).find(501) != null, 10000);
		video.findViewById(R.id.btnTitleMenu).performClick();
		Button setting = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnSetting);
		assertEquals(app.getString(R.string.friend_attention), setting.getText().toString());

		// the screen as its caller starts it, for a member the menu does not offer it to
		video.startActivity(new Intent(video, RoomInfoSettingActivity.class).putExtra("room_id", 501));
		RoomInfoSettingActivity settings = host.waitFor(RoomInfoSettingActivity.class, 5000);
		((EditText) settings.findViewById(R.id.etxtName)).setText("林的道场");
		settings.findViewById(R.id.btnComplete).performClick();
		host.until(() -> app.getString(R.string.room_info_modify_fail).equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("妙音道场", room.name);
	}
}
