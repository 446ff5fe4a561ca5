package com.velraFen.server.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

/**
 * A network box of a user.
 */
@Entity
@Table(name = "device_box")
public class DeviceBoxEntity {

    /**
     * Generated id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    /**
     * The user who owns the box.
     */
    private Long userId;

    /**
     * Serial number; the box's queues are named after it.
     */
    private String serialNumber;

    /**
     * Software version, such as 6.0.0.
     */
    private String softwareVersion;

    /**
     * Bits of BoxSyncValues still to be sent to the box.
     */
    private Integer needSync;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public Integer getNeedSync() {
        return needSync;
    }

    public void setNeedSync(Integer needSync) {
        this.needSync = needSync;
    }
}
