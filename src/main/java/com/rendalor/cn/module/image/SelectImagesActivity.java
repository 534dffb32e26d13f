package com.rendalor.cn.module.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.GridView;

import com.rendalor.cn.R;
import com.rendalor.cn.components.titlebar.TitleBarActivity;
import com.rendalor.cn.widget.ViewClickHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to "maxCount" of the device's pictures, newest first, in a grid; the confirm button
 * hands their paths back as the "images" list, with the web page's "callback" name.
 */
public class SelectImagesActivity extends TitleBarActivity {

    private GridView gridView;
    private final List<Map<String, Object>> images = new ArrayList<>();

    public static Intent createIntent(Context context, int maxCount) {
        return createIntent(context, maxCount, null);
    }

    public static Intent createIntent(Context context, int maxCount, String callback) {
        Intent intent = new Intent(context, SelectImagesActivity.class);
        intent.putExtra("maxCount", maxCount);
        intent.putExtra("callback", callback);
        return intent;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.act_select_images;
    }

    @Override
    protected void initViews() {
        gridView = findViewById(R.id.gv_images);
    }

    @Override
    protected void initData() {
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Map<String, Object> image = new HashMap<>();
                image.put("path", cursor.getString(0));
                image.put("isSelected", false);
                images.add(image);
            }
        }
        gridView.setAdapter(new ImageGridAdapter(this, images, 0, getIntent().getIntExtra("maxCount", 9)));
    }

    @Override
    protected void bindListeners() {
        ViewClickHelper.setOnClickListener(view -> onConfirm(), findViewById(R.id.tv_confirm));
    }

    private void onConfirm() {
        ArrayList<CharSequence> paths = new ArrayList<>();
        for (Map<String, Object> image : images) {
            if ((Boolean) image.get("isSelected")) {
                paths.add((String) image.get("path"));
            }
        }
        Intent data = new Intent();
        data.putCharSequenceArrayListExtra("images", paths);
        data.putExtra("callback", getIntent().getStringExtra("callback"));
        setResult(RESULT_OK, data);
        finish();
    }
}
