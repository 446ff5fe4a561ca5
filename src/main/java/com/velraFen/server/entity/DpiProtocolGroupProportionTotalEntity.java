package com.velraFen.server.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;

/**
 * The cumulative protocol-group proportions of a box, per VLAN.
 */
@Entity
@Table(name = "dpi_protocol_group_proportion_total")
public class DpiProtocolGroupProportionTotalEntity extends BaseDpiProtocolGroupProportionEntity {
}
