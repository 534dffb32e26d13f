// Stand-in for the Qiyu customer-service SDK's TakeVideoAction (com.qiyukf.unicorn; not served): see BaseAction.
package com.qiyukf.unicorn.api.customization.action;

public class TakeVideoAction extends BaseAction {

    public TakeVideoAction(int titleId, String iconName) {
        super(titleId, iconName);
    }
}
