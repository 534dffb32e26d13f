/*
 * Holds the header values sent with auth requests and turns them into a JSONObject. toJsonObject
 * walks the class's declared fields by reflection and reads each one through its matching public
 * getter, so a new field is emitted only if it has a get-prefixed getter. Null values, such as the
 * default token, are left out. The timestamp is set once from the current time and then reused.
 */
package com.ct.auth.communication.request;

import com.ct.auth.login.StringUtil2;
import com.rendalor.plugin.droidassist.ReflectionTransform;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class HeaderInfos {

    public String code;

    public String token = null;

    public String source = "YOUR_SOURCE_ID";
    public String sourcePassword = "YOUR_SOURCE_PASSWORD";
    public String userLoginName = "";

    public String timestamp; //时间戳

    public String clientType;

    public String shopId = null;

    public HeaderInfos() {
        this.shopId = "YOUR_SHOP_ID";
        this.clientType = "#7.8.0#";

    }


    public String getClientType() {
        return clientType;
    }

    public String getCode() {
        return code;
    }

    public String getShopId() {
        return shopId;
    }

    public String getSource() {
        return source;
    }

    public String getSourcePassword() {
        return sourcePassword;
    }

    public String getTimestamp() {
        // Lazily stamps the current time as 14 digits, from year down to second, and caches it, so
        // later calls and toJsonObject send the same value.
        if (StringUtil2.isEmpty(this.timestamp)) {
            this.timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getUserLoginName() {
        return userLoginName;
    }


    /**
     * A setter method for property code.
     * @param code
     */
    public void setCode(String code) {
        this.code = code;
    }


    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();

        if (StringUtil2.isEmpty(this.timestamp)) {
            this.timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        }

        Field[] fields = HeaderInfos.class.getDeclaredFields();

        try {
            // 通过每个字段对应的 getter 取值
            for (Field field : fields) {
                String key = field.getName();
                // Builds the getter name by upper-casing the first letter, so shopId becomes
                // ShopId and is looked up as getShopId.
                String methodName = field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1);

                // getMethod finds only public methods; a field without one throws
                // NoSuchMethodException, which ends the loop and returns the keys put so far.
                Method method = HeaderInfos.class.getMethod("get" + methodName);
                Object value = ReflectionTransform.invoke("com.ct.auth.communication.request.HeaderInfos.toJsonObject()", method, this);
                // Null values are skipped, so code and token appear only once they are set; other
                // values are stored as strings.
                if (value != null) {
                    jsonObject.put(key, value.toString());
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return jsonObject;
    }


}
