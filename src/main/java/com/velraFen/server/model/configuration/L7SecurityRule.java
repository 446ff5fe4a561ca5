package com.velraFen.server.model.configuration;

/**
 * A layer-7 security rule of an imported box configuration, read by Gson with the
 * configuration's own field names.
 */
public class L7SecurityRule {

    /**
     * "all", "custom_" followed by a custom protocol key, or an inbuilt DPI key.
     */
    private String protocol;

    /**
     * Source CIDR.
     */
    private String src_cidr;

    /**
     * Destination CIDR.
     */
    private String dst_cidr;

    /**
     * What the box does with matching traffic.
     */
    private String action;

    public String getProtocol() {
        return protocol;
    }

    public String getSrc_cidr() {
        return src_cidr;
    }

    public String getDst_cidr() {
        return dst_cidr;
    }

    public String getAction() {
        return action;
    }
}
