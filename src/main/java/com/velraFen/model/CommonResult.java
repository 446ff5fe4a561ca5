package com.velraFen.model;

/**
 * A box's reply, parsed by Gson from JSON such as {"success":true}.
 */
public class CommonResult {

    /**
     * Whether the box applied what it was sent.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
