package com.velraFen.server.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

/**
 * The latest protocol-group proportions of a box, per VLAN.
 */
@Entity
@Table(name = "dpi_protocol_group_proportion")
public class DpiProtocolGroupProportionEntity extends BaseDpiProtocolGroupProportionEntity {
}
