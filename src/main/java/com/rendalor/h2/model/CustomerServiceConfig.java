/*
 * Serves both as the customer service switch bean read from the client config and as a static
 * lookup over it. getCustomServiceSwitch fetches config_list from StartupConfigManager, takes its
 * customer_service_config, and maps a numeric entry type to one of the int switch fields.
 */
package com.rendalor.h2.model;

import com.rendalor.cn.utils.StartupConfigManager;

public class CustomerServiceConfig {
    public static boolean getCustomServiceSwitch(int customServiceType){
        // Stays false when the config list or its customer service section is missing, or when the
        // type is outside 0 to 9.
        boolean result = false;
        ClientConfig.ConfigList configList = StartupConfigManager.getClientConfig().config_list;
        if(configList == null){
            return result;
        }
        CustomerServiceConfig customServiceConfig = configList.customer_service_config;
        if(customServiceConfig == null){
            return result;
        }
        // Each case reads one switch and treats it as on only when it equals 1. For example type 4
        // with wallet_switch 1 gives true, and with wallet_switch 2 gives false.
        switch (customServiceType){
            case 0:
                result = customServiceConfig.default_switch == 1;
                break;
            case 1:
                result = customServiceConfig.memberpage_switch == 1;
                break;
            case 2:
                result = customServiceConfig.offline_switch == 1;
                break;
            case 3:
                result = customServiceConfig.training_switch == 1;
                break;
            case 4:
                result = customServiceConfig.wallet_switch == 1;
                break;
            case 5:
                result = customServiceConfig.yogame_switch == 1;
                break;
            case 6:
                result = customServiceConfig.offline_venue_switch == 1;
                break;
            case 7:
                result = customServiceConfig.login_switch == 1;
                break;
            case 8:
                result = customServiceConfig.bind_wechat_switch == 1;
                break;
            case 9:
                result = customServiceConfig.rebate_switch == 1;
                break;
        }
        return result;
    }




     /**
      * Each switch is an int flag where only 1 means enabled; an unset value stays 0 and reads as
      * off.
      */
     public int memberpage_switch; //会员页入口
  public int yogame_switch; //瑜咖小游戏入口
  public int offline_switch;  //线下入口
  public int offline_venue_switch;//线下预约入口
  public int wallet_switch;//钱包入口
  public int training_switch;//培训入口
  public int default_switch; //默认入口
 public int  rebate_switch ; //返生卡入口
    public int login_switch ; //登录入口
    public int bind_wechat_switch;//绑定微信入口
}
