// Stand-in for the Easemob 2.x IM SDK's EaseMobException (com.easemob; not served).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

    public EaseMobException(String message) {
        super(message);
    }
}
