/*
 * Specializes AttentCommnityFactory for a followed-users list. Its overrides post type=follow to
 * followlist.php on the community server, keep rows in a local Follow table, and render them with
 * a CursorAdapter. Each row's content column holds JSON with name, score, exercise, follow,
 * follower and AccountType fields, and its url column gives the avatar location. bindView reads
 * the avatar thumbnail from disk through the inherited _downloadToole. When that fails, it shows a
 * default icon and queues a DownloadTask whose IconLoding callback refers back to the adapter.
 * Bitmaps shown in each row view are tracked, so each one is recycled when its row is rebound.
 */
package com.member;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.cursoradapter.widget.CursorAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.view.FomartTool;
import com.download.tooles.ServerRootURLConfigure;
import com.member.BackgroundTaskManage.DownloadTask;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FollowCommnnityFactory extends AttentCommnityFactory {

    public FollowCommnnityFactory(Activity activity, ListView listView) {
        super(activity, listView);
    }

    @Override
    protected List<BasicNameValuePair> getPostList() {
        // The parameter is added to the superclass's list in place, so that list must be mutable.
        List<BasicNameValuePair> basicNameValuePairs = super.getPostList();
        basicNameValuePairs.add(new BasicNameValuePair("type", "follow"));
        return basicNameValuePairs;
    }

    @Override
    protected void initCursor() {
        // The query goes through _abcUpdateTable's database, so initAbcUpdateTable must already
        // have set it. Columns are read by index: 1 is the JSON content and 2 is the icon URL.
        _cursor = _abcUpdateTable.getDB().query("Follow",
                new String[] { "_id", "content", "url" }, null, null, null,
                null, "_id");

    }

    @Override
    protected void initAbcUpdateTable() {
        // The table name Follow matches the one initCursor queries. The endpoint is the community
        // root URL plus followlist.php.
        _abcUpdateTable = new AbcUpdateTable("Follow", ServerRootURLConfigure
                .getServerRootURLConfigure(_activity).getCommunityRootURl()
                + "followlist.php", getPostList(), _listView, this, _activity);
    }

    @Override
    protected void initCursorAdapter() {
        _cursorAdapter = new CursorAdapter(_activity, _cursor, false) {

            // This maps each row view to the avatar bitmap it last got from disk, so that bitmap
            // can be recycled when the view is rebound.
            HashMap<View, Bitmap> hashMaps = new HashMap<View, Bitmap>();
            // The default icon is decoded on the first failed read and shared by all rows. It is
            // never put in hashMaps, so it is never recycled.
            Bitmap                defaultIcon = null;

            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {

                View view = _activity.getLayoutInflater().inflate(
                        R.layout.following_item, null);
                SubHolder holder = new SubHolder();
                holder.initView((TextView) view.findViewById(R.id.rank_id),
                        (ImageView) view.findViewById(R.id.rank_icon),
                        (TextView) view.findViewById(R.id.user_name),
                        (TextView) view.findViewById(R.id.scores),
                        (TextView) view.findViewById(R.id.exercises),
                        (TextView) view.findViewById(R.id.following),
                        (TextView) view.findViewById(R.id.follower),
                        (ImageView) view.findViewById(R.id.user_icon_pro));
                view.setTag(holder);
                return view;
            }

            @Override
            public String getItem(int position) {
                // This returns the content JSON at position and puts the cursor back where it was,
                // so a bind in progress still sees its own row.
                int prevposition = getCursor().getPosition();
                getCursor().moveToPosition(position);
                String content = getCursor().getString(1);
                getCursor().moveToPosition(prevposition);
                return content;
            }

            IconLoding _iconLoding;
            private Bitmap proIcon;

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                Bitmap bm = null;
                String iconFileName;
                long start = System.currentTimeMillis();
                try {
                    // The last path segment of the URL is the cache name. For example, .../a/b.jpg
                    // gives b.jpg, and getBitmap then reads b.jpg_s.
                    iconFileName = cursor.getString(2);
                    iconFileName = iconFileName.substring(iconFileName
                            .lastIndexOf("/") + 1);
                    bm = _downloadToole.getBitmap(iconFileName);
                    // 回收该行之前显示的头像
                    Bitmap tmp = hashMaps.get(view);
                    if (tmp != null) {
                        tmp.recycle();
                    }
                    hashMaps.put(view, bm);
                    Log.d("updateView",
                            "creatIcon \ufffd\ufffd?\ufffd\ufffd??o\ufffd\ufffd?="
                                    + (System.currentTimeMillis() - start));
                } catch (Exception e) {
                    // Any failure to read the thumbnail lands here. The row shows the default icon
                    // now, and the full URL is queued for download with the adapter's single
                    // IconLoding as callback.
                    if (defaultIcon == null) {
                        defaultIcon = BitmapFactory.decodeResource(_activity
                                .getResources(), R.drawable.user_defult_icon);
                    }
                    bm = defaultIcon;
                    if (_iconLoding == null) {
                        _iconLoding = new IconLoding(this);
                    }
                    BackgroundTaskManage.getInstance().addDownloadTask(
                            new DownloadTask(cursor.getString(2), _iconLoding));
                    Log.d("updateView",
                            "creatIcon ?\ufffd\ufffdDD????="
                                    + (System.currentTimeMillis() - start));
                }
                Log.d("updateView", "creatIcon=" + (System.currentTimeMillis() - start));
                try {
                    JSONObject json = new JSONObject(cursor.getString(1));
                    String firstname = json.getString("firstname");
                    String lastname = json.getString("lastname");
                    String score = FomartTool.format4(json.getString("score"));
                    String exercises = FomartTool.format4(json
                            .getString("exercise"));
                    String follow = FomartTool.format4(json.getString("follow"));
                    String follower = FomartTool.format4(json
                            .getString("follower"));

                    SubHolder holder = (SubHolder) view.getTag();
                    // accountType stays 0 when AccountType is absent or not an integer, so such
                    // users get no pro badge.
                    int accountType = 0;
                    try {
                        accountType = json.getInt("AccountType");
                    } catch (Exception e) {
                    }
                    // A nonzero account type shows the pro drawable, which is decoded once and
                    // reused for every row.
                    if (accountType != 0) {
                        if(proIcon==null){
                            proIcon = BitmapFactory.decodeResource(_activity
                            .getResources(), R.drawable.pro);
                        }
                        // The last name goes first when firstname contains a CJK character and
                        // lastname contains neither checked resource string. For example,
                        // firstname 伟 and lastname Li give Li 伟.
                        if(checkFirstName(firstname) && !checkLastName(lastname)){
                            holder.updateView(bm, lastname  + " "+  firstname, score,
                                    exercises, follow, follower,proIcon);
                        }else{
                            holder.updateView(bm, firstname  + " "+  lastname, score,
                                    exercises, follow, follower,proIcon);
                        }
                    } else if(checkFirstName(firstname) && !checkLastName(lastname)){
                        holder.updateView(bm, lastname + " "+firstname, score,
                                exercises, follow, follower, null);
                    }else{
                        holder.updateView(bm, firstname + " "+lastname, score,
                                exercises, follow, follower, null);
                    }

                } catch (Exception e) {
                    // If any required JSON field is missing, only the icon is set. The text views
                    // keep whatever the reused view showed before.
                    e.printStackTrace();
                    ((SubHolder) view.getTag())._userIcon.setImageBitmap(bm);
                }
                Log.d("updateView", "bindView=" + (System.currentTimeMillis() - start));
            }
            
            public boolean checkFirstName(String first){
                // This matches any character in the CJK Unified Ideographs range U+4E00 to U+9FA5.
                String regEx = "[\\u4e00-\\u9fa5]";  
                Pattern p=Pattern.compile(regEx);  
                Matcher m=p.matcher(first); 
                return m.find();
            }
            
            public boolean checkLastName(String last){
                // This is true when last contains either of two strings taken from the app's
                // string resources.
                return last.indexOf(_activity.getString(R.string.tencent))>=0
                        ||last.indexOf(_activity.getString(R.string.sinaweibo))>=0;
            }

            class SubHolder {
                TextView  _userName, _score, _exercise,
                        _follower, _follow;

                ImageView _userIcon, _proIcon;

                /**
                 * The avatar goes to the view that newView passes here, which has id rank_icon.
                 */
                public void initView(TextView rankID, 
                        ImageView usericon, TextView userName, TextView score,
                        TextView exercise, TextView follow, TextView follower,
                        ImageView proIcon) {
                    _userName = userName;
                    _score = score;
                    _exercise = exercise;
                    _follow = follow;
                    _follower = follower;
                    _userIcon = usericon;
                    _proIcon = proIcon;

                }

                /**
                 * pro may be null, which clears the badge on a reused view.
                 */
                public void updateView(Bitmap usericon, String userName,
                        String score, String exercise, String follow,
                        String follower, Bitmap pro) {
                    _userName.setText(userName);
                    _score.setText(score);
                    _exercise.setText(exercise);
                    _follower.setText(follower);
                    _follow.setText(follow);
                    _userIcon.setImageBitmap(usericon);
                    _proIcon.setImageBitmap(pro);
                }
            }

        };
    }

}
