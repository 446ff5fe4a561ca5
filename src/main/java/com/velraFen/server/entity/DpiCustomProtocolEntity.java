package com.velraFen.server.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * A user's custom DPI protocol.
 */
@Entity
@Table(name = "dpi_custom_protocol")
public class DpiCustomProtocolEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The key the box knows the protocol by.
     */
    private String protocolKey;

    /**
     * The user who defined it.
     */
    private Long userId;

    public Long getId() {
        return id;
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public void setProtocolKey(String protocolKey) {
        this.protocolKey = protocolKey;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
