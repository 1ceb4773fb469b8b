/*
 * Wraps the native libraries loaded in the static block behind a lazily created singleton. Most
 * public Java methods read the client id from PtyService and pass it to a native overload of the
 * same name, returning null, false, 0 or an empty string instead when that id is empty. Session
 * handling sits on top of this: isLogined can start a login broadcast from stored credentials,
 * saveAuth writes the same auth to native state and to Config, and getWebToken turns a native byte
 * record into an MD5 hex string. The remaining native methods control calls, voice notes, stream
 * playback and recording, and are driven by the manager classes in this package.
 */
package com.syrario.core;

import android.content.Context;
import android.content.Intent;

import com.cytelor.abm.codec.DigestUtils;
import com.cytelor.abm.data.Config;
import com.cytelor.abm.service.PtyService;
import com.cytelor.abm.util.ByteConvert;
import com.cytelor.abm.util.ByteUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.StringUtils;

public class PacketDigest {

    private PacketDigest() {
    }

    /**
     * Created on the first instance() call and then reused for the life of the process.
     */
    private static PacketDigest packetDigest = null;

    private static final int SPEAKERPHONE_OFF = 0;
    private static final int SPEAKERPHONE_ON = 1;

    public static PacketDigest instance() {
        if (packetDigest == null) {
            packetDigest = new PacketDigest();
        }
        return packetDigest;

    }

    static {
        // Runs once when the class is initialized, so the libraries are loaded before any native
        // method here can be called.
        System.loadLibrary("syrario");
        System.loadLibrary("imeida");
        System.loadLibrary("putivideo");

    }

    /**
     * Returns null without calling native code when no client id is available; otherwise the
     * native overload does the encoding with that id.
     */
    public byte[] encode(final byte encryptType, final short command, final int msgIdUserId, final int msgIdRndId, final byte[] bytes) {
        final String clientId = PtyService.getClientId();
        if (StringUtils.isEmpty(clientId)) {
            LogUtil.e("encode:clientId is null");
            return null;
        } else {
            return encode(encryptType, command, msgIdUserId, msgIdRndId, bytes, clientId);
        }

    }

    public native byte[] encode(final byte encryptType, final short command, final int msgIdUserId, final int msgIdRndId, final byte[] bytes, final String clientId);

    /**
     * Same guard as encode: null when the client id is empty, else the native decode with that id.
     */
    public Packet decode( final byte[] bytes) {

        final String clientId = PtyService.getClientId();
        if (StringUtils.isEmpty(clientId)) {
            LogUtil.e("decode:clientId is null");
            return null;
        } else {
            return decode(bytes, clientId);
        }

    }

    public native Packet decode( final byte[] bytes, final String clientId);

    /**
     * Asks native state whether the session is logged in. If it is not, but Config still holds a
     * user id above 0, autoLogin sends a login broadcast. The native state is then queried again.
     * sendBroadcast is asynchronous, so the second answer is usually the same as the first, and
     * the login takes effect later.
     */
    public boolean isLogined() {
        final String clientId = PtyService.getClientId();
        if (StringUtils.isEmpty(clientId)) {
            LogUtil.e("isLogined:clientId is null");
            return false;

        } else {
            boolean isLogined = isLogined(clientId);
            Context context = PtyService.getContext();
            if (!isLogined && Config.Auth.getUserId(context)>0) {
                if (PtyService.getContext() == null) {
                    Intent intent = new Intent(context, PtyService.class);
                    context.startService(intent);
                }
                autoLogin(context);
            }
            return isLogined(clientId);
        }
    }

    /**
     * Same login check as isLogined without the auto-login side effect, for callers that must not
     * trigger a new login.
     */
    public boolean isLogined2() {
        final String clientId = PtyService.getClientId();
        if (StringUtils.isEmpty(clientId)) {
            LogUtil.e("isLogined:clientId is null");
            return false;

        } else {
            return isLogined(clientId);
        }
    }

    /**
     * A stored third-party login type of 0 selects the account and password login. Any other value
     * resends the stored third-party token and profile fields. Both intents go only to this app's
     * package because of setPackage.
     */
    public void autoLogin(Context context) {
        if (Config.ThirdLogin.getType(context) == 0) {

            String email = Config.Login.getAccount(context);
            String password = Config.Login.getPassword(context);

            Intent intent = new Intent(Consts.Action.SERVICE);
            intent.setPackage(context.getPackageName());
            intent.putExtra("command", Consts.CommandSend.LOGIN_SEND);
            intent.putExtra("email", email);
            intent.putExtra("password", password);

            context.sendBroadcast(intent);

        } else {
            // The stored type is narrowed to a byte, so only its low 8 bits reach the receiver.
            byte ctype = (byte) Config.ThirdLogin.getType(context);
            String ctoken = Config.ThirdLogin.getTokenCode(context);
            String cuserId = Config.ThirdLogin.getCUserId(context);
            String name = Config.ThirdLogin.getName(context);
            String cgender = Config.ThirdLogin.getSex(context);
            String cicon = Config.ThirdLogin.getAvatar(context);

            Intent intent = new Intent(Consts.Action.SERVICE);
            intent.setPackage(context.getPackageName());
            intent.putExtra("command", Consts.CommandSend.THIRD_PARTY_LOGIN_SEND);
            intent.putExtra("etype", (byte) 0);
            intent.putExtra("type", ctype);
            intent.putExtra("token", ctoken);
            intent.putExtra("id", cuserId);
            intent.putExtra("name", name);
            intent.putExtra("sex", cgender);
            intent.putExtra("avatar_url", cicon);

            context.sendBroadcast(intent);

        }
    }

    public native boolean isLogined(String clientId);

    /**
     * Returns 0 when there is no client id, the same value a caller would see for no user.
     */
    public int getUserId() {
        final String clientId = PtyService.getClientId();
        if (StringUtils.isEmpty(clientId)) {
            LogUtil.e("getUserId:clientId is null");
            return 0;
        } else {
            return getUserId(clientId);
        }
    }

    public native int getUserId(String clientId);

    /**
     * Does nothing without a client id. Otherwise the auth is set in native state first and then
     * persisted through Config under the same client id, so a later start can restore it.
     */
    public void saveAuth(int userId, short code, byte[] key) {
        final String clientId = PtyService.getClientId();
        if (!StringUtils.isEmpty(clientId)) {
            saveAuth(userId, code, key, clientId);
            Context context = PtyService.getContext();
            Config.Auth.save(context, userId, code, key,clientId);
        }
    }

    public native void saveAuth(int userId, short code, byte[] key, String clientId);

    public native void clearAuth();


    /**
     * Parses the native record as three groups, each made of two characters, a length byte and
     * that many bytes, followed by two trailing characters. The first group's bytes are converted
     * with ByteConvert.fromByte, and the other two are written as hex, two digits per byte. The
     * whole text is then hashed. For example, a group of 'a','b', length 2, bytes 0x1A 0x2B
     * contributes "ab" plus the hex of those two bytes.
     */
    public String getWebToken() {
        String clientId = PtyService.getClientId();
        if (StringUtils.isEmpty(clientId)) {
            LogUtil.e("getWebToken:clientId is null");
            return "";
        } else {
            byte[] data = getWebToken(clientId);
            StringBuffer buf = new StringBuffer();
            int offset = 0;
            for (int i = 0; i < 3; i++) {
                buf.append((char) data[offset++]);
                buf.append((char) data[offset++]);

                // The length is read as a signed byte, and the next temp.length bytes after it
                // form the group's payload.
                byte[] temp = new byte[data[offset++]];
                ByteUtil.copyArray(temp, 0, data, offset, temp.length);
                offset += temp.length;
                if (i == 0) {
                    buf.append(ByteConvert.fromByte(temp, 0, temp.length));
                } else {
                    buf.append(ByteConvert.byteArrayToHexString(temp));
                }

            }
            // Two single-character fields close the record after the three groups.
            buf.append((char) data[offset++]);
            buf.append((char) data[offset++]);

            String orgigin = buf.toString();

            // The caller receives only the MD5 hex of the assembled text, never the raw record.
            return DigestUtils.md5Hex(orgigin);
        }
    }

    public native byte[] getWebToken(String clientId);

    public native void setLog(int level);

    public native void startVideo(String uaddr, String callName, String enableVideo, String subtype);

    public native void stopVideo();

    // 语音
    public native void startAudio(String uaddr, String callName);

    public native void stopAudio();

    // 视频设置显示界面
    public native void setVideoWindows(Object windows);
    public native void setVideoPreviewWindowId(Object windows);

    public native void switchVCapture();

    public native void muteMic(int isMuted);
    public native void startRoomPlay( String url);
    public native void stopRoomPlay();
    /**
     * RoomVideoHandler calls this with rate 8000 and a rotation of 0, 90 or 270 chosen from the
     * camera position.
     */
    public native void startRVideoPlay( String url, int rate,int rotate);
    public native void startRoomPlay2( String url,int rate);

    /**
     * Used by RecordManager for voice notes, which caps recording at 60 seconds.
     */
    public native void startAudioRecord(String filePath);

    public native void stopAudioRecord();

    public native void startAudioPlay(String filePath);

    public native void stopAudioPlay();

    public native void startPhoneVideo(String uaddr, String callName);

    public native void stopPhonevideo();

    /**
     * VideoRecordManager and VideoShortChatManager call startAVSingleRecord and
     * stopAVSingleRecord. Both treat the double returned by stopAVSingleRecord as a duration in
     * seconds and truncate it to an int.
     */
    public native void openAVSingleRecord(String url, String filePath);
    public native double stopAVSingleRecord();
    public native void startAVSingleRecord();

    public native void startAVPlay(String url, String view);
    public native void stopAVPlay();

    public native int convertVideo(String inputfile, String outfile);

    /**
     * Broadcasts VIDEO_START_PLAY to any receiver listening for it. Nothing is sent while
     * PtyService has no context.
     */
    public static void reflashsurfaceview() {
        Context context = PtyService.getContext();
        if(context!=null){
            Intent intent = new Intent(Consts.Action.VIDEO_START_PLAY);
            context.sendBroadcast(intent);
        }

    }

}
