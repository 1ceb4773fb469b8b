package com.cytelor.abm.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.cmd.client.ChatCmdSend;
import com.cytelor.abm.cmd.server.ChatCmdReceive;
import com.cytelor.abm.packet.parser.ChatMsgParser;
import com.cytelor.abm.packet.parser.MsgParserFactory;

@RunWith(RobolectricTestRunner.class)
public class CommandTablesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Intent command(int command) {
		return new Intent().putExtra("command", command);
	}

	@Test
	public void aCommandGetsItsClassAndAnUnknownOneNull() {
		assertEquals(ChatCmdSend.class, CmdClientHelper.getInstance(context, command(101)).getClass());
		assertEquals(ChatMsgParser.class, MsgParserFactory.getFactory(102).getClass());
		assertEquals(ChatCmdReceive.class, CmdServerHelper.getInstance(context, 102, null).getClass());

		assertNull(CmdClientHelper.getInstance(context, new Intent()));
		assertNull(CmdClientHelper.getInstance(context, command(102)));
		assertNull(MsgParserFactory.getFactory(101));
		assertNull(CmdServerHelper.getInstance(context, 101, null));
	}
}
