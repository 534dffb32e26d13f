/*
 * Backs a customer-service chat ListView. Each YxmInfo row is drawn on the right when its uid
 * matches the logged-in member and on the left otherwise, as text or an image with a relative
 * time, and own rows also show a send state. sendMessage writes a "sending" row to the SCS message
 * database, PostMessageData pushes it through YxmPushUrlTask, and the network callbacks later mark
 * it "succ" or "failed" and may insert a reply row. Each database reload replaces the data list,
 * notifies the list and scrolls it to the last row. A broadcast receiver registered in the
 * constructor triggers the same reload, so release must be called to unregister it.
 */
package com.rendalor.cn.adapter;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.R;
import com.rendalor.cn.Yoga;
import com.rendalor.cn.module.image.ShowPictureActivity;
import com.rendalor.cn.activity.StoreCustomServiceActivity;
import com.rendalor.cn.activity.TaPersonalActvity;
import com.rendalor.cn.components.fresco.FrescoUtil;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YxmInfo;
import com.rendalor.cn.netrequest.YxmPushUrlTask;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.PreferenceUitl;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SCSMessageAdapter extends BaseAdapter {
    private ArrayList<YxmInfo> data;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Member details are read once, when the adapter is built, and getView uses these cached
     * values for every own row.
     */
    private String UID = MemberManager.getInstance().getUid();
    private String userLogoUrl = MemberManager.getInstance().getAvatar();
    /**
     * MisAuth, MisArtist and userType together choose the badge shown next to the member's own
     * avatar in getView.
     */
    private String MisAuth = MemberManager.getInstance().getAuth();
    private int MisArtist = MemberManager.getInstance().getArtist();
    private int userType = MemberManager.getInstance().getUserType();
    private BroadcastReceiver mReceiver;
    private ListView mlistview;
    /**
     * Message code handled by the handler below to scroll to the last row; the receiver sends it
     * with a 500 ms delay, which repeats the scroll it has just done.
     */
    private static final int SELECT = 1001;
    /**
     * Built without an explicit Looper, so the handler binds to the Looper of the thread that
     * constructs the adapter.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SELECT:
                    mlistview.setSelection(mlistview.getCount() - 1);
                    break;
            }
        }
    };

    /**
     * Replaces the backing list without calling notifyDataSetChanged, so the caller has to notify
     * the list afterwards.
     */
    public void setData(ArrayList<YxmInfo> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // Relies on data being non-null; the constructor substitutes an empty list for a null
        // argument.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable once a reload replaces the list.
        return position;
    }


    /**
     * Besides storing its arguments, the constructor registers the broadcast receiver at once
     * through reg(), so every adapter needs a matching release().
     */
    public SCSMessageAdapter(Context context, ArrayList<YxmInfo> data, ListView listView) {
        this.context = context;
        mlistview = listView;
        if (data == null)
            this.data = new ArrayList<>();
        else
            this.data = data;
        this.inflater = LayoutInflater.from(context);
        // reg() uses the context field, so it has to run after context is assigned above.
        reg();
    }


    /**
     * Caches the views of one yxm_chat_item row. Every row holds both a left and a right half, and
     * getView shows one half and hides the other.
     */
    private class ViewHolder {
        private TextView left_content_tv;
        private TextView left_ime;
        private LinearLayout left_ll;

        private TextView right_content;
        private ImageView mFaileTextView;
        private TextView right_time;
        private LinearLayout rigth_ll;
        private SimpleDraweeView right_img;

        private ProgressBar mpProgressBar;
        private ImageView right_auth_icon;
        private SimpleDraweeView mSdvLeftIcon;
        private SimpleDraweeView mSdvRightIcon;
        private SimpleDraweeView mSdvYxmChatIv;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        PipelineDraweeControllerBuilder mPipelineDraweeControllerBuilder = null;
        // A new row is inflated and its views are looked up once; recycled rows take the holder
        // from the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.yxm_chat_item, parent, false);
            holder.left_ll = (LinearLayout) convertView.findViewById(R.id.left_ll);
            holder.mSdvLeftIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_left_icon);
            holder.left_content_tv = (TextView) convertView.findViewById(R.id.left_content_tv);
            holder.mSdvYxmChatIv = (SimpleDraweeView) convertView.findViewById(R.id.sdv_yxm_chat_iv);
            holder.left_ime = (TextView) convertView.findViewById(R.id.left_ime);
            holder.rigth_ll = (LinearLayout) convertView.findViewById(R.id.right_ll);
            holder.mSdvRightIcon = (SimpleDraweeView) convertView.findViewById(R.id.sdv_right_icon);
            holder.mpProgressBar = (ProgressBar) convertView.findViewById(R.id.chat_progress);
            holder.mFaileTextView = (ImageView) convertView.findViewById(R.id.faile_tv);
            holder.right_content = (TextView) convertView.findViewById(R.id.right_content);
            holder.right_time = (TextView) convertView.findViewById(R.id.right_time);
            holder.right_auth_icon = (ImageView) convertView.findViewById(R.id.right_user_icon_auth);
            holder.right_img = (SimpleDraweeView) convertView.findViewById(R.id.right_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final YxmInfo info = data.get(position);
        // info.uid must be non-null here; equality with the cached member uid decides which side
        // of the row is used.
        if (info.uid.equals(UID)) {
            holder.left_ll.setVisibility(View.GONE);
            holder.rigth_ll.setVisibility(View.VISIBLE);
            holder.rigth_ll.setVisibility(View.VISIBLE);
            holder.mSdvRightIcon.setVisibility(View.VISIBLE);
            holder.mSdvLeftIcon.setVisibility(View.GONE);
            holder.mSdvRightIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvRightIcon, userLogoUrl));
            // Badge priority is auth, then artist, then user type. For example, MisAuth "0",
            // MisArtist 0 and userType 3 give the yearly VIP badge, while userType 6 passes this
            // test but the switch default hides the badge.
            if (MisAuth.equals("1") || MisArtist == 1 || userType > 1) {
                holder.right_auth_icon.setVisibility(View.VISIBLE);
                if (MisAuth.equals("1"))
                    holder.right_auth_icon.setImageResource(R.drawable.cn_person_auth);
                else if (MisArtist == 1)
                    holder.right_auth_icon.setImageResource(R.drawable.cn_person_famous);
                else if (userType > 1) {
                    switch (userType) {
                        case 2:
                            holder.right_auth_icon.setImageResource(R.drawable.cn_person_vip);
                            break;
                        case 3:
                            holder.right_auth_icon.setImageResource(R.drawable.cn_person_vip_year);
                            break;
                        case 4:
                            holder.right_auth_icon.setImageResource(R.drawable.cn_person_svip);
                            break;
                        case 5:
                            holder.right_auth_icon.setImageResource(R.drawable.cn_person_svip_year);
                            break;
                        default:
                            holder.right_auth_icon.setVisibility(View.GONE);
                            break;
                    }
                }

            } else {
                holder.right_auth_icon.setVisibility(View.GONE);
            }
            // messagetime is parsed as epoch milliseconds and formatted, then turned into an
            // interval string by CommonUtil.getIntervals. Any result containing "1970" is shown as
            // empty. On a parse or format exception, the error is only logged and the time text is
            // not set.
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mStryYxm = f.format(new Date(Long.parseLong(info.messagetime)));
                String time = CommonUtil.getIntervals(mStryYxm);
                if (time.contains("1970")) {
                    holder.right_time.setText("");
                } else {
                    holder.right_time.setText(time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mSdvRightIcon.setTag(info.uid);
            // Tapping the member's own avatar opens TaPersonalActvity with the current member uid
            // passed as "tauid".
            holder.mSdvRightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("tauid", "" + MemberManager.getInstance().getUid());
                    intent.setClass(context, TaPersonalActvity.class);
                    context.startActivity(intent);
                }
            });
            // The state picks the indicators: "sending" shows the progress bar, "failed" shows the
            // failure icon with a retry listener, and anything else, including null or "succ",
            // hides both.
            if (info.state != null && info.state.equals("sending")) {
                holder.mpProgressBar.setVisibility(View.VISIBLE);
                holder.mFaileTextView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.content)) {
                    if (info.images.equals("image_path")) {
                        Uri uri = Uri.parse("res://" + context.getPackageName() + "/2130838166");
                        holder.right_img.setImageURI(uri);
                    } else {
                        holder.right_img.setImageURI(Uri.parse(info.images));

                        holder.right_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ShowPictureActivity.class);
                                intent.putExtra("piction_path", info.images);
                                context.startActivity(intent);
                            }
                        });
                    }
                    holder.right_content.setVisibility(View.GONE);
                    holder.right_img.setVisibility(View.VISIBLE);
                } else {
                    holder.right_content.setVisibility(View.VISIBLE);
                    holder.right_img.setVisibility(View.GONE);
                    holder.right_content.setText(info.content);
                }

            } else if (info.state != null && info.state.equals("failed")) {
                holder.mFaileTextView.setVisibility(View.VISIBLE);
                holder.mpProgressBar.setVisibility(View.GONE);
                // Same image-or-text split as the sending branch. In addition, the content is
                // stored as right_content's tag, because the retry listener reads it from there.
                if (TextUtils.isEmpty(info.content)) {
                    if (info.images.equals("image_path")) {
                        Uri uri = Uri.parse("res://" + context.getPackageName() + "/2130838166");
                        holder.right_img.setImageURI(uri);
                    } else {
                        holder.right_img.setImageURI(Uri.parse(info.images));
                        holder.right_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ShowPictureActivity.class);
                                intent.putExtra("piction_path", info.images);
                                context.startActivity(intent);
                            }
                        });
                    }
                    holder.right_content.setVisibility(View.GONE);
                    holder.right_img.setVisibility(View.VISIBLE);
                    holder.right_content.setText(info.content);
                    holder.right_content.setTag(info.content);
                } else {
                    holder.right_content.setVisibility(View.VISIBLE);
                    holder.right_img.setVisibility(View.GONE);
                    holder.right_content.setText(info.content);
                    holder.right_content.setTag(info.content);
                }
                // The failure icon carries the row's database id, which the retry listener reads
                // back from the clicked view.
                holder.mFaileTextView.setTag(info.id);
                // The content is captured at bind time, so a retry re-posts the text as it was
                // when the row was drawn.
                final String tag = holder.right_content.getTag().toString();
                // Retry first clears the row's "link" column. Rows with empty images are re-posted
                // through PostMessageData under the same id; image rows are handed to the
                // activity's getBitmapAndUpload with the id string.
                holder.mFaileTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContentValues values = new ContentValues();
                        values.put("link", "");
                        Dao.getSCSMessageDataBaseHelper().updateInfo(values, "" + v.getTag());
                        if (TextUtils.isEmpty(info.images)) {
                            PostMessageData(tag, Long.valueOf(v.getTag().toString()), info.images);
                        } else {
                            try {
                                ((StoreCustomServiceActivity) context).getBitmapAndUpload(v.getTag().toString());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // The remaining states, such as null or "succ", show no indicator; content
                // handling matches the other branches.
                holder.mpProgressBar.setVisibility(View.GONE);
                holder.mFaileTextView.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.content)) {
                    if (info.images.equals("image_path")) {
                        Uri uri = Uri.parse("res://" + context.getPackageName() + "/2130838166");
                        holder.right_img.setImageURI(uri);
                    } else {
                        holder.right_img.setImageURI(Uri.parse(info.images));
                        holder.right_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ShowPictureActivity.class);
                                intent.putExtra("piction_path", info.images);
                                context.startActivity(intent);
                            }
                        });
                    }
                    holder.right_content.setVisibility(View.GONE);
                    holder.right_img.setVisibility(View.VISIBLE);
                    holder.right_content.setText(info.content);
                    holder.right_content.setTag(info.content);
                } else {
                    holder.right_content.setVisibility(View.VISIBLE);
                    holder.right_img.setVisibility(View.GONE);
                    holder.right_content.setText(info.content);
                    holder.right_content.setTag(info.content);
                }
            }
        } else {
            // Rows from the other party use only the left half, and the right-side badge and
            // avatar are hidden for them.
            holder.rigth_ll.setVisibility(View.GONE);
            holder.left_ll.setVisibility(View.VISIBLE);
            // An extshow of "1" or "2" sends the content, link, link type and object id through
            // CommonUtil.HtmlParserToQuestion with the activity; any other value shows plain text.
            if (!TextUtils.isEmpty(info.extshow) && (info.extshow.equals("1") || info.extshow.equals("2"))) {
                CommonUtil.HtmlParserToQuestion(holder.left_content_tv, info.content, info.link, info.linktype, info.objId, (StoreCustomServiceActivity) context, info.extshow);
            } else {
                holder.left_content_tv.setText(info.content);
            }
            holder.mSdvLeftIcon.setVisibility(View.VISIBLE);
            // The left avatar is always the store_service_photo drawable, whatever the row's uid.
            holder.mSdvLeftIcon.setController(FrescoUtil.getInstance().getDeafultDraweeController(holder.mSdvLeftIcon, R.drawable.store_service_photo));
            holder.right_auth_icon.setVisibility(View.GONE);
            holder.mSdvRightIcon.setVisibility(View.GONE);
            try {
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String mStryYxm = f.format(new Date(Long.parseLong(info.messagetime)));
                String time = CommonUtil.getIntervals(mStryYxm);
                if (time.contains("1970")) {
                    holder.left_ime.setText("");
                } else {
                    holder.left_ime.setText(time);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            holder.mSdvYxmChatIv.setTag(info.images);

            // An empty images value hides the picture; otherwise it is shown and loaded through a
            // Fresco controller.
            if (TextUtils.isEmpty(info.images)) {
                holder.mSdvYxmChatIv.setVisibility(View.GONE);
            } else {
                holder.mSdvYxmChatIv.setVisibility(View.VISIBLE);
                // If FrescoUtil returns no builder, no controller is set, but the click listener
                // below is still attached.
                mPipelineDraweeControllerBuilder = FrescoUtil.getInstance().getPipelineDraweeControllerBuilder(holder.mSdvYxmChatIv, info.images);
                if (mPipelineDraweeControllerBuilder != null) {
                    PipelineDraweeControllerBuilder mLowerPipelineDraweeControllerBuilder = mPipelineDraweeControllerBuilder;
                    final ViewHolder finalHolder = holder;
                    // Of these callbacks only onFinalImageSet acts; it resizes the view once the
                    // real image dimensions are known.
                    DraweeController mDraweeController = mLowerPipelineDraweeControllerBuilder.setControllerListener(new ControllerListener<ImageInfo>() {
                        @Override
                        public void onSubmit(String s, Object o) {

                        }

                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            try {
                                if (imageInfo == null || finalHolder == null || context == null)
                                    return;
                                int mImageWidth = context.getResources().getDisplayMetrics().widthPixels - CommonUtil.dip2px(context, 80);
                                float mWidth = imageInfo.getWidth();
                                float mHeight = imageInfo.getHeight();
                                int mImageHeight = (int) (mImageWidth * mHeight / mWidth);
                                finalHolder.mSdvYxmChatIv.setAspectRatio((float) mImageWidth / mImageHeight);
                                // The parent must give LinearLayout.LayoutParams; a different type
                                // throws a ClassCastException, which the catch only logs, leaving
                                // the size unchanged.
                                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) finalHolder.mSdvYxmChatIv.getLayoutParams();
                                if (mLayoutParams != null) {
                                    mLayoutParams.width = mImageWidth;
                                    mLayoutParams.height = mImageHeight;
                                    finalHolder.mSdvYxmChatIv.setLayoutParams(mLayoutParams);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onIntermediateImageSet(String s, ImageInfo imageInfo) {

                        }

                        @Override
                        public void onIntermediateImageFailed(String s, Throwable throwable) {

                        }

                        @Override
                        public void onFailure(String s, Throwable throwable) {

                        }

                        @Override
                        public void onRelease(String s) {

                        }
                    }).build();
                    holder.mSdvYxmChatIv.setController(mDraweeController);
                }
                // Tapping the picture opens ShowPictureActivity with the image path as
                // "piction_path".
                holder.mSdvYxmChatIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("piction_path", info.images);
                        intent.setClass(context, ShowPictureActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
            holder.mSdvLeftIcon.setTag(info.uid);
        }
        return convertView;
    }


    /**
     * Queues an upload of one message identified by its database row id and returns at once. Both
     * callbacks move their work onto the UI thread of the StoreCustomServiceActivity held as
     * context, update the row's state and reload the list.
     */
    public void PostMessageData(String content, final long id, final String imgPath) {
        YxmPushUrlTask task = new YxmPushUrlTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask task, final String responseText, long reuestTime) {
                if (context == null) return;
                ((StoreCustomServiceActivity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Set once the row is marked "succ", so a JSON error after that point,
                        // such as a missing "nexttime", does not turn the row back to "failed".
                        boolean stored = false;
                        try {
                            JSONObject jsonObject = new JSONObject(responseText);
                            // "result" holds JSON text, which is parsed again each time a field is
                            // needed.
                            String result = jsonObject.getString("result");
                            int status = jsonObject.optInt("status");
                            Log.i("========", "" + new JSONObject(result));
                            if (status == 1) {
                                ContentValues values = new ContentValues();
                                values.put("state", "succ");
                                // messagetime is in seconds and stored in milliseconds; a value of
                                // 12 becomes creatime 12000. "action" is read before the row is
                                // updated, so a missing action leaves stored false and the row
                                // ends up "failed".
                                long messagetime = new JSONObject(result).optLong("messagetime");
                                String action = new JSONObject(result).getString("action");
                                values.put("creatime", messagetime * 1000);
                                Dao.getSCSMessageDataBaseHelper().updateInfo(values, id + "");
                                stored = true;
                                // The server's nexttime is saved through setCreatetime; if it is
                                // missing, the row stays "succ" but no reply row is inserted.
                                SCSMessageAdapter.setCreatetime(new JSONObject(result).getLong("nexttime"));
                                // The reply row reverses the pair used by sendMessage: uid "4",
                                // and tid set to the member. It is inserted, and the message
                                // summary updated, only when action is non-empty.
                                ContentValues values1 = new ContentValues();
                                values1.put("uid", "4");
                                values1.put("tid", MemberManager.getInstance().getUid());
                                long messagetime1 = new JSONObject(result).optLong("messagetime");
                                values1.put("creatime", messagetime1 * 1000);
                                values1.put("content", action);
                                if (!TextUtils.isEmpty(action)) {
                                    Dao.getSCSMessageDataBaseHelper().insertInfo(values1);
                                    Dao.getMessageData().updateYXMMessage(messagetime1 * 1000, action);
                                }
                            } else {
                                // Any status other than 1 marks the row "failed".
                                ContentValues failedValues = new ContentValues();
                                failedValues.put("state", "failed");
                                Dao.getSCSMessageDataBaseHelper().updateInfo(failedValues, id + "");
                            }
                            // The whole list is reloaded from the database rather than edited in
                            // place, so it picks up the state change and any inserted reply.
                            data = Dao.getSCSMessageDataBaseHelper().getAllMessage();
                            notifyDataSetChanged();
                            mlistview.setSelection(mlistview.getCount() - 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!stored) {
                                ContentValues failedValues = new ContentValues();
                                failedValues.put("state", "failed");
                                Dao.getSCSMessageDataBaseHelper().updateInfo(failedValues, id + "");
                            }
                            data = Dao.getSCSMessageDataBaseHelper().getAllMessage();
                            notifyDataSetChanged();
                            mlistview.setSelection(mlistview.getCount() - 1);
                        }
                    }
                });

            }

            @Override
            public void onConnectionError(ProjProtocolTask task, Exception e) {
                if (context == null)
                    return;
                ((StoreCustomServiceActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ContentValues values1 = new ContentValues();
                        values1.put("state", "failed");
                        Dao.getSCSMessageDataBaseHelper().updateInfo(values1, id + "");
                        data = Dao.getSCSMessageDataBaseHelper().getAllMessage();
                        notifyDataSetChanged();
                        mlistview.setSelection(mlistview.getCount() - 1);
                    }
                });
            }
        }, content, MemberManager.getInstance().getUid(),imgPath, "2");
        // The task runs through ProjTaskHandler; the result arrives later in the listener above.
        ProjTaskHandler.getInstance().addTask(task);
    }

    /**
     * Stores the time under "yxm_creatime_1" followed by the member uid, in the private
     * preferences file "YXM"; for uid "57" the key is "yxm_creatime_157". commit writes
     * synchronously.
     */
    public static void setCreatetime(long createtime) {
        SharedPreferences mSharedPreferences = Yoga.getInstance().getSharedPreferences("YXM", Context.MODE_PRIVATE);
        MemberManager meManager = MemberManager.getInstance();
        String uid = meManager.getUid();
        mSharedPreferences.edit().putLong("yxm_creatime_1" + uid, createtime).commit();
    }


    /**
     * Does nothing when image is null, or when content is null and ids is -1. Non-empty content
     * inserts a new "sending" row and replaces ids with the new row id. Empty content instead
     * updates the existing row ids, which is how a prepared image row is sent. Text over 300
     * characters after trimming shows a warning and stores nothing.
     */
    public void sendMessage(String content, String image, long ids) {
        if ((content == null && ids == -1) || image == null)
            return;
        content = content == null ? "" : content.trim();
        content.replace("\n", "");
        if (content.length() > 300) {
            Toast.makeText(mlistview.getContext(), R.string.send_warn, Toast.LENGTH_LONG).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("uid", MemberManager.getInstance().getUid());
        values.put("tid", "4");
        // Local send time in milliseconds; on success PostMessageData overwrites it with the
        // server's messagetime times 1000.
        values.put("creatime", System.currentTimeMillis());
        values.put("logo", userLogoUrl);
        values.put("content", content);
        values.put("images", image);
        values.put("state", "sending");
        if (!TextUtils.isEmpty(content)) {
            ids = Dao.getSCSMessageDataBaseHelper().insertInfo(values);
        } else {
            Dao.getSCSMessageDataBaseHelper().updateInfo(values, String.valueOf(ids));
        }
        // The row is written before posting and before the reload, so the list already shows it as
        // "sending" while the request runs.
        PostMessageData(content, ids, image);
        data = Dao.getSCSMessageDataBaseHelper().getAllMessage();

        notifyDataSetChanged();
        mlistview.setSelection(mlistview.getCount() - 1);
    }

    /**
     * Builds and registers the receiver that refreshes the chat when a matching push notice is
     * broadcast.
     */
    public void reg() {
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String content = intent.getStringExtra("content");
                JSONObject json;
                try {
                    // The "content" extra is parsed as JSON; a JSONException is only logged and
                    // the list is left unchanged.
                    json = new JSONObject(content);
                    int msg_type = json.optInt("message_type");
                    String channel_type = json.optString("channel_type");
                    // Only message_type 1 on channel_type "2" reloads the chat; other notices are
                    // ignored.
                    if (msg_type == 1 && channel_type.equals("2")) {
                        data = Dao.getSCSMessageDataBaseHelper().getAllMessage();
                        notifyDataSetChanged();
                        mlistview.setSelection(mlistview.getCount() - 1);
                        handler.sendMessageDelayed(handler.obtainMessage(SELECT),500);
                        // Clears the "custom_service" flag in the "notification" preferences after
                        // the chat has been refreshed.
                        PreferenceUitl.setSharedPreBoolean(context, "notification", "custom_service", false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("updatenotification");
        // The receiver is registered on the adapter's context for the "updatenotification" action
        // and stays registered until release() is called.
        context.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * broadcastReceiver使用完后需调用
     */
    public void release() {
        // unregisterReceiver throws if the receiver is not registered, for instance on a second
        // release(), so the exception is caught and logged.
        try {
            context.unregisterReceiver(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
