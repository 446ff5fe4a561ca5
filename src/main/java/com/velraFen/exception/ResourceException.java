package com.velraFen.exception;

/**
 * A request for a resource that does not exist; its message is the error constant. Answered
 * with 404.
 */
public class ResourceException extends RuntimeException {

    public ResourceException(String errorConstant) {
        super(errorConstant);
    }
}
