package com.velraFen.server.enums;

/**
 * Bits of device_box.need_sync, each marking something the box still has to be sent.
 */
public enum BoxSyncValues {

    /**
     * The box's DPI applications must be synchronised.
     */
    DPI_SYNCHRONIZE(1);

    /**
     * The bit in need_sync.
     */
    private final int value;

    BoxSyncValues(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
