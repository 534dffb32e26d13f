package com.dravanex.scale.callback;

/**
 * The measurers of the scale connected now, for what the app hands to the scale; null when none.
 */
public class ScaleCallbackRegistry {

    private BodyListener bodyListener;
    private CategoryOneListener categoryOneListener;

    private ScaleCallbackRegistry() {
    }

    private static class InstanceHolder {
        private static final ScaleCallbackRegistry INSTANCE = new ScaleCallbackRegistry();
    }

    public static ScaleCallbackRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setBodyListener(BodyListener bodyListener) {
        this.bodyListener = bodyListener;
    }

    public void setCategoryOneListener(CategoryOneListener categoryOneListener) {
        this.categoryOneListener = categoryOneListener;
    }
}
