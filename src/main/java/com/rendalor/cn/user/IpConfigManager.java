/*
 * Reports an app-open event and uses the reply to pick verified server IPs that other code reads.
 * reportOpen posts to one of three base URLs and, on error, retries with the next one. On success
 * it parses the returned config list and probes the app IP and the app-go IP over HTTPS. Each
 * probe marks its entry as verified and calls saveConfig, which commits the list only once both
 * entries are verified. The committed list is held in ipConfigList, and every commit or clear is
 * followed by ApiUrls.updateBaseUrl().
 */
package com.rendalor.cn.user;

import com.rendalor.cn.components.yogahttp.ApiUrls;
import com.rendalor.cn.model.bean.ProjectIpResult;
import com.rendalor.h2.components.observer.ApiObserver;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.YogaApiException;
import com.evvavo.http.scheduler.RxScheduler;

public class IpConfigManager {
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * object.
     */
    private volatile static IpConfigManager instance;

    /**
     * Last committed config list; it is null until a report succeeds and again after clearConfig,
     * and the getters then return "".
     */
    private ProjectIpResult.IpConfigList ipConfigList;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two racing threads from each creating one.
     */
    public static IpConfigManager getInstance() {
        if (instance == null) {
            synchronized (IpConfigManager.class) {
                if (instance == null) {
                    instance = new IpConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     *
     * @param source 1：第一个域名 2：第二个域名 其他：备用域名
     */
    public void reportOpen(int source) {
        // When the environment type is 1, no report is sent and the stored config is left as it
        // is.
        if (ApiUrls.getEnvType() == 1) return;
        String url;
        // Source 1 uses the server API URL, 2 the st URL, and any other value the o2o URL.
        switch (source) {
            case 1:
                url = ApiUrls.getServerApiUrl();
                break;
            case 2:
                url = ApiUrls.getStApiUrl();
                break;
            default:
                url = ApiUrls.getO2oApiUrl();
                break;
        }
        YogaHttp.post("statis/client/open")
                .baseUrl(url)
                .params("timeStr", String.valueOf(System.currentTimeMillis()))
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        String response = (String) data;
                        ProjectIpResult result = ProjectIpResult.parse(response);
                        // An unparsable reply leaves the stored config untouched, while a reply
                        // without config_list clears it below.
                        if (result == null) return;
                        ProjectIpResult.IpConfigList ipConfigList = result.config_list;
                        if (ipConfigList == null) {
                            clearConfig();
                            return;
                        }
                        // Both probes receive the same list object, so the second one to finish
                        // sees both verified flags set and commits. For example, if the app IP
                        // probe returns first, saveConfig sees app-go unverified and returns; when
                        // the app-go probe returns, both flags are true and the list is saved.
                        verifyIp(ipConfigList.getAppIp(), () -> saveConfigForAppIp(ipConfigList));
                        verifyIp(ipConfigList.getAppGoIp(), () -> saveConfigForAppGoIp(ipConfigList));
                    }

                    // Both helpers delegate to saveConfig in the same way; the commit decision is
                    // made entirely inside saveConfig.
                    private void saveConfigForAppIp(ProjectIpResult.IpConfigList ipConfigList) {
                        saveConfig(ipConfigList);
                    }

                    private void saveConfigForAppGoIp(ProjectIpResult.IpConfigList ipConfigList) {
                        saveConfig(ipConfigList);
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        super.onError(e);
                        //当前域名请求失败，继续尝试下一个域名
                        switch (source) {
                            case 1:
                                reportOpen(2);
                                break;
                            case 2:
                                reportOpen(3);
                                break;
                        }
                    }
                });
    }

    private void clearConfig() {
        ipConfigList = null;
        ApiUrls.updateBaseUrl();
    }

    /**
     * Commits the list once both probes are done, dropping entries that cannot be used.
     */
    private void saveConfig(ProjectIpResult.IpConfigList ipConfigList) {
        if (ipConfigList == null) return;
        ProjectIpResult.IpConfig appIpConfig = ipConfigList.getAppIp();
        ProjectIpResult.IpConfig appGoIpConfig = ipConfigList.getAppGoIp();
        //如果请求还没有返回,都不执行保存操作,等待返回再执行保存操作
        if (!appIpConfig.verified) return;
        if (!appGoIpConfig.verified) return;

        //当App域名和APPGO域名都执行完成后，判断domain是否能使用,
        // 如果不能使用，就把内容置换为null
        if (!appIpConfig.available() || !appIpConfig.verifyAvailable) {
            ipConfigList.setAppIp(null);
        }
        if (!appGoIpConfig.available() || !appGoIpConfig.verifyAvailable) {
            ipConfigList.setAppGoIp(null);
        }
        // The RPC IP is never probed; only its available() result decides whether it is kept.
        if (!ipConfigList.getRpcIp().available()) {
            ipConfigList.setRpcIp(null);
        }

        // The list is stored first and the refresh follows, so updateBaseUrl runs after the new
        // state is in place.
        this.ipConfigList = ipConfigList;
        ApiUrls.updateBaseUrl();
    }

    /**
     * Probes one IP and always ends by calling the callback, unless the callback or the config is
     * null.
     */
    private void verifyIp(ProjectIpResult.IpConfig ipConfig, Callback callback) {
        if (callback == null) return;
        if (ipConfig == null) return;
        //如果不能使用, 直接更新请求状态.
        if (!ipConfig.available()) {
            ipConfig.verified = true;
            callback.call();
            return;
        }
        YogaHttp.get("api/aaa")
                .baseUrl("https://" + ipConfig.ip + "/")
                .generateObservable()
                .compose(RxScheduler.applySchedulers())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object data) {
                        String response = (String) data;
                        onVerified(response);
                    }

                    public void onVerified(String data) {
                        ipConfig.verified = true;
                        ipConfig.verifyAvailable = true;
                        callback.call();
                    }

                    @Override
                    public void onError(YogaApiException e) {
                        // A failed probe still counts as verified so that saveConfig is not held
                        // up, but the entry is marked unusable.
                        super.onError(e);
                        ipConfig.verified = true;
                        callback.call();
                    }
                });
    }

    /**
     * Returns "" when nothing is committed; otherwise it returns the ip of the stored app entry.
     */
    public String getAppIp() {
        if (ipConfigList == null) return "";
        return ipConfigList.getAppIp().ip;
    }

    public String getAppGoIp() {
        if (ipConfigList == null) return "";
        return ipConfigList.getAppGoIp().ip;
    }

    /**
     * Completion hook that verifyIp calls once a probe, or the skipped probe, is done.
     */
    public interface Callback {
        void call();
    }
}
