/*
 * Collects expression images stored under ROOT_PATH/YoMiExpression and cleans expression tokens
 * out of edited text. getYoMiAddress visits each package folder and reads its config.json through
 * getFiles, then getYoMi lists one image path per entry of the parsed YoMiBean. getIndex finds the
 * start and end offsets of each "[...]" token in a string. containYoMi uses those offsets to
 * delete tokens whose package the Dao reports as package_type "2" with activity_type "1".
 * convertToBitmap is separate: it decodes an image file and scales it to a fixed size.
 */
package com.rendalor.cn.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.dao.Dao;
import com.rendalor.cn.model.bean.ExpressionBean;
import com.rendalor.cn.model.bean.YoMiBean;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：优米表情工具类
 */
public class YoMiUtil {

    /**
     * IMAGE_1 and IMAGE_2_1 hold the same value but are used at different depths: IMAGE_2_1 picks
     * the images folder inside a package, and IMAGE_1 tests for a further images entry inside that
     * folder.
     */
    public static final String IMAGE_1 = "images";
    private static final String IMAGE_2_1 = "images";
    public static final String IMAGE_2_2 = "thumb_images";
    private static final String JSON = "config.json";

    /**
     * 获取优米表情地址
     * @param type 为1时，images目录下存在images则不加载
     */
    public static Map<String, ArrayList<String>> getYoMiAddress(int type){
        // Keys are package folder names. A package whose scan yields no paths is left out, so an
        // absent or empty root gives an empty map.
        Map<String, ArrayList<String>> map = new HashMap<>();
        File baseFile = new File(ConstServer.ROOT_PATH + "/YoMiExpression/");
        if(baseFile.exists()){
            File[] yoMiList = baseFile.listFiles();
            for(File f:yoMiList){
                if(f.isDirectory()){
                    String key = f.getName();
                    ArrayList<String> pathList = new ArrayList<>();
                    // An exception while reading one package is printed and only that package is
                    // skipped; the loop goes on with the rest.
                    try {
                        getFiles(f.listFiles(),pathList,type);
                        if(pathList.size() != 0){
                            map.put(key,pathList);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return map;
    }

    private static void getFiles(File[] fileList, ArrayList<String> pathList, int type) throws Exception {
        // Holds the text of config.json, which is read in a first pass so it is ready before the
        // images directory is visited.
        String result = "";
        for(File file:fileList){
            if(file.isFile() && file.getName().equals(JSON)){//文件
                FileInputStream f = new FileInputStream(file.getAbsolutePath());
                BufferedReader bis = new BufferedReader(new InputStreamReader(f));
                String line;
                while ((line = bis.readLine()) != null){
                    result += line;
                }
                f.close();
                bis.close();
            }
        }
        for(File file:fileList){
            if(file.isDirectory() && file.getName().equals(IMAGE_2_1)){
                getYoMi(file.listFiles(),pathList,result,type);
            }
        }
    }

    private static void getYoMi(File[] fileList, ArrayList<String> pathList,String result, int type) throws Exception{
        // A package with no config.json, or an empty one, adds nothing, because the image list
        // comes only from the parsed JSON.
        if(!TextUtils.isEmpty(result)){
            YoMiBean yoMiBean = (YoMiBean) GsonUtil.parseJsonWithGson(
                    result,new TypeToken<YoMiBean>(){}.getType());
            for(File file:fileList){
                // With type 1, a nested "images" entry makes the whole package contribute no
                // paths.
                if(file.getName().equals(IMAGE_1) && type == 1){
                    return;
                }
            }
            for(File file:fileList){
                // Paths are listed only when the thumb_images folder holds exactly as many files
                // as emoticon_list has entries, and they follow the JSON order rather than the
                // directory order.
                if(file.getName().equals(IMAGE_2_2) && file.listFiles().length == yoMiBean.emoticon_list.size()){
                    for(YoMiBean.YoMi yoMi:yoMiBean.emoticon_list){
                        File img = new File(file.getAbsolutePath() + "/" + yoMi.key_name + ".png");
                        if(img.exists()){
                            pathList.add(file.getAbsolutePath() + "/" + yoMi.key_name + ".png");
                        }else{
                            // When the local PNG named by key_name is missing, the entry's
                            // thumb_images value from the JSON is used in its place, so every
                            // entry still fills one slot.
                            pathList.add(yoMi.thumb_images);
                        }
                    }
                }
            }
        }
    }

    /**
     * Splits on "[" and keeps a running offset. For "ab[x:y]c" the parts are "ab" and "x:y]c". The
     * first part sets length to 2, so the start is 2 and the end is 2+3+2=7, and substring(2,7)
     * gives "[x:y]".
     */
    public static Map<String,ArrayList<Integer>> getIndex(String content){
        Map<String,ArrayList<Integer>> map = new HashMap<>();
        ArrayList<Integer> beforeIndex = new ArrayList<>();
        ArrayList<Integer> lastIndex = new ArrayList<>();
        int length = 0;
        if(content.contains("[")){
            String[] strList = content.split("\\[");
            for(int i = 0;i < strList.length;i++){
                String str = strList[i];
                if(i > 0 && str.contains("]")){
                    beforeIndex.add(length);
                    // The +2 covers the "[" lost in the split and makes the end exclusive, just
                    // past the "]".
                    lastIndex.add(length + str.indexOf("]") + 2);
                }
                if(i != 0){
                    // Each later part adds 1 for the "[" that the split removed, keeping length
                    // equal to the offset in the original string.
                    length = length + str.length() + 1;
                }else{
                    length = length + str.length();
                }
            }
        }
        // Returns an empty map unless at least one "[" is followed by a "]" in its segment, and
        // callers test for that empty map.
        if(beforeIndex.size() != 0 && beforeIndex.size() == lastIndex.size()){
            map.put("[",beforeIndex);
            map.put("]",lastIndex);
        }
        return map;
    }

    /**
     * 优米表情缩放
     * @param pathName 表情存储地址
     * @param w 要求的宽度
     * @param h 要求的高度
     */
    public static Bitmap convertToBitmap(String pathName, int w, int h) {
        // 获取这个图片的宽和高
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight, without allocating pixels.
            opts.inJustDecodeBounds = true;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            BitmapFactory.decodeFile(pathName, opts);
            int width = opts.outWidth;
            int height = opts.outHeight;
            float scaleWidth = 0.f, scaleHeight = 0.f;
            if (width > w || height > h) {
                // 缩放
                scaleWidth = ((float) width) / w;
                scaleHeight = ((float) height) / h;
            }
            opts.inJustDecodeBounds = false;
            // A 300x200 file with w=h=100 gives ratios 3 and 2, so inSampleSize is 3. When the
            // image already fits, the scale stays 0, which BitmapFactory treats as 1.
            float scale = Math.max(scaleWidth, scaleHeight);
            opts.inSampleSize = (int) scale;
            WeakReference<Bitmap> weak = new WeakReference<>(BitmapFactory.decodeFile(pathName, opts));
            // The result is always exactly w by h, so the aspect ratio can change. Any exception
            // leaves bitmap null.
            bitmap = Bitmap.createScaledBitmap(weak.get(), w, h, true);
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Edits the given Editable in place and returns its text.
     */
    public static String containYoMi(Editable content){
        Map<String,ArrayList<Integer>> map = getIndex(content.toString());
        if(map.size() != 0){
            ArrayList<Integer> beforeList = map.get("[");
            ArrayList<Integer> lastList = map.get("]");
            boolean isDel = false;
            for(int i = 0;i < beforeList.size();i++){
                String yoMi = content.toString().substring(beforeList.get(i),lastList.get(i));
                if(yoMi.contains(":")){
                    String address[] = yoMi.split(":");
                    // For the token "[pkg:name]" this builds
                    // ROOT_PATH/YoMiExpression/pkg/images/thumb_images/name.png.
                    String path = ConstServer.ROOT_PATH + "/YoMiExpression/" + address[0].substring(1,address[0].length()) + "/images/thumb_images/" + address[1].substring(0,address[1].length() - 1) + ".png";
                    File file = new File(path);
                    if(file.exists()){
                        ExpressionBean.Emoticon emoticon = Dao
                                .getPackageListHelper()
                                .getMessage(address[0].substring(1,address[0].length()));
                        if(emoticon.package_type.equals("2") && emoticon.activity_type.equals("1")){
                            content.delete(beforeList.get(i),lastList.get(i));
                            isDel = true;
                            break;
                        }
                    }
                }
            }
            // A deletion shifts the offsets of every later token, so the scan restarts on the
            // changed text. It stops once a pass removes nothing.
            if(isDel){
                containYoMi(content);
            }
        }
        return content.toString();
    }
}
