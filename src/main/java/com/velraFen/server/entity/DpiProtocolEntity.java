/*
 * Maps one row of dpi_protocol: an inbuilt protocol with its name, its group, the key the box uses
 * and a description. DpiProtocolDao.findByDpiKey finds a row by that key, and a rule message sent
 * to a box carries the key rather than the id.
 */
package com.velraFen.server.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * An inbuilt DPI protocol.
 */
@Entity
@Table(name = "dpi_protocol")
public class DpiProtocolEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * Protocol name.
     */
    private String protocol;

    /**
     * The group of the protocol.
     */
    private Long protocolGroupId;

    /**
     * The key the box knows the protocol by.
     */
    private String dpiKey;

    /**
     * Description.
     */
    private String definition;

    /**
     * Null until the entity is persisted, when the identity column gives it a value.
     */
    public Long getId() {
        return id;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * This is a DpiProtocolGroupEntity id held as a plain number, with no join mapped, so the
     * group has to be loaded separately.
     */
    public Long getProtocolGroupId() {
        return protocolGroupId;
    }

    public void setProtocolGroupId(Long protocolGroupId) {
        this.protocolGroupId = protocolGroupId;
    }

    public String getDpiKey() {
        return dpiKey;
    }

    /**
     * findByDpiKey returns only the first match, so two rows sharing a key would hide one of them.
     */
    public void setDpiKey(String dpiKey) {
        this.dpiKey = dpiKey;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }
}
