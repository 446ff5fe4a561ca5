package com.velraFen.mq;

import java.io.Serializable;

/**
 * One layer-7 security rule as the box receives it.
 */
public class BoxL7SecurityRuleMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The DPI key of the protocol, the custom protocol key, or "all".
     */
    private String application;

    /**
     * Source CIDR.
     */
    private String srcCidr;

    /**
     * Destination CIDR.
     */
    private String dstCidr;

    /**
     * What the box does with matching traffic.
     */
    private String action;

    public void setApplication(String application) {
        this.application = application;
    }

    public void setSrcCidr(String srcCidr) {
        this.srcCidr = srcCidr;
    }

    public void setDstCidr(String dstCidr) {
        this.dstCidr = dstCidr;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
