package com.velraFen.server.model;

/**
 * Checks that throw a new exception of the given class, carrying the error constant, when they
 * fail. The class needs a public constructor that takes the constant.
 */
public final class Validator {

    private Validator() {
    }

    public static void notNull(Object object, String errorConstant,
                               Class<? extends RuntimeException> exceptionClass) {
        isTrue(object != null, errorConstant, exceptionClass);
    }

    public static void isTrue(boolean condition, String errorConstant,
                              Class<? extends RuntimeException> exceptionClass) {
        if (!condition) {
            RuntimeException exception;
            try {
                exception = exceptionClass.getConstructor(String.class).newInstance(errorConstant);
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(exceptionClass.getName(), e);
            }
            throw exception;
        }
    }
}
