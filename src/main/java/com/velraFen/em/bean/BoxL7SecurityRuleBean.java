package com.velraFen.em.bean;

/**
 * JSON body for creating or updating a layer-7 security rule. The controller overwrites id and
 * boxId with the path values.
 */
public class BoxL7SecurityRuleBean {

    /**
     * Rule id.
     */
    private Long id;

    /**
     * The box the rule belongs to.
     */
    private Long boxId;

    /**
     * 1-based position among the box's rules; null (or 0 on create) appends.
     */
    private Integer seqNum;

    /**
     * Protocol id: 0 for any application, ids above 100000 for custom protocols.
     */
    private Long protocol;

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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getBoxId() {
        return boxId;
    }

    public void setBoxId(Long boxId) {
        this.boxId = boxId;
    }

    public Integer getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(Integer seqNum) {
        this.seqNum = seqNum;
    }

    public Long getProtocol() {
        return protocol;
    }

    public void setProtocol(Long protocol) {
        this.protocol = protocol;
    }

    public String getSrcCidr() {
        return srcCidr;
    }

    public void setSrcCidr(String srcCidr) {
        this.srcCidr = srcCidr;
    }

    public String getDstCidr() {
        return dstCidr;
    }

    public void setDstCidr(String dstCidr) {
        this.dstCidr = dstCidr;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
