package com.dravanex.scale.wsp.decoder;

import com.dravanex.scale.protocol.BaseCallback;
import com.dravanex.scale.wsp.model.recieve.UserDefinedDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserDeleteResult;
import com.dravanex.scale.wsp.model.recieve.UserRegisterResult;
import com.dravanex.scale.wsp.model.recieve.UserVisitResult;

/**
 * Receives decoded WSP scale events. Each decoded result type has its own method, alongside
 * session start, end, error and Wi-Fi status.
 */
public interface WspCallback extends BaseCallback {

  void onUserVisit(UserVisitResult result);

  void onUserRegister(UserRegisterResult result);

  /**
   * The weight is in kilograms.
   */
  void onStableWeight(double weightKg);

  //user_delete
  void onUserDelete(UserDeleteResult result);

  //user_defined_delete
  void onUserDefinedDelete(UserDefinedDeleteResult result);

  //rawData
  void onRawData(byte[] rawData);

  //index
  void onUserIndex(int index);

  void onStart();
  void onEnd();
  void onError();
  void onWifiConnectStatus(boolean isConnected);
}
