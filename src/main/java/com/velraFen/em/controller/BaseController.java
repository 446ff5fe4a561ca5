/*
 * Spring sends a ResourceException or BusinessException thrown by any handler of a subclass
 * controller to one of these methods, which pick the status and return the message, the error
 * constant, unchanged.
 */
package com.velraFen.em.controller;

import com.velraFen.exception.BusinessException;
import com.velraFen.exception.ResourceException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;

/**
 * Turns the project's exceptions into answers whose body is the error constant.
 */
public abstract class BaseController {

    @ExceptionHandler(ResourceException.class)
    public ResponseEntity<Object> handleResourceException(ResourceException e) {
        // Status 404 lets a client tell a missing box or rule from a request that was refused.
        return ResponseEntity.status(HttpStatus.NOT_FOUND).body(e.getMessage());
    }

    @ExceptionHandler(BusinessException.class)
    public ResponseEntity<Object> handleBusinessException(BusinessException e) {
        return ResponseEntity.status(HttpStatus.BAD_REQUEST).body(e.getMessage());
    }
}
