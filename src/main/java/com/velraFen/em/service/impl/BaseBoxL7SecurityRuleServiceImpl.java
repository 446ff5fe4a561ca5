/*
 * Shared base for the L7 security rule service: it renumbers a box's rules after an insert, move
 * or delete, and turns a box's stored rules into the message list sent to the device. reorder
 * writes seqNum as list position plus one and saves each row it touches, so callers must pass the
 * list in its intended final order. getBoxL7SecurityRule maps each stored protocol id back to a
 * key, looking in the inbuilt or custom protocol table according to the rule's type.
 */
package com.velraFen.em.service.impl;

import com.velraFen.mq.BoxL7SecurityRuleMessage;
import com.velraFen.server.dao.BoxL7SecurityRuleDao;
import com.velraFen.server.dao.DpiCustomProtocolDao;
import com.velraFen.server.dao.DpiProtocolDao;
import com.velraFen.server.entity.BoxL7SecurityRuleEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class BaseBoxL7SecurityRuleServiceImpl {

  @Autowired
  protected BoxL7SecurityRuleDao boxL7SecurityRuleDao;

  @Autowired
  private DpiProtocolDao dpiProtocolDao;

  @Autowired
  private DpiCustomProtocolDao dpiCustomProtocolDao;

  /**
   * Renumbers from startIndex to the end and leaves earlier entries as they are. For example,
   * startIndex 2 on five rules gives indexes 2, 3 and 4 the numbers 3, 4 and 5, and a startIndex
   * at or past the size writes nothing.
   */
  protected void reorder(List<BoxL7SecurityRuleEntity> boxL7SecurityRuleEntityList, Integer startIndex) {
    for (Integer i = startIndex; i < boxL7SecurityRuleEntityList.size(); i++) {
      boxL7SecurityRuleEntityList.get(i).setSeqNum(i + 1);
      boxL7SecurityRuleEntityList.get(i).setUpdateTime(new Timestamp(System.currentTimeMillis()));
      boxL7SecurityRuleDao.saveOrUpdate(boxL7SecurityRuleEntityList.get(i));
    }
  }

  public List<BoxL7SecurityRuleMessage> getBoxL7SecurityRule(long boxId) {
    List<BoxL7SecurityRuleMessage> boxL7SecurityRuleMessageList = new ArrayList<>();
    List<BoxL7SecurityRuleEntity> boxL7SecurityRuleEntityList = boxL7SecurityRuleDao
      .findByBoxId(boxId);

    boxL7SecurityRuleEntityList.forEach(boxL7SecurityRuleEntity -> {
      BoxL7SecurityRuleMessage boxL7SecurityRuleMessage = new BoxL7SecurityRuleMessage();
      boxL7SecurityRuleMessage.setAction(boxL7SecurityRuleEntity.getAction());
      boxL7SecurityRuleMessage.setDstCidr(boxL7SecurityRuleEntity.getDstCidr());
      // Protocol 0 stands for every application and is sent as "all". Any other id must exist in
      // the table chosen by type, since findOne's result is dereferenced directly.
      if (!boxL7SecurityRuleEntity.getProtocol().equals(0L)) {
        if ("inbuilt".equals(boxL7SecurityRuleEntity.getType())) {
          boxL7SecurityRuleMessage.setApplication(dpiProtocolDao
            .findOne(boxL7SecurityRuleEntity.getProtocol()).getDpiKey());
        } else {
          boxL7SecurityRuleMessage.setApplication(dpiCustomProtocolDao
            .findOne(boxL7SecurityRuleEntity.getProtocol()).getProtocolKey());
        }
      } else {
        boxL7SecurityRuleMessage.setApplication("all");
      }

      boxL7SecurityRuleMessage.setSrcCidr(boxL7SecurityRuleEntity.getSrcCidr());
      boxL7SecurityRuleMessageList.add(boxL7SecurityRuleMessage);
    });
    return boxL7SecurityRuleMessageList;
  }
}
