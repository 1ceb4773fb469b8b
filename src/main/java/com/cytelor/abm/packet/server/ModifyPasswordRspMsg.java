/*
 * Response for the password change command, holding one status byte.
 */
package com.cytelor.abm.packet.server;

import com.cytelor.abm.packet.ResponseMessage;
import com.cytelor.abm.util.Consts;

public class ModifyPasswordRspMsg extends ResponseMessage{
		private byte status;
		public ModifyPasswordRspMsg(){this.setCommand(Consts.CommandReceive.PASSWORD_MODIFY_RECEIVE);}
		/**
		 * The byte is widened to int on return with its sign kept, so a stored byte of -1 comes
		 * back as -1.
		 */
		public int getStatus(){return status;}
		public void setStatus(byte status){this.status=status;}

}
