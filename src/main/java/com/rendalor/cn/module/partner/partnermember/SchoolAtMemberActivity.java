/*
 * Lists class circle members for a mention, built from the member list passed in the intent.
 * initData turns each team member into an AtMemberItem and drops the current user. It sorts the
 * items by first pinyin letter with "#" last and records where each letter first appears so the
 * SideBar can jump to it. The search box scrolls to an exact nickname match. The at-all row, shown
 * only under the role checks in initData, returns a fixed name to the caller.
 */
package com.rendalor.cn.module.partner.partnermember;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.model.bean.YogaSchoolTeamMember;
import com.rendalor.cn.module.partner.AtMemberAdapter;
import com.rendalor.cn.user.MemberManager;
import com.rendalor.cn.utils.PinyinUtils;
import com.rendalor.cn.widget.SideBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级圈At
 */

public class SchoolAtMemberActivity extends TitleBarActivity implements View.OnClickListener {
    private ListView listView;
    private AtMemberAdapter adapter;
    private EditText searchEditText;
    private ImageView clearButton;
    /**
     * Sorted list behind the adapter; letterPositions and the search scroll to its indexes.
     */
    private List<AtMemberItem> members;
    private LinearLayout atAllLayout;
    /**
     * Distinct letters in sorted order, each added the first time it appears; copied into
     * letterArray for the SideBar.
     */
    private List<String> letters;
    /**
     * Maps each letter to the index of its first member, e.g. sorted letters A, A, B, # give A at
     * 0, B at 2 and # at 3.
     */
    private Map<String, Integer> letterPositions;
    private SideBar sideBar;
    private String[] letterArray;
    /**
     * Scratch flag for the letter scan; it is reset after each matched item so the next item
     * starts false.
     */
    private boolean matched = false;

    @Override
    public void initViews() {
        searchEditText = findViewById(R.id.search_edit);
        clearButton = findViewById(R.id.clear);
        atAllLayout = findViewById(R.id.at_all_layout);
        listView = findViewById(R.id.list_view);
        sideBar = findViewById(R.id.sideBar);
    }

    @Override
    public void initData() {
        setMiddleTitle(R.string.cn_yoga_school_at);
        // Without extras there is no member list, so the screen closes at once.
        if (getIntent().getExtras() == null) {
            finish();
        } else {
            List<YogaSchoolTeamMember> teamMembers = (List<YogaSchoolTeamMember>) getIntent().getExtras().getSerializable("member");
            String captainUid = getIntent().getExtras().getString("captain_uid");
            members = new ArrayList<AtMemberItem>();
            letters = new ArrayList<>();
            letterPositions = new HashMap<>();
            for (YogaSchoolTeamMember teamMember : teamMembers) {
                AtMemberItem item = new AtMemberItem();
                // Members come in two shapes: with user_info the name and avatar are read from it,
                // otherwise from the member itself.
                if (teamMember.user_info != null) {
                    item.avatarUrl = teamMember.user_info.logo.middle;
                    item.nickname = teamMember.user_info.nickname;
                    item.pinyinLetter = PinyinUtils.getFirstLetter(teamMember.user_info.nickname);
                    // The at-all row appears if the current user's own entry has a role id other
                    // than 2.
                    if (teamMember.team_member_role_id != 2 && teamMember.uid.equals(MemberManager.getInstance().getUserId())) {
                        atAllLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    item.avatarUrl = teamMember.logo.middle;
                    item.nickname = teamMember.nickname;
                    item.pinyinLetter = PinyinUtils.getFirstLetter(teamMember.nickname);
                    assert captainUid != null;
                    // In this shape only the captain sees the at-all row; captain_uid must be
                    // present.
                    if (captainUid.equals(MemberManager.getInstance().getUserId())) {
                        atAllLayout.setVisibility(View.VISIBLE);
                    }
                }
                // The current user is never listed, though their entry still decides the at-all
                // row above.
                if (!MemberManager.getInstance().getUserId().equals(teamMember.uid)) {
                    members.add(item);
                }
            }
            // Orders by first letter with "#" after every other letter; two "#" items compare
            // equal, so Collections.sort, being stable, keeps their input order.
            Collections.sort(members, new Comparator<AtMemberItem>() {
                @Override
                public int compare(AtMemberItem o1, AtMemberItem o2) {
                    if (o2.pinyinLetter.equals("#")) {
                        return o1.pinyinLetter.equals("#") ? 0 : -1;
                    } else if (o1.pinyinLetter.equals("#")) {
                        return 1;
                    } else {
                        return o1.pinyinLetter.compareTo(o2.pinyinLetter);
                    }
                }
            });
            // Because the list is sorted, equal letters sit together and the index stored for each
            // letter is where the SideBar jumps.
            for (int i = 0; i < members.size(); i++) {
                AtMemberItem item = members.get(i);
                if (letters.size() == 0) {
                    letterPositions.put(item.pinyinLetter, 0);
                    letters.add(item.pinyinLetter);
                } else {
                    for (String letter : letters) {
                        if (letter.equals(item.pinyinLetter)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        letterPositions.put(item.pinyinLetter, i);
                        letters.add(item.pinyinLetter);

                    } else {
                        matched = false;
                    }
                }
            }
            letterArray = new String[letters.size()];
            for (int i = 0; i < letters.size(); i++) {
                letterArray[i] = letters.get(i);
            }
            adapter = new AtMemberAdapter(this, members);
            listView.setAdapter(adapter);
            sideBar.setPinYin(letterArray);
            sideBar.postInvalidate();
        }
    }

    @Override
    public void bindListeners() {
        atAllLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Letters with no member are ignored, so touching them does not scroll.
                if (letterPositions.get(s) != null) {
                    listView.setSelection(letterPositions.get(s));
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On send or search, scrolls to the member whose nickname equals the text exactly;
                // the loop does not stop, so with duplicate names the last one wins. Returning
                // false leaves the editor action to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    boolean matched = false;
                    int position = 0;
                    for (int i = 0; i < members.size(); i++) {
                        if (members.get(i).nickname.equals(v.getText().toString())) {
                            matched = true;
                            position = i;
                        }
                    }
                    if (matched) {
                        listView.setSelection(position);
                    }

                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                searchEditText.setText("");
                break;
            // Returns the fixed everyone label, trailing space included, under "name" and closes.
            case R.id.at_all_layout:
                Intent intent = new Intent();
                intent.putExtra("name", "所有人 ");
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the default back handling closes the screen.
        hideSoftInput(searchEditText);
        super.onBackPressed();
    }

    @Override
    public int getContentLayout() {
        return R.layout.act_school_at_member;
    }

    /**
     * Row data for AtMemberAdapter; pinyinLetter drives the sort and the SideBar index.
     */
    public class AtMemberItem {
        public String nickname, avatarUrl, pinyinLetter;
    }
}
