package com.velraFen.exception;

/**
 * A request that breaks a business rule; its message is the error constant. Answered with 400.
 */
public class BusinessException extends RuntimeException {

    public BusinessException(String errorConstant) {
        super(errorConstant);
    }
}
