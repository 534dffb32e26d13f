// Stand-in for the Qiyu customer-service SDK's AlbumAction (com.qiyukf.unicorn; not served): see BaseAction.
package com.qiyukf.unicorn.api.customization.action;

public class AlbumAction extends BaseAction {

    public AlbumAction(int titleId, String iconName) {
        super(titleId, iconName);
    }
}
