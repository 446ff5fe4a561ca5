package com.velraFen.server.model;

/**
 * Error constants carried by the project's exceptions and returned in the error body.
 */
public final class CustomerErrorConstants {

    /**
     * The box, or the box's rule, named in the request does not exist.
     */
    public static final String DEVICE_BOX_NOT_EXIST = "DEVICE_BOX_NOT_EXIST";

    /**
     * The box did not report success for the layer-7 security rules sent to it.
     */
    public static final String BOX_L7_SECURITY_RULE_SYNC_FAIL = "BOX_L7_SECURITY_RULE_SYNC_FAIL";

    private CustomerErrorConstants() {
    }
}
