package com.dravanex.scale.wsp.decoder;

import com.dravanex.scale.decoder.BaseCallback;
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

  void onError(int errorCode);
  void onWifiConnectStatus(boolean isConnected);

  /** Writes a frame to the scale's vendor channel (Wi-Fi set-up). */
  void sendCommand(byte[] data);

  /** The scale's body composition features were read. */
  void onFeatureReceived();

  /** The scale is ready to measure. */
  void onScaleReady();

  /** A user was registered and its profile is to be written to the scale. */
  void syncUserInfo();
}
