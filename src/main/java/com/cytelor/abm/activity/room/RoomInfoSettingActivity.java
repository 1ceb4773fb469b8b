/*
 * Lets the user edit a room's name, description and logo, with changes applied through broadcasts
 * to a service. onCreate binds the views, reads the room id, then loads cached room info; if none
 * is cached, a progress dialog waits for a ROOM_INFO broadcast. A logo change runs camera or
 * gallery, then the crop activity, then a service command. Replies arrive at DataReceiver, which
 * is registered only between onStart and onStop, and are turned into handler messages. The handler
 * shows results on the main thread. The progress dialog is one shared instance.
 */
package com.cytelor.abm.activity.room;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.syrario.core.Hacks;
import com.cytelor.abm.R;
import com.cytelor.abm.activity.base.BaseActivity;
import com.cytelor.abm.data.provider.RoomDataProvider;
import com.cytelor.abm.file.FileManager;
import com.cytelor.abm.file.ImageLoader;
import com.cytelor.abm.pojo.RoomInfo;
import com.cytelor.abm.util.CommonUtil;
import com.cytelor.abm.util.Consts;
import com.cytelor.abm.util.LogUtil;
import com.cytelor.abm.util.ShareOperate;
import com.cytelor.abm.util.StringUtils;
import com.cytelor.abm.util.bitmap.BitmapManager;
import com.cytelor.abm.widget.MyProgressDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public class RoomInfoSettingActivity extends BaseActivity
{
    private ImageView imgRoomLogo;
    private RoomInfo roomInfo;
    private EditText etxtRoomName;
    private EditText etxtRoomIntroduce;
    private int currentRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_info_setting);

        // The views must be bound before attachEditEvents, since the watchers reference these
        // fields.
        findviews();// View
        attachEditEvents();

        // finish() only schedules the activity to close, so the data setup below still runs for an
        // invalid id.
        getParams_2();
        // roomData must exist before showData, which passes it to ShareOperate.loadRoomInfo.
        initCommon();// Data
        showData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Pairing registration with onStart/onStop means replies that arrive while the activity is
        // stopped are not delivered to it.
        registerDataReceiver();
    }

    @Override
    protected void onStop()
    {
        unregisterDataReceiver();
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Dismisses a dialog still showing when the activity is destroyed.
        progressDialogCancel();
        super.onDestroy();
    }

    private void findviews()
    {
        etxtRoomName = (EditText) findViewById(R.id.etxtName);
        etxtRoomIntroduce = (EditText) findViewById(R.id.etxtIntroduce);
        imgRoomLogo = (ImageView) findViewById(R.id.imgRoomLogo);
    }

    private void attachEditEvents()
    {
        // Caps the name at 14 units as measured by StringUtils.strLen. beforeTextChanged saves the
        // text as it was before each edit. If the edit pushes the length past 14, the saved text
        // is restored and the cursor is moved to the end.
        etxtRoomName.addTextChangedListener(new TextWatcher()
        {

            String beforeName;

            @Override
            public void onTextChanged(CharSequence name, int start, int before, int count)
            {
                if (StringUtils.strLen(name.toString()) > 14)
                {
                    // setText fires this watcher again, but the restored text is the earlier text
                    // that was accepted, so normally no second reset follows.
                    etxtRoomName.setText(beforeName);
                    Editable ea = etxtRoomName.getText();
                    Selection.setSelection(ea, ea.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                beforeName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        // Same rollback scheme as the name field, but with the limit in maxSize (512).
        etxtRoomIntroduce.addTextChangedListener(new TextWatcher()
        {
            String beforeName;

            @Override
            public void onTextChanged(CharSequence name, int start, int before, int count)
            {
                if (StringUtils.strLen(name.toString()) > maxSize)
                {
                    etxtRoomIntroduce.setText(beforeName);
                    Editable ea = etxtRoomIntroduce.getText();
                    Selection.setSelection(ea, ea.length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                beforeName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    private void getParams_2()
    {
        Intent intent = getIntent();
        // A missing extra yields 0, which is then judged by CommonUtil.isNotRoomId.
        currentRoomId = intent.getIntExtra("room_id", 0);
        if (CommonUtil.isNotRoomId(currentRoomId))
        {
            finish();
        }
    }

    public void initCommon()
    {
        roomData = new RoomDataProvider(this);
    }

    /**
     * The dialog is built once, with a 30000 timeout argument and the timeout and title strings of
     * that first call. Later calls only replace the message. For example, after showData shows
     * net_instability, a later save keeps that first title and timeout text and changes only the
     * tip to progress_send.
     */
    private void showProgressDialog(int timeOut, int title, int tip)
    {
        if (progressDialog == null)
        {
            progressDialog = new MyProgressDialog(this, 30000, getString(timeOut), getString(title), getString(tip));
        }
        else
        {
            progressDialog.setMessage(getString(tip));
        }
        progressDialog.show();
    }

    private void progressDialogCancel()
    {
        if (progressDialog != null)
        {
            progressDialog.cancel();
        }
    }

    /**
     * When nothing is cached, the room fields stay empty until a ROOM_INFO broadcast routes back
     * here through the handler. This method also re-reads after a successful modify.
     */
    private void showData()
    {

        roomInfo = ShareOperate.loadRoomInfo(this, roomData, currentRoomId, (byte) 0);
        if (roomInfo == null)
        {
            showProgressDialog(R.string.net_instability, R.string.progress_tip, R.string.get_roominfo);
        }
        else
        {
            showRoomInfo();
        }
    }

    private void showRoomInfo()
    {
        showName();
        showIntroduce();
        showAvatar();
    }

    private void showIntroduce()
    {
        String introduce = roomInfo.getDescription();
        if (StringUtils.isEmpty(introduce))
        {
            // Clears the field so the hint becomes visible.
            etxtRoomIntroduce.setText("");
            etxtRoomIntroduce.setHint(R.string.room_introduce_empty);
        }
        else
        {
            etxtRoomIntroduce.setText(introduce);
            setCursorOnLast(etxtRoomIntroduce);
        }
    }

    private void showName()
    {
        String name = CommonUtil.displayName(roomInfo.getRoomName(), currentRoomId);
        etxtRoomName.setText(name);
        setCursorOnLast(etxtRoomName);
    }

    private void showAvatar()
    {
        // Shows the group avatar from BitmapManager while the image loads, passing 90000 as the
        // loader's numeric argument.
        ImageLoader.instance().showImageAsyn(imgRoomLogo, roomInfo.getAvatar(),
                BitmapManager.getGroupAvatar(this), 90000);
    }

    private void setCursorOnLast(EditText edittext)
    {
        Editable editable = edittext.getText();
        Selection.setSelection(editable, editable.length());
    }

    public void onModifyLogoClick(View view)
    {
        modifyAvatar();
    }

    private int maxSize = 512;
    private MyProgressDialog progressDialog;
    private String imageName;
    private AlertDialog.Builder alertDialog;
    private RoomDataProvider roomData;

    public void modifyAvatar()
    {
        // A timestamp makes each attempt use a fresh file name under FileManager.TMP_PATH. The
        // camera writes here, and onActivityResult reads the same path back.
        imageName = FileManager.TMP_PATH + "/" + System.currentTimeMillis() + ".jpg";
        alertDialog = new AlertDialog.Builder(this);
        createAlerDialog();
    }

    private void createAlerDialog()
    {
        alertDialog.setTitle("设置形象图片")
                .setItems(new String[] { "拍照", "选择本地图片" }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int item)
                    {
                        // Item indexes follow the order of the array above: 0 opens the camera, 1
                        // opens the local picker.
                        switch (item)
                        {
                            case 0:
                                onTakePhotoClick();
                                break;

                            case 1:
                                onLocalPictureClick();
                                break;

                            default:
                                break;
                        }
                    }
                }).show();
    }

    private void onTakePhotoClick()
    {
        File file = new File(imageName);
        // Creates the temp directory so the camera app can write the full-size photo to imageName.
        file.getParentFile().mkdirs();
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));

        startActivityForResult(intent, GET_CAMERA_IMAGE);
    }

    private void onLocalPictureClick()
    {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_IMAGE_JPEG);
        startActivityForResult(intent, GET_FILE_IMAGE);
    }

    /**
     * Open image-cropping activity.
     */
    public void startPhotoZoom(Uri uri)
    {
        try
        {
            // Deleting the old crop output first means the existence check after cropping reflects
            // only this crop.
            new File(FileManager.TEMPORARY_AVATAR).delete();
        }
        catch (Exception ex)
        {
            LogUtil.e("delete tmp avatar:" + ex.getMessage());
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, MIME_TYPE_IMAGE_JPEG);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 640);
        intent.putExtra("outputY", 640);
        intent.putExtra("scale", true);
        // Depending on this flag, the crop app may return the bitmap in the "data" extra as well
        // as, or instead of, writing it to getTempUri(). onActivityResult handles both cases.
        intent.putExtra("return-data", Hacks.isCorpWithReturnData());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("output", getTempUri());
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, GET_CROP_IMAGE);
    }

    /**
     * Returns temporary image which is cropped.
     */
    private Uri getTempUri()
    {
        return Uri.fromFile(new File(FileManager.TEMPORARY_AVATAR));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The flow is chained: a camera or gallery result starts cropping, and the crop result
        // triggers the upload command. A cancel at any stage stops the chain silently.
        if (resultCode != RESULT_CANCELED)
        {
            try
            {
                if (requestCode == GET_CAMERA_IMAGE)
                {
                    startPhotoZoom(Uri.fromFile(new File(imageName)));
                }
                else if (requestCode == GET_FILE_IMAGE)
                {
                    // data.getData() is the picked content URI. A null Intent here throws, and the
                    // exception is caught and logged below.
                    startPhotoZoom(data.getData());
                }
                else if (requestCode == GET_CROP_IMAGE)
                {
                    File f = new File(FileManager.TEMPORARY_AVATAR);
                    // When the crop app wrote no file, the bitmap returned in the "data" extra is
                    // saved as a JPEG at quality 100 to the same temp path.
                    if (!f.exists())
                    {
                        Bundle extras = data.getExtras();
                        if (extras != null)
                        {
                            Bitmap photo = extras.getParcelable("data");
                            if (photo != null)
                            {
                                FileOutputStream outStream = null;
                                try
                                {
                                    f.getParentFile().mkdirs();
                                    outStream = new FileOutputStream(f);
                                    photo.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                }
                                catch (FileNotFoundException e)
                                {
                                    LogUtil.e("save bitmap:" + e.getMessage());
                                }
                                finally
                                {
                                    if (outStream != null)
                                    {
                                        try
                                        {
                                            outStream.close();
                                        }
                                        catch (IOException ex)
                                        {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The service is told to proceed only when a cropped file exists at the temp
                    // path, whichever way it was produced.
                    if (f.exists())
                    {
                        sendCommand();
                        showProgressDialog(R.string.setting_modify_timeout, R.string.progress_wait,
                                R.string.progress_send);
                    }
                    else
                    {
                        Toast.makeText(this, "裁剪图片出现错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e)
            {
                LogUtil.e("image:" + e.getMessage());
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void sendCommand()
    {
        // Only the room id is sent; the command code names the logo operation. The reply arrives
        // as ROOM_LOGO_SETTING.
        Intent intent = new Intent(Consts.Action.SERVICE);
        intent.putExtra("command", Consts.CommandSend.ROOM_LOGO_SETTING_SEND);
        intent.putExtra("room_id", currentRoomId);
        sendBroadcast(intent);
    }

    public void onCompleteBtnClick(View view)
    {
        String roomName = etxtRoomName.getText().toString();
        String roomDescription = etxtRoomIntroduce.getText().toString();
        // Both fields must be non-empty. If both match the loaded roomInfo, the screen closes
        // without sending anything. When roomInfo is still null, any non-empty input is sent.
        if (!StringUtils.isEmpty(roomName) && !StringUtils.isEmpty(roomDescription))
        {
            if (roomInfo != null && roomName.equals(roomInfo.getRoomName())
                    && roomDescription.equals(roomInfo.getDescription()))
            {
                finish();
                return;
            }
            showProgressDialog(R.string.setting_modify_timeout, R.string.progress_wait,
                    R.string.progress_send);

            Intent intent = new Intent(Consts.Action.SERVICE);
            intent.putExtra("command", Consts.CommandSend.ROOM_INFO_MODIFY_SEND);
            intent.putExtra("room_id", currentRoomId);
            intent.putExtra("name", roomName);
            intent.putExtra("description", roomDescription);
            sendBroadcast(intent);
        }
        else
        {
            Toast.makeText(this, R.string.input_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs for the three actions registered in registerDataReceiver and forwards outcomes to
     * handler as message codes.
     */
    class DataReceiver extends BroadcastReceiver
    {
        private boolean isCurrentRoomId(Intent intent)
        {
            // A broadcast without room_id reads as 0, which matches only if currentRoomId is also
            // 0.
            int roomId = intent.getIntExtra("room_id", 0);
            return currentRoomId == roomId;
        }

        private boolean isNotCurrentRoomId(Intent intent)
        {
            return !isCurrentRoomId(intent);
        }

        private void roomInfoModifyResult(Intent intent)
        {
            if (isNotCurrentRoomId(intent))
                return;
            // A missing status defaults to 0, which counts as failure.
            byte status = intent.getByteExtra("status", (byte) 0);
            if (status == 0)
            {
                handler.sendEmptyMessage(MODIFY_FAIL);
            }
            else
            {
                // The local store gets the current field text at the moment the reply arrives, not
                // a copy of what was sent.
                String name = etxtRoomName.getText().toString();
                String description = etxtRoomIntroduce.getText().toString();
                roomData.updateRoomInfo(currentRoomId, name, description);
                handler.sendEmptyMessage(MODIFY_SUCCESS);
            }
        }

        private void roomLogoModifyResult(Intent intent)
        {
            if (isNotCurrentRoomId(intent))
                return;
            byte status = intent.getByteExtra("status", (byte) 0);
            if (status == 0)
            {
                handler.sendEmptyMessage(LOGO_MODIFY_FAIL);
            }
            else
            {
                // The new logo URL is taken from the reply and shown straight away, with the group
                // avatar as placeholder.
                String avatarUrl = intent.getStringExtra("avatar_url");
                ImageLoader.instance()
                        .showImageAsyn(imgRoomLogo, avatarUrl, BitmapManager.getGroupAvatar(RoomInfoSettingActivity.this),
                                10000);
                handler.sendEmptyMessage(LOGO_MODIFY_SUCCESS);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Every broadcast dismisses the progress dialog, whatever its action or room id.
            handler.sendEmptyMessage(CANCLEL_PROGRESSDIALOG_HANDLER_ID);
            if (intent.getAction().equals(Consts.Action.ROOM_INFO_MODIFY))
            {
                roomInfoModifyResult(intent);
            }
            else if (intent.getAction().equals(Consts.Action.ROOM_LOGO_SETTING))
            {
                roomLogoModifyResult(intent);
            }
            else if (intent.getAction().equals(Consts.Action.ROOM_INFO))
            {
                handler.sendEmptyMessage(ROOM_INFO_HANDLER_ID);
            }
        }
    }

    private static final String MIME_TYPE_IMAGE_JPEG = "image/*";
    private static final int GET_CAMERA_IMAGE = 1;
    private static final int GET_FILE_IMAGE = 2;
    private static final int GET_CROP_IMAGE = 3;

    private static final int CANCLEL_PROGRESSDIALOG_HANDLER_ID = 5;
    private static final int MODIFY_FAIL = 1;
    private static final int MODIFY_SUCCESS = 2;
    private static final int LOGO_MODIFY_FAIL = 3;
    private static final int LOGO_MODIFY_SUCCESS = 4;
    private static final int ROOM_INFO_HANDLER_ID = 6;
    private final int UPLOAD_AVATAR_HANDLER_ID = 11;
    private DataReceiver dataReceiver;

    /**
     * msg.what is cast to byte before the switch. This preserves every code used here, since they
     * range from 1 to 11. On success, MODIFY_SUCCESS re-reads the room data, shows a toast and
     * closes the screen.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch ((byte) msg.what)
            {
                case CANCLEL_PROGRESSDIALOG_HANDLER_ID:
                    progressDialogCancel();
                    break;
                case MODIFY_SUCCESS:
                    showData();
                    showTip(R.string.room_info_modify_success);
                    finish();
                    break;
                case LOGO_MODIFY_FAIL:
                    showTip(R.string.logo_modify_fail);
                    break;
                case LOGO_MODIFY_SUCCESS:
                    showTip(R.string.logo_modify_success);
                    break;
                case MODIFY_FAIL:
                    showTip(R.string.room_info_modify_fail);
                    break;
                case ROOM_INFO_HANDLER_ID:
                    showData();
                    break;
                case UPLOAD_AVATAR_HANDLER_ID:
                    showAvatar();
                    break;
            }
        }
    };

    /**
     * A new receiver instance is created on each onStart, and the matching onStop unregisters that
     * same instance.
     */
    private void registerDataReceiver()
    {
        dataReceiver = new DataReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.Action.ROOM_INFO_MODIFY);
        filter.addAction(Consts.Action.ROOM_LOGO_SETTING);
        filter.addAction(Consts.Action.ROOM_INFO);
        registerReceiver(dataReceiver, filter);
    }

    private void unregisterDataReceiver()
    {
        unregisterReceiver(dataReceiver);
    }

    private void showTip(int textId)
    {
        Toast.makeText(this, textId, Toast.LENGTH_SHORT).show();
    }

    public void onReturnBtnClick(View view)
    {
        finish();
    }

    /**
     * This is reached only for touches that no child view consumed, such as taps on empty space.
     * It hides the keyboard opened by the description field.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etxtRoomIntroduce.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
}
