/*
 * Creates, updates, deletes and imports the L7 security rules of one device box, keeping each
 * box's rules numbered from 1 by seqNum. Create, update and delete first load the box and write
 * the rule. They then renumber the following rules through the inherited reorder, push the box's
 * whole rule list over RabbitMQ and wait for the reply. The queue name and payload shape depend on
 * StringUtil.compareVersion of the box's software version against "4.3.0". A reply whose
 * CommonResult is not successful raises BusinessException inside the writable transaction. Import
 * only stores rows.
 */
package com.velraFen.em.service.impl;

import com.google.gson.Gson;
import com.velraFen.em.bean.BoxL7SecurityRuleBean;
import com.velraFen.em.service.BoxL7SecurityRuleService;
import com.velraFen.exception.BusinessException;
import com.velraFen.exception.ResourceException;
import com.velraFen.model.CommonMessage;
import com.velraFen.model.CommonResult;
import com.velraFen.mq.BoxL7SecurityRuleMessage;
import com.velraFen.server.dao.BoxL7SecurityRuleDao;
import com.velraFen.server.dao.DeviceBoxDao;
import com.velraFen.server.dao.DpiCustomProtocolDao;
import com.velraFen.server.dao.DpiProtocolDao;
import com.velraFen.server.entity.BoxL7SecurityRuleEntity;
import com.velraFen.server.entity.DeviceBoxEntity;
import com.velraFen.server.model.CustomerErrorConstants;
import com.velraFen.server.model.Validator;
import com.velraFen.server.model.configuration.L7SecurityRule;
import com.velraFen.util.StringUtil;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Transactions are read-only by default. Create, update, delete and import each declare a
 * writable transaction.
 */
@Service
@Transactional(propagation = Propagation.REQUIRED, readOnly = true)
public class BoxL7SecurityRuleServiceImpl extends BaseBoxL7SecurityRuleServiceImpl implements BoxL7SecurityRuleService {

  @Autowired
  private DeviceBoxDao deviceBoxDao;

  @Autowired
  private BoxL7SecurityRuleDao boxL7SecurityRuleDao;

  @Autowired
  private DpiProtocolDao dpiProtocolDao;

  @Autowired
  private DpiCustomProtocolDao dpiCustomProtocolDao;

  @Autowired
  private Gson gson;

  @Autowired
  private RabbitTemplate rabbitTemplate;

  @Override
  @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
  public void createL7SecurityRule(BoxL7SecurityRuleBean boxL7SecurityRuleBean) {
    // The box must exist, because its serial number names the reply queues and its software
    // version picks the message format below.
    DeviceBoxEntity boxEntity = deviceBoxDao.findOne(boxL7SecurityRuleBean.getBoxId());
    Validator.notNull(boxEntity, CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, ResourceException.class);
    List<BoxL7SecurityRuleEntity> boxL7SecurityRuleEntityList = boxL7SecurityRuleDao
      .findByBoxId(boxL7SecurityRuleBean.getBoxId());
    // A missing or zero seqNum appends the rule, and a number beyond the end is clamped to the
    // end. With three rules, null, 0 and 9 all become 4, while 2 inserts the rule second.
    if (boxL7SecurityRuleBean.getSeqNum() == null || boxL7SecurityRuleBean.getSeqNum() == 0) {
      boxL7SecurityRuleBean.setSeqNum(boxL7SecurityRuleEntityList.size() + 1);
    } else if (boxL7SecurityRuleBean.getSeqNum() > boxL7SecurityRuleEntityList.size() + 1) {
      boxL7SecurityRuleBean.setSeqNum(boxL7SecurityRuleEntityList.size() + 1);
    }

    BoxL7SecurityRuleEntity boxL7SecurityRuleEntity = new BoxL7SecurityRuleEntity();
    boxL7SecurityRuleEntity.setBoxId(boxL7SecurityRuleBean.getBoxId());
    boxL7SecurityRuleEntity.setSrcCidr(boxL7SecurityRuleBean.getSrcCidr());
    boxL7SecurityRuleEntity.setDstCidr(boxL7SecurityRuleBean.getDstCidr());
    // Bean protocol ids above 100000 address the custom protocol table with the offset removed.
    // For example, 100005 is stored as custom id 5, while 42, or exactly 100000, stays an inbuilt
    // id.
    if (boxL7SecurityRuleBean.getProtocol() > 100000L) {//protocol's id great than 100000L represent customer protocol
      boxL7SecurityRuleEntity.setProtocol(boxL7SecurityRuleBean.getProtocol() - 100000L);
      boxL7SecurityRuleEntity.setType("custom");
    } else {
      boxL7SecurityRuleEntity.setProtocol(boxL7SecurityRuleBean.getProtocol());
      boxL7SecurityRuleEntity.setType("inbuilt");
    }
    boxL7SecurityRuleEntity.setAction(boxL7SecurityRuleBean.getAction());
    boxL7SecurityRuleEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
    boxL7SecurityRuleEntity.setUpdateTime(boxL7SecurityRuleEntity.getCreateTime());
    boxL7SecurityRuleEntity.setSeqNum(boxL7SecurityRuleBean.getSeqNum());
    // The new row is saved first, so it already carries its seqNum before the rules after it are
    // shifted.
    boxL7SecurityRuleDao.saveOrUpdate(boxL7SecurityRuleEntity);

    // The list is put into its new order in memory, and reorder then starts at index seqNum, the
    // first rule after the new one. With rules 1 to 3 in sequence order and seqNum 2, the new rule
    // goes to index 1 and the old rules 2 and 3 become 3 and 4.
    boxL7SecurityRuleEntityList.add(boxL7SecurityRuleEntity.getSeqNum() - 1, boxL7SecurityRuleEntity);
    reorder(boxL7SecurityRuleEntityList, boxL7SecurityRuleEntity.getSeqNum());

    // The rule list is built only after renumbering, so the box receives the current order.
    // convertSendAndReceive blocks until the reply arrives, and the reply is then parsed from JSON
    // into CommonResult.
    if (StringUtil.compareVersion(boxEntity.getSoftwareVersion(), "4.3.0")) {
      //sync data to box, get the returned reply for the sync result
      CommonResult commonResult = gson.fromJson(
        (String) rabbitTemplate.convertSendAndReceive(
          boxEntity.getSerialNumber() + "_dpi",
          new CommonMessage(BoxL7SecurityRuleMessage.class.getSimpleName(),
            getBoxL7SecurityRule(boxL7SecurityRuleEntity.getBoxId()))), CommonResult.class);

      // An unsuccessful reply raises BusinessException with the sync-failure code.
      Validator.isTrue(commonResult.isSuccess(), CustomerErrorConstants.BOX_L7_SECURITY_RULE_SYNC_FAIL, BusinessException.class);
    } else {
      // The bare message list goes to the per-box "_sync_l7_security_rule" queue, without the
      // CommonMessage wrapper that names the message type.
      CommonResult commonResult = gson.fromJson(
        (String) rabbitTemplate.convertSendAndReceive(boxEntity.getSerialNumber() + "_sync_l7_security_rule",
          getBoxL7SecurityRule(boxL7SecurityRuleEntity.getBoxId())), CommonResult.class);
      Validator.isTrue(commonResult.isSuccess(), CustomerErrorConstants.BOX_L7_SECURITY_RULE_SYNC_FAIL, BusinessException.class);
    }
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
  public void updateL7SecurityRule(BoxL7SecurityRuleBean boxL7SecurityRuleBean) {
    DeviceBoxEntity boxEntity = deviceBoxDao.findOne(boxL7SecurityRuleBean.getBoxId());
    Validator.notNull(boxEntity, CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, ResourceException.class);

    // The rule must exist and belong to the same box as the bean. Otherwise ResourceException is
    // raised with the same not-exist code used for a missing box.
    BoxL7SecurityRuleEntity boxL7SecurityRuleEntity = boxL7SecurityRuleDao.findOne(boxL7SecurityRuleBean.getId());
    Validator.isTrue(boxL7SecurityRuleEntity != null
        && boxL7SecurityRuleBean.getBoxId().equals(boxL7SecurityRuleEntity.getBoxId()),
      CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, ResourceException.class);
    // This list still holds the rule being edited, so its size counts that rule.
    List<BoxL7SecurityRuleEntity> boxL7SecurityRuleEntityList = boxL7SecurityRuleDao
      .findByBoxId(boxL7SecurityRuleEntity.getBoxId());
    // Null or 0 moves the rule to the end, and values past size + 1 are clamped to size + 1.
    if (boxL7SecurityRuleBean.getSeqNum() == null || boxL7SecurityRuleBean.getSeqNum() == 0) {
      boxL7SecurityRuleBean.setSeqNum(boxL7SecurityRuleEntityList.size() + 1);
    } else if (boxL7SecurityRuleBean.getSeqNum() > boxL7SecurityRuleEntityList.size() + 1) {
      boxL7SecurityRuleBean.setSeqNum(boxL7SecurityRuleEntityList.size() + 1);
    }

    // True when the rule moves to a larger seqNum. The flag is handed to findByBoxId below, so the
    // list that gets renumbered is fetched according to the direction of the move.
    boolean orderFlag = boxL7SecurityRuleEntity.getSeqNum()
      < boxL7SecurityRuleBean.getSeqNum();
    // Only positions from the smaller of the old and new numbers onward can change. For example,
    // moving a rule from 4 to 2 renumbers from position 2 and leaves rule 1 alone.
    Integer startIndex = Math.min(boxL7SecurityRuleEntity.getSeqNum(),
      boxL7SecurityRuleBean.getSeqNum());

    boxL7SecurityRuleEntity.setBoxId(boxL7SecurityRuleBean.getBoxId());
    boxL7SecurityRuleEntity.setSrcCidr(boxL7SecurityRuleBean.getSrcCidr());
    boxL7SecurityRuleEntity.setDstCidr(boxL7SecurityRuleBean.getDstCidr());
    if (boxL7SecurityRuleBean.getProtocol() > 100000L) {//protocol's id great than 100000L represent customer protocol
      boxL7SecurityRuleEntity.setProtocol(boxL7SecurityRuleBean.getProtocol() - 100000L);
      boxL7SecurityRuleEntity.setType("custom");
    } else {
      boxL7SecurityRuleEntity.setProtocol(boxL7SecurityRuleBean.getProtocol());
      boxL7SecurityRuleEntity.setType("inbuilt");
    }

    boxL7SecurityRuleEntity.setAction(boxL7SecurityRuleBean.getAction());
    boxL7SecurityRuleEntity.setSeqNum(boxL7SecurityRuleBean.getSeqNum());
    boxL7SecurityRuleEntity.setUpdateTime(new Timestamp(System.currentTimeMillis()));
    boxL7SecurityRuleDao.saveOrUpdate(boxL7SecurityRuleEntity);

    // The list is read again after the save, so it contains the edited row with its new number,
    // and startIndex - 1 turns the 1-based position into a list index.
    reorder(boxL7SecurityRuleDao.findByBoxId(boxL7SecurityRuleEntity.getBoxId(), orderFlag),
      startIndex - 1);

    if (StringUtil.compareVersion(boxEntity.getSoftwareVersion(), "4.3.0")) {
      // Send l7 security rule to box
      CommonResult commonResult = gson.fromJson(
        (String) rabbitTemplate.convertSendAndReceive(
          boxEntity.getSerialNumber() + "_dpi",
          new CommonMessage(BoxL7SecurityRuleMessage.class.getSimpleName(),
            getBoxL7SecurityRule(boxL7SecurityRuleEntity.getBoxId()))), CommonResult.class);

      Validator.isTrue(commonResult.isSuccess(), CustomerErrorConstants.BOX_L7_SECURITY_RULE_SYNC_FAIL, BusinessException.class);
    } else {
      // Send l7 security rule to box
      CommonResult commonResult = gson.fromJson(
        (String) rabbitTemplate.convertSendAndReceive(boxEntity.getSerialNumber() + "_sync_l7_security_rule",
          getBoxL7SecurityRule(boxL7SecurityRuleEntity.getBoxId())), CommonResult.class);
      Validator.isTrue(commonResult.isSuccess(), CustomerErrorConstants.BOX_L7_SECURITY_RULE_SYNC_FAIL, BusinessException.class);
    }
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
  public void deleteL7SecurityRule(long boxId, long id) {
    DeviceBoxEntity boxEntity = deviceBoxDao.findOne(boxId);
    Validator.notNull(boxEntity, CustomerErrorConstants.DEVICE_BOX_NOT_EXIST, ResourceException.class);
    BoxL7SecurityRuleEntity boxL7SecurityRuleEntity = boxL7SecurityRuleDao.findOne(id);
    // A rule that is missing or belongs to another box is ignored without error, and in that case
    // nothing is sent to the box.
    if (boxL7SecurityRuleEntity != null && Long.valueOf(boxId).equals(boxL7SecurityRuleEntity.getBoxId())) {
      boxL7SecurityRuleDao.deleteById(id);
      List<BoxL7SecurityRuleEntity> boxL7SecurityRuleEntityList = boxL7SecurityRuleDao
        .findByBoxId(boxId);
      // Each rule after the deleted one moves up by one. Deleting rule 2 of four, with the list in
      // sequence order, gives the former rules 3 and 4 the numbers 2 and 3.
      reorder(boxL7SecurityRuleEntityList, boxL7SecurityRuleEntity.getSeqNum() - 1);

      if (StringUtil.compareVersion(boxEntity.getSoftwareVersion(), "4.3.0")) {
        // Send l7 security rule to box
        CommonResult commonResult = gson.fromJson(
          (String) rabbitTemplate.convertSendAndReceive(
            boxEntity.getSerialNumber() + "_dpi",
            new CommonMessage(BoxL7SecurityRuleMessage.class.getSimpleName(), getBoxL7SecurityRule(boxId))), CommonResult.class);

        Validator.isTrue(commonResult.isSuccess(), CustomerErrorConstants.BOX_L7_SECURITY_RULE_SYNC_FAIL, BusinessException.class);
      } else {
        // Send l7 security rule to box
        CommonResult commonResult = gson.fromJson(
          (String) rabbitTemplate.convertSendAndReceive(boxEntity.getSerialNumber() + "_sync_l7_security_rule",
            getBoxL7SecurityRule(boxId)), CommonResult.class);
        Validator.isTrue(commonResult.isSuccess(), CustomerErrorConstants.BOX_L7_SECURITY_RULE_SYNC_FAIL, BusinessException.class);
      }
    }
  }

  @Override
  @Transactional(propagation = Propagation.REQUIRED, readOnly = false)
  public void importL7SecurityRule(final long boxId, List<L7SecurityRule> l7SecurityRuleList) {
    // Rows are added in list order with seqNum i + 1, starting at 1. The box's existing rules are
    // not read, and no message is sent to the box here.
    for (int i = 0; i < l7SecurityRuleList.size(); i++) {
      L7SecurityRule l7SecurityRule = l7SecurityRuleList.get(i);
      BoxL7SecurityRuleEntity boxL7SecurityRuleEntity = new BoxL7SecurityRuleEntity();
      if (!"all".equals(l7SecurityRule.getProtocol())) {
        // replace removes every occurrence of "custom_", not only the prefix, before the key is
        // looked up in the custom protocol table. The found row's id is stored as is, without the
        // 100000 offset used by create and update.
        if (l7SecurityRule.getProtocol().startsWith("custom_")) {
          String protocol = l7SecurityRule.getProtocol().replace("custom_", "");
          boxL7SecurityRuleEntity.setProtocol(dpiCustomProtocolDao.findByProtocolKey(protocol).getId());
          boxL7SecurityRuleEntity.setType("custom");
        } else {
          boxL7SecurityRuleEntity.setProtocol(dpiProtocolDao.findByDpiKey(l7SecurityRule.getProtocol()).getId());
          boxL7SecurityRuleEntity.setType("inbuilt");
        }
      } else {
        // "all" becomes protocol 0 of type inbuilt, which getBoxL7SecurityRule turns back into
        // "all".
        boxL7SecurityRuleEntity.setProtocol(0L);
        boxL7SecurityRuleEntity.setType("inbuilt");
      }
      boxL7SecurityRuleEntity.setBoxId(boxId);
      boxL7SecurityRuleEntity.setSrcCidr(l7SecurityRule.getSrc_cidr());
      boxL7SecurityRuleEntity.setDstCidr(l7SecurityRule.getDst_cidr());
      boxL7SecurityRuleEntity.setAction(l7SecurityRule.getAction());
      boxL7SecurityRuleEntity.setCreateTime(new Timestamp(System.currentTimeMillis()));
      boxL7SecurityRuleEntity.setUpdateTime(boxL7SecurityRuleEntity.getCreateTime());
      boxL7SecurityRuleEntity.setSeqNum(i + 1);

      boxL7SecurityRuleDao.saveOrUpdate(boxL7SecurityRuleEntity);
    }
  }
}
