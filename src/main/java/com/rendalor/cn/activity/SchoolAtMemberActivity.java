/*
 * Lists school team members so the user can pick whom to mention, and returns a fixed "all" name
 * when the at-all row is chosen. Members arrive as a serializable extra; the current user is
 * dropped, and the rest are sorted by pinyin initial, with non-letter names grouped under "#" at
 * the end. The sorted list yields a map from each initial to its first row, which the side bar
 * uses to jump. A search action jumps to an exact nickname match. initView must run before
 * initData, because initData may reveal the at-all row.
 */
package com.rendalor.cn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.adapter.SortAdapter;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 瑜伽学园@对象
 */
public class SchoolAtMemberActivity extends Activity implements View.OnClickListener {

    private TextView mTitleView;
    private ImageView mLeftView;
    private EditText search_edit;
    private TextView at_all;
    private ImageView clear;
    private LinearLayout at_all_layout;
    private ListView mListView;
    private SideBar sideBar;

    /**
     * Maps each initial to the index of its first row in the sorted list.
     */
    private Map<String, Integer> positionMap;
    /**
     * Distinct initials in sorted order; copied into the pinyin array for the side bar.
     */
    private List<String> pinYinList;
    private String[] pinyin;
    private List<SortModel> nickNameList;
    private SortAdapter adapter;
    /**
     * Scratch flag for the de-duplication loop in initData, reset after every match.
     */
    private boolean  isContain=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_at_member);
        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Both the "member" list and "captain_uid" extras are read without null checks, so the
        // launching intent must supply extras.
        List<YogaSchoolTeamMember> memberList= (List<YogaSchoolTeamMember>) getIntent().getExtras().getSerializable("member");
        String captain_uid=getIntent().getExtras().getString("captain_uid");
        nickNameList=new ArrayList<>();
        pinYinList=new ArrayList<>();
        positionMap=new HashMap<>();
        for (YogaSchoolTeamMember other:memberList){
                SortModel member=new SortModel();
                // Members with user_info take their name and logo from it; the at-all row appears
                // when the current user is such a member and the role id is not 2.
                if(other.user_info!=null){
                    member.icon=other.user_info.logo.middle;
                    member.nick_name=other.user_info.nickname;
                    // If the uppercased first letter has any A–Z character it becomes the initial;
                    // otherwise the member is filed under "#".
                    String str= CommonUtil.getPinYinFirstLetter(other.user_info.nickname).toUpperCase();
                    Pattern p=Pattern.compile("[A-Z]");
                    Matcher m=p.matcher(str);
                    if(m.find()){//验证是否包含字母
                        member.pinyin=str;
                    }else{
                        member.pinyin="#";
                    }
                    if(other.team_member_role_id!=2){
                        if(other.uid.equals(MemberManager.getInstance().getUid())){
                            at_all_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // Members without user_info use their own fields; here the at-all row appears
                    // when the captain uid equals the current user.
                    member.icon=other.logo.middle;
                    member.nick_name=other.nickname;
                    String str= CommonUtil.getPinYinFirstLetter(other.nickname).toUpperCase();
                    Pattern p=Pattern.compile("[A-Z]");
                    Matcher m=p.matcher(str);
                    if(m.find()){//验证是否包含字母
                        member.pinyin=str;
                    }else{
                        member.pinyin="#";
                    }
                    assert captain_uid != null;
                    if(captain_uid.equals(MemberManager.getInstance().getUid())){
                        at_all_layout.setVisibility(View.VISIBLE);
                    }

                }
            // The current user is built but only added when the uid differs, so nobody can mention
            // themselves.
            if(!MemberManager.getInstance().getUid().equals(other.uid)){
                nickNameList.add(member);
            }

        }
            //根据拼音的A B C 顺序对bean进行排序
        Collections.sort(nickNameList,new Comparator<SortModel>() {
            @Override
            public int compare(SortModel lhs,SortModel rhs) {
                // "#" sorts after every letter, and two "#" entries compare equal; letters compare
                // as strings. Example: B, #, A sorts to A, B, #.
                if(lhs.pinyin.equals("#")&&rhs.pinyin.equals("#")){
                    return 0;
                }else if(rhs.pinyin.equals("#")){
                    return -1;
                }else if(lhs.pinyin.equals("#")){
                    return 1;
                }else{
                    return  lhs.pinyin.compareTo(rhs.pinyin);
                }
            }
        });
        // The first time each initial is seen, its index is recorded. Example: sorted A, A, B, #
        // gives A→0, B→2, #→3 and pinyin [A, B, #].
        for(int i=0;i<nickNameList.size();i++){
            SortModel model=nickNameList.get(i);
            if(pinYinList.size()==0){
                positionMap.put(model.pinyin,0);
                pinYinList.add(model.pinyin);
            }else{
                for(String s:pinYinList){
                    if(s.equals(model.pinyin)){
                        isContain=true;
                    }
                }
                if(!isContain){
                    positionMap.put(model.pinyin,i);
                    pinYinList.add(model.pinyin);
                }else{
                    isContain=false;
                }
            }
        }
        pinyin=new String[pinYinList.size()];
        for(int i=0;i<pinYinList.size();i++){
            pinyin[i]=pinYinList.get(i);
        }
        adapter=new SortAdapter(this,nickNameList);
        mListView.setAdapter(adapter);
        sideBar.setPinYin(pinyin);
        // Redraws the side bar with the new letters.
        sideBar.postInvalidate();
    }

    private void initView() {
        mTitleView= (TextView) findViewById(R.id.title_name);
        mLeftView= (ImageView) findViewById(R.id.back);
        search_edit= (EditText) findViewById(R.id.search_edit);
        clear= (ImageView) findViewById(R.id.clear);
        at_all_layout= (LinearLayout) findViewById(R.id.at_all_layout);
        at_all= (TextView) findViewById(R.id.at_all);
        mListView= (ListView) findViewById(R.id.list_view);
        sideBar= (SideBar) findViewById(R.id.sideBar);

        mTitleView.setText(getString(R.string.cn_yoga_school_at));
    }

    private void initListener() {
        mLeftView.setOnClickListener(this);
        at_all_layout.setOnClickListener(this);
        clear.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                    // Letters with no member are ignored.
                    if(positionMap.get(s)!=null){
                        mListView.setSelection(positionMap.get(s));
                    }
            }
        });
        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only send or search actions trigger a jump. Only an exact nickname match counts,
                // and the last match in the list wins.
                if(actionId==EditorInfo.IME_ACTION_SEND||actionId==EditorInfo.IME_ACTION_SEARCH){
                    int position=0;
                    boolean isShow=false;
                    for(int i=0;i<nickNameList.size();i++){
                        if(nickNameList.get(i).nick_name.equals(v.getText().toString())){
                            isShow=true;
                            position=i;
                        }
                    }
                    if(isShow){
                        mListView.setSelection(position);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.clear:
                search_edit.setText("");
                break;
            case R.id.at_all_layout:
                // The result carries a "name" extra that the caller inserts as the mention text.
                intent=new Intent();
                intent.putExtra("name","所有人 ");
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Row data for SortAdapter: avatar url, nickname and the initial used for sorting and
     * indexing.
     */
    public class SortModel{
        public String icon;
        public String nick_name;
        public String pinyin;
    }
}
