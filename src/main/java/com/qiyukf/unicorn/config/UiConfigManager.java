/*
 * Holds one process-wide UI configuration that is fetched in the background and read
 * synchronously. init() starts the fetch, and its callback stores a non-null result in uiConfig.
 * Readers go through getUIConfig(), which falls back to a default UiConfig until a fetch succeeds.
 * The enable flag and colour string from that config decide whether applyColorFilter tints a view.
 */
package com.qiyukf.unicorn.config;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.model.UiConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UiConfigManager {

  final Logger logger = LoggerFactory.getLogger(UiConfigManager.class);

  UiConfig uiConfig;

  private static UiConfigManager instance;

  private UiConfigManager(){}

  /**
   * Lazily creates the single instance on first call, with no locking, so the first call is
   * expected to come from one thread.
   */
  public static UiConfigManager getInstance() {
    if (instance == null) {
      instance =  new UiConfigManager();
    }
    return instance;
  }

  public final void init() {
    logger.info("is init...");
    RequestCallback<UiConfig> callback = new RequestCallback<UiConfig>() {

      @Override
      public final void onSuccess(UiConfig eleArea) {
        // A null result is ignored, so an earlier config (loaded or default) stays in place; a
        // non-null one replaces it, including a default created by getUIConfig.
        if (eleArea != null) {
          uiConfig = eleArea;
        }
      }

      @Override
      public final void onFailed(int code) {
        logger.info("getUIConfig is error code={}", code);
      }

      @Override
      public final void onException(Throwable exception) {
        logger.error("getUIConfig is exception", exception);
      }
    };

    // The fetch runs asynchronously, so calls made right after init() may still see the default
    // config.
    new UIConfigTask("Unicorn-HTTP", callback).execute();
  }

  public final UiConfig getUIConfig() {
    if (uiConfig == null) {
      uiConfig = new UiConfig();
    }

    return uiConfig;
  }

  /**
   * Only an enable state of exactly 1 counts as enabled; 0 or any other value disables tinting.
   */
  public final boolean isEnabled() {
    return getUIConfig().getEnableState() == 1;
  }


  public final String getColor() {
    return getUIConfig().getColor();
  }

  /**
   * Does nothing when tinting is disabled or the view has no background drawable.
   */
  public final void applyColorFilter(View view){
    if(isEnabled() && view.getBackground()!=null) {
      // Color.parseColor throws IllegalArgumentException for a string it cannot parse. SRC_IN
      // keeps the drawable's alpha shape but replaces its colours with the configured one.
      view.getBackground().setColorFilter(Color.parseColor(getInstance().getUIConfig().getColor()), PorterDuff.Mode.SRC_IN);
    }
  }

}
