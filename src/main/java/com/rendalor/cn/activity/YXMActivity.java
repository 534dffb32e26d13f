/*
 * Runs a chat screen whose messages live in a local table reached through
 * Dao.getYxmMessageDataBaseHelper(), with the list adapter refilled from getAllMessage() after
 * every write. On creation it shows the stored rows, then starts two network tasks whose callbacks
 * move to the UI thread, store the fetched notices as rows and refresh the list. Text goes out
 * through the adapter's sendMessage. A camera or gallery image comes back in onActivityResult, is
 * scaled down, stored as a "sending" row and posted as a multipart form by an AsyncTask. A failed
 * upload marks its row "failed" and saves the bitmap under the row id, so getBitmapAndUpload can
 * reload it and retry against the same row.
 */
package com.rendalor.cn.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.YXMMessageAdapter;
import com.rendalor.cn.base.BasicActivity;
import com.rendalor.cn.components.stat.Stat;
import com.rendalor.cn.components.widget.crop.Crop;
import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.dao.VersionUpdateSharedPreUtils;
import com.rendalor.cn.inter.RightDialogListener;
import com.rendalor.cn.manager.ImageManager;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.ResultInfo;
import com.rendalor.cn.model.bean.YXMHelpInfo;
import com.rendalor.cn.model.bean.YxmInfo;
import com.rendalor.cn.netrequest.YXMTask;
import com.rendalor.cn.netrequest.YxmNoticeTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.GsonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.utils.MyDialogUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.rendalor.cn.widget.YogaCommonDialog;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 一现腕相关内容
 */
public class YXMActivity extends BasicActivity
{
    /**
     * Chat list; its selection is moved to the last row after each refresh so the newest message
     * stays in view.
     */
    private ListView listview;
    private View _send;
    /**
     * Input box whose text is sent and then cleared by the send button.
     */
    private EditText _content;
    
    /**
     * Adapter built in onCreate from all stored messages; every later database change is followed
     * by setData plus notifyDataSetChanged on it.
     */
    private YXMMessageAdapter _mMessageAdapter;

    private TextView titleName;
    
    /**
     * Main-thread handler whose only case, what == 1001, jumps the list to its last row; onCreate
     * posts it 500 ms after the first setSelection.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            	case 1001:
            		listview.setSelection(listview.getCount() - 1);
            		break;
            }
        }
    };
    
    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 0x1;
    
    private static final int SELECT = 1001;

    /**
     * Static handle to the running screen, set in onCreate and not cleared in onDestroy.
     */
    public static YXMActivity instance;
    
    /**
     * Holds the "automaticprompt" intent extra, 1 when the extra is absent.
     */
    private int extShow;

    /**
     * The order matters: views must be found before listeners are set, and the adapter must exist
     * before the two requests run, because their callbacks call setData on it.
     */
    @Override    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_room);
        instance = this;
        // 点击聊天界面相关内容，则表示已经处理通知
        PreferenceUitl.setSharedPreBoolean(this, "notification",
                "personal", false);
        PreferenceUitl.setSharedPreBoolean(this, "notification",
                "yxm_custom", false);
        Stat.stat(this, "017");
        initActionBar();
        _send = findViewById(R.id.send);
        _content = (EditText)findViewById(R.id.send_content);
        listview = (ListView)findViewById(R.id.update_list);
        
        _send.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Sends the typed text with an empty image name and -1 as the id, whereas image
                // uploads pass the id of the row they already inserted.
                _mMessageAdapter.sendMessage(
                        _content.getText().toString(), "", -1);
                _content.setText("");
            }
            
        });
        _content.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    // Scrolls to the end 300 ms after the input gains focus, not at once;
                    // Integer.MAX_VALUE is used as the target so the scroll aims past the last
                    // row.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listview.smoothScrollToPosition(Integer.MAX_VALUE);
                        }
                    }, 300);
                }
            }
        });
        listview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Only the finger lifting hides the keyboard and drops focus, so a drag over the
                // list does not close it mid-gesture.
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    hideSoft(_content);
                    _content.clearFocus();
                }

                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles item clicks.
                return false;
            }
        });
        
        findViewById(R.id.send_image).setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Three-item chooser: index 0 starts the camera, index 1 the gallery
                        // picker and index 2 cancels.
                        new AlertDialog.Builder(YXMActivity.this)
                                .setItems(
                                        new String[] { "拍照", "相册", "取消" },
                                        new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which)
                                            {
                                                switch (which)
                                                {
                                                case 0: // 拍照
                                                    // The camera is only launched when external storage
                                                    // is present, because the photo is written to
                                                    // ImageManager.getImageUri(), and onActivityResult
                                                    // reads the same URI back to find the file.
                                                    if (ImageManager.isSdcardExisting())
                                                    {
                                                        Intent cameraIntent = new Intent(
                                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                                        cameraIntent
                                                                .putExtra(
                                                                        MediaStore.EXTRA_OUTPUT,
                                                                        ImageManager.getImageUri());
                                                        cameraIntent
                                                                .putExtra(
                                                                        MediaStore.EXTRA_VIDEO_QUALITY,
                                                                        0);
                                                        startActivityForResult(
                                                                cameraIntent,
                                                                CAMERA_REQUEST_CODE);
                                                    } else
                                                    {
                                                        YXMActivity.this
                                                                .ShowToast(getString(R.string.insert_sdcard));
                                                    }
                                                    break;
                                                case 1: // 从相册
                                                    // The picked image comes back through
                                                    // onActivityResult.
                                                    Crop.pickImage(YXMActivity.this);
                                                    break;
                                                case 2:
                                                    dialog.cancel();
                                                    break;
                                                default:
                                                    break;
                                                }
                                            }
                                        }).show();
                    }
                });
        
        extShow = getIntent().getIntExtra("automaticprompt", 1);
        // Loads every stored message synchronously before the network requests, so the screen
        // first shows the local history.
        _mMessageAdapter = new YXMMessageAdapter(this,
                Dao.getYxmMessageDataBaseHelper().getAllMessage(), listview);
        listview.setAdapter(_mMessageAdapter);
        // Selects the last row at once, and the delayed message 1001 below repeats it 500 ms
        // later.
        listview.setSelection(listview.getCount() - 1);
        handler.sendMessageDelayed(handler.obtainMessage(1001), 500);
        // 获取最新数据
        requestGetData();
        // "1" is sent to the server as the from argument and also stored in the extshow column of
        // any notice row that getData inserts.
        getData("1");
        // -1 is the value of RESULT_OK, so the caller sees success however this screen closes.
        setResult(-1);
    }

    
    /**
     * 获取一现腕好友助手信息
     */
    public void requestGetData()
    {
        // The listener runs off the UI thread, so the whole response handling is posted with
        // runOnUiThread before it touches the database helper and the adapter.
        YxmNoticeTask task = new YxmNoticeTask(new ProjJSONNetTaskListener()
        {
            
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task,
                    final String result,long time)
            {
               runOnUiThread(new Runnable()
            {
                public void run()
                {
                          Logger.json(result);
                    if (!TextUtils.isEmpty(result))
                    {
                        ResultInfo<List<YxmInfo>> response = (ResultInfo<List<YxmInfo>>) GsonUtil.parseJsonWithGson(
                                result,
                                new TypeToken<ResultInfo<List<YxmInfo>>>()
                                {
                                }.getType());
                        
                        // Only status 1 stores anything; other statuses and an empty body leave
                        // the table and the list unchanged.
                        if (response.status == 1)
                        {
                            for (YxmInfo statuses : response.result)
                            {
                                ContentValues contentValues = new ContentValues();
                                // Each item's direction is set from its uid: an item from the
                                // current user is stored as sent by that user to "4", and any
                                // other item as sent by "4" to the current user.
                                if (MemberManager.getInstance().getUid().equals(statuses.uid)){
                                    contentValues.put("uid", statuses.uid);
                                    contentValues.put("tid", "4");
                                }else{
                                    contentValues.put("uid", "4");
                                    contentValues.put("tid", MemberManager.getInstance().getUid());
                                }
                                // Appending "000" turns the seconds value into milliseconds as
                                // text, e.g. messagetime 1500 is stored as "1500000", in the same
                                // unit as the System.currentTimeMillis() values used elsewhere.
                                contentValues.put("creatime", statuses.messagetime + "000");
                                contentValues.put("content", statuses.content);
                                contentValues.put("images", statuses.images);
                                Dao.getYxmMessageDataBaseHelper().insertInfo(
                                        contentValues);
                            }
                            // After all inserts, the list is rebuilt from the table as a whole,
                            // not by appending items, so the view matches what is stored.
                            ArrayList<YxmInfo> list = Dao.getYxmMessageDataBaseHelper().getAllMessage();
                            _mMessageAdapter.setData(list);
                            _mMessageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            }
            
            @Override
            public void onConnectionError(ProjProtocolTask task,
                    Exception exception)
            {
                // A network error only prints the stack trace; the list keeps what it has.
                exception.printStackTrace();
                
            }
        }, System.currentTimeMillis(), MemberManager.getInstance().getUid(), "1");
        ProjTaskHandler.getInstance().addTask(task);
    }

    private void initActionBar()
    {
        // The keyboard is hidden before finish() so it does not stay open over the previous
        // screen.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                finish();
            }
        });
        titleName = ((TextView)findViewById(R.id.titleName));
        titleName.setText(R.string.yxm_chat_title);
        titleName.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
            }
        });

        // Menu labels are read once here; the position chosen from them is handled in
        // updateOderFragment (0 clears, 1 drops input focus).
        final String[] orders = getResources().getStringArray(R.array.yxmmessage_list_order);
        ImageView order_title = (ImageView)findViewById(R.id.order_title);
        order_title.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                updateOderFragment(view,orders);
            }
        });

        //一现腕常见问题
        ImageView yxm_question = (ImageView)findViewById(R.id.yxm_question);
        // The help icon is made visible here and opens CommonProblemActivity with the help page
        // URL and its title.
        yxm_question.setVisibility(View.VISIBLE);
        yxm_question.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Stat.stat(YXMActivity.this,"yomichat_solution_click");
                Intent intent = new Intent(YXMActivity.this, CommonProblemActivity.class);
                intent.putExtra("base_url", ConstServer.getCommonQuestion());
                intent.putExtra("title",getResources().getString(R.string.common_question));
                startActivity(intent);
            }
        });
    }
    
    /**
     * Day-level format, used to compare the day of a notice's message time with the day saved
     * under "yxm_date_key".
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd",
            Locale.CHINA);
    
    /**
     * 获取注册时好友助手信息
     */
    private void getData(final String from)
    {
        // sid and isnoticenew go to the server with the from value; uid is read here but the
        // request is built without it.
        String sid = MemberManager.getInstance().getSid();
        String uid = MemberManager.getInstance().getUid();
        int isnoticenew = VersionUpdateSharedPreUtils.getVersionUpdateSharedPreUtils(
                YXMActivity.this).getFristNotifinfo();
        YXMTask task = new YXMTask(new ProjJSONNetTaskListener()
        {
            
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task,
                    final String result,long time)
            {
               runOnUiThread(new Runnable()
            {
                public void run()
                {
                          Logger.json(result);
                    
                    // An empty body or a null result is skipped here, as in requestGetData, and a
                    // null detail list adds no questions.
                    if (TextUtils.isEmpty(result))
                    {
                        return;
                    }
                    ResultInfo<YXMHelpInfo> response = (ResultInfo<YXMHelpInfo>) GsonUtil.parseJsonWithGson(
                            result,
                            new TypeToken<ResultInfo<YXMHelpInfo>>()
                            {
                            }.getType());
                    if (response == null || response.result == null)
                    {
                        return;
                    }
                    // One response yields at most one row, addressed from "4" to the current user
                    // with the notice text as content.
                    YXMHelpInfo info = response.result;
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("uid", "4");
                    contentValues.put("tid", MemberManager.getInstance()
                            .getUid());
                    contentValues.put("content", info.system_notice_content);
                    //新问答格式
                    String line = "";
                    String images = "";
                    String sys_id = "";
                    if (info.system_notice_detail_list != null)
                    {
                    for (YXMHelpInfo.Question question : info.system_notice_detail_list)
                    {
                        // Joins the questions into three parallel ";"-separated strings in list
                        // order, e.g. link values "a" and "b" give "a;b", with the answer_id and
                        // answer_name strings built the same way.
                        if (line.equals(""))
                        {
                            line = question.link_value;
                            images = question.answer_id;
                            sys_id = question.answer_name;
                        }else
                        {
                            line += ";" + question.link_value;
                            images += ";" + question.answer_id;
                            sys_id += ";" + question.answer_name;
                        }
                    }
                    }
                    // The joined strings go into the link, linktype and objid columns; with no
                    // questions all three stay empty.
                    contentValues.put("link", line);
                    contentValues.put("linktype", images);
                    contentValues.put("objid", sys_id);
                    try{
                        // Unlike requestGetData, this row is timestamped with the local time of
                        // receipt, not the server's message time.
                        contentValues.put("creatime", System.currentTimeMillis());
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    contentValues.put("extshow", from);
                    // system_message_time is in seconds. It is a long, so the multiplication by
                    // 1000 is done in long arithmetic and does not overflow.
                    Date date = new Date(info.system_message_time*1000);
                    // Formats the notice's day, e.g. 1000 seconds after the epoch becomes
                    // "1970-01-01".
                    String resultDate = mDateFormat.format(date);
                    String saveDate = PreferenceUitl.getSharedPre(mContext,"yxm_date_key","");
                    // The row is inserted only when the notice's day differs from the saved day.
                    // The saved day is kept in preferences, so a notice for a day already stored
                    // is skipped, even on a later launch.
                    if (!saveDate.equals(resultDate))
                    {
                       // The day is saved before the insert, so a notice for the same day coming
                       // later in this session is skipped.
                       PreferenceUitl.setSharedPre(mContext,"yxm_date_key", resultDate);
                        Dao.getYxmMessageDataBaseHelper().insertInfo(
                                contentValues);
                        ArrayList<YxmInfo> list = Dao.getYxmMessageDataBaseHelper().getAllMessage();
                        _mMessageAdapter.setData(list);
                        _mMessageAdapter.notifyDataSetChanged();
                        listview.setSelection(listview.getCount() - 1);
                    }
                }
            });
            }
            
            // Errors for this request are ignored without logging.
            @Override
            public void onConnectionError(ProjProtocolTask task,
                    Exception exception)
            {
                
            }
        }, sid, from,isnoticenew);
        ProjTaskHandler.getInstance().addTask(task);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The adapter may be null if onCreate did not get as far as building it, hence the check
        // before release().
        if (_mMessageAdapter != null)
        {
            _mMessageAdapter.release();
        }
    }

    public void updateOderFragment(View view,String[] stringid) {
        // Position 0 asks for confirmation before clearing all messages, and position 1 only drops
        // focus from the input box.
        new MyDialogUtil(this).ShowDialogPopRight(stringid, new RightDialogListener() {
            @Override
            public void onItem(AdapterView<?> parent, View view, int position, long id) {
                if(position == 0){
                    String content = getString(R.string.cn_clear_all_yxm_msg);
                    ShowDialog(content);
                }else if(position == 1){
                    _content.clearFocus();
                }

            }
        });

    }
    public void ShowDialog(String msg) {
        // A confirmation dialog that cannot be dismissed by back or an outside tap, so the user
        // has to press one of its buttons.
        YogaCommonDialog dialog = new YogaCommonDialog.Builder(this)
                .setMessage(msg)
                .setRightListener(new YogaCommonDialog.OnRightClickListener() {
                    @Override
                    public void onClick() {
                        // Deletes every stored message, then reloads the list from the now-emptied
                        // table.
                        Dao.getYxmMessageDataBaseHelper().clearMessage();
                        _mMessageAdapter.setData(Dao.getYxmMessageDataBaseHelper().getAllMessage());
                        _mMessageAdapter.notifyDataSetChanged();
                    }
                })
                .builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
            Intent data)
    {
        String path;
        // A result with request code 9162 is handled as a picked image; its file path is taken
        // from the returned URI, and that URI is passed on as a second way to decode the image.
        if (requestCode == 9162 && resultCode == RESULT_OK)
        {
            path = data.getData().getPath();
            handleCrop(resultCode, path, data.getData());
        } else if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK)
        {
            // For the camera the intent carries no data, so the path comes from the same URI the
            // camera was told to write to, and no fallback URI is given.
            path = ImageManager.getImageUri().getPath();
            handleCrop(resultCode, path, null);
        }
        // super is called after the local handling, so other result handlers still get every
        // result.
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    private void handleCrop(int resultCode, String path, Uri uri)
    {
        if (resultCode == RESULT_OK)
        {
            
            // An empty path means nothing to upload, so no row is created.
            if (!TextUtils.isEmpty(path))
            {
                Bitmap bitmap = lessenUriImage(path, uri);
                // false with "-1" makes the upload insert a new row; "-1" is only used on the
                // retry path.
                uploadWithForm(bitmap, false, "-1");
            }
        }
    }
    
    /**
     * Decodes at reduced size, rotates the bitmap by the angle read from the file, and falls back
     * to the content URI when the file cannot be decoded.
     */
    public final Bitmap lessenUriImage(String currentImagePath, Uri uri)
    {
        File file = new File(currentImagePath);
        int degree = ImageUtils.readPictureDegree(file.getAbsolutePath());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size into options, without pixel data, so inSampleSize
        // can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(currentImagePath, options);
        options.inJustDecodeBounds = false;
        int be;
        // The divisor is the height over 720, truncated and at least 1: a height of 2000 gives 2,
        // and 700 gives 0, raised to 1. BitmapFactory rounds this down to a power of two, so 3
        // acts like 2.
        be = (int)(options.outHeight / (float)720);
        if (be <= 0)
            be = 1;
        options.inSampleSize = be;
        Bitmap bitmap = BitmapFactory.decodeFile(currentImagePath, options);
        // The fallback stream decode does not use options, so it yields the image at full size.
        if (bitmap == null && uri != null)
        {
            InputStream stream = null;
            try
            {
                stream = getContentResolver().openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // The rotation is done on whichever bitmap was decoded, including one from the fallback.
        bitmap = ImageUtils.rotaingImageView(degree,
                bitmap);
        return bitmap;
    }
    
    /**
     * Image name from the last successful upload, written in doInBackground and read in
     * onPostExecute; all uploads share this one field.
     */
    String imgUrl = "";
    
    /**
     * With isUploadError false a new "sending" row is inserted and its id kept; with true the row
     * whose id is searchId is reset to "sending" and reused.
     */
    private void uploadWithForm(final Bitmap bitmap, final boolean isUploadError, final String searchId)
    {
        AsyncTask<String, Void, Integer> asyncTask = new AsyncTask<String, Void, Integer>()
        {
            
            // Row id from the insert in onPreExecute, used for the new-message path in
            // onPostExecute.
            long id;
            
            @Override
            protected void onPreExecute()
            {
                // onPreExecute runs on the UI thread, so the placeholder row appears in the list
                // before the upload begins.
                ContentValues values = new ContentValues();
                values.put("uid", MemberManager.getInstance().getUid());
                values.put("tid", "4");
                values.put("creatime", System.currentTimeMillis());
                values.put("logo", MemberManager.getInstance().getAvatar());
                values.put("content", "");
                // "image_path" is the fixed value stored in images while the upload runs; the real
                // name is sent after success.
                values.put("images", "image_path");
                values.put("state", "sending");
                if (isUploadError)
                {
                    if (!TextUtils.isEmpty(searchId))
                    {
                        Dao.getYxmMessageDataBaseHelper().updateInfo(values, searchId);
                    }
                } else
                {
                    id = Dao.getYxmMessageDataBaseHelper().insertInfo(
                            values);
                }
                ArrayList<YxmInfo> list = Dao.getYxmMessageDataBaseHelper().getAllMessage();
                _mMessageAdapter.setData(list);
                _mMessageAdapter.notifyDataSetChanged();
                
                listview.setSelection(listview.getCount() - 1);
                super.onPreExecute();
            }
            
            @Override
            protected Integer doInBackground(String... itemID)
            {
                // Result codes: 1 when the server reports status 1, 0 when it reports status 0,
                // and 5 otherwise, covering any exception, a non-200 response or another status.
                int results = 5;
                /** 上传文件至Server */
                try
                {
                    // A new random boundary is made for each request, and it must match the one in
                    // the Content-Type header and the parts below.
                    final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
                    // 随机生成
                    final String PREFIX = "--", LINEND = "\r\n";
                    final String MULTIPART_FROM_DATA = "multipart/form-data";
                    final String CHARSET = "UTF-8";
                    
                    URL uri = new URL(ConstServer.getBaseUploadImageUrl());
                    
                    HttpURLConnection conn = (HttpURLConnection)uri.openConnection();
                    // 允许输入输出流
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    conn.setUseCaches(false);
                    // 使用POST方法
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("connection", "keep-alive");
                    conn.setRequestProperty("Charsert", "UTF-8");
                    conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA
                            + ";boundary=" + BOUNDARY);
                    
                    // First form part: a text field named pageType with the value "0".
                    StringBuilder sb = new StringBuilder();
                    sb.append(PREFIX);
                    sb.append(BOUNDARY);
                    sb.append(LINEND);
                    sb.append("Content-Disposition: form-data; name=\"pageType\""
                            + LINEND);
                    sb.append("Content-Type: text/plain; charset=" + CHARSET
                            + LINEND);
                    sb.append("Content-Transfer-Encoding: 8bit" + LINEND);
                    sb.append(LINEND);
                    sb.append("0");
                    sb.append(LINEND);
                    
                    DataOutputStream outStream = new DataOutputStream(
                            conn.getOutputStream());
                    outStream.write(sb.toString().getBytes());
                    try
                    {
                        StringBuilder sb1 = new StringBuilder();
                        sb1.append(PREFIX);
                        sb1.append(BOUNDARY);
                        sb1.append(LINEND);
                        // Second part: the image under the field name uploadInput.
                        sb1.append("Content-Disposition: form-data; name=\"uploadInput\"; filename=\"uicon.jpg\""
                                + LINEND);
                        sb1.append("Content-Type: application/octet-stream; charset="
                                + CHARSET + LINEND);
                        sb1.append(LINEND);
                        outStream.write(sb1.toString().getBytes());
                        
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The bitmap is encoded as PNG, which is lossless, so the quality value
                        // 100 has no effect; the bytes go out whole in one write.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] buffer = baos.toByteArray();
                        outStream.write(buffer, 0, buffer.length);
                        baos.close();
                        
                        outStream.write(LINEND.getBytes());
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // The closing delimiter is the boundary with "--" on both sides, which ends
                    // the multipart body.
                    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
                    outStream.write(end_data);
                    outStream.flush();
                    outStream.close();
                    
                    int res = conn.getResponseCode();
                    if (res == 200)
                    {
                        InputStream in = conn.getInputStream();
                        int ch;
                        StringBuilder sb2 = new StringBuilder();
                        // The response is read one byte at a time, each byte appended as one char.
                        while ((ch = in.read()) != -1)
                        {
                            sb2.append((char)ch);
                        }
                        JSONObject jsonObject = new JSONObject(sb2.toString());
                        int status = jsonObject.getInt("status");
                        if (status == 1)
                        {
                            // The result field holds a JSON string, so it is parsed a second time
                            // to get imageName.
                            String result = jsonObject.getString("result");
                            JSONObject json = new JSONObject(result);
                            imgUrl = json.optString("imageName");
                            results = 1;
                        } else if (status == 0)
                        {
                            results = 0;
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                return results;
            }
            
            @Override
            protected void onPostExecute(Integer result)
            {
                try{
                    if (result == 1)
                    {
                        if (isUploadError){
                            // On a retry the row id is the searchId text, so it is parsed as a
                            // long; a new upload uses the id from the insert.
                            _mMessageAdapter.sendMessage("", imgUrl, Long.parseLong(searchId));
                        }else {
                            _mMessageAdapter.sendMessage("", imgUrl, id);
                        }
                        // The bitmap is recycled only on success; on failure it is still needed
                        // for saveBitmap below.
                        bitmap.recycle();
                    }
                    // 重发
                    if (result == 0 || result == 5)
                    {
                        // a resend keeps the id of the original message
                        String messageId = isUploadError ? searchId : String.valueOf(id);
                        // Marks the row "failed" and reloads the list, so the placeholder shows as
                        // failed.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("state", "failed");
                        Dao.getYxmMessageDataBaseHelper().updateInfo(
                                contentValues, messageId);
                        _mMessageAdapter.setData(Dao.getYxmMessageDataBaseHelper().getAllMessage());
                        _mMessageAdapter.notifyDataSetChanged();
                        listview.setSelection(listview.getCount() - 1);
                        // Status 0 from the server shows the upload-failed message; code 5, for an
                        // exception or other failure, shows the network error message.
                        if (result == 0)
                        {
                            YXMActivity.this.ShowToast(getString(R.string.upload_photo_fail));
                        } else if (result == 5)
                        {
                            CommonUtil.showToast(mContext, R.string.err_net_toast);
                        }
                        // The bitmap is saved under the message id, so getBitmapAndUpload can
                        // later find it by the same id; an IOException here is caught by the outer
                        // catch.
                        saveBitmap(bitmap, messageId);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
               
            }
            
        };
        asyncTask.execute("");
    }

    private void saveBitmap(Bitmap bitmap, String id) throws IOException{
        // The file lives in the app's private files directory and is named only by the message id,
        // so one id maps to one file.
        File file = new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+id);
        // Any earlier file for this id is deleted first, so the new bitmap is not mixed with an
        // older copy.
        if(file.exists()) {
            file.delete();
        }
        FileOutputStream out = new FileOutputStream(file);
        if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            out.flush();
            out.close();
        }
    }
    public void getBitmapAndUpload(String id) throws IOException{
        // Reads the bitmap that saveBitmap stored for this id; if no file exists the constructor
        // throws FileNotFoundException to the caller.
        FileInputStream in = new FileInputStream(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+id);
        Bitmap bitmap = BitmapFactory.decodeStream(in);
        in.close();
        if (bitmap != null){
            // true with the id makes uploadWithForm reuse the existing row instead of inserting
            // one.
            uploadWithForm(bitmap, true, id);
            // The file is deleted right after the upload is queued, since the bitmap is already in
            // memory; if the retry fails, onPostExecute saves it again under the same id.
            File file = new File(getApplicationContext().getFilesDir().getAbsolutePath()+"/"+id);
            if(file.exists()) {
                file.delete();
            }
        }
    }
}
