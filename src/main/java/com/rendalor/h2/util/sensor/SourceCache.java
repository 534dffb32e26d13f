/*
 * Process-wide holder for one integer source code and a text tag, which setSource writes together
 * and the getters read back; setSourceCode stores an empty tag, and clear puts the code back to 0
 * and the tag to an empty string.
 */
package com.rendalor.h2.util.sensor;

public class SourceCache {
    private static SourceCache instance;

    private int sourceCode;
    private String sourceTag;

    public static SourceCache getInstance() {
        if (instance == null) {
            // Double-checked lazy creation; the lock is the VipSourceUtil class object, the same
            // monitor VipSourceUtil.getInstance uses.
            synchronized (VipSourceUtil.class) {
                if (instance == null) {
                    instance = new SourceCache();
                }
            }
        }
        return instance;
    }

    private SourceCache() {
    }

    public void setSourceCode(int sourceCode) {
        setSource(sourceCode, "");
    }

    public void setSource(int sourceCode, String sourceTag) {
        this.sourceCode = sourceCode;
        this.sourceTag = sourceTag;
    }

    public void clear() {
        sourceCode = 0;
        sourceTag = "";
    }

    public int getSourceCode() {
        return sourceCode;
    }

    public String getSourceTag() {
        return sourceTag;
    }
}
