/*
 * IOException with no message, told apart from other I/O failures only by its class.
 */
package com.evvavo.http.exception;

import java.io.IOException;

public class ResourceForbiddenException extends IOException {

    public ResourceForbiddenException(){
        super();
    }

}
