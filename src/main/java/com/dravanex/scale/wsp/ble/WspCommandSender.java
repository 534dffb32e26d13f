/*
 * Single-method contract for handing a WspCmd to a sender.
 */
package com.dravanex.scale.wsp.ble;

import com.dravanex.scale.model.WspCmd;

public interface WspCommandSender {
    
    void send(WspCmd cmd);

}
