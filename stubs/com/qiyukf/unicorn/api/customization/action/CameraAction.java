// Stand-in for the Qiyu customer-service SDK's CameraAction (com.qiyukf.unicorn; not served): see BaseAction.
package com.qiyukf.unicorn.api.customization.action;

public class CameraAction extends BaseAction {

    public CameraAction(int titleId, String iconName) {
        super(titleId, iconName);
    }
}
