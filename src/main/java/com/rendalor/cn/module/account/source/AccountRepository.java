/*
 * Implements account bind and unbind as POST requests queued on the shared ProjTaskHandler. Each
 * method builds a BaseNetJsonTask whose anonymous subclass supplies the form fields. Its listener
 * parses the JSON reply with one shared Gson into a Wrapper of Account before handing it to the
 * caller's Callback. Transport errors go straight to notAvailable. The two methods differ in how
 * server-side errors reach the caller: bind passes the whole wrapper, while unbind checks
 * error_code itself.
 */
package com.rendalor.cn.module.account.source;

import android.text.TextUtils;

import com.rendalor.cn.dao.ConstServer;
import com.rendalor.cn.manager.MemberManager;
import com.rendalor.cn.model.Wrapper;
import com.rendalor.cn.model.bean.AccountBindForm;
import com.rendalor.cn.netrequest.BaseNetJsonTask;
import com.rendalor.cn.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensario.net.ordinal.ProjJSONNetTaskListener;
import com.fensario.net.ordinal.ProjProtocolTask;
import com.fensario.net.projtask.ProjTaskHandler;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AccountRepository implements AccountDataSource {
    /**
     * One Gson instance is reused by both response listeners.
     */
    private Gson mGson = new Gson();


    @Override
    public void bind(String uid,String unionId,String nickname, String login_type, Callback<Wrapper<AccountBindForm.Account>> callback) {
        // The method returns as soon as the request is queued; the callback fires later from this
        // listener.
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask protocolTask, String result,
                                                long event) {
                Logger.json(result);
                Logger.json(result);
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
                // Account objects inside the Wrapper rather than untyped maps.
                Type wrapperType = new TypeToken<Wrapper<AccountBindForm.Account>>() {
                }.getType();
                Wrapper<AccountBindForm.Account> wrapper = mGson.fromJson(result, wrapperType);
                // A reply without a result still yields a non-null, empty Account, so callers can
                // read wrapper.result without a null check.
                if (wrapper.result == null) {
                    wrapper.result = new AccountBindForm.Account();
                } else {
                    wrapper.result = wrapper.result;
                }
                // error_code is not inspected here; the caller receives the whole wrapper and
                // decides from its fields whether the bind succeeded.
                callback.onLoaded(wrapper);
            }

            @Override
            public void onConnectionError(ProjProtocolTask protocolTask, Exception param1Exception) {
                callback.notAvailable(param1Exception);
            }
        }) {
            @Override
            public String getRequestMethod() {
                return "POST";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("sid", MemberManager.getInstance().getSid());
                map.put("type", String.valueOf(MemberManager.getInstance().getAccountType()));
                map.put("login_type", login_type);
                map.put("username", uid);
                // unionId is left out entirely when null or empty, rather than sent as an empty
                // value.
                if (!TextUtils.isEmpty(unionId)) {
                    map.put("unionId", unionId);
                }
                map.put("nickname", nickname);
                map.put("version", CommonUtil.getVersionName());
                Logger.d(map);
                return map;

            }
        };
        // Both endpoints hang off the base app URL, so changing ConstServer moves bind and unbind
        // together.
        task.setUrl(ConstServer.getBaseAppUrl() + "/User/user/bind");
        ProjTaskHandler.getInstance().addTask(task);
    }


    @Override
    public void unbind(String username, String login_type, Callback<AccountBindForm.Account> callback) {
        BaseNetJsonTask task = new BaseNetJsonTask(new ProjJSONNetTaskListener() {
            @Override
            public void onConnectionRecieveData(ProjProtocolTask protocolTask, String result,
                                                long event) {
                Logger.json(result);

                Type wrapperType = new TypeToken<Wrapper<AccountBindForm.Account>>() {
                }.getType();
                Wrapper<AccountBindForm.Account> wrapper = mGson.fromJson(result, wrapperType);
                // Only error_code 0 counts as success; any other value becomes a RuntimeException
                // carrying error_desc as its message.
                if (wrapper.error_code == 0) {
                    // As in bind, a missing result becomes an empty Account, so onLoaded is not
                    // handed null.
                    if (wrapper.result == null) {
                        AccountBindForm.Account result2 = new AccountBindForm.Account();
                        callback.onLoaded(result2);
                    } else {
                        callback.onLoaded(wrapper.result);
                    }
                } else {
                    callback.notAvailable(new RuntimeException(wrapper.error_desc));
                }
            }

            @Override
            public void onConnectionError(ProjProtocolTask protocolTask, Exception param1Exception) {
                callback.notAvailable(param1Exception);
            }
        }) {
            @Override
            public String getRequestMethod() {
                return "POST";
            }

            @Override
            public HashMap<String, String> getRequestNameParams() {
                // unbind sends fewer fields than bind: no account type, unionId or nickname.
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("sid", MemberManager.getInstance().getSid());
                map.put("login_type", login_type);
                map.put("username", username);
                map.put("version", CommonUtil.getVersionName());
                Logger.d(map);
                return map;
            }
        };
        task.setUrl(ConstServer.getBaseAppUrl() + "/User/user/unbind");
        ProjTaskHandler.getInstance().addTask(task);

    }

}
