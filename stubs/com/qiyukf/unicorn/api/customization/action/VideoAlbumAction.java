// Stand-in for the Qiyu customer-service SDK's VideoAlbumAction (com.qiyukf.unicorn; not served): see BaseAction.
package com.qiyukf.unicorn.api.customization.action;

public class VideoAlbumAction extends BaseAction {

    public VideoAlbumAction(int titleId, String iconName) {
        super(titleId, iconName);
    }
}
