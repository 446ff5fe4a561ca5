package com.velraFen.mq;

import java.io.Serializable;

/**
 * Tells a box to synchronise its DPI applications. It has no fields: the type is the message.
 */
public class SyncDpiApplicationMessage implements Serializable {

    private static final long serialVersionUID = 1L;
}
