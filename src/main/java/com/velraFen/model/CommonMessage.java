package com.velraFen.model;

import java.io.Serializable;

/**
 * A message to a box: the simple class name of what it carries, and the content itself. Sent
 * Java-serialized by the RabbitTemplate's default converter.
 */
public class CommonMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Simple class name of the content, telling the box how to read it.
     */
    private String type;

    /**
     * The content; Serializable, like a list of BoxL7SecurityRuleMessage.
     */
    private Object data;

    public CommonMessage(String type, Object data) {
        this.type = type;
        this.data = data;
    }
}
