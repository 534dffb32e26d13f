/*
 * Parses a server-address response into app, app-go and RPC address entries. parse reads a JSON
 * wrapper and acts only when e_type is "1" and data is non-empty. It then decrypts data with the
 * AES key and offset from the startup client config and reads the plaintext as a ResultInfo
 * holding this class. Every other path, including any exception, yields null. The getters on the
 * parsed list never return null, so callers check available() instead.
 */
package com.rendalor.cn.model.bean;

import android.text.TextUtils;

import com.rendalor.cn.utils.AesUtils;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.h2.model.ClientConfig;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.utils.GsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class ProjectIpResult implements Serializable {
    public ProjectIpResult.IpConfigList config_list;

    //-------------------------------------实体类--------------------------------------------------
    public static class IpConfigList implements Serializable {
        private IpConfig app_address;
        private IpConfig app_address_go;
        private RpcIpConfig svr_address;

        /**
         * An absent entry gives a fresh empty IpConfig whose available() is false. That object is
         * not stored, so setAppIp is needed to keep a value.
         */
        public IpConfig getAppIp() {
            return app_address == null ? new IpConfig() : app_address;
        }

        public IpConfig getAppGoIp() {
            return app_address_go == null ? new IpConfig() : app_address_go;
        }

        public RpcIpConfig getRpcIp() {
            return svr_address == null ? new RpcIpConfig() : svr_address;
        }

        public void setAppIp(IpConfig ipConfig) {
            app_address = ipConfig;
        }

        public void setAppGoIp(IpConfig ipConfig) {
            app_address_go = ipConfig;
        }

        public void setRpcIp(RpcIpConfig rpcIpConfig) {
            svr_address = rpcIpConfig;
        }
    }

    public static class RpcIpConfig implements Serializable {
        public IpConfig data;

        /**
         * Requires both ip and port, unlike IpConfig.available, which checks ip only.
         */
        public boolean available() {
            return data != null
                    && !TextUtils.isEmpty(data.ip)
                    && !TextUtils.isEmpty(data.port);
        }
    }

    public static class IpConfig implements Serializable {
        public String ip;
        public String port;
        public boolean verifyAvailable;//为true需要验证，未验证过
        public boolean verified;//为true验证过

        public boolean available() {
            return !TextUtils.isEmpty(ip);
        }
    }

    public static ProjectIpResult parse(String response) {
        // Null or empty input returns null without any parsing.
        if (TextUtils.isEmpty(response)) return null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String eType = jsonObject.optString("e_type");
            String data = jsonObject.optString("data");
            // Any other e_type, or an empty data string, falls through to the final return null;
            // there is no plain-text path.
            if ("1".equals(eType) && !TextUtils.isEmpty(data)) {
                // e_type 为 1 时 data 为加密数据，需要解密
                ClientConfig.SecretConfig secretConfig = StartupConfigManager.getClientConfig().getSecretConfig();
                String decryptData = AesUtils.decrypt(data,
                        secretConfig.base_address_key,
                        secretConfig.base_address_offset);
                ResultInfo<ProjectIpResult> resultInfo = GsonUtil.parseJson(decryptData,
                        new TypeToken<ResultInfo<ProjectIpResult>>() {
                        }.getType());
                // A body that parses to no wrapper gives null; otherwise this returns the inner
                // result, which may itself be null.
                return resultInfo == null ? null : resultInfo.result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
