/*
 * Shows a login confirmation for a website whose QR link arrives in the "url" extra. onCreate
 * parses the link's parameters. Each resume broadcasts a check request to the service until the
 * exchange is finished. Login and cancel send a login request with those parameters. The receiver
 * shows the service's replies in one status text, and isLgoined stops further requests once the
 * check has timed out or any login reply has arrived.
 */
package com.cytelor.abm.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.packet.server.IndustryQRCodeLoginRspMsg;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.UIHelper;
import com.cytelor.util.GetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

/**
 * 二维码扫描登录界面
 */
public class QRCodeLoginActivity extends BaseActivity
{
	private DataReceiver dataReceiver;
	private Button loginBtn;
	private TextView qrbgitemTextviem;
	
	private String statCode;
	private String scope;
	private String redirect_url;
	private String encodeUrl;
	private String webSite;
	/**
	 * Set to true on a check timeout or on any login reply; after that, CheckQRCodeState and
	 * SendQRLogin send nothing.
	 */
	private boolean isLgoined=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_qrcode_login);		
		// The parameters are parsed before views are found and before super.onCreate, so webSite
		// and statCode are set by the first onResume.
		getParams_2();
		loginBtn=(Button)findViewById(R.id.loginButton);
		qrbgitemTextviem=(TextView)findViewById(R.id.qrbgitem);
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart()
	{
		registerDataReceiver();
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		CheckQRCodeState();
		super.onResume();
	}

	@Override
	protected void onStop()
	{
		unregisterDataReceiver();
		super.onStop();
	}

	class DataReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent.getAction().equals(Consts.Action.INDUSTRY_QRCODE_CHECK))
			{
				int act_id=intent.getIntExtra("act_id", 0);
				// An act_id that is 0, negative or missing means timeout and ends the exchange; a
				// positive one only updates the text, and login is still allowed.
				if(act_id<=0)
				{
					qrbgitemTextviem.setText(R.string.qrcode_timeout);
					isLgoined=true;
				}
				else
				{
					qrbgitemTextviem.setText(R.string.qrcode_check_success);
				}
			}
			else if(intent.getAction().equals(Consts.Action.INDUSTRY_QRCODE_LOGIN))
			{
				// A missing status reads as 0. isLgoined is set after any login reply, even a
				// status that matches none of the three values.
				byte status = intent.getByteExtra("status", (byte)0);
				if(status==IndustryQRCodeLoginRspMsg.Statuses.Failure.value())
				{
					qrbgitemTextviem.setText(R.string.login_fail);
				}
				else if(status==IndustryQRCodeLoginRspMsg.Statuses.Success.value())
				{
					qrbgitemTextviem.setText(R.string.login_success);
				}
				else if(status==IndustryQRCodeLoginRspMsg.Statuses.Nobinded.value())
				{
					qrbgitemTextviem.setText(R.string.need_bind);
					GetAlertDialog.GetBindAlertDialog(context);
				}
				isLgoined=true;
			}
			else if (intent.getAction().equals(Consts.Action.TCP_NET_ERROR))
			{
				Toast.makeText(QRCodeLoginActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
			else if (intent.getAction().equals(Consts.Action.TCP_SEND_FAIL))
			{
				Toast.makeText(QRCodeLoginActivity.this, R.string.net_error,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void registerDataReceiver()
	{
		dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Consts.Action.INDUSTRY_QRCODE_CHECK);
		filter.addAction(Consts.Action.INDUSTRY_QRCODE_LOGIN);
		filter.addAction(Consts.Action.TCP_NET_ERROR);
		filter.addAction(Consts.Action.TCP_SEND_FAIL);
		registerReceiver(dataReceiver, filter);
	}
	
	private void CheckQRCodeState()
	{
		if(!isLgoined)
		{
			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.putExtra("command", Consts.CommandSend.INDUSTRY_QRCODE_CHECK_SEND);
			intent.putExtra("website", webSite);
			intent.putExtra("rancode",statCode);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * Reads statcode, redirect_url, scope and website from the map. Example: redirect_url "a%2Fb"
	 * decodes to "a/b", and a missing redirect_url becomes the empty string. If decoding throws,
	 * the part of the url before '?' is used instead.
	 */
	private void getParams_2()
	{
		encodeUrl=this.getIntent().getStringExtra("url");
		Map<String, String> MapParam =UIHelper.URLRequest(encodeUrl);
		statCode = MapParam.get("statcode");
		
		String decodeUrl = "";
		try
		{
			String rawRedirectUrl = MapParam.get("redirect_url");
			if(rawRedirectUrl != null)
				decodeUrl = URLDecoder.decode(rawRedirectUrl,"utf-8");
			redirect_url = decodeUrl;	
		}
		catch (UnsupportedEncodingException e)
		{
			if(encodeUrl.split("[?]").length>0)
				redirect_url=encodeUrl.split("[?]")[0];
			else
				redirect_url="";
		}
		
		// An empty redirect_url is replaced by the text "null", so the login request never sends
		// an empty url.
		if(redirect_url.isEmpty())
			redirect_url="null";
		scope = MapParam.get("scope");
		webSite=MapParam.get("website");
	}

	public void onReturnBtnClick(View v)
	{
		this.finish();
	}

	public void onLoginBtnClick(View v)
	{
		SendQRLogin();
	}

	/**
	 * Sends the request with scope set to "cancel" and closes the screen at once, so no reply is
	 * shown for it.
	 */
	public void onLoginCancelBtnClick(View v)
	{
		scope="cancel";
		SendQRLogin();
		finish();
	}

	/**
	 * 用户登录
	 */
	private void SendQRLogin()
	{
		if(!isLgoined)
		{
			Intent intent = new Intent(Consts.Action.SERVICE);
			intent.putExtra("command", Consts.CommandSend.INDUSTRY_QRCODE_LOGIN_SEND);	
			intent.putExtra("scope", scope);
			intent.putExtra("website", webSite);
			intent.putExtra("url", redirect_url);
			intent.putExtra("rancode",statCode);
			sendBroadcast(intent);
			
			qrbgitemTextviem.setText(R.string.progress_login);
		}
	}

	

	/**
	 * Removes the receiver that registerDataReceiver made in the matching onStart.
	 */
	private void unregisterDataReceiver()
	{
		unregisterReceiver(dataReceiver);
	}
}
