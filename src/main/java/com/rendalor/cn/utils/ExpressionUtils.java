/*
 * Finds emoticon packages on disk and handles emoticon tokens written as "[package:key]" in text.
 * loadEmoticonPackages walks each package directory, and collectEmoticonFiles reads that package's
 * config.json and finds its images folder. collectThumbImages then matches the config's emoticon
 * list against the thumb_images folder to produce one thumbnail entry per emoticon.
 * findEmoticonBrackets finds token positions in a string, and removeRestrictedEmoticons uses them
 * to delete tokens whose package the cache marks with package_type "2" and activity_type "1".
 */
package com.rendalor.cn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;

import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.model.bean.YoMiBean;
import com.rendalor.h2.util.EmoticonCache;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionUtils {


    /**
     * scan expression package
     * return key package directory name, value thumbnail paths or urls
     */
    public static Map<String, ArrayList<String>> loadEmoticonPackages(int type) {
        // Packages are keyed by directory name, and only packages that yield at least one
        // thumbnail enter the map. A missing or unlistable root gives an empty map.
        Map<String, ArrayList<String>> map = new HashMap<>();
        File expressionRootDir = EmoticonCache.getExpressionDir();
        if (!expressionRootDir.exists()) return map;
        if (expressionRootDir.listFiles() == null) return map;
        for (File emoticonFile : expressionRootDir.listFiles()) {
            //scan main package dir
            if (emoticonFile.isDirectory()) {
                String packageName = emoticonFile.getName();
                ArrayList<String> images = new ArrayList<>();
                // The try sits inside the loop, so a package whose config fails to read or parse
                // is skipped and the scan goes on.
                try {
                    collectEmoticonFiles(emoticonFile.listFiles(), images, type);
                    if (images.size() != 0) {
                        map.put(packageName, images);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return map;
    }

    private static void collectEmoticonFiles(File[] files, ArrayList<String> images, int type) throws Exception {
        // A null listing, from something that is not a directory or from an I/O error, adds
        // nothing.
        if (files == null) return;
        // The images directory is read after the whole listing, so config.json is loaded first
        // whatever the listing order.
        String jsonString = "";
        File imagesDir = null;
        for (File file : files) {
            if (file.isDirectory() && file.getName().equals("images")) {
                imagesDir = file;
            }
            if (file.isFile() && file.getName().equals("config.json")) {
                FileInputStream fis = new FileInputStream(file.getAbsolutePath());
                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                String temp;
                while ((temp = br.readLine()) != null) {
                    jsonString += temp;
                }
                fis.close();
                br.close();
            }
        }
        // A package without an images folder adds nothing.
        if (imagesDir != null) {
            collectThumbImages(imagesDir.listFiles(), images, jsonString, type);
        }
    }

    private static void collectThumbImages(File[] files, ArrayList<String> images, String jsonString, int type) throws Exception {
        // An empty config or an unlistable folder adds nothing.
        if (TextUtils.isEmpty(jsonString) || files == null) return;
        YoMiBean bean = (YoMiBean) GsonUtil.parseJson(jsonString, new TypeToken<YoMiBean>() {
        }.getType());
        // type 1 skips packages that contain a nested images directory
        for (File image_file : files) {
            // Returning here leaves the list empty, so loadEmoticonPackages leaves this package
            // out.
            if (image_file.getName().equals("images") && type == 1) return;
        }
        for (File image_file : files) {
            if (image_file.getName().equals("thumb_images")) {
                // The file count in thumb_images must equal the number of emoticons in the config,
                // or the package adds nothing. A config without emoticon_list throws here, and the
                // caller's catch skips the package.
                if (image_file.listFiles() == null || image_file.listFiles().length != bean.emoticon_list.size())
                    return;
                List<YoMiBean.YoMi> list = bean.emoticon_list;
                for (YoMiBean.YoMi yoMi : list) {
                    File file = new File(image_file.getAbsolutePath() + "/" + yoMi.key_name + ".png");
                    // When the local png is missing, the config's thumb_images value is added
                    // instead, so one list can mix absolute file paths with config values.
                    if (!file.exists()) {
                        images.add(yoMi.thumb_images);
                    } else {
                        images.add(image_file.getAbsolutePath() + "/" + yoMi.key_name + ".png");
                    }
                }
            }
        }
    }

    /**
     * 查找 emoticon bracket （[wd:01130002]） []位置
     *
     * @param spannable
     * @return empty map or the bracket positions
     */
    public static Map<String, ArrayList<Integer>> findEmoticonBrackets(String spannable) {
        Map<String, ArrayList<Integer>> result = new HashMap<>();
        ArrayList<Integer> leftPosition = new ArrayList<>();
        ArrayList<Integer> rightPosition = new ArrayList<>();
        if (!spannable.contains("[")) {
            return result;
        } else {
            // Splitting on "[" removes each bracket, so index follows where each fragment starts
            // in the original text. The first fragment adds its length; each later one adds its
            // length plus one for the removed "[".
            String[] fragments = spannable.split("\\[");
            int index = 0;
            for (int i = 0; i < fragments.length; i++) {
                String fragment = fragments[i];
                if (i > 0 && fragment.contains("]")) {
                    leftPosition.add(index);
                    // For "ab[wd:01]c" the second fragment, "wd:01]c", gives left 2 and right 5 +
                    // 2 + 2 = 9, one past the "]", so substring(2, 9) is "[wd:01]". Only the first
                    // "]" in a fragment counts, and a fragment with no "]" is skipped.
                    rightPosition.add(fragment.indexOf("]") + index + 2);
                }
                index = i == 0 ? index + fragment.length() : index + fragment.length() + 1;
            }
        }
        // Both lists grow together, so the map gets both keys, or stays empty when no pair was
        // found.
        if (leftPosition.size() != 0 && leftPosition.size() == rightPosition.size()) {
            result.put("[", leftPosition);
            result.put("]", rightPosition);
        }
        return result;
    }

    /**
     * decode a bitmap and scale it to the given size
     */
    public static Bitmap decodeScaledBitmap(String imagePath, int newWidth, int newHeight) {
        try {
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inJustDecodeBounds = true;//只读边,不读内容
            newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(imagePath, newOpts);
            int originalWidth = newOpts.outWidth;
            int originalHeight = newOpts.outHeight;
            float widthDpi = 0;
            float heightDpi = 0;
            // Only an image larger than the target in some dimension is subsampled. For 1000x500
            // into 200x200 the ratios are 5 and 2.5, so inSampleSize is 5, which the decoder may
            // round down to a power of two. A smaller image keeps 0, which is treated as 1.
            if (originalWidth > newWidth || originalHeight > newHeight) {
                widthDpi = (float) originalWidth / newWidth;
                heightDpi = (float) originalHeight / newHeight;
            }
            newOpts.inJustDecodeBounds = false;
            newOpts.inSampleSize = (int) Math.max(widthDpi, heightDpi);
            WeakReference<Bitmap> reference = new WeakReference<>(BitmapFactory.decodeFile(imagePath, newOpts));
            // The result is stretched to exactly newWidth by newHeight, ignoring aspect ratio. A
            // failed decode passes null here, which throws, so the method returns null.
            return Bitmap.createScaledBitmap(reference.get(), newWidth, newHeight, true);
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 去除市场屏蔽表情显示
     */
    public static String removeRestrictedEmoticons(Editable editable) {
        boolean isClear = false;
        // Positions are taken from the current text, and the right positions are exclusive ends,
        // matching substring and Editable.delete.
        Map<String, ArrayList<Integer>> map = ExpressionUtils.findEmoticonBrackets(editable.toString());
        if (map.size() != 0) {
            ArrayList<Integer> leftBrackets = map.get("[");
            ArrayList<Integer> rightBrackets = map.get("]");
            for (int i = 0; i < leftBrackets.size(); i++) {
                String emoticonText = editable.toString().substring(leftBrackets.get(i), rightBrackets.get(i));
                if (emoticonText.contains(":")) {
                    // For "[wd:01]" the pieces are "[wd" and "01]", which give package "wd" and
                    // key "01" once the brackets are cut off. The token only counts when that
                    // thumbnail png exists.
                    String[] elements = emoticonText.split(":");
                    String path = EmoticonCache.getExpressionDir().getAbsolutePath() + "/"
                            + elements[0].substring(1) + "/" + "images" + "/" + "thumb_images" + "/" +
                            elements[1].substring(0, elements[1].length() - 1) + ".png";
                    File file = new File(path);
                    if (file.exists()) {
                        ExpressionBean.Emoticon emoticon = EmoticonCache.findEmoticon(elements[0].substring(1, elements[0].length()));
                        if (emoticon != null && emoticon.package_type.equals("2") && emoticon.activity_type.equals("1")) {
                            // Deleting shifts every later position, so the loop stops after one
                            // removal and the call below rescans the edited text. It recurses once
                            // per removed token and ends on a pass that removes nothing.
                            editable.delete(leftBrackets.get(i), rightBrackets.get(i));
                            isClear = true;
                            break;
                        }
                    }
                }
            }
            if (isClear) {
                removeRestrictedEmoticons(editable);
            }
        }
        return editable.toString();
    }
}
